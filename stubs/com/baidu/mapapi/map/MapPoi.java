// Stand-in for the Baidu Map SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. It keeps what it is given and draws no map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A point of interest the user tapped. */
public class MapPoi {
    private LatLng position;

    /**
     * Always null here, as nothing sets it; the SDK gives the tapped point.
     */
    public LatLng getPosition() {
        return position;
    }
}
