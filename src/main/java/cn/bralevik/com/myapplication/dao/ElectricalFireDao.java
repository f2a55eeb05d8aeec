/*
 * Holds one record as plain mutable fields. The top level has an identifier, a numeric code, three
 * strings and a Data object, and that object carries device strings plus one ParaData and one
 * RealtimeObData object. No method computes anything: every getter returns the stored value and
 * every setter overwrites it, so an object is filled through setters or the public fields and read
 * back through getters. The nested classes are inner rather than static, so each nested object
 * needs an enclosing instance. An ElectricalFireDaoData is made from an ElectricalFireDao, and
 * ParaData and RealtimeObData are made from an ElectricalFireDaoData. No value is checked, and
 * unset fields keep Java defaults.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with $id, Message,
 * UserName, Token and Data null and Code at 0.0 until setters or direct field writes fill them.
 */
public class ElectricalFireDao {
    /**
     * The dollar sign is a legal Java identifier character, so the accessors keep it as get$id and
     * set$id, and any code that looks fields or accessors up by name must use that exact spelling.
     */
    private String $id;
    /**
     * Stored as a double, not an int. For example, setCode(200) widens the int to 200.0 and
     * getCode() returns 200.0, and a test such as getCode() == 200 is still true because the int
     * literal is widened again before comparing.
     */
    private double Code;
    /**
     * Message, UserName and Token are kept exactly as given: a setter passed null stores null, and
     * getters hand back the same reference, which cannot change the stored text because String is
     * immutable.
     */
    private String Message;
    private String UserName;
    private String Token;
    /**
     * Public as well as reachable through getData and setData, so callers may assign it directly;
     * both routes write the same field and setData adds no check, so the two are interchangeable,
     * and it is null until assigned.
     */
    public ElectricalFireDaoData Data;


    public String get$id() {
        return $id;
    }

    /**
     * The parameter has the field's exact name, so this.$id is what selects the field; without
     * this. the line would assign the parameter to itself and leave the field unchanged.
     */
    public void set$id(String $id) {
        this.$id = $id;
    }

    /**
     * Returns the primitive, so an unset Code reads 0.0, indistinguishable from an explicit zero.
     */
    public double getCode() {
        return Code;
    }

    /**
     * The parameter is lower-case code while the field is Code, so the plain assignment reaches
     * the field; renaming the parameter to Code would turn this into a self-assignment that leaves
     * the field as it was.
     */
    public void setCode(double code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    /**
     * Returns the live nested object, not a copy, so changes made through the returned reference
     * are seen by every other holder of this ElectricalFireDao; returns null when nothing was set.
     */
    public ElectricalFireDaoData getData() {
        return Data;
    }

    /**
     * Accepts any ElectricalFireDaoData, including one created from a different ElectricalFireDao;
     * the stored object keeps its implicit link to the instance that created it, not to this one.
     */
    public void setData(ElectricalFireDaoData data) {
        Data = data;
    }

    /**
     * Being a non-static inner class, it can only be constructed through an existing outer object,
     * as in outer.new ElectricalFireDaoData(), and each instance keeps that outer object reachable
     * for as long as it lives. Reflection-based construction must pass the enclosing instance as
     * the first constructor argument.
     */
    public class ElectricalFireDaoData{
        /**
         * ControllerID, DeviceID, Lan, Name, Productkey and SN are free-form strings with no
         * format, length or uniqueness check; each starts null.
         */
        private String ControllerID;
        private String DeviceID;
        private String Lan;
        private String Name;
        private String Productkey;
        private String SN;
        /**
         * A primitive boolean, so it reads false both when false was set and when it was never
         * set; isConnect alone cannot tell the two apart.
         */
        private boolean Connect;
        /**
         * Para and RealtimeData are public fields with matching accessors, like Data on the outer
         * class. Both start null, so chained reads need a check first: getPara().getVersion()
         * throws NullPointerException when Para was never assigned.
         */
        public ParaData Para;
        public RealtimeObData RealtimeData;


        public String getControllerID() {
            return ControllerID;
        }

        public void setControllerID(String controllerID) {
            ControllerID = controllerID;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String deviceID) {
            DeviceID = deviceID;
        }

        public String getLan() {
            return Lan;
        }

        public void setLan(String lan) {
            Lan = lan;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getProductkey() {
            return Productkey;
        }

        public void setProductkey(String productkey) {
            Productkey = productkey;
        }

        public String getSN() {
            return SN;
        }

        /**
         * this.SN is needed because the parameter repeats the field name; the neighbouring setters
         * avoid that only through a lower-case first letter in their parameters.
         */
        public void setSN(String SN) {
            this.SN = SN;
        }

        /**
         * Uses the is prefix because the field is a primitive boolean; the matching setter is
         * setConnect.
         */
        public boolean isConnect() {
            return Connect;
        }

        public void setConnect(boolean connect) {
            Connect = connect;
        }

        public ParaData getPara() {
            return Para;
        }

        public void setPara(ParaData para) {
            Para = para;
        }

        /**
         * Returns the stored object itself, so setters called on the result change the instance
         * held here.
         */
        public RealtimeObData getRealtimeData() {
            return RealtimeData;
        }

        /**
         * Stores the reference as given. A RealtimeObData built from another ElectricalFireDaoData
         * can be stored here, but its implicit enclosing reference still points to the object that
         * created it.
         */
        public void setRealtimeData(RealtimeObData realtimeData) {
            RealtimeData = realtimeData;
        }

        /**
         * Inner class of ElectricalFireDaoData, so creating one takes a data instance, as in
         * data.new RealtimeObData(), and through that link it also keeps the outermost
         * ElectricalFireDao reachable. Every value except LineNo is a String, so callers must
         * parse numeric-looking readings themselves, and Double.parseDouble on null or non-numeric
         * text throws instead of returning a number.
         */
        public class RealtimeObData{
            /**
             * The only primitive field in this class, so it defaults to 0 instead of null, and a
             * reading of 0 does not show whether LineNo was ever set.
             */
            private int LineNo;
            /**
             * Channels 1 to 5 each carry a Sta, Check_Val and Alarm_Val trio, while channel 6 has
             * only CH6_Sta in this block, so there is no getCH6_Check_Val or getCH6_Alarm_Val to
             * call.
             */
            private String CH1_Sta;
            private String CH1_Check_Val;
            private String CH1_Alarm_Val;
            private String CH2_Sta;
            private String CH2_Check_Val;
            private String CH2_Alarm_Val;
            private String CH3_Sta;
            private String CH3_Check_Val;
            private String CH3_Alarm_Val;
            private String CH4_Sta;
            private String CH4_Check_Val;
            private String CH4_Alarm_Val;
            private String CH5_Sta;
            private String CH5_Check_Val;
            private String CH5_Alarm_Val;
            private String CH6_Sta;
            /**
             * The fields from Ua through Status are single strings with no grouping; the code
             * attaches no unit, scale or range to any of them, and getters return them exactly as
             * set.
             */
            private String Ua;
            private String Ub;
            private String Uc;
            private String Uab;
            private String Ubc;
            private String Uca;
            private String Ia;
            private String Ib;
            private String Ic;
            private String Fa;
            private String Fb;
            private String Fc;
            private String Pa;
            private String Pb;
            private String Pc;
            private String Qa;
            private String Qb;
            private String Qc;
            private String Sa;
            private String Sb;
            private String Sc;
            private String TP;
            private String TQ;
            private String TS;
            private String TE;
            private String GridF;
            private String Line_Mode;
            private String Status;

            /**
             * A second per-channel block. Channels 1 to 5 use the suffixes type, fault, alarm,
             * sw_flag and unit, while channel 6 uses type, fault, ALARM_flag and SW_sta and has no
             * unit field, so accessor names built from a channel number and one fixed suffix
             * cannot reach channel 6's alarm and switch fields.
             */
            private String CH1_type;
            private String CH1_fault;
            private String CH1_alarm;
            private String CH1_sw_flag;
            private String CH1_unit;
            private String CH2_type;
            private String CH2_fault;
            private String CH2_alarm;
            private String CH2_sw_flag;
            private String CH2_unit;
            private String CH3_type;
            private String CH3_fault;
            private String CH3_alarm;
            private String CH3_sw_flag;
            private String CH3_unit;
            private String CH4_type;
            private String CH4_fault;
            private String CH4_alarm;
            private String CH4_sw_flag;
            private String CH4_unit;
            private String CH5_type;
            private String CH5_fault;
            private String CH5_alarm;
            private String CH5_sw_flag;
            private String CH5_unit;
            private String CH6_type;
            private String CH6_fault;
            private String CH6_ALARM_flag;
            private String CH6_SW_sta;
            /**
             * Nine per-phase flags for phases A, B and C under the OV, UV and OC labels, with
             * Power_down declared among them; each is an independent String, and nothing here
             * keeps them consistent with one another.
             */
            private String Phase_A_OV_Alarm;
            private String Phase_B_OV_Alarm;
            private String Phase_C_OV_Alarm;
            private String Power_down;
            private String Phase_A_UV_Alarm;
            private String Phase_B_UV_Alarm;
            private String Phase_C_UV_Alarm;
            private String Phase_A_OC_Alarm;
            private String Phase_B_OC_Alarm;
            private String Phase_C_OC_Alarm;
            /**
             * Buzz_sta, Input_sta and Output_sta are stored and returned unchanged, with no check
             * on allowed values.
             */
            private String Buzz_sta;
            private String Input_sta;
            private String Output_sta;
            /**
             * The Output_ass_ fields form a group of six strings, counting Output_ass_leak below;
             * the first is spelled faul, and its accessors getOutput_ass_faul and
             * setOutput_ass_faul use that same spelling.
             */
            private String Output_ass_faul;
            private String Output_ass_oc;
            private String Output_ass_uv;
            private String Output_ass_ov;
            private String Output_ass_temp;

            /**
             * Declared apart from the rest of its group, and its getter and setter sit first in
             * the class rather than with the other Output_ass accessors at the end.
             */
            private String Output_ass_leak;

            public String getOutput_ass_leak() {
                return Output_ass_leak;
            }

            public void setOutput_ass_leak(String output_ass_leak) {
                Output_ass_leak = output_ass_leak;
            }

            /**
             * Same name as ParaData's LineNo but a separate field; setting one never changes the
             * other.
             */
            public int getLineNo() {
                return LineNo;
            }

            public void setLineNo(int lineNo) {
                LineNo = lineNo;
            }

            /**
             * From here each getter returns its field directly and each setter replaces it, and
             * every CH accessor needs this. because each parameter repeats its field name exactly.
             */
            public String getCH1_Sta() {
                return CH1_Sta;
            }

            public void setCH1_Sta(String CH1_Sta) {
                this.CH1_Sta = CH1_Sta;
            }

            public String getCH1_Check_Val() {
                return CH1_Check_Val;
            }

            public void setCH1_Check_Val(String CH1_Check_Val) {
                this.CH1_Check_Val = CH1_Check_Val;
            }

            public String getCH1_Alarm_Val() {
                return CH1_Alarm_Val;
            }

            public void setCH1_Alarm_Val(String CH1_Alarm_Val) {
                this.CH1_Alarm_Val = CH1_Alarm_Val;
            }

            public String getCH2_Sta() {
                return CH2_Sta;
            }

            public void setCH2_Sta(String CH2_Sta) {
                this.CH2_Sta = CH2_Sta;
            }

            public String getCH2_Check_Val() {
                return CH2_Check_Val;
            }

            public void setCH2_Check_Val(String CH2_Check_Val) {
                this.CH2_Check_Val = CH2_Check_Val;
            }

            public String getCH2_Alarm_Val() {
                return CH2_Alarm_Val;
            }

            public void setCH2_Alarm_Val(String CH2_Alarm_Val) {
                this.CH2_Alarm_Val = CH2_Alarm_Val;
            }

            public String getCH3_Sta() {
                return CH3_Sta;
            }

            public void setCH3_Sta(String CH3_Sta) {
                this.CH3_Sta = CH3_Sta;
            }

            public String getCH3_Check_Val() {
                return CH3_Check_Val;
            }

            public void setCH3_Check_Val(String CH3_Check_Val) {
                this.CH3_Check_Val = CH3_Check_Val;
            }

            public String getCH3_Alarm_Val() {
                return CH3_Alarm_Val;
            }

            public void setCH3_Alarm_Val(String CH3_Alarm_Val) {
                this.CH3_Alarm_Val = CH3_Alarm_Val;
            }

            public String getCH4_Sta() {
                return CH4_Sta;
            }

            public void setCH4_Sta(String CH4_Sta) {
                this.CH4_Sta = CH4_Sta;
            }

            public String getCH4_Check_Val() {
                return CH4_Check_Val;
            }

            public void setCH4_Check_Val(String CH4_Check_Val) {
                this.CH4_Check_Val = CH4_Check_Val;
            }

            public String getCH4_Alarm_Val() {
                return CH4_Alarm_Val;
            }

            public void setCH4_Alarm_Val(String CH4_Alarm_Val) {
                this.CH4_Alarm_Val = CH4_Alarm_Val;
            }

            public String getCH5_Sta() {
                return CH5_Sta;
            }

            public void setCH5_Sta(String CH5_Sta) {
                this.CH5_Sta = CH5_Sta;
            }

            public String getCH5_Check_Val() {
                return CH5_Check_Val;
            }

            public void setCH5_Check_Val(String CH5_Check_Val) {
                this.CH5_Check_Val = CH5_Check_Val;
            }

            public String getCH5_Alarm_Val() {
                return CH5_Alarm_Val;
            }

            public void setCH5_Alarm_Val(String CH5_Alarm_Val) {
                this.CH5_Alarm_Val = CH5_Alarm_Val;
            }

            public String getCH6_Sta() {
                return CH6_Sta;
            }

            public void setCH6_Sta(String CH6_Sta) {
                this.CH6_Sta = CH6_Sta;
            }

            /**
             * Most accessors from Ua to Status take a parameter with a lower-case first letter and
             * assign without this.; TP, TQ, TS and TE are the exception, repeating the field name
             * and so using this.
             */
            public String getUa() {
                return Ua;
            }

            public void setUa(String ua) {
                Ua = ua;
            }

            public String getUb() {
                return Ub;
            }

            public void setUb(String ub) {
                Ub = ub;
            }

            public String getUc() {
                return Uc;
            }

            public void setUc(String uc) {
                Uc = uc;
            }

            public String getUab() {
                return Uab;
            }

            public void setUab(String uab) {
                Uab = uab;
            }

            public String getUbc() {
                return Ubc;
            }

            public void setUbc(String ubc) {
                Ubc = ubc;
            }

            public String getUca() {
                return Uca;
            }

            public void setUca(String uca) {
                Uca = uca;
            }

            public String getIa() {
                return Ia;
            }

            public void setIa(String ia) {
                Ia = ia;
            }

            public String getIb() {
                return Ib;
            }

            public void setIb(String ib) {
                Ib = ib;
            }

            public String getIc() {
                return Ic;
            }

            public void setIc(String ic) {
                Ic = ic;
            }

            public String getFa() {
                return Fa;
            }

            public void setFa(String fa) {
                Fa = fa;
            }

            public String getFb() {
                return Fb;
            }

            public void setFb(String fb) {
                Fb = fb;
            }

            public String getFc() {
                return Fc;
            }

            public void setFc(String fc) {
                Fc = fc;
            }

            public String getPa() {
                return Pa;
            }

            public void setPa(String pa) {
                Pa = pa;
            }

            public String getPb() {
                return Pb;
            }

            public void setPb(String pb) {
                Pb = pb;
            }

            public String getPc() {
                return Pc;
            }

            public void setPc(String pc) {
                Pc = pc;
            }

            public String getQa() {
                return Qa;
            }

            public void setQa(String qa) {
                Qa = qa;
            }

            public String getQb() {
                return Qb;
            }

            public void setQb(String qb) {
                Qb = qb;
            }

            public String getQc() {
                return Qc;
            }

            public void setQc(String qc) {
                Qc = qc;
            }

            public String getSa() {
                return Sa;
            }

            public void setSa(String sa) {
                Sa = sa;
            }

            public String getSb() {
                return Sb;
            }

            public void setSb(String sb) {
                Sb = sb;
            }

            public String getSc() {
                return Sc;
            }

            public void setSc(String sc) {
                Sc = sc;
            }

            public String getTP() {
                return TP;
            }

            public void setTP(String TP) {
                this.TP = TP;
            }

            public String getTQ() {
                return TQ;
            }

            public void setTQ(String TQ) {
                this.TQ = TQ;
            }

            public String getTS() {
                return TS;
            }

            public void setTS(String TS) {
                this.TS = TS;
            }

            public String getTE() {
                return TE;
            }

            public void setTE(String TE) {
                this.TE = TE;
            }

            public String getGridF() {
                return GridF;
            }

            public void setGridF(String gridF) {
                GridF = gridF;
            }

            public String getLine_Mode() {
                return Line_Mode;
            }

            public void setLine_Mode(String line_Mode) {
                Line_Mode = line_Mode;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String status) {
                Status = status;
            }

            /**
             * The second channel block's accessors follow field order for channels 1 to 5, five
             * per channel, each storing the given String without conversion.
             */
            public String getCH1_type() {
                return CH1_type;
            }

            public void setCH1_type(String CH1_type) {
                this.CH1_type = CH1_type;
            }

            public String getCH1_fault() {
                return CH1_fault;
            }

            public void setCH1_fault(String CH1_fault) {
                this.CH1_fault = CH1_fault;
            }

            public String getCH1_alarm() {
                return CH1_alarm;
            }

            public void setCH1_alarm(String CH1_alarm) {
                this.CH1_alarm = CH1_alarm;
            }

            public String getCH1_sw_flag() {
                return CH1_sw_flag;
            }

            public void setCH1_sw_flag(String CH1_sw_flag) {
                this.CH1_sw_flag = CH1_sw_flag;
            }

            public String getCH1_unit() {
                return CH1_unit;
            }

            public void setCH1_unit(String CH1_unit) {
                this.CH1_unit = CH1_unit;
            }

            public String getCH2_type() {
                return CH2_type;
            }

            public void setCH2_type(String CH2_type) {
                this.CH2_type = CH2_type;
            }

            public String getCH2_fault() {
                return CH2_fault;
            }

            public void setCH2_fault(String CH2_fault) {
                this.CH2_fault = CH2_fault;
            }

            public String getCH2_alarm() {
                return CH2_alarm;
            }

            public void setCH2_alarm(String CH2_alarm) {
                this.CH2_alarm = CH2_alarm;
            }

            public String getCH2_sw_flag() {
                return CH2_sw_flag;
            }

            public void setCH2_sw_flag(String CH2_sw_flag) {
                this.CH2_sw_flag = CH2_sw_flag;
            }

            public String getCH2_unit() {
                return CH2_unit;
            }

            public void setCH2_unit(String CH2_unit) {
                this.CH2_unit = CH2_unit;
            }

            public String getCH3_type() {
                return CH3_type;
            }

            public void setCH3_type(String CH3_type) {
                this.CH3_type = CH3_type;
            }

            public String getCH3_fault() {
                return CH3_fault;
            }

            public void setCH3_fault(String CH3_fault) {
                this.CH3_fault = CH3_fault;
            }

            public String getCH3_alarm() {
                return CH3_alarm;
            }

            public void setCH3_alarm(String CH3_alarm) {
                this.CH3_alarm = CH3_alarm;
            }

            public String getCH3_sw_flag() {
                return CH3_sw_flag;
            }

            public void setCH3_sw_flag(String CH3_sw_flag) {
                this.CH3_sw_flag = CH3_sw_flag;
            }

            public String getCH3_unit() {
                return CH3_unit;
            }

            public void setCH3_unit(String CH3_unit) {
                this.CH3_unit = CH3_unit;
            }

            public String getCH4_type() {
                return CH4_type;
            }

            public void setCH4_type(String CH4_type) {
                this.CH4_type = CH4_type;
            }

            public String getCH4_fault() {
                return CH4_fault;
            }

            public void setCH4_fault(String CH4_fault) {
                this.CH4_fault = CH4_fault;
            }

            public String getCH4_alarm() {
                return CH4_alarm;
            }

            public void setCH4_alarm(String CH4_alarm) {
                this.CH4_alarm = CH4_alarm;
            }

            public String getCH4_sw_flag() {
                return CH4_sw_flag;
            }

            public void setCH4_sw_flag(String CH4_sw_flag) {
                this.CH4_sw_flag = CH4_sw_flag;
            }

            public String getCH4_unit() {
                return CH4_unit;
            }

            public void setCH4_unit(String CH4_unit) {
                this.CH4_unit = CH4_unit;
            }

            public String getCH5_type() {
                return CH5_type;
            }

            public void setCH5_type(String CH5_type) {
                this.CH5_type = CH5_type;
            }

            public String getCH5_fault() {
                return CH5_fault;
            }

            public void setCH5_fault(String CH5_fault) {
                this.CH5_fault = CH5_fault;
            }

            public String getCH5_alarm() {
                return CH5_alarm;
            }

            public void setCH5_alarm(String CH5_alarm) {
                this.CH5_alarm = CH5_alarm;
            }

            public String getCH5_sw_flag() {
                return CH5_sw_flag;
            }

            public void setCH5_sw_flag(String CH5_sw_flag) {
                this.CH5_sw_flag = CH5_sw_flag;
            }

            public String getCH5_unit() {
                return CH5_unit;
            }

            public void setCH5_unit(String CH5_unit) {
                this.CH5_unit = CH5_unit;
            }

            /**
             * Channel 6's accessors appear in the reverse of the field order and keep the
             * upper-case ALARM and SW spellings, so getCH6_ALARM_flag and getCH6_SW_sta are the
             * names to call.
             */
            public String getCH6_SW_sta() {
                return CH6_SW_sta;
            }

            public void setCH6_SW_sta(String CH6_SW_sta) {
                this.CH6_SW_sta = CH6_SW_sta;
            }

            public String getCH6_ALARM_flag() {
                return CH6_ALARM_flag;
            }

            public void setCH6_ALARM_flag(String CH6_ALARM_flag) {
                this.CH6_ALARM_flag = CH6_ALARM_flag;
            }

            public String getCH6_fault() {
                return CH6_fault;
            }

            public void setCH6_fault(String CH6_fault) {
                this.CH6_fault = CH6_fault;
            }

            public String getCH6_type() {
                return CH6_type;
            }

            public void setCH6_type(String CH6_type) {
                this.CH6_type = CH6_type;
            }

            /**
             * The phase accessors follow the field order, with Power_down between the OV and UV
             * groups; each setter writes only its own flag.
             */
            public String getPhase_A_OV_Alarm() {
                return Phase_A_OV_Alarm;
            }

            public void setPhase_A_OV_Alarm(String phase_A_OV_Alarm) {
                Phase_A_OV_Alarm = phase_A_OV_Alarm;
            }

            public String getPhase_B_OV_Alarm() {
                return Phase_B_OV_Alarm;
            }

            public void setPhase_B_OV_Alarm(String phase_B_OV_Alarm) {
                Phase_B_OV_Alarm = phase_B_OV_Alarm;
            }

            public String getPhase_C_OV_Alarm() {
                return Phase_C_OV_Alarm;
            }

            public void setPhase_C_OV_Alarm(String phase_C_OV_Alarm) {
                Phase_C_OV_Alarm = phase_C_OV_Alarm;
            }

            public String getPower_down() {
                return Power_down;
            }

            public void setPower_down(String power_down) {
                Power_down = power_down;
            }

            public String getPhase_A_UV_Alarm() {
                return Phase_A_UV_Alarm;
            }

            public void setPhase_A_UV_Alarm(String phase_A_UV_Alarm) {
                Phase_A_UV_Alarm = phase_A_UV_Alarm;
            }

            public String getPhase_B_UV_Alarm() {
                return Phase_B_UV_Alarm;
            }

            public void setPhase_B_UV_Alarm(String phase_B_UV_Alarm) {
                Phase_B_UV_Alarm = phase_B_UV_Alarm;
            }

            public String getPhase_C_UV_Alarm() {
                return Phase_C_UV_Alarm;
            }

            public void setPhase_C_UV_Alarm(String phase_C_UV_Alarm) {
                Phase_C_UV_Alarm = phase_C_UV_Alarm;
            }

            public String getPhase_A_OC_Alarm() {
                return Phase_A_OC_Alarm;
            }

            public void setPhase_A_OC_Alarm(String phase_A_OC_Alarm) {
                Phase_A_OC_Alarm = phase_A_OC_Alarm;
            }

            public String getPhase_B_OC_Alarm() {
                return Phase_B_OC_Alarm;
            }

            public void setPhase_B_OC_Alarm(String phase_B_OC_Alarm) {
                Phase_B_OC_Alarm = phase_B_OC_Alarm;
            }

            public String getPhase_C_OC_Alarm() {
                return Phase_C_OC_Alarm;
            }

            public void setPhase_C_OC_Alarm(String phase_C_OC_Alarm) {
                Phase_C_OC_Alarm = phase_C_OC_Alarm;
            }

            public String getBuzz_sta() {
                return Buzz_sta;
            }

            public void setBuzz_sta(String buzz_sta) {
                Buzz_sta = buzz_sta;
            }

            public String getInput_sta() {
                return Input_sta;
            }

            public void setInput_sta(String input_sta) {
                Input_sta = input_sta;
            }

            public String getOutput_sta() {
                return Output_sta;
            }

            public void setOutput_sta(String output_sta) {
                Output_sta = output_sta;
            }

            /**
             * Accessors for the Output_ass group end the class, except Output_ass_leak's pair,
             * which sits at the top.
             */
            public String getOutput_ass_faul() {
                return Output_ass_faul;
            }

            public void setOutput_ass_faul(String output_ass_faul) {
                Output_ass_faul = output_ass_faul;
            }

            public String getOutput_ass_oc() {
                return Output_ass_oc;
            }

            public void setOutput_ass_oc(String output_ass_oc) {
                Output_ass_oc = output_ass_oc;
            }

            public String getOutput_ass_uv() {
                return Output_ass_uv;
            }

            public void setOutput_ass_uv(String output_ass_uv) {
                Output_ass_uv = output_ass_uv;
            }

            public String getOutput_ass_ov() {
                return Output_ass_ov;
            }

            public void setOutput_ass_ov(String output_ass_ov) {
                Output_ass_ov = output_ass_ov;
            }

            public String getOutput_ass_temp() {
                return Output_ass_temp;
            }

            public void setOutput_ass_temp(String output_ass_temp) {
                Output_ass_temp = output_ass_temp;
            }
        }

        /**
         * Inner class of ElectricalFireDaoData like RealtimeObData, so it is created as data.new
         * ParaData() and keeps the enclosing data object reachable. Apart from LineNo it stores
         * every value as a String, CH_Cnt and BuadRate included, so callers must parse values
         * before doing arithmetic.
         */
        public class ParaData{
            private int LineNo;
            /**
             * Alarm settings exist for channels 1 to 5 only and use a Ch prefix rather than
             * RealtimeObData's CH, so accessor names differ in case between the two classes:
             * getCh1_AlarmSettings here, getCH1_Sta there.
             */
            private String Ch1_AlarmSettings;
            private String Ch2_AlarmSettings;
            private String Ch3_AlarmSettings;
            private String Ch4_AlarmSettings;
            private String Ch5_AlarmSettings;
            /**
             * Held as text, so a caller sizing a loop from it must parse it first; nothing ties
             * its value to the five Ch alarm-setting fields above.
             */
            private String CH_Cnt;
            private String Dev_type;
            /**
             * OV_Settings_val and UV_Settings_val keep their upper-case prefix in the setter
             * parameter and need this., whereas the Ia, Ib and Ic settings and rates use
             * lower-case parameters and assign directly.
             */
            private String OV_Settings_val;
            private String UV_Settings_val;
            private String Ia_Settings_val;
            private String Ib_Settings_val;
            private String Ic_Settings_val;
            /**
             * Three per-phase strings, one each for Ia, Ib and Ic, independent of the three
             * Settings_val fields above.
             */
            private String Ia_CT_Rate;
            private String Ib_CT_Rate;
            private String Ic_CT_Rate;
            /**
             * The field and its accessors are spelled BuadRate, so getBuadRate and setBuadRate are
             * the names to call.
             */
            private String BuadRate;
            /**
             * Free text, so String.compareTo orders values character by character: "10" sorts
             * before "9".
             */
            private String Version;

            /**
             * Reads this class's own LineNo; a ParaData and a RealtimeObData under the same parent
             * can hold different LineNo values because nothing copies one to the other.
             */
            public int getLineNo() {
                return LineNo;
            }

            public void setLineNo(int lineNo) {
                LineNo = lineNo;
            }

            public String getCh1_AlarmSettings() {
                return Ch1_AlarmSettings;
            }

            public void setCh1_AlarmSettings(String ch1_AlarmSettings) {
                Ch1_AlarmSettings = ch1_AlarmSettings;
            }

            public String getCh2_AlarmSettings() {
                return Ch2_AlarmSettings;
            }

            public void setCh2_AlarmSettings(String ch2_AlarmSettings) {
                Ch2_AlarmSettings = ch2_AlarmSettings;
            }

            public String getCh3_AlarmSettings() {
                return Ch3_AlarmSettings;
            }

            public void setCh3_AlarmSettings(String ch3_AlarmSettings) {
                Ch3_AlarmSettings = ch3_AlarmSettings;
            }

            public String getCh4_AlarmSettings() {
                return Ch4_AlarmSettings;
            }

            public void setCh4_AlarmSettings(String ch4_AlarmSettings) {
                Ch4_AlarmSettings = ch4_AlarmSettings;
            }

            public String getCh5_AlarmSettings() {
                return Ch5_AlarmSettings;
            }

            public void setCh5_AlarmSettings(String ch5_AlarmSettings) {
                Ch5_AlarmSettings = ch5_AlarmSettings;
            }

            public String getCH_Cnt() {
                return CH_Cnt;
            }

            /**
             * this.CH_Cnt is required because the parameter repeats the field name; without it the
             * field would stay null.
             */
            public void setCH_Cnt(String CH_Cnt) {
                this.CH_Cnt = CH_Cnt;
            }

            public String getDev_type() {
                return Dev_type;
            }

            public void setDev_type(String dev_type) {
                Dev_type = dev_type;
            }

            public String getOV_Settings_val() {
                return OV_Settings_val;
            }

            public void setOV_Settings_val(String OV_Settings_val) {
                this.OV_Settings_val = OV_Settings_val;
            }

            public String getUV_Settings_val() {
                return UV_Settings_val;
            }

            public void setUV_Settings_val(String UV_Settings_val) {
                this.UV_Settings_val = UV_Settings_val;
            }

            public String getIa_Settings_val() {
                return Ia_Settings_val;
            }

            public void setIa_Settings_val(String ia_Settings_val) {
                Ia_Settings_val = ia_Settings_val;
            }

            public String getIb_Settings_val() {
                return Ib_Settings_val;
            }

            public void setIb_Settings_val(String ib_Settings_val) {
                Ib_Settings_val = ib_Settings_val;
            }

            public String getIc_Settings_val() {
                return Ic_Settings_val;
            }

            public void setIc_Settings_val(String ic_Settings_val) {
                Ic_Settings_val = ic_Settings_val;
            }

            public String getIa_CT_Rate() {
                return Ia_CT_Rate;
            }

            public void setIa_CT_Rate(String ia_CT_Rate) {
                Ia_CT_Rate = ia_CT_Rate;
            }

            public String getIb_CT_Rate() {
                return Ib_CT_Rate;
            }

            public void setIb_CT_Rate(String ib_CT_Rate) {
                Ib_CT_Rate = ib_CT_Rate;
            }

            public String getIc_CT_Rate() {
                return Ic_CT_Rate;
            }

            public void setIc_CT_Rate(String ic_CT_Rate) {
                Ic_CT_Rate = ic_CT_Rate;
            }

            public String getBuadRate() {
                return BuadRate;
            }

            public void setBuadRate(String buadRate) {
                BuadRate = buadRate;
            }

            public String getVersion() {
                return Version;
            }

            /**
             * Like every other setter it stores the given String without trimming or checking, and
             * passing null returns the field to its initial null.
             */
            public void setVersion(String version) {
                Version = version;
            }
        }
    }
}
