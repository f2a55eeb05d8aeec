/*
 * Holds the timestamp, user ID, nonce and signature sent when exiting a login, each as a String
 * with plain accessors.
 */
package cn.bralevik.com.myapplication.object;

public class ExitLoginDao {

    private String TimeStamp;
    private String UserID;
    private String Nonce;
    /**
     * The signature is only stored; nothing in this class computes it or checks it against the
     * other three fields.
     */
    private String Signature;

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getNonce() {
        return Nonce;
    }

    public void setNonce(String Nonce) {
        this.Nonce = Nonce;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }
}
