/*
 * View contract extending BaseMvpView with one success callback carrying a ScheduleQueryDao and a
 * failure callback overloaded to take a message alone or a message with an Exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.dao.ScheduleQueryDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface ScheduleQueryMvpView extends BaseMvpView {
    void onScheduleQuerySuccess(ScheduleQueryDao data);

    void onScheduleQueryFailed(String msg);

    void onScheduleQueryFailed(String msg, Exception e);
}
