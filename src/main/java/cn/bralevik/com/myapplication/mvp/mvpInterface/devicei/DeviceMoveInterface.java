/*
 * Contract for four operations: a registration check by user, moving a list of devices to a house,
 * moving one device to a house, and listing a house's entries. All report through one listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.devicei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.HouseListDao;

import java.util.ArrayList;

public interface DeviceMoveInterface {
    void onIsRegister(String userId, Handler mHandler, OnDeviceMoveFinishedListener listener);
    void onDeviceMove(String userId, ArrayList<String> deviceList,String houseId, Handler mHandler, OnDeviceMoveFinishedListener listener);
    void onHouseMove(String deviceId,String houseId,Handler mHandler, OnDeviceMoveFinishedListener listener);
    void onGetHouseList(String houseid, Handler mHandler, OnDeviceMoveFinishedListener listener);
    /**
     * Each operation has its own success and failure callbacks, plus an overload taking a result
     * string and Exception. onTimeOut and onDeviceIsShared are shared by all four operations.
     */
    interface OnDeviceMoveFinishedListener {

        void isRegistered();
        void noRegistered();
        void onDeviceMoveSuccess();
        void onDeviceMoveFailed();
        void onHouseMoveSuccess();
        void onHouseMoveFailed();
        void onGetHouseListSuccess(ArrayList<HouseListDao.DataBean> data);
        void onGetHouseListFailed();
        void onDeviceIsShared();
        void isRegisteredError(String result,Exception e);
        void onDeviceMoveFailed(String result,Exception e);
        void onHouseMoveFailed(String result,Exception e);
        void onGetHouseListFailed(String result,Exception e);
        void onTimeOut();

    }
}
