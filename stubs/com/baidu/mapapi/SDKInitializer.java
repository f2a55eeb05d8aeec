// Stand-in for the Baidu Map SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. It keeps what it is given and draws no map.
package com.baidu.mapapi;

import android.content.Context;

/** SDK set-up: the privacy consent, the start and the coordinate system. */
public class SDKInitializer {
    private static boolean agreePrivacy;
    private static boolean initialized;
    private static CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
