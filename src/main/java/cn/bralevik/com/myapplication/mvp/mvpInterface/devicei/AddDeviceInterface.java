/*
 * Contract for two operations, verifyCode and addDevice. Each takes a Handler and reports its
 * outcome through OnAddDeviceFinishedListener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.devicei;

import android.os.Handler;

public interface AddDeviceInterface {

    void verifyCode(String token,Handler mHandler,OnAddDeviceFinishedListener listener);
    void addDevice(String deviceMac, String deviceToken, String deviceName, String housId, String roomId, String productId, String deviceType, String userId, String token,Handler mHandler,OnAddDeviceFinishedListener listener);

    /**
     * Verification and adding each have distinct success, failure, error-with-exception and
     * timeout callbacks. The failure and error callbacks are overloaded with and without a result
     * string or Exception.
     */
    interface OnAddDeviceFinishedListener {
        void verifySuccess(String result);
        void verifyFailed();
        void verifyFailed(String result);
        void addDeiceSuccess();
        void deviceResult();
        void homeResult();
        void otherAdded(String result);
        void ownAdded();
        void addDeviceError(String result);
        void addDeviceError(String result,Exception e);
        void addDeviceTimeOut();
        void verifyError(String result,Exception e);
        void verifyTimeOut();
    }
}
