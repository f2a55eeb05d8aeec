/*
 * Holds one real-time device reading as three levels of plain objects. The top level is an
 * envelope with a numeric Code, a Message and a Data payload. The payload is a device record with
 * identifier and connection strings and two groups of values, Para and RealtimeData. No method
 * computes anything: each getter returns its field and each setter stores the given reference
 * unchanged. Readers go down the levels in order, envelope to Data to RealtimeData, and must check
 * for null at each step, because a level that was never set stays null.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * The outer envelope. Code is an int, so it reads 0 when it was never set, and a caller cannot
 * tell that apart from a real 0. Message and UserName stay null until they are set.
 */
public class DetectorFor4GRealTimeDao {

    /**
     * Java allows '$' in identifiers, so this field and its accessors get$id/set$id compile as
     * written. A mapper that binds by field name will look for a key spelled exactly "$id".
     */
    private String $id;
    private int Code;
    private String Message;
    /**
     * Declared as Object, so it holds whatever value kind was stored: a string, a number, a map or
     * null. Callers must check the runtime type before they cast.
     */
    private Object UserName;
    /**
     * Public as well as wrapped by getData/setData. Both paths reach the same field, and setData
     * does nothing beyond the assignment, so a direct write behaves the same.
     */
    public DetectorFor4GRealTimeData Data;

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

    /**
     * Returns null until setData is called or the field is written directly. Check it before
     * calling getRealtimeData or getPara on the result.
     */
    public DetectorFor4GRealTimeData getData() {
        return Data;
    }

    public void setData(DetectorFor4GRealTimeData Data) {
        this.Data = Data;
    }

    /**
     * Static nested class, so it can be created without an envelope instance, for example new
     * DetectorFor4GRealTimeDao.DetectorFor4GRealTimeData().
     */
    public static class DetectorFor4GRealTimeData {

        private String $id;
        private String ControllerID;
        private String DeviceID;
        private String Lan;
        private String Name;
        /**
         * Kept as a String and never parsed here, so its format is whatever was stored. Callers
         * that compare or sort times must parse it themselves.
         */
        private String Time;
        private String Productkey;
        private String SN;
        private String Connect;
        /**
         * Typed with the private ParaData class, so code outside DetectorFor4GRealTimeDao cannot
         * name this type in a declaration.
         */
        private ParaData Para;
        /**
         * Public field and also exposed through getRealtimeData/setRealtimeData. Both paths refer
         * to the same object.
         */
        public RealtimeDataData RealtimeData;

        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        public String getControllerID() {
            return ControllerID;
        }

        public void setControllerID(String ControllerID) {
            this.ControllerID = ControllerID;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String DeviceID) {
            this.DeviceID = DeviceID;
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

        public String getConnect() {
            return Connect;
        }

        public void setConnect(String Connect) {
            this.Connect = Connect;
        }

        /**
         * Outside callers can only keep the result as an Object or pass it along. ParaData
         * declares no accessors, so its values can be read only from inside the enclosing
         * top-level class.
         */
        public ParaData getPara() {
            return Para;
        }

        public void setPara(ParaData Para) {
            this.Para = Para;
        }

        /**
         * Returns null when no realtime block was stored. Null-check it before calling any getter
         * on it.
         */
        public RealtimeDataData getRealtimeData() {
            return RealtimeData;
        }

        /**
         * Takes an instance of the non-static inner class RealtimeDataData, which must have been
         * created through an enclosing DetectorFor4GRealTimeData object.
         */
        public void setRealtimeData(RealtimeDataData RealtimeData) {
            this.RealtimeData = RealtimeData;
        }

        /**
         * A private, non-static inner class. Every one of its fields is a private String with no
         * getter or setter, so only code inside DetectorFor4GRealTimeDao can read or change them.
         * Each instance is tied to an enclosing DetectorFor4GRealTimeData.
         */
        private class ParaData {

            private String $id;
            private String RSSI;
            private String ICCID;
            private String IMEI;
            private String Nettype;
            private String ModelQueryTime;
            private String VaTs;
            private String VbTs;
            private String VcTs;
            private String IaTs;
            private String IbTs;
            private String IcTs;
            private String TCQtype;
            private String OIasv;
            private String OIbsv;
            private String OIcsv;
            private String OVsv;
            private String UVsv;
            private String BzState;
            private String Ts5;
            private String Ts6;
            private String Tav1;
            private String Tav2;
            private String Tav3;
            private String Tav4;
            private String Tav5;
            private String Ts1;
            private String Ts2;
            private String Ts3;
            private String Ts4;
        }

        /**
         * A non-static inner class, so creating one by hand needs an enclosing object, as in
         * data.new RealtimeDataData(). Every field is a String, so numeric use needs parsing. For
         * example, Double.parseDouble("220.5") gives 220.5, a null value throws
         * NullPointerException and "" throws NumberFormatException.
         */
        public class RealtimeDataData {

            private String $id;
            private String SubStateA;
            private String SubStateF;
            /**
             * The Tt, Ta and Tf fields repeat in that order for the suffixes 1 to 6, eighteen
             * fields in all. Each one has its own getter and setter further down, in the same
             * order.
             */
            private String Tt1;
            private String Ta1;
            private String Tf1;
            private String Tt2;
            private String Ta2;
            private String Tf2;
            private String Tt3;
            private String Ta3;
            private String Tf3;
            private String Tt4;
            private String Ta4;
            private String Tf4;
            private String Tt5;
            private String Ta5;
            private String Tf5;
            private String Tt6;
            private String Ta6;
            private String Tf6;
            /**
             * TvA to TiC and AeF to TeF are separate string fields with no link between them in
             * this class. Nothing here totals or checks them against one another.
             */
            private String TvA;
            private String TvB;
            private String TvC;
            private String TiA;
            private String TiB;
            private String TiC;
            private String AeF;
            private String BeF;
            private String CeF;
            private String TeF;
            private String Tv1;
            private String Tv2;
            private String Tv3;
            private String Tv4;
            private String Tv5;
            /**
             * Va, Vb, Vc and Ia, Ib, Ic are stored as given. No unit conversion or range check
             * takes place, so an empty or non-numeric string is kept as it is.
             */
            private String Va;
            private String Vb;
            private String Vc;
            private String Ia;
            private String Ib;
            private String Ic;
            private String InState;
            private String OutState;
            /**
             * Uab, Ubc and Uca are independent strings. No relation to Va, Vb and Vc is worked out
             * or enforced in this class.
             */
            private String Uab;
            private String Ubc;
            private String Uca;
            private String Pa;
            private String Pb;
            private String Pc;
            private String PfA;
            private String PfB;
            private String PfC;
            private String AllP;
            /**
             * AllP and AllE are stored as given and are not recomputed from Pa, Pb and Pc or from
             * any other field.
             */
            private String AllE;
            private String FullwaveI;

            /**
             * The accessor pairs below follow the field declaration order. None of them checks or
             * copies anything, so passing null to a setter is accepted and clears the field.
             */
            public String get$id() {
                return $id;
            }

            public void set$id(String $id) {
                this.$id = $id;
            }

            public String getSubStateA() {
                return SubStateA;
            }

            public void setSubStateA(String SubStateA) {
                this.SubStateA = SubStateA;
            }

            public String getSubStateF() {
                return SubStateF;
            }

            public void setSubStateF(String SubStateF) {
                this.SubStateF = SubStateF;
            }

            public String getTt1() {
                return Tt1;
            }

            public void setTt1(String Tt1) {
                this.Tt1 = Tt1;
            }

            public String getTa1() {
                return Ta1;
            }

            public void setTa1(String Ta1) {
                this.Ta1 = Ta1;
            }

            public String getTf1() {
                return Tf1;
            }

            public void setTf1(String Tf1) {
                this.Tf1 = Tf1;
            }

            public String getTt2() {
                return Tt2;
            }

            public void setTt2(String Tt2) {
                this.Tt2 = Tt2;
            }

            public String getTa2() {
                return Ta2;
            }

            public void setTa2(String Ta2) {
                this.Ta2 = Ta2;
            }

            public String getTf2() {
                return Tf2;
            }

            public void setTf2(String Tf2) {
                this.Tf2 = Tf2;
            }

            public String getTt3() {
                return Tt3;
            }

            public void setTt3(String Tt3) {
                this.Tt3 = Tt3;
            }

            public String getTa3() {
                return Ta3;
            }

            public void setTa3(String Ta3) {
                this.Ta3 = Ta3;
            }

            public String getTf3() {
                return Tf3;
            }

            public void setTf3(String Tf3) {
                this.Tf3 = Tf3;
            }

            public String getTt4() {
                return Tt4;
            }

            public void setTt4(String Tt4) {
                this.Tt4 = Tt4;
            }

            public String getTa4() {
                return Ta4;
            }

            public void setTa4(String Ta4) {
                this.Ta4 = Ta4;
            }

            public String getTf4() {
                return Tf4;
            }

            public void setTf4(String Tf4) {
                this.Tf4 = Tf4;
            }

            public String getTt5() {
                return Tt5;
            }

            public void setTt5(String Tt5) {
                this.Tt5 = Tt5;
            }

            public String getTa5() {
                return Ta5;
            }

            public void setTa5(String Ta5) {
                this.Ta5 = Ta5;
            }

            public String getTf5() {
                return Tf5;
            }

            public void setTf5(String Tf5) {
                this.Tf5 = Tf5;
            }

            public String getTt6() {
                return Tt6;
            }

            public void setTt6(String Tt6) {
                this.Tt6 = Tt6;
            }

            public String getTa6() {
                return Ta6;
            }

            public void setTa6(String Ta6) {
                this.Ta6 = Ta6;
            }

            public String getTf6() {
                return Tf6;
            }

            public void setTf6(String Tf6) {
                this.Tf6 = Tf6;
            }

            public String getTvA() {
                return TvA;
            }

            public void setTvA(String TvA) {
                this.TvA = TvA;
            }

            public String getTvB() {
                return TvB;
            }

            public void setTvB(String TvB) {
                this.TvB = TvB;
            }

            public String getTvC() {
                return TvC;
            }

            public void setTvC(String TvC) {
                this.TvC = TvC;
            }

            public String getTiA() {
                return TiA;
            }

            public void setTiA(String TiA) {
                this.TiA = TiA;
            }

            public String getTiB() {
                return TiB;
            }

            public void setTiB(String TiB) {
                this.TiB = TiB;
            }

            public String getTiC() {
                return TiC;
            }

            public void setTiC(String TiC) {
                this.TiC = TiC;
            }

            public String getAeF() {
                return AeF;
            }

            public void setAeF(String AeF) {
                this.AeF = AeF;
            }

            public String getBeF() {
                return BeF;
            }

            public void setBeF(String BeF) {
                this.BeF = BeF;
            }

            public String getCeF() {
                return CeF;
            }

            public void setCeF(String CeF) {
                this.CeF = CeF;
            }

            public String getTeF() {
                return TeF;
            }

            public void setTeF(String TeF) {
                this.TeF = TeF;
            }

            public String getTv1() {
                return Tv1;
            }

            public void setTv1(String Tv1) {
                this.Tv1 = Tv1;
            }

            public String getTv2() {
                return Tv2;
            }

            public void setTv2(String Tv2) {
                this.Tv2 = Tv2;
            }

            public String getTv3() {
                return Tv3;
            }

            public void setTv3(String Tv3) {
                this.Tv3 = Tv3;
            }

            public String getTv4() {
                return Tv4;
            }

            public void setTv4(String Tv4) {
                this.Tv4 = Tv4;
            }

            public String getTv5() {
                return Tv5;
            }

            public void setTv5(String Tv5) {
                this.Tv5 = Tv5;
            }

            public String getVa() {
                return Va;
            }

            public void setVa(String Va) {
                this.Va = Va;
            }

            public String getVb() {
                return Vb;
            }

            public void setVb(String Vb) {
                this.Vb = Vb;
            }

            public String getVc() {
                return Vc;
            }

            public void setVc(String Vc) {
                this.Vc = Vc;
            }

            public String getIa() {
                return Ia;
            }

            public void setIa(String Ia) {
                this.Ia = Ia;
            }

            public String getIb() {
                return Ib;
            }

            public void setIb(String Ib) {
                this.Ib = Ib;
            }

            public String getIc() {
                return Ic;
            }

            public void setIc(String Ic) {
                this.Ic = Ic;
            }

            /**
             * InState and OutState are plain strings. Any bit or flag meaning has to be decoded by
             * the caller.
             */
            public String getInState() {
                return InState;
            }

            public void setInState(String InState) {
                this.InState = InState;
            }

            public String getOutState() {
                return OutState;
            }

            public void setOutState(String OutState) {
                this.OutState = OutState;
            }

            public String getUab() {
                return Uab;
            }

            public void setUab(String Uab) {
                this.Uab = Uab;
            }

            public String getUbc() {
                return Ubc;
            }

            public void setUbc(String Ubc) {
                this.Ubc = Ubc;
            }

            public String getUca() {
                return Uca;
            }

            public void setUca(String Uca) {
                this.Uca = Uca;
            }

            public String getPa() {
                return Pa;
            }

            public void setPa(String Pa) {
                this.Pa = Pa;
            }

            public String getPb() {
                return Pb;
            }

            public void setPb(String Pb) {
                this.Pb = Pb;
            }

            public String getPc() {
                return Pc;
            }

            public void setPc(String Pc) {
                this.Pc = Pc;
            }

            public String getPfA() {
                return PfA;
            }

            public void setPfA(String PfA) {
                this.PfA = PfA;
            }

            public String getPfB() {
                return PfB;
            }

            public void setPfB(String PfB) {
                this.PfB = PfB;
            }

            public String getPfC() {
                return PfC;
            }

            public void setPfC(String PfC) {
                this.PfC = PfC;
            }

            public String getAllP() {
                return AllP;
            }

            public void setAllP(String AllP) {
                this.AllP = AllP;
            }

            public String getAllE() {
                return AllE;
            }

            public void setAllE(String AllE) {
                this.AllE = AllE;
            }

            public String getFullwaveI() {
                return FullwaveI;
            }

            /**
             * The last setter in the class. Like the others, it stores the reference unchanged.
             */
            public void setFullwaveI(String FullwaveI) {
                this.FullwaveI = FullwaveI;
            }
        }
    }
}
