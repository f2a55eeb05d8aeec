/*
 * Models the home screen response as one DataBean with the selected house's ID, counters and
 * energy, power and fee totals. It also carries three lists: the house's devices, the user's
 * houses and recent alarms. The alarm entries reuse SystemMessageDao.DataBean rather than a type
 * of their own, so a change to that class changes how alarms are read here. DeviceListBean and
 * HouseListBean implement Serializable so single entries can be stored or passed on. The outer
 * DataBean does not, so Java serialization of it as a whole would throw NotSerializableException.
 */
package cn.bralevik.com.myapplication.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Response of GET index: the selected house, its devices, houses and alarms.
 */
public class HouseDao {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String HouseID;
        private boolean Administrator;
        private int GatewayNumber;
        private int DeviceNumber;
        private double Energy;
        private double Power;
        private double Fee;
        private int AlarmMessage;
        private boolean Message;
        /**
         * Each of the three lists is null when its key is absent, so callers should check before
         * iterating.
         */
        private List<DeviceListBean> DeviceList;
        private List<HouseListBean> HouseList;
        private List<SystemMessageDao.DataBean> AlarmList;

        public String getHouseID() {
            return HouseID;
        }

        public boolean isAdministrator() {
            return Administrator;
        }

        public int getGatewayNumber() {
            return GatewayNumber;
        }

        public int getDeviceNumber() {
            return DeviceNumber;
        }

        public double getEnergy() {
            return Energy;
        }

        public double getPower() {
            return Power;
        }

        public double getFee() {
            return Fee;
        }

        public int getAlarmMessage() {
            return AlarmMessage;
        }

        public boolean isMessage() {
            return Message;
        }

        public List<DeviceListBean> getDeviceList() {
            return DeviceList;
        }

        public List<HouseListBean> getHouseList() {
            return HouseList;
        }

        public List<SystemMessageDao.DataBean> getAlarmList() {
            return AlarmList;
        }

        /**
         * Select is part of the serialized state, so a stored or passed entry keeps its selected
         * mark.
         */
        public static class DeviceListBean implements Serializable {

            private String DeviceID;
            private String Name;
            // set by the app, not in the JSON
            private boolean Select;

            public String getDeviceID() {
                return DeviceID;
            }

            public String getName() {
                return Name;
            }

            /**
             * Changes only this object's name; nothing in this class tells the server.
             */
            public void setName(String Name) {
                this.Name = Name;
            }

            public boolean isSelect() {
                return Select;
            }

            /**
             * Select starts as false on every new object until this is called.
             */
            public void setSelect(boolean Select) {
                this.Select = Select;
            }
        }

        public static class HouseListBean implements Serializable {

            private String HouseID;
            private String Name;
            private String Thumbnail;
            private String UserID;

            public String getHouseID() {
                return HouseID;
            }

            public String getName() {
                return Name;
            }

            public String getThumbnail() {
                return Thumbnail;
            }

            public String getUserID() {
                return UserID;
            }
        }
    }
}
