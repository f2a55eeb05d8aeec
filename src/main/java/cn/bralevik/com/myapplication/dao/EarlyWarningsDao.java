/*
 * Carries a warnings payload inside an envelope that has Code, Message, UserName and Token fields.
 * The payload EarlyWarningsData holds two lists, Warnings and Lines, plus three int counters. The
 * two list element types implement Parcelable so they can be put into Android Intents and Bundles.
 * Each one writes its fields to a Parcel in a fixed order and reads them back in the same order
 * through its Parcel constructor, and the CREATOR field lets the platform rebuild instances and
 * typed arrays. Changing a field therefore means editing the constructor and writeToParcel
 * together.
 */
package cn.bralevik.com.myapplication.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The envelope itself is not Parcelable. Only the WarningsData and LinesData elements can travel
 * through a Parcel.
 */
public class EarlyWarningsDao {

    private String $id;
    private int Code;
    private String Message;
    private Object UserName;
    /**
     * Declared as Object, like UserName, so its runtime type depends on whatever stored it. Cast
     * only after checking.
     */
    private Object Token;
    private EarlyWarningsData Data;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public Object getUserName() {
        return UserName;
    }

    public void setUserName(Object UserName) {
        this.UserName = UserName;
    }

    public Object getToken() {
        return Token;
    }

    public void setToken(Object Token) {
        this.Token = Token;
    }

    public EarlyWarningsData getData() {
        return Data;
    }

    public void setData(EarlyWarningsData Data) {
        this.Data = Data;
    }

    /**
     * Static nested class, so it can be created and read without an EarlyWarningsDao instance.
     */
    public static class EarlyWarningsData {

        private String $id;
        /**
         * Both lists are null until they are set. Callers should treat null and empty alike before
         * they iterate.
         */
        private List<WarningsData> Warnings;
        private List<LinesData> Lines;
        /**
         * Pending, TobeConfirmed and Processed are independent ints that default to 0. Nothing
         * here checks them against the size of Warnings.
         */
        private int Pending;
        private int TobeConfirmed;
        private int Processed;

        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        public List<WarningsData> getWarnings() {
            return Warnings;
        }

        public void setWarnings(List<WarningsData> Warnings) {
            this.Warnings = Warnings;
        }

        public List<LinesData> getLines() {
            return Lines;
        }

        public void setLines(List<LinesData> Lines) {
            this.Lines = Lines;
        }

        public int getPending() {
            return Pending;
        }

        public void setPending(int Pending) {
            this.Pending = Pending;
        }

        public int getTobeConfirmed() {
            return TobeConfirmed;
        }

        public void setTobeConfirmed(int TobeConfirmed) {
            this.TobeConfirmed = TobeConfirmed;
        }

        public int getProcessed() {
            return Processed;
        }

        public void setProcessed(int Processed) {
            this.Processed = Processed;
        }

        /**
         * Parcelable, so a List<WarningsData> can be passed between Android components. Its only
         * constructor takes a Parcel, so Java gives it no no-arg constructor.
         */
        public static class WarningsData implements Parcelable {

            private String $id;
            private String ID;
            private String HouseName;
            private String LineName;
            private int LineNo;
            private int Grade;
            private String Content;
            private String AddTime;
            private String Proposal;
            private int WorkStatus;

            /**
             * Reads the fields in exactly the order writeToParcel writes them: four strings, two
             * ints, three strings, then one int. Swapping any two reads, for example Grade before
             * LineNo, would silently put each value into the other field, because a Parcel stores
             * no field names.
             */
            protected WarningsData(Parcel in) {
                $id = in.readString();
                ID = in.readString();
                HouseName = in.readString();
                LineName = in.readString();
                LineNo = in.readInt();
                Grade = in.readInt();
                Content = in.readString();
                AddTime = in.readString();
                Proposal = in.readString();
                WorkStatus = in.readInt();
            }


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

            public String getHouseName() {
                return HouseName;
            }

            public void setHouseName(String HouseName) {
                this.HouseName = HouseName;
            }

            public String getLineName() {
                return LineName;
            }

            public void setLineName(String LineName) {
                this.LineName = LineName;
            }

            public int getLineNo() {
                return LineNo;
            }

            public void setLineNo(int LineNo) {
                this.LineNo = LineNo;
            }

            public int getGrade() {
                return Grade;
            }

            public void setGrade(int Grade) {
                this.Grade = Grade;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public String getProposal() {
                return Proposal;
            }

            public void setProposal(String Proposal) {
                this.Proposal = Proposal;
            }

            public int getWorkStatus() {
                return WorkStatus;
            }

            public void setWorkStatus(int WorkStatus) {
                this.WorkStatus = WorkStatus;
            }

            /**
             * 0 means the flattened object contains no file descriptors, which holds because only
             * strings and ints are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The write order here is the contract for the Parcel constructor above. Any new field
             * must be appended at the same position in both methods.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString($id);
                dest.writeString(ID);
                dest.writeString(HouseName);
                dest.writeString(LineName);
                dest.writeInt(LineNo);
                dest.writeInt(Grade);
                dest.writeString(Content);
                dest.writeString(AddTime);
                dest.writeString(Proposal);
                dest.writeInt(WorkStatus);
            }

            /**
             * Android looks up a public static field named CREATOR to rebuild Parcelable objects,
             * so the name and the modifiers must stay as they are.
             */
            public static final Creator<WarningsData> CREATOR = new Creator<WarningsData>() {
                @Override
                public WarningsData createFromParcel(Parcel in) {
                    return new WarningsData(in);
                }

                @Override
                public WarningsData[] newArray(int size) {
                    return new WarningsData[size];
                }
            };
        }

        /**
         * Also Parcelable, with its own field order. As with WarningsData, its only constructor
         * takes a Parcel.
         */
        public static class LinesData implements Parcelable {

            private String $id;
            private int LineNo;
            private String LineName;
            private int Grade;
            /**
             * May be null. Parceling keeps that null, because writeStringList and
             * createStringArrayList both handle a null list.
             */
            private List<String> Coordinates;

            public String get$id() {
                return $id;
            }

            public void set$id(String $id) {
                this.$id = $id;
            }

            public int getLineNo() {
                return LineNo;
            }

            public void setLineNo(int LineNo) {
                this.LineNo = LineNo;
            }

            public String getLineName() {
                return LineName;
            }

            public void setLineName(String LineName) {
                this.LineName = LineName;
            }

            public int getGrade() {
                return Grade;
            }

            public void setGrade(int Grade) {
                this.Grade = Grade;
            }

            public List<String> getCoordinates() {
                return Coordinates;
            }

            public void setCoordinates(List<String> Coordinates) {
                this.Coordinates = Coordinates;
            }

            /**
             * The read order is $id, LineNo, LineName, Grade, Coordinates, which matches
             * writeToParcel exactly. A mismatch would shift every later value into the wrong
             * field.
             */
            protected LinesData(Parcel in) {
                $id = in.readString();
                LineNo = in.readInt();
                LineName = in.readString();
                Grade = in.readInt();
                // Builds a new ArrayList from the Parcel, or returns null if a null list was
                // written. The object rebuilt on the receiving side never shares a list with the
                // sender.
                Coordinates = in.createStringArrayList();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString($id);
                dest.writeInt(LineNo);
                dest.writeString(LineName);
                dest.writeInt(Grade);
                // Writes the list's length followed by each string, or a marker for null, which
                // createStringArrayList reads back.
                dest.writeStringList(Coordinates);
            }

            /**
             * Required by Parcelable under this exact name. It is used when a LinesData or a
             * LinesData[] is read from a Parcel.
             */
            public static final Creator<LinesData> CREATOR = new Creator<LinesData>() {
                @Override
                public LinesData createFromParcel(Parcel in) {
                    return new LinesData(in);
                }

                @Override
                public LinesData[] newArray(int size) {
                    return new LinesData[size];
                }
            };

        }
    }
}
