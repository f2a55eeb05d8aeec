/*
 * Loads a paged list of schedules for a house and toggles a schedule's enabled flag, forwarding
 * both requests to the request listener with this presenter as the result target. Unlike the
 * request methods in AddTimingPresenter and TimingPresenter, none shows a loading indicator or
 * passes a Handler, though the callbacks still call hideLoading. Results reach the view only while
 * it is attached, because onDestory nulls it.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.timingp;

import cn.bralevik.com.myapplication.dao.PcTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.timingi.NewTimingInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet.NewTimingRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.timingv.NewTimingMvpView;

import java.util.List;

public class NewTimingPresenter implements BasePresenter, NewTimingInterface.onNewTimingFinishedListener{

    private NewTimingMvpView mvpView;

    private NewTimingRequestListener listener;

    public NewTimingPresenter(NewTimingMvpView newTimingMvpView,NewTimingRequestListener listener) {
        mvpView=newTimingMvpView;
        this.listener=listener;
    }

    /**
     * start and pageSize are passed through unchanged; this presenter does no paging of its own.
     */
    public void getNewTimingList(String houseID,int start,int pageSize) {
        listener.getNewTimingList(houseID,start,pageSize,this);
    }

    @Override
    public void onDestory() {
        mvpView=null;
    }

    @Override
    public void getNewTimingListSuccess(List<PcTimingDao.PcTimingData.PcTimingDatas> list) {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.getNewTimingList(list);
        }
    }

    /**
     * The failure is reported twice, in this order: first to the view's list-failure hook, then as
     * a prompt dialog with the exception.
     */
    @Override
    public void getNewTimingListFailed(String message, Exception e) {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.getNewTimingListFailed(message,e);
            mvpView.showPromptDialog(message,e);
        }
    }

    /**
     * Same two-step report for failures that carry only a message and no exception.
     */
    @Override
    public void getNewTimingListFailed(String message) {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.getNewTimingListFailed(message);
            mvpView.showPromptDialog(message);
        }
    }

    /**
     * Passes the whole list, the index of the row to change and the new flag. The outcome comes
     * back through enableTimingSuccess or one of the enableTimingFailed overloads.
     */
    public void updateScheduleID(List<PcTimingDao.PcTimingData.PcTimingDatas> datas,int position,boolean enable) {
        listener.updateScheduleID(datas,position,enable,this);
    }

    /**
     * Hands the list it receives to the view so the toggled row can be redrawn.
     */
    public void enableTimingSuccess(List<PcTimingDao.PcTimingData.PcTimingDatas> datas) {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.enableTimingSuccess(datas);
        }
    }

    public void enableTimingFailed(String msg) {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg);
        }
    }

    public void enableTimingFailed(String msg, Exception e) {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg,e);
        }
    }
}
