/*
 * Declares device sharing calls: sharing one device with a username, checking whether a username
 * is registered, and sharing devices with a phone number in one batch call. All three report
 * through one listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.sharei;

import android.os.Handler;

public interface ShareUsernameInterface {
    interface OnShareUsernameFinishedListener {

        void shareSuccess();

        void shareFailed();

        void shareFailed(String message, Exception e);

        /**
         * Sharing has extra outcome callbacks beyond success, failure and timeout: shareOwn,
         * shareUserLimit and shareUsernameNoRegister.
         */
        void shareOwn();

        void shareUserLimit();

        void shareUsernameNoRegister();

        void shareTimeOut();

        /**
         * This is the only timeout for the registration check; batchShare has no timeout callback
         * and reports only success or a message-bearing failure.
         */
        void signRegisterTimeoOut();

        void signRegisterSuccess();

        void signRegisterFailed();

        void signRegisterFailed(String message, Exception e);

        void batchShareSuccess();

        void batchShareFailed(String message);

        void batchShareFailed(String message, Exception e);


    }

    //新增分享
    void shareUser(final String account, final String uuid, final String username, final Handler handler, final OnShareUsernameFinishedListener listener);

    //查询用户是否注册过
    void signRegister(final String username, final Handler handler, final OnShareUsernameFinishedListener listener);

    //批量设备给分享一个用户
    void batchShare(final String account, final String uuid, final String phone, final Handler handler, final OnShareUsernameFinishedListener listener);
}
