/*
 * Drives a line's leakage screen: it reads the current leakage setting, saves a new schedule and
 * triggers a test, relaying each result to a LeakageTestMvpView. Every request shows loading and
 * passes its arguments, the caller-supplied Handler and this presenter to the request listener,
 * which answers through the matching success, failure or timeout callbacks. Failures without
 * details show a fixed string resource, failures with a message and exception open a prompt
 * dialog, and a plain message becomes a toast. Clearing the view in onDestory makes all later
 * callbacks no-ops.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.linep;

import android.os.Handler;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.LeakageSetDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.linei.LeakageTestInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet.LeakageTestOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.linev.LeakageTestMvpView;

public class LeakageTestPresenter implements BasePresenter, LeakageTestInterface.OnLeakageTestFinishedListener {

    private LeakageTestMvpView mvpView;
    private Handler handler;
    private LeakageTestOnRequestListener listener;

    /**
     * The Handler is taken from the caller rather than built on the main looper, so whoever
     * constructs this presenter decides which thread it is bound to.
     */
    public LeakageTestPresenter(LeakageTestMvpView mvpView, Handler handler, LeakageTestOnRequestListener listener) {
        this.mvpView = mvpView;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * 获取当前漏电设置状态
     * @param deviceID
     * @param lineID
     */
    public void getLeakageStatus(String deviceID,String lineID){
        if (mvpView!=null) {
            mvpView.showLoading();
        }
        listener.onGetLeakageStatus(deviceID,lineID,handler,this);
    }

    /**
     * 设置当前设置状态
     * @param detectionID
     * @param isEnable
     * @param date
     * @param hour
     * @param minute
     */
    public void setLeakageStatus(String detectionID,String isEnable,int date,String hour,String minute){
        if (mvpView!=null) {
            mvpView.showLoading();
        }
        // Date, hour and minute are forwarded unchanged. onUpdateLeakageSuccess hands them to the
        // view in the order hour, minute, date, which differs from the argument order here.
        listener.onSetLeakageStatus(detectionID,isEnable,date,hour,minute,handler,this);
    }

    /**
     * 发送漏电测试
     * @param controllerID
     * @param lineNo
     */
    public void sendLeakageTest(String controllerID,int lineNo){
        if (mvpView!=null) {
            mvpView.showLoading();
        }
        listener.onSendLeakageTest(controllerID,lineNo,handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onGetLeakageStatusSuccess(LeakageSetDao leakageSetDao) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.SetLeakageTest(leakageSetDao);
        }
    }

    /**
     * This is a failure with no details, so it shows a fixed string resource instead of a server
     * message.
     */
    @Override
    public void onGetLeakageStatusFailed() {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_net_connect_outline);

        }
    }

    @Override
    public void onGetLeakageStatusFailed(String message, Exception e) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    @Override
    public void onUpdateLeakageSuccess(String hour, String minute, int date) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.onUpdateLeakageSetSuccess(hour,minute,date);
        }
    }

    @Override
    public void onUpdateLeakageFailed() {
        // Besides the fixed message, the view gets its own failure callback. The two
        // message-carrying overloads below do not call it.
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.lock_line_fault);
            mvpView.onUpdateLeakageSetFailed();
        }
    }

    @Override
    public void onUpdateLeakageFailed(String message, Exception e) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    @Override
    public void onUpdateLeakageFailed(String message) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showToastMessage(message);
        }
    }

    @Override
    public void onLeakageTestSuccess() {

    }

    @Override
    public void onLeakageTestFailed() {
        // A failed test shows the timeout string and also opens the test-failed dialog, while the
        // message-carrying overload only opens a prompt dialog.
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
            mvpView.showLeakageTestFailedDialog();
        }
    }

    @Override
    public void onLeakageTestFailed(String message, Exception e) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    @Override
    public void onLeakageTestStatusUn() {
        // Hides loading and shows a fixed informational string; no failure dialog is opened.
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.leakage_test_info);
        }
    }

    @Override
    public void onTimeOut() {
        // Uses the same string resource as onLeakageTestFailed but opens no dialog.
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }
}
