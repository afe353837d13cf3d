// Stand-in for the Baidu search SDK: a point-to-address query.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** The stand-in answers with the point itself, so the search radius does not matter. */
    public ReverseGeoCodeOption radius(int radiusMeters) {
        return this;
    }
}
