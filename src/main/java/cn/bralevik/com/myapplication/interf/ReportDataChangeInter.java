/*
 * Single callback, updateData, which receives a bluetoothAddress string.
 */
package cn.bralevik.com.myapplication.interf;

public interface ReportDataChangeInter {
    void updateData(String bluetoothAddress);
}
