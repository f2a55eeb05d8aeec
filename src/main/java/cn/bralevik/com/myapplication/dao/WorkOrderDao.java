/*
 * Holds a response made of a status code, a message, a user name, a token and a Data page of work
 * orders, where Data carries a Total count and a list of WorkOrder rows. The outer class and
 * WorkOrder implement Android's Parcelable, so they can be written to a Parcel and rebuilt through
 * their CREATOR fields. In each of them the Parcel constructor reads fields in the exact order
 * writeToParcel writes them. The outer class sends only its four scalar fields, so a copy rebuilt
 * from a parcel has null Data; Data itself is a plain holder and does not implement Parcelable.
 */
package cn.bralevik.com.myapplication.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WorkOrderDao implements Parcelable {

    private int Code;
    private String Message;
    private String UserName;
    private String Token;
    private Data Data;

    /**
     * Reads Code, Message, UserName and Token in the same order writeToParcel writes them; parcel
     * values carry no names, so reordering one method without the other would put each value into
     * the wrong field. Data is not read here and stays null.
     */
    protected WorkOrderDao(Parcel in) {
        Code = in.readInt();
        Message = in.readString();
        UserName = in.readString();
        Token = in.readString();
    }

    /**
     * Android uses this static CREATOR field to rebuild instances: createFromParcel calls the
     * Parcel constructor, and newArray allocates an array of the requested size with every slot
     * null.
     */
    public static final Creator<WorkOrderDao> CREATOR = new Creator<WorkOrderDao>() {
        @Override
        public WorkOrderDao createFromParcel(Parcel in) {
            return new WorkOrderDao(in);
        }

        @Override
        public WorkOrderDao[] newArray(int size) {
            return new WorkOrderDao[size];
        }
    };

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

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    /**
     * Writes the int Code first and then the three Strings, in the order the Parcel constructor
     * reads them; the flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(Code);
        parcel.writeString(Message);
        parcel.writeString(UserName);
        parcel.writeString(Token);
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One page of work orders: Total is an int reported beside the list, and nothing here ties it
     * to the list's size. Datas is stored and returned as the same list reference.
     */
    public static class Data {

        private int Total;
        private List<WorkOrder> Datas;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int total) {
            Total = total;
        }

        public List<WorkOrder> getDatas() {
            return Datas;
        }

        public void setDatas(List<WorkOrder> datas) {
            Datas = datas;
        }

        /**
         * One work order row; every field except the int Number is a String, including AddTime and
         * HandleTime, which are never parsed into dates.
         */
        public static class WorkOrder implements Parcelable {

            private int Number;
            private String WorkOrderID;
            private String WorkOrderType;
            private String Content;
            private String ExecutorID;
            private String ExecutorName;
            private String DeviceName;
            private String LineName;
            private String LineModel;
            private String LineNo;
            private String WorkOrderStatus;
            private String AddTime;
            private String HandleTime;

            /**
             * Reads Number and then the twelve Strings from WorkOrderID to HandleTime, matching
             * writeToParcel field for field; a new field has to be added at the same position in
             * both methods.
             */
            protected WorkOrder(Parcel in) {
                Number = in.readInt();
                WorkOrderID = in.readString();
                WorkOrderType = in.readString();
                Content = in.readString();
                ExecutorID = in.readString();
                ExecutorName = in.readString();
                DeviceName = in.readString();
                LineName = in.readString();
                LineModel = in.readString();
                LineNo = in.readString();
                WorkOrderStatus = in.readString();
                AddTime = in.readString();
                HandleTime = in.readString();
            }

            /**
             * Lets Android rebuild a WorkOrder, or an array of them, when reading back from a
             * Parcel; newArray leaves every slot null.
             */
            public static final Creator<WorkOrder> CREATOR = new Creator<WorkOrder>() {
                @Override
                public WorkOrder createFromParcel(Parcel in) {
                    return new WorkOrder(in);
                }

                @Override
                public WorkOrder[] newArray(int size) {
                    return new WorkOrder[size];
                }
            };

            public int getNumber() {
                return Number;
            }

            public void setNumber(int Number) {
                this.Number = Number;
            }

            public String getWorkOrderID() {
                return WorkOrderID;
            }

            public void setWorkOrderID(String WorkOrderID) {
                this.WorkOrderID = WorkOrderID;
            }

            public String getWorkOrderType() {
                return WorkOrderType;
            }

            public void setWorkOrderType(String WorkOrderType) {
                this.WorkOrderType = WorkOrderType;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getExecutorID() {
                return ExecutorID;
            }

            public void setExecutorID(String ExecutorID) {
                this.ExecutorID = ExecutorID;
            }

            public String getExecutorName() {
                return ExecutorName;
            }

            public void setExecutorName(String ExecutorName) {
                this.ExecutorName = ExecutorName;
            }

            public String getDeviceName() {
                return DeviceName;
            }

            public void setDeviceName(String DeviceName) {
                this.DeviceName = DeviceName;
            }

            public String getLineName() {
                return LineName;
            }

            public void setLineName(String LineName) {
                this.LineName = LineName;
            }

            public String getLineModel() {
                return LineModel;
            }

            public void setLineModel(String LineModel) {
                this.LineModel = LineModel;
            }

            public String getLineNo() {
                return LineNo;
            }

            public void setLineNo(String LineNo) {
                this.LineNo = LineNo;
            }

            public String getWorkOrderStatus() {
                return WorkOrderStatus;
            }

            public void setWorkOrderStatus(String WorkOrderStatus) {
                this.WorkOrderStatus = WorkOrderStatus;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public String getHandleTime() {
                return HandleTime;
            }

            public void setHandleTime(String HandleTime) {
                this.HandleTime = HandleTime;
            }

            /**
             * Writes the int Number first and then the twelve Strings in the order the Parcel
             * constructor reads them; writeString accepts null and readString returns it as null,
             * so unset fields survive the round trip.
             */
            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(Number);
                parcel.writeString(WorkOrderID);
                parcel.writeString(WorkOrderType);
                parcel.writeString(Content);
                parcel.writeString(ExecutorID);
                parcel.writeString(ExecutorName);
                parcel.writeString(DeviceName);
                parcel.writeString(LineName);
                parcel.writeString(LineModel);
                parcel.writeString(LineNo);
                parcel.writeString(WorkOrderStatus);
                parcel.writeString(AddTime);
                parcel.writeString(HandleTime);
            }

            /**
             * Returns 0 because no field here is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
