/*
 * Sends a change to one member's permissions in a house and reports the result to a
 * MemberSettingMvpView. setMemberPermissions shows loading and passes the house id, user id, the
 * isScene flag, a main-looper Handler and this presenter to the request listener. The listener
 * answers through the success callback or one of the two failure callbacks. The success path
 * passes the isScene value it receives back to the view.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.housep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.MemberSettingInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.MemberSettingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.MemberSettingMvpView;

public class MemberSettingPresenter implements BasePresenter, MemberSettingInterface.onMemberSettingFinishedListener {

    private MemberSettingMvpView mvpView;
    private Handler handler;
    private MemberSettingOnRequestListener listener;

    public MemberSettingPresenter(MemberSettingMvpView mvpView, MemberSettingOnRequestListener listener) {
        handler = new Handler(Looper.getMainLooper());
        this.mvpView = mvpView;
        this.listener = listener;
    }

    public void setMemberPermissions(String houseId, String userId, boolean isScene) {
        if (mvpView!=null) {
            mvpView.showLoading();
        }
        listener.setMemberPermissions(houseId,userId,isScene,handler,this);
    }

    @Override
    public void onDestory() {
        // Only the view reference is dropped, and the listener and handler are kept. A request
        // already in flight still calls back here, and the null check in every callback turns that
        // into a no-op.
        mvpView = null;
    }

    @Override
    public void setMemberPermissionsFailed(String message, Exception e) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.onSetPermissionsFailed(message,e);
        }
    }

    @Override
    public void setMemberPermissionsFailed(String message) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.onSetPermissionsFailed(message);
        }
    }

    @Override
    public void setMemberPermissionsSuccess(boolean isScene) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.onSetPermissionsSuccess(isScene);
        }
    }
}
