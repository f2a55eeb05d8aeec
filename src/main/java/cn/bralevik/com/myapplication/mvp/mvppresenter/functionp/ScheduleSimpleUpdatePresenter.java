/*
 * Sends a simple schedule update to the request layer and passes its outcome back to the view. It
 * holds no Handler and does not show loading, yet each callback calls hideLoading before
 * forwarding the result. Failures also show a prompt dialog after the view's failure hook has run.
 * onDestory clears the view, so results that arrive later are ignored.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import cn.bralevik.com.myapplication.dao.ScheduleSimpleUpdateDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.ScheduleSimpleUpdateNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.ScheduleSimpleUpdateOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.ScheduleSimpleUpdateMvpView;
import cn.bralevik.com.myapplication.object.ScheduleSimpleUpdateRequestDao;

public class ScheduleSimpleUpdatePresenter implements BasePresenter<ScheduleSimpleUpdateMvpView>, ScheduleSimpleUpdateNetInterface.OnScheduleSimpleUpdateFinishedListener{
    /**
     * Written before the field declarations. Java does not depend on declaration order here, so
     * both fields are set when the constructor returns.
     */
    public ScheduleSimpleUpdatePresenter(ScheduleSimpleUpdateMvpView mvpView,ScheduleSimpleUpdateOnRequestListener listener){
        this.mvpView = mvpView;
        this.listener = listener;
    }
    private ScheduleSimpleUpdateMvpView mvpView;
    /**
     * Final, so the request target never changes. Only the view reference is cleared by onDestory.
     */
    private final ScheduleSimpleUpdateOnRequestListener listener;

    public void simpleUpdateSchedules(ScheduleSimpleUpdateRequestDao dao){
        // This presenter is passed as the callback that receives the outcome.
        listener.simpleUpdateSchedules(dao,this);
    }
    @Override
    public void onDestory() {
        this.mvpView = null;
    }

    @Override
    public void onScheduleSimpleUpdateSuccess(ScheduleSimpleUpdateDao dao) {
        if (mvpView != null){
            mvpView.hideLoading();
            mvpView.onScheduleSimpleUpdateSuccess(dao);
        }
    }

    @Override
    public void onScheduleSimpleUpdateFailed(String message) {
        if (mvpView !=null){
            mvpView.hideLoading();
            // The view's failure hook runs before the dialog. The overload that takes an Exception
            // keeps the same order.
            mvpView.onScheduleSimpleUpdateFailed(message);
            mvpView.showPromptDialog(message);
        }
    }

    @Override
    public void onScheduleSimpleUpdateFailed(String message, Exception e) {
        if (mvpView !=null){
            mvpView.hideLoading();
            mvpView.onScheduleSimpleUpdateFailed(message,e);
            mvpView.showPromptDialog(message,e);
        }
    }
}
