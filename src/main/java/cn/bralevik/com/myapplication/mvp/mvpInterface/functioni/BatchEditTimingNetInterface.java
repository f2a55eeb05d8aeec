/*
 * Contract for a batch timing edit: the caller builds a BatchEditTimingRequestDao, and the
 * listener receives the BatchEditTimingDao response or a failure.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import cn.bralevik.com.myapplication.dao.BatchEditTimingDao;
import cn.bralevik.com.myapplication.object.BatchEditTimingRequestDao;

public interface BatchEditTimingNetInterface {

    /**
     * Takes no Handler, unlike several other contracts here, so which thread calls the listener is
     * left to the implementation.
     */
    void batchEditTiming(BatchEditTimingRequestDao batchEditTimingRequestDao, OnBatchEditTimingFinishedListener onBatchEditTimingFinishedListener);

    interface OnBatchEditTimingFinishedListener {
        void onBatchEditTimingSuccess(BatchEditTimingDao batchEditTimingDao);

        void onBatchEditTimingFailed(String msg);

        void onBatchEditTimingFailed(String msg, Exception e);
    }
}
