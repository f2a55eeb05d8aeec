/*
 * Request bean for sharing devices with a user by name, carrying the device IDs, the username and
 * a control password.
 */
package cn.bralevik.com.myapplication.object;

//{"DeviceIDs":["...","..."],"UserName":"...","ControlPwd":""}

public class BatchShareRequestDao {

    /**
     * Held as one String, while the sample above lists the IDs as an array.
     */
    private String DeviceIDs;
    private String UserName;
    private String ControlPwd;

    public String getDeviceIDs() {
        return DeviceIDs;
    }

    public void setDeviceIDs(String deviceIDs) {
        DeviceIDs = deviceIDs;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getControlPwd() {
        return ControlPwd;
    }

    public void setControlPwd(String controlPwd) {
        ControlPwd = controlPwd;
    }

}
