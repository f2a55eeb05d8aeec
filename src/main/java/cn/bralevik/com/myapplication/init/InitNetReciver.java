package cn.bralevik.com.myapplication.init;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;

import cn.bralevik.com.myapplication.receiver.NetState;

/**
 * Holds one receiver at a time in static fields, so registering again replaces the reference and
 * unRegister can only remove the latest one.
 */
public class InitNetReciver {

    private static NetState receiver;
    private static IntentFilter filter;

    public static void registerReciver(Activity mActivity, View view) {
        receiver = new NetState(view);
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(receiver, filter);
    }

    /**
     * Same as registerReciver but hands the handler to NetState as well.
     */
    public static void reGisterReceiver(Activity mActivity, View view, Handler handler) {
        receiver = new NetState(view, handler);
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(receiver, filter);
    }

    /**
     * Safe to call twice: the null check skips unregisterReceiver, which would throw on a receiver
     * already removed.
     */
    public static void unRegister(Activity mActivity) {
        if (receiver != null) {
            mActivity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
