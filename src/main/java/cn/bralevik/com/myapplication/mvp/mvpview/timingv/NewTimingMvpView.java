/*
 * Timing list callbacks: the list arrives on load and again after enabling a timing, while
 * failures carry a message and optionally the exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.timingv;

import cn.bralevik.com.myapplication.dao.PcTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.List;

public interface NewTimingMvpView extends BaseMvpView{
    void getNewTimingList(List<PcTimingDao.PcTimingData.PcTimingDatas> timingData);

    void getNewTimingListFailed(String msg, Exception e);
    void getNewTimingListFailed(String msg);

    void enableTimingSuccess(List<PcTimingDao.PcTimingData.PcTimingDatas> timingData);
}
