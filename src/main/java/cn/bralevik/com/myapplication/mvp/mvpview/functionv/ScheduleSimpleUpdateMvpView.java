/*
 * View contract extending BaseMvpView with one success callback carrying a ScheduleSimpleUpdateDao
 * and a failure callback overloaded to take a message alone or a message with an Exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.dao.ScheduleSimpleUpdateDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface ScheduleSimpleUpdateMvpView extends BaseMvpView {
    void onScheduleSimpleUpdateSuccess(ScheduleSimpleUpdateDao data);

    void onScheduleSimpleUpdateFailed(String msg);

    void onScheduleSimpleUpdateFailed(String msg, Exception e);
}
