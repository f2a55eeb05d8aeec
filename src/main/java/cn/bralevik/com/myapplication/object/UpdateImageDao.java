package cn.bralevik.com.myapplication.object;

/**
 * Request body for changing the profile picture.
 */
public class UpdateImageDao {

    /**
     * The Profile is sent as a String alongside the UserID it changes.
     */
    private String UserID;
    private String Profile;

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setProfile(String Profile) {
        this.Profile = Profile;
    }
}
