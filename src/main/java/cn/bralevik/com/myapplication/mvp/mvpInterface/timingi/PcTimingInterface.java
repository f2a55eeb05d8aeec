/*
 * Declares the listener for loading timing data as PcTimingDatas, reporting either the list or a
 * failure message, optionally with its exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.timingi;

import cn.bralevik.com.myapplication.dao.PcTimingDao;

import java.util.List;

public interface PcTimingInterface {

    public interface onPcTimingFinishedListener {
        void getPcTimingDataSuccess(List<PcTimingDao.PcTimingData.PcTimingDatas> datain);
        void getPcTimingDataFailed(String e,Exception ss);
        void getPcTimingDataFailed(String e);
    }
}
