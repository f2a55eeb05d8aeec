// Stand-in for the Baidu Map search SDK, which needs native libraries and Baidu's servers, not
// available here: only the members this app calls; written from its callers. Every search answers,
// on the main thread, with a result that found nothing.
package com.baidu.mapapi.search.geocode;

/** Answer to an address-to-point search. */
public class GeoCodeResult {
}
