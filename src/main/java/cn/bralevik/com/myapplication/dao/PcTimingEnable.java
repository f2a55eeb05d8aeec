/*
 * Pairs a schedule ID with an enabled value, both held as text, so callers compare the Enabled
 * string rather than test a boolean.
 */
package cn.bralevik.com.myapplication.dao;

public class PcTimingEnable {

    private String ScheduleID;
    private String Enabled;

    public String getEnabled() {
        return Enabled;
    }

    public void setEnabled(String Enabled) {
        this.Enabled = Enabled;
    }

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = ScheduleID;
    }

}
