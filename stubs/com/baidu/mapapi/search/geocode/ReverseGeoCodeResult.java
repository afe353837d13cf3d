// Stand-in for the Baidu search SDK (a map service, not rebuilt): the answer to a point-to-address
// query. Without the service it knows only the queried point: its address is the point's coordinates,
// its address parts are empty and it has no points of interest.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }

    /**
     * The coordinates stand in for the address here, e.g. "39.904200, 116.407400", unlike the real
     * SDK, which returns the street address found for the point.
     */
    public String getAddress() {
        return String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude);
    }

    public AddressComponent getAddressDetail() {
        return new AddressComponent();
    }

    public List<PoiInfo> getPoiList() {
        return new ArrayList<>();
    }

    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String town = "";
        public String street = "";
        public String streetNumber = "";
    }
}
