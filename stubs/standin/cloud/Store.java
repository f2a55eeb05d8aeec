// Stand-in cloud: the in-memory state (users, houses, devices with their lines, schedules, scenes,
// shares, messages, energy records) with a small seed, and the views the endpoints share.
package standin.cloud;

import static standin.cloud.CloudServer.m;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class Store {
    static final String APP_VERSION = "1.0";
    static final String SEED_USER = "13800000000";
    static final String SEED_PASSWORD = "123456";

    /** The reminder settings the app knows by id (SystemSetActivity). */
    static final List<String> SETTING_IDS = List.of("5967302443faee29442910c0", "59a52d9706af2621c8c9b622",
            "59a52dcb06af2621c8c9b624", "59a52df106af2621c8c9b626", "59a52e3d06af2621c8c9b629", "59a52e6006af2621c8c9b62c",
            "59a52e7e06af2621c8c9b62e", "59a52ea406af2621c8c9b62f", "59a52ec806af2621c8c9b631", "59a52f4506af2621c8c9b633");

    final CloudServer server;
    final List<Map<String, Object>> users = new ArrayList<>();
    final List<Map<String, Object>> houses = new ArrayList<>();
    final List<Map<String, Object>> devices = new ArrayList<>();
    final List<Map<String, Object>> schedules = new ArrayList<>();
    final List<Map<String, Object>> scenes = new ArrayList<>();
    final List<Map<String, Object>> sceneTimings = new ArrayList<>();
    final List<Map<String, Object>> sceneRecords = new ArrayList<>();
    final List<Map<String, Object>> shares = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<Map<String, Object>> warnings = new ArrayList<>();
    final List<Map<String, Object>> works = new ArrayList<>();
    final List<Map<String, Object>> records = new ArrayList<>();
    final List<Map<String, Object>> detections = new ArrayList<>();
    final List<Map<String, Object>> advices = new ArrayList<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    String lastUserID;
    private long seq = 100;

    Store(CloudServer server) {
        this.server = server;
        seed();
    }

    String id(String prefix) {
        return prefix + (++seq);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static double r2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** Host-relative address of an image this server serves (the app puts "http://" in front). */
    String image(String name) {
        return server.url().substring(7) + "/images/" + name;
    }

    // ---- seed ----

    private void seed() {
        Map<String, Object> u = addUser(SEED_USER, md5(SEED_PASSWORD), "Demo");
        Map<String, Object> h = m("HouseID", "H1", "Name", "Home", "UserID", u.get("UserID"), "Address", "Shanghai",
                "DetailedAddress", "1 Demo Road", "City", 310100, "Price", "0.6", "Longitude", "121.47",
                "Latitude", "31.23", "Thumbnail", "", "Image1", "");
        houses.add(h);
        u.put("CurrentHouseID", "H1");
        Map<String, Object> d1 = addDevice("D1", "C1001", "BRK2024000001", "a1BrkOnePh", "BRK0001", "Breaker box", "H1", true);
        addLine(d1, "L1", 1, "Lights", "1PN_H", 1, 2.5);
        addLine(d1, "L2", 2, "Sockets", "1PN_H", 1, 4.0);
        addLine(d1, "L3", 3, "Air conditioner", "1PN_H", 0, 6.0).put("isLeakage", 2);
        Map<String, Object> d2 = addDevice("D2", "C1002", "BRK2024000002", "a1BrkThreePh", "BRK0002", "Workshop", "H1", true);
        Map<String, Object> l4 = addLine(d2, "L4", 1, "Motor", "3P", 1, 8.0);
        l4.putAll(m("VoltageAB", 380.0, "VoltageBC", 381.0, "VoltageCA", 379.0, "TempA", 36.0, "TempB", 35.0, "TempC", 37.0));
        setLoad(l4);
        // a line of each model with a screen of its own (3P_H, 3PN_S, ARC_XY32); the 3P_H line and L3 have settable leakage (isLeakage 2)
        for (Map<String, Object> l : List.of(addLine(d2, "L7", 2, "Compressor", "3P_H", 1, 5.0), addLine(d2, "L8", 3, "Pump", "3PN_S", 1, 4.0))) {
            l.putAll(m("VoltageAB", 380.0, "VoltageBC", 381.0, "VoltageCA", 379.0, "TempA", 34.0, "TempB", 33.0, "TempC", 35.0));
            setLoad(l);
        }
        line(d2, "L7").putAll(m("TempA_In", 40.0, "TempB_In", 41.0, "TempC_In", 39.0, "isLeakage", 2));
        addLine(d2, "L9", 4, "Workbench", "ARC_XY32", 1, 1.5);
        addDevice("D3", "C1003", "BRK2024000003", "a1BrkOnePh", "BRK0003", "New breaker", null, false);
        addLine(byId(devices, "DeviceID", "D3"), "L5", 1, "Line 1", "1PN_H", 0, 3.0);
        seedDetectors();
        schedules.add(m("ScheduleID", "S1", "ScheduleName", "Lights off", "HouseID", "H1", "Hour", 23, "Minute", 0,
                "Repeat", "$1$2$3$4$5$6$7", "Enabled", true, "Pc", false, "UserID", u.get("UserID"),
                "Targets", new ArrayList<>(List.of(m("DeviceID", "D1", "LineID", "L1", "Status", 0)))));
        scenes.add(m("SceneID", "SC1", "Name", "Leave home", "Icon", "lijia_cj", "HouseID", "H1", "UserID", u.get("UserID"),
                "Lines", new ArrayList<>(List.of(m("DeviceID", "D1", "LineNo", 1L, "Status", 0L), m("DeviceID", "D1", "LineNo", 2L, "Status", 0L)))));
        Map<String, Object> other = addUser("13900000000", md5(SEED_PASSWORD), "Neighbour");
        shares.add(m("ShareID", "SH1", "DeviceID", "D1", "FromUserID", u.get("UserID"), "UserID", other.get("UserID"),
                "ControlPwd", "", "Accepted", 1, "Control_Authority", true, "Scene", false, "AddTime", "2024-06-01 09:00:00"));
        long t = now();
        // the alarms happened today (at midnight at the earliest), as "today" views read them
        long midnight = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        addMsg(m("Cat", "alarm", "HouseID", "H1", "DeviceID", "D1", "Type", "Err_HC", "Code", 1, "LineName", "Air conditioner",
                "Content", "Over-current on Air conditioner", "AlarmSeverity", "2", "Data", "32", "Way", 2, "AddTime", "" + Math.max(midnight, t - 7200)));
        addMsg(m("Cat", "alarm", "HouseID", "H1", "DeviceID", "D2", "Type", "OFFLINE", "Code", 1,
                "Content", "Workshop went offline", "AlarmSeverity", "1", "Data", "0", "Way", 3, "Recovered", true, "AddTime", "" + Math.max(midnight, t - 3600)));
        addMsg(m("Cat", "alarm", "HouseID", "H1", "DeviceID", "D1", "Type", "ENERGY", "Code", 1, "LineName", "Sockets",
                "Content", "High energy use on Sockets", "AlarmSeverity", "1", "Data", "12", "Way", 1, "AddTime", "" + Math.max(midnight, t - 1800)));
        addMsg(m("Cat", "tips", "UserID", other.get("UserID"), "HouseID", "H1", "DeviceID", "D1", "Code", 1,
                "NickName", "Demo", "Content", "Share", "AddTime", "" + (t - 86400)));
        u.put("SeenMsg", seq);
        warnings.add(m("ID", "W1", "DeviceID", "D1", "LineNo", 3, "LineName", "Air conditioner", "Grade", 2,
                "Content", "Current near the limit", "Proposal", "Check the load", "WorkStatus", 0, "AddTime", "2024-06-01 10:00:00"));
        works.add(m("WorkOrderID", "WO1", "HouseID", "H1", "WorkOrderType", "1", "Content", "Inspect line 3",
                "ExecutorID", u.get("UserID"), "ExecutorName", "Demo", "DeviceName", "Breaker box", "LineName", "Air conditioner",
                "LineModel", "1PN_H", "LineNo", "3", "WorkOrderStatus", "1", "AddTime", "2024-06-01 10:05:00", "HandleTime", ""));
        for (String p : new String[] {"house1", "house2", "house3"}) {
            files.put(p + ".png", CloudServer.png(p.hashCode()));
        }
        LocalDate today = LocalDate.now();
        for (int day = 0; day < 3; day++) {
            for (Map<String, Object> d : devices) {
                for (Map<String, Object> l : lines(d)) {
                    for (int hour = 0; hour < 24; hour++) {
                        double a = (Double) l.get("Load") * (0.5 + (hour % 12) / 12.0);
                        records.add(m("DeviceID", d.get("DeviceID"), "LineID", l.get("LineID"), "Day", today.minusDays(day).toString(),
                                "Hour", hour, "Current", r2(a), "Voltage", 220.0, "Power", r2(220 * a * phases(l)),
                                "Energy", r2(220 * a * phases(l) / 1000)));
                    }
                }
            }
        }
        // The visitor accounts of LoginActivity (default and commission_easy_electric channels), each with a house;
        // the first house holds an LTE device whose cloud has a newer firmware (DeviceInfoActivity's update row).
        String[][] visitors = {{"13800000002", "123456", "HV2"}, {"13800000001", "13800000001", "HV1"}};
        for (String[] v : visitors) {
            Map<String, Object> vu = addUser(v[0], md5(v[1]), "Visitor");
            houses.add(m("HouseID", v[2], "Name", "Visitor home", "UserID", vu.get("UserID"), "Address", "Shanghai",
                    "DetailedAddress", "2 Demo Road", "City", 310100, "Price", "0.6", "Longitude", "121.47",
                    "Latitude", "31.23", "Thumbnail", "", "Image1", ""));
            vu.put("CurrentHouseID", v[2]);
        }
        Map<String, Object> d4 = addDevice("D4", "C1004", "BRK2024000004", "a1BrkOnePh", "BRK0004", "4G breaker", "HV2", true);
        d4.putAll(m("Lan", "LTE", "Version", "2.1.0", "NewVersion", "2.2.0"));
        addLine(d4, "L6", 1, "Line 1", "1PN_H", 1, 2.0);
    }

    /**
     * One detector per product key ControlActivity knows (D11-D18), in no house yet. They report through the detector
     * endpoints, not MQTT (no DeviceName); "Detector" holds their last report, in the sections their screens read.
     */
    private void seedDetectors() {
        detector("D11", "a19Ngg0XzYx", "WIFI", "Fire detector", m("Tcqr", m("RSSI", 23, "Connectionmode", 1, "PhaseVa", 220.5,
                "PhaseIa", 1.5, "Pa", 330.0, "AllP", 330.0, "GridFrequency", 50.0, "Ta1", 1, "Ta2", 0, "SubStateA", 1, "BuzzerState", 1,
                "Tt1", 4, "Tv1", 12.0, "PowerfactorA", "0.98", "PowerfactorB", "1", "PowerfactorC", "1", "AddTime", "2024-06-01 10:00:00")));
        Map<String, Object> rt = m("AllE", "12.5", "AllP", "880", "FullwaveI", "4.0", "Ia", "4.0", "Ib", "0", "Ic", "0", "Pa", "880",
                "Pb", "0", "Pc", "0", "PfA", "0.98", "PfB", "0", "PfC", "0", "Tv1", "12", "Tv2", "31", "Tv3", "30", "Tv4", "30", "Tv5", "29");
        for (String k : "Ta2 Ta3 Ta4 Ta5 Ta6 AeF BeF CeF SubStateF".split(" ")) {
            rt.put(k, "0");
        }
        rt.putAll(m("Ta1", "1", "SubStateA", "1"));
        detector("D12", "a1qPZUHas4u", "LTE", "4G fire detector", m("RealtimeData", rt, "Para", m("RSSI", "25",
                "IMEI", "867530000000012", "ICCID", "89860000000000000012", "BzState", "1")));
        detector("D13", "a1d7mqB2A5H", "NB", "Smoke alarm", m("realtime", m("Tx_Power", 23, "Snr", 12, "Smoke_state", 2,
                "Smoke_value", 35, "SignalPower", -85, "Battery_value", 90), "parameter", m("IMEI", "867530000000013", "Battery_value", 90)));
        detector("D14", "a1B7mqB2A5H", "NB", "NB smoke alarm", m("RSRQ", "-10", "SNR", "15", "ICCID", "89860000000000000014",
                "Csq", "25", "Energy", "95", "Mute", 0));
        detector("D15", "NT9141", "LTE", "Sound-light alarm", m("IMEI", "867530000000015", "Data", m("sigSg", 25, "sigSnr", 12,
                "OptDown", "5"), "Para", m("sn", "NT9141000015", "hwVer", "V1.0", "netSys", "LTE", "iotNum", "NT9141", "actWay", "MQTT",
                "actPrt", "TCP", "cfgVer", "3", "retryCnt", 3, "retryCycle", 30, "upCycle", 3600)));
        detector("D16", "NT8127R", "LTE", "Fire monitor", m("IMEI", "867530000000016", "Rssi", "26", "Ccid", "89860000000000000016",
                "devices", m("Comm_status", 1, "V_AH", 264, "V_AL", 176, "I_AH", 63, "IL_AH", 300, "Ta_AH", 80, "Ua", 220.1, "Ia", 5.2,
                        "IL", 12.0, "TempA", 35.0, "XyStatus", 0, "DoStatus", 1, "UAEnable", 1, "IAEnable", 1, "TLEnable", 1)));
        detector("D17", "rsB7mqB2A5H", "LTE", "Fire monitor RS", m("Para", m("LineNo", 1, "OV_Settings_val", "264",
                "UV_Settings_val", "176", "Ia_Settings_val", "63", "Ib_Settings_val", "63", "Ic_Settings_val", "63",
                "Ch1_AlarmSettings", "300", "Ch2_AlarmSettings", "80", "Ch3_AlarmSettings", "80", "Ch4_AlarmSettings", "80",
                "Ch5_AlarmSettings", "80"), "RealtimeData", m("LineNo", 1, "Ua", "220.1", "Ub", "221.0", "Uc", "219.5", "Ia", "5.2",
                "Ib", "4.8", "Ic", "5.0", "Pa", "1144", "Pb", "1061", "Pc", "1098", "TP", "3303", "TE", "1234.5", "CH1_Check_Val", "12",
                "CH2_Check_Val", "35", "CH3_Check_Val", "34", "CH4_Check_Val", "36", "CH5_Check_Val", "33")));
        detector("D18", "RSSJ4G2", "4G", "Water sensor", m("Offlineinterval", 600, "Savedatainterval", 300, "AlarmSwitch", "开",
                "AlarmRecord", 1, "SystemCode", 1, "DeviceAddr", 1, "Value", 0.0, "Data", "0", "Name", "水浸", "AlarmLevel", "无",
                "DeviceStatus", "正常", "AlarmInfo", "无"));
    }

    private void detector(String id, String pk, String lan, String name, Map<String, Object> report) {
        Map<String, Object> d = addDevice(id, "C20" + id.substring(1), "DET20240000" + id.substring(1), pk, null, name, null, true);
        d.put("Lan", lan);
        d.put("Detector", report);
    }

    Map<String, Object> addUser(String name, String pwdMd5, String nick) {
        Map<String, Object> u = m("UserID", id("U"), "UserName", name, "Password", pwdMd5, "NickName", nick, "Profile", "",
                "Token", "", "PushID", "", "SeenMsg", 0L,
                "Service", m("Enabled", true, "Days", 365, "SurplusDays", 300),
                "Settings", SETTING_IDS.stream().map(k -> m("SettingID", k, "Value", 1)).collect(Collectors.toList()),
                "Prompts", new ArrayList<>(List.of(m("ID", id("P"), "Setting", 1, "Status", 1))));
        users.add(u);
        return u;
    }

    private Map<String, Object> addDevice(String id, String cid, String sn, String pk, String dn, String name, String house, boolean on) {
        Map<String, Object> d = m("DeviceID", id, "ControllerID", cid, "SN", sn, "Name", name, "HouseID", house,
                "ProductKey", pk, "DeviceName", dn, "DeviceSecret", md5(sn), "Connect", on, "Lan", "WIFI",
                "SSID", "home-wifi", "Csq", "25", "Version", "1.2.0", "NewVersion", "1.3.0", "Boot_Version", "1.0",
                "ScanTime", "", "Province", 310000, "City", 310100, "Area", 310101, "Address", "Shanghai",
                "DetailedAddress", "1 Demo Road", "Longitude", "121.47", "Latitude", "31.23", "Pattern", 0,
                "PowerInterval", 60, "EnergyInterval", 300, "TempInterval", 60, "CategoryID", "1", "Icon", "",
                "Lines", new ArrayList<Map<String, Object>>());
        devices.add(d);
        return d;
    }

    private Map<String, Object> addLine(Map<String, Object> d, String id, int no, String name, String model, int status, double load) {
        Map<String, Object> l = m("LineID", id, "ID", id, "LineNo", no, "Name", name, "Model", model, "Status", status,
                "Load", load, "Voltage", 220.0, "Temp", 32.0, "Leakage", 3, "Max", 40, "Limit", 8800, "Under", 180, "Over", 260,
                "Duration", 5, "Enabled", "0", "Enable_Leak", 1, "isLeakage", 1, "LeakValue", 30, "Err_LeakValue", 100,
                "IsWifi", false, "Icon", "xianlu", "LineIcon", "", "Schedule", 0, "Electricity", 12.5, "Line_Version", 2,
                "In", 63, "Fre", 50.0, "FAC_ALL", 95, "HasRemoteLock", true, "RemoteLock", 0, "CloseNum", 0,
                "ArcVoice", "0", "ArcAlarm", "0", "Line_Status", "1");
        lines(d).add(l);
        setLoad(l);
        return l;
    }

    /** Recomputes a line's current and power from its status and load. */
    static void setLoad(Map<String, Object> l) {
        boolean on = ((Number) l.get("Status")).intValue() == 1;
        double a = on ? ((Number) l.get("Load")).doubleValue() : 0;
        l.put("Current", a);
        l.put("Power", r2(220 * a * phases(l)));
        if (l.containsKey("VoltageAB")) {
            l.putAll(m("CurrentA", a, "CurrentB", a, "CurrentC", a));
        }
    }

    static int phases(Map<String, Object> l) {
        return String.valueOf(l.get("Model")).startsWith("3P") ? 3 : 1;
    }

    // ---- look-ups ----

    Map<String, Object> byId(List<Map<String, Object>> list, String key, Object id) {
        for (Map<String, Object> e : list) {
            if (id != null && String.valueOf(id).equals(String.valueOf(e.get(key)))) {
                return e;
            }
        }
        return null;
    }

    Map<String, Object> userByName(String name) {
        return byId(users, "UserName", name);
    }

    /** A device by SN, ControllerID or DeviceID. */
    Map<String, Object> deviceBySn(String sn) {
        for (String k : new String[] {"SN", "ControllerID", "DeviceID"}) {
            Map<String, Object> d = byId(devices, k, sn);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lines(Map<String, Object> d) {
        return (List<Map<String, Object>>) d.get("Lines");
    }

    Map<String, Object> line(Map<String, Object> d, String idOrNo) {
        for (Map<String, Object> l : lines(d)) {
            if (idOrNo.equals(l.get("LineID")) || idOrNo.equals(String.valueOf(l.get("LineNo")))) {
                return l;
            }
        }
        return null;
    }

    List<Map<String, Object>> ownHouses(String uid) {
        return houses.stream().filter(h -> uid.equals(h.get("UserID"))).collect(Collectors.toList());
    }

    /** Houses the user owns, then those holding devices shared to the user. */
    List<Map<String, Object>> visibleHouses(String uid) {
        List<Map<String, Object>> l = ownHouses(uid);
        for (Map<String, Object> s : acceptedShares(uid)) {
            Map<String, Object> h = byId(houses, "HouseID", byId(devices, "DeviceID", s.get("DeviceID")).get("HouseID"));
            if (h != null && !l.contains(h)) {
                l.add(h);
            }
        }
        return l;
    }

    List<Map<String, Object>> acceptedShares(String uid) {
        return shares.stream().filter(s -> uid.equals(s.get("UserID")) && Integer.valueOf(1).equals(s.get("Accepted")))
                .collect(Collectors.toList());
    }

    /** The devices of a house the user sees: all when the user owns it, else the ones shared to the user. */
    List<Map<String, Object>> devicesIn(String houseID, String uid) {
        Map<String, Object> h = byId(houses, "HouseID", houseID);
        boolean own = h != null && uid.equals(h.get("UserID"));
        return devices.stream().filter(d -> houseID.equals(d.get("HouseID"))
                && (own || acceptedShares(uid).stream().anyMatch(s -> d.get("DeviceID").equals(s.get("DeviceID")))))
                .collect(Collectors.toList());
    }

    Map<String, Object> currentHouse(Map<String, Object> u) {
        if (u == null) {
            return null;
        }
        String uid = (String) u.get("UserID");
        Map<String, Object> h = byId(visibleHouses(uid), "HouseID", u.get("CurrentHouseID"));
        return h != null || visibleHouses(uid).isEmpty() ? h : visibleHouses(uid).get(0);
    }

    String ownerName(Map<String, Object> d) {
        Map<String, Object> h = byId(houses, "HouseID", d.get("HouseID"));
        Map<String, Object> u = h == null ? null : byId(users, "UserID", h.get("UserID"));
        return u == null ? "" : (String) u.get("UserName");
    }

    boolean isAdmin(Map<String, Object> d, String uid) {
        Map<String, Object> h = byId(houses, "HouseID", d.get("HouseID"));
        return h != null && uid.equals(h.get("UserID"));
    }

    Map<String, Object> shareOf(Map<String, Object> d, String uid) {
        for (Map<String, Object> s : shares) {
            if (d.get("DeviceID").equals(s.get("DeviceID")) && uid.equals(s.get("UserID"))) {
                return s;
            }
        }
        return null;
    }

    /** A device as the given user reads it (ControlDao / DeviceSetDao keys), lines included. */
    Map<String, Object> deviceView(Map<String, Object> d, String uid) {
        Map<String, Object> v = new LinkedHashMap<>(d);
        Map<String, Object> s = shareOf(d, uid);
        boolean admin = isAdmin(d, uid);
        v.put("IsAdmin", admin);
        v.put("Control_Authority", admin || (s != null && Boolean.TRUE.equals(s.get("Control_Authority"))));
        v.put("ControlPwd", admin || s == null ? "" : s.get("ControlPwd"));
        v.put("UserName", ownerName(d));
        v.put("LineCount", lines(d).size());
        v.put("Count", shares.stream().filter(x -> d.get("DeviceID").equals(x.get("DeviceID"))).count());
        List<Map<String, Object>> ls = new ArrayList<>();
        for (Map<String, Object> l : lines(d)) {
            Map<String, Object> lv = new LinkedHashMap<>(l);
            lv.put("isOnline", d.get("Connect"));
            ls.add(lv);
        }
        v.put("Lines", ls);
        return v;
    }

    // ---- device actions ----

    /** Switches one line as the device would, counts the closing, logs it and publishes the new state. */
    void switchLine(Map<String, Object> d, Map<String, Object> l, int status, String uid, String how) {
        l.put("Status", status);
        if (status == 1) {
            l.put("CloseNum", ((Number) l.get("CloseNum")).intValue() + 1);
        }
        setLoad(l);
        Map<String, Object> u = byId(users, "UserID", uid);
        addMsg(m("Cat", "journal", "HouseID", d.get("HouseID"), "DeviceID", d.get("DeviceID"), "Type", "SWITCH", "Code", 1,
                "LineName", l.get("Name"), "NickName", u == null ? "" : u.get("NickName"),
                "Content", (u == null ? "" : u.get("NickName") + ": ") + how + " " + d.get("Name") + " / " + l.get("Name")
                        + (status == 1 ? " on" : " off")));
    }

    /** Publishes {pk}/{dn}/status and {pk}/{dn}/power with the device's line state. */
    void publishState(Map<String, Object> d) {
        String base = d.get("ProductKey") + "/" + d.get("DeviceName") + "/";
        List<Map<String, Object>> st = new ArrayList<>();
        List<Map<String, Object>> pw = new ArrayList<>();
        for (Map<String, Object> l : lines(d)) {
            st.add(m("LineNo", l.get("LineNo"), "Status", l.get("Status"), "CloseNum", l.get("CloseNum")));
            pw.add(m("LineNo", l.get("LineNo"), "Power", l.get("Power"), "Line_Status", l.get("Line_Status")));
        }
        publish(base + "status", m("Device", d.get("DeviceName"), "Title", "status", "TimeStamp", String.valueOf(now()), "Lines", st));
        publish(base + "power", m("Device", d.get("DeviceName"), "Title", "power", "TimeStamp", now(), "Lines", pw));
    }

    /** Publishes through the stand-in broker; without the broker library on the class path no broker runs, so nothing is sent. */
    static void publish(String topic, Object payload) {
        try {
            standin.mqtt.StandInBroker.publish(topic, CloudServer.GSON.toJson(payload));
        } catch (LinkageError e) {
            System.out.println("no MQTT broker: " + topic + " not published");
        }
    }

    /** Adds a message (Cat tips/journal/alarm), filling house and device names from the ids. */
    void addMsg(Map<String, Object> msg) {
        Map<String, Object> h = byId(houses, "HouseID", msg.get("HouseID"));
        Map<String, Object> d = byId(devices, "DeviceID", msg.get("DeviceID"));
        msg.putIfAbsent("AddTime", String.valueOf(now()));
        msg.putIfAbsent("HouseName", h == null ? "" : h.get("Name"));
        msg.putIfAbsent("DeviceName", d == null ? "" : d.get("Name"));
        msg.putIfAbsent("Read", 0);
        msg.putIfAbsent("ImageLink", "");
        msg.putIfAbsent("AlarmUsers", new ArrayList<>());
        msg.put("Seq", ++seq);
        msg.put("ID", "M" + seq);
        messages.add(0, msg);
    }

    /** Removes a device from its house, with the shares, schedule targets and scene lines that name it. */
    void unbind(Map<String, Object> d) {
        Object id = d.get("DeviceID");
        d.remove("HouseID");
        shares.removeIf(s -> id.equals(s.get("DeviceID")));
        for (Map<String, Object> s : schedules) {
            targets(s).removeIf(t -> id.equals(t.get("DeviceID")));
        }
        for (Map<String, Object> sc : scenes) {
            targets(sc, "Lines").removeIf(t -> id.equals(t.get("DeviceID")));
        }
    }

    static List<Map<String, Object>> targets(Map<String, Object> s) {
        return targets(s, "Targets");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> targets(Map<String, Object> s, String key) {
        return (List<Map<String, Object>>) s.get(key);
    }
}
