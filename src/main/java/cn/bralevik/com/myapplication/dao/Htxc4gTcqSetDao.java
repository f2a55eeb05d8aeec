/*
 * Pairs a ControllerID string with an int Value. Nothing limits its range, and it reads 0 until it
 * is set.
 */
package cn.bralevik.com.myapplication.dao;

public class Htxc4gTcqSetDao {

    private String ControllerID;
    private int Value;

    public String getControllerID() {
        return ControllerID;
    }

    public void setControllerID(String ControllerID) {
        this.ControllerID = ControllerID;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int Value) {
        this.Value = Value;
    }
}
