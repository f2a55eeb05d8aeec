/*
 * Holds a device id, a line id and an integer line number as three independent values with no
 * validation. LineNo reads 0 when it was never set.
 */
package cn.bralevik.com.myapplication.dao;

public class ModifyLineDao {

    private String DeviceID;
    private String LineID;
    private int LineNo;

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getLineID() {
        return LineID;
    }

    public void setLineID(String lineID) {
        LineID = lineID;
    }

    public int getLineNo() {
        return LineNo;
    }

    public void setLineNo(int lineNo) {
        LineNo = lineNo;
    }
}
