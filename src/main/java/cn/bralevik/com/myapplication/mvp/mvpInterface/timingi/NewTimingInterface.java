/*
 * Declares the listener that receives a list of timing records as PcTimingDatas, or a failure
 * message with or without the exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.timingi;

import cn.bralevik.com.myapplication.dao.PcTimingDao;

import java.util.List;

public interface NewTimingInterface {
    public interface onNewTimingFinishedListener{
        void getNewTimingListSuccess(List<PcTimingDao.PcTimingData.PcTimingDatas> datain);
        void getNewTimingListFailed(String e,Exception ss);
        void getNewTimingListFailed(String e);
    }
}
