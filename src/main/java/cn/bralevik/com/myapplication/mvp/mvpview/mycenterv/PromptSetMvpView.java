/*
 * Paired success and failure callbacks for reading a prompt status with its value, and for
 * switching that status.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.mycenterv;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface PromptSetMvpView extends BaseMvpView{

    void getPromptStatusSuccess(int status, String value);
    void getPromptStatusFailed();

    void setSwitchPromptSuccess(int status);
    void setSwitchPromptFailed();
}
