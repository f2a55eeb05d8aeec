/*
 * Holds a response envelope of Code, Message and one SmokeParameterData record of device
 * configuration and network values. The record is a non-static inner class, so it can only be
 * created through a SmokeParameterDao instance. Its fields closely track SmokeDao's ParameterData,
 * but here Cell_ID is a String, Active_time is an int, IMSI is added and there is no $id, so the
 * two types are not interchangeable. Every member is a plain getter or setter with no validation.
 */
package cn.bralevik.com.myapplication.dao;

public class SmokeParameterDao {

    private int Code;
    private String Message;
    /**
     * Null until set, so readers should check it before calling the record's getters.
     */
    private SmokeParameterData Data;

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

    public SmokeParameterData getData() {
        return Data;
    }

    public void setData(SmokeParameterData Data) {
        this.Data = Data;
    }

    /**
     * Bound to an enclosing SmokeParameterDao, so outside the class it is built with the form
     * dao.new SmokeParameterData().
     */
    public class SmokeParameterData {

        private String ControllerID;
        /**
         * AddTime and Heartbeat_time are raw strings with no date parsing.
         */
        private String AddTime;
        private String Terminal_type;
        private String Software_version;
        /**
         * Sinr, Rsrp, Pci and Ecl are ints that read 0 until set, so an absent value and a
         * reported zero look the same.
         */
        private int Sinr;
        private int Rsrp;
        private int Pci;
        private String Manufacturer_name;
        private String Heartbeat_time;
        private String Hardware_version;
        private int Ecl;
        /**
         * A String here but an int in SmokeDao's ParameterData. Converting between them needs
         * explicit parsing such as Integer.parseInt, which throws NumberFormatException on
         * non-numeric text.
         */
        private String Cell_ID;
        private String Battery_voltage;
        /**
         * Battery_value is an int stored apart from the text Battery_voltage, and nothing derives
         * one from the other.
         */
        private int Battery_value;
        /**
         * Present only in this record, since SmokeDao's ParameterData has no IMSI field.
         */
        private String IMSI;
        private String IMEI;
        private String ICCID;
        /**
         * Tau_flag, Tau, Device_type and Active_time_flag are ints defaulting to 0 with no range
         * check.
         */
        private int Tau_flag;
        private int Tau;
        private int Device_type;
        private int Active_time_flag;
        /**
         * An int here but a String in SmokeDao's ParameterData. Active_time_flag is a separate
         * field, and nothing ties the two together.
         */
        private int Active_time;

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

        public String getCell_ID() {
            return Cell_ID;
        }

        public void setCell_ID(String Cell_ID) {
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

        public String getIMSI() {
            return IMSI;
        }

        public void setIMSI(String IMSI) {
            this.IMSI = IMSI;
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

        /**
         * Returns 0 when the value was never set.
         */
        public int getActive_time() {
            return Active_time;
        }

        public void setActive_time(int Active_time) {
            this.Active_time = Active_time;
        }
    }
}
