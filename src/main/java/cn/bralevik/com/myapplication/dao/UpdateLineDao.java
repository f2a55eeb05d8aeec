/*
 * Carries a device ID together with a list of LinesBean entries, each describing one line through
 * numeric Max and Limit values, an icon, an ID, a name and a Wi-Fi flag. setLines keeps the list
 * reference it is given, so later changes to that list show through getLines, and getLines returns
 * null until it is set.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

public class UpdateLineDao {

    private String DeviceID;
    private List<LinesBean> Lines;

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public List<LinesBean> getLines() {
        return Lines;
    }

    public void setLines(List<LinesBean> Lines) {
        this.Lines = Lines;
    }

    /**
     * Max and Limit are doubles that default to 0.0, and IsWifi defaults to false, so an unset
     * entry reads as zero with the flag off.
     */
    public static class LinesBean {

        private double Max;
        private String Icon;
        private String LineID;
        private String Name;
        private boolean IsWifi;
        private double Limit;

        public double getMax() {
            return Max;
        }

        public void setMax(double max) {
            Max = max;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getLineID() {
            return LineID;
        }

        public void setLineID(String LineID) {
            this.LineID = LineID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        /**
         * The accessor is named isIsWifi because the field itself already starts with Is.
         */
        public boolean isIsWifi() {
            return IsWifi;
        }

        public void setIsWifi(boolean IsWifi) {
            this.IsWifi = IsWifi;
        }

        public double getLimit() {
            return Limit;
        }

        public void setLimit(double Limit) {
            this.Limit = Limit;
        }
    }
}
