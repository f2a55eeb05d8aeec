/*
 * Pairs a ControllerID string with an int TCQSetType. The int defaults to 0 when it is never set.
 */
package cn.bralevik.com.myapplication.dao;

public class HtcxTcqSetDao {

    private String ControllerID;
    private int TCQSetType;

    public String getControllerID() {
        return ControllerID;
    }

    public void setControllerID(String ControllerID) {
        this.ControllerID = ControllerID;
    }

    public int getTCQSetType() {
        return TCQSetType;
    }

    public void setTCQSetType(int TCQSetType) {
        this.TCQSetType = TCQSetType;
    }
}
