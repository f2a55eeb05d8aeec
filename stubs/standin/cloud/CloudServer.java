// Stand-in for the app's cloud API (every host the code names is this one backend): a small HTTP
// server on loopback that routes by path under /api/v2 and /api/v3, keeps users, houses, devices,
// lines, timings, scenes, shares and messages in memory (Store) and answers as the dao/ beans read.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class CloudServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static volatile CloudServer current;

    final Store db;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    /** One endpoint: its answer (a map for Gson, or byte[] for a file) computed from the request. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        String method;
        String[] segs;
        int vars;
        Handler h;
    }

    private CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        db = new Store(this);
        UserApi.register(this);
        HouseApi.register(this);
        DeviceApi.register(this);
        TimingApi.register(this);
        SceneApi.register(this);
        ShareApi.register(this);
        MessageApi.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port). */
    public static CloudServer start(int port) throws IOException {
        CloudServer s = new CloudServer(port);
        s.http.start();
        current = s;
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    /** Marks the device with this SN (or ControllerID) online, as after its Wi-Fi was set; false if unknown. */
    public static boolean markOnline(String sn) {
        CloudServer s = current;
        if (s == null) {
            return false;
        }
        synchronized (s.db) {
            Map<String, Object> d = s.db.deviceBySn(sn);
            if (d == null) {
                return false;
            }
            if (!Boolean.TRUE.equals(d.get("Connect")) && d.get("HouseID") != null) {
                s.db.addMsg(m("Cat", "alarm", "HouseID", d.get("HouseID"), "DeviceID", d.get("DeviceID"), "Type", "ONLINE",
                        "Code", 1, "Content", d.get("Name") + " is online", "AlarmSeverity", "1", "Data", "1", "Way", 3, "Recovered", true));
            }
            d.put("Connect", true);
            s.db.publishState(d);
            return true;
        }
    }

    public static void main(String[] args) throws IOException {
        CloudServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in cloud at " + s.url());
    }

    /** Registers a handler for "METHOD /path" (relative to /api/v2; {} = any one segment; several joined by |). */
    void on(String spec, Handler h) {
        for (String one : spec.split("\\|")) {
            Route r = new Route();
            r.method = one.substring(0, one.indexOf(' '));
            r.segs = one.substring(one.indexOf(' ') + 1).split("/", -1);
            r.vars = (int) Arrays.stream(r.segs).filter("{}"::equals).count();
            r.h = h;
            routes.add(r);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Object answer;
        try {
            Req r = new Req(this, ex);
            answer = r.path == null ? staticFile(path) : dispatch(method, r);
        } catch (Throwable e) {
            e.printStackTrace();
            answer = fail(String.valueOf(e));
        }
        byte[] out;
        String type;
        int status = 200;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8"
                    : path.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
            System.out.println(method + " " + path + " -> file");
        } else if (answer == null) {
            out = "{\"Message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            type = "application/json";
            status = 404;
            System.out.println(method + " " + path + " -> 404");
        } else {
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
            Object code = answer instanceof Map ? ((Map<?, ?>) answer).get("Code") : null;
            System.out.println(method + " " + path + " -> Code " + code);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(String method, Req r) throws Exception {
        String[] segs = r.path.split("/", -1);
        Route best = null;
        for (Route rt : routes) {
            if (!rt.method.equals(method) || rt.segs.length != segs.length || (best != null && best.vars <= rt.vars)) {
                continue;
            }
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                ok = rt.segs[i].equals("{}") || rt.segs[i].equalsIgnoreCase(segs[i]);
            }
            if (ok) {
                best = rt;
            }
        }
        if (best == null) {
            return null;
        }
        for (int i = 0; i < segs.length; i++) {
            if (best.segs[i].equals("{}")) {
                r.v.add(segs[i]);
            }
        }
        synchronized (db) {
            return best.h.handle(r);
        }
    }

    private Object staticFile(String path) {
        synchronized (db) {
            if (path.startsWith("/images/")) {
                byte[] b = db.files.get(path.substring(8));
                return b != null ? b : png(path.hashCode());
            }
            if (path.equals("/files/report.wav")) {
                return wav();
            }
            if (path.equals("/files/HomeApp.apk")) {
                return ("stand-in package " + Store.APP_VERSION).getBytes(StandardCharsets.UTF_8);
            }
            if (path.equalsIgnoreCase("/Privacy/index.html")) {
                return "<html><body><h1>Privacy policy</h1><p>Stand-in page.</p></body></html>"
                        .getBytes(StandardCharsets.UTF_8);
            }
            return null;
        }
    }

    /** The run report's audio: one second of a 440 Hz tone, 8 kHz 8-bit mono PCM in a WAV file. */
    static byte[] wav() {
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        return b.array();
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, rgb & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bo);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bo.toByteArray();
    }

    // ---- answers ----

    static Map<String, Object> ok(Object data) {
        return m("$id", "1", "Code", 1, "Message", "success", "Data", data);
    }

    static Map<String, Object> ok() {
        return ok(true);
    }

    static Map<String, Object> fail(String msg) {
        return m("$id", "1", "Code", 0, "Message", msg, "Data", false);
    }

    /** Page of a list (first page index = base), answered with Message "No more data" on the last page. */
    static Map<String, Object> page(List<?> all, int page, int base, int size) {
        int from = Math.max(0, (page - base) * size);
        List<?> part = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        Map<String, Object> a = ok(new ArrayList<>(part));
        if (from + size >= all.size()) {
            a.put("Message", "No more data");
        }
        return a;
    }

    /** A map from key, value pairs (null values left out). */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                map.put((String) kv[i], kv[i + 1]);
            }
        }
        return map;
    }

    /** One request: path below /api/v2 (v3 paths as /v3/...), path variables, and its parameters. */
    static class Req {
        final Store db;
        final String path;
        final List<String> v = new ArrayList<>();
        final Map<String, Object> p = new LinkedHashMap<>();
        final String auth;
        byte[] upload;

        Req(CloudServer s, HttpExchange ex) throws IOException {
            db = s.db;
            String full = ex.getRequestURI().getPath();
            path = full.startsWith("/api/v2/") ? full.substring(7) : full.startsWith("/api/v3/") ? "/v3" + full.substring(7) : null;
            auth = ex.getRequestHeaders().getFirst("Authorization");
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.contains("multipart/")) {
                upload = filePart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (text.startsWith("{")) {
                Map<String, Object> json = GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
                json.forEach((k, val) -> p.put(k, norm(val)));
            } else if (!text.isEmpty()) {
                form(text);
            }
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String kv : q.split("&")) {
                int e = kv.indexOf('=');
                String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
                p.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
            }
        }

        /** The bytes of the first file part of a multipart body. */
        private static byte[] filePart(byte[] body, String boundary) {
            String s = new String(body, StandardCharsets.ISO_8859_1);
            int start = s.indexOf("\r\n\r\n", s.indexOf("filename=")) + 4;
            int end = s.indexOf("\r\n--" + boundary, start);
            return start < 4 || end < 0 ? new byte[0] : Arrays.copyOfRange(body, start, end);
        }

        /** Gson reads every JSON number as Double: keep whole numbers as Long. */
        static Object norm(Object o) {
            if (o instanceof Double && (Double) o == Math.rint((Double) o) && Math.abs((Double) o) < 1e15) {
                return ((Double) o).longValue();
            }
            if (o instanceof List) {
                List<Object> l = new ArrayList<>();
                ((List<?>) o).forEach(x -> l.add(norm(x)));
                return l;
            }
            if (o instanceof Map) {
                Map<String, Object> mm = new LinkedHashMap<>();
                ((Map<?, ?>) o).forEach((k, x) -> mm.put((String) k, norm(x)));
                return mm;
            }
            return o;
        }

        String v(int i) {
            return v.get(i);
        }

        String s(String k) {
            Object o = p.get(k);
            return o == null ? null : String.valueOf(o);
        }

        int i(String k, int def) {
            String s = s(k);
            try {
                return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The current user: the UserID in the signed header, the Basic user, a UserID parameter, else the last login. */
        Map<String, Object> user() {
            Map<String, Object> u = null;
            if (auth != null && !auth.isEmpty()) {
                try {
                    boolean basic = auth.startsWith("Basic ");
                    String dec = new String(Base64.getMimeDecoder().decode(basic ? auth.substring(6) : auth), StandardCharsets.UTF_8);
                    u = basic ? db.userByName(dec.substring(0, Math.max(0, dec.indexOf(':'))))
                            : db.byId(db.users, "UserID", String.valueOf(GSON.fromJson(dec, Map.class).get("UserID")));
                } catch (RuntimeException ignored) {
                    // not a header this server reads
                }
            }
            if (u == null && s("UserID") != null) {
                u = db.byId(db.users, "UserID", s("UserID"));
            }
            return u != null ? u : db.byId(db.users, "UserID", db.lastUserID);
        }

        String uid() {
            Map<String, Object> u = user();
            return u == null ? "" : (String) u.get("UserID");
        }
    }
}
