/*
 * Declares three requests tied to a device: loading its timers, loading its lines and deleting one
 * timer. Each takes a Handler and reports to one shared listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.timingi;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.TimingDao;

import java.util.ArrayList;

public interface TimingInterface {

    /**
     * Each operation has its own success, plain failure, failure-with-exception and timeout
     * callbacks, so one listener object serves all three requests.
     */
    public interface onTimingFinishedListener
    {
        void getTimingListFailed();
        void getTimingListFailed(String e,Exception ss);
        void getTimingListSuccess(ArrayList<TimingDao.DataBean> timings);
        void getTimingListTimeOut();
        void getLineListFailed();
        void getLineListFailed(String e,Exception ss);
        void getLineListSuccess(ArrayList<ControlDao.DataBean.LinesBean> lines);
        void getLineListTimeOut();
        void deleteTimingfailed();
        void deleteTimingfailed(String e,Exception ss);
        void deletetimingSuccess();
        void deleteTimingTimeOut();
    }

    void getTimingList(String deviceID,String houseID,Handler handler,onTimingFinishedListener listener);
    void getLineList(String deviceID,Handler handler,onTimingFinishedListener listener);
    void deleteTiming(String timerID,Handler handler,onTimingFinishedListener listener);
}
