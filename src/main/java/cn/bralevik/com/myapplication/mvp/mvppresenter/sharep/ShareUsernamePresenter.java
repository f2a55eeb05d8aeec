/*
 * Presenter for sharing a device with another user: it checks that a username is registered,
 * shares one device with that user, or shares in batch, each through the request listener with a
 * main-looper Handler and this presenter as the result callback. Callbacks turn results into view
 * calls: loading is hidden, then a fixed message or a prompt dialog is shown. The failure
 * callbacks without arguments also call onFailedResult, while those carrying a message do not.
 * signRegisterSuccess only calls onRegister and does not start a share itself. After onDestory
 * nulls the view, every callback is a no-op.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.sharep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.sharei.ShareUsernameInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sharenet.ShareUsernameOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.sharev.ShareUsernameMvpview;

public class ShareUsernamePresenter implements BasePresenter, ShareUsernameInterface.OnShareUsernameFinishedListener {

    private ShareUsernameMvpview mvpview;
    private ShareUsernameOnRequestListener listener;
    private Handler handler;

    public ShareUsernamePresenter(ShareUsernameMvpview mvpview, ShareUsernameOnRequestListener listener) {
        this.mvpview = mvpview;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The loading shown here is hidden by every registration callback except signRegisterSuccess,
     * which leaves it visible.
     */
    public void signRegister(String username) {
        if (mvpview != null) {
            mvpview.showLoading();
        }
        listener.signRegister(username, handler, this);
    }

    /**
     * Unlike signRegister, no loading indicator is shown here, although every share callback calls
     * hideLoading.
     */
    public void shareUser(String deviceID, String username, String control) {

        listener.shareUser(deviceID, username, control, handler, this);
    }

    /**
     * Results come back through batchShareSuccess and the two batchShareFailed overloads; unlike
     * single-share failures, batch failures do not call onFailedResult.
     */
    public void batchShareUser(String deviceID, String username, String control) {
        listener.batchShare(deviceID, username, control, handler, this);
    }

    @Override
    public void onDestory() {
        if (mvpview != null) {
            mvpview = null;
        }
    }

    @Override
    public void signRegisterTimeoOut() {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showMessage(R.string.device_connect_outtime);
            mvpview.onFailedResult();
        }
    }

    /**
     * Shows the same not-registered message as shareUsernameNoRegister, and both call
     * onFailedResult.
     */
    @Override
    public void signRegisterFailed() {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showMessage(R.string.the_user_not_register);
            mvpview.onFailedResult();
        }
    }

    @Override
    public void signRegisterFailed(String msg, Exception e) {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showPromptDialog(msg,e);
        }
    }

    /**
     * Only notifies the view; loading is not hidden here and no message is shown.
     */
    @Override
    public void signRegisterSuccess() {
        if (mvpview != null) {
            mvpview.onRegister();
        }
    }

    @Override
    public void shareTimeOut() {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showMessage(R.string.device_connect_outtime);
            mvpview.onFailedResult();
        }
    }

    @Override
    public void shareFailed() {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showMessage(R.string.share_failure);
            mvpview.onFailedResult();
        }
    }

    @Override
    public void shareFailed(String msg, Exception e) {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showPromptDialog(msg,e);
        }
    }

    @Override
    public void shareUsernameNoRegister() {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showMessage(R.string.the_user_not_register);
            mvpview.onFailedResult();
        }
    }

    @Override
    public void shareUserLimit() {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showMessage(R.string.share_user_count_limit);
            mvpview.onFailedResult();
        }
    }

    @Override
    public void shareSuccess() {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showMessage(R.string.share_success);
            mvpview.onShareSuccess();
        }
    }

    /**
     * Handled as a failure: after the message, onFailedResult is called just as for a timeout or
     * the share limit.
     */
    @Override
    public void shareOwn() {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showMessage(R.string.设备已共享);
            mvpview.onFailedResult();
        }
    }

    /**
     * Same message as a single share, but the view's batch success hook is called instead of
     * onShareSuccess.
     */
    @Override
    public void batchShareSuccess() {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showMessage(R.string.share_success);
            mvpview.onBatchShareSuccess();
        }
    }

    @Override
    public void batchShareFailed(String msg, Exception e) {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showPromptDialog(msg,e);
        }
    }

    /**
     * Overload without an exception, using the view's single-argument showPromptDialog.
     */
    @Override
    public void batchShareFailed(String msg) {
        if (mvpview != null) {
            mvpview.hideLoading();
            mvpview.showPromptDialog(msg);
        }
    }
}
