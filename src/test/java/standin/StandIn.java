package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
    /**
     * This is the seed user. The password is kept plain here; login() sends its MD5.
     */
    public static final String USER = "13800000000";
    public static final String PASSWORD = "123456";

    private static CloudServer cloud;
    private static String broker;
    /** Each screen alive (created, not destroyed) with its state: 0 created or stopped, 1 started, 2 resumed. */
    private static final Map<Activity, Integer> ALIVE = new LinkedHashMap<>();
    /**
     * Robolectric gives each test a new Application, so watch() registers again only when the
     * application is a different object.
     */
    private static Application watched;

    private StandIn() {
    }

    /** Tracks the screens the app opens from now on, so closeAll() can destroy them. */
    private static void watch() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == watched) {
            return;
        }
        watched = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { ALIVE.put(a, 0); }
            @Override public void onActivityStarted(Activity a) { ALIVE.put(a, 1); }
            @Override public void onActivityResumed(Activity a) { ALIVE.put(a, 2); }
            @Override public void onActivityPaused(Activity a) { ALIVE.put(a, 1); }
            @Override public void onActivityStopped(Activity a) { ALIVE.put(a, 0); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { ALIVE.remove(a); }
        });
    }

    /**
     * Closes (finishes, pauses, stops and destroys) every screen still alive, the newest first, as the back key
     * would, then lets the requests their closing sent answer. Use it in {@code @After}. fresh() and login() call
     * it first: screens an earlier test left open are closed as far as its torn-down window state allows.
     */
    public static synchronized void closeAll() {
        // The keys are copied first, because the lifecycle callbacks remove entries while the loop
        // closes screens.
        List<Activity> open = new ArrayList<>(ALIVE.keySet());
        // A put on an existing key keeps its place in a LinkedHashMap, so the order is creation
        // order and this walks from newest to oldest.
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity a = open.get(i);
            try {
                // -1, for a screen that left the map in the meantime, means it is only finished.
                close(a, ALIVE.getOrDefault(a, -1));
            } catch (RuntimeException e) {
                // Failures of screens that belong to an earlier test's application are swallowed.
                // Failures of the current application's screens are thrown.
                if (a.getApplication() == RuntimeEnvironment.getApplication()) {
                    throw e;
                }
            }
        }
        ALIVE.clear();
        if (!open.isEmpty()) {
            // This gives 300 ms of looper time for the requests the closing screens sent to get
            // their answers.
            long end = System.currentTimeMillis() + 300;
            await(() -> System.currentTimeMillis() > end);
        }
    }

    /** A controller of the screen as it stands (of() would attach it again). */
    private static ActivityController<?> controller(Activity a) {
        // The private constructor wraps the screen as it stands. Intent is null, since nothing is
        // launched.
        return ReflectionHelpers.callConstructor(ActivityController.class,
                ClassParameter.from(Activity.class, a), ClassParameter.from(Intent.class, null));
    }

    /** Pauses a resumed screen, as a device does before it builds the screen opened from it. */
    public static void pause(Activity a) {
        controller(a).pause();
    }

    /** Resumes a paused screen, as a device does when the screen opened from it has finished. */
    public static void resume(Activity a) {
        controller(a).resume();
    }

    private static void close(Activity a, int state) {
        ActivityController<?> c = controller(a);
        // Each state steps down in order: 2 pauses, stops and destroys; 1 stops and destroys; 0
        // only destroys.
        a.finish();
        if (state == 2) {
            c.pause();
        }
        if (state >= 1) {
            c.stop();
        }
        if (state >= 0) {
            c.destroy();
        }
    }

    /** Starts the stand-in cloud and broker if not running and points the app's requests and MQTT at them. */
    public static synchronized CloudServer up() throws IOException {
        if (broker == null) {
            // Port 0 takes a free port.
            broker = StandInBroker.start(0);
        }
        if (cloud == null) {
            cloud = CloudServer.start(0);
        }
        // The properties are set on every call, so a test that pointed cloud.url elsewhere gets it
        // back.
        System.setProperty("cloud.url", cloud.url());
        System.setProperty("mqtt.url", broker);
        watch();
        return cloud;
    }

    /** Starts a fresh stand-in cloud (the seed only) and broker, so each test starts from the same state. */
    public static synchronized CloudServer fresh() throws IOException {
        // Screens are closed before the servers stop, so the requests their closing sends still
        // reach the old cloud.
        closeAll();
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
        return login(USER, PASSWORD);
    }

    /** The same for another user of the seed. */
    public static synchronized SharedPreferences login(String user, String password) throws IOException {
        fresh();
        JsonObject body = new JsonObject();
        body.addProperty("UserName", user);
        body.addProperty("Password", Md5Utils.md5Encode(password));
        // Throws when the answer has no Data holding UserID and Token.
        JsonObject data = call("PUT", "/api/v2/users/login", body.toString()).getAsJsonObject("Data");
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("bralevik", Context.MODE_PRIVATE);
        sp.edit().putString("UserName", user).putString("Password", password)
                .putString("userID", data.get("UserID").getAsString()).putString("Token", data.get("Token").getAsString())
                .putInt("loginType", 1).commit();
        return sp;
    }

    /** One request to the stand-in cloud, as a test reads back its state; the answer's JSON. */
    public static JsonObject call(String method, String path, String json) throws IOException {
        // A null json sends no body; OkHttp refuses a body on GET.
        RequestBody body = json == null ? null : RequestBody.create(MediaType.parse("application/json"), json);
        // up() starts the servers if needed, and the URL is taken from the cloud that is running.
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
        // The limit is measured in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Each round moves the looper clock 20 ms and sleeps 20 ms of real time, for the
            // network and broker threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored. The wait goes on until the condition holds or
                // the limit passes.
                Thread.currentThread().interrupt();
            }
        }
        // Runs what the looper has due once the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
