/*
 * Presenter that asks the request listener to add a new timed schedule for a scene or update an
 * existing one, then turns each result callback into view calls. Each request first shows loading,
 * then passes the schedule fields, a main-looper Handler and this presenter (as the result
 * callback) to the listener. Every callback hides loading and then shows a fixed message, shows a
 * prompt dialog with the server message and exception, or calls the view's success hook. The view
 * is checked for null in each callback, so once onDestory has run, results are dropped.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.scenep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.scenei.SceneTimingInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sceneNet.AddSceneOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.scenev.SceneTimingMvpView;

public class SceneTimingPresenter implements BasePresenter, SceneTimingInterface.OnSceneTimingFinishedListener {

    /**
     * Set to null by onDestory; every use is guarded, so callbacks that arrive after destruction
     * do nothing.
     */
    private SceneTimingMvpView mvpView;
    private AddSceneOnRequestListener listener;
    private Handler handler;

    public SceneTimingPresenter(SceneTimingMvpView mvpView, AddSceneOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
        // Created once on the main thread's Looper and handed to every request, so the request
        // layer has a handler whose posted work runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Differs from addSceneTiming only by schedule_SceneID, the existing schedule to change. The
     * request is sent even when the view is already gone; only the loading call is guarded.
     */
    public void updateSceneTiming(String enable, int hour, int minute, String repeat, String sceneID, String schedule_SceneID) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.updateSceneTiming(enable, hour, minute, repeat, sceneID, schedule_SceneID, handler, this);
    }

    public void addSceneTiming(String enable, int hour, int minute, String repeat, String sceneID) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.addSceneTiming(enable, hour, minute, repeat, sceneID, handler, this);
    }

    @Override
    public void onDestory() {
        if (mvpView != null) {
            mvpView = null;
        }
    }

    @Override
    public void updateSceneTimingTimeOut() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void updateSceneTimingFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.edit_failure);
        }
    }

    /**
     * Overload for failures that carry a server message and exception: these go to a prompt dialog
     * instead of a fixed string resource.
     */
    @Override
    public void updateSceneTimingFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg,e);
        }
    }

    @Override
    public void updateSceneTimingSuccess() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.onUpdateSceneTimingSuccess();
        }
    }

    @Override
    public void addSceneTimingTimeOut() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_net_connect_outline);
        }
    }

    @Override
    public void addSceneTimingFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.add_failure);
        }
    }
    @Override
    public void addSceneTimingFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg,e);
        }
    }


    /**
     * Only the add success path shows a message as well; update success leaves any feedback to the
     * view's onUpdateSceneTimingSuccess.
     */
    @Override
    public void addSceneTimingSuccess() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.onAddSceneTimingSuccess();
            mvpView.showMessage(R.string.add_success);
        }
    }
}
