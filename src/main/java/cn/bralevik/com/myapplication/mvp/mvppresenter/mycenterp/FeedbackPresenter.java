/*
 * Sends feedback text through the injected request listener and turns each outcome into view
 * updates. A loading indicator is shown first, then hidden again with a message, an error dialog,
 * or a success message followed by finishAct. The presenter itself is the completion callback
 * given to the listener, along with a Handler bound to the main thread's Looper. After onDestory
 * the view field is null, so each callback's null check drops late results instead of touching a
 * released view.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.mycenterp;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri.FeedbackInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet.FeedbackOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.mycenterv.FeedbackMvpView;

/**
 * 功能:意见反馈后台
 */
public class FeedbackPresenter implements BasePresenter,FeedbackInterface.OnFeedbackFinishedListener {
    private FeedbackMvpView mvpView;
    private FeedbackOnRequestListener listener;
    private Handler handler;

    public FeedbackPresenter(FeedbackMvpView mvpView,FeedbackOnRequestListener listener){
        this.mvpView = mvpView;
        this.listener = listener;
        // Created once and handed to the listener with each request.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void sendFeedback(String advice){
        if(mvpView != null){
            mvpView.showLoading();
        }
        // The null check above guards only the indicator; the request is sent even when no view is
        // attached.
        listener.sendFeedback(advice,handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onFeedbackTimeOut() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.service_exception);
        }
    }

    @Override
    public void onFeedbackFailed() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.submit_failure);
        }
    }

    @Override
    public void onFeedbackFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode,e);
        }
    }

    @Override
    public void onFeedbackSuccess() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.submit_success);
            mvpView.finishAct();
        }
    }
}
