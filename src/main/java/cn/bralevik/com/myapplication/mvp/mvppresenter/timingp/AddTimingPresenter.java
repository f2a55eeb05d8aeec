/*
 * Adds and edits a timed schedule for a device line. Each request first shows the loading
 * indicator. It then hands its parameters, a main-looper Handler and this presenter to the request
 * listener, which reports back through the callback methods below. Every callback hides the
 * loading indicator, then shows a message, a prompt dialog or a success notice on the view.
 * Callbacks check the view for null because onDestory clears it, so results that arrive after
 * teardown are dropped.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.timingp;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.timingi.AddTimingInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet.AddTimingonRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.timingv.AddTimingMvpView;

public class AddTimingPresenter implements BasePresenter, AddTimingInterface.onAddTimingFinishedListener {

    private AddTimingMvpView mvpView;

    private AddTimingonRequestListener listener;

    /**
     * Created once on the main thread's Looper in the constructor and passed with every request,
     * together with this presenter as the result target.
     */
    private Handler handler;

    public AddTimingPresenter(AddTimingMvpView mvpView, AddTimingonRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Loading is shown before the request starts, so each path back through the callbacks hides it
     * again. The listener is not null-checked and must be supplied to the constructor.
     */
    public void toAddTiming(String deviceID, String lineNo, boolean value, String timer, int action, int secondAction, int delay) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.addTimingToNet(deviceID, lineNo, value, timer, action, secondAction, delay, handler,this);
    }

    public void toUpdateTiming(boolean status, String scheduleID, String timer, int action, int secondAction, int delay) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.updateTimingTonet(status, scheduleID, timer, action, secondAction, delay, handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }


    @Override
    public void addTimingFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.add_failure);
        }
    }

    /**
     * The overloads that carry a message and an exception show them in a prompt dialog instead of
     * the fixed failure string. updateTimingFailed splits the same way.
     */
    @Override
    public void addTimingFailed(String message,Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    /**
     * On success the toast comes before the view's success hook, so the message is queued even if
     * the hook closes the screen.
     */
    @Override
    public void addTimingSuccess() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.add_success);
            mvpView.onAddTimingSuccess();
        }
    }

    @Override
    public void updateTimingFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.edit_failure);
        }
    }

    @Override
    public void updateTimingFailed(String message, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    @Override
    public void updateTimingSuccess() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.edit_success);
            mvpView.onUpdateTimingSuccess();
        }
    }

    /**
     * Ends loading like the failure callbacks but shows its own message resource instead of
     * add_failure.
     */
    @Override
    public void existCommomTiming() {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.定时已存在);
        }
    }
}
