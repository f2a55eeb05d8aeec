/*
 * Holds a response wrapper and its nested reading for one line as plain mutable beans. The outer
 * object carries an id string, an integer code, a message, an untyped user name and a single
 * DataBean. DataBean carries the line's identity, measured values and settings, with several
 * values split into A, B, C and N variants. Every accessor only stores or returns its field, with
 * no check, conversion or copy. No method depends on another, so calls may come in any order.
 */
package cn.bralevik.com.myapplication.dao;

public class Line3pDao {

    /**
     * The leading dollar sign is a legal Java identifier character. The accessors get$id and
     * set$id keep it, so the bean property name carries it too.
     */
    private String $id;
    /**
     * This is a primitive int, so an instance whose code was never set reads 0. An absent code
     * cannot be told apart from a real zero.
     */
    private int Code;
    private String Message;
    /**
     * Declared as Object, so it may hold any reference type or null, and callers must check its
     * type before casting.
     */
    private Object UserName;
    /**
     * Holds a single nested reading, not a list. It stays null until setData is called.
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

    public Object getUserName() {
        return UserName;
    }

    public void setUserName(Object UserName) {
        this.UserName = UserName;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Being a static nested class, it can be created without a Line3pDao instance and keeps no
     * reference to one.
     */
    public static class DataBean {

        /**
         * This int flag is stored exactly as given; nothing in this class gives meaning to
         * particular values.
         */
        private int Enable_Leak;
        private String $id;
        private String LineID;
        /**
         * Typed Object like UserName, so callers must cast whatever was stored.
         */
        private Object LineIcon;
        private int LineNo;
        private String Name;
        /**
         * Primitive double fields such as this one and those below default to 0.0. An unset
         * measurement therefore reads as zero rather than null.
         */
        private double Leakage;
        private double Power;
        private double VoltageAB;
        private double VoltageBC;
        private double VoltageCA;
        private int Status;
        private boolean IsWifi;
        private double FAC_ALL;
        private String Icon;
        private double Max;
        private double CurrentA;
        private double CurrentB;
        private double CurrentC;
        private double Limit;
        private double Electricity;
        private double TempA;
        private double TempB;
        private double TempC;
        private double TempN;
        /**
         * Typed Object, unlike the int Schedule in LineDao.DataBean, so code moving values between
         * the two classes has to convert.
         */
        private Object Schedule;
        /**
         * Under and Over are boxed Double and may be null. Unboxing a null one, for example with
         * double u = getUnder(), throws NullPointerException.
         */
        private Double Under;
        private Double Over;
        /**
         * Enabled is a String rather than a boolean, so tests on it must compare text.
         */
        private String Enabled;
        private int Duration;
        /**
         * The four *_In temperatures are boxed Double, while TempA to TempN above are primitive.
         * An absent value shows as null in one set and as 0.0 in the other.
         */
        private Double TempA_In;
        private Double TempB_In;
        private Double TempC_In;
        private Double TempN_In;

        public int getEnable_Leak() {
            return Enable_Leak;
        }

        /**
         * The parameter differs from the field only in letter case, so the bare name on the left
         * already refers to the field without this.
         */
        public void setEnable_Leak(int enable_Leak) {
            Enable_Leak = enable_Leak;
        }

        /**
         * Here FAC_ALL is a double, whereas LineDao.DataBean declares it as Integer.
         */
        public double getFAC_ALL() {
            return FAC_ALL;
        }

        public void setFAC_ALL(double FAC_ALL) {
            this.FAC_ALL = FAC_ALL;
        }

        public Object getLineIcon() {
            return LineIcon;
        }

        public void setLineIcon(Object lineIcon) {
            LineIcon = lineIcon;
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

        public double getLeakage() {
            return Leakage;
        }

        public void setLeakage(double Leakage) {
            this.Leakage = Leakage;
        }

        public double getPower() {
            return Power;
        }

        public void setPower(double Power) {
            this.Power = Power;
        }

        public double getVoltageAB() {
            return VoltageAB;
        }

        public void setVoltageAB(double VoltageAB) {
            this.VoltageAB = VoltageAB;
        }

        public double getVoltageBC() {
            return VoltageBC;
        }

        public void setVoltageBC(double VoltageBC) {
            this.VoltageBC = VoltageBC;
        }

        public double getVoltageCA() {
            return VoltageCA;
        }

        public void setVoltageCA(double VoltageCA) {
            this.VoltageCA = VoltageCA;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        /**
         * Because the boolean field is named IsWifi, the getter repeats the prefix as isIsWifi.
         * Renaming either changes the property name that bean conventions derive from it.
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

        public double getCurrentA() {
            return CurrentA;
        }

        public void setCurrentA(double CurrentA) {
            this.CurrentA = CurrentA;
        }

        public double getCurrentB() {
            return CurrentB;
        }

        public void setCurrentB(double CurrentB) {
            this.CurrentB = CurrentB;
        }

        public double getCurrentC() {
            return CurrentC;
        }

        public void setCurrentC(double CurrentC) {
            this.CurrentC = CurrentC;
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

        public double getTempA() {
            return TempA;
        }

        public void setTempA(double TempA) {
            this.TempA = TempA;
        }

        public double getTempB() {
            return TempB;
        }

        public void setTempB(double TempB) {
            this.TempB = TempB;
        }

        public double getTempC() {
            return TempC;
        }

        public void setTempC(double TempC) {
            this.TempC = TempC;
        }

        public double getTempN() {
            return TempN;
        }

        public void setTempN(double TempN) {
            this.TempN = TempN;
        }

        public Object getSchedule() {
            return Schedule;
        }

        public void setSchedule(Object Schedule) {
            this.Schedule = Schedule;
        }

        public Double getUnder() {
            return Under;
        }

        public void setUnder(Double Under) {
            this.Under = Under;
        }

        public Double getOver() {
            return Over;
        }

        public void setOver(Double Over) {
            this.Over = Over;
        }

        public String getEnabled() {
            return Enabled;
        }

        public void setEnabled(String Enabled) {
            this.Enabled = Enabled;
        }

        public int getDuration() {
            return Duration;
        }

        public void setDuration(int Duration) {
            this.Duration = Duration;
        }

        public Double getTempA_In() {
            return TempA_In;
        }

        /**
         * Like the other *_In setters, this accepts null, and getTempA_In then returns null.
         */
        public void setTempA_In(Double tempA_In) {
            TempA_In = tempA_In;
        }

        public Double getTempB_In() {
            return TempB_In;
        }

        public void setTempB_In(Double tempB_In) {
            TempB_In = tempB_In;
        }

        public Double getTempC_In() {
            return TempC_In;
        }

        public void setTempC_In(Double tempC_In) {
            TempC_In = tempC_In;
        }

        public Double getTempN_In() {
            return TempN_In;
        }

        public void setTempN_In(Double tempN_In) {
            TempN_In = tempN_In;
        }
    }
}
