// Stand-in for the Baidu Map SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. It keeps what it is given and draws no map.
package com.baidu.mapapi.map;

/** What BaiduMap.addOverlay takes. */
public abstract class OverlayOptions {
}
