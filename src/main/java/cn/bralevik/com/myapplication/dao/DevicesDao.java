package cn.bralevik.com.myapplication.dao;

/**
 * A device's MAC address.
 */
public class DevicesDao {

    /**
     * The field name MAC is the JSON key. There is only a setter.
     */
    private String MAC;

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }
}
