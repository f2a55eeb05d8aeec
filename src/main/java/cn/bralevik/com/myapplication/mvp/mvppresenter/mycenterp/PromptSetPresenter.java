/*
 * Reads and changes the push-message switch through the injected request listener. getPromptStatus
 * fetches the current status for a user id, and setSwitchPrompt sends a new int setting for a
 * prompt id. Both calls show the loading indicator when a view is attached, and every callback
 * hides it before passing the status, the new push value or the failure on to the view. Unlike the
 * Handler-based presenters, only the arguments and the presenter as callback go to the listener.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.mycenterp;

import cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri.PromptSetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet.PromptSetOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.mycenterv.PromptSetMvpView;

/**
 * 功能:推送消息获取
 */
public class PromptSetPresenter implements BasePresenter,PromptSetInterface.onPromptSetFinishedListener{
    private PromptSetMvpView mvpView;
    private PromptSetOnRequestListener listener;

    public PromptSetPresenter(PromptSetMvpView mvpView,PromptSetOnRequestListener listener){
        this.mvpView = mvpView;
        this.listener = listener;
    }

    //设置消息推送
    public void setSwitchPrompt(String promitId,int setting){
        if(mvpView != null){
            mvpView.showLoading();
        }
        // The indicator is guarded by the null check, but the request is sent regardless.
        listener.setSwitchPrompt(promitId,setting,this);
    }

    @Override
    public void getPromptStatusSuccess(int status,String id) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.getPromptStatusSuccess(status,id);
        }
    }

    @Override
    public void getPromptStatusFailed() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.getPromptStatusFailed();
        }
    }

    /**
     * Three overloads report a failed switch change: with an error code, alone or with an
     * exception, the view shows a prompt dialog; with no arguments it calls setSwitchPromptFailed
     * instead.
     */
    @Override
    public void onSetSwitchPromptFailed(String errorCode) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode);
        }
    }

    @Override
    public void onSetSwitchPromptFailed() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.setSwitchPromptFailed();
        }
    }

    @Override
    public void onSetSwitchPromptFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode,e);
        }
    }

    @Override
    public void setSwitchPromptSuccess(int isPush) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.setSwitchPromptSuccess(isPush);
        }
    }

    //获得推送消息状态
    public void getPromptStatus(String userID){
        if(mvpView != null){
            mvpView.showLoading();
        }
        listener.getPromptStatus(userID, this);
    }

    //销毁
    @Override
    public void onDestory() {

    }
}
