/*
 * Holds the user's switch prompt settings as a list of entries, each with an ID, a setting and a
 * status. Every entry field has both a getter and a setter, so a received entry can be changed and
 * sent back as is. The wrapper has only a getter.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of GET users/status/setting; one entry is also the body of its update.
 */
public class SwitchPromptDao {

    private List<SwitchPromptData> Data;

    public List<SwitchPromptData> getData() {
        return Data;
    }

    public static class SwitchPromptData {

        private String ID;
        private int Setting;
        private int Status;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public int getSetting() {
            return Setting;
        }

        public void setSetting(int Setting) {
            this.Setting = Setting;
        }

        public int getStatus() {
            return Status;
        }

        /**
         * The setters do not check their values, so any int is stored.
         */
        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}
