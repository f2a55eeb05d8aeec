/*
 * Holds a parsed list-query response for scheduled tasks as a four-level tree. The envelope
 * carries Code, Message and a ScheduleQueryData, which carries IsNewMessage, a Total and the list
 * of ScheduleItem entries. Each item lists DeviceBean entries, and each device lists LineBean
 * entries. Every class is a static nested holder, so any level can be built without an outer
 * instance. Nothing checks that Total matches the list size, and the only logic sits in
 * ScheduleItem, whose two helpers summarise its device list for display.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * 定时任务列表查询响应数据
 */
public class ScheduleQueryDao {
    private int Code;
    private String Message;
    /**
     * Null until set, so callers should check it before reading the nested list.
     */
    private ScheduleQueryData Data;

    public int getCode() { return Code; }
    public void setCode(int code) { Code = code; }
    public String getMessage() { return Message; }
    public void setMessage(String message) { Message = message; }
    public ScheduleQueryData getData() { return Data; }
    public void setData(ScheduleQueryData data) { Data = data; }

    public static class ScheduleQueryData {
        private boolean IsNewMessage;
        private int Total;
        /**
         * May be null; Total is stored separately and is not derived from this list's size.
         */
        private List<ScheduleItem> Datas;

        public boolean isIsNewMessage() { return IsNewMessage; }
        public void setIsNewMessage(boolean isNewMessage) { IsNewMessage = isNewMessage; }
        public int getTotal() { return Total; }
        public void setTotal(int total) { Total = total; }
        public List<ScheduleItem> getDatas() { return Datas; }
        public void setDatas(List<ScheduleItem> datas) { Datas = datas; }
    }

    public static class ScheduleItem {
        private int Number;
        private int LineCount;
        private String ScheduleID;
        private String ScheduleName;
        private String Time;
        private String Repeat;
        private boolean Enabled;
        private String HouseID;
        private String HouseName;
        /**
         * Can be null or empty, and both helpers below treat those two cases the same way.
         */
        private List<DeviceBean> Devices;

        public int getNumber() { return Number; }
        public void setNumber(int number) { Number = number; }
        public int getLineCount() { return LineCount; }
        public void setLineCount(int lineCount) { LineCount = lineCount; }
        public String getScheduleID() { return ScheduleID; }
        public void setScheduleID(String scheduleID) { ScheduleID = scheduleID; }
        public String getScheduleName() { return ScheduleName; }
        public void setScheduleName(String scheduleName) { ScheduleName = scheduleName; }
        public String getTime() { return Time; }
        public void setTime(String time) { Time = time; }
        public String getRepeat() { return Repeat; }
        public void setRepeat(String repeat) { Repeat = repeat; }
        public boolean isEnabled() { return Enabled; }
        public void setEnabled(boolean enabled) { Enabled = enabled; }
        public String getHouseID() { return HouseID; }
        public void setHouseID(String houseID) { HouseID = houseID; }
        public String getHouseName() { return HouseName; }
        public void setHouseName(String houseName) { HouseName = houseName; }
        public List<DeviceBean> getDevices() { return Devices; }
        public void setDevices(List<DeviceBean> devices) { Devices = devices; }

        /**
         * Treats a null list as zero devices, so callers need no null check: null gives 0, and a
         * list of three entries gives 3.
         */
        public int getDeviceCount() {
            return Devices == null ? 0 : Devices.size();
        }

        /**
         * Builds a display label from device names in list order, and a null or empty list yields
         * "-". For example, devices named A, B and C give "A、B、C". A null name is appended as the
         * text null, and a null entry in the list throws NullPointerException at getName.
         */
        public String getDeviceNamesJoined() {
            if (Devices == null || Devices.isEmpty()) return "-";
            StringBuilder sb = new StringBuilder();
            for (DeviceBean d : Devices) {
                // The separator is added only once the builder already holds text, so none comes
                // before the first name.
                if (sb.length() > 0) sb.append("、");
                sb.append(d.getName());
            }
            return sb.toString();
        }
    }

    public static class DeviceBean {
        private String DeviceID;
        private String Name;
        private List<LineBean> Lines;

        public String getDeviceID() { return DeviceID; }
        public void setDeviceID(String deviceID) { DeviceID = deviceID; }
        public String getName() { return Name; }
        public void setName(String name) { Name = name; }
        public List<LineBean> getLines() { return Lines; }
        public void setLines(List<LineBean> lines) { Lines = lines; }
    }

    public static class LineBean {
        private String ID;
        private String LineID;
        private String Name;
        private int LineNo;
        private int Status;
        private String Model;

        public String getID() { return ID; }
        public void setID(String ID) { this.ID = ID; }
        public String getLineID() { return LineID; }
        public void setLineID(String lineID) { LineID = lineID; }
        public String getName() { return Name; }
        public void setName(String name) { Name = name; }
        public int getLineNo() { return LineNo; }
        public void setLineNo(int lineNo) { LineNo = lineNo; }
        public int getStatus() { return Status; }
        public void setStatus(int status) { Status = status; }
        public String getModel() { return Model; }
        public void setModel(String model) { Model = model; }
    }
}
