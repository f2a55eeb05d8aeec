/*
 * Builds the request body for adding or editing a scene: the icon, house, user and name, plus one
 * entry per line with its device, line number and target status. It has setters and no getters, so
 * it is filled and then sent, never read back through this class.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Request body for adding or editing a scene.
 */
public class PutSceneDao {

    private String Icon;
    private String HouseID;
    private String UserID;
    private String Name;
    private List<LinesBean> Lines;

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public void setHouseID(String HouseID) {
        this.HouseID = HouseID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setLines(List<LinesBean> Lines) {
        this.Lines = Lines;
    }

    public static class LinesBean {

        private String DeviceID;
        /**
         * LineNo and Status are ints, so an entry whose setter is never called holds 0 rather than
         * being left empty.
         */
        private int LineNo;
        private int Status;

        public void setDeviceID(String DeviceID) {
            this.DeviceID = DeviceID;
        }

        public void setLineNo(int LineNo) {
            this.LineNo = LineNo;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}
