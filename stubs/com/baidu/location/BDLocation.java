// Stand-in for the Baidu Location SDK, which needs native libraries not available here: only the
// members this app calls; written from its callers. It keeps options, listeners and its started
// state; no location is ever delivered.
package com.baidu.location;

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
