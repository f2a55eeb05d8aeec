/*
 * Contract for two curve requests that share one listener: getCurveDatas pairs with setCurveDatas
 * and getLines pairs with setLinesData. Each request has its own failure overloads and its own
 * timeout callback, so a listener that handles both can tell which request ended and how.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.CurveLineDao;
import cn.bralevik.com.myapplication.dao.NewCurveDao;

import java.util.ArrayList;

public interface CurveNetInterface {

    interface OnCurveFinishedListener {

        void setCurveDatas(NewCurveDao o);

        void loadCurveDatasFailed();

        void loadCurveDatasFailed(String msg, Exception e);

        void setLinesData(ArrayList<CurveLineDao.DataBean> list);

        void onLinesTimeOut();

        void loadLinesfailed();

        void loadLinesfailed(String msg, Exception e);

        void onCurvesTimeOut();

    }

    /**
     * A listener for this request offers setCurveDatas, loadCurveDatasFailed and onCurvesTimeOut;
     * the Handler is passed through for the implementation's use.
     */
    void getCurveDatas(final String deviceId, final String jsckParam, final int jsckParam1, final String startTime,
                       final String endTime, final int interval, final Handler h, OnCurveFinishedListener getCurveDatasFinishedListener);

    /**
     * A listener for this request offers setLinesData, loadLinesfailed and onLinesTimeOut, which
     * are separate from the curve-data callbacks.
     */
    void getLines(final String deviceId, final Handler handler, OnCurveFinishedListener getLinesFinishedListener);
}
