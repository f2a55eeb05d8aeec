/*
 * Callbacks for a timing screen that receives timings and a device's line beans separately, plus a
 * timeout for the device list and a deletion confirmation.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.timingv;

import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.TimingDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface TimingMvpView extends BaseMvpView {
    void onGetTimingSuccess(ArrayList<TimingDao.DataBean> data);

    void onGetDeviceSuccess(ArrayList<ControlDao.DataBean.LinesBean> data);

    void onGetDeviceListTimeOut();

    void onDeletetimingSuccess();
}
