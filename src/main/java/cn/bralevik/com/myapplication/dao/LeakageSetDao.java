/*
 * Holds one line's leakage self-test schedule: an on/off flag, a day value with hour and minute,
 * the detection's ID and the time of the last change.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Response of the leakage self-test settings of a line.
 */
public class LeakageSetDao {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private boolean Enable;
        private int Date;
        private int Hour;
        private int Minute;
        private String DetectionID;
        // seconds, may be null
        private String ModifyTime;

        public boolean isEnable() {
            return Enable;
        }

        public int getDate() {
            return Date;
        }

        public int getHour() {
            return Hour;
        }

        public int getMinute() {
            return Minute;
        }

        public String getDetectionID() {
            return DetectionID;
        }

        public String getModifyTime() {
            return ModifyTime;
        }
    }
}
