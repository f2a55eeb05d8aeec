/*
 * View contract extending BaseMvpView; showCaptchaDialog receives url, phone, key and uuid
 * strings, navigateToHome and toMainActivity each receive a userName, and the remaining five
 * callbacks take no arguments.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface LoginMvpView extends BaseMvpView {
    void setPasswordError();
    void setUsernameError();
    void showCaptchaDialog(String url, String phone, String key, String uuid);
    void navigeToRegister();
    void navigeToSetPwd();
    void navigateToHome(String userName);
    void toMainActivity(String userName);
    void getStatusSettingFailed();
}
