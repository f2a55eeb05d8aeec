/*
 * Holds a scene's timing entries, each with its schedule and scene IDs, hour, minute, repeat rule
 * and enabled state. Enabled is the only field with a setter, so a toggle changes the local object
 * while the rest stays as received.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of GET schedule_scene/{sceneID}/list.
 */
public class SceneTimingDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        private String ScheduleID;
        private String SceneID;
        private int Hour;
        private int Minute;
        private String Repeat;
        // "true" or "false"
        private String Enabled;

        public String getScheduleID() {
            return ScheduleID;
        }

        public String getSceneID() {
            return SceneID;
        }

        public int getHour() {
            return Hour;
        }

        public int getMinute() {
            return Minute;
        }

        public String getRepeat() {
            return Repeat;
        }

        public String getEnabled() {
            return Enabled;
        }

        public void setEnabled(String Enabled) {
            this.Enabled = Enabled;
        }
    }
}
