/*
 * Pairs a setting ID with an int value; the value is 0 if its setter is never called.
 */
package cn.bralevik.com.myapplication.object;

public class SettingRequestDao {

    private String SettingID;
    private int Value;

    public String getSettingID() {
        return SettingID;
    }

    public void setSettingID(String SettingID) {
        this.SettingID = SettingID;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int Value) {
        this.Value = Value;
    }
}
