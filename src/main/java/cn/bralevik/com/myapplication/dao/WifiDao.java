/*
 * Bundles four Strings: SSID, Key, TimeStamp and Sign. TimeStamp is held as text, not as a number,
 * and no accessor checks, trims or converts what it receives, so each value comes back exactly as
 * it was set.
 */
package cn.bralevik.com.myapplication.dao;

public class WifiDao {

    private String SSID;
    private String Key;
    private String TimeStamp;
    private String Sign;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }
}
