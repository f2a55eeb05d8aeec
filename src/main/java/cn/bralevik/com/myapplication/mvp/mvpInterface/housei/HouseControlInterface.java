/*
 * Contract for loading the house list and deleting a house, with success, two failure overloads
 * and a timeout callback for each operation on one listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.housei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.HouseListDao;

import java.util.ArrayList;

public interface HouseControlInterface {

    void getHouseList(Handler handler, onHouseControlFinishedListener onHouseControlFinishedListener);

    /**
     * position has the same type as the int in onDeleteHouseSuccess, so a caller can pass a list
     * index and remove that row once success arrives.
     */
    void deleteHouse(String id, int position, Handler handler, onHouseControlFinishedListener onHouseControlFinishedListener);

    interface onHouseControlFinishedListener {

        void onGetHouseListSuccess(ArrayList<HouseListDao.DataBean> dataBeans);

        void onGetHouseListFailed();

        void onGetHouseListFailed(String msg, Exception e);

        /**
         * Receives an int position, so the listener can tell which row to update without looking
         * it up.
         */
        void onDeleteHouseSuccess(int position);

        void onDeleteHouseFailed();

        void onDeleteHouseFailed(String msg, Exception e);

        void onDeleteHouseTimeOut();

        void onGetHouseListTimeOut();
    }
}
