/*
 * Serves three early-warning queries for one controller: a paged info list, type statistics
 * together with a system status, and the same statistics for a bar graph. Each request method
 * hands its arguments to one shared request listener with this presenter as the callback. Each
 * result comes back through a matching success or failure override. Every callback hides loading
 * first and does nothing after onDestory has nulled the view. Only list failures also call a view
 * failure hook; the statistics failures just show a prompt dialog.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import cn.bralevik.com.myapplication.dao.EarlyWarningsDao;
import cn.bralevik.com.myapplication.dao.WarningStatisticsDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.EarlyWaringNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.EarlyWarningOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.EarlyWarningMvpView;

import java.util.List;

public class EarlyWarningPresenter implements BasePresenter, EarlyWaringNetInterface.onEarlyWaringNetFinishedListener {

    private EarlyWarningMvpView mvpView;
    private EarlyWarningOnRequestListener listener;


    public EarlyWarningPresenter(EarlyWarningMvpView mvpView, EarlyWarningOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    public void getEarlyWaringsInfoList(String controllerID, int page, int limit) {
        // page and limit go through unchanged, with no range check here.
        listener.getEarlyWaringsInfoList(controllerID, page, limit, this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void getEarlyWaringsInfoListSuccess(EarlyWarningsDao earlyWarningsDao) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.getEarlyWaringsInfoListSuccess(earlyWarningsDao);
        }
    }

    @Override
    public void getEarlyWaringsInfoListFailed(String msg) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.getEarlyWaringsInfoListFailed(msg);
            // The view's failure hook runs before the prompt dialog, and both get the same
            // message.
            mvpView.showPromptDialog(msg);
        }
    }

    @Override
    public void getEarlyWaringsInfoListFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.getEarlyWaringsInfoListFailed(msg, e);
            mvpView.showPromptDialog(msg, e);
        }
    }

    @Override
    public void getEarlyWaringsTypeDataSuccess(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> earlyWaringsTypeDataList, String sysStatus) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.getEarlyWaringsTypeDataSuccess(earlyWaringsTypeDataList, sysStatus);
        }
    }

    @Override
    public void getEarlyWaringsTypeDataFailed(String msg) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg);
        }
    }

    @Override
    public void getEarlyWaringsTypeDataFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg, e);
        }
    }

    @Override
    public void getEarlyWaringsTypeDataByBarGraphSuccess(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> earlyWaringsTypeDataList) {
        if (mvpView != null) {
            mvpView.hideLoading();
            // Carries the same element type as the type data success, but without a status value.
            mvpView.getEarlyWaringsTypeDataByBarGraphSuccess(earlyWaringsTypeDataList);
        }
    }

    @Override
    public void getEarlyWaringsTypeDataByBarGraphFailed(String msg) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg);
        }
    }

    @Override
    public void getEarlyWaringsTypeDataByBarGraphFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg, e);
        }
    }

    /**
     * Results come back through getEarlyWaringsTypeDataSuccess or one of its two failure
     * overloads.
     */
    public void getEarlyWaringsTypeData(String controllerID) {
        listener.getEarlyWaringsTypeData(controllerID, this);
    }

    /**
     * Results come back through the ByBarGraph callbacks. These are kept apart from the plain type
     * data ones even though both carry the same element type.
     */
    public void getEarlyWaringsTypeDataByBarGraph(String controllerID) {
        listener.getEarlyWaringsTypeDataByBarGraph(controllerID, this);
    }
}
