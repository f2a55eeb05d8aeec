package cn.bralevik.com.myapplication.dao;

/**
 * Request body for changing a share's control authority.
 */
public class AuthoryControlDao {

    /**
     * Field names double as the JSON keys of the request body, so renaming one changes what is
     * sent.
     */
    private String UserName;
    private String DeviceID;
    // "true" or "false"
    private String Control_Authority;

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    /**
     * Pass the text "true" or "false". ControlAuthorityDao reads the same flag back as a real
     * boolean.
     */
    public void setControl_Authority(String Control_Authority) {
        this.Control_Authority = Control_Authority;
    }
}
