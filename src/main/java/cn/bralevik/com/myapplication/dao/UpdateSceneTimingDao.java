/*
 * Holds one schedule entry that ties a SceneID to an hour and minute, with Repeat and Enabled kept
 * as Strings. The fields have package access, so any class in the dao package can read and write
 * them directly without going through the accessors.
 */
package cn.bralevik.com.myapplication.dao;

public class UpdateSceneTimingDao {

    String Schedule_SceneID;
    String Enabled;
    /**
     * Hour and Minute are plain ints with no range check; setHour(25) stores 25 as given.
     */
    int Hour;
    int Minute;
    String Repeat;
    String SceneID;

    /**
     * Despite its is prefix this returns the String Enabled, so callers get the text as stored, or
     * null, rather than a boolean.
     */
    public String isEnabled() {
        return Enabled;
    }

    public void setEnabled(String enabled) {
        Enabled = enabled;
    }

    public String getSchedule_SceneID() {
        return Schedule_SceneID;
    }

    public void setSchedule_SceneID(String schedule_SceneID) {
        Schedule_SceneID = schedule_SceneID;
    }

    public int getHour() {
        return Hour;
    }

    public void setHour(int hour) {
        Hour = hour;
    }

    public int getMinute() {
        return Minute;
    }

    public void setMinute(int minute) {
        Minute = minute;
    }

    public String getRepeat() {
        return Repeat;
    }

    public void setRepeat(String repeat) {
        Repeat = repeat;
    }

    public String getSceneID() {
        return SceneID;
    }

    public void setSceneID(String sceneID) {
        SceneID = sceneID;
    }

}
