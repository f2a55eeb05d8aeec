/*
 * Drives the login screen by turning view requests into calls on the request layer and its answers
 * into view updates. Each request method usually shows the loading indicator first, then passes
 * its arguments, a main-looper Handler and this presenter to the request layer. That layer reports
 * back through the OnLoginFinishedListener callbacks, and each callback hides loading and shows a
 * message, a dialog or a new screen. The only state that changes is the view reference: onDestory
 * clears it, so any callback that arrives later does nothing. A registration check can end in
 * onRegister, which goes straight on to toLogin.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.LoginNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.LoginOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.LoginMvpView;

public class LoginPresenter implements BasePresenter, LoginNetInterface.OnLoginFinishedListener {
    /**
     * Set to null by onDestory. Every callback checks it first, so a result that arrives after the
     * screen is gone is dropped.
     */
    private LoginMvpView loginMvpView;
    private LoginOnRequestListener onRequestListener;

    /**
     * Bound to the main Looper, so any work the request layer posts through it runs on the UI
     * thread, where view calls are allowed.
     */
    private Handler mHandler;

    public LoginPresenter(LoginMvpView loginMvpView, LoginOnRequestListener onRequestListener) {
        this.loginMvpView = loginMvpView;
        this.onRequestListener = onRequestListener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * This overload also forwards a type. Both overloads show loading before the request and leave
     * hiding it to a later callback.
     */
    public void checkIsRegister(String usernmae, String password, String type, int pwdDaysLeftToExpire){
        if (loginMvpView != null){
            loginMvpView.showLoading();
        }
        onRequestListener.isRegister(usernmae,password,mHandler,type,pwdDaysLeftToExpire,this);
    }


    public void checkIsRegister(String usernmae, String password, int pwdDaysLeftToExpire){
        if (loginMvpView != null){
            loginMvpView.showLoading();
        }
        onRequestListener.isRegister(usernmae,password,mHandler,pwdDaysLeftToExpire,this);
    }
    /**
     * Unlike the other requests, this one passes no Handler to the request layer.
     */
    public void getStatusSetting(String dataMessage){
        if (loginMvpView != null)
        {
            loginMvpView.showLoading();
        }
        onRequestListener.getStatusSetting(dataMessage,this);
    }
    /**
     * 去登录
     * @param usernmae
     * @param pwd
     */
    public void toLogin(String usernmae, String pwd ,String type,String codeString,int  pwdDaysLeftToExpire){
        // Does not show loading itself. It is reached from the view, or from onRegister after a
        // registration check.
        onRequestListener.login(usernmae,pwd,mHandler,type,codeString,pwdDaysLeftToExpire,this);
    }

    @Override
    public void onUsernameError() {
        if (loginMvpView != null){
            loginMvpView.setUsernameError();
            loginMvpView.hideLoading();
        }
    }

    @Override
    public void onPasswordError() {
        if (loginMvpView != null){
            loginMvpView.setPasswordError();
            loginMvpView.hideLoading();
        }
    }

    @Override
    public void onSuccess(String extraInfo) {
        if (loginMvpView != null){
            loginMvpView.hideLoading();
            loginMvpView.navigateToHome(extraInfo);
        }
    }

    @Override
    public void onTimeOut(String exception) {
        if (loginMvpView != null){
            loginMvpView.hideLoading();
            loginMvpView.showToastMessage(exception);
        }
    }

    @Override
    public void onLoginFailed(String errorMsg, Exception e) {
        if (loginMvpView != null){
            loginMvpView.hideLoading();
            loginMvpView.showPromptDialog(errorMsg, e);
        }
    }


    @Override
    public void onNoRegister() {
        if (loginMvpView != null){
            loginMvpView.hideLoading();
            loginMvpView.showMessage(R.string.username_is_not_exist);
        }
    }

    @Override
    public void onIsRegister(String errorMsg, Exception e) {
        if (loginMvpView != null)
        {
            loginMvpView.hideLoading();
            loginMvpView.showPromptDialog(errorMsg,e);
        }
    }

    @Override
    public void accountError() {
        if (loginMvpView != null){
            loginMvpView.hideLoading();
            loginMvpView.showMessage(R.string.username_not_match_psd);
            // After the mismatch message it asks for a captcha at once, with empty username and
            // password. This shows loading again until a later callback hides it.
            fetchCaptchaForLogin("", "");
        }
    }

    @Override
    public void goRegister() {
        // Only navigates. The loading state is left unchanged.
        if (loginMvpView != null){
            loginMvpView.navigeToRegister();
        }
    }

    @Override
    public void resetPwd() {
        if (loginMvpView != null){
            loginMvpView.navigeToSetPwd();
        }
    }
    @Override
    public void netError() {
        if (loginMvpView != null)
        {
            loginMvpView.hideLoading();
            loginMvpView.showMessage(R.string.adddevice_check_net);
        }
    }

    @Override
    public void onRegister(String username,String password,String userID,String token,int loginType) {
        // Passes the five values in order to toLogin's username, pwd, type, codeString and
        // pwdDaysLeftToExpire.
        toLogin(username,password,userID,token,loginType);
    }


    @Override
    public void onDestory() {
        loginMvpView = null;
    }

    /**
     * Both failure overloads hide loading, show the prompt dialog and then call the view's
     * getStatusSettingFailed. They differ only in whether an Exception is passed along.
     */
    public void getStatusSettingFailed(String message, Exception e) {
        if (loginMvpView != null){
            loginMvpView.hideLoading();
            loginMvpView.showPromptDialog(message,e);
            loginMvpView.getStatusSettingFailed();
        }
    }

    public void getStatusSettingFailed(String message) {
        if (loginMvpView != null){
            loginMvpView.hideLoading();
            loginMvpView.showPromptDialog(message);
            loginMvpView.getStatusSettingFailed();
        }
    }

    public void getStatusSettingSuccess(String dataFlg) {
        if (loginMvpView != null){
            loginMvpView.hideLoading();
            loginMvpView.toMainActivity(dataFlg);
        }
    }


    @Override
    public void onCaptchaReceived(String captchaUrl,String ticketValue,String userName,String password) {
        if(loginMvpView != null){
            loginMvpView.hideLoading();
            // The username and password are passed back unchanged, together with the captcha URL
            // and ticket.
            loginMvpView.showCaptchaDialog(captchaUrl, ticketValue,userName,password);
        }
    }

    public void fetchCaptchaForLogin(String userName, String password){
        if (loginMvpView != null){
            loginMvpView.showLoading();
        }
        // Loading stays visible until onCaptchaReceived or another callback hides it.
        onRequestListener.getCaptcha(mHandler,userName,password,this);
    }

    public void loginWithCaptcha(String username, String password, String captchaCode,String captchaKey){
        if(loginMvpView != null){
            loginMvpView.showLoading();
        }
        // The typed code and its key go to the request layer together with the credentials and the
        // main-looper Handler.
        onRequestListener.loginWithCaptcha(username,password,captchaCode,captchaKey,mHandler,501,this);
    }
}
