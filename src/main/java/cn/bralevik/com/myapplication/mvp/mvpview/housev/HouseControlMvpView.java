/*
 * View contract extending BaseMvpView; onGetHouseListSuccess receives an ArrayList of
 * HouseListDao.DataBean, onDeleteHouseSuccess an int position, and onGetHouseListFinished carries
 * nothing.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.housev;

import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface HouseControlMvpView extends BaseMvpView {
     void onGetHouseListSuccess(ArrayList<HouseListDao.DataBean> dataBeen);
     void onDeleteHouseSuccess(int position);
     void onGetHouseListFinished();
}
