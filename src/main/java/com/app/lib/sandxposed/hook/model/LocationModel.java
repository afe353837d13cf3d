/*
 * A plain location record holding coordinates and optional address parts, turned to and from JSON
 * by fastjson through its public fields and no-argument constructor. The third constructor copies
 * a reverse-geocode result.
 */
package com.app.lib.sandxposed.hook.model;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * A fake location: the point and its address parts.
 */
public class LocationModel {
    public double latitude;
    public double longitude;
    public String address;
    public String province;
    public String city;
    public String town;
    public String district;
    public String street;
    public String streetNumber;

    public LocationModel() {
    }

    public LocationModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationModel(ReverseGeoCodeResult result) {
        this(result.getLocation().latitude, result.getLocation().longitude);
        address = result.getAddress();
        ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
        // When the result has no address detail, the parts stay null while the coordinates and the
        // address are still set.
        if (detail != null) {
            province = detail.province;
            city = detail.city;
            town = detail.town;
            district = detail.district;
            street = detail.street;
            streetNumber = detail.streetNumber;
        }
    }
}
