// Stand-in for the Baidu Location SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. It keeps options, listeners and its started
// state; no location is ever delivered.
package com.baidu.location;

/** Receives location fixes. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
