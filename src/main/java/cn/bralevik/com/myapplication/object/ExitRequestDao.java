package cn.bralevik.com.myapplication.object;

/**
 * Request body for logging out or cancelling the account.
 */
public class ExitRequestDao {

    /**
     * The UserID is the only field in this body.
     */
    private String UserID;

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }
}
