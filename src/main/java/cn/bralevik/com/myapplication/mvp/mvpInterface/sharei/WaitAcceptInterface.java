/*
 * Declares calls to fetch pending shares for an account and to cancel a share. Both report
 * success, failure, exception and timeout outcomes to one listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.sharei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.WaitAcceptDao;

import java.util.ArrayList;

public interface WaitAcceptInterface {
    interface OnWaitAcceptFinishedListener {
        /**
         * A successful fetch goes to one of two callbacks: this one with the list, or
         * getShareListSuccessEmpty with no argument.
         */
        void getShareListSuccessNoEmpty(ArrayList<WaitAcceptDao.DataBean> body);

        void getShareListSuccessEmpty();

        void getShareListFailed();

        void getShareListFailed(String message, Exception e);

        void getShareListTimeOut();

        void cancelShareSuccess();

        void cancelShareFailed();

        void cancelShareFailed(String message, Exception e);

        void cancelShareTimeOut();

    }

    void getShareList(final String account, final Handler handler, final OnWaitAcceptFinishedListener listener);

    /**
     * cancelShareUser takes only the account, with no share or user id.
     */
    void cancelShareUser(final String account, final Handler handler, final OnWaitAcceptFinishedListener listener);
}
