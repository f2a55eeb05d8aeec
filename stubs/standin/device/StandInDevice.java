// Stand-in for the breaker's Wi-Fi setup socket (192.168.1.251:3333 on its hotspot): a loopback listener
// that reads the app's WifiDao line, answers a WifiResultDao line and, when the Wi-Fi data checks out,
// goes online in the stand-in cloud.
package standin.device;

import cn.bralevik.com.myapplication.dao.WifiDao;
import cn.bralevik.com.myapplication.dao.WifiResultDao;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import standin.cloud.CloudServer;
import utils.formatUtils.Md5Utils;

public class StandInDevice {
    private static ServerSocket server;

    /** Listens on 127.0.0.1 (port 0 = a free one) as the breaker with this SN; returns the port. */
    public static synchronized int start(int port, String sn) {
        try {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerSocket listening = server;
        Thread thread = new Thread(() -> {
            while (!listening.isClosed()) {
                try (Socket socket = listening.accept()) {
                    answer(socket, sn);
                } catch (IOException e) {
                    // closed by stop(), or the app hung up before the answer
                }
            }
        }, "standin-device");
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    /** One exchange: the WifiDao line in, {"GetWifi":true|false} out; the sign is checked as the app makes it. */
    private static void answer(Socket socket, String sn) throws IOException {
        String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (line == null) {
            return;
        }
        Gson gson = new Gson();
        WifiDao wifi = gson.fromJson(line, WifiDao.class);
        String sign = "SSID=" + wifi.getSSID() + "&Key=" + wifi.getKey() + "&TimeStamp=" + wifi.getTimeStamp() + "&key=YOUR_SIGN_KEY";
        WifiResultDao result = new WifiResultDao();
        result.setGetWifi(wifi.getSSID() != null && !wifi.getSSID().isEmpty() && Md5Utils.md5EncodeSocket(sign).equals(wifi.getSign()));
        Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        out.write(gson.toJson(result) + "\r\n");
        out.flush();
        if (result.isGetWifi()) {
            CloudServer.markOnline(sn);
        }
    }
}
