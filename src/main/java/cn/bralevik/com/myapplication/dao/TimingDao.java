/*
 * Holds one line's timing list; each DataBean gives a time of day as separate Hour and Minute
 * ints, a Repeat string, a Status flag and an Enabled flag.
 */
package cn.bralevik.com.myapplication.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Response of GET schedule/{deviceID}/{lineNo}: the timings of a line.
 */
public class TimingDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Serializable, so a whole entry can be passed in an Intent extra or a Bundle.
     */
    public static class DataBean implements Serializable {

        private String ScheduleID;
        private int Hour;
        private int Minute;
        private String Repeat;
        // 1 is on
        private int Status;
        /**
         * The only field with a setter; setting it leaves Status untouched, so the two flags can
         * disagree.
         */
        private boolean Enabled;

        public String getScheduleID() {
            return ScheduleID;
        }

        public int getHour() {
            return Hour;
        }

        public int getMinute() {
            return Minute;
        }

        public String getRepeat() {
            return Repeat;
        }

        public int getStatus() {
            return Status;
        }

        public boolean isEnabled() {
            return Enabled;
        }

        public void setEnabled(boolean Enabled) {
            this.Enabled = Enabled;
        }
    }
}
