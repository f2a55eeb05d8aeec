/*
 * Request bean for a leakage test schedule: an enable value, hour and minute as Strings, a day
 * code as an int, plus detection and user IDs.
 */
package cn.bralevik.com.myapplication.object;

public class LeakageTestSetDao {

    /**
     * Enable : 2
     * Hour : 12
     * Minute : 0
     * Date : 1
     */

    private String Enable;
    private String Hour;
    private String Minute;
    private String DetectionID;
    private String UserID;
    /**
     * Primitive int, so Date reads 0 when never set, whereas the String fields read null.
     */
    private int Date;

    public String getDetectionID() {
        return DetectionID;
    }

    public void setDetectionID(String detectionID) {
        DetectionID = detectionID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    /**
     * Uses the is prefix yet returns a String, in line with the sample value 2 in the field
     * comment rather than a boolean.
     */
    public String isEnable() {
        return Enable;
    }

    public void setEnable(String enable) {
        Enable = enable;
    }

    public int getDate() {
        return Date;
    }

    public void setDate(int date) {
        Date = date;
    }

    public String getHour() {
        return Hour;
    }

    public void setHour(String hour) {
        Hour = hour;
    }

    public String getMinute() {
        return Minute;
    }

    public void setMinute(String minute) {
        Minute = minute;
    }
}
