/*
 * Holds the lines a scene can switch, each with its IDs, device and line names, icon and line
 * number. Status and Check are the only fields with setters: Status records the state chosen for
 * the line, and Check marks it as picked. This lets the same list be edited in place.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of GET scenes/{houseID}/lines: the lines a scene can switch.
 */
public class SceneLineDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        private String LineID;
        private String DeviceID;
        private String DeviceName;
        private String LineName;
        private String Icon;
        private int LineNo;
        // null until chosen
        private Integer Status;
        // set by the app, not in the JSON
        private boolean Check;

        public String getLineID() {
            return LineID;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public String getLineName() {
            return LineName;
        }

        public String getIcon() {
            return Icon;
        }

        public int getLineNo() {
            return LineNo;
        }

        public Integer getStatus() {
            return Status;
        }

        public void setStatus(Integer Status) {
            this.Status = Status;
        }

        public boolean isCheck() {
            return Check;
        }

        public void setCheck(boolean Check) {
            this.Check = Check;
        }
    }
}
