// Stand-in for the Baidu Map search SDK, which needs native libraries and Baidu's servers, not
// available here: only the members this app calls; written from its callers. Every search answers on
// the main thread; a point-to-address search finds the places of standin.location.Places, nothing else.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import standin.location.Places;

/** Geocoding searches; the answer goes to the listener set. */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener l = listener;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location == null ? null
                : Places.near(option.location.latitude, option.location.longitude));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}
