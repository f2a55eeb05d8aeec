/*
 * Contract for three early-warning requests keyed by houseId: a paged info list, type statistics,
 * and the same statistics for a bar graph. All three report to one listener type that has a
 * separate success callback and two failure overloads for each request. One class can therefore
 * implement the listener once and tell the results apart by callback name.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import cn.bralevik.com.myapplication.dao.EarlyWarningsDao;
import cn.bralevik.com.myapplication.dao.WarningStatisticsDao;

import java.util.List;

public interface EarlyWaringNetInterface {

    interface onEarlyWaringNetFinishedListener {
        void getEarlyWaringsInfoListSuccess(EarlyWarningsDao earlyWarningsDao);

        void getEarlyWaringsInfoListFailed(String msg);

        void getEarlyWaringsInfoListFailed(String msg, Exception e);

        /**
         * Besides the statistic entries, this callback receives total as a String; the bar-graph
         * success callback gets only the entries.
         */
        void getEarlyWaringsTypeDataSuccess(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> data, String total);

        void getEarlyWaringsTypeDataFailed(String msg);

        void getEarlyWaringsTypeDataFailed(String msg, Exception e);

        void getEarlyWaringsTypeDataByBarGraphSuccess(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> data);

        void getEarlyWaringsTypeDataByBarGraphFailed(String msg);

        void getEarlyWaringsTypeDataByBarGraphFailed(String msg, Exception e);
    }

    /**
     * pageIndex and pageSize select the page, and the result is meant for
     * getEarlyWaringsInfoListSuccess or one of its failure overloads.
     */
    void getEarlyWaringsInfoList(final String houseId, final int pageIndex, final int pageSize, onEarlyWaringNetFinishedListener onEarlyWaringNetFinishedListener);

    void getEarlyWaringsTypeData(final String houseId, onEarlyWaringNetFinishedListener onEarlyWaringNetFinishedListener);

    /**
     * Shares the houseId-only signature of getEarlyWaringsTypeData but has its own callbacks in
     * the listener.
     */
    void getEarlyWaringsTypeDataByBarGraph(final String houseId, onEarlyWaringNetFinishedListener onEarlyWaringNetFinishedListener);

}
