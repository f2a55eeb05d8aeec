/*
 * View contract extending BaseMvpView; its success callback receives a boolean isAddNew, and its
 * failure callback is overloaded with and without an Exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.housev;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface MemberSettingMvpView extends BaseMvpView {
    void onSetPermissionsSuccess(boolean isAddNew);

    void onSetPermissionsFailed(String msg);

    void onSetPermissionsFailed(String msg, Exception e);
}
