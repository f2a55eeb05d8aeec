package cn.bralevik.com.myapplication.dao;

/**
 * Request body for muting the sound and light alarm.
 */
public class SoundLightRequestDao {

    /**
     * Setters only: the app fills ControllerID, Key and Value for each request.
     */
    private String ControllerID;
    private String Key;
    private String Value;

    public void setControllerID(String ControllerID) {
        this.ControllerID = ControllerID;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
}
