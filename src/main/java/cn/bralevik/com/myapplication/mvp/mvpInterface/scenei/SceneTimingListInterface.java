/*
 * Declares calls to list scheduled scenes for a phone number and to delete one by id, with
 * success, failure, exception and timeout callbacks for each on one shared listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.scenei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.SceneTimingDao;

import java.util.ArrayList;

public interface SceneTimingListInterface {
    interface SceneTimingListFinishedListener {
        void getSceneTimingListSuccess(ArrayList<SceneTimingDao.DataBean> body);

        void getSceneTimingListFailed();

        void getSceneTimingListFailed(String message, Exception e);

        void getSceneTimingListTimeOut();

        void deleteSceneTimingSuccess();

        void deleteSceneTimingFailed();

        void deleteSceneTimingFailed(String message, Exception e);

        void deleteSceneTimingTimeOut();

    }

    void getSceneTimingList(final String phone, final Handler handler, final SceneTimingListFinishedListener listener);

    /**
     * The id here is a String, whereas updateSceneTiming in SceneTimingInterface takes its id as
     * an int.
     */
    void deleteSceneTiming(String id, final Handler handler, final SceneTimingListFinishedListener listener);

}
