/*
 * Callbacks for a list of scene timings: delivering the list, reporting failure, confirming a
 * deletion, and onLoadExec as a separate load signal.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.scenev;

import cn.bralevik.com.myapplication.dao.SceneTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface SceneTimingListMvpView extends BaseMvpView {
    void onGetListSuccess(ArrayList<SceneTimingDao.DataBean> timings);

    void onLoadExec();

    void onGetListFailed();

    void deleteTimingSuccess();
}
