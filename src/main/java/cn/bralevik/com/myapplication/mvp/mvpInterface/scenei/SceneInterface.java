/*
 * Declares scene model calls: listing scenes for a phone number, deleting a scene, and paging
 * through and deleting a scene's execution records. All four calls share OnSceneFinishedListener,
 * which has success, failure, exception and timeout callbacks for each call, plus two
 * record-loading callbacks.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.scenei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.SceneDao;
import cn.bralevik.com.myapplication.dao.SceneRecordDao;

import java.util.ArrayList;

public interface SceneInterface {
    //获取情景列表和情景执行记录分页
    interface OnSceneFinishedListener {
        void getSceneSuccess(ArrayList<SceneDao.DataBean> body);

        void getSceneFailed();

        void getSceneFailed(String message, Exception e);

        void getSceneTimeOut();

        void deleteSceneSuccess();

        void deleteSceneFailed();

        void deleteSceneFailed(String message, Exception e);

        void deleteSceneTimeOut();

        /**
         * These two callbacks take no data and sit apart from getSceneRecordSuccess, which alone
         * carries the page of records.
         */
        void loadSceneRecordNoComplete();

        void loadSceneRecordComplete();

        void getSceneRecordSuccess(ArrayList<SceneRecordDao.DataBean> body);

        void getSceneRecordFailed();

        void getSceneRecordFailed(String message, Exception e);

        void getSceneRecordTimeOut();

        void deleteSceneRecordSuccess();

        void deleteSceneRecordFailed();

        void deleteSceneRecordFailed(String message, Exception e);

        void deleteSceneRecordTimeOut();
    }

    void getSceneList(final String phone, final Handler handler, final OnSceneFinishedListener listener);
    //删除情景
    void deleteScene(final String sceneId, final Handler handler, final OnSceneFinishedListener listener);
    //获取情景执行记录分页
    void getSceneRecord(final String sceneId, final int page, final Handler handler, final OnSceneFinishedListener listener);
    //删除情景执行记录
    void deleteSceneRecord(final String sceneId, final Handler handler, final OnSceneFinishedListener listener);

}
