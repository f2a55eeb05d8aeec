/*
 * Drives the add-device screen. It shows a loading state, then hands either a controller-ID check
 * or an add-device request to the request listener, along with a main-looper Handler and itself as
 * the result callback. Each result callback becomes a view update. The view reference is the only
 * state shared between the request methods and the callbacks. onDestory clears it, and every
 * callback checks it for null first, so results that arrive after the screen is gone change
 * nothing. Most outcomes that end a request call hideLoading before showing their message.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.devicep;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.AddDeviceInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.AddDeviceOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.AddDeviceMvpView;

public class AddDevicePresenter implements BasePresenter, AddDeviceInterface.OnAddDeviceFinishedListener {

    /**
     * Set to null by onDestory. Every use is guarded by a null check, so it may be null at any
     * point after the screen is destroyed.
     */
    private AddDeviceMvpView mvpView;
    private AddDeviceOnRequestListener listener;

    /**
     * Bound to the main thread's Looper, so anything posted through it runs on the UI thread. The
     * same instance is sent with every request from this presenter.
     */
    private Handler handler;

    public AddDevicePresenter(AddDeviceMvpView addDeviceMvpView, AddDeviceOnRequestListener onRequestListener) {
        mvpView = addDeviceMvpView;
        listener = onRequestListener;

        handler = new Handler(Looper.getMainLooper());
    }

    public void setVerify(String controllerID) {
        if(mvpView != null) {
            mvpView.showLoading();
        }
        // The check is sent even when the view is already null. Its results are then dropped by
        // the null checks in the callbacks.
        listener.verifyCode(controllerID, handler, this);
    }

    public void setAddDevice(String controllerID,
                             String houseID,
                             String name,
                             String activityName,
                             String code,
                             String houseAddress,
                             String detailAddress,
                             String longitude,
                             String latitude) {
        // TextUtils.isEmpty treats null and "" alike, so if any of these four is null or empty, no
        // request is sent. Code, both addresses and the coordinates are passed on unchecked. For
        // example, with name = "" the loading state and the request are both skipped, and the
        // unknown-parameter message is shown instead.
        if(!TextUtils.isEmpty(controllerID) &&
                !TextUtils.isEmpty(houseID) &&
                !TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(activityName)) {
            if(mvpView != null) {
                mvpView.showLoading();
            }
            listener.addDevice(controllerID, houseID, name, activityName, code, houseAddress, detailAddress, longitude, latitude, handler, this);
        }else {
            if(mvpView != null) {
                mvpView.showMessage(R.string.未知参数错误);
            }
        }
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void verifyTimeOut() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void verifyError(String message, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message, e);
        }
    }

    @Override
    public void verifyFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.unable_get_controlID);
        }
    }

    @Override
    public void verifyFailed(String message) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message);
        }
    }

    @Override
    public void verifySuccess(String controllerID) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.setVerifySuccess(controllerID);
        }
    }

    @Override
    public void addDeviceTimeOut() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.please_re_scan);
        }
    }

    @Override
    public void addDeviceError(String message, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message, e);
        }
    }

    @Override
    public void addDeviceError(String message) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message);
        }
    }

    @Override
    public void addDeiceSuccess() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.sendBroadcastForAdd();
            mvpView.showMessage(R.string.please_configure_the_net);
        }
    }

    @Override
    public void deviceResult() {
        if(mvpView != null) {
            mvpView.setDeviceResult();
        }
    }

    @Override
    public void homeResult() {
        if(mvpView != null) {
            mvpView.setHomeResult();
        }
    }

    @Override
    public void ownAdded() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.unable_repate_add);
        }
    }

    @Override
    public void otherAdded(String otherName) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showOtherName(otherName);
        }
    }
}
