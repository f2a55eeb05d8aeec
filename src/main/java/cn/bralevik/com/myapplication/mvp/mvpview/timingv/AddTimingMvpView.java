/*
 * Tells the view that adding or updating a timing succeeded.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.timingv;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface AddTimingMvpView extends BaseMvpView {

    void onAddTimingSuccess();
    void onUpdateTimingSuccess();
}
