/*
 * Drives the schedule screen for one device: it loads the device's lines, loads the schedules of a
 * chosen line, and deletes a schedule. Each of the three requests shows loading and passes a
 * main-looper Handler and this presenter to the listener. The listener answers through one of four
 * callbacks per request: timeout, plain failure, failure with message and exception, or success.
 * Timeouts and plain failures show a fixed message resource, while exception failures show a
 * prompt dialog. All callbacks do nothing once onDestory has cleared the view.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.timingp;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.TimingDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.timingi.TimingInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet.TimingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.timingv.TimingMvpView;

import java.util.ArrayList;

public class TimingPresenter implements BasePresenter, TimingInterface.onTimingFinishedListener {

    private TimingMvpView mvpView;

    private Handler handler;

    /**
     * Package-private, unlike the other fields. It is set in the constructor and used by each
     * request without a null check.
     */
    TimingOnRequestListener listener;

    public TimingPresenter(TimingMvpView mvpView, TimingOnRequestListener listener) {
        this.mvpView = mvpView;
        handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * Every non-success outcome of this request ends in the view's onGetDeviceListTimeOut. Success
     * delivers the lines through onGetDeviceSuccess instead.
     */
    public void getDeviceLines(String deviceID) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.getLineList(deviceID, handler,this);
    }

    public void getTimings(String deviceID, String lineNo) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.getTimingList(deviceID, lineNo, handler,this);
    }

    public void deleteTiming(String scheduleID) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.deleteTiming(scheduleID, handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void getLineListTimeOut() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
            mvpView.onGetDeviceListTimeOut();
        }
    }

    /**
     * A plain failure calls the same view hook as a timeout and differs only in the message, so
     * the hook alone cannot tell the two apart.
     */
    @Override
    public void getLineListFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.load_line_fault);
            mvpView.onGetDeviceListTimeOut();
        }
    }

    @Override
    public void getLineListFailed(String message, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            // Failures carrying an exception go to a prompt dialog, not a short message; the
            // timeout callback then clears the previous device's lines.
            mvpView.showPromptDialog(message,e);
            mvpView.onGetDeviceListTimeOut();
        }
    }

    @Override
    public void getLineListSuccess(ArrayList<ControlDao.DataBean.LinesBean> devices) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.onGetDeviceSuccess(devices);
        }
    }

    /**
     * Unlike the line-list failures, timing-list failures call no extra view hook; the view only
     * sees loading end and a message.
     */
    @Override
    public void getTimingListTimeOut() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void getTimingListFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.get_timing_information_failure);
        }
    }

    @Override
    public void getTimingListFailed(String message, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    /**
     * The list is handed over as received; no filtering by line happens here.
     */
    @Override
    public void getTimingListSuccess(ArrayList<TimingDao.DataBean> datas) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.onGetTimingSuccess(datas);
        }
    }

    @Override
    public void deleteTimingTimeOut() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    /**
     * Delete failures only hide loading and show a message; no list callback is made on the view.
     */
    @Override
    public void deleteTimingfailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_delete_failure);
        }
    }

    @Override
    public void deleteTimingfailed(String message, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    /**
     * Passes no data; calling the view's delete-success hook is the only step taken here.
     */
    @Override
    public void deletetimingSuccess() {
        if (mvpView != null) {
            mvpView.onDeletetimingSuccess();
        }
    }
}
