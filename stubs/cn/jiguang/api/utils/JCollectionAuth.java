// Stand-in for the JPush Android SDK, which needs its push service and native libraries, not
// available here: only the members this app calls; written from its callers.
package cn.jiguang.api.utils;

import android.content.Context;

/** Whether the user allowed the SDK to collect data. */
public class JCollectionAuth {
    private static boolean auth;

    /**
     * Only stored here, whereas in the SDK it gates data collection.
     */
    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
