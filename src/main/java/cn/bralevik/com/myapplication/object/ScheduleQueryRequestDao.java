package cn.bralevik.com.myapplication.object;

import java.util.List;

/**
 * Request body for querying the timings of several houses.
 */
public class ScheduleQueryRequestDao {

    /**
     * One request carries the IDs of all the houses to query.
     */
    private List<String> HouseIDs;

    public void setHouseIDs(List<String> HouseIDs) {
        this.HouseIDs = HouseIDs;
    }
}
