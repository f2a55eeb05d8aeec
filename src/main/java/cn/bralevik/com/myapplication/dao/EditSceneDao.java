package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of GET scenes/{sceneID}: Lines1 are in the scene, Lines0 are not.
 */
public class EditSceneDao {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        /**
         * Both lists hold SceneLineDao.DataBean entries, so a line can move from one list to the
         * other as is.
         */
        private List<SceneLineDao.DataBean> Lines0;
        private List<SceneLineDao.DataBean> Lines1;

        public List<SceneLineDao.DataBean> getLines0() {
            return Lines0;
        }

        public List<SceneLineDao.DataBean> getLines1() {
            return Lines1;
        }
    }
}
