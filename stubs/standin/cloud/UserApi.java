// Stand-in cloud: account endpoints (login, captcha, register and SMS codes, profile, settings, app version).
package standin.cloud;

import static standin.cloud.CloudServer.fail;
import static standin.cloud.CloudServer.m;
import static standin.cloud.CloudServer.ok;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

class UserApi {
    private static final Random RANDOM = new Random();

    static void register(CloudServer s) {
        s.on("GET /android/version", r -> m("$id", "1", "PackageID", "cn.bralevik.com.myapplication", "Name", "HomeApp",
                "Version", Store.APP_VERSION, "Desc", "Current release", "Path", "/files/HomeApp.apk",
                "Path2", s.url() + "/files/HomeApp.apk", "Length", ("stand-in package " + Store.APP_VERSION).length(), "Enabled", true));
        s.on("GET /common/captcha", r -> {
            String key = r.db.id("K");
            String text = String.valueOf(1000 + RANDOM.nextInt(9000));
            r.db.captchas.put(key, text);
            System.out.println("Captcha " + key + ": " + text); // what its picture shows, as the SMS codes are logged
            return ok(m("Image", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), "Key", key));
        });
        s.on("PUT /users/login", UserApi::login);
        s.on("POST /users/login", r -> {
            String want = r.db.captchas.remove(r.s("CaptchaKey"));
            Map<String, Object> a = want == null || !want.equals(r.s("Captcha")) ? fail("captcha incorrect") : login(r);
            if (!Integer.valueOf(1).equals(a.get("Code"))) {
                a.remove("Data"); // the captcha login reads Data as LoginDao's object: a refusal carries none
            }
            return a;
        });
        s.on("PUT /users/pushid", r -> {
            r.user().put("PushID", r.s("PushID"));
            return ok();
        });
        s.on("GET /users/{}//token", r -> {
            Map<String, Object> u = r.db.byId(r.db.users, "UserID", r.v(0));
            if (u == null || "".equals(u.get("Token"))) {
                return fail("token invalid");
            }
            Map<String, Object> a = ok();
            a.put("Token", u.get("Token"));
            return a;
        });
        s.on("GET /users/{}/name", r -> m("Code", 1, "Message", "success", "Data", String.valueOf(r.db.userByName(r.v(0)) != null)));
        s.on("POST /users", r -> {
            if (r.db.userByName(r.s("UserName")) != null) {
                return fail("username exists");
            }
            r.db.addUser(r.s("UserName"), r.s("Password"), r.s("UserName"));
            return ok();
        });
        s.on("GET /v3/users/{}/{}/Code", r -> {
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            r.db.smsCodes.put(r.v(0), code);
            System.out.println("SMS code for +" + r.v(1) + " " + r.v(0) + ": " + code);
            return ok();
        });
        s.on("GET /users/{}/{}/verification", r ->
                r.v(1).equals(r.db.smsCodes.get(r.v(0))) ? ok() : fail("verification code incorrect"));
        s.on("PUT /users/password|PUT /users/{}/password", r -> {
            Map<String, Object> u = r.db.userByName(r.s("UserName"));
            if (u == null && r.s("UserID") != null) {
                u = r.user();
            }
            if (u == null) {
                return fail("user does not exist");
            }
            u.put("Password", r.s("Password"));
            u.put("Token", "");
            return ok();
        });
        s.on("GET /users/", r -> {
            Map<String, Object> u = r.user();
            return ok(m("NickName", u.get("NickName"), "UserName", u.get("UserName"), "Profile", u.get("Profile"),
                    "Service", u.get("Service")));
        });
        s.on("PUT /users/name", r -> {
            if (r.db.userByName(r.s("UserName")) != null) {
                return fail("username exists");
            }
            r.user().put("UserName", r.s("UserName"));
            return ok();
        });
        s.on("PUT /users/nickname", r -> set(r, "NickName"));
        s.on("PUT /users/profile", r -> set(r, "Profile"));
        s.on("POST /images/profile|POST /images/{}/house", r -> {
            String name = r.db.id("up") + ".png";
            r.db.files.put(name, r.upload == null || r.upload.length == 0 ? CloudServer.png(name.hashCode()) : r.upload);
            return ok(m("fieldNameHere", "http://" + r.db.image(name)));
        });
        s.on("PUT /users/logout", r -> set(r, "Token", ""));
        s.on("PUT /users/cancel", r -> {
            Map<String, Object> u = r.user();
            String uid = (String) u.get("UserID");
            for (Map<String, Object> h : r.db.ownHouses(uid)) {
                HouseApi.deleteHouse(r.db, h);
            }
            r.db.shares.removeIf(x -> uid.equals(x.get("UserID")));
            r.db.users.remove(u);
            return ok();
        });
        s.on("GET /users/settings", r -> ok(r.user().get("Settings")));
        s.on("PUT /users/settings", r -> {
            Map<String, Object> st = r.db.byId(list(r.user(), "Settings"), "SettingID", r.s("SettingID"));
            if (st == null) {
                return fail("setting does not exist");
            }
            st.put("Value", r.i("Value", 0));
            return ok();
        });
        s.on("GET /users/status/setting", r -> ok(r.user().get("Prompts")));
        s.on("PUT /users/status/setting/update", r -> {
            Map<String, Object> p = r.db.byId(list(r.user(), "Prompts"), "ID", r.s("ID"));
            if (p == null) {
                return fail("setting does not exist");
            }
            p.put("Setting", r.i("Setting", 0));
            p.put("Status", r.i("Status", 1));
            return ok();
        });
        s.on("POST /advices", r -> {
            r.db.advices.add(m("UserID", r.uid(), "Content", r.s("Content"), "AddTime", Store.now()));
            return ok();
        });
    }

    /** PUT/POST users/login: the Code/Message pair the login screen tests, or UserID and a new Token. */
    private static Map<String, Object> login(CloudServer.Req r) {
        Map<String, Object> u = r.db.userByName(r.s("UserName"));
        if (u == null) {
            return fail("user does not exist");
        }
        if (!String.valueOf(u.get("Password")).equalsIgnoreCase(r.s("Password"))) {
            return fail("password incorrect");
        }
        u.put("Token", Store.md5(u.get("UserID") + ":" + System.nanoTime()));
        r.db.lastUserID = (String) u.get("UserID");
        return ok(m("UserID", u.get("UserID"), "Token", u.get("Token")));
    }

    private static Map<String, Object> set(CloudServer.Req r, String key) {
        return set(r, key, r.s(key));
    }

    private static Map<String, Object> set(CloudServer.Req r, String key, Object value) {
        r.user().put(key, value);
        return ok();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> e, String key) {
        return (List<Map<String, Object>>) e.get(key);
    }
}
