package cn.bralevik.com.myapplication.object;

/**
 * Request body for changing the user name.
 */
public class UpdateUsernameDao {

    /**
     * This pairs the UserID with the UserName to set.
     */
    private String UserID;
    private String UserName;

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
