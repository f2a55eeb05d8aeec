/*
 * Backs the admin house-management screen by requesting the admin's house list and moving devices
 * to a house. Each call goes to HomeByAdminOnRequestListener with a main-looper Handler and this
 * presenter as callback. Every callback hides loading on HomeByAdminMvpView and then passes on the
 * list, a success signal or the failure text. Callbacks do nothing once onDestory has cleared the
 * view. Neither public method calls showLoading, although every callback calls hideLoading.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.housep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.HomeByAdminInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.HomeByAdminOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.HomeByAdminMvpView;

import java.util.ArrayList;

/**
 *
 * 房屋管理界面
 */

public class HomeByAdminPresenter implements BasePresenter, HomeByAdminInterface.onHomeByAdminFinishedListener {

    /**
     * Initialized at the declaration, so it is bound to the main looper no matter which thread
     * constructs the presenter.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private HomeByAdminMvpView mvpView;
    private HomeByAdminOnRequestListener listener;

    public HomeByAdminPresenter(HomeByAdminMvpView mvpView, HomeByAdminOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    public void getAdminHouseList() {
        listener.getAdminHouseList(handler,this);
    }

    /**
     * houseId and deviceIds are passed through unchanged as single strings; the result comes back
     * through the onDeviceMoveBySelf callbacks.
     */
    public void transferDeviced(String houseId, String deviceIds) {
        listener.transferDevice(houseId,deviceIds,handler,this);
    }

    @Override
    public void onDestory() {
        this.mvpView = null;
    }


    @Override
    public void onGetAdminHouseListFailed(String result, Exception e) {
        // Two failure overloads: with an exception the prompt dialog gets both values, without one
        // it gets only the text.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result,e);
        }
    }

    @Override
    public void onGetAdminHouseListFailed(String result) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result);
        }
    }

    @Override
    public void onGetAdminHouseListSuccess(ArrayList<HouseListDao.DataBean> resut) {
        if(mvpView != null) {
            mvpView.hideLoading();
            // The received list is handed to the view as given, after loading is hidden.
            mvpView.onGetAdminHouseListSuccess(resut);
        }
    }

    @Override
    public void onDeviceMoveBySelfSuccess() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.onMoveDeviceBySelfSuccess();
        }
    }

    @Override
    public void onDeviceMoveBySelfFailed(String result) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result);
        }
    }

    @Override
    public void onDeviceMoveBySelfFailed(String result, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result,e);
        }
    }

    @Override
    public void onGetHouseListBySelfFinished() {
        // Hides loading before telling the view the self house-list request has finished.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.onGetHouseListBySelfFinished();
        }
    }
}
