/*
 * Pairs a record ID with an integer WorkStatus; WorkStatus reads 0 when never set, and neither
 * setter checks its input.
 */
package cn.bralevik.com.myapplication.dao;

public class UpdateWarningDao {

    private int WorkStatus;
    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getWorkStatus() {
        return WorkStatus;
    }

    public void setWorkStatus(int workStatus) {
        WorkStatus = workStatus;
    }
}
