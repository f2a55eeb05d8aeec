/*
 * Holds a report response made of a text $id, an int code, a message and one RunReportData of
 * counts, float energy figures and name strings. Each accessor only reads or writes its own field,
 * with no checks and no derived values. Callers read the figures through getData(), which is null
 * until setData has stored an object. Primitive figures that were never set read 0.
 */
package cn.bralevik.com.myapplication.dao;

public class RunReportDao {

    /**
     * $id is a legal Java identifier, and its accessors keep the dollar sign as get$id and set$id.
     */
    private String $id;
    /**
     * An int, so an unset code reads 0 and cannot be told apart from a real zero.
     */
    private int Code;
    private String Message;
    public RunReportData Data;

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

    public RunReportData getData() {
        return Data;
    }

    public void setData(RunReportData Data) {
        this.Data = Data;
    }

    /**
     * Static nested class with no link back to the outer response, so it can be built and filled
     * on its own.
     */
    public static class RunReportData {

        /**
         * This $id is separate from the outer one, and setting either leaves the other unchanged.
         */
        private String $id;
        /**
         * GatewayNumber and DeviceNumber are int counts that read 0 until set; they are not
         * checked against each other.
         */
        private int GatewayNumber;
        private int DeviceNumber;
        /**
         * Energy figures are float, about seven significant digits; for example 1234567.89 falls
         * on a float step of 0.125 and is stored as 1234567.875.
         */
        private float UserEnergySum;
        private float UserEnergyAvg;
        private float DayEnergyMacDevice;
        /**
         * Each figure is followed by a String field named after it with Name added; the two are
         * set separately, so nothing keeps them in step.
         */
        private String DayEnergyMacDeviceName;
        private float MonthEnergyMacGateway;
        private String MonthEnergyMacGatewayName;
        private float MonthEnergyMinGateway;
        private String MonthEnergyMinGatewayName;
        /**
         * AlarmNumber, ErrorNumber, OfflineNumber and OtherNumber are independent int counts, and
         * no total is derived from them here.
         */
        private int AlarmNumber;
        private int ErrorNumber;
        private int OfflineNumber;
        private int OtherNumber;
        /**
         * The message and offline figures are int, unlike the float energy figures above, and each
         * again has its own Name string.
         */
        private int MonthMessageMacGateway;
        private String MonthMessageMacGatewayName;
        private int MonthMessageMinGateway;
        private String MonthMessageMinGatewayName;
        private int MonthOfflineMacGateway;
        private String MonthOfflineMacGatewayName;
        private int MonthOfflineMinGateway;
        private String MonthOfflineMinGatewayName;
        /**
         * MonthMessageCodeMac is an int with a matching Name string, following the same pairing as
         * the gateway figures.
         */
        private int MonthMessageCodeMac;
        private String MonthMessageCodeMacName;
        /**
         * Nothing here relates WorkNumber to the other Work counts; each count is stored on its
         * own.
         */
        private int WorkNumber;
        private int WorkDistributeNumber;
        private int WorkUntreatedNumber;
        private int WorkProcessedNumber;
        private int WorkOverhaulNumber;
        private int WorkInspectionNumber;
        /**
         * Url and Content are plain strings that are neither validated nor parsed here.
         */
        private String Url;
        private String Content;

        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        public int getGatewayNumber() {
            return GatewayNumber;
        }

        public void setGatewayNumber(int GatewayNumber) {
            this.GatewayNumber = GatewayNumber;
        }

        public int getDeviceNumber() {
            return DeviceNumber;
        }

        public void setDeviceNumber(int DeviceNumber) {
            this.DeviceNumber = DeviceNumber;
        }

        /**
         * Returns the float as stored; widening it to double later keeps any rounding that float
         * already applied.
         */
        public float getUserEnergySum() {
            return UserEnergySum;
        }

        public void setUserEnergySum(float UserEnergySum) {
            this.UserEnergySum = UserEnergySum;
        }

        public float getUserEnergyAvg() {
            return UserEnergyAvg;
        }

        public void setUserEnergyAvg(float UserEnergyAvg) {
            this.UserEnergyAvg = UserEnergyAvg;
        }

        public float getDayEnergyMacDevice() {
            return DayEnergyMacDevice;
        }

        public void setDayEnergyMacDevice(float DayEnergyMacDevice) {
            this.DayEnergyMacDevice = DayEnergyMacDevice;
        }

        public String getDayEnergyMacDeviceName() {
            return DayEnergyMacDeviceName;
        }

        public void setDayEnergyMacDeviceName(String DayEnergyMacDeviceName) {
            this.DayEnergyMacDeviceName = DayEnergyMacDeviceName;
        }

        public float getMonthEnergyMacGateway() {
            return MonthEnergyMacGateway;
        }

        public void setMonthEnergyMacGateway(float MonthEnergyMacGateway) {
            this.MonthEnergyMacGateway = MonthEnergyMacGateway;
        }

        public String getMonthEnergyMacGatewayName() {
            return MonthEnergyMacGatewayName;
        }

        public void setMonthEnergyMacGatewayName(String MonthEnergyMacGatewayName) {
            this.MonthEnergyMacGatewayName = MonthEnergyMacGatewayName;
        }

        public float getMonthEnergyMinGateway() {
            return MonthEnergyMinGateway;
        }

        public void setMonthEnergyMinGateway(float MonthEnergyMinGateway) {
            this.MonthEnergyMinGateway = MonthEnergyMinGateway;
        }

        public String getMonthEnergyMinGatewayName() {
            return MonthEnergyMinGatewayName;
        }

        public void setMonthEnergyMinGatewayName(String MonthEnergyMinGatewayName) {
            this.MonthEnergyMinGatewayName = MonthEnergyMinGatewayName;
        }

        public int getAlarmNumber() {
            return AlarmNumber;
        }

        public void setAlarmNumber(int AlarmNumber) {
            this.AlarmNumber = AlarmNumber;
        }

        public int getErrorNumber() {
            return ErrorNumber;
        }

        public void setErrorNumber(int ErrorNumber) {
            this.ErrorNumber = ErrorNumber;
        }

        public int getOfflineNumber() {
            return OfflineNumber;
        }

        public void setOfflineNumber(int OfflineNumber) {
            this.OfflineNumber = OfflineNumber;
        }

        public int getOtherNumber() {
            return OtherNumber;
        }

        public void setOtherNumber(int OtherNumber) {
            this.OtherNumber = OtherNumber;
        }

        public int getMonthMessageMacGateway() {
            return MonthMessageMacGateway;
        }

        public void setMonthMessageMacGateway(int MonthMessageMacGateway) {
            this.MonthMessageMacGateway = MonthMessageMacGateway;
        }

        public String getMonthMessageMacGatewayName() {
            return MonthMessageMacGatewayName;
        }

        public void setMonthMessageMacGatewayName(String MonthMessageMacGatewayName) {
            this.MonthMessageMacGatewayName = MonthMessageMacGatewayName;
        }

        public int getMonthMessageMinGateway() {
            return MonthMessageMinGateway;
        }

        public void setMonthMessageMinGateway(int MonthMessageMinGateway) {
            this.MonthMessageMinGateway = MonthMessageMinGateway;
        }

        public String getMonthMessageMinGatewayName() {
            return MonthMessageMinGatewayName;
        }

        public void setMonthMessageMinGatewayName(String MonthMessageMinGatewayName) {
            this.MonthMessageMinGatewayName = MonthMessageMinGatewayName;
        }

        public int getMonthOfflineMacGateway() {
            return MonthOfflineMacGateway;
        }

        public void setMonthOfflineMacGateway(int MonthOfflineMacGateway) {
            this.MonthOfflineMacGateway = MonthOfflineMacGateway;
        }

        public String getMonthOfflineMacGatewayName() {
            return MonthOfflineMacGatewayName;
        }

        public void setMonthOfflineMacGatewayName(String MonthOfflineMacGatewayName) {
            this.MonthOfflineMacGatewayName = MonthOfflineMacGatewayName;
        }

        public int getMonthOfflineMinGateway() {
            return MonthOfflineMinGateway;
        }

        public void setMonthOfflineMinGateway(int MonthOfflineMinGateway) {
            this.MonthOfflineMinGateway = MonthOfflineMinGateway;
        }

        public String getMonthOfflineMinGatewayName() {
            return MonthOfflineMinGatewayName;
        }

        public void setMonthOfflineMinGatewayName(String MonthOfflineMinGatewayName) {
            this.MonthOfflineMinGatewayName = MonthOfflineMinGatewayName;
        }

        public int getMonthMessageCodeMac() {
            return MonthMessageCodeMac;
        }

        public void setMonthMessageCodeMac(int MonthMessageCodeMac) {
            this.MonthMessageCodeMac = MonthMessageCodeMac;
        }

        public String getMonthMessageCodeMacName() {
            return MonthMessageCodeMacName;
        }

        public void setMonthMessageCodeMacName(String MonthMessageCodeMacName) {
            this.MonthMessageCodeMacName = MonthMessageCodeMacName;
        }

        public int getWorkNumber() {
            return WorkNumber;
        }

        public void setWorkNumber(int WorkNumber) {
            this.WorkNumber = WorkNumber;
        }

        public int getWorkDistributeNumber() {
            return WorkDistributeNumber;
        }

        public void setWorkDistributeNumber(int WorkDistributeNumber) {
            this.WorkDistributeNumber = WorkDistributeNumber;
        }

        public int getWorkUntreatedNumber() {
            return WorkUntreatedNumber;
        }

        public void setWorkUntreatedNumber(int WorkUntreatedNumber) {
            this.WorkUntreatedNumber = WorkUntreatedNumber;
        }

        public int getWorkProcessedNumber() {
            return WorkProcessedNumber;
        }

        public void setWorkProcessedNumber(int WorkProcessedNumber) {
            this.WorkProcessedNumber = WorkProcessedNumber;
        }

        public int getWorkOverhaulNumber() {
            return WorkOverhaulNumber;
        }

        public void setWorkOverhaulNumber(int WorkOverhaulNumber) {
            this.WorkOverhaulNumber = WorkOverhaulNumber;
        }

        public int getWorkInspectionNumber() {
            return WorkInspectionNumber;
        }

        public void setWorkInspectionNumber(int WorkInspectionNumber) {
            this.WorkInspectionNumber = WorkInspectionNumber;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
