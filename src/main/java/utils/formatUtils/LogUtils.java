/*
 * Gates info logging under one fixed tag; the flag is static, so one enableLog call applies to
 * every caller.
 */
package utils.formatUtils;

import android.util.Log;

/**
 * 日志: prints only after enableLog(true).
 */
public class LogUtils {
    private static final String TAG = "bralevik";
    /**
     * Starts false, so nothing is logged until enabled.
     */
    private static boolean enabled;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }
}
