// Stand-in cloud: line timings, house-wide (pc) timings with their batch edits, and scene timings.
package standin.cloud;

import static standin.cloud.CloudServer.fail;
import static standin.cloud.CloudServer.m;
import static standin.cloud.CloudServer.ok;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class TimingApi {
    static void register(CloudServer s) {
        s.on("GET /schedule/{}/{}", r -> DeviceApi.line(r, r.v(0), r.v(1), (d, l) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : r.db.schedules) {
                for (Map<String, Object> t : Store.targets(x)) {
                    if (d.get("DeviceID").equals(t.get("DeviceID")) && l.get("LineID").equals(t.get("LineID"))) {
                        out.add(m("ScheduleID", x.get("ScheduleID"), "Hour", x.get("Hour"), "Minute", x.get("Minute"),
                                "Repeat", x.get("Repeat"), "Status", t.get("Status"), "Enabled", x.get("Enabled")));
                    }
                }
            }
            return ok(out);
        }));
        s.on("POST /schedules", r -> DeviceApi.line(r, r.s("DeviceID"), r.s("LineNo"), (d, l) -> {
            if (same(r, null, d, l) != null) {
                return fail("same schedule found");
            }
            Map<String, Object> x = m("ScheduleID", r.db.id("S"), "ScheduleName", l.get("Name"), "HouseID", d.get("HouseID"),
                    "Pc", false, "UserID", r.uid(), "Targets", new ArrayList<>(List.of(m("DeviceID", d.get("DeviceID"),
                            "LineID", l.get("LineID"), "Status", r.i("Status", 1)))));
            time(r, x);
            r.db.schedules.add(x);
            return ok();
        }));
        s.on("PUT /schedules/{}", r -> schedule(r, x -> {
            List<Map<String, Object>> ts = Store.targets(x);
            if (r.p.containsKey("Hour") && !ts.isEmpty()) {
                Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", ts.get(0).get("DeviceID"));
                if (same(r, x, d, r.db.line(d, (String) ts.get(0).get("LineID"))) != null) {
                    return fail("schedule exists");
                }
                ts.get(0).put("Status", r.i("Status", 1));
            }
            time(r, x);
            return ok();
        }));
        s.on("DELETE /schedules/{}", r -> schedule(r, x -> ok(r.db.schedules.remove(x))));
        s.on("GET /schedules/list/lookup|GET /schedules/list/lookup/pc", r -> {
            boolean pcOnly = r.path.endsWith("/pc");
            List<Map<String, Object>> all = r.db.schedules.stream().filter(x -> String.valueOf(r.s("houseid")).equals(x.get("HouseID"))
                    && (!pcOnly || Boolean.TRUE.equals(x.get("Pc")))).map(x -> view(r.db, x)).collect(Collectors.toList());
            Map<String, Object> a = CloudServer.page(all, r.i("page", 1), 1, 10);
            a.put("Data", m("Datas", a.get("Data"), "Total", all.size()));
            return a;
        });
        s.on("POST /schedules/pc", r -> {
            Map<String, Object> x = m("ScheduleID", r.db.id("S"), "Pc", true, "UserID", r.uid(), "Targets", new ArrayList<>());
            pc(r, x);
            r.db.schedules.add(x);
            return ok();
        });
        s.on("PUT /schedules/{}/pc", r -> schedule(r, x -> {
            pc(r, x);
            return ok();
        }));
        s.on("PUT /schedules/delete/pc", r -> ok(r.db.schedules.removeIf(x -> HouseApi.ids(r.s("Ids")).contains(x.get("ScheduleID")))));
        s.on("POST /schedules/query/byhouses", r -> {
            List<Map<String, Object>> all = inHouses(r);
            return ok(m("IsNewMessage", false, "Total", all.size(), "Datas", all.stream().map(x -> view(r.db, x)).collect(Collectors.toList())));
        });
        s.on("PUT /schedules/batch/update", r -> {
            List<Map<String, Object>> hit = new ArrayList<>();
            for (Map<String, Object> x : inHouses(r)) {
                Map<String, Object> v = view(r.db, x);
                boolean enabledOk = r.p.get("Enabled") == null || Boolean.TRUE.equals(r.p.get("EnabledUpdate"))
                        || r.p.get("Enabled").equals(x.get("Enabled"));
                if (contains(x.get("ScheduleName"), r.s("ScheduleName")) && enabledOk && (r.s("DeviceName") == null
                        || UserApi.list(v, "Devices").stream().anyMatch(d -> contains(d.get("Name"), r.s("DeviceName"))))
                        && hit.size() < (r.i("MaxUpdateCount", 0) > 0 ? r.i("MaxUpdateCount", 0) : Integer.MAX_VALUE)) {
                    hit.add(x);
                }
            }
            List<Map<String, Object>> preview = new ArrayList<>();
            Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> x : hit) {
                Map<String, Object> v = view(r.db, x);
                String was = (String) v.get("Time");
                if (!Boolean.TRUE.equals(r.p.get("IsPreview"))) {
                    x.putAll(m("Hour", r.p.get("Hour"), "Minute", r.p.get("Minute"), "Repeat", repeat(r.p.get("Repeat"), x.get("Repeat"))));
                    if (Boolean.TRUE.equals(r.p.get("EnabledUpdate"))) {
                        x.put("Enabled", r.p.get("Enabled"));
                    }
                }
                Map<String, Object> item = m("ScheduleID", x.get("ScheduleID"), "ScheduleName", x.get("ScheduleName"),
                        "HouseID", v.get("HouseID"), "HouseName", v.get("HouseName"), "CurrentTime", was,
                        "NewTime", String.format("%02d:%02d", ((Number) r.p.getOrDefault("Hour", x.get("Hour"))).intValue(),
                                ((Number) r.p.getOrDefault("Minute", x.get("Minute"))).intValue()),
                        "Repeat", repeat(r.p.get("Repeat"), x.get("Repeat")), "Enabled", x.get("Enabled"), "DeviceCount", UserApi.list(v, "Devices").size(),
                        "DeviceNames", UserApi.list(v, "Devices").stream().map(d -> d.get("Name")).collect(Collectors.toList()));
                preview.add(item);
                Map<String, Object> g = groups.computeIfAbsent(v.get("HouseID"), k -> m("HouseID", k, "HouseName", v.get("HouseName"),
                        "MatchCount", 0, "SuccessCount", 0, "FailedCount", 0, "FailedDetails", new ArrayList<>(), "PreviewList", new ArrayList<>()));
                g.put("MatchCount", (Integer) g.get("MatchCount") + 1);
                g.put("SuccessCount", (Integer) g.get("SuccessCount") + 1);
                UserApi.list(g, "PreviewList").add(item);
            }
            Map<String, Object> data = result(hit.size(), Boolean.TRUE.equals(r.p.get("IsPreview")) ? 0 : hit.size());
            data.putAll(m("AffectedHouseIDs", new ArrayList<>(groups.keySet()), "PreviewList", preview,
                    "HouseGroupResults", new ArrayList<>(groups.values())));
            return ok(data);
        });
        s.on("PUT /schedules/simple/batch/update", r -> {
            int n = 0;
            for (Object id : (List<?>) r.p.getOrDefault("ScheduleIDs", new ArrayList<>())) {
                Map<String, Object> x = r.db.byId(r.db.schedules, "ScheduleID", id);
                if (x != null) {
                    x.putAll(m("Hour", r.p.get("Hour"), "Minute", r.p.get("Minute"), "Repeat", repeat(r.p.get("Repeat"), x.get("Repeat")),
                            "Enabled", r.p.get("Enabled")));
                    n++;
                }
            }
            Map<String, Object> data = result(n, n);
            data.put("IsNewMessage", false);
            return ok(data);
        });
        s.on("GET /schedule_scene/{}/list", r -> ok(r.db.sceneTimings.stream().filter(x -> r.v(0).equals(x.get("SceneID")))
                .collect(Collectors.toList())));
        s.on("POST /schedule_scene/|PUT /schedule_scene/", r -> {
            Map<String, Object> x = r.db.byId(r.db.sceneTimings, "ScheduleID", r.s("Schedule_SceneID"));
            if (x == null && r.db.byId(r.db.scenes, "SceneID", r.s("SceneID")) == null) {
                return fail("scene does not exist");
            }
            if (x == null) {
                x = m("ScheduleID", r.db.id("ST"), "SceneID", r.s("SceneID"));
                r.db.sceneTimings.add(x);
            }
            x.putAll(m("Hour", r.i("Hour", 0), "Minute", r.i("Minute", 0), "Repeat", repeat(r.p.get("Repeat"), null), "Enabled", r.s("Enabled")));
            return ok();
        });
        s.on("DELETE /schedule_scene/{}", r -> ok(r.db.sceneTimings.remove(r.db.byId(r.db.sceneTimings, "ScheduleID", r.v(0)))));
    }

    interface ScheduleOp {
        Object apply(Map<String, Object> x) throws Exception;
    }

    private static Object schedule(CloudServer.Req r, ScheduleOp op) throws Exception {
        Map<String, Object> x = r.db.byId(r.db.schedules, "ScheduleID", r.v(0));
        return x == null ? fail("schedule does not exist") : op.apply(x);
    }

    /** Another schedule of the same line at the requested time and repeat, if any. */
    private static Map<String, Object> same(CloudServer.Req r, Map<String, Object> self, Map<String, Object> d, Map<String, Object> l) {
        for (Map<String, Object> x : r.db.schedules) {
            if (x != self && ((Number) x.get("Hour")).intValue() == r.i("Hour", -1) && ((Number) x.get("Minute")).intValue() == r.i("Minute", -1)
                    && String.valueOf(x.get("Repeat")).equals(String.valueOf(repeat(r.p.get("Repeat"), null)))
                    && Store.targets(x).stream().anyMatch(t -> d.get("DeviceID").equals(t.get("DeviceID")) && l.get("LineID").equals(t.get("LineID")))) {
                return x;
            }
        }
        return null;
    }

    private static void time(CloudServer.Req r, Map<String, Object> x) {
        for (String k : new String[] {"Hour", "Minute"}) {
            x.put(k, r.i(k, x.containsKey(k) ? ((Number) x.get(k)).intValue() : 0));
        }
        x.put("Repeat", repeat(r.p.get("Repeat"), x.get("Repeat")));
        if (r.p.containsKey("Enabled")) {
            x.put("Enabled", "true".equalsIgnoreCase(r.s("Enabled")));
        }
    }

    /** Applies an AddNewTimingDao (or a PcTimingEnable) body to a house-wide schedule. */
    private static void pc(CloudServer.Req r, Map<String, Object> x) {
        time(r, x);
        x.putAll(m("ScheduleName", r.p.get("ScheduleName"), "HouseID", r.p.get("HouseID")));
        if (r.p.get("Devices") instanceof List) {
            List<Map<String, Object>> ts = Store.targets(x);
            ts.clear();
            for (Object o : (List<?>) r.p.get("Devices")) {
                for (Object lo : (List<?>) ((Map<?, ?>) o).get("Lines")) {
                    Map<?, ?> l = (Map<?, ?>) lo;
                    ts.add(m("DeviceID", ((Map<?, ?>) o).get("DeviceID"), "LineID", l.get("LineID"),
                            "Status", ((Number) l.get("Status")).intValue()));
                }
            }
        }
    }

    private static List<Map<String, Object>> inHouses(CloudServer.Req r) {
        List<?> hs = r.p.get("HouseIDs") instanceof List ? (List<?>) r.p.get("HouseIDs")
                : r.db.ownHouses(r.uid()).stream().map(h -> h.get("HouseID")).collect(Collectors.toList());
        return r.db.schedules.stream().filter(x -> hs.contains(x.get("HouseID"))).collect(Collectors.toList());
    }

    /** A schedule as PcTimingDao / ScheduleQueryDao items read it: time text and targets grouped by device. */
    static Map<String, Object> view(Store db, Map<String, Object> x) {
        Map<Object, Map<String, Object>> devs = new LinkedHashMap<>();
        for (Map<String, Object> t : Store.targets(x)) {
            Map<String, Object> d = db.byId(db.devices, "DeviceID", t.get("DeviceID"));
            Map<String, Object> l = d == null ? null : db.line(d, (String) t.get("LineID"));
            if (l != null) {
                UserApi.list(devs.computeIfAbsent(d.get("DeviceID"), k -> m("DeviceID", k, "Name", d.get("Name"), "Lines", new ArrayList<>())),
                        "Lines").add(m("ID", l.get("ID"), "LineID", l.get("LineID"), "Name", l.get("Name"), "LineNo", l.get("LineNo"),
                        "Status", t.get("Status"), "Model", l.get("Model")));
            }
        }
        Map<String, Object> h = db.byId(db.houses, "HouseID", x.get("HouseID"));
        return m("Number", db.schedules.indexOf(x) + 1, "ScheduleID", x.get("ScheduleID"), "ScheduleName", x.get("ScheduleName"),
                "Time", String.format("%02d:%02d", ((Number) x.get("Hour")).intValue(), ((Number) x.get("Minute")).intValue()),
                "Repeat", x.get("Repeat"), "Enabled", x.get("Enabled"), "LineCount", Store.targets(x).size(),
                "HouseID", x.get("HouseID"), "HouseName", h == null ? "" : h.get("Name"), "Devices", new ArrayList<>(devs.values()));
    }

    /** Repeat as the app's lists read it: weekdays "$7$1" (sent "7$1" or [7, 1]); 0 or none = once (""); null = was. */
    private static Object repeat(Object o, Object was) {
        if (o == null) {
            return was;
        }
        List<?> days = o instanceof List ? (List<?>) o : List.of(String.valueOf(o).split("\\$"));
        return days.stream().map(String::valueOf).filter(d -> !d.isEmpty() && !"0".equals(d)).map(d -> "$" + d).collect(Collectors.joining());
    }

    private static boolean contains(Object have, String want) {
        return want == null || want.isEmpty() || String.valueOf(have).contains(want);
    }

    private static Map<String, Object> result(int total, int updated) {
        return m("TotalCount", total, "UpdatedCount", updated, "FailedCount", 0, "FailedDetails", new ArrayList<>(),
                "UpdateTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
    }
}
