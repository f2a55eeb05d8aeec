/*
 * Drives the scene screen: it lists and deletes scenes, and pages through or clears a house's
 * scene execution records. All requests go through the injected request listener, with the
 * presenter as callback and a main-Looper Handler. Only deleteScene shows the loading indicator up
 * front. Scene list and scene delete callbacks close it with hideLoading, while record callbacks
 * use setLoadInvisible, and record fetch failures also call setSceneNoLoad. Paging progress
 * returns separately through loadSceneRecordComplete and loadSceneRecordNoComplete. onDestory
 * nulls the view, so each callback's null check drops results that arrive later.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.scenep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.SceneDao;
import cn.bralevik.com.myapplication.dao.SceneRecordDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.scenei.SceneInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sceneNet.SceneOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.scenev.SceneMvpView;

import java.util.ArrayList;

/**
 * 功能:场景交互类
 */
public class ScenePresenter implements BasePresenter,SceneInterface.OnSceneFinishedListener {
    private SceneMvpView mvpView;
    private SceneOnRequestListener listener;
    private Handler handler;

    public ScenePresenter(SceneMvpView mvpView,SceneOnRequestListener listener){
        this.mvpView = mvpView;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    //获取场景列表
    public void getSceneList(String houseID){
        // No indicator is shown for the list request, though its result callbacks still call
        // hideLoading.
        listener.getSceneList(houseID,handler,this);
    }

    //删除场景
    public void deleteScene(String sceneID){
        if(mvpView != null){
            mvpView.showLoading();
        }
        // The request is sent even when the view is null; only the indicator depends on it.
        listener.deleteScene(sceneID,handler,this);
    }

    //获取场景执行记录
    public void getScenerecord(String houseID,int pageNumber){
        // pageNumber is forwarded as given; paging state comes back through the two
        // loadSceneRecord callbacks, apart from the records themselves.
        listener.getSceneRecord(houseID,pageNumber,handler,this);
    }

    //清空场景执行记录
    public void deleteSceneRecord(String houseID){
        listener.deleteSceneRecord(houseID,handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    /**
     * A timeout shows the connection-timeout text and then calls the view's getSceneFailed, in the
     * same order as the plain failure below.
     */
    @Override
    public void getSceneTimeOut() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
            mvpView.getSceneFailed();
        }
    }

    @Override
    public void getSceneFailed() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.unable_get_scene);
            mvpView.getSceneFailed();
        }
    }

    @Override
    public void getSceneFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode,e);
        }
    }

    @Override
    public void getSceneSuccess(ArrayList<SceneDao.DataBean> sceneDaos) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.getSceneSuccess(sceneDaos);
        }
    }

    @Override
    public void deleteSceneTimeOut() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void deleteSceneFailed() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_delete_failure);
        }
    }

    @Override
    public void deleteSceneFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode,e);
        }
    }

    @Override
    public void deleteSceneSuccess() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.deleteSceneSuccess();
        }
    }

    @Override
    public void getSceneRecordTimeOut() {
        if(mvpView != null){
            mvpView.showMessage(R.string.device_connect_outtime);
            // The message comes first, then setLoadInvisible and setSceneNoLoad, the same order
            // used by both other record-fetch failures.
            mvpView.setLoadInvisible();
            mvpView.setSceneNoLoad();
        }
    }

    @Override
    public void getSceneRecordFailed() {
        if(mvpView != null){
            mvpView.showMessage(R.string.unable_get_record);
            mvpView.setLoadInvisible();
            mvpView.setSceneNoLoad();
        }
    }

    @Override
    public void getSceneRecordFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.showPromptDialog(errorCode,e);
            mvpView.setLoadInvisible();
            mvpView.setSceneNoLoad();
        }
    }

    @Override
    public void loadSceneRecordComplete() {
        if(mvpView != null){
            mvpView.onLoadSceneRecordComplete();
        }
    }

    @Override
    public void loadSceneRecordNoComplete() {
        if(mvpView != null){
            mvpView.onLoadSceneRecordNoComplete();
        }
    }

    /**
     * Records are forwarded as the list object received; neither hideLoading nor setLoadInvisible
     * is called here.
     */
    @Override
    public void getSceneRecordSuccess(ArrayList<SceneRecordDao.DataBean> recordDaos) {
        if(mvpView != null){
            mvpView.getSceneRecordSuccess(recordDaos);
        }
    }

    /**
     * Clearing records reuses the timeout and delete-failure texts, and none of the clear paths
     * call setSceneNoLoad.
     */
    @Override
    public void deleteSceneRecordTimeOut() {
        if(mvpView != null){
            mvpView.showMessage(R.string.device_connect_outtime);
            mvpView.setLoadInvisible();
        }
    }

    @Override
    public void deleteSceneRecordFailed() {
        if(mvpView != null){
            mvpView.showMessage(R.string.device_delete_failure);
            mvpView.setLoadInvisible();
        }
    }

    @Override
    public void deleteSceneRecordFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.showPromptDialog(errorCode,e);
            mvpView.setLoadInvisible();
        }
    }

    /**
     * The view learns the records were cleared before setLoadInvisible runs.
     */
    @Override
    public void deleteSceneRecordSuccess() {
        if(mvpView != null){
            mvpView.deleteSceneRecordsSuccess();
            mvpView.setLoadInvisible();
        }
    }
}
