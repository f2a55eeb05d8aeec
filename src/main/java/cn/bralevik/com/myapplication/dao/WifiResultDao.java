/*
 * Wraps a single GetWifi flag, a primitive boolean that reads false until setGetWifi is called.
 */
package cn.bralevik.com.myapplication.dao;

public class WifiResultDao {

    private boolean GetWifi;

    public boolean isGetWifi() {
        return GetWifi;
    }

    public void setGetWifi(boolean GetWifi) {
        this.GetWifi = GetWifi;
    }


}
