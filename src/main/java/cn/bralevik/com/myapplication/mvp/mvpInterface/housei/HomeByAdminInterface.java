/*
 * Contract for an admin's house list and for moving a device into a house, both reporting to one
 * onHomeByAdminFinishedListener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.housei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.HouseListDao;

import java.util.ArrayList;

public interface HomeByAdminInterface {

    void getAdminHouseList(final Handler handler, onHomeByAdminFinishedListener onHomeByAdminFinishedListener);

    /**
     * Outcomes for this move belong to the onDeviceMoveBySelf callbacks of the listener.
     */
    void transferDevice(String deviceId, String houseId, Handler handler, onHomeByAdminFinishedListener onHomeByAdminFinishedListener);

    interface onHomeByAdminFinishedListener {

        void onGetAdminHouseListSuccess(ArrayList<HouseListDao.DataBean> dataBeans);

        void onGetAdminHouseListFailed(String msg);

        void onGetAdminHouseListFailed(String msg, Exception e);

        void onDeviceMoveBySelfSuccess();

        void onDeviceMoveBySelfFailed(String msg);

        void onDeviceMoveBySelfFailed(String msg, Exception e);

        /**
         * Carries no data; the house list itself arrives through onGetAdminHouseListSuccess.
         */
        void onGetHouseListBySelfFinished();
    }
}
