/*
 * Response holder for a house's devices: a message and a list of DataBean entries. Each entry
 * describes one device's identity, line count, connection type, online state, admin flag and
 * signal. The whole list can be replaced with setData, and each entry carries a Checked flag the
 * app toggles for selection.
 */
package cn.bralevik.com.myapplication.dao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of GET devices/{houseID}/list; passed in Intents and cached, so Serializable.
 */
public class DeviceSetDao implements Serializable {

    private String Message;
    /**
     * Declared as ArrayList rather than List, so the field's own type is Serializable.
     */
    private ArrayList<DataBean> Data;

    public String getMessage() {
        return Message;
    }

    public ArrayList<DataBean> getData() {
        return Data;
    }

    public void setData(ArrayList<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Also implements Serializable, because serialising the outer object writes every entry of
     * Data.
     */
    public static class DataBean implements Serializable {

        private String DeviceID;
        private String ControllerID;
        private String Name;
        private String DeviceName;
        private String SN;
        private int LineCount;
        private int Count;
        private String UserName;
        private String Icon;
        // WIFI, lan, LTE, GPRS, NB-IoT, LTE_T, LTE_O
        private String Lan;
        private boolean Connect;
        /**
         * Read through isIsAdmin.
         */
        private boolean IsAdmin;
        // signal strength, or "No data"
        private String Csq;
        // set by the app, not in the JSON
        private boolean Checked;

        public String getDeviceID() {
            return DeviceID;
        }

        public String getControllerID() {
            return ControllerID;
        }

        public String getName() {
            return Name;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public String getSN() {
            return SN;
        }

        public int getLineCount() {
            return LineCount;
        }

        public int getCount() {
            return Count;
        }

        public String getUserName() {
            return UserName;
        }

        public String getIcon() {
            return Icon;
        }

        public String getLan() {
            return Lan;
        }

        public boolean isConnect() {
            return Connect;
        }

        public boolean isIsAdmin() {
            return IsAdmin;
        }

        public String getCsq() {
            return Csq;
        }

        public boolean isChecked() {
            return Checked;
        }

        /**
         * Checked is false after parsing until this setter marks the entry.
         */
        public void setChecked(boolean Checked) {
            this.Checked = Checked;
        }
    }
}
