/*
 * Builds a Paho MQTT client and its connect options for a device, connects on a background thread,
 * and passes connection and message events to an Android Handler as Message codes. A caller first
 * gets a client from one of the two factory methods, then options from getMqttConnectOptions, then
 * calls startMqtt, which connects if needed and installs the callback. The cached client, the
 * cached options and the timestamp taken at construction are shared across these calls, so the
 * timestamp in the client ID matches the one in the signed password string. The Handler receives 1
 * for an arrived message, 2 for a successful connect, and 3 for a failed connect or a lost
 * connection.
 */
package utils.formatUtils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.bralevik.com.myapplication.bean.MqttMessageData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttUtils {
    /**
     * Captured once per instance; the client ID suffix and the signed password string both embed
     * it, so they match only while the same instance builds both.
     */
    private long time = System.currentTimeMillis();
    /**
     * Set by whichever factory method runs first; later calls to either method return it unchanged
     * and ignore their arguments.
     */
    private MqttClient client;
    private MqttMessageData mqttMessageData;
    private MqttConnectOptions options;
    private static final String STREET_LIGHT_BROKER_URL = "tcp://203.0.113.10:1884";
    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    //生成MQTTclient
    public MqttClient getMqttClient(String clientID, String productKey, String deviceName, String deviceSecret) {
        // Appended after a '|' to the caller's ID; e.g. ID "dev" and time 1000 give
        // "dev|securemode=2,signmethod=hmacsha1,timestamp=1000|".
        String clientId = "securemode=2,signmethod=hmacsha1,timestamp=" + time + "|";
        if (client == null) {
            try {
                mqttMessageData = new MqttMessageData();
                // The mqtt.url system property, when set, overrides the broker address built from
                // productKey.
                String BROKER_URL = System.getProperty("mqtt.url", "ssl://" + productKey + ".iot-as-mqtt.cn-shanghai.aliyuncs.com:1883");
                clientID += "|" + clientId;
                client = new MqttClient(BROKER_URL, clientID, new MemoryPersistence());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return client;
    }

    //生成MQTTclient
    public MqttClient getMqttClientByStreetLight(String clientID, String productKey, String deviceName, String deviceSecret) {
        String clientId = "securemode=2,signmethod=hmacsha1,timestamp=" + time + "|";
        if (client == null) {
            try {
                mqttMessageData = new MqttMessageData();
                clientID += "|" + clientId;
                // Same as getMqttClient, except the default broker is the fixed constant instead
                // of an address derived from productKey.
                client = new MqttClient(System.getProperty("mqtt.url", STREET_LIGHT_BROKER_URL), clientID, new MemoryPersistence());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return client;
    }

    //生成MQTT配置
    public MqttConnectOptions getMqttConnectOptions(String clientID, String productKey, String deviceName, String deviceSecret) {
        // Options are created once and each call overwrites their fields, so all callers share the
        // values set last.
        if (options == null) {
            options = new MqttConnectOptions();
        }
        options.setCleanSession(true);
        // For deviceName "d1" and productKey "pk" the user name is "d1&pk".
        String userName = deviceName + "&" + productKey;
        options.setUserName(userName);
        // Signs the clientID argument as passed, not the suffixed ID given to the client; e.g.
        // "clientIddevdeviceNamed1productKeypktimestamp1000".
        String orientation = "clientId" + clientID + "deviceName" + deviceName + "productKey" + productKey + "timestamp" + time;
        String passWord = null;
        try {
            passWord = HMACSHA1Utils.getHMACSHA1(orientation, deviceSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (passWord != null) {
            options.setPassword(passWord.toUpperCase().toCharArray());
        } else {
            // If signing fails, the connect still goes ahead with an empty password.
            options.setPassword("".toCharArray());
        }
        // Paho reads both values in seconds: stop trying to connect after 5 s, and ping every 60
        // s.
        options.setConnectionTimeout(5);
        options.setKeepAliveInterval(60);
        return options;
    }


    //----------------------MQTT连接-----------------------
    public void connect(final MqttClient mc, final MqttConnectOptions option, final Handler handler) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("lymain", "connect");
                    // Blocks this pool thread until the broker answers or the timeout passes; any
                    // failure goes to the catch and is reported as code 3.
                    mc.connect(option);
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        });

    }

    public void startMqtt(MqttClient mc, MqttConnectOptions option, final Handler handler) {
        if (mc == null) {
            return;
        }
        // connect only queues the attempt, so the callback below can be installed while the
        // connect is still running.
        if (!mc.isConnected()) {
            connect(mc, option, handler);
        }
        if (mc != null) {
            mc.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    Log.i("rrrrrrrrrrrrrrrrrr", "连接丢失");
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }

                @Override
                public void messageArrived(String topicName, MqttMessage message) throws Exception {
                    Message message1 = new Message();
                    message1.what = 1;
                    // A new data object is made for each message, so the one handed to the Handler
                    // is not changed by the next arrival.
                    mqttMessageData = new MqttMessageData();
                    mqttMessageData.setTopicName(topicName);
                    mqttMessageData.setMqttMessage(message.toString());
                    Log.e("messageArrived", topicName + "-" + message.toString());
                    message1.obj = mqttMessageData;
                    handler.sendMessage(message1);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
        }

    }

    //----------------------字符串转二进制-----------------------
    public static String StrToBinstr(String str) {
        // Appends each char's binary form with no padding or separator, so widths vary; "AB" gives
        // 1000001 then 1000010, i.e. "10000011000010", and an empty string gives "".
        char[] strChar = str.toCharArray();
        String result = "";
        for (int i = 0; i < strChar.length; i++) {
            result += Integer.toBinaryString(strChar[i]);
        }
        return result;
    }

}
