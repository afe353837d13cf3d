// Stand-in for the Baidu location SDK: how the client locates (GPS or not, report interval).
package com.baidu.location;

/**
 * Only the GPS switch and the interval exist here; the SDK's other settings are absent.
 */
public class LocationClientOption {
    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Report interval in ms; below 1000 the client reports once. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
