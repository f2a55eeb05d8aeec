/*
 * Holds one leakage test result as plain fields: content, device, title and code strings, a double
 * Data value, and int timestamp and line number values. None of the accessors validates or
 * converts anything.
 */
package cn.bralevik.com.myapplication.dao;

public class LeakageTestResultDao {

    private String Content;
    private String Device;
    private String Title;
    private double Data;
    /**
     * A String here, while the envelope classes in this package declare Code as an int.
     */
    private String Code;
    /**
     * Stored as an int, so it defaults to 0 when unset.
     */
    private int TimeStamp;
    private int LineNo;

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String Device) {
        this.Device = Device;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public double getData() {
        return Data;
    }

    public void setData(double Data) {
        this.Data = Data;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public int getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public int getLineNo() {
        return LineNo;
    }

    public void setLineNo(int LineNo) {
        this.LineNo = LineNo;
    }
}
