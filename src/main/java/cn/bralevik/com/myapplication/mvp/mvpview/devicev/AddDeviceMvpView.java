/*
 * View contract extending BaseMvpView; its callbacks take no arguments except setVerifySuccess and
 * showOtherName, which each receive an otherName string.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.devicev;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface AddDeviceMvpView extends BaseMvpView  {
    void setDeviceResult();
    void sendBroadcastForAdd();
    void setHomeResult();
    void setVerifySuccess(String otherName);
    void showOtherName(String otherName);
}
