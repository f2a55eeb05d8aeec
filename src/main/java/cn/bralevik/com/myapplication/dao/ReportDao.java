/*
 * Holds an energy report as a list of entries, each with an icon, a name, the energy used and its
 * fees. The numbers are doubles that this class neither rounds nor totals, so any sum across
 * entries is the caller's work.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of the energy report of a day or a month.
 */
public class ReportDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        private String Icon;
        private String Name;
        private double Energy;
        private double Fees;

        public String getIcon() {
            return Icon;
        }

        public String getName() {
            return Name;
        }

        public double getEnergy() {
            return Energy;
        }

        public double getFees() {
            return Fees;
        }
    }
}
