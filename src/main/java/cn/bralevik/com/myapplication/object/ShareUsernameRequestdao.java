/*
 * Request body naming a device, the user to share it with and a control password, set through
 * setters only.
 */
package cn.bralevik.com.myapplication.object;

/**
 * Request body for sharing a device with a user.
 */
public class ShareUsernameRequestdao {

    private String DeviceID;
    private String UserName;
    private String ControlPwd;

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setControlPwd(String ControlPwd) {
        this.ControlPwd = ControlPwd;
    }
}
