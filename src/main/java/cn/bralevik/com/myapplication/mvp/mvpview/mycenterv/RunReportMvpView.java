/*
 * Delivers a run report data bean to the view on success, or signals failure without any details.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.mycenterv;

import cn.bralevik.com.myapplication.dao.RunReportDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface RunReportMvpView extends BaseMvpView{

    void getRunReportDataSuccess(RunReportDao.RunReportData bean);
    void getRunReportDataFailed();

}
