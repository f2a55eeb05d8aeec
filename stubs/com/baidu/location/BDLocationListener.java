// Stand-in for the Baidu Location SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. While started, it delivers the position that the
// system property `location` gives (standin.location.Places), with that place's address when asked.
package com.baidu.location;

/** Receives location fixes. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
