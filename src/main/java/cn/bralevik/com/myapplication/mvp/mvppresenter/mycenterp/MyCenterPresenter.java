/*
 * Changes the avatar in two network steps through the injected request listener: getUrl turns a
 * local path into an image URL, and uploadUrl sends that URL to the cloud platform. Each step has
 * timeout, plain-failure and error-code callbacks that hide loading and show a message or dialog.
 * getUrl shows the loading indicator, and a successful first step hands the URL to the view's
 * upLoadHeadImage without hiding it, so it stays until an upload callback or onLoadDefault hides
 * it. onDestory nulls the view so later callbacks are ignored.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.mycenterp;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri.MyCenterInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet.MyCenterOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.mycenterv.MyCenterMvpView;

/**
 * 功能:个人中心主页交互类
 */
public class MyCenterPresenter implements BasePresenter,MyCenterInterface.OnMyCenterFinishedListener {
    private MyCenterMvpView mvpView;
    private MyCenterOnRequestListener listener;
    private Handler handler;

    public MyCenterPresenter(MyCenterMvpView mvpView,MyCenterOnRequestListener listener){
        this.mvpView = mvpView;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    //获取图像地址
    public void getUrl(String path){
        if(mvpView != null){
            mvpView.showLoading();
        }
        // The presenter passes itself as the callback, plus the main-thread Handler; the request
        // goes out even when no view is attached.
        listener.getUrl(path,handler,this);
    }

    //上传路径至云平台
    public void uploadUrl(String imageUrl){
        // Shows no indicator of its own; every onUpLoadUrl callback still calls hideLoading.
        listener.upLoadUrl(imageUrl,handler,this);
    }



    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onGetUrlTimeOut() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void onGetUrlFailed() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.lock_line_fault);
        }
    }

    @Override
    public void onGetUrlFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode,e);
        }
    }

    @Override
    public void onGetUrlSuccess(String imageUrl) {
        if(mvpView != null){
            mvpView.upLoadHeadImage(imageUrl);
        }
    }

    @Override
    public void onUpLoadUrlTimeOut() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void onUpLoadUrlFailed() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.lock_line_fault);
        }
    }

    @Override
    public void onUpLoadUrlFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode,e);
        }
    }

    /**
     * loadNewImage receives the returned URL before updateImage runs.
     */
    @Override
    public void onUpLoadUrlSuccess(String imageUrl) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.loadNewImage(imageUrl);
            mvpView.updateImage();
        }
    }

    @Override
    public void onLoadDefault() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.loadDefaultImage();
        }
    }
}
