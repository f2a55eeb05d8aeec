// Stand-in for the Baidu Map SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. It keeps what it is given and draws no map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A pop-up shown above a point, yOffset pixels up or down. */
public class InfoWindow {
    private final BitmapDescriptor bitmap;
    private final LatLng position;
    private final int yOffset;
    private final OnInfoWindowClickListener listener;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
