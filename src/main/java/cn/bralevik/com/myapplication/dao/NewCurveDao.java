/*
 * Holds the points of a curve, each with a time label and three numeric values. The data sits two
 * levels deep, Data and then Datas, and either level is null if its key is missing.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of POST powers/list: the points of a curve.
 */
public class NewCurveDao {

    private NewCurveData Data;

    public NewCurveData getData() {
        return Data;
    }

    public static class NewCurveData {

        private List<CurveData> Datas;

        public List<CurveData> getDatas() {
            return Datas;
        }

        public static class CurveData {

            private String Time;
            /**
             * The three values are kept apart; this class does not sum or scale them.
             */
            private double Value1;
            private double Value2;
            private double Value3;

            public String getTime() {
                return Time;
            }

            public double getValue1() {
                return Value1;
            }

            public double getValue2() {
                return Value2;
            }

            public double getValue3() {
                return Value3;
            }
        }
    }
}
