/*
 * Holds a house's pictures, each with a thumbnail and a full-size reference. The entries are
 * Serializable so they can be cached, but the wrapper is not.
 */
package cn.bralevik.com.myapplication.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Response of GET images/house; cached, so Serializable.
 */
public class HousePictureDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean implements Serializable {

        private String Thumb;
        private String Original;

        public String getThumb() {
            return Thumb;
        }

        public String getOriginal() {
            return Original;
        }
    }
}
