// Stand-in for the Baidu Map SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. It keeps what it is given and draws no map.
package com.baidu.mapapi.map;

import android.view.View;

/** Makes BitmapDescriptors. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
