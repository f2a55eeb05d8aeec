/*
 * Holds a response made of an int code, a message, a user name, a token and one nested Data
 * record, which carries text identifiers, a connect flag and a Devices record of readings,
 * thresholds and status codes. Nothing is computed: each getter returns its field and each setter
 * overwrites it with no check, so every value is whatever the filler stored. Callers reach the
 * readings by calling getData() and then getDevices(). Either step yields null until a setter has
 * stored an object, since object fields start as null while int, double and boolean fields start
 * at 0, 0.0 and false.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Plain data holder with no constructor of its own, so the implicit no-argument constructor leaves
 * every field at its default.
 */
public class NtElectricalFireDao {

    /**
     * An int, so when never set it reads 0 rather than null, and a caller cannot tell an absent
     * code from a real zero.
     */
    private int Code;
    /**
     * Message, UserName and Token are null until set, so callers should check for null before
     * using them as text.
     */
    private String Message;
    private String UserName;
    private String Token;
    /**
     * The field shares its name with the nested type Data; Java keeps the two apart, so Data in a
     * type position still means the class while this.Data means the field.
     */
    private Data Data;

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

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * Returns the token exactly as stored; nothing here trims, hides or clears it.
     */
    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned object show up in
     * this response.
     */
    public Data getData() {
        return Data;
    }

    /**
     * Stores whatever reference is passed, null included, and a later getData returns that same
     * object.
     */
    public void setData(Data Data) {
        this.Data = Data;
    }

    /**
     * Static, so a Data can be built without an outer instance, and it keeps no link back to the
     * response that holds it.
     */
    public static class Data {

        private String ControllerID;
        /**
         * IMEI, Rssi and Ccid are kept as String, so leading zeros and non-numeric text survive,
         * and a caller must parse Rssi itself before comparing it as a number.
         */
        private String IMEI;
        private String Rssi;
        private String Ccid;
        /**
         * Unlike its siblings this field starts with a lower-case letter; its accessors are
         * getDevices and setDevices, but anything that matches on the field's own name sees
         * devices.
         */
        private Devices devices;
        private String Lan;
        private String Name;
        /**
         * Time is plain text; no date parsing or time-zone handling happens in this class.
         */
        private String Time;
        private String Productkey;
        private String SN;
        /**
         * A primitive boolean, so an unset value reads false, the same as an explicit false.
         */
        private boolean Connect;

        public String getControllerID() {
            return ControllerID;
        }

        public void setControllerID(String ControllerID) {
            this.ControllerID = ControllerID;
        }

        public String getIMEI() {
            return IMEI;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public String getRssi() {
            return Rssi;
        }

        public void setRssi(String Rssi) {
            this.Rssi = Rssi;
        }

        public String getCcid() {
            return Ccid;
        }

        public void setCcid(String Ccid) {
            this.Ccid = Ccid;
        }

        /**
         * Returns null until setDevices has run, so a chain starting at getData needs a null check
         * at each step.
         */
        public Devices getDevices() {
            return devices;
        }

        public void setDevices(Devices devices) {
            this.devices = devices;
        }

        public String getLan() {
            return Lan;
        }

        public void setLan(String Lan) {
            this.Lan = Lan;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public String getProductkey() {
            return Productkey;
        }

        public void setProductkey(String Productkey) {
            this.Productkey = Productkey;
        }

        public String getSN() {
            return SN;
        }

        public void setSN(String SN) {
            this.SN = SN;
        }

        /**
         * Uses the is prefix of boolean accessors, so the bean property is connect and there is no
         * getConnect.
         */
        public boolean isConnect() {
            return Connect;
        }

        public void setConnect(boolean Connect) {
            this.Connect = Connect;
        }

    }

    /**
     * Static nested class referenced from Data.devices rather than declared inside Data, so
     * outside code names it NtElectricalFireDao.Devices.
     */
    public static class Devices {

        /**
         * The Enable, _AH, _AL and CT fields are plain ints with no range checks, and any of them
         * reads 0 until set.
         */
        private int TLEnable;
        private int T1Enable;
        private int T2Enable;
        private int T3Enable;
        private int T4Enable;
        private int T5Enable;
        private int UAEnable;
        private int UBEnable;
        private int UCEnable;
        private int IAEnable;
        private int IBEnable;
        private int ICEnable;
        private int XyStatus;
        private int QxStatus;
        private int Ta_AH;
        private int Tb_AH;
        private int Tc_AH;
        private int Tn_AH;
        private int V_AH;
        private int I_AH;
        private int CT1;
        private int CT2;
        private int IL_AH;
        private int V_AL;

        /**
         * These accessors sit above the field they use; Java resolves fields across the whole
         * class body, so the order has no effect.
         */
        public int getComm_status() {
            return Comm_status;
        }

        public void setComm_status(int comm_status) {
            Comm_status = comm_status;
        }

        /**
         * Any other number is stored unchanged, and an unset field reads 0, which matches neither
         * listed value.
         */
        private int Comm_status;//通信标识 1:通信正常 2:通信故障
        /**
         * Likewise reads 0 until set, outside both listed values.
         */
        private int Zj;//自检状态 1:正常 2为自检

        /**
         * The current, voltage and temperature readings are double so their fractions are kept,
         * while the power fields below are int.
         */
        private double IL;//泄露电流
        private double Ia;
        private double Ib;
        private double Ic;
        private double Ua;//A相电压
        private double Ub;
        private double Uc;
        private double Uab;
        private double Ubc;
        private double Uca;
        private double TempA;
        private double TempB;
        private double TempC;
        private double TempN;

        /**
         * Pa, Pb and Pc are int, so only whole numbers can be held; a fractional value cannot be
         * stored here without conversion by the caller.
         */
        private int Pa;//A相有功功率
        private int Pb;
        private int Pc;

        public int getZj() {
            return Zj;
        }

        public void setZj(int zj) {
            Zj = zj;
        }

        public int getCT1() {
            return CT1;
        }

        public void setCT1(int CT1) {
            this.CT1 = CT1;
        }

        public int getCT2() {
            return CT2;
        }

        public void setCT2(int CT2) {
            this.CT2 = CT2;
        }

        public int getV_AH() {
            return V_AH;
        }

        public void setV_AH(int v_AH) {
            V_AH = v_AH;
        }

        public int getV_AL() {
            return V_AL;
        }

        public void setV_AL(int v_AL) {
            V_AL = v_AL;
        }

        public int getI_AH() {
            return I_AH;
        }

        public void setI_AH(int i_AH) {
            I_AH = i_AH;
        }

        public int getIL_AH() {
            return IL_AH;
        }

        public void setIL_AH(int IL_AH) {
            this.IL_AH = IL_AH;
        }

        public int getTa_AH() {
            return Ta_AH;
        }

        public void setTa_AH(int ta_AH) {
            Ta_AH = ta_AH;
        }

        public int getTb_AH() {
            return Tb_AH;
        }

        public void setTb_AH(int tb_AH) {
            Tb_AH = tb_AH;
        }

        public int getTc_AH() {
            return Tc_AH;
        }

        public void setTc_AH(int tc_AH) {
            Tc_AH = tc_AH;
        }

        public int getTn_AH() {
            return Tn_AH;
        }

        public void setTn_AH(int tn_AH) {
            Tn_AH = tn_AH;
        }

        public int getUAEnable() {
            return UAEnable;
        }

        public void setUAEnable(int UAEnable) {
            this.UAEnable = UAEnable;
        }

        public int getUBEnable() {
            return UBEnable;
        }

        public void setUBEnable(int UBEnable) {
            this.UBEnable = UBEnable;
        }

        public int getUCEnable() {
            return UCEnable;
        }

        public void setUCEnable(int UCEnable) {
            this.UCEnable = UCEnable;
        }

        public int getIAEnable() {
            return IAEnable;
        }

        public void setIAEnable(int IAEnable) {
            this.IAEnable = IAEnable;
        }

        public int getIBEnable() {
            return IBEnable;
        }

        public void setIBEnable(int IBEnable) {
            this.IBEnable = IBEnable;
        }

        public int getICEnable() {
            return ICEnable;
        }

        public void setICEnable(int ICEnable) {
            this.ICEnable = ICEnable;
        }

        public int getTLEnable() {
            return TLEnable;
        }

        public void setTLEnable(int TLEnable) {
            this.TLEnable = TLEnable;
        }

        public int getT1Enable() {
            return T1Enable;
        }

        public void setT1Enable(int t1Enable) {
            T1Enable = t1Enable;
        }

        public int getT2Enable() {
            return T2Enable;
        }

        public void setT2Enable(int t2Enable) {
            T2Enable = t2Enable;
        }

        public int getT3Enable() {
            return T3Enable;
        }

        public void setT3Enable(int t3Enable) {
            T3Enable = t3Enable;
        }

        public int getT4Enable() {
            return T4Enable;
        }

        public void setT4Enable(int t4Enable) {
            T4Enable = t4Enable;
        }

        public int getT5Enable() {
            return T5Enable;
        }

        public void setT5Enable(int t5Enable) {
            T5Enable = t5Enable;
        }

        public int getXyStatus() {
            return XyStatus;
        }

        public void setXyStatus(int xyStatus) {
            XyStatus = xyStatus;
        }

        public int getQxStatus() {
            return QxStatus;
        }

        public void setQxStatus(int qxStatus) {
            QxStatus = qxStatus;
        }

        /**
         * Returns the stored double as is, with no unit conversion, scaling or rounding applied.
         */
        public double getUa() {
            return Ua;
        }

        public void setUa(double ua) {
            Ua = ua;
        }

        public double getUb() {
            return Ub;
        }

        public void setUb(double ub) {
            Ub = ub;
        }

        public double getUc() {
            return Uc;
        }

        public void setUc(double uc) {
            Uc = uc;
        }

        public double getUab() {
            return Uab;
        }

        public void setUab(double uab) {
            Uab = uab;
        }

        public double getUbc() {
            return Ubc;
        }

        public void setUbc(double ubc) {
            Ubc = ubc;
        }

        public double getUca() {
            return Uca;
        }

        public void setUca(double uca) {
            Uca = uca;
        }

        public double getIa() {
            return Ia;
        }

        public void setIa(double ia) {
            Ia = ia;
        }

        public double getIb() {
            return Ib;
        }

        public void setIb(double ib) {
            Ib = ib;
        }

        public double getIc() {
            return Ic;
        }

        public void setIc(double ic) {
            Ic = ic;
        }

        public double getIL() {
            return IL;
        }

        public void setIL(double IL) {
            this.IL = IL;
        }

        public double getTempA() {
            return TempA;
        }

        public void setTempA(double tempA) {
            TempA = tempA;
        }

        public double getTempB() {
            return TempB;
        }

        public void setTempB(double tempB) {
            TempB = tempB;
        }

        public double getTempC() {
            return TempC;
        }

        public void setTempC(double tempC) {
            TempC = tempC;
        }

        public double getTempN() {
            return TempN;
        }

        public void setTempN(double tempN) {
            TempN = tempN;
        }

        public int getPa() {
            return Pa;
        }

        public void setPa(int pa) {
            Pa = pa;
        }

        public int getPb() {
            return Pb;
        }

        public void setPb(int pb) {
            Pb = pb;
        }

        public int getPc() {
            return Pc;
        }

        public void setPc(int pc) {
            Pc = pc;
        }

        /**
         * These status and control fields are plain int codes; the class neither decodes bits nor
         * limits values, so callers must interpret them.
         */
        private int DoStatus;//DO状态定义
        private int DdStatus;//继电器状态定义
        private int Control;//控制信息

        /**
         * One status per temperature channel, numbered in step with T1Enable to T5Enable above.
         */
        private int T1Status;//温度状态定义
        private int T2Status;
        private int T3Status;
        private int T4Status;
        private int T5Status;

        /**
         * AdyStatus and BdyStatus follow CdyStatus by name, and AdlStatus leads the four dl
         * fields; all are ints that read 0 until set.
         */
        private int AdyStatus;
        private int BdyStatus;
        private int CdyStatus;//C相断电状态
        private int AdlStatus;//A相断链状态
        private int BdlStatus;
        private int CdlStatus;
        private int LdlStatus;

        /**
         * Psum and Eptotal are ints, like Pa to Pc, so they hold whole numbers up to
         * 2,147,483,647.
         */
        private int Psum;
        private int Eptotal;

        /**
         * Psum is stored on its own and is not computed from Pa, Pb and Pc; nothing here relates
         * it to them.
         */
        public int getPsum() {
            return Psum;
        }

        public void setPsum(int psum) {
            Psum = psum;
        }

        public int getEptotal() {
            return Eptotal;
        }

        public void setEptotal(int eptotal) {
            Eptotal = eptotal;
        }

        public int getDoStatus() {
            return DoStatus;
        }

        public void setDoStatus(int doStatus) {
            DoStatus = doStatus;
        }

        public int getDdStatus() {
            return DdStatus;
        }

        public void setDdStatus(int ddStatus) {
            DdStatus = ddStatus;
        }

        public int getControl() {
            return Control;
        }

        public void setControl(int control) {
            Control = control;
        }

        public int getT1Status() {
            return T1Status;
        }

        public void setT1Status(int t1Status) {
            T1Status = t1Status;
        }

        public int getT2Status() {
            return T2Status;
        }

        public void setT2Status(int t2Status) {
            T2Status = t2Status;
        }

        public int getT3Status() {
            return T3Status;
        }

        public void setT3Status(int t3Status) {
            T3Status = t3Status;
        }

        public int getT4Status() {
            return T4Status;
        }

        public void setT4Status(int t4Status) {
            T4Status = t4Status;
        }

        public int getT5Status() {
            return T5Status;
        }

        public void setT5Status(int t5Status) {
            T5Status = t5Status;
        }

        public int getAdyStatus() {
            return AdyStatus;
        }

        public void setAdyStatus(int adyStatus) {
            AdyStatus = adyStatus;
        }

        public int getBdyStatus() {
            return BdyStatus;
        }

        public void setBdyStatus(int bdyStatus) {
            BdyStatus = bdyStatus;
        }

        public int getCdyStatus() {
            return CdyStatus;
        }

        public void setCdyStatus(int cdyStatus) {
            CdyStatus = cdyStatus;
        }

        public int getAdlStatus() {
            return AdlStatus;
        }

        public void setAdlStatus(int adlStatus) {
            AdlStatus = adlStatus;
        }

        public int getBdlStatus() {
            return BdlStatus;
        }

        public void setBdlStatus(int bdlStatus) {
            BdlStatus = bdlStatus;
        }

        public int getCdlStatus() {
            return CdlStatus;
        }

        public void setCdlStatus(int cdlStatus) {
            CdlStatus = cdlStatus;
        }

        public int getLdlStatus() {
            return LdlStatus;
        }

        public void setLdlStatus(int ldlStatus) {
            LdlStatus = ldlStatus;
        }
    }
}
