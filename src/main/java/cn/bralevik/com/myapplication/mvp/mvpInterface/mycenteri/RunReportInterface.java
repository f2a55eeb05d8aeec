/*
 * Declares one call that loads run report data, passing RunReportDao.RunReportData on success, or
 * on failure a message, optionally with an exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri;

import cn.bralevik.com.myapplication.dao.RunReportDao;

public interface RunReportInterface {
    interface onRunReportFinishedListener {
        void getRunReportDataSuccess(RunReportDao.RunReportData data);

        void getRunReportDataFailed(String message);

        void getRunReportDataFailed(String message, Exception e);
    }

    void getRunReportData(final onRunReportFinishedListener listener);
}
