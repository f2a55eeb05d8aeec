package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.cloud.CloudServer;
import standin.mqtt.StandInBroker;
import utils.formatUtils.Md5Utils;

/** Test harness: the stand-in cloud and broker, the app pointed at them, the seed user logged in. */
public final class StandIn {
    public static final String USER = "13800000000";
    public static final String PASSWORD = "123456";

    private static CloudServer cloud;
    private static String broker;

    private StandIn() {
    }

    /** Starts the stand-in cloud and broker if not running and points the app's requests and MQTT at them. */
    public static synchronized CloudServer up() throws IOException {
        if (broker == null) {
            broker = StandInBroker.start(0);
        }
        if (cloud == null) {
            cloud = CloudServer.start(0);
        }
        System.setProperty("cloud.url", cloud.url());
        System.setProperty("mqtt.url", broker);
        return cloud;
    }

    /** Starts a fresh stand-in cloud (the seed only) and broker, so each test starts from the same state. */
    public static synchronized CloudServer fresh() throws IOException {
        if (cloud != null) {
            cloud.stop();
            cloud = null;
        }
        if (broker != null) {
            StandInBroker.stop();
            broker = null;
        }
        return up();
    }

    /**
     * Starts a fresh stand-in cloud (the seed only, so each test starts from the same state), logs the seed
     * user in through it and leaves the preferences as the login screen does.
     */
    public static synchronized SharedPreferences login() throws IOException {
        fresh();
        JsonObject body = new JsonObject();
        body.addProperty("UserName", USER);
        body.addProperty("Password", Md5Utils.md5Encode(PASSWORD));
        JsonObject data = call("PUT", "/api/v2/users/login", body.toString()).getAsJsonObject("Data");
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("bralevik", Context.MODE_PRIVATE);
        sp.edit().putString("UserName", USER).putString("Password", PASSWORD)
                .putString("userID", data.get("UserID").getAsString()).putString("Token", data.get("Token").getAsString())
                .putInt("loginType", 1).commit();
        return sp;
    }

    /** One request to the stand-in cloud, as a test reads back its state; the answer's JSON. */
    public static JsonObject call(String method, String path, String json) throws IOException {
        RequestBody body = json == null ? null : RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().url(up().url() + path).method(method, body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /**
     * Runs the main looper until the condition holds, as the app's requests answer on it; its clock
     * moves on with the time waited, so delayed posts run as they would on a device.
     */
    public static void await(BooleanSupplier condition) {
        await(condition, 10_000);
    }

    /** The same, with a time limit of its own in milliseconds. */
    public static void await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
