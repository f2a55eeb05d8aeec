/*
 * Request body built with setters only: house IDs, event and date filters, a recovered filter and
 * paging.
 */
package cn.bralevik.com.myapplication.object;

import java.util.List;

/**
 * Request body for the abnormal event list.
 */
public class AbnormalEventRequestDao {

    private List<String> HouseIDs;
    // null for all types
    private String EventType;
    private String DateType;
    private String Date;
    // null for both
    private Boolean IsRecovered;
    /**
     * Page and Limit are primitive ints, so an unset value is 0 rather than absent.
     */
    private int Page;
    private int Limit;

    public void setHouseIDs(List<String> HouseIDs) {
        this.HouseIDs = HouseIDs;
    }

    public void setEventType(String EventType) {
        this.EventType = EventType;
    }

    public void setDateType(String DateType) {
        this.DateType = DateType;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    /**
     * Takes a boxed Boolean so a null can be passed on; a primitive boolean could not hold it.
     */
    public void setIsRecovered(Boolean IsRecovered) {
        this.IsRecovered = IsRecovered;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public void setLimit(int Limit) {
        this.Limit = Limit;
    }
}
