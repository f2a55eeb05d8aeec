/*
 * Response holder for the list of shares offered to the user. Its capitalised field names match
 * the JSON keys, and the fields are only read through getters.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Shares offered to this user (GET shares/accepts).
 */
public class AcceptDao {

    /**
     * Stays null when the response carries no Data key.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        private String ShareID;
        private String DeviceName;
        private String UserName;
        private String HouseName;
        // 1 once accepted
        private int Accepted;

        public String getShareID() {
            return ShareID;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public String getUserName() {
            return UserName;
        }

        public String getHouseName() {
            return HouseName;
        }

        public int getAccepted() {
            return Accepted;
        }
    }
}
