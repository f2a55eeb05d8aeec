/*
 * Sends Wi-Fi credentials as a signed JSON line to a socket server, forcing the traffic over a
 * Wi-Fi network even when another network is the default. All work runs on a new thread, and the
 * result goes back through OnSocketCallback on that same thread. The method picks the first
 * network with Wi-Fi transport and makes its socket from that network's SocketFactory, then
 * connects with a 3 s timeout. It builds and signs a WifiDao from the given ssid, key and current
 * timestamp, writes the Gson JSON with CRLF and closes the socket.
 */
package cn.bralevik.com.myapplication.test;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import cn.bralevik.com.myapplication.dao.WifiDao;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import utils.formatUtils.Md5Utils;

public class SocketUtils {

    /**
     * Both methods are invoked on the worker thread of sendWifiData, so any UI work in them has to
     * be posted to the main thread.
     */
    public interface OnSocketCallback {
        void onSuccess(String message);
        void onFailure(String message);
    }

    public static void sendWifiData(Context context, String socketIp, int port,
                                    String ssid, String key, OnSocketCallback callback) {
        new Thread(() -> {
            try {
                // 查找可用的 Wi-Fi 网络
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                Network[] networks = cm.getAllNetworks();
                Network wifiNetwork = null;
                // Takes the first network in getAllNetworks order that has Wi-Fi transport. A
                // network whose capabilities come back null is skipped.
                for (Network network : networks) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        wifiNetwork = network;
                        break;
                    }
                }

                if (wifiNetwork == null) {
                    callback.onFailure("❌ 未找到可用的 Wi-Fi 网络");
                    return;
                }

                // 用指定网络创建 socket
                Socket socket = wifiNetwork.getSocketFactory().createSocket();
                socket.connect(new InetSocketAddress(socketIp, port), 3000); // 3秒超时
                if (!socket.isConnected()) {
                    callback.onFailure("❌ Socket未连接成功");
                    return;
                }

                long timeStamp = System.currentTimeMillis() / 1000;
                // The receiver must rebuild this exact string, with SSID, Key, TimeStamp and then
                // the sign key, to check the MD5 sign.
                String sign = "SSID=" + ssid + "&Key=" + key + "&TimeStamp=" + timeStamp + "&key=YOUR_SIGN_KEY";

                WifiDao wifiDao = new WifiDao();
                wifiDao.setTimeStamp(String.valueOf(timeStamp));
                wifiDao.setSSID(ssid);
                wifiDao.setKey(key);
                wifiDao.setSign(Md5Utils.md5EncodeSocket(sign));

                String json = new Gson().toJson(wifiDao);
                OutputStream os = socket.getOutputStream();
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                // The CRLF delimits the record so the server can read it as one line.
                bw.write(json + "\r\n");
                bw.flush();

                socket.close();
                callback.onSuccess("✅ 发送成功：" + json);
            } catch (IOException e) {
                e.printStackTrace();

                // Covers a connect timeout or refusal and write errors alike. A null exception
                // message shows up as the text "null".
                callback.onFailure("❌ 连接失败：" + e.getMessage());
            }
        }).start();
    }
}
