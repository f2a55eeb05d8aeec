/*
 * View contract extending BaseMvpView; setMessageDatas is the only callback with data, a
 * SystemMessageDao, and the other seven are parameterless. XianluWarningMvpView declares the same
 * eight signatures.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.dao.SystemMessageDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface MessageMvpView extends BaseMvpView {
    void setMessageDatas(SystemMessageDao messageData);
    void deleteMessageSuccess();
    void deleteMessageFailed();
    void deleteMessageTimeOut();
    void setLoadComplete();
    void setLoadNoComplete();
    void getMessageTimeFailed();
    void getMessageTimeOut();
}
