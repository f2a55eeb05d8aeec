/*
 * Holds a device's arc readings: Device and Title strings plus a list of LinesBean rows, each
 * carrying ArcVoice, ArcAlarm, Current and LineNo as ints. Each setter parameter shares its
 * field's name, so the assignment goes through this. to reach the field. Lines is stored and
 * returned by reference and stays null until set; unset ints in a row read 0.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

public class ArcStatusDao {

    private String Device;
    private String Title;
    private List<LinesBean> Lines;

    public String getDevice() {
        return Device;
    }

    public void setDevice(String Device) {
        this.Device = Device;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public List<LinesBean> getLines() {
        return Lines;
    }

    public void setLines(List<LinesBean> Lines) {
        this.Lines = Lines;
    }

    public static class LinesBean {

        /**
         * Stored as given; none of the four ints is range-checked.
         */
        private int ArcVoice;
        private int ArcAlarm;
        private int Current;
        private int LineNo;

        public int getArcVoice() {
            return ArcVoice;
        }

        public void setArcVoice(int ArcVoice) {
            this.ArcVoice = ArcVoice;
        }

        public int getArcAlarm() {
            return ArcAlarm;
        }

        public void setArcAlarm(int ArcAlarm) {
            this.ArcAlarm = ArcAlarm;
        }

        public int getCurrent() {
            return Current;
        }

        public void setCurrent(int Current) {
            this.Current = Current;
        }

        public int getLineNo() {
            return LineNo;
        }

        public void setLineNo(int LineNo) {
            this.LineNo = LineNo;
        }
    }
}
