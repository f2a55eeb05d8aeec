package cn.bralevik.com.myapplication.mvp.mvpInterface.devicei;

import android.os.Handler;

/**
 * Contract for checkDeviceStatus by device ID. It reports success, plain failure, or a connect
 * failure carrying a result string and Exception.
 */
public interface ConnectInterface {

    void checkDeviceStatus(String deviceID,Handler mHandler,OnConnectFinishedListener listener);
       interface OnConnectFinishedListener {

        void onConnectFailed(String result, Exception e);
           void onFailed();
           void onSuccess();
    }
}
