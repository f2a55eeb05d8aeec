/*
 * Request body for a house, filled through setters only; location and price are Strings, while
 * City is an int.
 */
package cn.bralevik.com.myapplication.object;

/**
 * Request body for adding or editing a house.
 */
public class AddHomeRequestDao {

    private String Name;
    private String Address;
    /**
     * An int, so it stays 0 when never set.
     */
    private int City;
    private String DetailedAddress;
    private String Image1;
    private String Thumbnail;
    private String Price;
    /**
     * Coordinates are Strings here, unlike the doubles of LocationInfo, so a caller must convert
     * them before setting.
     */
    private String Longitude;
    private String Latitude;

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setCity(int City) {
        this.City = City;
    }

    public void setDetailedAddress(String DetailedAddress) {
        this.DetailedAddress = DetailedAddress;
    }

    public void setImage1(String Image1) {
        this.Image1 = Image1;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }
}
