// Stand-in cloud: houses, the home page summary (index), members and moving devices or houses.
package standin.cloud;

import static standin.cloud.CloudServer.fail;
import static standin.cloud.CloudServer.m;
import static standin.cloud.CloudServer.ok;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class HouseApi {
    private static final String[] HOUSE_KEYS = {"Name", "Address", "City", "DetailedAddress", "Image1", "Thumbnail",
        "Price", "Longitude", "Latitude"};

    static void register(CloudServer s) {
        s.on("GET /houses", r -> ok(houseList(r, r.db.visibleHouses(r.uid()))));
        s.on("GET /houses/admin", r -> ok(houseList(r, r.db.ownHouses(r.uid()))));
        s.on("GET /houses/{}/list", r -> {
            Map<String, Object> u = r.db.userByName(r.v(0));
            return u == null ? fail("user does not exist") : ok(houseList(r, r.db.ownHouses((String) u.get("UserID"))));
        });
        s.on("POST /houses", r -> {
            Map<String, Object> h = m("HouseID", r.db.id("H"), "UserID", r.uid(), "Thumbnail", "", "Image1", "");
            put(r, h);
            r.db.houses.add(h);
            r.user().putIfAbsent("CurrentHouseID", h.get("HouseID"));
            return ok(h.get("HouseID"));
        });
        s.on("GET /houses/{}", r -> {
            Map<String, Object> h = r.db.byId(r.db.houses, "HouseID", r.v(0));
            return h == null ? fail("house does not exist") : ok(view(r, h));
        });
        s.on("PUT /houses/{}", r -> {
            Map<String, Object> h = r.db.byId(r.db.houses, "HouseID", r.v(0));
            if (h == null) {
                return fail("house does not exist");
            }
            put(r, h);
            return ok();
        });
        s.on("DELETE /houses/{}", r -> {
            Map<String, Object> h = r.db.byId(r.db.houses, "HouseID", r.v(0));
            if (h == null || !r.uid().equals(h.get("UserID"))) {
                return fail("Is not administrator");
            }
            deleteHouse(r.db, h);
            return ok();
        });
        s.on("PUT /houses/{}/switch|PUT /houses/{}/switch/en", r -> {
            Map<String, Object> h = r.db.byId(r.db.visibleHouses(r.uid()), "HouseID", r.v(0));
            if (h == null) {
                return fail("house does not exist");
            }
            r.user().put("CurrentHouseID", h.get("HouseID"));
            return ok(index(r, h));
        });
        s.on("GET /index|GET /index/en", r -> ok(index(r, r.db.currentHouse(r.user()))));
        s.on("GET /images/house", r -> ok(List.of("house1", "house2", "house3").stream()
                .map(n -> m("Thumb", r.db.image(n + ".png"), "Original", r.db.image(n + ".png"))).collect(Collectors.toList())));
        s.on("GET /images/linev2|GET /images/linev2/en", r -> ok(List.of("Light", "Socket", "Air conditioner", "Heater").stream()
                .map(n -> m("Original", "http://" + r.db.image("line_" + n.replace(' ', '_').toLowerCase() + ".png"), "Desc", n))
                .collect(Collectors.toList())));
        s.on("PUT /houses/transfer", r -> {
            Map<String, Object> h = r.db.byId(r.db.ownHouses(r.uid()), "HouseID", r.s("HouseID"));
            Map<String, Object> to = r.db.userByName(r.s("UserName"));
            if (h == null || to == null) {
                return fail(h == null ? "Is not administrator" : "user does not exist");
            }
            h.put("UserID", to.get("UserID"));
            r.user().remove("CurrentHouseID");
            return ok();
        });
        s.on("PUT /houses/user", r -> {
            // MemberSettingActivity sends the member's UserID as ShareID: all that member's shares in the house
            List<Map<String, Object>> shs = r.db.shares.stream().filter(x -> r.s("ShareID").equals(x.get("ShareID"))
                    || r.s("ShareID").equals(x.get("UserID")) && r.s("HouseID") != null
                    && r.s("HouseID").equals(r.db.byId(r.db.devices, "DeviceID", x.get("DeviceID")).get("HouseID"))).collect(Collectors.toList());
            if (shs.isEmpty()) {
                return fail("share does not exist");
            }
            shs.forEach(sh -> sh.put("Scene", "true".equalsIgnoreCase(r.s("IsScene")) || "1".equals(r.s("IsScene"))));
            return ok();
        });
        s.on("GET /houses/{}/users", r -> {
            Map<String, Map<String, Object>> members = new LinkedHashMap<>();
            for (Map<String, Object> sh : r.db.shares) {
                Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", sh.get("DeviceID"));
                Map<String, Object> u = r.db.byId(r.db.users, "UserID", sh.get("UserID"));
                if (u != null && r.v(0).equals(d.get("HouseID"))) {
                    members.putIfAbsent((String) u.get("UserID"), m("UserID", u.get("UserID"), "UserName", u.get("UserName"),
                            "NickName", u.get("NickName"), "Scene", sh.get("Scene"), "ShareID", sh.get("ShareID")));
                }
            }
            return ok(new ArrayList<>(members.values()));
        });
        s.on("PUT /devices/transfer/house", r -> {
            if (r.db.byId(r.db.ownHouses(r.uid()), "HouseID", r.s("HouseID")) == null) {
                return fail("Is not administrator");
            }
            for (String id : ids(r.s("DeviceIDs"))) {
                Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", id);
                if (d != null && r.db.isAdmin(d, r.uid())) {
                    d.put("HouseID", r.s("HouseID"));
                }
            }
            return ok();
        });
        s.on("PUT /devices/transfers", r -> {
            Map<String, Object> to = r.db.userByName(r.s("UserName"));
            Map<String, Object> h = to == null ? null : r.db.byId(r.db.ownHouses((String) to.get("UserID")), "HouseID", r.s("HouseID"));
            if (h == null) {
                return fail("house does not exist");
            }
            List<String> ids = ids(r.s("DeviceIDs"));
            if (r.db.shares.stream().anyMatch(x -> ids.contains(x.get("DeviceID")))) {
                return fail("DeviceState:Share");
            }
            for (String id : ids) {
                Map<String, Object> d = r.db.byId(r.db.devices, "DeviceID", id);
                if (d != null && r.db.isAdmin(d, r.uid())) {
                    d.put("HouseID", h.get("HouseID"));
                }
            }
            return ok();
        });
        s.on("GET /devices/city/house/tree/pc", r -> {
            Map<Object, Map<String, Object>> cities = new LinkedHashMap<>();
            for (Map<String, Object> h : r.db.ownHouses(r.uid())) {
                Map<String, Object> c = cities.computeIfAbsent(h.get("City"), k -> m("CityID", String.valueOf(k),
                        "CityName", h.get("Address"), "Children", new ArrayList<>(), "Houses", new ArrayList<>()));
                List<Map<String, Object>> devs = new ArrayList<>();
                for (Map<String, Object> d : r.db.devicesIn((String) h.get("HouseID"), r.uid())) {
                    devs.add(m("DeviceID", d.get("DeviceID"), "Name", d.get("Name"), "Lines", Store.lines(d).stream()
                            .map(l -> m("ID", l.get("ID"), "LineID", l.get("LineID"), "Name", l.get("Name"))).collect(Collectors.toList())));
                }
                UserApi.list(c, "Houses").add(m("HouseID", h.get("HouseID"), "HouseName", h.get("Name"), "Devices", devs));
            }
            return ok(new ArrayList<>(cities.values()));
        });
    }

    static List<String> ids(String csv) {
        List<String> l = new ArrayList<>();
        for (String x : String.valueOf(csv).replaceAll("[\\[\\]\"]", "").split(",")) {
            if (!x.trim().isEmpty()) {
                l.add(x.trim());
            }
        }
        return l;
    }

    private static void put(CloudServer.Req r, Map<String, Object> h) {
        for (String k : HOUSE_KEYS) {
            if (r.p.containsKey(k)) {
                h.put(k, r.p.get(k));
            }
        }
    }

    private static Map<String, Object> view(CloudServer.Req r, Map<String, Object> h) {
        Map<String, Object> v = new LinkedHashMap<>(h);
        v.put("IsDefault", h == r.db.currentHouse(r.user()));
        return v;
    }

    private static List<Map<String, Object>> houseList(CloudServer.Req r, List<Map<String, Object>> hs) {
        return hs.stream().map(h -> view(r, h)).collect(Collectors.toList());
    }

    static void deleteHouse(Store db, Map<String, Object> h) {
        Object id = h.get("HouseID");
        db.devices.stream().filter(d -> id.equals(d.get("HouseID"))).forEach(db::unbind);
        db.schedules.removeIf(x -> id.equals(x.get("HouseID")));
        db.scenes.removeIf(x -> id.equals(x.get("HouseID")));
        db.users.forEach(u -> u.remove("CurrentHouseID", id));
        db.houses.remove(h);
    }

    /** The home page summary of one house (HouseDao.DataBean) for the current user. */
    static Map<String, Object> index(CloudServer.Req r, Map<String, Object> h) {
        String uid = r.uid();
        List<Map<String, Object>> houses = r.db.visibleHouses(uid).stream().map(x -> m("HouseID", x.get("HouseID"),
                "Name", x.get("Name"), "Thumbnail", x.get("Thumbnail"), "UserID", x.get("UserID"))).collect(Collectors.toList());
        if (h == null) {
            return m("GatewayNumber", 0, "DeviceNumber", 0, "DeviceList", new ArrayList<>(), "HouseList", houses,
                    "AlarmList", new ArrayList<>());
        }
        List<Map<String, Object>> devs = r.db.devicesIn((String) h.get("HouseID"), uid);
        List<Object> ids = devs.stream().map(d -> d.get("DeviceID")).collect(Collectors.toList());
        String today = LocalDate.now().toString();
        double energy = r.db.records.stream().filter(x -> today.equals(x.get("Day")) && ids.contains(x.get("DeviceID")))
                .mapToDouble(x -> (Double) x.get("Energy")).sum();
        double power = devs.stream().flatMap(d -> Store.lines(d).stream()).mapToDouble(l -> (Double) l.get("Power")).sum();
        List<Map<String, Object>> alarms = MessageApi.visible(r, "alarm").stream()
                .filter(x -> h.get("HouseID").equals(x.get("HouseID"))).collect(Collectors.toList());
        String p = h.get("Price") == null ? "" : String.valueOf(h.get("Price"));
        double price = p.isEmpty() ? 0 : Double.parseDouble(p);
        return m("HouseID", h.get("HouseID"), "Administrator", uid.equals(h.get("UserID")), "GatewayNumber", devs.size(),
                "DeviceNumber", devs.stream().mapToInt(d -> Store.lines(d).size()).sum(), "Energy", Store.r2(energy),
                "Power", Store.r2(power), "Fee", Store.r2(energy * price),
                "AlarmMessage", alarms.stream().filter(x -> Integer.valueOf(0).equals(x.get("Read"))).count(),
                "Message", MessageApi.visible(r, null).stream().anyMatch(x -> Integer.valueOf(0).equals(x.get("Read"))),
                "DeviceList", devs.stream().map(d -> m("DeviceID", d.get("DeviceID"), "Name", d.get("Name"))).collect(Collectors.toList()),
                "HouseList", houses, "AlarmList", alarms.subList(0, Math.min(3, alarms.size())));
    }
}
