/*
 * Submits a batch timing edit and routes the result back to the view. batchEditTiming hands the
 * request object to the listener with this presenter as the callback. The success callback hides
 * loading and delivers the returned data, and the failure callbacks hide loading, notify the view
 * and show a prompt. onDestory nulls the view, after which every callback is ignored.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import cn.bralevik.com.myapplication.dao.BatchEditTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.BatchEditTimingNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.BatchEditTimingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.BatchEditTimingMvpView;
import cn.bralevik.com.myapplication.object.BatchEditTimingRequestDao;

public class BatchEditTimingPresenter implements BasePresenter<BatchEditTimingMvpView>, BatchEditTimingNetInterface.OnBatchEditTimingFinishedListener {

    private BatchEditTimingMvpView mvpView;
    /**
     * Final, unlike the view, because only the view is released in onDestory.
     */
    private final BatchEditTimingOnRequestListener listener;


    public BatchEditTimingPresenter(BatchEditTimingMvpView mvpView, BatchEditTimingOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    public void batchEditTiming(BatchEditTimingRequestDao requestBodyString) {
        // The argument is a request object rather than a string, whatever the parameter name says,
        // and it is passed as is.
        listener.batchEditTiming(requestBodyString, this);
    }


    @Override
    public void onDestory() {
        mvpView = null;

    }

    @Override
    public void onBatchEditTimingSuccess(BatchEditTimingDao batchEditTimingDao) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.onBatchEditTimingSuccess(batchEditTimingDao);
        }
    }

    @Override
    public void onBatchEditTimingFailed(String msg) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.onBatchEditTimingFailed(msg);
            mvpView.showPromptDialog(msg);
        }
    }

    @Override
    public void onBatchEditTimingFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.onBatchEditTimingFailed(msg, e);
            mvpView.showPromptDialog(msg, e);
        }
    }
}
