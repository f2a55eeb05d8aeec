/*
 * Declares the model contract for a leakage test screen. It covers three operations: reading a
 * device's leakage settings, updating its status and thresholds, and sending a test command, each
 * taking a Handler and a listener. Outcomes return through OnLeakageTestFinishedListener, whose
 * callbacks are grouped into status-read, update, timeout and test results.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.linei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.LeakageSetDao;

public interface LeakageTestInterface {
    /**
     * This one callback set is shared by all three operations, so a single listener object must
     * handle every outcome of this contract.
     */
    interface OnLeakageTestFinishedListener {

        void onGetLeakageStatusSuccess(LeakageSetDao leakageSetDao);

        void onGetLeakageStatusFailed();

        void onGetLeakageStatusFailed(String message, Exception e);

        /**
         * The success callback carries the uuid, deviceId and status value back to the caller.
         */
        void onUpdateLeakageSuccess(String uuid, String deviceId, int currentStatus);

        void onUpdateLeakageFailed();

        void onUpdateLeakageFailed(String message);

        void onUpdateLeakageFailed(String message, Exception e);

        void onTimeOut();

        void onLeakageTestSuccess();

        void onLeakageTestFailed();

        void onLeakageTestStatusUn();

        void onLeakageTestFailed(String message, Exception e);
    }

    void onGetLeakageStatus(final String account, final String uuid, final Handler handler, final OnLeakageTestFinishedListener listener);

    void onSetLeakageStatus(final String account, final String uuid, final int currentStatus, final String leakStandard, final String thisLeakage, final Handler handler, final OnLeakageTestFinishedListener listener);

    void onSendLeakageTest(final String uuid, final int status, final Handler handler, final OnLeakageTestFinishedListener listener);
}
