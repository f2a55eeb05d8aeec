/*
 * Callback with four notifications, each given a btName string; all but curveDeviceChanged also
 * receive an int position.
 */
package cn.bralevik.com.myapplication.interf;

public interface ChangeDeviceInterface {
    void reportDeviceChanged(String btName, int position);
    void controlDeviceChanged(String btName, int position);
    void timingDeviceChanged(String btName, int position);
    void curveDeviceChanged(String btName);
}
