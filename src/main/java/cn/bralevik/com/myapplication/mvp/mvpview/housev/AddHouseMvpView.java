/*
 * View contract extending BaseMvpView with two parameterless callbacks, sendAddHouseSuccessBor and
 * setEditHouseSuccess.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.housev;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface AddHouseMvpView extends BaseMvpView  {
    void sendAddHouseSuccessBor();
    void setEditHouseSuccess();
}
