/*
 * View contract extending BaseMvpView; setLinesAdapter receives an ArrayList of
 * CurveLineDao.DataBean, setCurveDatas a NewCurveDao, and getLinesTimeOut takes no arguments.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.dao.CurveLineDao;
import cn.bralevik.com.myapplication.dao.NewCurveDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface CurveMvpView extends BaseMvpView {
    void setLinesAdapter(ArrayList<CurveLineDao.DataBean> dataBeans);
    void getLinesTimeOut();
    void setCurveDatas(NewCurveDao dailyCurveData);
}
