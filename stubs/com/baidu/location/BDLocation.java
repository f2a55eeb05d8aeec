// Stand-in for the Baidu Location SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. While started, it delivers the position that the
// system property `location` gives (standin.location.Places), with that place's address when asked.
package com.baidu.location;

import standin.location.Places;

/** One location fix; locType 61 (GPS) and 161 (network) are successful fixes. */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private int locType;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String cityCode;

    /** A GPS fix at that point, with the address parts of the place there (none when null). */
    BDLocation(double latitude, double longitude, Places.Place place) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Every fix here is a GPS fix with a fixed 10 m radius, whereas the SDK reports each fix's
        // own source and accuracy.
        radius = 10f;
        locType = 61;
        if (place != null) {
            country = "中国";
            province = place.province;
            city = place.city;
            district = place.district;
            street = place.street;
            streetNumber = place.streetNumber;
            cityCode = String.valueOf(place.cityCode);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getCityCode() {
        return cityCode;
    }
}
