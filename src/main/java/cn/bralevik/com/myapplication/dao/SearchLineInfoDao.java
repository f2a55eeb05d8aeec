/*
 * Carries the result of a line search as an envelope with $id, Code, Message and a list of
 * per-line records. Each record holds a line's identity, its device and controller, the readings
 * Current, Limit and Max, status flags, and leakage and arc thresholds. The outer class and the
 * record type both implement Serializable, so a whole response can pass through Java
 * serialization. Records are plain storage with getters and setters, and thresholds arrive as
 * strings that are not parsed or range-checked here.
 */
package cn.bralevik.com.myapplication.dao;

import java.io.Serializable;
import java.util.List;

public class SearchLineInfoDao  implements Serializable {

    private String $id;
    private int Code;
    private String Message;
    /**
     * Public as well as exposed by getData and setData, so callers can replace the list either
     * way; it may be null.
     */
    public List<SearchLineInfoDaoData> Data;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<SearchLineInfoDaoData> getData() {
        return Data;
    }

    public void setData(List<SearchLineInfoDaoData> Data) {
        this.Data = Data;
    }

    /**
     * A non-static inner class, so each record holds a hidden reference to its enclosing
     * SearchLineInfoDao. Creating one therefore needs an outer instance, and serializing a record
     * also serializes that enclosing response.
     */
    public class SearchLineInfoDaoData implements Serializable {
        private boolean Connect;
        private boolean IsAdmin;
        /**
         * Current, Limit and Max are doubles that read as 0.0 until set, so an unset reading
         * cannot be told apart from a real zero.
         */
        private double Current; // 电流
        private String ControllerID;
        private String DeviceID;
        private double Limit;
        private double Max;
        private String LineID;
        private int LineNo;
        private String Name;
        /**
         * Typed as Object, so callers must inspect the runtime type before use.
         */
        private Object LineIcon;
        private String DeviceName;
        private int Status;
        private String Model;
        private String ProductKey;//控制器productkey
        private int In;
        /**
         * Has a getter but no setter, so through the accessors it stays 0 unless the field itself
         * is written.
         */
        private int Line_Version;//支路版本
        /**
         * A String rather than a boolean, read and written through getIsLeakage and setIsLeakage.
         */
        private String isLeakage;//漏保
        private String LeakValue;//告警阈值
        private String Err_LeakValue;//预警阈值
        /**
         * Exposed only through getDeviceLan and setDeviceLan, not through accessors named after
         * the field.
         */
        private String LAN;//是否在线
        /**
         * An int flag with default 0, separate from the string isLeakage field; nothing keeps the
         * two consistent.
         */
        private int Enable_Leak;
     /**
      * Both arc thresholds are strings, so any numeric comparison needs the caller to parse them
      * and to handle a null or non-numeric value there.
      */
     private String ArcVoice ;   //拉弧保护预警阈值(安培)
     private String ArcAlarm;   // 拉弧保护告警阈值(安培)

        public int getEnable_Leak() {
            return Enable_Leak;
        }

        public void setEnable_Leak(int enable_Leak) {
           Enable_Leak= enable_Leak;
        }

        public String getDeviceLan() {
            return LAN;
        }

        public void setDeviceLan(String LAN) {
            this.LAN = LAN;
        }

        public String getLeakValue() {
        return LeakValue;
    }

        public void setLeakValue(String leakValue) {
           LeakValue= leakValue;
    }


        public String getErr_LeakValue() {
        return Err_LeakValue;
    }

        public void setErr_LeakValue(String err_LeakValue) {
           Err_LeakValue= err_LeakValue;
    }

        public int getIn() {
            return In;
        }

        public int getLine_Version() {
            return Line_Version;
        }

        public void setIn(int In) {
            this.In = In;
        }

        public String getProductKey() {
            return ProductKey;
        }

        public void setProductKey(String productKey) {
           ProductKey= productKey;
        }

        public String getIsLeakage() {
            return isLeakage;
        }

        public void setIsLeakage(String isLeakage) {
            this.isLeakage = isLeakage;
        }

        public Object getLineIcon() {
            return LineIcon;
        }

        public void setLineIcon(Object LineIcon) {
            this.LineIcon = LineIcon;
        }

        public String getArcVoice() {
            return ArcVoice;
        }

        public void setArcVoice(String ArcVoice) {
            this.ArcVoice = ArcVoice;
        }

        public String getArcAlarm() {
            return ArcAlarm;
        }

        public void setArcAlarm(String ArcAlarm) {
            this.ArcAlarm = ArcAlarm;
        }
        public int getLineNo() {
            return LineNo;
        }

        public void setLineNo(int LineNo) {
            this.LineNo = LineNo;
        }

        /**
         * Reads the IsAdmin field; the accessor drops the Is prefix, so isAdmin and setAdmin are
         * the names to use.
         */
        public boolean isAdmin() {
            return IsAdmin;
        }

        public void setAdmin(boolean admin) {
            IsAdmin = admin;
        }

        public boolean isConnect() {
            return Connect;
        }

        public void setConnect(boolean Connect) {
            this.Connect = Connect;
        }

        public double getCurrent() {
            return Current;
        }

        public void setCurrent(double Current) {
            this.Current = Current;
        }

        public double getLimit() {
            return Limit;
        }

        public void setLimit(double Limit) {
            this.Limit = Limit;
        }

        public double getMax() {
            return Max;
        }

        public void setMax(double Max) {
            this.Max = Max;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        public String getControllerID() {
            return ControllerID;
        }

        public void setControllerID(String ControllerID) {
            this.ControllerID = ControllerID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String DeviceID) {
            this.DeviceID = DeviceID;
        }

        public String getLineID() {
            return LineID;
        }

        public void setLineID(String LineID) {
            this.LineID = LineID;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public void setDeviceName(String DeviceName) {
            this.DeviceName = DeviceName;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}
