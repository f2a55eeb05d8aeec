/*
 * Request body pairing a user ID with the new nickname; it has setters and no getters.
 */
package cn.bralevik.com.myapplication.object;

/**
 * Request body for changing the nickname.
 */
public class UpdateNichengDao {

    private String UserID;
    private String NickName;

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }
}
