/*
 * Lists and deletes the timed schedules of a scene through the injected request listener, passing
 * a main-Looper Handler and the presenter as callback. Only deleteSceneTiming shows the loading
 * indicator before its request. The list timeout and plain failure both hide loading, show a
 * message, call onLoadExec and then onGetListFailed. Success calls onLoadExec before handing the
 * list to onGetListSuccess. Delete failures hide loading and show either the delete-failure text
 * or an error dialog. onDestory nulls the view so later callbacks are skipped.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.scenep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.SceneTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.scenei.SceneTimingListInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sceneNet.SceneTimingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.scenev.SceneTimingListMvpView;

import java.util.ArrayList;

/**
 * 功能:定时场景列表
 */

public class SceneTimingListPresenter implements BasePresenter,SceneTimingListInterface.SceneTimingListFinishedListener{
    private SceneTimingListMvpView mvpView;
    private SceneTimingOnRequestListener listener;
    private Handler handler;
    public SceneTimingListPresenter(SceneTimingListMvpView mvpView,SceneTimingOnRequestListener listener){
        this.mvpView = mvpView;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void onDestory() {
        mvpView = null;
    }

    //获取场景定时列表
    public void getSceneTimingList(String sceneID){
        // No indicator is shown for the list request; the list callbacks still call hideLoading.
        listener.getSceneTimingList(sceneID,handler,this);
    }

    //删除指定定时场景
    public void deleteSceneTiming(String Schedule_SceneID){
        if(mvpView != null){
            mvpView.showLoading();
        }
        // The delete request is sent even with no view attached; only the indicator is guarded.
        listener.deleteSceneTiming(Schedule_SceneID,handler,this);
    }

    @Override
    public void getSceneTimingListTimeOut() {
        if(mvpView != null){
            mvpView.hideLoading();
            // The timeout uses device_net_connect_outline, while a plain list failure shows
            // unable_get_scene_timing.
            mvpView.showMessage(R.string.device_net_connect_outline);
            mvpView.onLoadExec();
            mvpView.onGetListFailed();
        }
    }

    @Override
    public void getSceneTimingListFailed() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.unable_get_scene_timing);
            mvpView.onLoadExec();
            mvpView.onGetListFailed();
        }
    }

    @Override
    public void getSceneTimingListFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode,e);
        }
    }

    @Override
    public void getSceneTimingListSuccess(ArrayList<SceneTimingDao.DataBean> sceneTimings) {
        if(mvpView != null){
            mvpView.hideLoading();
            // onLoadExec runs before the list reaches the view, in the same position as on the
            // failure paths.
            mvpView.onLoadExec();
            mvpView.onGetListSuccess(sceneTimings);
        }
    }

    /**
     * A delete timeout shows the same device_delete_failure text as an ordinary delete failure.
     */
    @Override
    public void deleteSceneTimingTimeOut() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_delete_failure);
        }
    }

    @Override
    public void deleteSceneTimingFailed() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_delete_failure);
        }
    }

    @Override
    public void deleteSceneTimingFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode,e);
        }
    }

    @Override
    public void deleteSceneTimingSuccess() {
        if(mvpView != null){
            mvpView.deleteTimingSuccess();
        }
    }
}
