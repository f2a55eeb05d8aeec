/*
 * View contract extending BaseMvpView with one success callback carrying an AbnormalEventDao and a
 * failure callback overloaded to take a message alone or a message with an Exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.dao.AbnormalEventDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface AbnormalEventMvpView extends BaseMvpView {
    void onAbnormalEventSuccess(AbnormalEventDao data);

    void onAbnormalEventFailed(String msg);

    void onAbnormalEventFailed(String msg, Exception e);
}
