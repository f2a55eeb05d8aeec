/*
 * Outcome callbacks for sharing with a username, single or batch, plus registration and failure
 * signals.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.sharev;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface ShareUsernameMvpview extends BaseMvpView {

    void onRegister();

    void onFailedResult();

    void onShareSuccess();

    void onBatchShareSuccess();
}
