package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of GET images/linev2: the line icons to choose from.
 */
public class LineImageDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        /**
         * Each icon is one Original string with its Desc. Nothing here is Serializable.
         */
        private String Original;
        private String Desc;

        public String getOriginal() {
            return Original;
        }

        public String getDesc() {
            return Desc;
        }
    }
}
