/*
 * Holds the parsed details of a water immersion detector as one DataBean under Data, read only
 * through getters. There are no setters, so every value stays as the parser left it. A missing key
 * leaves a primitive at its default (false, 0 or 0.0) and a String at null, and getData() itself
 * is null when the whole Data key is absent.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Response of the water immersion detector's details.
 */
public class FloodingDao {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        /**
         * False both when the device is offline and when the key is missing, so those two cases
         * cannot be told apart here.
         */
        private boolean Connect;
        private String SN;
        private int Offlineinterval;
        private int Savedatainterval;
        private String AlarmSwitch;
        private int AlarmRecord;
        private int SystemCode;
        private int DeviceAddr;
        /**
         * Kept as a double, so an integer reading such as 3 comes back as 3.0.
         */
        private double Value;
        /**
         * Shares its name with the outer Data field but is a separate String inside the bean.
         */
        private String Data;
        private String Name;
        private String AlarmLevel;
        private String DeviceStatus;
        private String AlarmInfo;

        public boolean isConnect() {
            return Connect;
        }

        public String getSN() {
            return SN;
        }

        public int getOfflineinterval() {
            return Offlineinterval;
        }

        public int getSavedatainterval() {
            return Savedatainterval;
        }

        public String getAlarmSwitch() {
            return AlarmSwitch;
        }

        public int getAlarmRecord() {
            return AlarmRecord;
        }

        public int getSystemCode() {
            return SystemCode;
        }

        public int getDeviceAddr() {
            return DeviceAddr;
        }

        public double getValue() {
            return Value;
        }

        public String getData() {
            return Data;
        }

        public String getName() {
            return Name;
        }

        public String getAlarmLevel() {
            return AlarmLevel;
        }

        public String getDeviceStatus() {
            return DeviceStatus;
        }

        public String getAlarmInfo() {
            return AlarmInfo;
        }
    }
}
