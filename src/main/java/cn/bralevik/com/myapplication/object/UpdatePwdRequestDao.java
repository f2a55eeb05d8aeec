/*
 * Holds a user name and password plus two more String fields, all set through setters only.
 */
package cn.bralevik.com.myapplication.object;

/**
 * Request body for the login with a password.
 */
public class UpdatePwdRequestDao {

    private String UserName;
    private String Password;
    /**
     * The last two fields are named in a different style from the first two; renaming any field
     * changes what reflection-based readers see.
     */
    private String phone_channel;
    private String unicodeTag;

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setPhone_channel(String phone_channel) {
        this.phone_channel = phone_channel;
    }

    public void setUnicodeTag(String unicodeTag) {
        this.unicodeTag = unicodeTag;
    }
}
