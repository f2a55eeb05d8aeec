/*
 * Request bean for enabling or disabling one schedule for a user, holding the enabled value,
 * schedule ID and user ID as Strings.
 */
package cn.bralevik.com.myapplication.object;

public class TimingEnableRequestDao {

    private String Enabled;
    private String ScheduleID;
    private String UserID;

    /**
     * Uses the is prefix though it returns a String.
     */
    public String isEnabled() {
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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }
}
