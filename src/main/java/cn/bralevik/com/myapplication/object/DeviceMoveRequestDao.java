/*
 * Request bean naming a target house, a username and the devices to move, with plain getters and
 * setters.
 */
package cn.bralevik.com.myapplication.object;

public class DeviceMoveRequestDao {

    private String HouseID;
    private String UserName;
    /**
     * Device IDs are one String rather than a list, so several IDs have to be packed into it by
     * the caller.
     */
    private String DeviceIDs;

    public String getHouseID() {
        return HouseID;
    }

    public void setHouseID(String houseID) {
        HouseID = houseID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getDeviceIDs() {
        return DeviceIDs;
    }

    public void setDeviceIDs(String deviceIDs) {
        DeviceIDs = deviceIDs;
    }
}
