/*
 * View contract extending BaseMvpView; onGetAdminHouseListSuccess receives an ArrayList of
 * HouseListDao.DataBean, while onMoveDeviceBySelfSuccess and onGetHouseListBySelfFinished take no
 * arguments.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.housev;

import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface HomeByAdminMvpView  extends BaseMvpView {
    void  onGetAdminHouseListSuccess(ArrayList<HouseListDao.DataBean> dataBeen);
    void onMoveDeviceBySelfSuccess();
    void onGetHouseListBySelfFinished();
}
