package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import base.BaseActivity;
import cn.bralevik.com.myapplication.adapter.ControlLineAdapter;
import cn.bralevik.com.myapplication.conn.ControlUodateMqttConn;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.MqttUtils;
import utils.myCallbcak.MyStringCallback;

public class ControlActivity extends BaseActivity implements View.OnClickListener, IXListViewListener {
    private PullToRefreshSwipeMenuListView rcvContorl;
    private Intent intent;
    private String deviceID;//设备ID
    private String controllerID;//控制器ID
    private String houseID;//家庭ID
    private String userID;//用户ID
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private ControlLineAdapter controlAdapter;
    private boolean deviceConn;//设备在线以及网关在线
    private boolean isAdmin;
    private boolean controlAuthority = true;//控制权限
    private boolean isSetWifi;

    private String boot_Version;
    private String currentVersion;
    private String productKey;
    private String DirectCurrentProductKey = "a1NWrOwdXKN";//直流产品key
    private String ScitechAlarm = "a1d7mqB2A5H";
    private String HtcxDetectorProductKey = "a19Ngg0XzYx";


    private String ControlPwd = "";
    private boolean isFirstenter;
    private Handler handler;

    private MqttUtils mqttUtils;
    private MqttClient mqttClient;
    private MqttConnectOptions options;
    private ArrayList<ControlDao.DataBean.LinesBean> controls;
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private Context mContext;
    private String deviceName;
    private String deviceSecret;
    private Gson gson;
    private String deviceLan;//设备类型


    /**
     * 设置adapter
     *
     * @param controls
     */
    private void setAdapter(final ArrayList<ControlDao.DataBean.LinesBean> controls) {
        // On refresh the existing adapter is reused and only its IDs, authority and product key
        // are updated before redrawing; ControlPwd, deviceConn, houseID and the list passed in are
        // taken only when the adapter is first built.
        if (controlAdapter != null) {
            controlAdapter.setControllerID(controllerID, deviceID);
            controlAdapter.setControlAuthority(controlAuthority);
            controlAdapter.setProductkey(productKey);
            controlAdapter.notifyDataSetChanged();
        } else {
            controlAdapter = new ControlLineAdapter(this, controls, ControlPwd, deviceConn, deviceID, controllerID, houseID, handler, sp, controlAuthority);
            controlAdapter.setProductkey(productKey);

            rcvContorl.setAdapter(controlAdapter);

            // The click listener is attached only once, together with the first adapter, and reads
            // the fields at click time, so later changes to productKey, deviceConn or isAdmin are
            // seen by later clicks.
            rcvContorl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 belongs to the pull-to-refresh header, so list rows start at 1
                    // and the data index is always position - 1; taps on the header are ignored
                    // here.
                    if (position < 1) {
                        return;
                    }
                    Intent intent;
                    // For the direct-current product key every line opens EditLineActivity,
                    // whatever its model, and no deviceLan extra is sent.
                    if (DirectCurrentProductKey.equals(productKey)) {
                        intent = new Intent(ControlActivity.this, EditLineActivity.class);
                    } else {
                        if (TextUtils.isEmpty(controls.get(position - 1).getModel())) {
                            intent = new Intent(ControlActivity.this, EditLineActivity.class);
                            intent.putExtra("deviceLan", deviceLan);
                        } else {
                            // Any model starting with "3P" that contains "_S" goes to the 3Ps
                            // screen first; plain "3P_H" and "4P_H" go to the 3Ph screen; every
                            // other "3P" model goes to the 3P screen. A "4P_H" model reaches the
                            // 3Ph check only when it does not start with "3P", so as written it
                            // never does.
                            if (controls.get(position - 1).getModel().startsWith("3P")) {
                                if (controls.get(position - 1).getModel().contains("_S")) {
                                    intent = new Intent(ControlActivity.this, Edit3PsLineActivity.class);
                                    intent.putExtra("deviceLan", deviceLan);
                                } else {
                                    if ("3P_H".equals(controls.get(position - 1).getModel()) || "4P_H".equals(controls.get(position - 1).getModel())) {
                                        intent = new Intent(ControlActivity.this, Edit3PhLineActivity.class);
                                        intent.putExtra("deviceLan", deviceLan);
                                    } else {
                                        intent = new Intent(ControlActivity.this, Edit3PLineActivity.class);
                                        intent.putExtra("deviceLan", deviceLan);
                                    }
                                }
                            } else if ("ARC_XY32".equals(controls.get(position - 1).getModel())) {
                                // The ARC_XY32 screen is the only model-specific screen that gets
                                // no deviceLan extra.
                                intent = new Intent(ControlActivity.this, AreLineActivity.class);
                            } else {
                                intent = new Intent(ControlActivity.this, EditLineActivity.class);
                                intent.putExtra("deviceLan", deviceLan);
                            }
                        }
                    }
                    intent.putExtra("controllerID", controllerID);
                    intent.putExtra("controlDao", (Serializable) controls.get(position - 1));
                    intent.putExtra("DeviceID", deviceID);

                    intent.putExtra("isDeviceOnline", deviceConn);
                    intent.putExtra("isAdmin", isAdmin);

                    intent.putExtra("productKey", productKey);
                    intent.putExtra("boot_Version", boot_Version);
                    intent.putExtra("currentVersion", currentVersion);
                    intent.putExtra("lineNo", controls.get(position - 1).getLineNo());
                    intent.putExtra("online", controls.get(position - 1).isOnline());

                    // Request code 2 is what onActivityResult sees when the line screen returns.
                    startActivityForResult(intent, 2);
                }
            });


        }
    }

    /**
     * 第一次进入提示用户是否设置WiFi
     *
     * @param deviceLan
     */
    private void isFirstToSetWifi(String deviceLan) {
        // The WiFi prompt applies only to devices whose type is exactly "WIFI" and only on the
        // first entry.
        if (!"WIFI".equals(deviceLan)) {
            return;
        }
        if (isFirstenter) {
            // A single line flagged as WiFi is enough to mark the device as already set up;
            // isSetWifi is never cleared here, so once true it stays true.
            for (int i = 0; i < controls.size(); i++) {
                if (controls.get(i).isIsWifi()) {
                    isSetWifi = true;
                }
            }
            if (!isSetWifi) {
                // Devices with the ScitechAlarm or HtcxDetector product key never get the WiFi
                // setup dialog. productKey must be non-null at this point.
                if (!productKey.equals(ScitechAlarm) && !productKey.equals(HtcxDetectorProductKey)) {
                    ControlUodateMqttConn.setWIfiDialog(this, editor, deviceID, userID, houseID, controls);
                }
            }
        }
    }

    /**
     * 开启MQTT
     */

    private void startMqtt() {
        // Without a product key and device name no topic or client ID can be built, so MQTT is
        // skipped entirely.
        if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(deviceName)) {
            return;
        }
        // The client is created once and reused; the street_lights channel uses its own client
        // factory, but connect options are built the same way for both channels.
        if (mqttClient == null) {
            if (getChannelName(mContext).equals("street_lights")) {
                mqttClient = mqttUtils.getMqttClientByStreetLight(userID, productKey, deviceName, deviceSecret);
                options = mqttUtils.getMqttConnectOptions(userID, productKey, deviceName, deviceSecret);
            } else {
                mqttClient = mqttUtils.getMqttClient(userID, productKey, deviceName, deviceSecret);
                options = mqttUtils.getMqttConnectOptions(userID, productKey, deviceName, deviceSecret);
            }

        }
        if (mqttClient != null) {

            // An already connected client only needs to subscribe again. Otherwise fresh connect
            // options are built and the connection is started with the handler, which is left to
            // handle the result.
            if (mqttClient.isConnected()) {
                try {
                    subscribeMqtt();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            } else {
                options = mqttUtils.getMqttConnectOptions(userID, productKey, deviceName, deviceSecret);
                mqttUtils.startMqtt(mqttClient, options, handler);
            }
        }
    }

    /**
     * 订阅设备上报的mqtt主题
     *
     * @throws MqttException
     */
    private void subscribeMqtt() throws MqttException {
        // Street_lights topics begin with a leading "/", while other channels use topics with no
        // leading slash. Subscribing runs on the pool so the blocking calls stay off the UI
        // thread.
        if (getChannelName(mContext).equals("street_lights")) {
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The direct-current product listens only to device_reply. All other
                        // products subscribe to power, status, power3 and arcStatus, all at QoS 1.
                        if (DirectCurrentProductKey.equals(productKey)) {
                            mqttClient.subscribe("/" + productKey + "/" + deviceName + "/user/device_reply", 1);
                        } else {
                            mqttClient.subscribe("/" + productKey + "/" + deviceName + "/power", 1);
                            mqttClient.subscribe("/" + productKey + "/" + deviceName + "/status", 1);
                            mqttClient.subscribe("/" + productKey + "/" + deviceName + "/power3", 1);
                            mqttClient.subscribe("/" + productKey + "/" + deviceName + "/arcStatus", 1);
                            Log.e("subscribe", "/" + productKey + "/" + deviceName + "订阅成功");
                        }

                    } catch (MqttException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (DirectCurrentProductKey.equals(productKey)) {
                            mqttClient.subscribe(productKey + "/" + deviceName + "/user/device_reply", 1);
                        } else {
                            mqttClient.subscribe(productKey + "/" + deviceName + "/power", 1);
                            mqttClient.subscribe(productKey + "/" + deviceName + "/status", 1);
                            mqttClient.subscribe(productKey + "/" + deviceName + "/power3", 1);
                            mqttClient.subscribe(productKey + "/" + deviceName + "/arcStatus", 1);
                        }

                    } catch (MqttException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }


    /**
     * HtcxDetector/allnet
     * 获取HtcxDetector全网络
     */
    private void getHtcxDetectorAllnet(final String controllerID) {
        Map<String, String> mapHead = new HashMap<>();
        // The authorization header is read from preferences on the calling thread, before the
        // request is handed to the pool.
        final String mAuthorization = HeaderUtils.getAuthorization(mapHead, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.smarthome.example/api/v2/detector/allnet?ControllerID="
                        + controllerID).addHeader("Authorization", mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        e.printStackTrace();
                        // Error handling is posted to the handler so the dialog work happens
                        // through the handler's looper rather than on the callback thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissDialog();
                                showPromptDialog(e.getMessage(), e);
                            }
                        });


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissDialog();
                        // The response is parsed without a null check; code 1 is the success value
                        // this method tests for.
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        if (commonDao.getCode() == 1) {
                            commonDao.getData().toString().equals("false");
                        }
                    }
                });
            }
        });

    }


}
