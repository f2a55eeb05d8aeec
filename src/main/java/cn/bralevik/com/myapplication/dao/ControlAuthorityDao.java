/*
 * Response holder for one shared user: the user name, the nickname and whether that user may
 * control the device.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Response of the share privilege query.
 */
public class ControlAuthorityDao {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String UserName;
        private String NickName;
        /**
         * Parsed here as a JSON boolean, whereas AuthoryControlDao sends this value as the string
         * "true" or "false".
         */
        private boolean Control_Authority;

        public String getUserName() {
            return UserName;
        }

        public String getNickName() {
            return NickName;
        }

        public boolean isControl_Authority() {
            return Control_Authority;
        }
    }
}
