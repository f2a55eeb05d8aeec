/*
 * Holds a signed user request plus push registration details: timestamp, user ID, nonce,
 * signature, phone channel and a unicode tag, all Strings with plain accessors.
 */
package cn.bralevik.com.myapplication.object;

public class PushIdDao {

    private String TimeStamp;
    private String UserID;
    private String Nonce;
    private String Signature;
    /**
     * Unlike the capitalised fields above, these two keep lower-case names, so any name-based
     * mapping sees them that way.
     */
    private String phone_channel;
    private String unicodeTag;

    public String getUnicodeTag() {
        return unicodeTag;
    }

    public void setUnicodeTag(String unicodeTag) {
        this.unicodeTag = unicodeTag;
    }

    public String getPhone_channel() {
        return phone_channel;
    }

    public void setPhone_channel(String phone_channel) {
        this.phone_channel = phone_channel;
    }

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
