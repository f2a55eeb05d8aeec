// Stand-in cloud: sharing devices with other users, accepting shares and the control rights they carry.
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

class ShareApi {
    private static final int LIMIT = 10;

    static void register(CloudServer s) {
        s.on("POST /shares", r -> share(r, List.of(String.valueOf(r.s("DeviceID"))), "userDevice exist"));
        s.on("POST /shares/list", r -> share(r, HouseApi.ids(r.s("DeviceIDs")), "shares is repeat"));
        s.on("GET /shares/{}", r -> ok(r.db.shares.stream().filter(x -> r.v(0).equals(x.get("DeviceID"))).map(x -> {
            Map<String, Object> u = r.db.byId(r.db.users, "UserID", x.get("UserID"));
            return m("ShareID", x.get("ShareID"), "DeviceID", x.get("DeviceID"), "UserName", u.get("UserName"),
                    "AddTime", x.get("AddTime"), "Profile", u.get("Profile"), "Status", x.get("Accepted"));
        }).collect(Collectors.toList())));
        s.on("DELETE /shares/{}", r -> {
            Map<String, Object> x = r.db.byId(r.db.shares, "ShareID", r.v(0));
            if (x == null) {
                return fail("share does not exist");
            }
            remove(r, x);
            return ok();
        });
        s.on("POST /shares/delete/list", r -> {
            List<String> ids = HouseApi.ids(r.s("DeviceIDs"));
            new ArrayList<>(r.db.shares).stream().filter(x -> ids.contains(x.get("DeviceID"))).forEach(x -> remove(r, x));
            return ok();
        });
        s.on("GET /shares/accepts", r -> ok(mine(r).stream().map(x -> view(r, x)).collect(Collectors.toList())));
        s.on("GET /shares/accepts/group", r -> {
            Map<Object, Map<String, Object>> by = new LinkedHashMap<>();
            for (Map<String, Object> x : mine(r)) {
                Map<String, Object> v = view(r, x);
                Map<String, Object> g = by.computeIfAbsent(x.get("FromUserID"), k -> m("UserName", v.get("UserName"),
                        "DeviceCount", 0, "Shares", new ArrayList<>()));
                g.put("DeviceCount", (Integer) g.get("DeviceCount") + 1);
                UserApi.list(g, "Shares").add(v);
            }
            return ok(new ArrayList<>(by.values()));
        });
        s.on("PUT /shares/{}/accept", r -> accept(r, List.of(r.v(0))));
        s.on("PUT /shares/accept/list", r -> accept(r, HouseApi.ids(r.s("ShareIDs"))));
        s.on("POST /shares/privilege/query", r -> {
            Map<String, Object> x = byUser(r);
            if (x == null) {
                return fail("share does not exist");
            }
            Map<String, Object> u = r.db.byId(r.db.users, "UserID", x.get("UserID"));
            return ok(m("UserName", u.get("UserName"), "NickName", u.get("NickName"), "Control_Authority", x.get("Control_Authority")));
        });
        s.on("PUT /shares/privilege", r -> {
            Map<String, Object> x = byUser(r);
            if (x == null) {
                return fail("share does not exist");
            }
            x.put("Control_Authority", "true".equalsIgnoreCase(r.s("Control_Authority")) || "1".equals(r.s("Control_Authority")));
            return ok();
        });
    }

    /** Shares the devices to the user named UserName (unaccepted), or answers the first reason it cannot. */
    private static Map<String, Object> share(CloudServer.Req r, List<String> deviceIDs, String repeat) {
        Map<String, Object> to = r.db.userByName(r.s("UserName"));
        if (to == null) {
            return fail("user not exist");
        }
        for (String id : deviceIDs) {
            Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", id);
            if (d == null || !r.db.isAdmin(d, r.uid())) {
                return fail("Is not administrator");
            }
            if (to.get("UserID").equals(r.uid()) || r.db.shareOf(d, (String) to.get("UserID")) != null) {
                return fail(repeat);
            }
            if (r.db.shares.stream().filter(x -> id.equals(x.get("DeviceID"))).count() >= LIMIT) {
                return fail("upper limit");
            }
        }
        Map<String, Object> me = r.user();
        for (String id : deviceIDs) {
            Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", id);
            r.db.shares.add(m("ShareID", r.db.id("SH"), "DeviceID", id, "FromUserID", r.uid(), "UserID", to.get("UserID"),
                    "ControlPwd", r.s("ControlPwd") == null ? "" : r.s("ControlPwd"), "Accepted", 0, "Control_Authority", true,
                    "Scene", false, "AddTime", LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
            tip(r, to.get("UserID"), d, 1, me.get("NickName"));
            tip(r, r.uid(), d, 2, to.get("NickName"));
        }
        return ok();
    }

    private static Map<String, Object> accept(CloudServer.Req r, List<String> ids) {
        int n = 0;
        for (String id : ids) {
            Map<String, Object> x = r.db.byId(mine(r), "ShareID", id);
            if (x != null && Integer.valueOf(0).equals(x.get("Accepted"))) {
                x.put("Accepted", 1);
                tip(r, x.get("FromUserID"), r.db.byId(r.db.devices, "DeviceID", x.get("DeviceID")), 3, r.user().get("NickName"));
                n++;
            }
        }
        return n > 0 ? ok() : fail("share does not exist");
    }

    private static void remove(CloudServer.Req r, Map<String, Object> x) {
        r.db.shares.remove(x);
        tip(r, x.get("UserID"), r.db.byId(r.db.devices, "DeviceID", x.get("DeviceID")), 4, r.user().get("NickName"));
    }

    /** A share message (Cat tips): 1 offered to you, 2 you offered, 3 accepted, 4 taken back. */
    private static void tip(CloudServer.Req r, Object to, Map<String, Object> d, int code, Object nick) {
        r.db.addMsg(m("Cat", "tips", "UserID", to, "HouseID", d.get("HouseID"), "DeviceID", d.get("DeviceID"), "Code", code,
                "NickName", nick, "Content", d.get("Name")));
    }

    private static List<Map<String, Object>> mine(CloudServer.Req r) {
        return r.db.shares.stream().filter(x -> r.uid().equals(x.get("UserID"))).collect(Collectors.toList());
    }

    /** A share offered to the current user (AcceptDao / MyAcceptDao.SharesBean keys). */
    private static Map<String, Object> view(CloudServer.Req r, Map<String, Object> x) {
        Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", x.get("DeviceID"));
        Map<String, Object> h = r.db.byId(r.db.houses, "HouseID", d.get("HouseID"));
        Map<String, Object> from = r.db.byId(r.db.users, "UserID", x.get("FromUserID"));
        return m("ShareID", x.get("ShareID"), "DeviceName", d.get("Name"), "UserName", from == null ? "" : from.get("UserName"),
                "HouseName", h == null ? "" : h.get("Name"), "Accepted", x.get("Accepted"));
    }

    private static Map<String, Object> byUser(CloudServer.Req r) {
        Map<String, Object> u = r.db.userByName(r.s("UserName"));
        Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", r.s("DeviceID"));
        return u == null || d == null ? null : r.db.shareOf(d, (String) u.get("UserID"));
    }
}
