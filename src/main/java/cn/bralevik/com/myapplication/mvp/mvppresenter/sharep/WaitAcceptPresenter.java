/*
 * Presenter for the pending-share list of a device and for cancelling one pending share, sending
 * both requests through the listener with a main-looper Handler and this presenter as the result
 * callback. List callbacks hide loading and end in getListSuccess with the entries or in
 * getListFailed, except the failure carrying a message and exception, which only shows a prompt
 * dialog. Cancel callbacks show a message or a prompt dialog, and on success notify the view
 * before showing the cancel message. Every callback does nothing after onDestory nulls the view.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.sharep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.WaitAcceptDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.sharei.WaitAcceptInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sharenet.WaitAcceptOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.sharev.WaitAcceptMvpView;

import java.util.ArrayList;

public class WaitAcceptPresenter implements BasePresenter, WaitAcceptInterface.OnWaitAcceptFinishedListener {

    private WaitAcceptMvpView mvpView;
    private WaitAcceptOnRequestListener listener;
    private Handler handler;

    public WaitAcceptPresenter(WaitAcceptMvpView mvpView, WaitAcceptOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    public void getShareList(String deviceID) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.getShareList(deviceID, handler, this);
    }

    /**
     * The id is passed to cancelShareUser unchanged; the result arrives through the cancelShare
     * callbacks.
     */
    public void cancelShare(String id) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.cancelShareUser(id, handler, this);
    }

    @Override
    public void onDestory() {
        if (mvpView != null) {
            mvpView = null;
        }
    }

    /**
     * Timeout and no-argument failure both show a message and then call getListFailed, so the view
     * handles them the same way.
     */
    @Override
    public void getShareListTimeOut() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
            mvpView.getListFailed();
        }
    }

    @Override
    public void getShareListFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.unable_get_share_record);
            mvpView.getListFailed();
        }
    }

    @Override
    public void getShareListFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg,e);
        }
    }

    /**
     * An empty result also goes to getListFailed, but with no message, so the view cannot tell it
     * apart from a failure except by the missing message.
     */
    @Override
    public void getShareListSuccessEmpty() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.getListFailed();
        }
    }

    /**
     * The DataBean list from the request layer is handed to the view as received.
     */
    @Override
    public void getShareListSuccessNoEmpty(ArrayList<WaitAcceptDao.DataBean> waitAcceptDaos) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.getListSuccess(waitAcceptDaos);
        }
    }

    /**
     * Unlike the list callbacks, cancel failures and timeouts have no separate failure hook on the
     * view; only a message is shown.
     */
    @Override
    public void cancelShareTimeOut() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void cancelShareFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.cancel_failure);
        }
    }

    @Override
    public void cancelShareFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg,e);
        }
    }

    /**
     * The view's success hook runs first, then the cancel message is shown.
     */
    @Override
    public void cancelShareSuccess() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.cancelShareSuccess();
            mvpView.showMessage(R.string.cancel_share);
        }
    }
}
