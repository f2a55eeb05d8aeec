/*
 * Builds a scene-creation payload: Icon, HouseID, UserID and Name strings plus an ArrayList of
 * SceneLineModel entries, each naming a DeviceID, an int LineNo and an int Status. Fields have
 * package access, so other classes in this package can read or write them without the accessors.
 * getLines returns the stored list itself, which stays null until setLines runs.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.ArrayList;

public class AddSceneDao {
    String Icon;
    String HouseID;
    String UserID;
    String Name;
    ArrayList<SceneLineModel> Lines;

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getHouseID() {
        return HouseID;
    }

    public void setHouseID(String houseID) {
        HouseID = houseID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public ArrayList<SceneLineModel> getLines() {
        return Lines;
    }

    public void setLines(ArrayList<SceneLineModel> lines) {
        Lines = lines;
    }

    public static class SceneLineModel {
        String DeviceID;
        int LineNo;
        /**
         * Defaults to 0 until setStatus runs; values are stored as given, with no range check.
         */
        int Status;

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String deviceID) {
            DeviceID = deviceID;
        }

        public int getLineNo() {
            return LineNo;
        }

        public void setLineNo(int lineNo) {
            LineNo = lineNo;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }
    }
}
