/*
 * View contract extending BaseMvpView; onLoadPictureSuccess receives an ArrayList of
 * HousePictureDao.DataBean, while onLoadPictureFailed and onSetPictureSuccess take no arguments.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.housev;

import cn.bralevik.com.myapplication.dao.HousePictureDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface HousePictureMvpView extends BaseMvpView {
    void onLoadPictureFailed();
    void onLoadPictureSuccess(ArrayList<HousePictureDao.DataBean> dataBeans);
    void onSetPictureSuccess();
}
