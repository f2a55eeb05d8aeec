/*
 * Holds a list of timing schedules, each with a time, a repeat rule, an enabled flag and the
 * devices and lines it switches. The tree runs Data, Datas, each schedule, its Devices, and each
 * device's Lines. Every level from the schedule down implements Parcelable. Each parent writes its
 * children with writeTypedList and reads them back with createTypedArrayList and the child's
 * CREATOR, so a whole schedule with its devices and lines goes into an Intent at once. In every
 * type, the Parcel constructor and writeToParcel must list the fields in the same order and with
 * matching types.
 */
package cn.bralevik.com.myapplication.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Response of the timing list; the entries travel in Intents, so Parcelable.
 */
public class PcTimingDao {

    private PcTimingData Data;

    public PcTimingData getData() {
        return Data;
    }

    public static class PcTimingData {

        private List<PcTimingDatas> Datas;

        public List<PcTimingDatas> getDatas() {
            return Datas;
        }

        public static class PcTimingDatas implements Parcelable {

            private String ScheduleID;
            private String ScheduleName;
            // HH:mm
            private String Time;
            private String Repeat;
            private boolean Enabled;
            private int LineCount;
            private List<DevicesData> Devices;

            /**
             * Mirrors writeToParcel step by step: four Strings, a byte for Enabled, an int, then
             * the device list.
             */
            protected PcTimingDatas(Parcel in) {
                ScheduleID = in.readString();
                ScheduleName = in.readString();
                Time = in.readString();
                Repeat = in.readString();
                // The flag travels as a byte, 1 for true and 0 for false; any non-zero byte reads
                // back as true.
                Enabled = in.readByte() != 0;
                LineCount = in.readInt();
                // createTypedArrayList returns null when a null list was written, so a schedule
                // sent without Devices comes back with a null list rather than an empty one.
                Devices = in.createTypedArrayList(DevicesData.CREATOR);
            }

            public String getScheduleID() {
                return ScheduleID;
            }

            public String getScheduleName() {
                return ScheduleName;
            }

            public String getTime() {
                return Time;
            }

            public String getRepeat() {
                return Repeat;
            }

            public boolean isEnabled() {
                return Enabled;
            }

            /**
             * The only setter on a schedule; it changes the flag on this object alone, for example
             * after a toggle in a list.
             */
            public void setEnabled(boolean Enabled) {
                this.Enabled = Enabled;
            }

            /**
             * LineCount comes from the response and is not checked against the number of lines
             * held in Devices.
             */
            public int getLineCount() {
                return LineCount;
            }

            public List<DevicesData> getDevices() {
                return Devices;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(ScheduleID);
                dest.writeString(ScheduleName);
                dest.writeString(Time);
                dest.writeString(Repeat);
                // Written as a byte to match the readByte in the constructor; true is written as 1
                // and read back as true.
                dest.writeByte((byte) (Enabled ? 1 : 0));
                dest.writeInt(LineCount);
                // Each device is written through its own writeToParcel, so the device and line
                // classes must stay Parcelable.
                dest.writeTypedList(Devices);
            }

            public static final Creator<PcTimingDatas> CREATOR = new Creator<PcTimingDatas>() {
                @Override
                public PcTimingDatas createFromParcel(Parcel in) {
                    return new PcTimingDatas(in);
                }

                @Override
                public PcTimingDatas[] newArray(int size) {
                    return new PcTimingDatas[size];
                }
            };

            public static class DevicesData implements Parcelable {

                private String DeviceID;
                private String Name;
                private List<LinesData> Lines;

                /**
                 * Reads DeviceID, Name and then the line list, the same order writeToParcel uses.
                 */
                protected DevicesData(Parcel in) {
                    DeviceID = in.readString();
                    Name = in.readString();
                    Lines = in.createTypedArrayList(LinesData.CREATOR);
                }

                public String getDeviceID() {
                    return DeviceID;
                }

                public String getName() {
                    return Name;
                }

                public List<LinesData> getLines() {
                    return Lines;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(DeviceID);
                    dest.writeString(Name);
                    dest.writeTypedList(Lines);
                }

                public static final Creator<DevicesData> CREATOR = new Creator<DevicesData>() {
                    @Override
                    public DevicesData createFromParcel(Parcel in) {
                        return new DevicesData(in);
                    }

                    @Override
                    public DevicesData[] newArray(int size) {
                        return new DevicesData[size];
                    }
                };

                public static class LinesData implements Parcelable {

                    /**
                     * The name starts with $, which Java allows in identifiers, and the getter
                     * keeps it as get$id.
                     */
                    private String $id;
                    private String ID;
                    private String LineID;
                    private String Name;
                    private int Status;

                    /**
                     * Reads four Strings and then the int Status, matching writeToParcel. A change
                     * in order on one side only would garble values without any compile error.
                     */
                    protected LinesData(Parcel in) {
                        $id = in.readString();
                        ID = in.readString();
                        LineID = in.readString();
                        Name = in.readString();
                        Status = in.readInt();
                    }

                    public String get$id() {
                        return $id;
                    }

                    public String getID() {
                        return ID;
                    }

                    public String getLineID() {
                        return LineID;
                    }

                    public String getName() {
                        return Name;
                    }

                    public int getStatus() {
                        return Status;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString($id);
                        dest.writeString(ID);
                        dest.writeString(LineID);
                        dest.writeString(Name);
                        dest.writeInt(Status);
                    }

                    /**
                     * Each level's CREATOR is what its parent's createTypedArrayList uses, so it
                     * must keep this exact name and stay public and static.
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
    }
}
