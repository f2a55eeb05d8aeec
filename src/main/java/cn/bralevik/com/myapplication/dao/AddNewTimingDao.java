/*
 * Request body built through setters and serialised as JSON. It holds a schedule's name, house,
 * time of day, repeat rule and enabled state, plus a Devices list in which each device holds the
 * Lines to act on. Field names are the JSON keys, so renaming one changes the request.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Request body for adding or editing a timing over several devices' lines.
 */
public class AddNewTimingDao {

    private String ScheduleName;
    private String HouseID;
    /**
     * Hour and Minute are plain ints, so an unset value is sent as 0 rather than left out.
     */
    private int Hour;
    private int Minute;
    private String Repeat;
    // "true" or "false"
    private String Enabled;
    // null when adding, so Gson leaves it out
    private String ScheduleID;
    /**
     * Like ScheduleID, this list is left out of the JSON while it is null.
     */
    private List<DevicesData> Devices;

    public void setScheduleName(String ScheduleName) {
        this.ScheduleName = ScheduleName;
    }

    public void setHouseID(String HouseID) {
        this.HouseID = HouseID;
    }

    public void setHour(int Hour) {
        this.Hour = Hour;
    }

    public void setMinute(int Minute) {
        this.Minute = Minute;
    }

    public void setRepeat(String Repeat) {
        this.Repeat = Repeat;
    }

    public void setEnabled(String Enabled) {
        this.Enabled = Enabled;
    }

    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = ScheduleID;
    }

    public void setDevices(List<DevicesData> Devices) {
        this.Devices = Devices;
    }

    /**
     * One device in the schedule, identified by DeviceID, with its own list of lines.
     */
    public static class DevicesData {

        private String DeviceID;
        private String Name;
        private List<LinesData> Lines;

        public void setDeviceID(String DeviceID) {
            this.DeviceID = DeviceID;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setLines(List<LinesData> Lines) {
            this.Lines = Lines;
        }

        public static class LinesData {

            private String LineID;
            private String Name;
            /**
             * Status is sent as an int and is 0 unless set.
             */
            private int Status;

            public void setLineID(String LineID) {
                this.LineID = LineID;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }
        }
    }
}
