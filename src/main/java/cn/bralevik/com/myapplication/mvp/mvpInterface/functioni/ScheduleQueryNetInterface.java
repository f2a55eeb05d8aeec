/*
 * Contract for a schedule query: the caller fills a ScheduleQueryRequestDao, and the listener gets
 * the ScheduleQueryDao response or a failure message, optionally with its exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import cn.bralevik.com.myapplication.dao.ScheduleQueryDao;
import cn.bralevik.com.myapplication.object.ScheduleQueryRequestDao;

public interface ScheduleQueryNetInterface {
    /**
     * Takes no Handler, so the interface does not fix the thread the listener runs on.
     */
    void querySchedules(ScheduleQueryRequestDao scheduleQueryRequestDao, OnScheduleQueryFinishedListener onScheduleQueryFinishedListener);

    interface OnScheduleQueryFinishedListener {
        void onScheduleQuerySuccess(ScheduleQueryDao scheduleQueryDao);

        void onScheduleQueryFailed(String msg);

        void onScheduleQueryFailed(String msg, Exception e);
    }
}
