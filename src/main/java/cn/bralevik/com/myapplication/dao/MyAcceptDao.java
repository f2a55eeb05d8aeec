/*
 * Holds the shares offered to the user, grouped by the sharing user with a device count and the
 * share entries. Each SharesBean is Parcelable and is written and read field by field in the same
 * order, so it can travel in an Intent or Bundle. The group and the wrapper are not Parcelable.
 * setAccepted lets the accepted state change on the local object after the user responds.
 */
package cn.bralevik.com.myapplication.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Response of GET shares/accepts/group: the shares offered to this user, grouped by sharer.
 */
public class MyAcceptDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        private String UserName;
        private int DeviceCount;
        private List<SharesBean> Shares;

        public String getUserName() {
            return UserName;
        }

        public int getDeviceCount() {
            return DeviceCount;
        }

        public List<SharesBean> getShares() {
            return Shares;
        }

        public static class SharesBean implements Parcelable {

            private String ShareID;
            private String DeviceName;
            private String HouseName;
            private int Accepted;

            /**
             * Reads the fields in the exact order writeToParcel writes them: three Strings, then
             * one int. A new field must be added at the same position in both methods, or values
             * land in the wrong fields.
             */
            protected SharesBean(Parcel in) {
                ShareID = in.readString();
                DeviceName = in.readString();
                HouseName = in.readString();
                Accepted = in.readInt();
            }

            public String getShareID() {
                return ShareID;
            }

            public String getDeviceName() {
                return DeviceName;
            }

            public String getHouseName() {
                return HouseName;
            }

            public int getAccepted() {
                return Accepted;
            }

            public void setAccepted(int Accepted) {
                this.Accepted = Accepted;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order here is the contract with the Parcel constructor above; for example,
                // swapping DeviceName and HouseName here alone would swap them on the receiving
                // side.
                dest.writeString(ShareID);
                dest.writeString(DeviceName);
                dest.writeString(HouseName);
                dest.writeInt(Accepted);
            }

            /**
             * The Android framework finds this by the exact name CREATOR, so it must stay public
             * and static to rebuild the object from a Parcel.
             */
            public static final Creator<SharesBean> CREATOR = new Creator<SharesBean>() {
                @Override
                public SharesBean createFromParcel(Parcel in) {
                    return new SharesBean(in);
                }

                @Override
                public SharesBean[] newArray(int size) {
                    return new SharesBean[size];
                }
            };
        }
    }
}
