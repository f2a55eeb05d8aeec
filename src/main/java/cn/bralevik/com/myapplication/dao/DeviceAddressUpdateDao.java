/*
 * Request body, filled through setters, carrying a device's region codes, address text and
 * coordinates.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Request body for changing a device's address.
 */
public class DeviceAddressUpdateDao {

    /**
     * Region parts are int codes and are sent as 0 when not set.
     */
    private int Province;
    private int City;
    private int Area;
    private String Address;
    private String DetailedAddress;
    /**
     * Coordinates are sent as strings, not numbers.
     */
    private String Longitude;
    private String Latitude;

    public void setProvince(int Province) {
        this.Province = Province;
    }

    public void setCity(int City) {
        this.City = City;
    }

    public void setArea(int Area) {
        this.Area = Area;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setDetailedAddress(String DetailedAddress) {
        this.DetailedAddress = DetailedAddress;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }
}
