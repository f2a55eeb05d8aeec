/*
 * Reads the phone's Wi-Fi MAC address from the wlan0 network interface and formats its bytes as
 * colon-separated uppercase hex. When that interface, its address, or the lookup fails, it falls
 * back to WifiManager's connection info.
 */
package utils.formatUtils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 手机 Wi-Fi MAC 地址
 */
public class MacAdressUtils {

    /**
     * "AA:BB:CC:DD:EE:FF" from the wlan0 interface, else what WifiManager reports.
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // A colon is placed before every byte except the first, and %02X pads each
                    // byte, so 0x0A becomes "0A".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns null when the context yields no WifiManager.
        return wifiManager == null ? null : wifiManager.getConnectionInfo().getMacAddress();
    }
}
