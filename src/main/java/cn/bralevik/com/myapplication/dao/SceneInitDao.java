/*
 * Carries two lists of scene lines, the added ones and the ones not added, between screens inside
 * a MessageEvent. The outer class has no fields; only the nested DataBean holds state. Its setters
 * store the caller's list objects themselves, so later changes to those lists show through the
 * getters.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Lines picked for a scene, passed between screens in a MessageEvent.
 */
public class SceneInitDao {

    public static class DataBean {

        private List<SceneLineDao.DataBean> AddLines;
        private List<SceneLineDao.DataBean> UnAddLines;

        public List<SceneLineDao.DataBean> getAddLines() {
            return AddLines;
        }

        public void setAddLines(List<SceneLineDao.DataBean> AddLines) {
            this.AddLines = AddLines;
        }

        public List<SceneLineDao.DataBean> getUnAddLines() {
            return UnAddLines;
        }

        public void setUnAddLines(List<SceneLineDao.DataBean> UnAddLines) {
            this.UnAddLines = UnAddLines;
        }
    }
}
