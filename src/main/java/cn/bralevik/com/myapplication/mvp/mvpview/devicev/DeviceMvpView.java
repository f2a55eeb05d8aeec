/*
 * View contract extending BaseMvpView; setDeviceCache and setDeviceSuccess both deliver an
 * ArrayList of DeviceSetDao.DataBean, while setDeviceAdapter, setRefreshFinished and
 * sendDeleteDeviceBorad take no arguments.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.devicev;

import cn.bralevik.com.myapplication.dao.DeviceSetDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface DeviceMvpView extends BaseMvpView {
    void setDeviceCache(ArrayList<DeviceSetDao.DataBean> deviceSetDaoCache);
    void setDeviceAdapter();
    void setDeviceSuccess(ArrayList<DeviceSetDao.DataBean> deviceSetDaos);
    void setRefreshFinished();
    void sendDeleteDeviceBorad();
}
