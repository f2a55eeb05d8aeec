/*
 * Requests a device's current and new version and an upgrade, and relays the results to the view.
 * Unlike the other presenters, it creates no Handler. Each request method takes one from its
 * caller and passes it, with this presenter as the callback, to the request listener. Both
 * requests show loading. The upgrade callbacks hide it, while the version callbacks mostly end the
 * request through finishRequest.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.devicep;

import android.os.Handler;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.UpdateDeviceInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.UpdateDeviceOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.UpdateDeviceMvpView;

public class UpdateDevicePresenter implements BasePresenter, UpdateDeviceInterface.onUpdateDeviceFinishedListener {

    private UpdateDeviceMvpView mvpView;
    private UpdateDeviceOnRequestListener listener;
    private Handler handler;

    public UpdateDevicePresenter(UpdateDeviceMvpView updateDeviceMvpView, UpdateDeviceOnRequestListener onRequestListener) {
        this.mvpView = updateDeviceMvpView;
        this.listener = onRequestListener;
    }

    /**
     * The handler parameter comes from the caller, and it is the one that reaches the listener.
     */
    public void toRequestUpdate(String controlId, Handler handler) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.requestUpdate(controlId, handler, this);
    }


    public void requestVersion(String deviceID, Handler handler){
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.requestVersion(deviceID, handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onRequestUpdateTimeOut() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.updatedevice_upgrade_failure);
            mvpView.setVersionDefault();
        }
    }

    @Override
    public void onRequestUpdateFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.updatedevice_upgrade_failure);
            mvpView.setVersionDefault();
        }
    }

    @Override
    public void onRequestUpdateFailed(String message, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message, e);
        }
    }

    @Override
    public void onRequestUpdateSuccess() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.setBack();
        }
    }

    @Override
    public void onRequestVersionTimeOut() {
        // A version timeout hides loading, shows the connection-timeout message and then calls
        // finishRequest.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
            mvpView.finishRequest();
        }
    }

    @Override
    public void onRequestVersionFailed() {
        if(mvpView != null) {
            mvpView.finishRequest();
        }
    }

    @Override
    public void onRequestVersionFailed(String message, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message, e);
        }
    }

    @Override
    public void onRequestVersionSuccess(String currentVersion, String newVersion) {
        if(mvpView != null) {
            mvpView.finishRequest();
            mvpView.setVersion(currentVersion, newVersion);
        }
    }
}
