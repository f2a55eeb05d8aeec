/*
 * Holds a response wrapper with an id, an integer code and a message around one DataBean
 * describing a single line. Compared with Line3pDao.DataBean, this DataBean has one Voltage,
 * Current and Temp instead of per-letter variants. Several shared names also have other types
 * here: Leakage is a String, Schedule, Under and Over are int, and FAC_ALL is an Integer. It also
 * adds model, version, arc, remote-lock and close-count values. Every accessor stores or returns
 * its field directly, so the object's state is exactly what callers set, and no call order is
 * required.
 */
package cn.bralevik.com.myapplication.dao;

public class LineDao {

    private String $id;
    /**
     * This is a primitive int, so it defaults to 0 when never set.
     */
    private int Code;
    private String Message;
    /**
     * It remains null until setData runs; callers reading fields through getData must handle that.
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

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so it can be built on its own, for example when only line data is at hand.
     */
    public static class DataBean {
        private String $id;
        private String LineID;
        private Object LineIcon;
        private int LineNo;
        private String Name;
        /**
         * Leakage is held as text here, not as a number as in Line3pDao.DataBean, so arithmetic
         * needs a parse first.
         */
        private String Leakage;
        private double Power;
        private double Voltage;
        private double Current;
        private int Status;
        private boolean IsWifi;
        private String Icon;
        private double Max;
        private double Limit;
        private double Electricity;
        /**
         * Boxed Double, so it can be null. Unboxing it into a double while null throws
         * NullPointerException.
         */
        private Double Temp;
        /**
         * Schedule, Under and Over are primitive ints here and read 0 when unset.
         */
        private int Schedule;
        private int Under;
        private int Over;
        /**
         * Enabled, Duration and isLeakage are all Strings, so their values are compared as text.
         */
        private String Enabled;
        private String Duration;
        /**
         * This field starts with a lower-case letter unlike its neighbours. It is a String here
         * but an int in LinesAllDao.LineData.LinesInfo.
         */
        private String isLeakage;
        private String Model;
        /**
         * LeakValue and Err_LeakValue are typed Object, so callers must check the runtime type
         * before casting.
         */
        private Object LeakValue;
        private Object Err_LeakValue;
        private int Enable_Leak;
        private String Line_Version;
        private String ArcVoice;
        private String ArcAlarm;
        /**
         * In, TempN, Temp_In and TempN_In are boxed and may be null, separately from the primitive
         * measurements above.
         */
        private Double In;
        private Double TempN;
        private Double Temp_In;
        private Double TempN_In;
        /**
         * Boxed Boolean, so it has three states: null, true and false. Testing it directly in an
         * if statement throws NullPointerException when it is null.
         */
        private Boolean HasRemoteLock;
        private Integer RemoteLock;
        /**
         * FAC_ALL is Integer here, while Line3pDao.DataBean stores it as a double.
         */
        private Integer FAC_ALL;
        private Double Fre;
        /**
         * CloseNum is boxed and stays null until set.
         */
        private Integer CloseNum;

        public Integer getCloseNum() {
            return CloseNum;
        }

        /**
         * The parameter name differs from the field only in case, so plain assignment writes the
         * field.
         */
        public void setCloseNum(Integer closeNum) {
            CloseNum = closeNum;
        }

        public Double getFre() {
            return Fre;
        }

        public void setFre(Double fre) {
            Fre = fre;
        }

        /**
         * The accessor names drop the underscore of the field FAC_ALL, giving getFACALL and
         * setFACALL.
         */
        public Integer getFACALL() {
            return FAC_ALL;
        }

        public void setFACALL(Integer FAC_ALL) {
            this.FAC_ALL = FAC_ALL;
        }

        /**
         * The getter uses the get prefix rather than is because the field is a boxed Boolean. It
         * may return null.
         */
        public Boolean getHasRemoteLock() {
            return HasRemoteLock;
        }

        public void setHasRemoteLock(Boolean hasRemoteLock) {
            HasRemoteLock = hasRemoteLock;
        }

        public Integer getRemoteLock() {
            return RemoteLock;
        }

        public void setRemoteLock(Integer remoteLock) {
            RemoteLock = remoteLock;
        }

        public Double getIn() {
            return In;
        }

        public void setIn(Double in) {
            In = in;
        }

        public int getEnable_Leak() {
            return Enable_Leak;
        }

        public void setEnable_Leak(int enable_Leak) {
            Enable_Leak = enable_Leak;
        }

        public String getLine_Version() {
            return Line_Version;
        }

        public void setLine_Version(String line_Version) {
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

        public void setLeakValue(Object leakValue) {
            LeakValue = leakValue;
        }

        public Object getErr_LeakValue() {
            return Err_LeakValue;
        }

        public void setErr_LeakValue(Object err_LeakValue) {
            Err_LeakValue = err_LeakValue;
        }

        public String getIsLeakage() {
            return isLeakage;
        }

        public void setIsLeakage(String isLeakage) {
            this.isLeakage = isLeakage;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String model) {
            Model = model;
        }

        /**
         * This returns the stored text unchanged; an unset value comes back as null.
         */
        public String getLeakage() {
            return Leakage;
        }

        public void setLeakage(String leakage) {
            Leakage = leakage;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String duration) {
            Duration = duration;
        }

        public String getEnabled() {
            return Enabled;
        }

        public void setEnabled(String enabled) {
            Enabled = enabled;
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

        public double getVoltage() {
            return Voltage;
        }

        public void setVoltage(double Voltage) {
            this.Voltage = Voltage;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        /**
         * The doubled prefix follows from the field name IsWifi, as in Line3pDao.DataBean.
         */
        public boolean isIsWifi() {
            return IsWifi;
        }

        public void setIsWifi(boolean IsWifi) {
            this.IsWifi = IsWifi;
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

        public void setCurrent(double current) {
            Current = current;
        }

        public double getLimit() {
            return Limit;
        }

        public void setLimit(double Limit) {
            this.Limit = Limit;
        }

        public double getElectricity() {
            return Electricity;
        }

        public void setElectricity(double Electricity) {
            this.Electricity = Electricity;
        }

        public Double getTemp() {
            return Temp;
        }

        public void setTemp(Double Temp) {
            this.Temp = Temp;
        }

        /**
         * This returns 0 when never set, the same as for a stored 0.
         */
        public int getSchedule() {
            return Schedule;
        }

        public void setSchedule(int Schedule) {
            this.Schedule = Schedule;
        }

        public int getUnder() {
            return Under;
        }

        public void setUnder(int Under) {
            this.Under = Under;
        }

        public int getOver() {
            return Over;
        }

        public void setOver(int Over) {
            this.Over = Over;
        }

        /**
         * TempN is boxed here, while Line3pDao.DataBean keeps TempN as a primitive double.
         */
        public Double getTempN() {
            return TempN;
        }

        public void setTempN(Double tempN) {
            TempN = tempN;
        }

        public Double getTemp_In() {
            return Temp_In;
        }

        public void setTemp_In(Double temp_In) {
            Temp_In = temp_In;
        }

        public Double getTempN_In() {
            return TempN_In;
        }

        public void setTempN_In(Double tempN_In) {
            TempN_In = tempN_In;
        }
    }
}
