/*
 * Declares a single feedback submission for an account, with success, failure, timeout and
 * exception outcomes reported to the listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri;

import android.os.Handler;

public interface FeedbackInterface {
    interface OnFeedbackFinishedListener {

        void onFeedbackSuccess();

        void onFeedbackFailed();

        void onFeedbackTimeOut();

        void onFeedbackFailed(String message, Exception e);

    }

    void sendFeedback(final String account,final Handler handler,final OnFeedbackFinishedListener listener);
}
