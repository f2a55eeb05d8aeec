package cn.bralevik.com.myapplication.dao;

/**
 * Common response envelope, read first to check Code and Message.
 */
public class CommonDao {

    /**
     * Only Code and Message are typed. Data and Token stay untyped so one class fits every call.
     */
    private int Code;
    private String Message;
    // an object, an array or a plain value, depending on the call
    private Object Data;
    private Object Token;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public Object getData() {
        return Data;
    }

    public Object getToken() {
        return Token;
    }
}
