/*
 * Mutable bean describing a timed schedule: a schedule ID and user ID, an hour and minute, an
 * integer status, a repeat pattern held as text and an enabled flag. Each setter stores its value
 * exactly as given, with no range check on hour or minute and no null check on the strings.
 */
package cn.bralevik.com.myapplication.object;

/**
 * Function: 修改定时任务的实体类
 */
public class UpdateTimingRequestDao {
    private String ScheduleID;
    private String UserID;
    /**
     * Hour and Minute are plain ints, so any value, including negative ones, is accepted.
     */
    private int Hour;
    private int Minute;
    private int Status;
    private String Repeat;
    private boolean Enabled;

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String scheduleID) {
        ScheduleID = scheduleID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public int getHour() {
        return Hour;
    }

    public void setHour(int hour) {
        Hour = hour;
    }

    public int getMinute() {
        return Minute;
    }

    public void setMinute(int minute) {
        Minute = minute;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getRepeat() {
        return Repeat;
    }

    public void setRepeat(String repeat) {
        Repeat = repeat;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools see this property as enabled.
     */
    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean enabled) {
        Enabled = enabled;
    }
}
