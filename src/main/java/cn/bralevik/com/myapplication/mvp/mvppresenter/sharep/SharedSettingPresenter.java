/*
 * Presenter for the control authority of a shared device: it queries the current authority for a
 * user key and device, and turns it on or off, through the request listener with this presenter as
 * the result callback. Unlike the Handler-based presenters, it passes no Handler to the listener.
 * Each callback hides loading and forwards the result, or the failure message with or without an
 * exception, to the view method of the same name. Results are dropped once onDestory has nulled
 * the view.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.sharep;

import cn.bralevik.com.myapplication.activity.share.SharedSettingActivity;
import cn.bralevik.com.myapplication.dao.ControlAuthorityDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.sharei.SharedSettingInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sharenet.ShareSettingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.sharev.SharedSettingMvpView;

public class SharedSettingPresenter implements BasePresenter, SharedSettingInterface.onSharedSettingFinishedListener {

    private SharedSettingMvpView mvpView;
    private ShareSettingOnRequestListener listener;

    /**
     * Takes the concrete activity but stores it as SharedSettingMvpView, so that activity must
     * implement the interface; only interface methods are called.
     */
    public SharedSettingPresenter(SharedSettingActivity mvpView, ShareSettingOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    @Override
    public void onDestory() {
        if (mvpView != null) {
            mvpView = null;
        }
    }

    public void queryShareAuthority(String userKey, String deviceID) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.getShareAuthorityList(userKey, deviceID, this);
    }

    /**
     * enable is a boxed Boolean passed straight through, while controlAuthoritySuccess later
     * receives a primitive boolean.
     */
    public void controlAuthory(String userKey, String deviceID, Boolean enable) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        listener.controlAuthory(userKey, deviceID, enable, this);
    }

    /**
     * The enable value from the request layer is forwarded to the view unchanged.
     */
    @Override
    public void controlAuthoritySuccess(boolean enable) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.controlAuthoritySuccess(enable);
        }
    }

    @Override
    public void controlAuthorityFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.controlAuthorityFailed(msg,e);
        }
    }
    @Override
    public void controlAuthorityFailed(String msg) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.controlAuthorityFailed(msg);
        }
    }

    /**
     * The ControlAuthorityDao from the request layer reaches the view as is.
     */
    @Override
    public void queryAuthortySuccess(ControlAuthorityDao controlAuthorityDao) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.queryAuthortySuccess(controlAuthorityDao);
        }
    }

    @Override
    public void queryAuthortyFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.queryAuthortyFailed(msg,e);
        }
    }
    @Override
    public void queryAuthortyFailed(String msg) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.queryAuthortyFailed(msg);
        }
    }
}
