/*
 * View contract extending BaseMvpView with one success callback carrying a BatchEditTimingDao and
 * a failure callback overloaded to take a message alone or a message with an Exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.dao.BatchEditTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface BatchEditTimingMvpView extends BaseMvpView {
    void onBatchEditTimingSuccess(BatchEditTimingDao data);

    void onBatchEditTimingFailed(String msg);

    void onBatchEditTimingFailed(String msg, Exception e);
}
