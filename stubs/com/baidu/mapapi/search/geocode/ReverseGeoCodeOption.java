// Stand-in for the Baidu Map search SDK, which needs native libraries and Baidu's servers, not
// available here: only the members this app calls; written from its callers. Every search answers on
// the main thread; a point-to-address search finds the places of standin.location.Places, nothing else.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/** A point-to-address search. */
public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
