/*
 * Checks the phone's current Wi-Fi connection and, only when it matches the expected SSID, sends
 * one JSON record to a socket server. Connection details from WifiManager (SSID, local IP,
 * gateway, first DNS) are logged and shown in a toast before the SSID comparison. On a match, a
 * background thread connects with a 3 s timeout. It fills a WifiDao with a timestamp, SSID, key
 * and MD5 signature, serializes it with Gson, writes it as one CRLF-terminated line, closes the
 * socket and reports the outcome. On a mismatch the method returns without touching the network.
 */
package cn.bralevik.com.myapplication.test;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import cn.bralevik.com.myapplication.dao.WifiDao;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import utils.formatUtils.Md5Utils;
import utils.formatUtils.ToastUtils;

public class NetworkTestUtils {

    // 主调用入口
    public static void testSocketConnection(Context context, String socketIp, int port, String targetSsid) {
        // 获取Wi-Fi相关信息
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        String currentSsid = wifiInfo.getSSID();
        // getSSID wraps a UTF-8 SSID in double quotes, so "\"MyWifi\"" becomes MyWifi and can be
        // compared with a plain name.
        if (currentSsid != null) currentSsid = currentSsid.replace("\"", "");
        // formatIpAddress turns the packed int address into dotted-decimal text.
        String localIp = Formatter.formatIpAddress(wifiInfo.getIpAddress());
        String gateway = Formatter.formatIpAddress(dhcpInfo.gateway);
        String dns1 = Formatter.formatIpAddress(dhcpInfo.dns1);

        // 输出日志
        Log.i("NetTest", "当前SSID: " + currentSsid);
        Log.i("NetTest", "手机IP: " + localIp);
        Log.i("NetTest", "网关: " + gateway);
        Log.i("NetTest", "DNS1: " + dns1);

        // Toast 提示连接状态
        Toast.makeText(context, "当前SSID: " + currentSsid + "\nIP: " + localIp + "\n网关: " + gateway, Toast.LENGTH_LONG).show();

        // 判断是否连接到目标WiFi
        if (!targetSsid.equals(currentSsid)) {
            Toast.makeText(context, "当前未连接目标WiFi: " + targetSsid, Toast.LENGTH_LONG).show();
            return;
        }

        // 异步连接Socket
        new Thread(() -> {
            try {
                Socket socket = new Socket();
                // If nothing answers within 3000 ms, connect throws SocketTimeoutException, which
                // is an IOException and is caught below.
                socket.connect(new InetSocketAddress(socketIp, port), 3000); // 3秒超时
                OutputStream os = socket.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os);
                BufferedWriter bw = new BufferedWriter(osw);


                WifiDao wifiDao = new WifiDao();
                // Seconds since the epoch. The same value goes into both the signature string and
                // the TimeStamp field, so the receiver can rebuild the signature.
                long timeStamp = System.currentTimeMillis() / 1000;
                // Fields are concatenated in the fixed order SSID, Key, TimeStamp and then the
                // sign key. The MD5 of this string becomes the sign.
                String sign = "SSID=" + "YOUR_WIFI_SSID" + "&Key=" + "YOUR_WIFI_PASSWORD" + "&TimeStamp=" + timeStamp + "&key=YOUR_SIGN_KEY";
                wifiDao.setTimeStamp(String.valueOf(timeStamp));
                wifiDao.setSSID("YOUR_WIFI_SSID");
                wifiDao.setKey("YOUR_WIFI_PASSWORD");
                wifiDao.setSign(Md5Utils.md5EncodeSocket(sign));
                String t= new Gson().toJson(wifiDao) ;
                // The CRLF ends the record, letting the server read one JSON object per line.
                bw.write(t+ "\r\n");
                // Flushing before close pushes the buffered bytes onto the socket.
                bw.flush();
                socket.close();


                Log.i("NetTest", "Socket连接成功！");
                ToastUtils.show(context,"✅ Socket连接成功: " + socketIp + ":" + port);
            } catch (IOException e) {
                Log.e("NetTest", "连接失败: " + e.getMessage());
                ToastUtils.show(context,"❌ Socket连接失败: " + e.getMessage());
            }
        }).start();
    }

    private static void showToast(Context context, String message) {
        // Posting to the main looper lets the toast be shown from any thread.
        new Handler(context.getMainLooper()).post(() ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        );
    }
}
