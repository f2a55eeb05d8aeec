/*
 * Mutable holder for one search hit: address, detail text and coordinates as doubles, each with a
 * getter and a setter.
 */
package cn.bralevik.com.myapplication.object;

/**
 * A place found by a map search.
 */
public class LocationInfo {

    private String address;
    private String detail;
    /**
     * Primitive doubles, so an unset coordinate reads as 0.0 rather than null.
     */
    private double latitude;
    // sic, as its callers spell it
    private double longtitu;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * The accessors keep the field's spelling; a rename must change every caller too.
     */
    public double getLongtitu() {
        return longtitu;
    }

    public void setLongtitu(double longtitu) {
        this.longtitu = longtitu;
    }
}
