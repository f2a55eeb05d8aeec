/*
 * Reports whether the device has a connected active network, treating a missing
 * ConnectivityManager or no active network as not connected; ensureNetState returns that same
 * result.
 */
package utils.formatUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetStateUtils {

    /**
     * true when a network is connected.
     */
    public static boolean getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager short-circuits to null info, so the method returns false instead of
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same check as getNetState.
     */
    public static boolean ensureNetState(Context context) {
        return getNetState(context);
    }
}
