/*
 * Holds an abnormal-event response. A top-level Code and Message wrap an AbnormalEventData
 * payload, which carries a Statistics block of counters, ChartDataBean label and value pairs,
 * legend strings and the EventItem rows. Every nested class is static with no declared
 * constructor, so each level is built with its no-argument constructor and filled through setters,
 * outer to inner, in any order. Getters return the stored lists and objects themselves, so changes
 * made through them show in this object. Nothing derives or cross-checks one field from another;
 * unset references stay null, unset ints 0 and unset booleans false.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * 异常事件响应DAO
 */
public class AbnormalEventDao {

    /**
     * Stays 0 until setCode runs, so a 0 here can mean either a code of zero or no code at all.
     */
    private int Code;
    private String Message;
    /**
     * Null until setData runs, so readers must check it before reaching Total, Statistics or any
     * list.
     */
    private AbnormalEventData Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public AbnormalEventData getData() {
        return Data;
    }

    public void setData(AbnormalEventData data) {
        Data = data;
    }

    /**
     * Payload of the response; its lists are held by reference and start null, not empty.
     */
    public static class AbnormalEventData {

        private int Total;
        /**
         * Counter block; null until setStatistics runs.
         */
        private Statistics Statistics;
        private List<ChartDataBean> ChartData;
        private List<String> legendData;
        /**
         * Event rows; null until set, and nothing ties the list's size to Total.
         */
        private List<EventItem> ValueList;
        /**
         * Read through isNewMessage and written through setNewMessage, whose names drop the
         * field's Is prefix.
         */
        private boolean IsNewMessage;


        public boolean isNewMessage() {
            return IsNewMessage;
        }

        public void setNewMessage(boolean newMessage) {
            IsNewMessage = newMessage;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int total) {
            Total = total;
        }

        public Statistics getStatistics() {
            return Statistics;
        }

        public void setStatistics(Statistics statistics) {
            Statistics = statistics;
        }

        public List<ChartDataBean> getChartData() {
            return ChartData;
        }

        public void setChartData(List<ChartDataBean> chartData) {
            ChartData = chartData;
        }

        public List<String> getLegendData() {
            return legendData;
        }

        /**
         * This is the only field here whose name starts in lower case, and the parameter shares
         * that name, so the assignment has to go through this.
         */
        public void setLegendData(List<String> legendData) {
            this.legendData = legendData;
        }

        public List<EventItem> getValueList() {
            return ValueList;
        }

        public void setValueList(List<EventItem> valueList) {
            ValueList = valueList;
        }
    }

    /**
     * 统计数据
     */
    public static class Statistics {
        /**
         * Counters start at 0 and are stored as given; nothing checks that TotalCount equals
         * OnlineCount plus OfflineCount or that any count is non-negative.
         */
        private int TotalCount;
        private int OnlineCount;
        private int OfflineCount;
        private int SwitchAbnormalCount;
        private int LineInterruptCount;
        private int PowerAlarmCount;
        private int UnreadCount;
        private int UnrecoveredCount;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        public int getOnlineCount() {
            return OnlineCount;
        }

        public void setOnlineCount(int onlineCount) {
            OnlineCount = onlineCount;
        }

        public int getOfflineCount() {
            return OfflineCount;
        }

        public void setOfflineCount(int offlineCount) {
            OfflineCount = offlineCount;
        }

        public int getSwitchAbnormalCount() {
            return SwitchAbnormalCount;
        }

        public void setSwitchAbnormalCount(int switchAbnormalCount) {
            SwitchAbnormalCount = switchAbnormalCount;
        }

        public int getLineInterruptCount() {
            return LineInterruptCount;
        }

        public void setLineInterruptCount(int lineInterruptCount) {
            LineInterruptCount = lineInterruptCount;
        }

        public int getPowerAlarmCount() {
            return PowerAlarmCount;
        }

        public void setPowerAlarmCount(int powerAlarmCount) {
            PowerAlarmCount = powerAlarmCount;
        }

        public int getUnreadCount() {
            return UnreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            UnreadCount = unreadCount;
        }

        public int getUnrecoveredCount() {
            return UnrecoveredCount;
        }

        public void setUnrecoveredCount(int unrecoveredCount) {
            UnrecoveredCount = unrecoveredCount;
        }
    }

    /**
     * 图表数据
     */
    public static class ChartDataBean {
        /**
         * One chart point, a text label with an int value; nothing links it by position or name to
         * an entry of legendData.
         */
        private String Label;
        private int Value;

        public String getLabel() {
            return Label;
        }

        public void setLabel(String label) {
            Label = label;
        }

        public int getValue() {
            return Value;
        }

        public void setValue(int value) {
            Value = value;
        }
    }

    /**
     * 异常事件条目
     */
    public static class EventItem {
        /**
         * Row number as supplied, not derived from the row's index in ValueList.
         */
        private int Number;
        private String EventID;
        private String ControllerID;
        private String DeviceName;
        private String LineNo;
        private String LineName;
        /**
         * EventType and EventTypeName are separate strings; nothing maps one to the other here.
         */
        private String EventType;
        private String EventTypeName;
        private String Content;
        /**
         * Kept as text exactly as set; no parsing or time-zone handling happens here.
         */
        private String AddTime;
        private String AlarmSeverity;
        /**
         * An int held per event, separate from the outer Data payload field despite the shared
         * name.
         */
        private int Data;
        /**
         * Exposed as isRead and setRead, dropping the Is prefix.
         */
        private boolean IsRead;
        private String ImageLink;
        private String DealState;
        private String Remark;
        // 持续时间（秒）
        private int DurationSeconds;
        // 持续时间文本
        private String DurationText;
        // 是否已恢复
        private boolean IsRecovered;

        public int getNumber() {
            return Number;
        }

        public void setNumber(int number) {
            Number = number;
        }

        public String getEventID() {
            return EventID;
        }

        public void setEventID(String eventID) {
            EventID = eventID;
        }

        public String getControllerID() {
            return ControllerID;
        }

        public void setControllerID(String controllerID) {
            ControllerID = controllerID;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public void setDeviceName(String deviceName) {
            DeviceName = deviceName;
        }

        public String getLineNo() {
            return LineNo;
        }

        public void setLineNo(String lineNo) {
            LineNo = lineNo;
        }

        public String getLineName() {
            return LineName;
        }

        public void setLineName(String lineName) {
            LineName = lineName;
        }

        public String getEventType() {
            return EventType;
        }

        public void setEventType(String eventType) {
            EventType = eventType;
        }

        public String getEventTypeName() {
            return EventTypeName;
        }

        public void setEventTypeName(String eventTypeName) {
            EventTypeName = eventTypeName;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String addTime) {
            AddTime = addTime;
        }

        public String getAlarmSeverity() {
            return AlarmSeverity;
        }

        public void setAlarmSeverity(String alarmSeverity) {
            AlarmSeverity = alarmSeverity;
        }

        public int getData() {
            return Data;
        }

        public void setData(int data) {
            Data = data;
        }

        public boolean isRead() {
            return IsRead;
        }

        public void setRead(boolean read) {
            IsRead = read;
        }

        public String getImageLink() {
            return ImageLink;
        }

        public void setImageLink(String imageLink) {
            ImageLink = imageLink;
        }

        public String getDealState() {
            return DealState;
        }

        public void setDealState(String dealState) {
            DealState = dealState;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        /**
         * DurationSeconds and DurationText are stored independently: setting seconds to 90 leaves
         * DurationText unchanged, so a caller that changes one must set the other itself.
         */
        public int getDurationSeconds() {
            return DurationSeconds;
        }

        public void setDurationSeconds(int durationSeconds) {
            DurationSeconds = durationSeconds;
        }

        public String getDurationText() {
            return DurationText;
        }

        public void setDurationText(String durationText) {
            DurationText = durationText;
        }

        /**
         * False until setRecovered runs, so an unset row reads as not recovered.
         */
        public boolean isRecovered() {
            return IsRecovered;
        }

        public void setRecovered(boolean recovered) {
            IsRecovered = recovered;
        }
    }
}
