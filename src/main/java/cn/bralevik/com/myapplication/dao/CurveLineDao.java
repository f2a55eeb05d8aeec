/*
 * Holds a result whose payload is a list: the top level carries an id string, an int code, a
 * message, an Object-typed user name and a List of DataBean entries, and each DataBean holds a
 * line's id, number, name, icon and model alongside many measurement fields. Most of those
 * measurement fields are typed Object, so each keeps whatever value is assigned. Every field has a
 * plain getter and setter with no checks, and both levels implement Serializable, so the list and
 * the Object values in it must be serializable at runtime for the whole graph to serialize.
 */
package cn.bralevik.com.myapplication.dao;

import java.io.Serializable;
import java.util.List;

public class CurveLineDao implements Serializable {

    private String $id;
    private int Code;
    private String Message;
    /**
     * Typed Object, unlike the String Message beside it, so it may hold null or a value of any
     * type.
     */
    private Object UserName;
    /**
     * Null until setData runs; setData stores the given list itself and getData returns that same
     * list, so edits through either reference are shared.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Static nested class; compared with ControlDao.DataBean.LinesBean, fields such as Power,
     * Voltage, Status, Max, Current, Limit and Schedule are Object here rather than primitives, so
     * an unset value reads as null instead of 0.
     */
    public static class DataBean implements Serializable {

        private String $id;
        private String LineID;
        private int LineNo;
        private String Name;
        /**
         * Returned exactly as stored: if a Double 12.5 was set, getPower gives back that Double
         * typed as Object, and casting it to Integer throws ClassCastException.
         */
        private Object Power;
        private Object Voltage;
        private Object Status;
        private Object IsWifi;
        private String Icon;
        private Object Max;
        private Object Current;
        private Object Limit;
        private Object Electricity;
        private Object Temp;
        private Object Schedule;
        private Object Under;
        private Object Over;
        private String Model;

        public String getModel() {
            return Model;
        }

        public void setModel(String model) {
            Model = model;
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

        public Object getPower() {
            return Power;
        }

        public void setPower(Object Power) {
            this.Power = Power;
        }

        public Object getVoltage() {
            return Voltage;
        }

        public void setVoltage(Object Voltage) {
            this.Voltage = Voltage;
        }

        public Object getStatus() {
            return Status;
        }

        public void setStatus(Object Status) {
            this.Status = Status;
        }

        public Object getIsWifi() {
            return IsWifi;
        }

        public void setIsWifi(Object IsWifi) {
            this.IsWifi = IsWifi;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public Object getMax() {
            return Max;
        }

        public void setMax(Object Max) {
            this.Max = Max;
        }

        public Object getCurrent() {
            return Current;
        }

        public void setCurrent(Object Current) {
            this.Current = Current;
        }

        public Object getLimit() {
            return Limit;
        }

        public void setLimit(Object Limit) {
            this.Limit = Limit;
        }

        public Object getElectricity() {
            return Electricity;
        }

        public void setElectricity(Object Electricity) {
            this.Electricity = Electricity;
        }

        public Object getTemp() {
            return Temp;
        }

        public void setTemp(Object Temp) {
            this.Temp = Temp;
        }

        public Object getSchedule() {
            return Schedule;
        }

        public void setSchedule(Object Schedule) {
            this.Schedule = Schedule;
        }

        public Object getUnder() {
            return Under;
        }

        public void setUnder(Object Under) {
            this.Under = Under;
        }

        public Object getOver() {
            return Over;
        }

        public void setOver(Object Over) {
            this.Over = Over;
        }
    }
}
