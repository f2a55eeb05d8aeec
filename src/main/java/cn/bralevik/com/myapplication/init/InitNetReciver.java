/*
 * Registers a NetState broadcast receiver for ConnectivityManager.CONNECTIVITY_ACTION on an
 * activity, and later unregisters it. The two register methods differ only in the NetState
 * constructor they call: one passes just the view, the other the view and a Handler. Each register
 * call records its receiver against the activity, so unRegister must be called on the same
 * activity that registered.
 */
package cn.bralevik.com.myapplication.init;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import cn.bralevik.com.myapplication.receiver.NetState;

/**
 * Keeps the latest receiver in static fields and tracks each activity's own receiver, so
 * unRegister removes the one that activity registered.
 */
public class InitNetReciver {

    private static NetState receiver;
    private static IntentFilter filter;
    /**
     * Weak keys let an activity that is no longer referenced drop out of the map even if
     * unRegister is never called for it.
     */
    private static final Map<Activity, NetState> receivers = new WeakHashMap<>();

    public static void registerReciver(Activity mActivity, View view) {
        receiver = new NetState(view);
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(receiver, filter);
        receivers.put(mActivity, receiver);
    }

    public static void reGisterReceiver(Activity mActivity, View view, Handler handler) {
        receiver = new NetState(view, handler);
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(receiver, filter);
        receivers.put(mActivity, receiver);
    }

    public static void unRegister(Activity mActivity) {
        // remove returns null when this activity never registered or was already unregistered, so
        // a repeated call does nothing instead of reaching unregisterReceiver.
        NetState registered = receivers.remove(mActivity);
        if (registered != null) {
            mActivity.unregisterReceiver(registered);
            // The static field is cleared only if it still holds this activity's receiver, because
            // a later registration from another activity may have replaced it.
            if (registered == receiver) {
                receiver = null;
            }
        }
    }
}
