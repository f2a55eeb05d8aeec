/*
 * View contract extending BaseMvpView declaring the same eight signatures as MessageMvpView:
 * setMessageDatas takes a SystemMessageDao and the other seven take no arguments.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.dao.SystemMessageDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface XianluWarningMvpView extends BaseMvpView {
    void setMessageDatas(SystemMessageDao messageData);
    void deleteMessageSuccess();
    void deleteMessageFailed();
    void deleteMessageTimeOut();
    void setLoadComplete();
    void setLoadNoComplete();
    void getMessageTimeFailed();
    void getMessageTimeOut();
}
