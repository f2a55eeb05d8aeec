/*
 * Holds the user's reminder settings as a list of ID and value pairs. Each entry is Serializable
 * so the list can be cached.
 */
package cn.bralevik.com.myapplication.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Response of GET users/settings; cached, so Serializable.
 */
public class RemindDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean implements Serializable {

        private String SettingID;
        // 1 is on
        private int Value;

        public String getSettingID() {
            return SettingID;
        }

        public int getValue() {
            return Value;
        }
    }
}
