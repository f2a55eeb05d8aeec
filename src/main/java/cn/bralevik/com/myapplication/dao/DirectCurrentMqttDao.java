/*
 * Holds a list of per-line direct-current readings. Each DirectCurrentLinesBean keeps integer
 * status, temperature, energy and line number values, plus double voltage, current and power
 * values, and the class itself does no arithmetic.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

public class DirectCurrentMqttDao {

    /**
     * Null until setLines is called or a mapper fills it, and empty when no lines are present.
     * Callers must handle both cases before iterating.
     */
    private List<DirectCurrentLinesBean> Lines;

    public List<DirectCurrentLinesBean> getLines() {
        return Lines;
    }

    public void setLines(List<DirectCurrentLinesBean> Lines) {
        this.Lines = Lines;
    }

    /**
     * A non-static inner class, so creating one by hand needs an outer instance, as in dao.new
     * DirectCurrentLinesBean(). The int fields default to 0 and the double fields to 0.0 when
     * unset.
     */
    public class DirectCurrentLinesBean {

        private int Status;
        private int Temp;
        private int Energy;
        private double Voltage;
        private double Current;
        private int LineNo;
        private double Power;


        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getTemp() {
            return Temp;
        }

        public void setTemp(int Temp) {
            this.Temp = Temp;
        }

        public int getEnergy() {
            return Energy;
        }

        public void setEnergy(int Energy) {
            this.Energy = Energy;
        }

        public double getVoltage() {
            return Voltage;
        }

        public void setVoltage(double Voltage) {
            this.Voltage = Voltage;
        }

        public double getCurrent() {
            return Current;
        }

        public void setCurrent(double Current) {
            this.Current = Current;
        }

        public int getLineNo() {
            return LineNo;
        }

        public void setLineNo(int LineNo) {
            this.LineNo = LineNo;
        }

        public double getPower() {
            return Power;
        }

        public void setPower(double Power) {
            this.Power = Power;
        }
    }
}
