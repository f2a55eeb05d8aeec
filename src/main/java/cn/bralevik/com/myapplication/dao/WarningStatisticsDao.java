/*
 * Holds warning statistics two levels deep: the response's Data object carries a HealthValue
 * string and a list of entries, each pairing a String Name with an int Value.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of GET warnings/statistics.
 */
public class WarningStatisticsDao {

    private WarningStatisticsData Data;

    public WarningStatisticsData getData() {
        return Data;
    }

    public static class WarningStatisticsData {

        private String HealthValue;
        /**
         * Same name as the outer Data field but a different type: here a list of name/value pairs.
         */
        private List<WarningStatisticsDataData> Data;

        public String getHealthValue() {
            return HealthValue;
        }

        public List<WarningStatisticsDataData> getData() {
            return Data;
        }

        public static class WarningStatisticsDataData {

            private String Name;
            private int Value;

            public String getName() {
                return Name;
            }

            public int getValue() {
                return Value;
            }
        }
    }
}
