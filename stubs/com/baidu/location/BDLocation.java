// Stand-in for the Baidu location SDK (a location service, not rebuilt): one position fix;
// Double.MIN_VALUE in both coordinates means no fix.
package com.baidu.location;

/**
 * Holds coordinates only, without the accuracy or address the SDK's fix carries.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
