/*
 * Contract for requestVersion, keyed by a bt8 string, and requestUpdate, keyed by a token. Both
 * report through one listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.devicei;

import android.os.Handler;

public interface UpdateDeviceInterface {
    void requestUpdate(String token,Handler mHandler,onUpdateDeviceFinishedListener listener);
    void requestVersion(String bt8,Handler mHandler,onUpdateDeviceFinishedListener listener);
    /**
     * Version success carries a version string and a url. Each request also has failure,
     * failure-with-exception and timeout callbacks.
     */
    interface onUpdateDeviceFinishedListener {
        void onRequestVersionSuccess(String version,String url);
        void onRequestVersionFailed();
        void onRequestVersionTimeOut();
        void onRequestVersionFailed(String result,Exception e);
        void onRequestUpdateSuccess();
        void onRequestUpdateFailed();
         void onRequestUpdateTimeOut();
        void onRequestUpdateFailed(String result,Exception e);


    }
}
