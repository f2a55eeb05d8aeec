/*
 * View contract extending BaseMvpView with a single parameterless finishAct callback.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.devicev;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface AllocationAddressMvpView extends BaseMvpView {
    void finishAct();
}
