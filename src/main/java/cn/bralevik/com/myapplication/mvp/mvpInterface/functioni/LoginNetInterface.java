/*
 * Contract for the login flows: password login, captcha request, captcha login and two
 * registration checks, all reporting to one OnLoginFinishedListener. The listener mixes outcomes
 * (a token on success, username, password and account errors, network errors, timeouts) with
 * navigation prompts such as goRegister, resetPwd and onNoRegister. Any implementer must therefore
 * handle every branch, even for a call that uses only a few of them.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import android.os.Handler;

public interface LoginNetInterface {

    /**
     * On success the listener receives a token String through onSuccess; the Handler is passed
     * through for the implementation's use.
     */
    void login(final String username, final String psw, final Handler handler, final String cid, final String cudi, int role, final OnLoginFinishedListener onLoginFinishedListener);

    interface OnLoginFinishedListener {
        void onSuccess(String token);

        /**
         * Receives username, phone, validcode and a message together, so the next step can log in
         * with the captcha without asking for them again.
         */
        void onCaptchaReceived(String username, String phone, String validcode, String msg);

        void onRegister(String username, String phone, String psw, String zone, int code);

        void goRegister();

        void onLoginFailed(String msg, Exception e);

        void onUsernameError();

        void onPasswordError();

        void accountError();

        void netError();

        void onIsRegister(String username, Exception e);

        void onTimeOut(String msg);


        void resetPwd();

        void onNoRegister();
    }

    void loginWithCaptcha(String username, String zone, String validcode, final String phone, final Handler handler, int code, OnLoginFinishedListener listener);

    void getCaptcha(final Handler handler, final String username, final String zone, OnLoginFinishedListener onLoginFinishedListener);

    void isRegister(final String username, final String zone, final Handler handler, int code, OnLoginFinishedListener listener);

    /**
     * Overload of isRegister that adds phone and takes zone after the Handler; Java picks the
     * overload by argument count and types.
     */
    void isRegister(final String username, final String phone, final Handler handler, String zone, int code, OnLoginFinishedListener listener);
}
