/*
 * Contract for one paged warning-record load. Its listener declares the same callbacks as
 * MessageNetInterface.OnMessageFinishedListener but is a separate type, so a class must implement
 * each interface to serve both.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.SystemMessageDao;

public interface XianluWarningInterface {

    interface OnXianluWarningFinishedListener {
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

    /**
     * Takes id, size and label instead of the houseId, page and time-range parameters of
     * MessageNetInterface.getAlarmRcords.
     */
    void getAlarmRcords(final String id, final int size, final String label, final Handler h, OnXianluWarningFinishedListener onXianluWarningFinishedListener);
}
