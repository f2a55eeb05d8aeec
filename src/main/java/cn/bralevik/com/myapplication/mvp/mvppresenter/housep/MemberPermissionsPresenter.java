/*
 * Loads the member permission list for a house and relays the outcome to a PermissionsMvpView. A
 * request first shows the loading indicator. It then hands the house id, a Handler bound to the
 * main looper and this presenter to the request listener. The listener reports back through the
 * three callbacks, each of which hides loading and forwards either the list or the failure
 * details. onDestory clears the view, so callbacks that arrive later do nothing.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.housep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.dao.MemberPermissionsDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.PermissionsInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.PermissionsOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.PermissionsMvpView;

import java.util.ArrayList;

public class MemberPermissionsPresenter implements BasePresenter, PermissionsInterface.onPermissionsFinishedListener {

    private PermissionsMvpView mvpView;
    private Handler handler;
    private PermissionsOnRequestListener listener;

    public MemberPermissionsPresenter(PermissionsMvpView mvpView, PermissionsOnRequestListener listener) {
        // The Handler is created on the main looper, so the request listener receives one tied to
        // the UI thread with every call.
        handler = new Handler(Looper.getMainLooper());
        this.mvpView = mvpView;
        this.listener = listener;
    }

    public void getPermissionsData(String houseId) {
        if (mvpView!=null) {
            mvpView.showLoading();
        }
        listener.getPermissionsData(houseId,handler,this);
    }

    @Override
    public void onDestory() {
        mvpView =null;
    }

    @Override
    public void getPermissionsFailed(String message, Exception e) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.onLoadPermissionsDataFailed(message,e);
        }
    }

    @Override
    public void getPermissionsFailed(String message) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.onLoadPermissionsDataFailed(message);
        }
    }

    @Override
    public void getPermissionsSuccess(ArrayList<MemberPermissionsDao.DataBean> mpd) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.onLoadPermissionsDataSuccess(mpd);
        }
    }
}
