// Stand-in for the Baidu Map SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. It keeps what it is given and draws no map.
package com.baidu.mapapi.map;

import android.view.View;

/** An image for the map: a drawable resource or a view. */
public class BitmapDescriptor {
    final int resId;
    final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }
}
