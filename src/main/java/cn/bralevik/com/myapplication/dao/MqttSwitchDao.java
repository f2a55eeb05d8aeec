/*
 * Holds the payload of an MQTT switch message as a list of lines, each with its number, a status
 * code and an optional close count.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * MQTT switch message: the state of each line.
 */
public class MqttSwitchDao {

    private List<LinesBean> Lines;

    public List<LinesBean> getLines() {
        return Lines;
    }

    public static class LinesBean {

        private int LineNo;
        private int Status;
        // may be absent
        private Integer CloseNum;

        public int getLineNo() {
            return LineNo;
        }

        public int getStatus() {
            return Status;
        }

        public Integer getCloseNum() {
            return CloseNum;
        }
    }
}
