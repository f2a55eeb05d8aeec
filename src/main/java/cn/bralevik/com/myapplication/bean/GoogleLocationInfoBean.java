/*
 * Plain data holder for one geocoded place: latitude and longitude as doubles plus country,
 * locality and one address line as strings, each stored exactly as set.
 */
package cn.bralevik.com.myapplication.bean;

/**
 * A place found by the geocoder for the Google map.
 */
public class GoogleLocationInfoBean {

    /**
     * Latitude and longitude default to 0.0 until set, so an unset bean reads as a real coordinate
     * rather than as missing.
     */
    private double Latitude;
    private double Longitude;
    private String CountryName;
    private String Locality;
    private String AddressLine;

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    public String getLocality() {
        return Locality;
    }

    public void setLocality(String Locality) {
        this.Locality = Locality;
    }

    public String getAddressLine() {
        return AddressLine;
    }

    public void setAddressLine(String AddressLine) {
        this.AddressLine = AddressLine;
    }
}
