/*
 * Holds a response made of a status code, a message, a user name, a token and one nested Data
 * record for a single device. Data in turn nests DataDetails, which holds two integer readings,
 * and Para, a flat set of string and integer settings. Each class here is a mutable holder whose
 * paired getters and setters store and return values as given, with no checks, conversion or
 * copying. Nested objects are reached by chaining getters, so any level that was never set comes
 * back to the caller as null.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Outer envelope: Code and Message sit beside UserName and Token, and the device payload hangs off
 * the single Data field.
 */
public class SoundLightDao {

    /**
     * Code is a primitive int, so a response that never sets it reads as 0 rather than null.
     */
    private int Code;
    private String Message;
    private String UserName;
    private String Token;
    /**
     * The field shares its name with the nested type Data; Java reads the word as the type where a
     * type is expected and as this field elsewhere, so getData() returns the field.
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

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    /**
     * Describes one device through identifier strings, a connection flag and two nested groups;
     * its own field named Data holds a DataDetails, not another Data, so getData() here returns a
     * different type from the outer getData().
     */
    public static class Data {

        private String DeviceID;
        private String ControllerID;
        private String Time;
        private String Name;
        private String SN;
        private String IMEI;
        private String IMSI;
        private String ICCID;
        /**
         * Primitive boolean, so an unset value reads as false; its accessor is isConnect() rather
         * than a get method.
         */
        private boolean Connect;
        private String Lan;
        private DataDetails Data;
        private String Productkey;
        private Para Para;

        public String getControllerID() {
            return ControllerID;
        }

        /**
         * The parameter starts with a lower-case letter, which is why the assignment needs no this
         * prefix; renaming it to match the field exactly would turn this line into a
         * self-assignment that leaves the field unchanged.
         */
        public void setControllerID(String controllerID) {
            ControllerID = controllerID;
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

        public boolean isConnect() {
            return Connect;
        }

        public void setConnect(boolean Connect) {
            this.Connect = Connect;
        }

        public String getIMEI() {
            return IMEI;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public String getIMSI() {
            return IMSI;
        }

        public void setIMSI(String IMSI) {
            this.IMSI = IMSI;
        }

        public String getICCID() {
            return ICCID;
        }

        public void setICCID(String ICCID) {
            this.ICCID = ICCID;
        }

        /**
         * Returns the Para group as stored; it stays null until setPara is called, so settings
         * must be read only after a null check.
         */
        public Para getPara() {
            return Para;
        }

        public void setPara(Para Para) {
            this.Para = Para;
        }

        /**
         * Returns the DataDetails group, which stays null until setData is called.
         */
        public DataDetails getData() {
            return Data;
        }

        public void setData(DataDetails Data) {
            this.Data = Data;
        }

        /**
         * Holds two integer readings; both default to 0 when never set, so a stored 0 cannot be
         * told apart from a missing value.
         */
        public static class DataDetails{

            private int sigSg;
            private int sigSnr;

            public int getSigSnr() {
                return sigSnr;
            }

            public void setSigSnr(int sigSnr) {
                this.sigSnr = sigSnr;
            }

            public int getSigSg() {
                return sigSg;
            }

            public void setSigSg(int sigSg) {
                this.sigSg = sigSg;
            }
        }
        /**
         * Flat set of device settings held mostly as Strings; port, retryCnt, retryCycle and
         * upCycle are ints and read 0 when unset, while each String field reads null.
         */
        public static class Para {

            private String mfrs;
            private String sn;
            private String hwVer;
            private String swVer;
            private String netSys;
            private String iotNum;
            private String actWay;
            private String rdPrt;
            private String actPrt;
            private String ip;
            /**
             * Port is an int with no range check, so any value, including a negative one, is
             * stored as given.
             */
            private int port;
            private String org;
            private String cfgVer;
            private int retryCnt;
            private int retryCycle;
            private int upCycle;
            private String apn;
            private String lightEn;
            /**
             * VoxEn starts with a capital letter unlike its neighbours; its accessors are still
             * getVoxEn and setVoxEn.
             */
            private String VoxEn;
            private String voxType;

            public String getSwVer() {
                return swVer;
            }

            public void setSwVer(String swVer) {
                this.swVer = swVer;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getMfrs() {
                return mfrs;
            }

            public void setMfrs(String mfrs) {
                this.mfrs = mfrs;
            }

            public String getHwVer() {
                return hwVer;
            }

            public void setHwVer(String hwVer) {
                this.hwVer = hwVer;
            }

            public int getUpCycle() {
                return upCycle;
            }

            public void setUpCycle(int upCycle) {
                this.upCycle = upCycle;
            }

            public int getRetryCycle() {
                return retryCycle;
            }

            public void setRetryCycle(int retryCycle) {
                this.retryCycle = retryCycle;
            }

            public int getRetryCnt() {
                return retryCnt;
            }

            public void setRetryCnt(int retryCnt) {
                this.retryCnt = retryCnt;
            }

            public String getRdPrt() {
                return rdPrt;
            }

            public void setRdPrt(String rdPrt) {
                this.rdPrt = rdPrt;
            }

            public int getPort() {
                return port;
            }

            public void setPort(int port) {
                this.port = port;
            }

            public String getNetSys() {
                return netSys;
            }

            public void setNetSys(String netSys) {
                this.netSys = netSys;
            }

            public String getIotNum() {
                return iotNum;
            }

            public void setIotNum(String iotNum) {
                this.iotNum = iotNum;
            }

            public String getActWay() {
                return actWay;
            }

            public void setActWay(String actWay) {
                this.actWay = actWay;
            }

            public String getActPrt() {
                return actPrt;
            }

            public void setActPrt(String actPrt) {
                this.actPrt = actPrt;
            }

            public String getOrg() {
                return org;
            }

            public void setOrg(String org) {
                this.org = org;
            }

            public String getIp() {
                return ip;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public String getCfgVer() {
                return cfgVer;
            }

            public void setCfgVer(String cfgVer) {
                this.cfgVer = cfgVer;
            }

            public String getApn() {
                return apn;
            }

            public void setApn(String apn) {
                this.apn = apn;
            }

            public String getVoxType() {
                return voxType;
            }

            public void setVoxType(String voxType) {
                this.voxType = voxType;
            }

            public String getLightEn() {
                return lightEn;
            }

            public void setLightEn(String lightEn) {
                this.lightEn = lightEn;
            }

            public String getVoxEn() {
                return VoxEn;
            }

            /**
             * Assigns without this because the parameter voxEn differs from the field VoxEn only
             * in case.
             */
            public void setVoxEn(String voxEn) {
                VoxEn = voxEn;
            }



        }
    }
}
