/*
 * Contract for a simple schedule update: the caller fills a ScheduleSimpleUpdateRequestDao, and
 * the listener receives the ScheduleSimpleUpdateDao response or a failure message, optionally with
 * its exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import cn.bralevik.com.myapplication.dao.ScheduleSimpleUpdateDao;
import cn.bralevik.com.myapplication.object.ScheduleSimpleUpdateRequestDao;

public interface ScheduleSimpleUpdateNetInterface {

    /**
     * Takes no Handler, so the interface does not fix the thread the listener runs on.
     */
    void simpleUpdateSchedules(ScheduleSimpleUpdateRequestDao scheduleSimpleUpdateRequestDao, OnScheduleSimpleUpdateFinishedListener onScheduleSimpleUpdateFinishedListener);

    interface OnScheduleSimpleUpdateFinishedListener {
        void onScheduleSimpleUpdateSuccess(ScheduleSimpleUpdateDao scheduleSimpleUpdateDao);

        void onScheduleSimpleUpdateFailed(String msg);

        void onScheduleSimpleUpdateFailed(String msg, Exception e);
    }
}
