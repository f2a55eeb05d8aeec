package cn.bralevik.com.myapplication.object;

/**
 * Request body for registering the push ID.
 */
public class PushRequestDao {

    /**
     * Setters only: the body pairs the UserID with the PushID.
     */
    private String UserID;
    private String PushID;

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setPushID(String PushID) {
        this.PushID = PushID;
    }
}
