/*
 * View contract extending BaseMvpView with three result groups: a list fetch delivering an
 * EarlyWarningsDao, and two statistics fetches each delivering a List of
 * WarningStatisticsDataData. Each group pairs one success callback with a failure callback
 * overloaded to take a message alone or a message with an Exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.dao.EarlyWarningsDao;
import cn.bralevik.com.myapplication.dao.WarningStatisticsDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.List;

public interface EarlyWarningMvpView extends BaseMvpView  {
    void getEarlyWaringsInfoListSuccess(EarlyWarningsDao  earlyWaringsDatas);
    void getEarlyWaringsInfoListFailed(String msg);
    void getEarlyWaringsInfoListFailed(String msg, Exception e);
    /**
     * Unlike the bar-graph success callback, this one also receives a typeName string alongside
     * the list.
     */
    void getEarlyWaringsTypeDataSuccess(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> datas, String typeName);
    void getEarlyWaringsTypeDataFailed(String msg);
    void getEarlyWaringsTypeDataFailed(String msg, Exception e);
    void getEarlyWaringsTypeDataByBarGraphSuccess(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> datas);
    void getEarlyWaringsTypeDataByBarGraphFailed(String msg);
    void getEarlyWaringsTypeDataByBarGraphFailed(String msg, Exception e);

}
