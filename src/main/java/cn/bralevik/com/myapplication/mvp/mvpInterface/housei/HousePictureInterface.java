/*
 * Contract for fetching house pictures and assigning one to a house by pictureId, each with its
 * own success, failure and timeout callbacks on one listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.housei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.HousePictureDao;

import java.util.ArrayList;

public interface HousePictureInterface {

    /**
     * Takes no houseId, so this signature does not tie the fetched list to a house.
     */
    void getHousePicture(Handler handler, onHousePictureFinishedListener onHousePictureFinishedListener);

    interface onHousePictureFinishedListener {

        void getPictureSuccess(ArrayList<HousePictureDao.DataBean> dataBeans);

        void getPictureFailed();

        void getPictureFailed(String msg, Exception e);

        void getPictureTimeOut();

        void setPictureSuccess();

        void setPictureFailed();

        void setPictureFailed(String msg, Exception e);

        void setPictureTimeOut();

    }

    /**
     * Unlike getHousePicture, this method takes an explicit token along with houseId and
     * pictureId.
     */
    void setHousePicture(String houseId, String pictureId, String token, Handler handler, onHousePictureFinishedListener onHousePictureFinishedListener);
}
