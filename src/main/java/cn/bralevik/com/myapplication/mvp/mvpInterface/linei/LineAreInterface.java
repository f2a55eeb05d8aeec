/*
 * Declares the model contract for one line's data: fetching it for an account and uuid, and
 * sending a command given as a status string.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.linei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.LineDao;

public interface LineAreInterface {

    interface OnLineAreFinishedListener {

        void onDataSuccess(LineDao body);

        //数据请求错误
        void onGetDataFalied(String message, Exception e);

        /**
         * The fetch has three non-success outcomes: an error with a message and exception, a data
         * error with no detail, and a timeout.
         */
        void onDataError();

        //数据请求超时
        void onGetDataTimeOut();

        //发送静音
        void onMuteSendSuccess();

        void onMuteSendError();

        //发送重启
        void onResetSendSuccess();

        void onResetSendError();

        //发送试验
        void onTestSendSuccess();

        void onTestSendError();

        //发送指令错误
        void onSendOrderFalied(String message, Exception e);
        //发送指令超时
        void onSendOrderTimeOut();

    }

    void onGetAreLineData(final String account, final String uuid, final Handler handler, final OnLineAreFinishedListener listener);

    /**
     * One method serves every command. The failure and timeout callbacks are shared across all
     * commands, while success and error callbacks are split for mute, reset and test.
     */
    void onSendOrder(final String account, final String uuid, final String status, final Handler handler, final OnLineAreFinishedListener listener);


}
