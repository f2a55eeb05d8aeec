/*
 * Sends a phone number to be added as an SMS notice target and reports success or failure to the
 * view. The presenter is passed as the completion callback. Success calls the view's success hook,
 * while either failure only shows a prompt dialog, with the exception when there is one.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.AddSmsNoticeNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.AddSmsNoticeOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.AddSmsNoticeMvpView;

/**
 * 添加短信通知对象
 */

public class AddSmsNoticePresenter implements BasePresenter, AddSmsNoticeNetInterface.onAddSmsNoticeNetFinishedListener {

    private AddSmsNoticeMvpView mvpView;
    private AddSmsNoticeOnRequestListener listener;


    public AddSmsNoticePresenter(AddSmsNoticeMvpView mvpView, AddSmsNoticeOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    /**
     * 添加短信通知对象
     *
     * @param phoneNum 手机号
     */
    public void addSmsNotice(String phoneNum) {
        // The number is passed on as given, with no format check here.
        listener.addSmsNotice(phoneNum, this);
    }

    /**
     * Keeps the view reference, so callbacks that arrive after this call still reach the view.
     */
    @Override
    public void onDestory() {

    }

    @Override
    public void addSmsNoticeSuccess() {
        if (mvpView != null) {
            mvpView.addSmsNoticeSuccess();
        }
    }

    @Override
    public void addSmsNoticeFailed(String msg) {
        if (mvpView != null) {
            mvpView.showPromptDialog(msg);
        }
    }

    @Override
    public void addSmsNoticeFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.showPromptDialog(msg, e);
        }
    }
}
