/*
 * Declares a paged, filtered request for abnormal events and the listener that receives the parsed
 * AbnormalEventDao or a failure message, with or without an exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import cn.bralevik.com.myapplication.dao.AbnormalEventDao;

import java.util.List;

public interface AbnormalEventNetInterface {
    /**
     * isDeal is a boxed Boolean, so callers may pass null; page_index and rowsCounter are plain
     * ints.
     */
    void getAbnormalEventList(List<String> deviceType, String searchWord, String thisDate, String nextDate, Boolean isDeal, int page_index, int rowsCounter, OnAbnormalEventFinishedListener onAbnormalEventFinishedListener);

    interface OnAbnormalEventFinishedListener {
        void onAbnormalEventSuccess(AbnormalEventDao abnormalEventDao);

        void onAbnormalEventFailed(String msg);

        void onAbnormalEventFailed(String msg, Exception e);
    }
}
