/*
 * Holds a controller ID and three interval values: power, energy and temperature. Every field is a
 * String that is stored and returned unchanged, with no format or range check.
 */
package cn.bralevik.com.myapplication.dao;

public class FrequencyPutDao {

    /**
     * Starts with a lowercase c, unlike ControllerID in HtcxTcqSetDao and Htxc4gTcqSetDao. A
     * mapper that binds by field name would therefore use a different key here.
     */
    private String controllerID;
    private String PowerInterval;
    private String EnergyInterval;
    private String TempInterval;

    public String getControllerID() {
        return controllerID;
    }

    public void setControllerID(String controllerID) {
        this.controllerID = controllerID;
    }

    public String getPowerInterval() {
        return PowerInterval;
    }

    public void setPowerInterval(String PowerInterval) {
        this.PowerInterval = PowerInterval;
    }

    public String getEnergyInterval() {
        return EnergyInterval;
    }

    public void setEnergyInterval(String EnergyInterval) {
        this.EnergyInterval = EnergyInterval;
    }

    public String getTempInterval() {
        return TempInterval;
    }

    public void setTempInterval(String TempInterval) {
        this.TempInterval = TempInterval;
    }
}
