// Stand-in cloud: devices, their lines and line settings, switching (with the device's MQTT state),
// leakage and arc tests, energy and power records, and the detector panels.
package standin.cloud;

import static standin.cloud.CloudServer.fail;
import static standin.cloud.CloudServer.m;
import static standin.cloud.CloudServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class DeviceApi {
    /** Keys a request may not write into a line. */
    private static final List<String> FIXED = List.of("LineID", "ID", "LineNo", "DeviceID", "ControllerID", "UserID");

    static void register(CloudServer s) {
        s.on("GET /controllers/{}/verify", r -> {
            Map<String, Object> d = r.db.deviceBySn(r.v(0));
            return d == null ? fail("SN does not exist") : ok(m("ControllerID", d.get("ControllerID")));
        });
        s.on("POST /devices", r -> {
            Map<String, Object> d = r.db.byId(r.db.devices, "ControllerID", r.s("ControllerID"));
            if (d == null) {
                return fail("controller does not exist");
            }
            if (d.get("HouseID") != null) {
                Map<String, Object> a = fail("device exists");
                a.put("UserName", r.db.ownerName(d));
                return a;
            }
            if (r.db.byId(r.db.ownHouses(r.uid()), "HouseID", r.s("HouseID")) == null) {
                return fail("house does not exist");
            }
            for (String k : new String[] {"HouseID", "Name", "Address", "DetailedAddress", "Longitude", "Latitude"}) {
                d.put(k, r.p.get(k));
            }
            d.put("City", r.i("City", 0)); // the city code, as ControlDao reads it; none picked: 0
            return ok();
        });
        s.on("GET /controllers/{}/upgrade", r -> device(r, r.v(0), d -> {
            d.put("Version", d.get("NewVersion"));
            return ok();
        }));
        s.on("GET /devices/{}|GET /devices/{}/2", r -> device(r, r.v(0), d -> ok(r.db.deviceView(d, r.uid()))));
        s.on("DELETE /devices/{}", r -> admin(r, r.v(0), d -> {
            r.db.unbind(d);
            return ok();
        }));
        s.on("GET /devices/{}/list", r -> ok(r.db.devicesIn(r.v(0), r.uid()).stream().map(d -> r.db.deviceView(d, r.uid()))
                .collect(Collectors.toList())));
        s.on("PUT /devices/{}/name", r -> admin(r, r.v(0), d -> put(d, r, "Name")));
        s.on("PUT /devices/{}/address", r -> admin(r, r.v(0), d -> put(d, r, "Province", "City", "Area", "Address",
                "DetailedAddress", "Longitude", "Latitude")));
        s.on("PUT /devices/interval", r -> admin(r, r.s("controllerID"), d -> {
            for (String k : new String[] {"PowerInterval", "EnergyInterval", "TempInterval"}) {
                d.put(k, r.i(k, ((Number) d.get(k)).intValue()));
            }
            return ok();
        }));
        s.on("GET /devices/{}/Self", r -> device(r, r.v(0), d -> {
            r.db.publishState(d);
            return ok();
        }));
        s.on("GET /devices/{}/{}/autoline", r -> admin(r, r.v(0), d -> {
            if (!r.v(1).matches("\\d+")) {
                return fail("line count must be a number");
            }
            int no = 1;
            for (Map<String, Object> l : Store.lines(d)) {
                if (no <= Integer.parseInt(r.v(1))) {
                    l.put("LineNo", no++);
                }
            }
            return ok();
        }));
        s.on("POST /devices/autonum", r -> {
            for (String id : HouseApi.ids(r.s("Ids"))) {
                Map<String, Object> d = r.db.deviceBySn(id);
                if (d != null) {
                    d.put("AutoNum", r.i("Value", 0));
                }
            }
            return ok();
        });
        s.on("GET /devices/{}/schedule", r -> ok(r.db.devicesIn(r.v(0), r.uid()).stream().map(d -> m("ID", d.get("DeviceID"),
                "DeviceID", d.get("DeviceID"), "ControllerID", d.get("ControllerID"), "Name", d.get("Name"), "SN", d.get("SN"),
                "Lines", Store.lines(d))).collect(Collectors.toList())));
        s.on("GET /devices/{}/lines", r -> device(r, r.v(0), d -> ok(Store.lines(d))));
        s.on("GET /devices/{}/lines/{}|GET /devices/{}/lines/{}/3", r -> line(r, r.v(0), r.v(1), (d, l) -> ok(l)));
        s.on("PUT /devices/{}/lines/{}/{}", r -> line(r, r.v(0), r.v(1), (d, l) -> {
            if (!r.db.isAdmin(d, r.uid())) {
                return fail("user not admin");
            }
            if ("Err_Leak".equals(r.v(2)) && List.of("0", "6000").contains(r.s("Err_LeakValue"))) {
                r.p.remove("Err_LeakValue"); // the app's on/off request (0 on, 6000 off): the trip value stays
            }
            r.p.forEach((k, val) -> {
                if (!FIXED.contains(k)) {
                    l.put(k, l.get(k) instanceof Number && val instanceof String ? num((String) val) : val);
                }
            });
            r.db.publishState(d);
            return ok();
        }));
        s.on("PUT /devices/lines/fixline", r -> line(r, r.s("DeviceID"), r.s("LineID"), (d, l) -> {
            l.put("LineNo", r.i("LineNo", ((Number) l.get("LineNo")).intValue()));
            return ok();
        }));
        s.on("PUT /status/{}", r -> control(r, r.v(0), d -> {
            for (Object o : (List<?>) r.p.getOrDefault("Lines", new ArrayList<>())) {
                Map<?, ?> want = (Map<?, ?>) o;
                Map<String, Object> l = r.db.line(d, String.valueOf(want.get("LineNo")));
                if (l != null) {
                    r.db.switchLine(d, l, ((Number) want.get("Status")).intValue(), r.uid(), "switched");
                }
            }
            r.db.publishState(d);
            return ok();
        }));
        s.on("PUT /status/{}/{}", r -> control(r, r.v(0), d -> {
            for (Map<String, Object> l : Store.lines(d)) {
                r.db.switchLine(d, l, Integer.parseInt(r.v(1)), r.uid(), "switched all");
            }
            r.db.publishState(d);
            return ok();
        }));
        s.on("GET /lines/{}/{}", r -> control(r, r.v(0), d -> {
            Map<String, Object> l = r.db.line(d, r.v(1));
            if (l == null) {
                return fail("line does not exist");
            }
            String base = d.get("ProductKey") + "/" + d.get("DeviceName") + "/";
            reply(base + "isLeakagetest", m("Device", d.get("DeviceName"), "Title", "isLeakagetest", "Code", "TEST",
                    "Content", "true", "Data", 1, "LineNo", l.get("LineNo"), "TimeStamp", Store.now()));
            r.db.addMsg(m("Cat", "alarm", "HouseID", d.get("HouseID"), "DeviceID", d.get("DeviceID"), "Type", "TEST", "Code", 1,
                    "LineName", l.get("Name"), "Content", "Leakage test normal", "AlarmSeverity", "1", "Data", "1", "Way", 3,
                    "Recovered", true));
            return ok();
        }));
        s.on("PUT /lines/{}/{}/{}", r -> control(r, r.v(0), d -> {
            Map<String, Object> l = r.db.line(d, r.v(1));
            if (l == null) {
                return fail("line does not exist");
            }
            if ("test".equals(r.v(2))) {
                reply(d.get("ProductKey") + "/" + d.get("DeviceName") + "/device_reply", m("Device", d.get("DeviceName"),
                        "Title", "device_reply", "Code", "Test_ARC", "Content", "true", "Data", 1, "LineNo", l.get("LineNo")));
                r.db.addMsg(m("Cat", "alarm", "HouseID", d.get("HouseID"), "DeviceID", d.get("DeviceID"), "Type", "Test_ARC",
                        "Code", 1, "LineName", l.get("Name"), "Content", "Arc self-test normal", "AlarmSeverity", "1", "Data", "1",
                        "Way", 3, "Recovered", true));
            } else {
                l.put("noice".equals(r.v(2)) ? "ArcVoice" : "ArcAlarm", "0");
            }
            return ok();
        }));
        s.on("GET /lines/{}/{}/lookup", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> d : r.db.devicesIn(r.v(0), r.uid())) {
                for (Map<String, Object> l : Store.lines(r.db.deviceView(d, r.uid()))) {
                    if (String.valueOf(l.get("Name")).contains(r.v(1))) {
                        Map<String, Object> v = new LinkedHashMap<>(l);
                        v.putAll(m("Connect", d.get("Connect"), "IsAdmin", r.db.isAdmin(d, r.uid()), "ControllerID", d.get("ControllerID"),
                                "DeviceID", d.get("DeviceID"), "DeviceName", d.get("Name"), "ProductKey", d.get("ProductKey"),
                                "LAN", d.get("Lan")));
                        found.add(v);
                    }
                }
            }
            return ok(found);
        });
        s.on("GET /line/detection/{}/{}", r -> line(r, r.v(0), r.v(1), (d, l) -> {
            Map<String, Object> x = r.db.byId(r.db.detections, "LineID", l.get("LineID"));
            if (x == null) {
                x = m("DetectionID", r.db.id("LD"), "LineID", l.get("LineID"), "Enable", false, "Date", 1, "Hour", 10,
                        "Minute", 0, "ModifyTime", String.valueOf(Store.now()));
                r.db.detections.add(x);
            }
            return ok(x);
        }));
        s.on("PUT /line/detection", r -> {
            Map<String, Object> x = r.db.byId(r.db.detections, "DetectionID", r.s("DetectionID"));
            if (x == null) {
                return fail("detection does not exist");
            }
            x.putAll(m("Enable", "true".equalsIgnoreCase(r.s("Enable")) || "1".equals(r.s("Enable")), "Date", r.i("Date", 1),
                    "Hour", r.i("Hour", 0), "Minute", r.i("Minute", 0), "ModifyTime", String.valueOf(Store.now())));
            return ok();
        });
        s.on("POST /energy/update/lineenergy", r -> admin(r, r.s("ControllerID"), d -> {
            if (r.db.line(d, r.s("NewLineID")) == null) {
                return fail("line does not exist");
            }
            r.db.records.stream().filter(x -> r.s("UsedLineID").equals(x.get("LineID"))).forEach(x -> x.put("LineID", r.s("NewLineID")));
            return ok();
        }));
        s.on("GET /energy/{}/{}/{}", r -> device(r, r.v(0), d -> {
            String day = "2".equals(r.v(1)) ? r.v(2).substring(0, Math.min(7, r.v(2).length())) : r.v(2);
            Map<String, Object> h = r.db.byId(r.db.houses, "HouseID", d.get("HouseID"));
            double price = h == null ? 0 : Double.parseDouble(String.valueOf(h.get("Price")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : Store.lines(d)) {
                double e = r.db.records.stream().filter(x -> l.get("LineID").equals(x.get("LineID"))
                        && String.valueOf(x.get("Day")).startsWith(day)).mapToDouble(x -> (Double) x.get("Energy")).sum();
                out.add(m("Icon", l.get("Icon"), "Name", l.get("Name"), "Energy", Store.r2(e), "Fees", Store.r2(e * price)));
            }
            return ok(out);
        }));
        s.on("POST /powers/list", r -> line(r, r.s("DeviceID"), r.s("LineID"), (d, l) -> {
            String key = r.s("ValueType") == null ? "Power" : r.s("ValueType");
            int ph = Store.phases(l);
            boolean split = ph == 3 && ("Power".equals(key) || "Energy".equals(key));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : r.db.records) {
                if (l.get("LineID").equals(x.get("LineID")) && x.get("Day").equals(r.s("Date"))) {
                    double v = Store.r2((Double) x.getOrDefault(key, 0.0) / (split ? 3 : 1));
                    out.add(m("Time", String.format("%02d:00", (Integer) x.get("Hour")), "Value1", v, "Value2", ph == 3 ? v : 0.0,
                            "Value3", ph == 3 ? v : 0.0));
                }
            }
            return ok(m("Datas", out));
        }));
        s.on("GET /detector/allnet|GET /detector/data|GET /detector/details|GET /detector/details/lte"
                + "|GET /detector/details/nt8127|GET /detector/details/rs|GET /nt8141/details/nb|GET /nt9141/details/lte"
                + "|GET /smoke/details|GET /waterimmersion/details/4g", r -> device(r, r.s("ControllerID"), d -> {
                    if (d.get("Detector") == null) {
                        return fail("not a detector");
                    }
                    // the device's record, then what it last reported (sections as its screen's bean reads them)
                    Map<String, Object> v = m("ControllerID", d.get("ControllerID"), "DeviceID", d.get("DeviceID"), "SN", d.get("SN"),
                            "Name", d.get("Name"), "Productkey", d.get("ProductKey"), "Connect", d.get("Connect"), "Lan", d.get("Lan"));
                    v.putAll(detector(d));
                    return ok(v);
                }));
        s.on("PUT /detector/tcqset", r -> control(r, r.s("ControllerID"), d -> command(section(d, "Tcqr"),
                r.i("TCQSetType", -1), 0L, section(d, "Tcqr"), "BuzzerState")));
        s.on("PUT /detector/control/lte", r -> control(r, r.s("ControllerID"), d -> command(section(d, "RealtimeData"),
                r.i("Value", -1), "0", section(d, "Para"), "BzState")));
        s.on("PUT /smoke/silencing", r -> control(r, r.s("ControllerID"), d -> {
            section(d, "realtime").put("Smoke_state", 1L); // 1 = alarm released
            return ok();
        }));
        s.on("PUT /nt8141/silencing", r -> control(r, r.s("ControllerID"), d -> {
            detector(d).put("Mute", 1L);
            return ok();
        }));
        s.on("PUT /nt9141/silencing/lte", r -> control(r, r.s("ControllerID"), d -> {
            section(d, "Data").put(r.s("Key"), r.s("Value")); // OptDown 4 = alarm on, 5 = off
            return ok();
        }));
    }

    /** A detector command (0 reset, 1 self-test, 2 mute, 3 restart): reset clears the alarm flags, mute the buzzer. */
    private static Object command(Map<String, Object> live, int cmd, Object off, Map<String, Object> buzzer, String key) {
        if (cmd < 0 || cmd > 3) {
            return fail("unknown command");
        }
        if (cmd == 0) {
            live.replaceAll((k, x) -> k.matches("Ta\\d+|SubStateA") ? off : x);
        } else if (cmd == 2) {
            buzzer.put(key, off);
        }
        return ok();
    }

    /** The device's MQTT reply to a test command, published half a second after the command is answered. */
    private static void reply(String topic, Map<String, Object> payload) {
        new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            Store.publish(topic, payload);
        }).start();
    }

    interface DeviceOp {
        Object apply(Map<String, Object> d) throws Exception;
    }

    interface LineOp {
        Object apply(Map<String, Object> d, Map<String, Object> l) throws Exception;
    }

    /** Runs op on the device named by DeviceID, ControllerID or SN, or answers that it does not exist. */
    static Object device(CloudServer.Req r, String id, DeviceOp op) throws Exception {
        Map<String, Object> d = id == null ? null : r.db.deviceBySn(id);
        return d == null ? fail("device does not exist") : op.apply(d);
    }

    /** As device, for the device's administrator only. */
    static Object admin(CloudServer.Req r, String id, DeviceOp op) throws Exception {
        return device(r, id, d -> r.db.isAdmin(d, r.uid()) ? op.apply(d) : fail("Is not administrator"));
    }

    /** As device, for users allowed to control it while it is online. */
    static Object control(CloudServer.Req r, String id, DeviceOp op) throws Exception {
        return device(r, id, d -> {
            if (!Boolean.TRUE.equals(r.db.deviceView(d, r.uid()).get("Control_Authority"))) {
                return fail("no control authority");
            }
            return Boolean.TRUE.equals(d.get("Connect")) ? op.apply(d) : fail("line state offline");
        });
    }

    static Object line(CloudServer.Req r, String deviceID, String lineID, LineOp op) throws Exception {
        return device(r, deviceID, d -> {
            Map<String, Object> l = lineID == null ? null : r.db.line(d, lineID);
            return l == null ? fail("line does not exist") : op.apply(d, l);
        });
    }

    private static Object put(Map<String, Object> d, CloudServer.Req r, String... keys) {
        for (String k : keys) {
            if (r.p.containsKey(k)) {
                d.put(k, r.p.get(k));
            }
        }
        return ok();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> detector(Map<String, Object> d) {
        return (Map<String, Object>) d.get("Detector");
    }

    /** One section of a detector's reading (Tcqr, RealtimeData, Para, realtime, Data). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> d, String name) {
        return (Map<String, Object>) detector(d).get(name);
    }

    /** A numeric text as Long or Double; other text unchanged. */
    static Object num(String s) {
        try {
            double v = Double.parseDouble(s);
            return v == Math.rint(v) ? (Object) (long) v : (Object) v;
        } catch (NumberFormatException e) {
            return s;
        }
    }
}
