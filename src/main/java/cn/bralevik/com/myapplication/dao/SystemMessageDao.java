/*
 * Holds a message list response: a list of DataBean entries, each a read-only record of one
 * message or alarm, with AlarmUsers nested inside entries. The fields have getters but no setters,
 * so values reach them only from outside this class's own code. Of the nested types, only
 * AlarmUsers is Parcelable, so it alone can be put into an Intent or Bundle by itself.
 */
package cn.bralevik.com.myapplication.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Response of the message lists; also the alarms of HouseDao.
 */
public class SystemMessageDao {

    /**
     * getData returns this same list object, so a caller's edits change this response; it stays
     * null while nothing has filled it.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        private String Type;
        // 1 once read
        private int Read;
        // seconds
        private String AddTime;
        private int Code;
        private String NickName;
        private String DeviceName;
        private String HouseName;
        private String LineName;
        private String Content;
        private String AlarmSeverity;
        /**
         * This Data is a single String of one entry, unrelated to the outer class's Data list.
         */
        private String Data;
        private String ImageLink;
        /**
         * The field has the same name as the nested class AlarmUsers; Java tells the type and the
         * field apart by context, so both uses compile.
         */
        private List<AlarmUsers> AlarmUsers;

        public String getType() {
            return Type;
        }

        public int getRead() {
            return Read;
        }

        public String getAddTime() {
            return AddTime;
        }

        public int getCode() {
            return Code;
        }

        public String getNickName() {
            return NickName;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public String getHouseName() {
            return HouseName;
        }

        public String getLineName() {
            return LineName;
        }

        public String getContent() {
            return Content;
        }

        public String getAlarmSeverity() {
            return AlarmSeverity;
        }

        public String getData() {
            return Data;
        }

        public String getImageLink() {
            return ImageLink;
        }

        public List<AlarmUsers> getAlarmUsers() {
            return AlarmUsers;
        }
    }

    public static class AlarmUsers implements Parcelable {

        private String NickName;
        private String UserName;

        /**
         * Reads NickName then UserName, the same order writeToParcel writes them; changing one
         * order without the other swaps the two values.
         */
        protected AlarmUsers(Parcel in) {
            NickName = in.readString();
            UserName = in.readString();
        }

        public String getNickName() {
            return NickName;
        }

        public String getUserName() {
            return UserName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(NickName);
            dest.writeString(UserName);
        }

        /**
         * Rebuilds instances from a Parcel through the protected constructor; Android looks this
         * field up by the name CREATOR when unparcelling.
         */
        public static final Creator<AlarmUsers> CREATOR = new Creator<AlarmUsers>() {
            @Override
            public AlarmUsers createFromParcel(Parcel in) {
                return new AlarmUsers(in);
            }

            @Override
            public AlarmUsers[] newArray(int size) {
                return new AlarmUsers[size];
            }
        };
    }
}
