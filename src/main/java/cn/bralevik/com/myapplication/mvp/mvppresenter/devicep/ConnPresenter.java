/*
 * Checks whether a device is online and tells the view the result. checkDeviceIsOnline passes the
 * device ID, a main-looper Handler and itself to the request listener. The callbacks map success
 * to setConn, failure to noConn and an error to a prompt dialog. No loading state is shown or
 * hidden anywhere in this flow, and callbacks are dropped once onDestory has cleared the view.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.devicep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.ConnectInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.ConnOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.ConnMvpView;

public class ConnPresenter implements BasePresenter, ConnectInterface.OnConnectFinishedListener {

    private ConnMvpView mvpView;
    private ConnOnRequestListener listener;

    private Handler handler;

    public ConnPresenter(ConnMvpView connMvpView, ConnOnRequestListener connOnRequestListener) {
        mvpView = connMvpView;
        listener = connOnRequestListener;

        handler = new Handler(Looper.getMainLooper());
    }
    /** 检查设备在线连接状态 */
    public void checkDeviceIsOnline(String deviceID) {
        listener.checkDeviceStatus(deviceID,handler, this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onSuccess() {
        if (mvpView != null){
            mvpView.setConn();
        }
    }

    @Override
    public void onConnectFailed(String message, Exception e) {
        if (mvpView != null){
            mvpView.showPromptDialog(message, e);
        }
    }

    @Override
    public void onFailed() {
        if (mvpView != null){
            mvpView.noConn();
        }
    }
}
