/*
 * Response holder for a serial-number check; the only value read is the ControllerID inside Data.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Response of GET controllers/{sn}/verify.
 */
public class EnsureSnDao {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String ControllerID;

        public String getControllerID() {
            return ControllerID;
        }
    }
}
