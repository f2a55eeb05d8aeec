// Stand-in for the JPush Android SDK, which needs its push service and native libraries, not
// available here: only the members this app calls; written from its callers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Push set-up. No push arrives here; the registration id is made once and kept. */
public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Nothing to connect to here. */
    public static void init(Context context) {
    }

    /**
     * Made locally and at random here, whereas the SDK gets the id from JPush registration.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
