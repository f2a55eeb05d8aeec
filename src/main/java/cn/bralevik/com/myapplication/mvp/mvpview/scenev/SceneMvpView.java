/*
 * Callbacks for loading scenes and scene records, deleting either, and reporting how a record load
 * ended, plus two toggles for the loading indicator.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.scenev;

import cn.bralevik.com.myapplication.dao.SceneDao;
import cn.bralevik.com.myapplication.dao.SceneRecordDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface SceneMvpView extends BaseMvpView {

    void getSceneSuccess(ArrayList<SceneDao.DataBean> data);

    void getSceneFailed();

    void getSceneRecordSuccess(ArrayList<SceneRecordDao.DataBean> data);

    void deleteSceneSuccess();

    void deleteSceneRecordsSuccess();

    /**
     * Paired with onLoadSceneRecordNoComplete, so the view can tell the two outcomes of a record
     * load apart.
     */
    void onLoadSceneRecordComplete();

    void onLoadSceneRecordNoComplete();

    void setSceneNoLoad();

    void setLoadInvisible();
}
