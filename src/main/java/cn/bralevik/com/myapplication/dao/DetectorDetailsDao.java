/*
 * Declares a three-level data shape: an outer object with an id, int code, message, user name,
 * token and one DetectorDetailsData, which holds several string identifiers, a connection flag and
 * one AlltcqData block of many int and string fields. The classes contain fields only, with no
 * declared constructors, accessors or logic, so any code that fills or reads them must reach the
 * private fields directly, as reflection-based mapping does. Unlike ControlDao and CurveLineDao,
 * none of these classes implements Serializable.
 */
package cn.bralevik.com.myapplication.dao;

public class DetectorDetailsDao {

    private String $id;
    private int Code;
    private String Message;
    private String UserName;
    private String Token;
    private DetectorDetailsData Data;

    /**
     * Private, non-static inner class: each instance needs an enclosing DetectorDetailsDao, so it
     * can only be created as outer.new DetectorDetailsData() from code inside DetectorDetailsDao,
     * and the type can't be named elsewhere.
     */
    private class DetectorDetailsData {

        private String $id;
        private String Lan;
        private String Productkey;
        private String SN;
        /**
         * Typed Object, unlike the String fields around it, so its runtime type must be checked
         * before any cast.
         */
        private Object tcqr;
        private boolean Connect;
        private String ControllerID;
        private String Name;
        private AlltcqData alltcq;

        /**
         * Inner class of DetectorDetailsData, so each AlltcqData instance holds a hidden reference
         * to an enclosing DetectorDetailsData, which in turn needs a DetectorDetailsDao.
         */
        private class AlltcqData {

            private String $id;
            private String ID;
            /**
             * The int fields from here on default to 0, so a field never written can't be told
             * apart from a reading of exactly 0.
             */
            private int serviceDTa8ata;
            private int messageId;
            private String ControllerID;
            /**
             * AddTime and Time are plain strings; nothing here parses or validates them as times.
             */
            private String AddTime;
            private String Time;
            private int Ta1;
            private int Ta2;
            private int Ta3;
            private int Ta4;
            private int Ta5;
            private int Ta6;
            private int Ta7;
            private int Ta9;
            private int Ta10;
            private int Ta11;
            private int Ts1;
            private int Ts2;
            private int Ts3;
            private int Ts4;
            private int Ts5;
            private int Ts6;
            private int Ts7;
            private int VaTs;
            private int VbTs;
            private int VcTs;
            private int IaTs;
            private int IbTs;
            private int IcTs;
            /**
             * The three power factor fields are Strings while the readings around them are ints,
             * so any arithmetic on them needs parsing first.
             */
            private String PowerfactorA;
            private String PowerfactorB;
            private String PowerfactorC;
            private int Tf1;
            private int Tf2;
            private int Tf3;
            private int Tf4;
            private int Tf5;
            private int Tf6;
            private int Tf7;
            private int Tf8;
            private int Tf9;
            private int Tf10;
            private int Tf11;
            private int Tt1;
            private int Tt2;
            private int Tt3;
            private int Tv1;
            private int Tv2;
            private int Tv3;
            private int Tav1;
            private int Tav2;
            private int Tav3;
            private int Pa;
            private int Pb;
            private int Pc;
            private int Qa;
            private int Qb;
            private int Qc;
            private int Sa;
            private int Sb;
            private int Sc;
            private int InState;
            private int OutState;
            private int OutReOV;
            private int OutReQV;
            private int OutReOI;
            private int OutReF;
            private int OutReRA;
            private int OutReLA;
            private int OutReWA;
            private int OutReDA;
            private int SubStateA;
            private int SubStateF;
            private int TiA;
            private int TiB;
            private int TiC;
            private int PhaseVa;
            private int PhaseIa;
            private int PhaseVb;
            private int PhaseIb;
            private int PhaseVc;
            private int PhaseIc;
            private int OVsetvalue;
            private int UVsetvalue;
            private int GridFrequency;
            private int OIasetvalue;
            private int IaCTmag;
            private int OIbsetvalue;
            private int IbCTmag;
            private int OIcsetvalue;
            private int IcCTmag;
            private int LineUab;
            private int LineUbc;
            private int LineUca;
            private int BuzzerState;
            private int ShieldState;
            private int Tav4;
            private int Tav5;
            private int Tav7;
            private int Tv4;
            private int Tv5;
            private int Tv7;
            private int AllP;
            private int AllQ;
            private int AllS;
            private int AllE;
            private int TeF;
            private int Tt4;
            private int Tt5;
            private int Connectionmode;
            private int TvA;
            private int TvB;
            private int TvC;
            private int Ts8;
            private int Tt6;
            private int Tt7;
            private int Tt8;
            private int Ts9;
            private int Ts10;
            private int Ts11;
            private int Tt9;
            private int Tt10;
            private int Tt11;
            private int Tv8;
            private int Tv9;
            private int Tv10;
            private int Tv11;
            private int TCQtype;
        }
    }
}
