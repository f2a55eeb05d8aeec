package cn.bralevik.com.myapplication.dao;

/**
 * An error passed in a Handler message: its code and the exception.
 */
public class ErrorMessageDao {

    private String MsgCode;
    /**
     * Despite its name, Message holds the Exception itself, and getMessage returns that object,
     * not text.
     */
    private Exception Message;

    public String getMsgCode() {
        return MsgCode;
    }

    public void setMsgCode(String MsgCode) {
        this.MsgCode = MsgCode;
    }

    public Exception getMessage() {
        return Message;
    }

    public void setMessage(Exception Message) {
        this.Message = Message;
    }
}
