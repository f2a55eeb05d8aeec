/*
 * Wraps one ControllerID string with a getter and setter and no other data.
 */
package cn.bralevik.com.myapplication.dao;

public class SmokeMuteDao {

    private String ControllerID;

    public String getControllerID() {
        return ControllerID;
    }

    public void setControllerID(String ControllerID) {
        this.ControllerID = ControllerID;
    }


}
