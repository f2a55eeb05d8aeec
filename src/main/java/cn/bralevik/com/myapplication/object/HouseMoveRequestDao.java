package cn.bralevik.com.myapplication.object;

/**
 * Request body for moving a house to another user.
 */
public class HouseMoveRequestDao {

    private String HouseID;
    /**
     * The target user goes by UserName, not by UserID.
     */
    private String UserName;

    public void setHouseID(String HouseID) {
        this.HouseID = HouseID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
