/*
 * Carries a list of devices, each holding a list of lines, and lets the whole tree travel through
 * an Android Parcel. Writing goes from outer to inner: writeToParcel writes the wrapper's fields,
 * then writeTypedList calls each LineData's writeToParcel, which writes its LinesInfo entries the
 * same way. Reading mirrors this through each class's CREATOR and Parcel constructor. Every Parcel
 * constructor must read its fields in exactly the order and types that its writeToParcel writes
 * them. Otherwise each later field is read from the wrong bytes.
 */
package cn.bralevik.com.myapplication.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LinesAllDao implements Parcelable {

    private String $id;
    private int Code;
    private String Message;
    /**
     * Public as well as reachable through getData and setData, so other code can replace or change
     * the list directly.
     */
    public List<LineData> Data;

    /**
     * Reads a string, an int, a string and then a typed list, the same sequence in which
     * writeToParcel writes them.
     */
    public LinesAllDao(Parcel in) {
        $id = in.readString();
        Code = in.readInt();
        Message = in.readString();
        // createTypedArrayList builds each element with LineData.CREATOR. A list written as null
        // comes back as null rather than empty.
        Data = in.createTypedArrayList(LineData.CREATOR);
    }

    /**
     * Leaves every field at its default: null strings, Code 0 and a null Data.
     */
    public LinesAllDao() {

    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparcelling.
     * Renaming or removing it stops the class from being read back.
     */
    public static final Creator<LinesAllDao> CREATOR = new Creator<LinesAllDao>() {
        @Override
        public LinesAllDao createFromParcel(Parcel in) {
            return new LinesAllDao(in);
        }

        @Override
        public LinesAllDao[] newArray(int size) {
            // This only allocates the array; its elements start as null.
            return new LinesAllDao[size];
        }
    };

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<LineData> getData() {
        return Data;
    }

    public void setData(List<LineData> data) {
        Data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString($id);
        parcel.writeInt(Code);
        parcel.writeString(Message);
        // Each element is written through its own writeToParcel, so any change to LineData's
        // layout changes this stream too.
        parcel.writeTypedList(Data);
    }

    public static class LineData implements Parcelable {

        private String ID;
        private String DeviceID;
        private String ControllerID;
        private String Name;
        private String SN;
        public List<LinesInfo> Lines;

        /**
         * Protected, so only this package and subclasses can call it directly; others obtain
         * parcelled instances through CREATOR.
         */
        protected LineData(Parcel in) {
            ID = in.readString();
            DeviceID = in.readString();
            ControllerID = in.readString();
            Name = in.readString();
            SN = in.readString();
            // Read last because writeToParcel writes the Lines list after the five strings.
            Lines = in.createTypedArrayList(LinesInfo.CREATOR);
        }

        public static final Creator<LineData> CREATOR = new Creator<LineData>() {
            @Override
            public LineData createFromParcel(Parcel in) {
                return new LineData(in);
            }

            @Override
            public LineData[] newArray(int size) {
                return new LineData[size];
            }
        };

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String deviceID) {
            DeviceID = deviceID;
        }

        public String getControllerID() {
            return ControllerID;
        }

        public void setControllerID(String controllerID) {
            ControllerID = controllerID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getSN() {
            return SN;
        }

        public void setSN(String SN) {
            this.SN = SN;
        }

        public List<LinesInfo> getLines() {
            return Lines;
        }

        public void setLines(List<LinesInfo> lines) {
            Lines = lines;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(ID);
            parcel.writeString(DeviceID);
            parcel.writeString(ControllerID);
            parcel.writeString(Name);
            parcel.writeString(SN);
            // This must stay after SN to match the read order in the protected constructor.
            parcel.writeTypedList(Lines);
        }

        public static class LinesInfo implements Parcelable {

            private String $id;
            private String ID;
            private String LineID;
            private String Name;
            private int LineNo;
            private int Status;
            private String Model;
            /**
             * Here isLeakage is an int, unlike the String of the same name in LineDao.DataBean.
             */
            private int isLeakage;
            /**
             * Selection state set through setChecked. It is carried across parcelling as a single
             * byte.
             */
            private boolean checked;


            public LinesInfo(Parcel in) {
                $id = in.readString();
                ID = in.readString();
                LineID = in.readString();
                Name = in.readString();
                LineNo = in.readInt();
                Status = in.readInt();
                Model = in.readString();
                isLeakage = in.readInt();
                // Any nonzero byte reads back as true, while writeToParcel only ever writes 1 or
                // 0.
                checked = in.readByte() != 0;
            }

            public static final Creator<LinesInfo> CREATOR = new Creator<LinesInfo>() {
                @Override
                public LinesInfo createFromParcel(Parcel in) {
                    return new LinesInfo(in);
                }

                @Override
                public LinesInfo[] newArray(int size) {
                    return new LinesInfo[size];
                }
            };

            /**
             * Leaves the strings null, the ints 0 and checked false.
             */
            public LinesInfo() {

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

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public int getLineNo() {
                return LineNo;
            }

            public void setLineNo(int lineNo) {
                LineNo = lineNo;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int status) {
                Status = status;
            }

            public String getModel() {
                return Model;
            }

            public void setModel(String model) {
                Model = model;
            }

            public int getIsLeakage() {
                return isLeakage;
            }

            public void setIsLeakage(int isLeakage) {
                this.isLeakage = isLeakage;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getLineID() {
                return LineID;
            }

            public void setLineID(String lineID) {
                LineID = lineID;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString($id);
                parcel.writeString(ID);
                parcel.writeString(LineID);
                parcel.writeString(Name);
                parcel.writeInt(LineNo);
                parcel.writeInt(Status);
                parcel.writeString(Model);
                parcel.writeInt(isLeakage);
                // A boolean has no direct write call here, so it is encoded as a byte: true
                // becomes 1 and false becomes 0.
                parcel.writeByte((byte) (checked ? 1 : 0));
            }
        }
    }

}
