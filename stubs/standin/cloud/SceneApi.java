// Stand-in cloud: scenes (line sets with target states), running them, and their run records.
package standin.cloud;

import static standin.cloud.CloudServer.fail;
import static standin.cloud.CloudServer.m;
import static standin.cloud.CloudServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class SceneApi {
    static void register(CloudServer s) {
        s.on("GET /scenes/{}/list", r -> ok(r.db.scenes.stream().filter(x -> r.v(0).equals(x.get("HouseID"))).map(x -> {
            Object creator = r.db.byId(r.db.users, "UserID", x.get("UserID"));
            return m("SceneID", x.get("SceneID"), "Name", x.get("Name"), "Icon", x.get("Icon"), "Creator", r.uid().equals(x.get("UserID")),
                    "CreatorName", creator == null ? "" : ((Map<?, ?>) creator).get("NickName"),
                    "Type", r.db.sceneTimings.stream().anyMatch(t -> x.get("SceneID").equals(t.get("SceneID"))) ? 1 : 0,
                    "Count", Store.targets(x, "Lines").size(), "ControlPwd", "");
        }).collect(Collectors.toList())));
        s.on("GET /scenes/{}/lines", r -> ok(houseLines(r, r.v(0), null)));
        s.on("GET /scenes/{}", r -> scene(r, x -> ok(m("Lines0", houseLines(r, (String) x.get("HouseID"), x),
                "Lines1", sceneLines(r, x)))));
        s.on("POST /scenes", r -> {
            if (r.db.scenes.stream().anyMatch(x -> x.get("HouseID").equals(r.s("HouseID")) && x.get("Name").equals(r.s("Name")))) {
                return fail("scene name exist");
            }
            Map<String, Object> x = m("SceneID", r.db.id("SC"), "UserID", r.uid(), "Lines", new ArrayList<>());
            put(r, x);
            r.db.scenes.add(x);
            return ok();
        });
        s.on("PUT /scenes/{}", r -> scene(r, x -> {
            put(r, x);
            return ok();
        }));
        s.on("DELETE /scenes/{}", r -> scene(r, x -> {
            r.db.sceneTimings.removeIf(t -> x.get("SceneID").equals(t.get("SceneID")));
            return ok(r.db.scenes.remove(x));
        }));
        s.on("PUT /scenes/{}/execute", r -> scene(r, x -> {
            int done = 0;
            List<Map<String, Object>> touched = new ArrayList<>();
            for (Map<String, Object> t : Store.targets(x, "Lines")) {
                Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", t.get("DeviceID"));
                Map<String, Object> l = d == null ? null : r.db.line(d, String.valueOf(t.get("LineNo")));
                if (l != null && Boolean.TRUE.equals(d.get("Connect"))) {
                    r.db.switchLine(d, l, ((Number) t.get("Status")).intValue(), r.uid(), "scene " + x.get("Name") + ":");
                    if (!touched.contains(d)) {
                        touched.add(d);
                    }
                    done++;
                }
            }
            touched.forEach(r.db::publishState);
            r.db.sceneRecords.add(0, m("UserID", r.uid(), "HouseID", x.get("HouseID"), "SceneName", x.get("Name"),
                    "Date", String.valueOf(Store.now()), "Status", done > 0 ? 1 : 0));
            return done > 0 ? ok() : fail("scene has no online line");
        }));
        s.on("GET /scenes/{}/{}/{}", r -> {
            Map<String, Object> a = CloudServer.page(records(r), Integer.parseInt(r.v(2)), 0, 10);
            a.put("Message", "No more data".equals(a.get("Message")) ? "No Data" : a.get("Message"));
            return a;
        });
        s.on("DELETE /scenes/{}/{}/journal", r -> {
            r.db.sceneRecords.removeAll(records(r));
            return ok();
        });
    }

    interface SceneOp {
        Object apply(Map<String, Object> x) throws Exception;
    }

    private static Object scene(CloudServer.Req r, SceneOp op) throws Exception {
        Map<String, Object> x = r.db.byId(r.db.scenes, "SceneID", r.v(0));
        return x == null ? fail("scene does not exist") : op.apply(x);
    }

    private static List<Map<String, Object>> records(CloudServer.Req r) {
        return r.db.sceneRecords.stream().filter(x -> r.v(0).equals(x.get("UserID")) && r.v(1).equals(x.get("HouseID")))
                .collect(Collectors.toList());
    }

    /** Applies a PutSceneDao body. */
    private static void put(CloudServer.Req r, Map<String, Object> x) {
        x.putAll(m("Name", r.p.get("Name"), "Icon", r.p.get("Icon"), "HouseID", r.p.get("HouseID")));
        if (r.p.get("Lines") instanceof List) {
            List<Map<String, Object>> ls = Store.targets(x, "Lines");
            ls.clear();
            for (Object o : (List<?>) r.p.get("Lines")) {
                Map<?, ?> l = (Map<?, ?>) o;
                ls.add(m("DeviceID", l.get("DeviceID"), "LineNo", l.get("LineNo"), "Status", l.get("Status")));
            }
        }
    }

    private static Map<String, Object> lineView(Map<String, Object> d, Map<String, Object> l, Object status) {
        return m("LineID", l.get("LineID"), "DeviceID", d.get("DeviceID"), "DeviceName", d.get("Name"), "LineName", l.get("Name"),
                "Icon", l.get("Icon"), "LineNo", l.get("LineNo"), "Status", status);
    }

    /** The lines of a house's devices (SceneLineDao), without those already in the given scene. */
    private static List<Map<String, Object>> houseLines(CloudServer.Req r, String houseID, Map<String, Object> except) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : r.db.devicesIn(houseID, r.uid())) {
            for (Map<String, Object> l : Store.lines(d)) {
                if (except == null || Store.targets(except, "Lines").stream().noneMatch(t -> d.get("DeviceID").equals(t.get("DeviceID"))
                        && String.valueOf(l.get("LineNo")).equals(String.valueOf(t.get("LineNo"))))) {
                    out.add(lineView(d, l, l.get("Status")));
                }
            }
        }
        return out;
    }

    private static List<Map<String, Object>> sceneLines(CloudServer.Req r, Map<String, Object> x) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : Store.targets(x, "Lines")) {
            Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", t.get("DeviceID"));
            Map<String, Object> l = d == null ? null : r.db.line(d, String.valueOf(t.get("LineNo")));
            if (l != null) {
                out.add(lineView(d, l, t.get("Status")));
            }
        }
        return out;
    }
}
