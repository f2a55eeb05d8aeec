/*
 * View contract extending BaseMvpView; its success callback receives an int position and its
 * failure callback receives nothing.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface EarlyWarningDetailMvpView extends BaseMvpView  {
    void detalWithEarlyWaringSuccess(int position);
    void detalWithEarlyWaringFailed();
}
