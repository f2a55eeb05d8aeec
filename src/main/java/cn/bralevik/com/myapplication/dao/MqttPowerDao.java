/*
 * Holds one power report: a device string, an untyped title, an integer timestamp and a list of
 * per-line entries. Each entry has a text status, a line number and a power value. All accessors
 * only store or return their field, and setLines keeps the caller's list reference.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

public class MqttPowerDao {

    private String Device;
    private Object Title;
    /**
     * A 32-bit int, so it cannot store any value above 2147483647.
     */
    private int TimeStamp;
    private List<LinesBean> Lines;

    public String getDevice() {
        return Device;
    }

    public void setDevice(String Device) {
        this.Device = Device;
    }

    public Object getTitle() {
        return Title;
    }

    public void setTitle(Object Title) {
        this.Title = Title;
    }

    public int getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public List<LinesBean> getLines() {
        return Lines;
    }

    public void setLines(List<LinesBean> Lines) {
        this.Lines = Lines;
    }

    public static class LinesBean {

        /**
         * Line status is text here, unlike the int Status in LineSwitchDao.LinesBean.
         */
        private String Line_Status;
        private int LineNo;
        private double Power;

        public String getLine_Status() {
            return Line_Status;
        }

        public void setLine_Status(String Line_Status) {
            this.Line_Status = Line_Status;
        }

        public int getLineNo() {
            return LineNo;
        }

        public void setLineNo(int LineNo) {
            this.LineNo = LineNo;
        }

        public double getPower() {
            return Power;
        }

        public void setPower(double Power) {
            this.Power = Power;
        }
    }
}
