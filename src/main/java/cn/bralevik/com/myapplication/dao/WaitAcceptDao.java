/*
 * Holds a device's share list: each DataBean names one share, its device, the user it is for, when
 * it was added, a profile string and an acceptance Status, all read-only through getters.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of GET shares/{deviceID}: the shares of a device.
 */
public class WaitAcceptDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        private String ShareID;
        private String DeviceID;
        private String UserName;
        /**
         * Kept as a String, unlike the int Status, so callers parse it themselves.
         */
        private String AddTime;
        private String Profile;
        // 1 once accepted
        private int Status;

        public String getShareID() {
            return ShareID;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public String getUserName() {
            return UserName;
        }

        public String getAddTime() {
            return AddTime;
        }

        public String getProfile() {
            return Profile;
        }

        public int getStatus() {
            return Status;
        }
    }
}
