/*
 * Flat record holding Device, Title, Content, Code and two reserve strings, plus int LineNo and
 * Data. Unlike the response classes in this package, Code is a String here, so a numeric code must
 * be compared as text. Each setter parameter shares its field's name and assigns through this.;
 * unset strings stay null and unset ints 0.
 */
package cn.bralevik.com.myapplication.dao;

public class AreTestMqttDao {
    /**
     * Reserve1 and Reserve2 carry no logic here; they are only stored and returned.
     */
    private String Reserve2;
    private int LineNo;
    private String Device;
    private String Code;
    private String Title;
    private String Content;
    private int Data;
    private String Reserve1;

    public String getReserve2() {
        return Reserve2;
    }

    public void setReserve2(String Reserve2) {
        this.Reserve2 = Reserve2;
    }

    public String getReserve1() {
        return Reserve1;
    }

    public void setReserve1(String Reserve1) {
        this.Reserve1 = Reserve1;
    }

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

    public int getData() {
        return Data;
    }

    public void setData(int Data) {
        this.Data = Data;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public int getLineNo() {
        return LineNo;
    }

    public void setLineNo(int LineNo) {
        this.LineNo = LineNo;
    }
}
