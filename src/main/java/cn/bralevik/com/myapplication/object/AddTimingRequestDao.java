/*
 * Mutable request bean for adding a timing: line number, device ID, hour, minute, status, repeat
 * and enabled value, each reached only through its getter and setter.
 */
package cn.bralevik.com.myapplication.object;

public class AddTimingRequestDao {

    private String LineNo;
    private String DeviceID;
    /**
     * Primitive ints, so an unset hour, minute or status reads as 0 rather than as absent.
     */
    private int Hour;
    private int Minute;
    private int Status;
    /**
     * Repeat and Enabled are plain Strings; no format is checked here.
     */
    private String Repeat;
    private String Enabled;

    public String getLineNo() {
        return LineNo;
    }

    public void setLineNo(String lineNo) {
        LineNo = lineNo;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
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

    public String isEnabled() {
        return Enabled;
    }

    public void setEnabled(String enabled) {
        Enabled = enabled;
    }
}
