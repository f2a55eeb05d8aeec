/*
 * Response holder for a nested tree. Cities may hold child cities and houses, houses hold devices,
 * and devices hold lines. Code walking it has to recurse through Children and read Houses at each
 * city level. Any list may be null when its key is missing.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of the city / house / device / line tree used to pick lines across projects.
 */
public class CrossProjectDeviceTreeDao {

    private List<CityNode> Data;

    public List<CityNode> getData() {
        return Data;
    }

    public static class CityNode {

        private String CityID;
        private String CityName;
        /**
         * Cities nest recursively, so a city can contain sub-cities of the same type to any depth.
         */
        private List<CityNode> Children;
        private List<HouseNode> Houses;

        public String getCityID() {
            return CityID;
        }

        public String getCityName() {
            return CityName;
        }

        public List<CityNode> getChildren() {
            return Children;
        }

        public List<HouseNode> getHouses() {
            return Houses;
        }
    }

    public static class HouseNode {

        private String HouseID;
        private String HouseName;
        private List<DeviceNode> Devices;

        public String getHouseID() {
            return HouseID;
        }

        public String getHouseName() {
            return HouseName;
        }

        public List<DeviceNode> getDevices() {
            return Devices;
        }
    }

    public static class DeviceNode {

        private String DeviceID;
        private String Name;
        private List<LineNode> Lines;

        public String getDeviceID() {
            return DeviceID;
        }

        public String getName() {
            return Name;
        }

        public List<LineNode> getLines() {
            return Lines;
        }
    }

    public static class LineNode {

        /**
         * ID and LineID are separate JSON keys, so neither is derived from the other.
         */
        private String ID;
        private String LineID;
        private String Name;

        public String getID() {
            return ID;
        }

        public String getLineID() {
            return LineID;
        }

        public String getName() {
            return Name;
        }
    }
}
