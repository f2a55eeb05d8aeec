// Stand-in for the Baidu Location SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. While started, it delivers the position that the
// system property `location` gives (standin.location.Places), with that place's address when asked.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.location.Places;

/** Locates the device for its listeners between start and stop. */
public class LocationClient {
    private static boolean agreePrivacy;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Delivers one fix on the main thread, and again every scan span of 1 s or more while started. */
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            double[] p = Places.mocked();
            // With no position set, no listener is called at all, whereas the SDK calls back with
            // a failed locType.
            if (!started || p == null) {
                return;
            }
            boolean address = option != null && option.isNeedAddress;
            BDLocation location = new BDLocation(p[0], p[1], address ? Places.near(p[0], p[1]) : null);
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option != null && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }
}
