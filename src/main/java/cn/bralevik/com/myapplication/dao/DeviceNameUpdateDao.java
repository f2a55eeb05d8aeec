/*
 * Request body pairing a DeviceID with the new Name, filled through setters.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Request body for renaming a device.
 */
public class DeviceNameUpdateDao {

    private String DeviceID;
    private String Name;

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
