/*
 * Holds the user's houses together with the response Code. Each house entry implements
 * Serializable so the list can be cached, and all of its fields, Checked included, are written
 * when it is. The wrapper itself is not Serializable.
 */
package cn.bralevik.com.myapplication.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Response of GET houses; the houses are cached, so Serializable.
 */
public class HouseListDao {

    private int Code;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean implements Serializable {

        private String HouseID;
        private String Name;
        private String UserID;
        private String Thumbnail;
        private String Address;
        private String DetailedAddress;
        /**
         * Price, Longitude and Latitude are Strings, so callers must parse them before doing
         * arithmetic, and a malformed value fails only at that parse.
         */
        private String Price;
        private String Longitude;
        private String Latitude;
        /**
         * The getter is isIsDefault: the field name with the usual "is" prefix added in front.
         */
        private boolean IsDefault;
        // set by the app, not in the JSON
        private boolean Checked;

        public String getHouseID() {
            return HouseID;
        }

        public String getName() {
            return Name;
        }

        public String getUserID() {
            return UserID;
        }

        public String getThumbnail() {
            return Thumbnail;
        }

        public String getAddress() {
            return Address;
        }

        public String getDetailedAddress() {
            return DetailedAddress;
        }

        public String getPrice() {
            return Price;
        }

        public String getLongitude() {
            return Longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public boolean isIsDefault() {
            return IsDefault;
        }

        public boolean isChecked() {
            return Checked;
        }
    }
}
