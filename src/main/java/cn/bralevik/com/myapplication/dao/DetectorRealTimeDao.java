/*
 * Holds a nested record of mostly numeric readings and status values and moves it across Android
 * component boundaries as a Parcelable. The outer object keeps $id, a double Code, the strings
 * Message, UserName and Token, and a DetectorRealTimeData. That nested object holds an AlltcqData,
 * a TcqrData and two untyped Object slots. Writing walks down the chain: the outer writeToParcel
 * writes its own fields, then hands Data to writeParcelable, which runs
 * DetectorRealTimeData.writeToParcel, which writes $id and hands Tcqr on to
 * TcqrData.writeToParcel. Reading walks the same chain through each CREATOR, so every constructor
 * must read the same types in the same order its matching writeToParcel wrote them. Alltcq, Alarm
 * and Fault are not written at any level, so they come back null after a round trip.
 */
package cn.bralevik.com.myapplication.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outer parcelable holder. Its constructor and writeToParcel must stay exact mirrors of each
 * other, because a Parcel stores only values in sequence and carries no field names.
 */
public class DetectorRealTimeDao implements Parcelable {

    /**
     * $id is the first value written and read for this object. Parcel.writeString and readString
     * accept null, so a missing id round-trips as null rather than failing.
     */
    private String $id;
    /**
     * Data is public and also has getData and setData, so callers can read or replace it either
     * way with the same effect. It is written last and may be null; writeParcelable then records a
     * null marker and the constructor reads back null.
     */
    public DetectorRealTimeData Data;
    /**
     * Code is stored as a double and crosses the parcel through writeDouble and readDouble. A
     * whole-number code such as 200 therefore reads back as 200.0, and callers comparing it must
     * compare doubles or cast.
     */
    private double Code;
    /**
     * Message, UserName and Token are all strings, and they travel in that order. Swapping two of
     * them in either the constructor or writeToParcel would raise no error; it would silently move
     * one value into another field.
     */
    private String Message;
    private String UserName;
    private String Token;

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel below. The reads must keep the
     * order $id, Code, Message, UserName, Token, Data, because one misplaced read shifts every
     * later value. CREATOR reaches this protected constructor.
     */
    protected DetectorRealTimeDao(Parcel in) {
        $id = in.readString();
        Code = in.readDouble();
        Message = in.readString();
        UserName = in.readString();
        Token = in.readString();
        // readParcelable reads the class name that writeParcelable stored, resolves it through
        // DetectorRealTimeData's class loader, and calls that class's CREATOR, so the nested
        // constructor runs from here. A null written for Data comes back as null.
        Data = in.readParcelable(DetectorRealTimeData.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR when reading the type from a
     * parcel, for example through readParcelable or Intent extras. Renaming or removing it makes
     * reading fail at runtime.
     */
    public static final Creator<DetectorRealTimeDao> CREATOR = new Creator<DetectorRealTimeDao>() {
        @Override
        public DetectorRealTimeDao createFromParcel(Parcel in) {
            // Delegates to the protected parcel constructor, which consumes this object's values
            // starting at the parcel's current read position.
            return new DetectorRealTimeDao(in);
        }

        @Override
        public DetectorRealTimeDao[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; the framework
            // uses it when reading arrays of this type.
            return new DetectorRealTimeDao[size];
        }
    };

    /**
     * The accessors in this class only read or replace a field, with no checks or copying. Null
     * strings are accepted and are parcelled as null.
     */
    public String get$id() {
        return $id;
    }

    /**
     * Any string, including null, is stored as given; $id is still written first by writeToParcel
     * whatever its value.
     */
    public void set$id(String $id) {
        this.$id = $id;
    }

    /**
     * Returns the stored double. A code that was never set reads as 0.0, the default for a double
     * field, which cannot be told apart from a real 0 code.
     */
    public double getCode() {
        return Code;
    }

    /**
     * Accepts any double, including NaN or negative values. Nothing here restricts the range, and
     * writeDouble carries the value through the parcel as a double.
     */
    public void setCode(double Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    /**
     * Returns the same reference held by the public Data field, not a copy, so changes made
     * through it affect this object and what it parcels next.
     */
    public DetectorRealTimeData getData() {
        return Data;
    }

    /**
     * Replaces the nested record. Passing null is allowed; writeToParcel then writes a null marker
     * for it, and the reader gets null back.
     */
    public void setData(DetectorRealTimeData Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so it can be created and parcelled without any DetectorRealTimeDao instance.
     * The outer class parcels it through writeParcelable, and its own CREATOR rebuilds it on the
     * reading side.
     */
    public static class DetectorRealTimeData implements Parcelable {

        private String $id;
        /**
         * Alltcq has type AlltcqData, an inner class that does not implement Parcelable. Nothing
         * here writes or reads it, so on an object rebuilt from a parcel it is always null.
         */
        private AlltcqData Alltcq;
        /**
         * Tcqr is the one nested object passed on through the parcel. writeToParcel hands it to
         * writeParcelable, and the constructor reads it back with TcqrData's class loader.
         */
        private TcqrData Tcqr;
        /**
         * Alarm and Fault are typed Object, so they can hold any value a caller sets. This class
         * never inspects them and never parcels them, so after a round trip both are null.
         */
        private Object Alarm;
        private Object Fault;

        // Only $id and Tcqr are carried through the parcel
        protected DetectorRealTimeData(Parcel in) {
            // Reads in the same order writeToParcel writes: $id first, then the Tcqr parcelable.
            // The three object fields that are never read keep their default of null.
            $id = in.readString();
            // A null Tcqr written by writeParcelable comes back as null here, so callers of
            // getTcqr on a rebuilt object must allow for null.
            Tcqr = in.readParcelable(TcqrData.class.getClassLoader());
        }

        /**
         * CREATOR for the nested record. The outer constructor's readParcelable reaches it after
         * resolving the class name stored in the parcel.
         */
        public static final Creator<DetectorRealTimeData> CREATOR = new Creator<DetectorRealTimeData>() {
            @Override
            public DetectorRealTimeData createFromParcel(Parcel in) {
                return new DetectorRealTimeData(in);
            }

            @Override
            public DetectorRealTimeData[] newArray(int size) {
                return new DetectorRealTimeData[size];
            }
        };

        public String get$id() {
            return $id;
        }

        /**
         * Stores the id unchanged; it becomes the first string this object writes into a parcel.
         */
        public void set$id(String $id) {
            this.$id = $id;
        }

        /**
         * Returns whatever AlltcqData was last set, or null on an object rebuilt from a parcel,
         * because this field is never read back.
         */
        public AlltcqData getAlltcq() {
            return Alltcq;
        }

        /**
         * AlltcqData is a non-static inner class, so any instance passed in was created against
         * some DetectorRealTimeData, for example with data.new AlltcqData(). That instance keeps a
         * reference to its enclosing object.
         */
        public void setAlltcq(AlltcqData Alltcq) {
            this.Alltcq = Alltcq;
        }

        /**
         * Returns the stored TcqrData reference itself, so edits made through it change what this
         * object will parcel next.
         */
        public TcqrData getTcqr() {
            return Tcqr;
        }

        /**
         * The parameter is the lower-case tcqr, so this plain assignment reaches the field Tcqr
         * without needing this.
         */
        public void setTcqr(TcqrData tcqr) {
            Tcqr = tcqr;
        }

        /**
         * Returns the untyped Alarm value. Callers cast it to the type they stored, and a wrong
         * cast fails with ClassCastException at the caller.
         */
        public Object getAlarm() {
            return Alarm;
        }

        /**
         * Accepts any object, including null; nothing here checks or copies it.
         */
        public void setAlarm(Object Alarm) {
            this.Alarm = Alarm;
        }

        /**
         * Untyped like Alarm: callers cast it themselves, and it is null after a parcel round
         * trip.
         */
        public Object getFault() {
            return Fault;
        }

        /**
         * Stores any object, including null, with no validation; writeToParcel ignores it.
         */
        public void setFault(Object Fault) {
            this.Fault = Fault;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order $id then Tcqr is the sequence the constructor above reads back. Adding a
            // field to the parcel means adding a matching read at the same position there.
            dest.writeString($id);
            // writeParcelable writes TcqrData's class name, then the values from
            // TcqrData.writeToParcel, passing flags down unchanged. A null Tcqr writes only a null
            // marker.
            dest.writeParcelable(Tcqr, flags);
        }

        @Override
        public int describeContents() {
            // Zero declares that no file descriptors are among the contents. That holds, because
            // the chain below writes only strings and doubles.
            return 0;
        }

        /**
         * Plain inner holder with only private fields, no accessors, no declared constructor and
         * no Parcelable support. Code outside DetectorRealTimeDao can reach its fields only
         * through reflection. Its fields have the same names and types as TcqrData's, except that
         * it has no Ta8 and no RSSI. Being non-static, each instance is tied to an enclosing
         * DetectorRealTimeData.
         */
        public class AlltcqData {

            /**
             * The identifying values $id, ID, ControllerID and AddTime are strings, as in
             * TcqrData. Unset instances hold null for them and 0.0 for every double field.
             */
            private String $id;
            private String ID;
            private String ControllerID;
            private String AddTime;
            private double IaTs;
            private double Ts2;
            private double IcCTmag;
            private double Tt5;
            /**
             * PowerfactorB is a String here, as are PowerfactorA and PowerfactorC, even though
             * most neighbouring readings are doubles. TcqrData uses the same types for them.
             */
            private String PowerfactorB;
            private double TvC;
            private double Tf7;
            private double TeF;
            private double Tf3;
            private double Tf2;
            private double Tav4;
            private double LineUab;
            private double Tf6;
            private double BuzzerState;
            private double Tav7;
            private double OVsetvalue;
            private double Qb;
            private double serviceDTa8ata;
            private double PhaseVa;
            private double TCQtype;
            private double Tv10;
            private double Tav1;
            private double Ts4;
            private double AllE;
            private double TiB;
            private double Sb;
            private double Ts1;
            private double Tv5;
            private double Tf4;
            private double OIasetvalue;
            private double Tf11;
            private double Ts10;
            private double Ta9;
            private double Ta2;
            private double OutState;
            private double Ts6;
            private double Pc;
            private double OIbsetvalue;
            private double IbTs;
            private double Ta11;
            private double GridFrequency;
            private double OutReWA;
            private double Tt8;
            private double OutReDA;
            private double AllS;
            private double PhaseIa;
            private double Tav3;
            private double Tt2;
            private double Tv8;
            private double Connectionmode;
            private double Ta6;
            private double OutReF;
            private double Ts3;
            private double IbCTmag;
            private double Sc;
            private double Ta7;
            private double Ta4;
            private double Tav5;
            private double Tt7;
            private double Sa;
            private double TvB;
            private double UVsetvalue;
            private double Tt11;
            private double Tt9;
            private double TiA;
            private double OutReLA;
            private double Tv4;
            private double Tt10;
            private double PhaseVb;
            private double Ts9;
            private double Tf10;
            private double VbTs;
            private double Ta5;
            private double OutReQV;
            private double Tv9;
            private String PowerfactorA;
            private double Ts11;
            private double SubStateA;
            private double Tt1;
            private double Tt3;
            private double Pa;
            private double InState;
            private double Tv2;
            private double SubStateF;
            private double LineUca;
            private double Tav2;
            private double ShieldState;
            private double PhaseIb;
            private double IaCTmag;
            private double OutReOI;
            private double Ts5;
            private double PhaseVc;
            private double LineUbc;
            private double TiC;
            private double Ta10;
            private double Tf9;
            private double Tf5;
            private double Tv7;
            private double Qc;
            private double VaTs;
            private double IcTs;
            private double OutReRA;
            private double AllP;
            private double Tv11;
            private double Pb;
            private double Ta3;
            private double Tt4;
            private double Qa;
            private double Tv1;
            private double messageId;
            private double Tt6;
            private double Ts7;
            private double OutReOV;
            private double OIcsetvalue;
            private double Tv3;
            private double Tf8;
            private double Ts8;
            private double Ta1;
            private double VcTs;
            private double PhaseIc;
            private double Tf1;
            private double AllQ;
            private String PowerfactorC;
            private double TvA;
            /**
             * Time is declared last here but sits mid-list in TcqrData. Declaration order has no
             * effect in either class; only the read and write sequence in TcqrData matters.
             */
            private String Time;
        }

        /**
         * Static nested and Parcelable, this is the part of the nested record that actually
         * travels through a parcel. It has 131 fields, 8 of them strings and the rest doubles, and
         * writeToParcel writes each one once in the same sequence the constructor reads it.
         */
        public static class TcqrData implements Parcelable {

            /**
             * $id, ID, ControllerID and AddTime are the first four values in the parcel, all
             * strings. A null in any of them comes back as null.
             */
            private String $id;
            private String ID;
            private String ControllerID;
            private String AddTime;
            private double IaTs;
            private double Ts2;
            private double IcCTmag;
            private double Tt5;
            private String PowerfactorB;
            private double TvC;
            private double Tf7;
            private double TeF;
            private double Tf3;
            private double Tf2;
            private double Tav4;
            private double LineUab;
            private double Tf6;
            private double BuzzerState;
            private double Tav7;
            private double OVsetvalue;
            private double Qb;
            private double serviceDTa8ata;
            /**
             * Ta8 exists only in this class, not in AlltcqData. In the parcel it sits right after
             * Ta7, not where it is declared.
             */
            private double Ta8;
            private double PhaseVa;
            private double TCQtype;
            private double Tv10;
            private double Tav1;
            private double Ts4;
            private double AllE;
            private double TiB;
            private double Sb;
            private double Ts1;
            private double Tv5;
            private double Tf4;
            private double OIasetvalue;
            private double Tf11;
            private double Ts10;
            private double Ta9;
            private double Ta2;
            private double OutState;
            private double Ts6;
            private double Pc;
            private double OIbsetvalue;
            private double IbTs;
            private double Ta11;
            private double GridFrequency;
            private double OutReWA;
            private double Tt8;
            private double OutReDA;
            private double AllS;
            private double PhaseIa;
            private double Tav3;
            private double Tt2;
            private double Tv8;
            private double Connectionmode;
            private double Ta6;
            private double OutReF;
            private double Ts3;
            private double IbCTmag;
            private double Sc;
            private double Ta7;
            private double Ta4;
            private double Tav5;
            private double Tt7;
            private double Sa;
            private double TvB;
            private double UVsetvalue;
            private double Tt11;
            private double Tt9;
            private double TiA;
            private double OutReLA;
            private double Tv4;
            private double Tt10;
            private double PhaseVb;
            private double Ts9;
            private double Tf10;
            private double VbTs;
            private double Ta5;
            private double OutReQV;
            private double Tv9;
            private String PowerfactorA;
            private double Ts11;
            private double SubStateA;
            private double Tt1;
            private double Tt3;
            private double Pa;
            private double InState;
            private double Tv2;
            private double SubStateF;
            private double LineUca;
            private double Tav2;
            private double ShieldState;
            private double PhaseIb;
            private double IaCTmag;
            private double OutReOI;
            private double Ts5;
            private double PhaseVc;
            private double LineUbc;
            private double TiC;
            private double Ta10;
            private double Tf9;
            private double Tf5;
            private String Time;
            private double Tv7;
            private double Qc;
            private double VaTs;
            private double IcTs;
            private double OutReRA;
            private double AllP;
            private double Tv11;
            private double Pb;
            private double Ta3;
            private double Tt4;
            private double Qa;
            private double Tv1;
            private double messageId;
            private double Tt6;
            private double Ts7;
            private double OutReOV;
            private double OIcsetvalue;
            private double Tv3;
            private double Tf8;
            private double Ts8;
            private double Ta1;
            private double VcTs;
            private double PhaseIc;
            private double Tf1;
            private double AllQ;
            private String PowerfactorC;
            private double TvA;
            /**
             * RSSI is declared last but is the fifth value written and read, right after AddTime.
             * Parcel order is fixed by writeToParcel and the constructor, not by this declaration
             * list.
             */
            private double RSSI;

            /**
             * Rebuilds every field in writeToParcel's order. The parcel holds raw values without
             * names, so each read must match the type and position of its write. Reading a double
             * where a string was written, or skipping a value, misaligns every later field,
             * without necessarily raising an error at that point.
             */
            protected TcqrData(Parcel in) {
                $id = in.readString();
                ID = in.readString();
                ControllerID = in.readString();
                AddTime = in.readString();
                // RSSI comes fifth, mirroring dest.writeDouble(RSSI) right after AddTime in
                // writeToParcel.
                RSSI = in.readDouble();
                IaTs = in.readDouble();
                Ts2 = in.readDouble();
                IcCTmag = in.readDouble();
                Tt5 = in.readDouble();
                // PowerfactorB is a string among doubles. It must stay readString to match the
                // writeString at the same position.
                PowerfactorB = in.readString();
                TvC = in.readDouble();
                Tf7 = in.readDouble();
                TeF = in.readDouble();
                Tf3 = in.readDouble();
                Tf2 = in.readDouble();
                Tav4 = in.readDouble();
                LineUab = in.readDouble();
                Tf6 = in.readDouble();
                BuzzerState = in.readDouble();
                Tav7 = in.readDouble();
                OVsetvalue = in.readDouble();
                Qb = in.readDouble();
                serviceDTa8ata = in.readDouble();
                PhaseVa = in.readDouble();
                TCQtype = in.readDouble();
                Tv10 = in.readDouble();
                Tav1 = in.readDouble();
                Ts4 = in.readDouble();
                AllE = in.readDouble();
                TiB = in.readDouble();
                Sb = in.readDouble();
                Ts1 = in.readDouble();
                Tv5 = in.readDouble();
                Tf4 = in.readDouble();
                OIasetvalue = in.readDouble();
                Tf11 = in.readDouble();
                Ts10 = in.readDouble();
                Ta9 = in.readDouble();
                Ta2 = in.readDouble();
                OutState = in.readDouble();
                Ts6 = in.readDouble();
                Pc = in.readDouble();
                OIbsetvalue = in.readDouble();
                IbTs = in.readDouble();
                Ta11 = in.readDouble();
                GridFrequency = in.readDouble();
                OutReWA = in.readDouble();
                Tt8 = in.readDouble();
                OutReDA = in.readDouble();
                AllS = in.readDouble();
                PhaseIa = in.readDouble();
                Tav3 = in.readDouble();
                Tt2 = in.readDouble();
                Tv8 = in.readDouble();
                Connectionmode = in.readDouble();
                Ta6 = in.readDouble();
                OutReF = in.readDouble();
                Ts3 = in.readDouble();
                IbCTmag = in.readDouble();
                Sc = in.readDouble();
                Ta7 = in.readDouble();
                // Ta8 is read right after Ta7, the same place writeToParcel writes it.
                Ta8 = in.readDouble();
                Ta4 = in.readDouble();
                Tav5 = in.readDouble();
                Tt7 = in.readDouble();
                Sa = in.readDouble();
                TvB = in.readDouble();
                UVsetvalue = in.readDouble();
                Tt11 = in.readDouble();
                Tt9 = in.readDouble();
                TiA = in.readDouble();
                OutReLA = in.readDouble();
                Tv4 = in.readDouble();
                Tt10 = in.readDouble();
                PhaseVb = in.readDouble();
                Ts9 = in.readDouble();
                Tf10 = in.readDouble();
                VbTs = in.readDouble();
                Ta5 = in.readDouble();
                OutReQV = in.readDouble();
                Tv9 = in.readDouble();
                // PowerfactorA is another string in the sequence; it is matched by
                // writeString(PowerfactorA) right after Tv9.
                PowerfactorA = in.readString();
                Ts11 = in.readDouble();
                SubStateA = in.readDouble();
                Tt1 = in.readDouble();
                Tt3 = in.readDouble();
                Pa = in.readDouble();
                InState = in.readDouble();
                Tv2 = in.readDouble();
                SubStateF = in.readDouble();
                LineUca = in.readDouble();
                Tav2 = in.readDouble();
                ShieldState = in.readDouble();
                PhaseIb = in.readDouble();
                IaCTmag = in.readDouble();
                OutReOI = in.readDouble();
                Ts5 = in.readDouble();
                PhaseVc = in.readDouble();
                LineUbc = in.readDouble();
                TiC = in.readDouble();
                Ta10 = in.readDouble();
                Tf9 = in.readDouble();
                Tf5 = in.readDouble();
                // Time is read as a string between Tf5 and Tv7, matching its slot in
                // writeToParcel.
                Time = in.readString();
                Tv7 = in.readDouble();
                Qc = in.readDouble();
                VaTs = in.readDouble();
                IcTs = in.readDouble();
                OutReRA = in.readDouble();
                AllP = in.readDouble();
                Tv11 = in.readDouble();
                Pb = in.readDouble();
                Ta3 = in.readDouble();
                Tt4 = in.readDouble();
                Qa = in.readDouble();
                Tv1 = in.readDouble();
                messageId = in.readDouble();
                Tt6 = in.readDouble();
                Ts7 = in.readDouble();
                OutReOV = in.readDouble();
                OIcsetvalue = in.readDouble();
                Tv3 = in.readDouble();
                Tf8 = in.readDouble();
                Ts8 = in.readDouble();
                Ta1 = in.readDouble();
                VcTs = in.readDouble();
                PhaseIc = in.readDouble();
                Tf1 = in.readDouble();
                AllQ = in.readDouble();
                // PowerfactorC is the last string, and TvA below is the final value. A new field
                // added at the end of both methods would leave every existing slot in place.
                PowerfactorC = in.readString();
                TvA = in.readDouble();
            }

            /**
             * CREATOR used when DetectorRealTimeData's constructor calls readParcelable for Tcqr,
             * and whenever a TcqrData is read from a parcel directly.
             */
            public static final Creator<TcqrData> CREATOR = new Creator<TcqrData>() {
                @Override
                public TcqrData createFromParcel(Parcel in) {
                    // Hands the parcel to the protected constructor, which consumes exactly the
                    // 131 values this class writes.
                    return new TcqrData(in);
                }

                @Override
                public TcqrData[] newArray(int size) {
                    return new TcqrData[size];
                }
            };

            /**
             * Every accessor below reads or replaces a single field with no validation. Doubles
             * never set read as 0.0, and strings never set read as null.
             */
            public String get$id() {
                return $id;
            }

            public void set$id(String $id) {
                this.$id = $id;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getControllerID() {
                return ControllerID;
            }

            public void setControllerID(String ControllerID) {
                this.ControllerID = ControllerID;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            /**
             * Double accessors like this one return the stored primitive, so there is no null
             * case; an absent reading shows up as 0.0.
             */
            public double getIaTs() {
                return IaTs;
            }

            public void setIaTs(double IaTs) {
                this.IaTs = IaTs;
            }

            public double getTs2() {
                return Ts2;
            }

            public void setTs2(double Ts2) {
                this.Ts2 = Ts2;
            }

            public double getIcCTmag() {
                return IcCTmag;
            }

            public void setIcCTmag(double IcCTmag) {
                this.IcCTmag = IcCTmag;
            }

            public double getTt5() {
                return Tt5;
            }

            public void setTt5(double Tt5) {
                this.Tt5 = Tt5;
            }

            /**
             * Returns a String, not a double, matching the field type. Callers that need a number
             * must parse it themselves and handle null or non-numeric text.
             */
            public String getPowerfactorB() {
                return PowerfactorB;
            }

            public void setPowerfactorB(String PowerfactorB) {
                this.PowerfactorB = PowerfactorB;
            }

            public double getTvC() {
                return TvC;
            }

            public void setTvC(double TvC) {
                this.TvC = TvC;
            }

            public double getTf7() {
                return Tf7;
            }

            public void setTf7(double Tf7) {
                this.Tf7 = Tf7;
            }

            public double getTeF() {
                return TeF;
            }

            public void setTeF(double TeF) {
                this.TeF = TeF;
            }

            public double getTf3() {
                return Tf3;
            }

            public void setTf3(double Tf3) {
                this.Tf3 = Tf3;
            }

            public double getTf2() {
                return Tf2;
            }

            public void setTf2(double Tf2) {
                this.Tf2 = Tf2;
            }

            public double getTav4() {
                return Tav4;
            }

            public void setTav4(double Tav4) {
                this.Tav4 = Tav4;
            }

            public double getLineUab() {
                return LineUab;
            }

            public void setLineUab(double LineUab) {
                this.LineUab = LineUab;
            }

            public double getTf6() {
                return Tf6;
            }

            public void setTf6(double Tf6) {
                this.Tf6 = Tf6;
            }

            public double getBuzzerState() {
                return BuzzerState;
            }

            public void setBuzzerState(double BuzzerState) {
                this.BuzzerState = BuzzerState;
            }

            public double getTav7() {
                return Tav7;
            }

            public void setTav7(double Tav7) {
                this.Tav7 = Tav7;
            }

            public double getOVsetvalue() {
                return OVsetvalue;
            }

            public void setOVsetvalue(double OVsetvalue) {
                this.OVsetvalue = OVsetvalue;
            }

            public double getQb() {
                return Qb;
            }

            public void setQb(double Qb) {
                this.Qb = Qb;
            }

            public double getServiceDTa8ata() {
                return serviceDTa8ata;
            }

            public void setServiceDTa8ata(double serviceDTa8ata) {
                this.serviceDTa8ata = serviceDTa8ata;
            }

            /**
             * Ta8 has accessors only in this class; AlltcqData has no such field.
             */
            public double getTa8() {
                return Ta8;
            }

            public void setTa8(double Ta8) {
                this.Ta8 = Ta8;
            }

            public double getPhaseVa() {
                return PhaseVa;
            }

            public void setPhaseVa(double PhaseVa) {
                this.PhaseVa = PhaseVa;
            }

            public double getTCQtype() {
                return TCQtype;
            }

            public void setTCQtype(double TCQtype) {
                this.TCQtype = TCQtype;
            }

            public double getTv10() {
                return Tv10;
            }

            public void setTv10(double Tv10) {
                this.Tv10 = Tv10;
            }

            public double getTav1() {
                return Tav1;
            }

            public void setTav1(double Tav1) {
                this.Tav1 = Tav1;
            }

            public double getTs4() {
                return Ts4;
            }

            public void setTs4(double Ts4) {
                this.Ts4 = Ts4;
            }

            public double getAllE() {
                return AllE;
            }

            public void setAllE(double AllE) {
                this.AllE = AllE;
            }

            public double getTiB() {
                return TiB;
            }

            public void setTiB(double TiB) {
                this.TiB = TiB;
            }

            public double getSb() {
                return Sb;
            }

            public void setSb(double Sb) {
                this.Sb = Sb;
            }

            public double getTs1() {
                return Ts1;
            }

            public void setTs1(double Ts1) {
                this.Ts1 = Ts1;
            }

            public double getTv5() {
                return Tv5;
            }

            public void setTv5(double Tv5) {
                this.Tv5 = Tv5;
            }

            public double getTf4() {
                return Tf4;
            }

            public void setTf4(double Tf4) {
                this.Tf4 = Tf4;
            }

            public double getOIasetvalue() {
                return OIasetvalue;
            }

            public void setOIasetvalue(double OIasetvalue) {
                this.OIasetvalue = OIasetvalue;
            }

            public double getTf11() {
                return Tf11;
            }

            public void setTf11(double Tf11) {
                this.Tf11 = Tf11;
            }

            public double getTs10() {
                return Ts10;
            }

            public void setTs10(double Ts10) {
                this.Ts10 = Ts10;
            }

            public double getTa9() {
                return Ta9;
            }

            public void setTa9(double Ta9) {
                this.Ta9 = Ta9;
            }

            public double getTa2() {
                return Ta2;
            }

            public void setTa2(double Ta2) {
                this.Ta2 = Ta2;
            }

            public double getOutState() {
                return OutState;
            }

            public void setOutState(double OutState) {
                this.OutState = OutState;
            }

            public double getTs6() {
                return Ts6;
            }

            public void setTs6(double Ts6) {
                this.Ts6 = Ts6;
            }

            public double getPc() {
                return Pc;
            }

            public void setPc(double Pc) {
                this.Pc = Pc;
            }

            public double getOIbsetvalue() {
                return OIbsetvalue;
            }

            public void setOIbsetvalue(double OIbsetvalue) {
                this.OIbsetvalue = OIbsetvalue;
            }

            public double getIbTs() {
                return IbTs;
            }

            public void setIbTs(double IbTs) {
                this.IbTs = IbTs;
            }

            public double getTa11() {
                return Ta11;
            }

            public void setTa11(double Ta11) {
                this.Ta11 = Ta11;
            }

            public double getGridFrequency() {
                return GridFrequency;
            }

            public void setGridFrequency(double GridFrequency) {
                this.GridFrequency = GridFrequency;
            }

            public double getOutReWA() {
                return OutReWA;
            }

            public void setOutReWA(double OutReWA) {
                this.OutReWA = OutReWA;
            }

            public double getTt8() {
                return Tt8;
            }

            public void setTt8(double Tt8) {
                this.Tt8 = Tt8;
            }

            public double getOutReDA() {
                return OutReDA;
            }

            public void setOutReDA(double OutReDA) {
                this.OutReDA = OutReDA;
            }

            public double getAllS() {
                return AllS;
            }

            public void setAllS(double AllS) {
                this.AllS = AllS;
            }

            public double getPhaseIa() {
                return PhaseIa;
            }

            public void setPhaseIa(double PhaseIa) {
                this.PhaseIa = PhaseIa;
            }

            public double getTav3() {
                return Tav3;
            }

            public void setTav3(double Tav3) {
                this.Tav3 = Tav3;
            }

            public double getTt2() {
                return Tt2;
            }

            public void setTt2(double Tt2) {
                this.Tt2 = Tt2;
            }

            public double getTv8() {
                return Tv8;
            }

            public void setTv8(double Tv8) {
                this.Tv8 = Tv8;
            }

            public double getConnectionmode() {
                return Connectionmode;
            }

            public void setConnectionmode(double Connectionmode) {
                this.Connectionmode = Connectionmode;
            }

            public double getTa6() {
                return Ta6;
            }

            public void setTa6(double Ta6) {
                this.Ta6 = Ta6;
            }

            public double getOutReF() {
                return OutReF;
            }

            public void setOutReF(double OutReF) {
                this.OutReF = OutReF;
            }

            public double getTs3() {
                return Ts3;
            }

            public void setTs3(double Ts3) {
                this.Ts3 = Ts3;
            }

            public double getIbCTmag() {
                return IbCTmag;
            }

            public void setIbCTmag(double IbCTmag) {
                this.IbCTmag = IbCTmag;
            }

            public double getSc() {
                return Sc;
            }

            public void setSc(double Sc) {
                this.Sc = Sc;
            }

            public double getTa7() {
                return Ta7;
            }

            public void setTa7(double Ta7) {
                this.Ta7 = Ta7;
            }

            public double getTa4() {
                return Ta4;
            }

            public void setTa4(double Ta4) {
                this.Ta4 = Ta4;
            }

            public double getTav5() {
                return Tav5;
            }

            public void setTav5(double Tav5) {
                this.Tav5 = Tav5;
            }

            public double getTt7() {
                return Tt7;
            }

            public void setTt7(double Tt7) {
                this.Tt7 = Tt7;
            }

            public double getSa() {
                return Sa;
            }

            public void setSa(double Sa) {
                this.Sa = Sa;
            }

            public double getTvB() {
                return TvB;
            }

            public void setTvB(double TvB) {
                this.TvB = TvB;
            }

            public double getUVsetvalue() {
                return UVsetvalue;
            }

            public void setUVsetvalue(double UVsetvalue) {
                this.UVsetvalue = UVsetvalue;
            }

            public double getTt11() {
                return Tt11;
            }

            public void setTt11(double Tt11) {
                this.Tt11 = Tt11;
            }

            public double getTt9() {
                return Tt9;
            }

            public void setTt9(double Tt9) {
                this.Tt9 = Tt9;
            }

            public double getTiA() {
                return TiA;
            }

            public void setTiA(double TiA) {
                this.TiA = TiA;
            }

            public double getOutReLA() {
                return OutReLA;
            }

            public void setOutReLA(double OutReLA) {
                this.OutReLA = OutReLA;
            }

            public double getTv4() {
                return Tv4;
            }

            public void setTv4(double Tv4) {
                this.Tv4 = Tv4;
            }

            public double getTt10() {
                return Tt10;
            }

            public void setTt10(double Tt10) {
                this.Tt10 = Tt10;
            }

            public double getPhaseVb() {
                return PhaseVb;
            }

            public void setPhaseVb(double PhaseVb) {
                this.PhaseVb = PhaseVb;
            }

            public double getTs9() {
                return Ts9;
            }

            public void setTs9(double Ts9) {
                this.Ts9 = Ts9;
            }

            public double getTf10() {
                return Tf10;
            }

            public void setTf10(double Tf10) {
                this.Tf10 = Tf10;
            }

            public double getVbTs() {
                return VbTs;
            }

            public void setVbTs(double VbTs) {
                this.VbTs = VbTs;
            }

            public double getTa5() {
                return Ta5;
            }

            public void setTa5(double Ta5) {
                this.Ta5 = Ta5;
            }

            public double getOutReQV() {
                return OutReQV;
            }

            public void setOutReQV(double OutReQV) {
                this.OutReQV = OutReQV;
            }

            public double getTv9() {
                return Tv9;
            }

            public void setTv9(double Tv9) {
                this.Tv9 = Tv9;
            }

            /**
             * A String, like PowerfactorB, that may be null after parcelling if it was null when
             * written.
             */
            public String getPowerfactorA() {
                return PowerfactorA;
            }

            public void setPowerfactorA(String PowerfactorA) {
                this.PowerfactorA = PowerfactorA;
            }

            public double getTs11() {
                return Ts11;
            }

            public void setTs11(double Ts11) {
                this.Ts11 = Ts11;
            }

            public double getSubStateA() {
                return SubStateA;
            }

            public void setSubStateA(double SubStateA) {
                this.SubStateA = SubStateA;
            }

            public double getTt1() {
                return Tt1;
            }

            public void setTt1(double Tt1) {
                this.Tt1 = Tt1;
            }

            public double getTt3() {
                return Tt3;
            }

            public void setTt3(double Tt3) {
                this.Tt3 = Tt3;
            }

            public double getPa() {
                return Pa;
            }

            public void setPa(double Pa) {
                this.Pa = Pa;
            }

            public double getInState() {
                return InState;
            }

            public void setInState(double InState) {
                this.InState = InState;
            }

            public double getTv2() {
                return Tv2;
            }

            public void setTv2(double Tv2) {
                this.Tv2 = Tv2;
            }

            public double getSubStateF() {
                return SubStateF;
            }

            public void setSubStateF(double SubStateF) {
                this.SubStateF = SubStateF;
            }

            public double getLineUca() {
                return LineUca;
            }

            public void setLineUca(double LineUca) {
                this.LineUca = LineUca;
            }

            public double getTav2() {
                return Tav2;
            }

            public void setTav2(double Tav2) {
                this.Tav2 = Tav2;
            }

            public double getShieldState() {
                return ShieldState;
            }

            public void setShieldState(double ShieldState) {
                this.ShieldState = ShieldState;
            }

            public double getPhaseIb() {
                return PhaseIb;
            }

            public void setPhaseIb(double PhaseIb) {
                this.PhaseIb = PhaseIb;
            }

            public double getIaCTmag() {
                return IaCTmag;
            }

            public void setIaCTmag(double IaCTmag) {
                this.IaCTmag = IaCTmag;
            }

            public double getOutReOI() {
                return OutReOI;
            }

            public void setOutReOI(double OutReOI) {
                this.OutReOI = OutReOI;
            }

            public double getTs5() {
                return Ts5;
            }

            public void setTs5(double Ts5) {
                this.Ts5 = Ts5;
            }

            public double getPhaseVc() {
                return PhaseVc;
            }

            public void setPhaseVc(double PhaseVc) {
                this.PhaseVc = PhaseVc;
            }

            public double getLineUbc() {
                return LineUbc;
            }

            public void setLineUbc(double LineUbc) {
                this.LineUbc = LineUbc;
            }

            public double getTiC() {
                return TiC;
            }

            public void setTiC(double TiC) {
                this.TiC = TiC;
            }

            public double getTa10() {
                return Ta10;
            }

            public void setTa10(double Ta10) {
                this.Ta10 = Ta10;
            }

            public double getTf9() {
                return Tf9;
            }

            public void setTf9(double Tf9) {
                this.Tf9 = Tf9;
            }

            public double getTf5() {
                return Tf5;
            }

            public void setTf5(double Tf5) {
                this.Tf5 = Tf5;
            }

            /**
             * Returns the stored String as is; nothing here parses it or checks its format.
             */
            public String getTime() {
                return Time;
            }

            public void setTime(String Time) {
                this.Time = Time;
            }

            public double getTv7() {
                return Tv7;
            }

            public void setTv7(double Tv7) {
                this.Tv7 = Tv7;
            }

            public double getQc() {
                return Qc;
            }

            public void setQc(double Qc) {
                this.Qc = Qc;
            }

            public double getVaTs() {
                return VaTs;
            }

            public void setVaTs(double VaTs) {
                this.VaTs = VaTs;
            }

            public double getIcTs() {
                return IcTs;
            }

            public void setIcTs(double IcTs) {
                this.IcTs = IcTs;
            }

            public double getOutReRA() {
                return OutReRA;
            }

            public void setOutReRA(double OutReRA) {
                this.OutReRA = OutReRA;
            }

            public double getAllP() {
                return AllP;
            }

            public void setAllP(double AllP) {
                this.AllP = AllP;
            }

            public double getTv11() {
                return Tv11;
            }

            public void setTv11(double Tv11) {
                this.Tv11 = Tv11;
            }

            public double getPb() {
                return Pb;
            }

            public void setPb(double Pb) {
                this.Pb = Pb;
            }

            public double getTa3() {
                return Ta3;
            }

            public void setTa3(double Ta3) {
                this.Ta3 = Ta3;
            }

            public double getTt4() {
                return Tt4;
            }

            public void setTt4(double Tt4) {
                this.Tt4 = Tt4;
            }

            public double getQa() {
                return Qa;
            }

            public void setQa(double Qa) {
                this.Qa = Qa;
            }

            public double getTv1() {
                return Tv1;
            }

            public void setTv1(double Tv1) {
                this.Tv1 = Tv1;
            }

            public double getMessageId() {
                return messageId;
            }

            public void setMessageId(double messageId) {
                this.messageId = messageId;
            }

            public double getTt6() {
                return Tt6;
            }

            public void setTt6(double Tt6) {
                this.Tt6 = Tt6;
            }

            public double getTs7() {
                return Ts7;
            }

            public void setTs7(double Ts7) {
                this.Ts7 = Ts7;
            }

            public double getOutReOV() {
                return OutReOV;
            }

            public void setOutReOV(double OutReOV) {
                this.OutReOV = OutReOV;
            }

            public double getOIcsetvalue() {
                return OIcsetvalue;
            }

            public void setOIcsetvalue(double OIcsetvalue) {
                this.OIcsetvalue = OIcsetvalue;
            }

            public double getTv3() {
                return Tv3;
            }

            public void setTv3(double Tv3) {
                this.Tv3 = Tv3;
            }

            public double getTf8() {
                return Tf8;
            }

            public void setTf8(double Tf8) {
                this.Tf8 = Tf8;
            }

            public double getTs8() {
                return Ts8;
            }

            public void setTs8(double Ts8) {
                this.Ts8 = Ts8;
            }

            public double getTa1() {
                return Ta1;
            }

            public void setTa1(double Ta1) {
                this.Ta1 = Ta1;
            }

            public double getVcTs() {
                return VcTs;
            }

            public void setVcTs(double VcTs) {
                this.VcTs = VcTs;
            }

            public double getPhaseIc() {
                return PhaseIc;
            }

            public void setPhaseIc(double PhaseIc) {
                this.PhaseIc = PhaseIc;
            }

            public double getTf1() {
                return Tf1;
            }

            public void setTf1(double Tf1) {
                this.Tf1 = Tf1;
            }

            public double getAllQ() {
                return AllQ;
            }

            public void setAllQ(double AllQ) {
                this.AllQ = AllQ;
            }

            /**
             * The last string accessor. Like the other power-factor values, it returns text that
             * may be null.
             */
            public String getPowerfactorC() {
                return PowerfactorC;
            }

            public void setPowerfactorC(String PowerfactorC) {
                this.PowerfactorC = PowerfactorC;
            }

            public double getTvA() {
                return TvA;
            }

            public void setTvA(double TvA) {
                this.TvA = TvA;
            }

            /**
             * RSSI accessor. The field is parcelled fifth, just after AddTime, even though it is
             * declared last.
             */
            public double getRSSI() {
                return RSSI;
            }

            /**
             * Stores any double. writeToParcel copies it into the fifth slot of the parcel.
             */
            public void setRSSI(double RSSI) {
                this.RSSI = RSSI;
            }

            /**
             * Writes all 131 fields in the fixed order that the parcel constructor reads back one
             * for one. The flags argument is not used here, since this class writes no nested
             * parcelables.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The four identifying strings go first. writeString accepts null, so an unset
                // value is written as a null marker instead of throwing.
                dest.writeString($id);
                dest.writeString(ID);
                dest.writeString(ControllerID);
                dest.writeString(AddTime);
                // RSSI goes fifth. Moving this line means moving the matching readDouble in the
                // constructor to the same position.
                dest.writeDouble(RSSI);
                dest.writeDouble(IaTs);
                dest.writeDouble(Ts2);
                dest.writeDouble(IcCTmag);
                dest.writeDouble(Tt5);
                // The strings among the doubles (PowerfactorB here, and PowerfactorA, Time and
                // PowerfactorC below) must stay writeString, so the reader's readString at the
                // same slot lines up.
                dest.writeString(PowerfactorB);
                dest.writeDouble(TvC);
                dest.writeDouble(Tf7);
                dest.writeDouble(TeF);
                dest.writeDouble(Tf3);
                dest.writeDouble(Tf2);
                dest.writeDouble(Tav4);
                dest.writeDouble(LineUab);
                dest.writeDouble(Tf6);
                dest.writeDouble(BuzzerState);
                dest.writeDouble(Tav7);
                dest.writeDouble(OVsetvalue);
                dest.writeDouble(Qb);
                dest.writeDouble(serviceDTa8ata);
                dest.writeDouble(PhaseVa);
                dest.writeDouble(TCQtype);
                dest.writeDouble(Tv10);
                dest.writeDouble(Tav1);
                dest.writeDouble(Ts4);
                dest.writeDouble(AllE);
                dest.writeDouble(TiB);
                dest.writeDouble(Sb);
                dest.writeDouble(Ts1);
                dest.writeDouble(Tv5);
                dest.writeDouble(Tf4);
                dest.writeDouble(OIasetvalue);
                dest.writeDouble(Tf11);
                dest.writeDouble(Ts10);
                dest.writeDouble(Ta9);
                dest.writeDouble(Ta2);
                dest.writeDouble(OutState);
                dest.writeDouble(Ts6);
                dest.writeDouble(Pc);
                dest.writeDouble(OIbsetvalue);
                dest.writeDouble(IbTs);
                dest.writeDouble(Ta11);
                dest.writeDouble(GridFrequency);
                dest.writeDouble(OutReWA);
                dest.writeDouble(Tt8);
                dest.writeDouble(OutReDA);
                dest.writeDouble(AllS);
                dest.writeDouble(PhaseIa);
                dest.writeDouble(Tav3);
                dest.writeDouble(Tt2);
                dest.writeDouble(Tv8);
                dest.writeDouble(Connectionmode);
                dest.writeDouble(Ta6);
                dest.writeDouble(OutReF);
                dest.writeDouble(Ts3);
                dest.writeDouble(IbCTmag);
                dest.writeDouble(Sc);
                dest.writeDouble(Ta7);
                // Ta8 follows Ta7, as in the constructor.
                dest.writeDouble(Ta8);
                dest.writeDouble(Ta4);
                dest.writeDouble(Tav5);
                dest.writeDouble(Tt7);
                dest.writeDouble(Sa);
                dest.writeDouble(TvB);
                dest.writeDouble(UVsetvalue);
                dest.writeDouble(Tt11);
                dest.writeDouble(Tt9);
                dest.writeDouble(TiA);
                dest.writeDouble(OutReLA);
                dest.writeDouble(Tv4);
                dest.writeDouble(Tt10);
                dest.writeDouble(PhaseVb);
                dest.writeDouble(Ts9);
                dest.writeDouble(Tf10);
                dest.writeDouble(VbTs);
                dest.writeDouble(Ta5);
                dest.writeDouble(OutReQV);
                dest.writeDouble(Tv9);
                dest.writeString(PowerfactorA);
                dest.writeDouble(Ts11);
                dest.writeDouble(SubStateA);
                dest.writeDouble(Tt1);
                dest.writeDouble(Tt3);
                dest.writeDouble(Pa);
                dest.writeDouble(InState);
                dest.writeDouble(Tv2);
                dest.writeDouble(SubStateF);
                dest.writeDouble(LineUca);
                dest.writeDouble(Tav2);
                dest.writeDouble(ShieldState);
                dest.writeDouble(PhaseIb);
                dest.writeDouble(IaCTmag);
                dest.writeDouble(OutReOI);
                dest.writeDouble(Ts5);
                dest.writeDouble(PhaseVc);
                dest.writeDouble(LineUbc);
                dest.writeDouble(TiC);
                dest.writeDouble(Ta10);
                dest.writeDouble(Tf9);
                dest.writeDouble(Tf5);
                // Time is written as a string between Tf5 and Tv7, the slot the constructor reads
                // it from.
                dest.writeString(Time);
                dest.writeDouble(Tv7);
                dest.writeDouble(Qc);
                dest.writeDouble(VaTs);
                dest.writeDouble(IcTs);
                dest.writeDouble(OutReRA);
                dest.writeDouble(AllP);
                dest.writeDouble(Tv11);
                dest.writeDouble(Pb);
                dest.writeDouble(Ta3);
                dest.writeDouble(Tt4);
                dest.writeDouble(Qa);
                dest.writeDouble(Tv1);
                dest.writeDouble(messageId);
                dest.writeDouble(Tt6);
                dest.writeDouble(Ts7);
                dest.writeDouble(OutReOV);
                dest.writeDouble(OIcsetvalue);
                dest.writeDouble(Tv3);
                dest.writeDouble(Tf8);
                dest.writeDouble(Ts8);
                dest.writeDouble(Ta1);
                dest.writeDouble(VcTs);
                dest.writeDouble(PhaseIc);
                dest.writeDouble(Tf1);
                dest.writeDouble(AllQ);
                dest.writeString(PowerfactorC);
                // TvA is the last value written, and the constructor's last read is TvA too, so
                // the two sequences end together.
                dest.writeDouble(TvA);
            }

            /**
             * Zero, because only strings and doubles are written, with no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }
        }
    }

    /**
     * Returns zero because nothing written from this object or below it is a file descriptor; only
     * strings and doubles reach the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the outer fields in the order the protected constructor reads them: $id, Code,
     * Message, UserName, Token, then Data. Data is last, so its nested values follow all the outer
     * scalars, where the constructor's readParcelable expects them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString($id);
        // Code is written as a double, matching the constructor's second read, in.readDouble().
        dest.writeDouble(Code);
        dest.writeString(Message);
        dest.writeString(UserName);
        dest.writeString(Token);
        // writeParcelable stores Data's class name, then calls DetectorRealTimeData.writeToParcel
        // with the same flags, which in turn writes $id and the TcqrData. A null Data becomes a
        // null marker that readParcelable turns back into null.
        dest.writeParcelable(Data, flags);
    }
}
