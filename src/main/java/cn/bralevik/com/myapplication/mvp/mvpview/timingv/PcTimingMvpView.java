/*
 * Delivers the timing entries list on success; failure comes as a message alone or as a message
 * with the exception raised.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.timingv;

import cn.bralevik.com.myapplication.dao.PcTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.List;

public interface PcTimingMvpView extends BaseMvpView {
    void onGetPcTimingSuccess(List<PcTimingDao.PcTimingData.PcTimingDatas> bean);

    void onGetPcTimingFailed(String msg);

    void onGetPcTimingFailed(String msg, Exception ex);
}
