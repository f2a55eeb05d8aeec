/*
 * Holds one nested result as plain data: the top level carries an id string, an int code, a
 * message and a single DataBean, DataBean groups many scalar fields plus a list of LinesBean
 * entries, and each LinesBean holds the values for one line. None of the three classes has logic;
 * each getter returns its field as stored and each setter overwrites it without checks, so values
 * reach callers exactly as they were written. All three levels implement Serializable, so a filled
 * ControlDao can be serialized as one object graph, provided the Lines list and any Object-typed
 * values in it are serializable at runtime.
 */
package cn.bralevik.com.myapplication.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Until its setters run, Code is 0 and $id, Message and Data are null, so code reading
 * getData().getLines() must check each level for null before going deeper.
 */
public class ControlDao implements Serializable {

    private String $id;
    /**
     * Primitive int, so an unset code reads as 0 and can't be told apart from an explicit 0.
     */
    private int Code;
    private String Message;
    /**
     * A single object, not a list; compare CurveLineDao, whose Data holds a List of its own
     * DataBean type.
     */
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    /**
     * Stores the reference itself, so later changes made through the passed DataBean also show up
     * through getData.
     */
    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested class, so it can be created on its own as new ControlDao.DataBean() without an
     * enclosing ControlDao instance.
     */
    public static class DataBean implements Serializable {

        private String $id;
        private int Province;
        private int City;
        private int Area;
        private String Address;
        private String DetailedAddress;
        /**
         * Coordinates are kept as text; any numeric use needs parsing, and Double.parseDouble
         * throws NumberFormatException for non-numeric text.
         */
        private String Longitude;
        private String Latitude;
        private int Pattern;
        /**
         * The three interval values are plain ints with no range check, so zero or negative values
         * are stored and returned as given.
         */
        private int PowerInterval;
        private int EnergyInterval;
        private int TempInterval;
        private String ControlPwd;
        private String Boot_Version;
        /**
         * Control_Authority and the other boolean fields default to false until set, so an unset
         * flag reads the same as an explicit false.
         */
        private boolean Control_Authority;
        private String ScanTime;
        /**
         * SSID through ProductKey are typed Object, so each keeps whatever object is assigned,
         * possibly null; callers must test the runtime type with instanceof before casting, or a
         * wrong cast throws ClassCastException.
         */
        private Object SSID;
        private Object SN;
        private Object Lan;
        private Object DeviceName;
        private Object DeviceSecret;
        private Object ProductKey;
        private boolean IsAdmin;
        private String DeviceID;
        private String HouseID;
        private String ControllerID;
        private String Name;
        private String CategoryID;
        private String Icon;
        private boolean Connect;
        private String Version;
        private String NewVersion;
        /**
         * Null until setLines runs; a null list and an empty list are distinct states that callers
         * must both handle.
         */
        private List<LinesBean> Lines;

        public int getProvince() {
            return Province;
        }

        public void setProvince(int province) {
            Province = province;
        }

        public int getCity() {
            return City;
        }

        public void setCity(int city) {
            City = city;
        }

        public int getArea() {
            return Area;
        }

        public void setArea(int area) {
            Area = area;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getDetailedAddress() {
            return DetailedAddress;
        }

        public void setDetailedAddress(String detailedAddress) {
            DetailedAddress = detailedAddress;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public int getPattern() {
            return Pattern;
        }

        public void setPattern(int pattern) {
            Pattern = pattern;
        }

        public int getPowerInterval() {
            return PowerInterval;
        }

        public void setPowerInterval(int powerInterval) {
            PowerInterval = powerInterval;
        }

        public int getEnergyInterval() {
            return EnergyInterval;
        }

        public void setEnergyInterval(int energyInterval) {
            EnergyInterval = energyInterval;
        }

        public int getTempInterval() {
            return TempInterval;
        }

        public void setTempInterval(int tempInterval) {
            TempInterval = tempInterval;
        }

        public String getControlPwd() {
            return ControlPwd;
        }

        public void setControlPwd(String controlPwd) {
            ControlPwd = controlPwd;
        }

        public String getBoot_Version() {
            return Boot_Version;
        }

        public void setBoot_Version(String boot_Version) {
            Boot_Version = boot_Version;
        }

        public boolean isControl_Authority() {
            return Control_Authority;
        }

        public void setControl_Authority(boolean control_Authority) {
            Control_Authority = control_Authority;
        }

        /**
         * ScanTime, SSID, SN, Lan, DeviceSecret, ProductKey and IsAdmin have getters but no
         * setters in this class, so they keep their defaults unless something writes the private
         * fields directly.
         */
        public String getScanTime() {
            return ScanTime;
        }

        public Object getSSID() {
            return SSID;
        }

        public Object getSN() {
            return SN;
        }

        public Object getLan() {
            return Lan;
        }

        public Object getDeviceName() {
            return DeviceName;
        }

        /**
         * The only setter among the Object-typed fields of DataBean.
         */
        public void setDeviceName(Object deviceName) {
            DeviceName = deviceName;
        }

        public Object getDeviceSecret() {
            return DeviceSecret;
        }

        public Object getProductKey() {
            return ProductKey;
        }

        /**
         * Under JavaBeans naming this reads as a read-only boolean property named admin, not
         * isAdmin, since the getter drops the field's Is prefix and no setter exists.
         */
        public boolean isAdmin() {
            return IsAdmin;
        }

        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String DeviceID) {
            this.DeviceID = DeviceID;
        }

        public String getHouseID() {
            return HouseID;
        }

        public void setHouseID(String HouseID) {
            this.HouseID = HouseID;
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

        public String getCategoryID() {
            return CategoryID;
        }

        public void setCategoryID(String CategoryID) {
            this.CategoryID = CategoryID;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public boolean isConnect() {
            return Connect;
        }

        public void setConnect(boolean Connect) {
            this.Connect = Connect;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getNewVersion() {
            return NewVersion;
        }

        public void setNewVersion(String NewVersion) {
            this.NewVersion = NewVersion;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this bean.
         */
        public List<LinesBean> getLines() {
            return Lines;
        }

        public void setLines(List<LinesBean> Lines) {
            this.Lines = Lines;
        }

        /**
         * Static nested inside DataBean, so it is created as new ControlDao.DataBean.LinesBean()
         * with no enclosing instance.
         */
        public static class LinesBean implements Serializable {

            private String $id;
            private String LineID;
            private int LineNo;
            private String Name;
            /**
             * Power, Voltage, Max, Current and Limit are primitive doubles, so unset values read
             * as 0.0 rather than null.
             */
            private double Power;
            private double Voltage;
            /**
             * Status is an int and Line_Status a separate String; the two are stored independently
             * and nothing here keeps them consistent.
             */
            private int Status;
            private boolean IsWifi;
            private String Icon;
            private double Max;
            private double Current;
            private double Limit;
            /**
             * Electricity, LeakValue, Err_LeakValue and LineIcon are typed Object, so callers must
             * check the runtime type before casting.
             */
            private Object Electricity;
            private int Schedule;
            private Object LeakValue;
            private Object Err_LeakValue;
            /**
             * Despite the boolean-style name this is a String, and it has getters but no setter.
             */
            private String isLeakage;
            private String Model;
            private boolean isOnline;
            private Object LineIcon;
            private String ArcVoice;
            private String ArcAlarm;
            private int Line_Version;
            /**
             * Boxed Double, unlike the primitive readings above, so it can be null; for example,
             * assigning getIn() to a double while In is unset throws NullPointerException on
             * unboxing.
             */
            private Double In;
            private String Line_Status;

            public String getLine_Status() {
                return Line_Status;
            }

            public void setLine_Status(String line_Status) {
                Line_Status = line_Status;
            }

            public Double getIn() {
                return In;
            }

            public void setIn(Double in) {
                In = in;
            }

            public int getLine_Version() {
                return Line_Version;
            }

            public void setLine_Version(int line_Version) {
                Line_Version = line_Version;
            }

            public String getArcVoice() {
                return ArcVoice;
            }

            public void setArcVoice(String arcVoice) {
                ArcVoice = arcVoice;
            }

            public String getArcAlarm() {
                return ArcAlarm;
            }

            public void setArcAlarm(String arcAlarm) {
                ArcAlarm = arcAlarm;
            }

            public Object getLineIcon() {
                return LineIcon;
            }

            public void setLineIcon(Object lineIcon) {
                LineIcon = lineIcon;
            }

            public Object getLeakValue() {
                return LeakValue;
            }

            public Object getErr_LeakValue() {
                return Err_LeakValue;
            }

            /**
             * Returns the same isLeakage field as getLeakage below, so both accessors always give
             * the same value.
             */
            public String getIsLeakage() {
                return isLeakage;
            }

            public String getModel() {
                return Model;
            }

            public String getLeakage() {
                return isLeakage;
            }

            /**
             * Field and getter are both named isOnline while the setter is setOnline, so JavaBeans
             * naming treats this as a boolean property named online.
             */
            public boolean isOnline() {
                return isOnline;
            }

            public void setOnline(boolean online) {
                isOnline = online;
            }

            public String get$id() {
                return $id;
            }

            public void set$id(String $id) {
                this.$id = $id;
            }

            public String getLineID() {
                return LineID;
            }

            public void setLineID(String LineID) {
                this.LineID = LineID;
            }

            public int getLineNo() {
                return LineNo;
            }

            public void setLineNo(int LineNo) {
                this.LineNo = LineNo;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public double getPower() {
                return Power;
            }

            public void setPower(double Power) {
                this.Power = Power;
            }

            /**
             * Voltage, IsWifi, Electricity, Schedule, Model, LeakValue, Err_LeakValue and
             * isLeakage have getters but no setters here.
             */
            public double getVoltage() {
                return Voltage;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public boolean isIsWifi() {
                return IsWifi;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public double getMax() {
                return Max;
            }

            public void setMax(double Max) {
                this.Max = Max;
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

            public Object getElectricity() {
                return Electricity;
            }

            public int getSchedule() {
                return Schedule;
            }
        }
    }
}
