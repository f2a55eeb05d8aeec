/*
 * Bean wrapping a single boolean flag, read through isIsWifi and written through setIsWifi, which
 * is false until it is set.
 */
package cn.bralevik.com.myapplication.object;

/**
 * Function:断开wifi的实体bean
 */
public class UpdateWifiLineDao {
    private boolean IsWifi;

    public boolean isIsWifi() {
        return IsWifi;
    }

    public void setIsWifi(boolean isWifi) {
        IsWifi = isWifi;
    }
}
