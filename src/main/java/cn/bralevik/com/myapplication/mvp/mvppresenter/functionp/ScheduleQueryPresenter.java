/*
 * Sends a schedule query to the request layer and passes its result back to the view. It keeps no
 * Handler and does not start loading itself. Each callback hides loading and hands the result or
 * error to the view's own hook; on failure it also shows a prompt dialog. onDestory clears the
 * view, so results that arrive later are ignored.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import cn.bralevik.com.myapplication.dao.ScheduleQueryDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.ScheduleQueryNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.ScheduleQueryOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.ScheduleQueryMvpView;
import cn.bralevik.com.myapplication.object.ScheduleQueryRequestDao;

public class ScheduleQueryPresenter implements BasePresenter<ScheduleQueryMvpView>, ScheduleQueryNetInterface.OnScheduleQueryFinishedListener{

    private ScheduleQueryMvpView mvpView;
    /**
     * Final, so the request target stays fixed after construction. Only the view reference is
     * cleared.
     */
    private final ScheduleQueryOnRequestListener listener;

    public ScheduleQueryPresenter(ScheduleQueryMvpView mvpView,ScheduleQueryOnRequestListener listener){
        this.mvpView = mvpView;
        this.listener = listener;
    }

    public void querySchedules(ScheduleQueryRequestDao dao){
        // This presenter is passed as the callback that receives the outcome.
        listener.querySchedules(dao,this);
    }
    @Override
    public void onDestory() {
        this.mvpView = null;
    }

    @Override
    public void onScheduleQuerySuccess(ScheduleQueryDao dao) {
        if (mvpView != null){
            mvpView.hideLoading();
            mvpView.onScheduleQuerySuccess(dao);
        }
    }

    @Override
    public void onScheduleQueryFailed(String message) {
        if (mvpView !=null){
            mvpView.hideLoading();
            // The view's failure hook runs before the dialog. Both overloads follow this order,
            // with or without an Exception.
            mvpView.onScheduleQueryFailed(message);
            mvpView.showPromptDialog(message);
        }
    }

    @Override
    public void onScheduleQueryFailed(String message, Exception e) {
        if (mvpView !=null){
            mvpView.hideLoading();
            mvpView.onScheduleQueryFailed(message,e);
            mvpView.showPromptDialog(message,e);
        }
    }
}
