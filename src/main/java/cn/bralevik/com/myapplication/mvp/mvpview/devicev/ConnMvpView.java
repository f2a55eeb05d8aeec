/*
 * View contract extending BaseMvpView with two parameterless callbacks, noConn and setConn.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.devicev;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface ConnMvpView extends BaseMvpView {
    void noConn();
    void setConn();
}
