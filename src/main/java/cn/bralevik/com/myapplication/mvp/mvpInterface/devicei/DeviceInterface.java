/*
 * Contract to fetch devices by token or delete one by ID, with both reporting through one shared
 * listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.devicei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.DeviceSetDao;

import java.util.ArrayList;

public interface DeviceInterface {
    void getDevice(String deviceToken, Handler mHandler, OnDeviceFinishedListener listener);
    void deleteDevice(String deviceId, Handler mHandler,OnDeviceFinishedListener listener);

    /**
     * Fetch success delivers a list of DeviceSetDao.DataBean. Fetch and delete each also have
     * plain failure, failure-with-exception and timeout callbacks.
     */
    interface OnDeviceFinishedListener {
        void onDeviceSuccess(ArrayList<DeviceSetDao.DataBean> data);
         void onDeviceDataFailed();
         void onDeviceDataFailed(String result,Exception e);
         void onDeviceTimeOut();
        void onDeleteSuccess();
        void onDeleteFailed();
        void onDeleteFailed(String result,Exception e);
        void onDeleteTimeOut();
    }
}
