/*
 * View contract extending BaseMvpView with a parameterless success callback and a failure callback
 * overloaded with and without an Exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface AddSmsNoticeMvpView extends BaseMvpView {
    void addSmsNoticeSuccess();

    void addSmsNoticeFailed(String msg);

    void addSmsNoticeFailed(String msg, Exception e);
}
