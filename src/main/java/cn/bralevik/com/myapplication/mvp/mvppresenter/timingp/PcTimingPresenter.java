/*
 * Fetches a page of PC schedule entries for a house through the request listener and routes the
 * outcome to the view. Success passes the list on. Each failure callback first notifies the view's
 * failure hook, then shows a prompt dialog, with or without an exception. onDestory nulls the view
 * so later results are ignored.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.timingp;

import cn.bralevik.com.myapplication.dao.PcTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.timingi.PcTimingInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet.PcTimingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.timingv.PcTimingMvpView;

import java.util.List;

public class PcTimingPresenter implements BasePresenter, PcTimingInterface.onPcTimingFinishedListener{
    private PcTimingMvpView mvpView;

    private PcTimingOnRequestListener listener;

    public PcTimingPresenter(PcTimingMvpView mvpView, PcTimingOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    /**
     * No loading indicator is shown here, though every callback below calls hideLoading.
     */
    public void getPcTimingData(String houseID,int start,int pageSize) {
        listener.getPcTimingData(houseID,start,pageSize,this);
    }

    @Override
    public void onDestory() {
        mvpView=null;
    }

    @Override
    public void getPcTimingDataSuccess(List<PcTimingDao.PcTimingData.PcTimingDatas> list) {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.onGetPcTimingSuccess(list);
        }
    }

    @Override
    public void getPcTimingDataFailed(String message, Exception e) {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.onGetPcTimingFailed(message,e);
            mvpView.showPromptDialog(message,e);
        }
    }

    /**
     * Used when the failure carries only text; the view gets the same string in its hook and in
     * the dialog.
     */
    @Override
    public void getPcTimingDataFailed(String enavleFailed) {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.onGetPcTimingFailed(enavleFailed);
            mvpView.showPromptDialog(enavleFailed);
        }
    }
}
