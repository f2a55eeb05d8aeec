/*
 * Fetches run-report data through the injected request listener, passing itself as the callback,
 * and forwards the result to the view. On success the view receives the RunReportDao.RunReportData
 * object. Both failure overloads first show a prompt dialog for the error code, with the exception
 * when one is given, and then call getRunReportDataFailed. Each callback hides loading first and
 * does nothing when no view is set.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.mycenterp;

import cn.bralevik.com.myapplication.dao.RunReportDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri.RunReportInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet.RunReportOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.mycenterv.RunReportMvpView;

public class RunReportPresenter implements BasePresenter,RunReportInterface.onRunReportFinishedListener{
    private RunReportMvpView mvpView;
    private RunReportOnRequestListener listener;

    public RunReportPresenter(RunReportMvpView mvpView,RunReportOnRequestListener listener){
        this.mvpView = mvpView;
        this.listener = listener;
    }

    //获取运行报告数据
    public void getRunReportData(){
        // No Handler is passed; only the callback goes to the listener.
        listener.getRunReportData(this);
    }
    @Override
    public void getRunReportDataSuccess(RunReportDao.RunReportData reportDao) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.getRunReportDataSuccess(reportDao);
        }
    }

    @Override
    public void getRunReportDataFailed(String errorCode) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode);
            mvpView.getRunReportDataFailed();
        }
    }

    @Override
    public void getRunReportDataFailed(String errorCode, Exception e) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorCode,e);
            mvpView.getRunReportDataFailed();
        }
    }

    //销毁
    @Override
    public void onDestory() {

    }
}
