/*
 * Request body, filled through setters, that ties a time of day and a repeat rule to one scene by
 * SceneID.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Request body for adding a scene timing.
 */
public class AddSceneTimingDao {

    // "true" or "false"
    private String Enabled;
    /**
     * An unset Hour or Minute is sent as 0.
     */
    private int Hour;
    private int Minute;
    private String Repeat;
    private String SceneID;

    public void setEnabled(String Enabled) {
        this.Enabled = Enabled;
    }

    public void setHour(int Hour) {
        this.Hour = Hour;
    }

    public void setMinute(int Minute) {
        this.Minute = Minute;
    }

    public void setRepeat(String Repeat) {
        this.Repeat = Repeat;
    }

    public void setSceneID(String SceneID) {
        this.SceneID = SceneID;
    }
}
