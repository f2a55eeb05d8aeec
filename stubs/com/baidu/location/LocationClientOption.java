// Stand-in for the Baidu Location SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. While started, it delivers the position that the
// system property `location` gives (standin.location.Places), with that place's address when asked.
package com.baidu.location;

/** How the client locates: interval, GPS, coordinate type, address and direction wanted. */
public class LocationClientOption {
    boolean isNeedAddress;
    int scanSpan;
    private boolean openGps;
    private String coorType;
    private boolean ignoreKillProcess = true;
    private boolean needDeviceDirect;
    private LocationMode locationMode;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setScanSpan(int millis) {
        scanSpan = millis;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }
}
