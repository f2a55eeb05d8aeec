// Stand-in cloud: messages (share tips, operation journal, alarms), early warnings, abnormal events,
// work orders and the user's run report, all read from the stored messages and devices.
package standin.cloud;

import static standin.cloud.CloudServer.fail;
import static standin.cloud.CloudServer.m;
import static standin.cloud.CloudServer.ok;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class MessageApi {
    static void register(CloudServer s) {
        s.on("GET /messages/{}/{}/{}|GET /messages/{}/{}/{}/en", r -> read(visible(r, r.v(1)).stream()
                .filter(x -> "tips".equals(r.v(1)) || r.v(0).equals(x.get("HouseID"))).collect(Collectors.toList()), r.v(2)));
        s.on("POST /messages/alarm|POST /messages/alarm/en", r -> read(visible(r, "alarm").stream().filter(x -> way(x, r.s("Way"))
                && String.valueOf(x.get("DeviceName")).contains(r.s("Name") == null ? "" : r.s("Name"))).collect(Collectors.toList()), r.s("Page")));
        s.on("GET /messages/switch0ff/{}/alarm", r -> read(visible(r, "alarm").stream()
                .filter(x -> "OFFLINE".equals(x.get("Type"))).collect(Collectors.toList()), r.v(0)));
        // the alarms of the user's current house (the request names none)
        s.on("GET /messages/{}/{}/alarm|GET /messages/{}/{}/alarm/en", r -> {
            Map<String, Object> h = r.db.currentHouse(r.user());
            return read(visible(r, "alarm").stream().filter(x -> way(x, r.v(1)) && h != null && h.get("HouseID").equals(x.get("HouseID")))
                    .collect(Collectors.toList()), r.v(0));
        });
        s.on("DELETE /messages/alarmAll|DELETE /messages/messageAll", r -> {
            r.db.messages.removeAll(visible(r, r.path.endsWith("alarmAll") ? "alarm" : "journal"));
            return ok();
        });
        s.on("GET /messages/isnew", r -> {
            Map<String, Object> u = r.user();
            long seen = ((Number) u.get("SeenMsg")).longValue();
            Map<String, Object> x = visible(r, "alarm").stream().filter(a -> (Long) a.get("Seq") > seen).findFirst().orElse(null);
            r.db.messages.stream().mapToLong(a -> (Long) a.get("Seq")).max().ifPresent(v -> u.put("SeenMsg", v));
            return ok(x == null ? m("IsNewMessage", false) : m("IsNewMessage", true, "Type", "alarm", "Content", x.get("Content"),
                    "AddTime", x.get("AddTime"), "Url", "", "HouseName", x.get("HouseName")));
        });
        s.on("POST /warnings", r -> DeviceApi.device(r, r.s("ControllerID"), d -> {
            List<Map<String, Object>> ws = warnings(r, d);
            Map<String, Object> a = CloudServer.page(ws, r.i("Page", 1), 1, r.i("Limit", 10));
            a.put("Data", m("Warnings", a.get("Data"), "Lines", ws.stream().map(w -> m("LineNo", w.get("LineNo"),
                    "LineName", w.get("LineName"), "Grade", w.get("Grade"), "Coordinates", List.of(String.valueOf(w.get("Grade")))))
                    .collect(Collectors.toList()), "Pending", count(ws, 1), "TobeConfirmed", count(ws, 0), "Processed", count(ws, 2)));
            return a;
        }));
        s.on("GET /warnings/statistics", r -> DeviceApi.device(r, r.s("ControllerID"), d -> {
            List<Map<String, Object>> ws = warnings(r, d);
            List<Map<String, Object>> by = new ArrayList<>();
            for (int g = 1; g <= 4; g++) {
                final int grade = g;
                by.add(m("Name", "Grade " + g, "Value", ws.stream().filter(w -> ((Number) w.get("Grade")).intValue() == grade).count()));
            }
            return ok(m("HealthValue", String.valueOf(100 - 10 * (ws.size() - count(ws, 2))), "Data", by));
        }));
        s.on("PUT /warnings/update", r -> {
            Map<String, Object> w = r.db.byId(r.db.warnings, "ID", r.s("ID"));
            if (w == null) {
                return fail("warning does not exist");
            }
            w.put("WorkStatus", r.i("WorkStatus", 0));
            return ok();
        });
        s.on("POST /warnings/user", r -> {
            r.user().computeIfAbsent("SmsUsers", k -> new ArrayList<>());
            UserApi.list(r.user(), "SmsUsers").add(m("UserName", r.s("UserName")));
            return ok();
        });
        s.on("POST /abnormal/events/list/v2", MessageApi::events);
        s.on("POST /works/query|GET /works/query", r -> {
            List<Map<String, Object>> all = r.db.works.stream().filter(w -> r.s("HouseID") == null || r.s("HouseID").equals(w.get("HouseID")))
                    .collect(Collectors.toList());
            for (int i = 0; i < all.size(); i++) {
                all.get(i).put("Number", i + 1);
            }
            Map<String, Object> a = CloudServer.page(all, r.i("Page", 1), 1, r.i("Limit", 10));
            a.put("Data", m("Total", all.size(), "Datas", a.get("Data")));
            return a;
        });
        s.on("PUT /works/update|POST /works/update", r -> {
            Map<String, Object> w = r.db.byId(r.db.works, "WorkOrderID", r.s("WorkOrderID"));
            if (w == null) {
                return fail("work order does not exist");
            }
            w.putAll(m("WorkOrderStatus", r.s("WorkOrderStatus"), "ExecutorID", r.s("ExecutorID"), "Content", r.s("Content"),
                    "ExecutorResult", r.s("ExecutorResult"), "HandleTime", LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
            return ok();
        });
        s.on("GET /users/report", MessageApi::report);
    }

    /**
     * The run report (RunReportDao) of the devices (gateways) the user manages and their lines (devices): energy, the
     * most and least of this month's energy, alarms and offline alarms, alarm counts, work orders, and the report's audio.
     */
    private static Map<String, Object> report(CloudServer.Req r) {
        String uid = r.uid();
        List<Map<String, Object>> devs = r.db.devices.stream().filter(d -> r.db.isAdmin(d, uid)).collect(Collectors.toList());
        List<Object> ids = devs.stream().map(d -> d.get("DeviceID")).collect(Collectors.toList());
        String month = java.time.LocalDate.now().toString().substring(0, 7);
        Map<Object, Object> names = new java.util.HashMap<>();
        Map<String, Double> lineDay = new java.util.LinkedHashMap<>(), energy = new java.util.LinkedHashMap<>(),
                msgs = new java.util.LinkedHashMap<>(), offline = new java.util.LinkedHashMap<>(), codes = new java.util.LinkedHashMap<>();
        for (Map<String, Object> d : devs) {
            names.put(d.get("DeviceID"), d.get("Name"));
            Store.lines(d).forEach(l -> names.put(l.get("LineID"), l.get("Name")));
            for (Map<String, Double> each : List.of(energy, msgs, offline)) {
                each.put((String) d.get("DeviceID"), 0.0);
            }
        }
        double sum = 0;
        for (Map<String, Object> x : r.db.records) {
            if (ids.contains(x.get("DeviceID"))) {
                double e = (Double) x.get("Energy");
                sum += e;
                lineDay.merge(x.get("LineID") + " " + x.get("Day"), e, Double::sum);
                if (String.valueOf(x.get("Day")).startsWith(month)) {
                    energy.merge((String) x.get("DeviceID"), e, Double::sum);
                }
            }
        }
        List<Map<String, Object>> alarms = visible(r, "alarm");
        for (Map<String, Object> x : alarms) {
            String at = LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong((String) x.get("AddTime"))), ZoneId.systemDefault()).toString();
            if (ids.contains(x.get("DeviceID")) && at.startsWith(month)) {
                msgs.merge((String) x.get("DeviceID"), 1.0, Double::sum);
                offline.merge((String) x.get("DeviceID"), "OFFLINE".equals(x.get("Type")) ? 1.0 : 0.0, Double::sum);
                codes.merge(String.valueOf(x.get("Type")), 1.0, Double::sum);
            }
        }
        long errors = alarms.stream().filter(x -> String.valueOf(x.get("Type")).contains("Err")).count();
        long offlines = alarms.stream().filter(x -> "OFFLINE".equals(x.get("Type"))).count();
        // work orders by WorkOrderStatus: 1 untreated, 2 dispatched, 3 processed, 4 under repair
        List<Object> work = r.db.works.stream().map(w -> w.get("WorkOrderStatus")).collect(Collectors.toList());
        Map<String, Object> a = m("GatewayNumber", devs.size(), "DeviceNumber", devs.stream().mapToInt(d -> Store.lines(d).size()).sum(),
                "UserEnergySum", Store.r2(sum), "UserEnergyAvg", Store.r2(devs.isEmpty() ? 0 : sum / devs.size()),
                "AlarmNumber", alarms.size(), "ErrorNumber", errors, "OfflineNumber", offlines, "OtherNumber", alarms.size() - errors - offlines,
                "WorkNumber", work.size(), "WorkUntreatedNumber", Collections.frequency(work, "1"),
                "WorkDistributeNumber", Collections.frequency(work, "2"), "WorkOverhaulNumber", Collections.frequency(work, "3"),
                "WorkProcessedNumber", Collections.frequency(work, "3"), "WorkInspectionNumber", Collections.frequency(work, "4"),
                "Url", r.db.server.url() + "/files/report.wav", "Content", devs.size() + " devices, " + Store.r2(sum) + " kWh");
        extreme(a, "DayEnergyMacDevice", lineDay, true, names);
        extreme(a, "MonthEnergyMacGateway", energy, true, names);
        extreme(a, "MonthEnergyMinGateway", energy, false, names);
        extreme(a, "MonthMessageMacGateway", msgs, true, names);
        extreme(a, "MonthMessageMinGateway", msgs, false, names);
        extreme(a, "MonthOfflineMacGateway", offline, true, names);
        extreme(a, "MonthOfflineMinGateway", offline, false, names);
        extreme(a, "MonthMessageCodeMac", codes, true, names);
        return ok(a);
    }

    /** Puts the largest (max) or smallest value under key and its name (by id, the part before a space) under key + "Name". */
    private static void extreme(Map<String, Object> a, String key, Map<String, Double> values, boolean max, Map<Object, Object> names) {
        a.putAll(m(key, 0, key + "Name", "")); // none (no alarm this month): 0 and no name
        values.entrySet().stream().reduce((x, y) -> (max ? y.getValue() > x.getValue() : y.getValue() < x.getValue()) ? y : x).ifPresent(e -> {
            a.put(key, Store.r2(e.getValue()));
            a.put(key + "Name", names.getOrDefault(e.getKey().split(" ")[0], e.getKey()));
        });
    }

    /** The messages of one kind (tips/journal/alarm; null = all) the current user may read, newest first. */
    static List<Map<String, Object>> visible(CloudServer.Req r, String cat) {
        String uid = r.uid();
        List<Object> hs = r.db.visibleHouses(uid).stream().map(h -> h.get("HouseID")).collect(Collectors.toList());
        return r.db.messages.stream().filter(x -> (cat == null || cat.equals(x.get("Cat")))
                && (x.get("UserID") != null ? uid.equals(x.get("UserID")) : hs.contains(x.get("HouseID")))).collect(Collectors.toList());
    }

    /** One page (from 0) of messages; the page read is then marked read. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(List<Map<String, Object>> all, String page) {
        Map<String, Object> a = CloudServer.page(all, page == null ? 0 : Integer.parseInt(page), 0, 10);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<?>) a.get("Data")) {
            Map<String, Object> x = (Map<String, Object>) o;
            out.add(new java.util.LinkedHashMap<>(x));
            x.put("Read", 1);
        }
        a.put("Data", out);
        return a;
    }

    /** Alarm way filter: 0 or none = all, 4 = line alarms, else the alarm's Way. */
    private static boolean way(Map<String, Object> x, String way) {
        return way == null || "0".equals(way) || ("4".equals(way) ? x.get("LineName") != null : way.equals(String.valueOf(x.get("Way"))));
    }

    private static List<Map<String, Object>> warnings(CloudServer.Req r, Map<String, Object> d) {
        return r.db.warnings.stream().filter(w -> d.get("DeviceID").equals(w.get("DeviceID"))).map(w -> {
            Map<String, Object> h = r.db.byId(r.db.houses, "HouseID", d.get("HouseID"));
            Map<String, Object> v = new java.util.LinkedHashMap<>(w);
            v.put("HouseName", h == null ? "" : h.get("Name"));
            return v;
        }).collect(Collectors.toList());
    }

    /** Warnings of one WorkStatus, as EarlyWarningDetailActivity names them: 0 to be confirmed, 1 pending, 2 processed. */
    private static long count(List<Map<String, Object>> ws, int status) {
        return ws.stream().filter(w -> ((Number) w.get("WorkStatus")).intValue() == status).count();
    }

    /** Abnormal events (AbnormalEventDao) derived from the alarms of the requested houses. */
    private static Map<String, Object> events(CloudServer.Req r) {
        List<?> hs = r.p.get("HouseIDs") instanceof List ? (List<?>) r.p.get("HouseIDs")
                : r.db.visibleHouses(r.uid()).stream().map(h -> h.get("HouseID")).collect(Collectors.toList());
        // the period: DateType Day, Month or Year of Date (yyyy-MM-dd); no Date = any time
        String date = r.s("Date") == null ? "" : r.s("Date");
        int n = "Year".equals(r.s("DateType")) ? 4 : "Month".equals(r.s("DateType")) ? 7 : 10;
        String period = date.length() < n ? "" : date.substring(0, n);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> x : visible(r, "alarm")) {
            String at = LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong((String) x.get("AddTime"))), ZoneId.systemDefault())
                    .toString().replace('T', ' ');
            if (!hs.contains(x.get("HouseID")) || !at.startsWith(period)) {
                continue;
            }
            String type = String.valueOf(x.get("Type"));
            String ev = type.equals("OFFLINE") || type.equals("ONLINE") ? type : type.equals("ENERGY") ? "POWER_ALARM"
                    : type.startsWith("Err") ? "SWITCH_ABNORMAL" : "LINE_INTERRUPT";
            Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", x.get("DeviceID"));
            Map<String, Object> l = d == null || x.get("LineName") == null ? null
                    : Store.lines(d).stream().filter(y -> y.get("Name").equals(x.get("LineName"))).findFirst().orElse(null);
            boolean recovered = Boolean.TRUE.equals(x.get("Recovered"));
            all.add(m("Number", all.size() + 1, "EventID", x.get("ID"), "ControllerID", d == null ? "" : d.get("ControllerID"),
                    "DeviceName", x.get("DeviceName"), "LineNo", l == null ? "" : String.valueOf(l.get("LineNo")),
                    "LineName", x.get("LineName"), "EventType", ev, "EventTypeName", type, "Content", x.get("Content"),
                    "AddTime", at,
                    "AlarmSeverity", "3".equals(x.get("AlarmSeverity")) ? "紧急" : "2".equals(x.get("AlarmSeverity")) ? "严重" : "一般",
                    "Data", (int) Double.parseDouble(String.valueOf(x.get("Data"))), "IsRead", Integer.valueOf(1).equals(x.get("Read")),
                    "ImageLink", x.get("ImageLink"), "DealState", recovered ? "Recovered" : "Open", "Remark", "",
                    "DurationSeconds", 0, "DurationText", "", "IsRecovered", recovered));
        }
        // the app filters by short codes (offline, online, status, line, power)
        String want = Map.of("offline", "OFFLINE", "online", "ONLINE", "status", "SWITCH_ABNORMAL", "line", "LINE_INTERRUPT",
                "power", "POWER_ALARM").getOrDefault(String.valueOf(r.s("EventType")), r.s("EventType"));
        List<Map<String, Object>> hit = all.stream().filter(e -> (want == null || want.isEmpty()
                || want.equals(e.get("EventType"))) && (r.p.get("IsRecovered") == null || r.p.get("IsRecovered").equals(e.get("IsRecovered"))))
                .collect(Collectors.toList());
        Map<String, Object> a = CloudServer.page(hit, r.i("Page", 1), 1, r.i("Limit", 10));
        List<String> types = List.of("OFFLINE", "ONLINE", "SWITCH_ABNORMAL", "LINE_INTERRUPT", "POWER_ALARM");
        List<Map<String, Object>> devs = r.db.devices.stream().filter(d -> hs.contains(d.get("HouseID"))).collect(Collectors.toList());
        a.put("Data", m("Total", hit.size(), "IsNewMessage", false, "ValueList", a.get("Data"), "legendData", types,
                "ChartData", types.stream().map(t -> m("Label", t, "Value", all.stream().filter(e -> t.equals(e.get("EventType"))).count()))
                        .collect(Collectors.toList()),
                "Statistics", m("TotalCount", all.size(), "OnlineCount", devs.stream().filter(d -> Boolean.TRUE.equals(d.get("Connect"))).count(),
                        "OfflineCount", devs.stream().filter(d -> !Boolean.TRUE.equals(d.get("Connect"))).count(),
                        "SwitchAbnormalCount", all.stream().filter(e -> "SWITCH_ABNORMAL".equals(e.get("EventType"))).count(),
                        "LineInterruptCount", all.stream().filter(e -> "LINE_INTERRUPT".equals(e.get("EventType"))).count(),
                        "PowerAlarmCount", all.stream().filter(e -> "POWER_ALARM".equals(e.get("EventType"))).count(),
                        "UnreadCount", all.stream().filter(e -> Boolean.FALSE.equals(e.get("IsRead"))).count(),
                        "UnrecoveredCount", all.stream().filter(e -> Boolean.FALSE.equals(e.get("IsRecovered"))).count())));
        return a;
    }
}
