/*
 * Holds a smoke detector's live readings, all as Strings: signal quality figures, the SIM's ICCID
 * and an energy value. Because every value is a String, callers parse the numbers themselves, and
 * an absent key reads as null.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Response of the NT smoke detector's live values.
 */
public class NiTeSmokeDao {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String RSRQ;
        private String SNR;
        private String ICCID;
        private String Csq;
        private String Energy;

        public String getRSRQ() {
            return RSRQ;
        }

        public String getSNR() {
            return SNR;
        }

        public String getICCID() {
            return ICCID;
        }

        public String getCsq() {
            return Csq;
        }

        public String getEnergy() {
            return Energy;
        }
    }
}
