/*
 * Contract for registering with a password and captcha, and for checking whether a username is
 * already registered; both calls report to one OnRegisterFinishedListener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import android.os.Handler;

public interface RegisterInterface {

    interface OnRegisterFinishedListener {
        void registerSuccess();

        void registerFailed();

        void registerFailed(String msg);

        void isRegistered();

        void onRegisterFailed(String msg, Exception e);

        void onIsRegisterFailed(String msg, Exception e);

        void noRegistered();

        void netError();

        void onTimeOut();
    }

    /**
     * Takes no username, so this signature does not name the account being registered.
     */
    void toRegister(final String psw, final String captcha, final Handler handler, OnRegisterFinishedListener onRegisterFinishedListener);

    /**
     * The listener offers isRegistered and noRegistered for the outcome of this check, plus
     * onIsRegisterFailed for errors.
     */
    void ensureIsRegister(final String username, final Handler handler, OnRegisterFinishedListener onRegisterFinishedListener);
}
