/*
 * Holds three string parameters, ShareID, IsScene and HouseID, with getters and setters. IsScene
 * is text rather than a boolean, so the value carried is whatever string the caller sets.
 */
package cn.bralevik.com.myapplication.dao;

public class SetMemberPermissionDao {
    private String ShareID;
    private String IsScene;
    private String HouseID;

    public String getShareID() {
        return ShareID;
    }

    public void setShareID(String ShareID) {
        this.ShareID = ShareID;
    }

    public String getIsScene() {
        return IsScene;
    }

    public void setIsScene(String IsScene) {
        this.IsScene = IsScene;
    }

    public String getHouseID() {
        return HouseID;
    }

    public void setHouseID(String HouseID) {
        this.HouseID = HouseID;
    }

}
