/*
 * Handles moving devices or a house, with each request keyed by a phone number. Four request
 * methods each pass their arguments, a main-looper Handler and this presenter to the request
 * listener: a registration check, a device move, a house-list fetch and a house move. The listener
 * answers through the matching callbacks. Every request except the registration check shows
 * loading first, and the failure callbacks and most success callbacks hide it again before
 * updating the view. After onDestory clears the view reference, all callbacks do nothing.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.devicep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.DeviceMoveInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.DeviceMoveOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.DeviceMoveMvpView;

import java.util.ArrayList;

public class DeviceMovePresenter implements BasePresenter, DeviceMoveInterface.OnDeviceMoveFinishedListener {

    private DeviceMoveMvpView mvpView;
    private DeviceMoveOnRequestListener listener;

    private Handler handler;

    public DeviceMovePresenter(DeviceMoveMvpView deviceMoveMvpView, DeviceMoveOnRequestListener listener) {
        mvpView = deviceMoveMvpView;
        this.listener = listener;

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * No loading state here. The two registration callbacks also leave it alone and only forward
     * the yes/no answer to the view.
     */
    public void ensureIsRegister(final String phone) {
        listener.onIsRegister(phone, handler, this);
    }

    public void moveDevice(String phone, ArrayList<String> deviceIDs, String houseId) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        // deviceIDs is handed over as is, with no null or empty check. The request is sent even if
        // the view is already null.
        listener.onDeviceMove(phone,deviceIDs, houseId,handler, this);
    }

    public void getHouseList(String phone) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.onGetHouseList(phone, handler, this);
    }

    public void moveHouse(String phone, String houseID) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.onHouseMove(phone, houseID,handler, this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onTimeOut() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void isRegistered() {
        if (mvpView != null) {
            mvpView.isRegistered();
        }
    }

    @Override
    public void noRegistered() {
        if (mvpView != null) {
            mvpView.noRegistered();
        }
    }

    @Override
    public void onDeviceMoveFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_move_failed);
        }
    }

    @Override
    public void onDeviceMoveFailed(String message, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message, e);
        }
    }

    @Override
    public void isRegisteredError(String message, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message, e);
        }
    }

    @Override
    public void onDeviceMoveSuccess() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_move_success);
            mvpView.finishAct();
        }
    }

    @Override
    public void onDeviceIsShared() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showDialog();
        }
    }

    @Override
    public void onGetHouseListFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_move_failed);
        }
    }

    @Override
    public void onGetHouseListFailed(String message, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message, e);
        }
    }

    @Override
    public void onGetHouseListSuccess(ArrayList<HouseListDao.DataBean> list) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.getHouseListSuccess(list);
        }
    }

    @Override
    public void onHouseMoveFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.项目迁移失败);
        }
    }

    @Override
    public void onHouseMoveFailed(String message, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message, e);
        }
    }

    @Override
    public void onHouseMoveSuccess() {
        if (mvpView != null) {
            mvpView.houseMoveSuccess();
        }
    }
}
