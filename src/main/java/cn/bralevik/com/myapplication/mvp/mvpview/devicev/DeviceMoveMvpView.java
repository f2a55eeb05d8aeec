/*
 * View contract extending BaseMvpView with five parameterless callbacks plus getHouseListSuccess,
 * the only one carrying data, an ArrayList of HouseListDao.DataBean entries.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.devicev;

import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface DeviceMoveMvpView extends BaseMvpView {
    void finishAct();
    void isRegistered();
    void showDialog();
    void houseMoveSuccess();
    void noRegistered();
    void getHouseListSuccess(ArrayList<HouseListDao.DataBean> dataBeens);
}
