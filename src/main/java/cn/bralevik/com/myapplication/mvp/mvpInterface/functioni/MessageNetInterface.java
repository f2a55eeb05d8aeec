/*
 * Contract for loading paged message records and deleting a house's records, all reporting to one
 * OnMessageFinishedListener. getAlarmRcords takes a time range, while getRecords filters by
 * searchWord. Loading and deleting each have their own failure and timeout callbacks, so the
 * listener can tell which operation failed.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.SystemMessageDao;

public interface MessageNetInterface {

    void getAlarmRcords(final String houseId, final int pageIndex, final String startTime, final String endTime, final Handler handler, OnMessageFinishedListener onMessageFinishedListener);

    /**
     * Takes only houseId and no record id, so this signature names records by house, not one by
     * one.
     */
    void deleteRecords(final String houseId, final Handler handler, OnMessageFinishedListener onDeleteFinishedListener);

    void getRecords(final String houseId, final String searchWord, final int pageIndex, final Handler handler, OnMessageFinishedListener onMessageFinishedListener);

    /**
     * onDataShow carries the parsed SystemMessageDao, while onNoData signals an empty result
     * without a payload.
     */
    interface OnMessageFinishedListener {
        void onDataShow(SystemMessageDao systemMessageDao);

        void onNoData();

        void onLoadFailed(String msg, Exception e);

        void onDeleteSuccess();

        void onDeleteFailed(String msg, Exception e);

        void onDeleteFailed();

        void onDeleteTimeOut();

        void onTimeOut();

        void onLoadComplete();

        void onNoLoadComplete();
    }
}
