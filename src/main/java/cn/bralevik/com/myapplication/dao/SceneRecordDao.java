/*
 * Holds the scene run records with a response Message. Each record has a date, a status code and
 * the scene's name.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of the scene run records.
 */
public class SceneRecordDao {

    private String Message;
    private List<DataBean> Data;

    public String getMessage() {
        return Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        // seconds
        private String Date;
        private int Status;
        private String SceneName;

        public String getDate() {
            return Date;
        }

        public int getStatus() {
            return Status;
        }

        public String getSceneName() {
            return SceneName;
        }
    }
}
