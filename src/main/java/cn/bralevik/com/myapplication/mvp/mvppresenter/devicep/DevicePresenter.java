/*
 * Loads a house's device list and deletes devices, relaying the results to a list screen.
 * getDevice and deleteDevice pass their ID, a main-looper Handler and this presenter to the
 * request listener, but only deleteDevice shows loading first. Every list-fetch outcome hides
 * loading and ends the refresh state. Each failure also calls setDeviceAdapter, so the list screen
 * settles whether or not the fetch worked. onDestory clears the view, which makes later callbacks
 * no-ops.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.devicep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.DeviceSetDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.DeviceInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.DeviceOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.DeviceMvpView;

import java.util.ArrayList;

public class DevicePresenter implements BasePresenter, DeviceInterface.OnDeviceFinishedListener {

    private DeviceMvpView mvpView;
    private DeviceOnRequestListener listener;
    private Handler handler;

    public DevicePresenter(DeviceMvpView deviceMvpView, DeviceOnRequestListener onRequestListener) {
        this.handler = new Handler(Looper.getMainLooper());

        mvpView = deviceMvpView;
        listener = onRequestListener;
    }

    public void getDevice(String houseID) {
        // No showLoading here, unlike deleteDevice. The list callbacks still call hideLoading and
        // setRefreshFinished.
        listener.getDevice(houseID, handler, this);
    }

    public void deleteDevice(String deviceID) {
        if(mvpView != null) {
            mvpView.showLoading();
        }
        listener.deleteDevice(deviceID,handler, this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onDeviceTimeOut() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
            // Each list failure, whether a timeout, an error or an empty result, ends the refresh
            // state and then calls setDeviceAdapter, so the list is never left waiting.
            mvpView.setRefreshFinished();
            mvpView.setDeviceAdapter();
        }
    }

    @Override
    public void onDeviceDataFailed(String message, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message, e);
            mvpView.setRefreshFinished();
            mvpView.setDeviceAdapter();
        }
    }

    @Override
    public void onDeviceDataFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_no_device_list);
            mvpView.setRefreshFinished();
            mvpView.setDeviceAdapter();
        }
    }

    @Override
    public void onDeviceSuccess(ArrayList<DeviceSetDao.DataBean> deviceSet) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.setRefreshFinished();

            // The cache is written before setDeviceSuccess, and both receive the same list
            // instance. Success does not call setDeviceAdapter.
            mvpView.setDeviceCache(deviceSet);
            mvpView.setDeviceSuccess(deviceSet);
        }
    }

    @Override
    public void onDeleteTimeOut() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void onDeleteFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_delete_failure);
        }
    }

    @Override
    public void onDeleteFailed(String message, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message, e);
        }
    }

    @Override
    public void onDeleteSuccess() {
        if(mvpView != null) {
            mvpView.hideLoading();
            // A successful delete shows no message of its own. The view sends its delete broadcast
            // instead.
            mvpView.sendDeleteDeviceBorad();
        }
    }
}
