/*
 * Loads the house list and deletes houses for the house-control screen. Each request goes to
 * HouseControlOnRequestListener with a main-looper Handler and this presenter as callback.
 * deleteHouse shows loading first; getHouseList does not. Callbacks hide loading and then report
 * through HouseControlMvpView. They are ignored once onDestory has nulled the view.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.housep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.HouseControlInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.HouseControlOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.HouseControlMvpView;

import java.util.ArrayList;

public class HouseControlPresenter implements BasePresenter,HouseControlInterface.onHouseControlFinishedListener {

    private HouseControlMvpView mvpView;
    private HouseControlOnRequestListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public HouseControlPresenter(HouseControlMvpView mvpView, HouseControlOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    /**
     * Unlike deleteHouse, this does not call showLoading; its callbacks still call hideLoading.
     */
    public void getHouseList() {
        listener.getHouseList(handler,this);
    }

    /**
     * pos goes to the request listener with houseId, and onDeleteHouseSuccess forwards the
     * position it receives to the view. For example, deleteHouse("h1", 2) calls
     * listener.deleteHouse("h1", 2, handler, this).
     */
    public void deleteHouse(String houseId, int pos) {
        if(mvpView != null) {
            mvpView.showLoading();
        }
        listener.deleteHouse(houseId,pos,handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onGetHouseListTimeOut() {
        // Time-out shows the connection time-out text and then calls onGetHouseListFinished so the
        // view can end its list-loading state.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
            mvpView.onGetHouseListFinished();
        }
    }

    @Override
    public void onGetHouseListFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.get_home_list_fault);
            mvpView.onGetHouseListFinished();
        }
    }

    @Override
    public void onGetHouseListFailed(String result, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result,e);
        }
    }

    @Override
    public void onGetHouseListSuccess(ArrayList<HouseListDao.DataBean> result) {
        // onGetHouseListFinished runs before the new list is handed to the view.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.onGetHouseListFinished();
            mvpView.onGetHouseListSuccess(result);
        }
    }

    @Override
    public void onDeleteHouseTimeOut() {
        // A delete time-out and a plain delete failure both show the same delete-failure text.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_delete_failure);
        }
    }

    @Override
    public void onDeleteHouseFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_delete_failure);
        }
    }

    @Override
    public void onDeleteHouseFailed(String result, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result,e);
        }
    }

    @Override
    public void onDeleteHouseSuccess(int pos) {
        // Order: hide loading, show the success text, then let the view act on the item at pos.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.delete_success);
            mvpView.onDeleteHouseSuccess(pos);
        }
    }
}
