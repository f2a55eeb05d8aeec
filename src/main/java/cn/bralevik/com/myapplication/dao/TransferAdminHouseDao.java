/*
 * Pairs one HouseID with a DeviceIDs value; both are single Strings, so several device IDs would
 * have to share that one string.
 */
package cn.bralevik.com.myapplication.dao;

public class TransferAdminHouseDao {

    private String HouseID;
    private String DeviceIDs;

    public String getHouseID() {
        return HouseID;
    }

    public void setHouseID(String houseID) {
        HouseID = houseID;
    }

    public String getDeviceIDs() {
        return DeviceIDs;
    }

    public void setDeviceIDs(String deviceIDs) {
        DeviceIDs = deviceIDs;
    }
}
