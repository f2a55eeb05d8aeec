/*
 * Holds a response envelope of Code, Message and Data, where Data is a single SmokeData record.
 * That record in turn holds a ParameterData block of configuration and network values and a
 * RealtimeData block of readings. Every level carries its own $id and most repeat ControllerID,
 * but nothing here checks that these copies agree. All nested types are non-static inner classes,
 * so a ParameterData can only be created through a SmokeData, which can only be created through a
 * SmokeDao. Numeric fields default to 0 and object fields to null until set.
 */
package cn.bralevik.com.myapplication.dao;

public class SmokeDao {

    /**
     * Separate from the $id values stored on SmokeData, ParameterData and RealtimeData, since each
     * level keeps its own.
     */
    private String $id;
    private int Code;
    private String Message;
    /**
     * Null until set, and it holds a single record rather than the list used in SearchLineInfoDao.
     */
    private SmokeData Data;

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

    public SmokeData getData() {
        return Data;
    }

    public void setData(SmokeData Data) {
        this.Data = Data;
    }

    /**
     * Inner class bound to a SmokeDao instance, so construction outside SmokeDao needs the
     * outer-instance form, for example dao.new SmokeData().
     */
    public class SmokeData {

        private String $id;
        /**
         * ControllerID here and in the two nested blocks are independent fields, so writing a new
         * id into one does not update the others.
         */
        private String ControllerID;
        private String DeviceID;
        private String SN;
        private String Name;
        /**
         * Spelled with a lower-case k, so its accessors are getProductkey and setProductkey,
         * unlike ProductKey in SearchLineInfoDao.
         */
        private String Productkey;
        /**
         * Defaults to false, so an unset value reads the same as a reported false.
         */
        private boolean Connect;
        /**
         * The parameter and realtime fields are lower-case unlike their siblings, while their
         * accessors stay getParameter and getRealtime. Either field is null until its block is
         * set.
         */
        private ParameterData parameter;
        private RealtimeData realtime;
        /**
         * Stored as a String rather than a boolean and read through getLan, so callers compare its
         * text themselves.
         */
        private String Lan;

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

        /**
         * Returns the stored block as is, which is null until setParameter runs. Chained calls
         * such as getParameter().getIMEI() therefore need a null check.
         */
        public ParameterData getParameter() {
            return parameter;
        }

        public void setParameter(ParameterData parameter) {
            this.parameter = parameter;
        }

        /**
         * Follows the same null rule as getParameter, applied to the readings block.
         */
        public RealtimeData getRealtime() {
            return realtime;
        }

        public void setRealtime(RealtimeData realtime) {
            this.realtime = realtime;
        }

        /**
         * Inner class of SmokeData, so each instance holds a reference to the SmokeData that
         * created it. Its fields mirror SmokeParameterDao.SmokeParameterData except that it has a
         * $id, Cell_ID is an int, Active_time is a String, and there is no IMSI.
         */
        public class ParameterData {

            private String $id;
            private String ControllerID;
            /**
             * AddTime and Heartbeat_time are raw strings, and no date parsing or format check
             * happens in this class.
             */
            private String AddTime;
            private String Terminal_type;
            private String Software_version;
            /**
             * Sinr, Rsrp and Pci are ints that default to 0, so an unset value cannot be told from
             * a reported zero.
             */
            private int Sinr;
            private int Rsrp;
            private int Pci;
            private String Manufacturer_name;
            private String Heartbeat_time;
            private String Hardware_version;
            /**
             * Ecl, Tau_flag, Tau, Device_type and Active_time_flag are also ints that read 0 until
             * set.
             */
            private int Ecl;
            private int Cell_ID;
            /**
             * Battery_voltage is kept as text while Battery_value is an int; the two are stored
             * separately, and neither is derived from the other.
             */
            private String Battery_voltage;
            private int Battery_value;
            private String IMEI;
            private String ICCID;
            private int Tau_flag;
            private int Tau;
            private int Device_type;
            private int Active_time_flag;
            /**
             * A String here, while the matching field in SmokeParameterDao is an int, so values
             * cannot be copied between the two types without conversion.
             */
            private String Active_time;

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

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public String getTerminal_type() {
                return Terminal_type;
            }

            public void setTerminal_type(String Terminal_type) {
                this.Terminal_type = Terminal_type;
            }

            public String getSoftware_version() {
                return Software_version;
            }

            public void setSoftware_version(String Software_version) {
                this.Software_version = Software_version;
            }

            public int getSinr() {
                return Sinr;
            }

            public void setSinr(int Sinr) {
                this.Sinr = Sinr;
            }

            public int getRsrp() {
                return Rsrp;
            }

            public void setRsrp(int Rsrp) {
                this.Rsrp = Rsrp;
            }

            public int getPci() {
                return Pci;
            }

            public void setPci(int Pci) {
                this.Pci = Pci;
            }

            public String getManufacturer_name() {
                return Manufacturer_name;
            }

            public void setManufacturer_name(String Manufacturer_name) {
                this.Manufacturer_name = Manufacturer_name;
            }

            public String getHeartbeat_time() {
                return Heartbeat_time;
            }

            public void setHeartbeat_time(String Heartbeat_time) {
                this.Heartbeat_time = Heartbeat_time;
            }

            public String getHardware_version() {
                return Hardware_version;
            }

            public void setHardware_version(String Hardware_version) {
                this.Hardware_version = Hardware_version;
            }

            public int getEcl() {
                return Ecl;
            }

            public void setEcl(int Ecl) {
                this.Ecl = Ecl;
            }

            public int getCell_ID() {
                return Cell_ID;
            }

            public void setCell_ID(int Cell_ID) {
                this.Cell_ID = Cell_ID;
            }

            public String getBattery_voltage() {
                return Battery_voltage;
            }

            public void setBattery_voltage(String Battery_voltage) {
                this.Battery_voltage = Battery_voltage;
            }

            public int getBattery_value() {
                return Battery_value;
            }

            public void setBattery_value(int Battery_value) {
                this.Battery_value = Battery_value;
            }

            public String getIMEI() {
                return IMEI;
            }

            public void setIMEI(String IMEI) {
                this.IMEI = IMEI;
            }

            public String getICCID() {
                return ICCID;
            }

            public void setICCID(String ICCID) {
                this.ICCID = ICCID;
            }

            public int getTau_flag() {
                return Tau_flag;
            }

            public void setTau_flag(int Tau_flag) {
                this.Tau_flag = Tau_flag;
            }

            public int getTau() {
                return Tau;
            }

            public void setTau(int Tau) {
                this.Tau = Tau;
            }

            public int getDevice_type() {
                return Device_type;
            }

            public void setDevice_type(int Device_type) {
                this.Device_type = Device_type;
            }

            public int getActive_time_flag() {
                return Active_time_flag;
            }

            public void setActive_time_flag(int Active_time_flag) {
                this.Active_time_flag = Active_time_flag;
            }

            public String getActive_time() {
                return Active_time;
            }

            public void setActive_time(String Active_time) {
                this.Active_time = Active_time;
            }
        }

        /**
         * Inner class of SmokeData holding the readings. Its Cell_ID and Battery_value duplicate
         * fields of ParameterData, and nothing keeps the two copies in step.
         */
        public class RealtimeData {

            private String $id;
            private String ControllerID;
            private String AddTime;
            /**
             * Tx_Power, Snr and SignalPower are ints with default 0 and no range check.
             */
            private int Tx_Power;
            private int Snr;
            /**
             * Smoke_state and Smoke_value are ints defaulting to 0, and this class gives them no
             * range or meaning, so interpretation lives with the caller.
             */
            private int Smoke_state;
            private int Smoke_value;
            private int SignalPower;
            private int Cell_ID;
            private int Battery_value;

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

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public int getTx_Power() {
                return Tx_Power;
            }

            public void setTx_Power(int Tx_Power) {
                this.Tx_Power = Tx_Power;
            }

            public int getSnr() {
                return Snr;
            }

            public void setSnr(int Snr) {
                this.Snr = Snr;
            }

            public int getSmoke_state() {
                return Smoke_state;
            }

            public void setSmoke_state(int Smoke_state) {
                this.Smoke_state = Smoke_state;
            }

            public int getSmoke_value() {
                return Smoke_value;
            }

            public void setSmoke_value(int Smoke_value) {
                this.Smoke_value = Smoke_value;
            }

            public int getSignalPower() {
                return SignalPower;
            }

            public void setSignalPower(int SignalPower) {
                this.SignalPower = SignalPower;
            }

            public int getCell_ID() {
                return Cell_ID;
            }

            public void setCell_ID(int Cell_ID) {
                this.Cell_ID = Cell_ID;
            }

            public int getBattery_value() {
                return Battery_value;
            }

            public void setBattery_value(int Battery_value) {
                this.Battery_value = Battery_value;
            }
        }
    }
}
