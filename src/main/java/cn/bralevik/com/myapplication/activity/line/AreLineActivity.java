/*
 * Shows the live arc-fault state of one controller line and lets the user mute, reset or self-test
 * it. Line details arrive through the launching Intent, the child layout is inflated 100 ms later,
 * and then the presenter is polled for fresh line data every six seconds by a background thread
 * that posts back to the UI thread. Mute, reset and test orders go through the presenter, whose
 * success callbacks queue delayed Handler messages that show a confirmation. For the self-test,
 * that delayed message is a failure timeout, which an MQTT reply on the device_reply topic can
 * cancel first. The same Handler is also passed to MqttUtils and drives reconnection and
 * subscription.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.bean.MqttMessageData;
import cn.bralevik.com.myapplication.custome.otheruse.ShadowDrawable;
import cn.bralevik.com.myapplication.dao.AreTestMqttDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.LineDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet.LineAreOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.linep.LineArePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.linev.LineAreMvpView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.MqttUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;

public class AreLineActivity extends BaseActivity implements View.OnClickListener, LineAreMvpView {
    private LinearLayout llAreLineRoot;
    private ImageView ivAreLineBack, ivAreLineIcon;
    private TextView tvAreLineName, tvAreLineCurrent, tvAreLineStatus, tvStartAreTest, tvAreLineMute, tvAreLineReset;
    private LineArePresenter presenter;
    private boolean isOnScreen;
    /**
     * Volatile because the polling thread reads it to decide when to exit its loop.
     */
    private volatile boolean isDestory;
    private Gson gson;
    /**
     * Volatile gate shared by the polling thread and the reconnect branch of the Handler: false
     * between onPause and onResume, and after onDestroy.
     */
    private volatile boolean flag;
    private String currentLineIocn, controllerID;
    private boolean isDeviceOnline, isAdmin;
    private Handler handler;
    private ControlDao.DataBean.LinesBean linesBean;
    private String deviceID, arcAlarm, lineID, lineName, lineNo, lineIcon, model;
    private double current;
    private LinearLayout linearTrunkBar;
    /**
     * Order words passed unchanged to presenter.sendOrder to select mute, reset or self-test.
     */
    private String noice = "noice", reset = "reset", test = "test";
    private SharedPreferences sp;
    /**
     * Last segment of the MQTT topic productKey/deviceName/device_reply on which self-test replies
     * arrive.
     */
    private String productKey, deviceName, deviceSecret, areResponse = "device_reply";
    private MyThread myThread;
    private MyRunable myRunable;
    private MqttConnectOptions options;
    private MqttUtils mqttUtils;
    private MqttClient mqttClient;
    private IosAlertDialog dialog;
    /**
     * Handler codes for the delayed results of presenter orders, kept apart from codes 0 to 3
     * handled in the same switch.
     */
    private static final int SEND_MUTE_SUCCESS = 10, SEND_MUTE_FAILED = 11, RESET_SEND_SUCCESS = 12, ON_TEST_FAILED = 13;
    private String userID;

    @Override
    protected void initView() {
        llAreLineRoot = findViewById(R.id.ll_are_line_root);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        ivAreLineBack = findViewById(R.id.iv_are_line_back);
        presenter = new LineArePresenter(this, new LineAreOnRequestListener());
        isOnScreen = true;
        isDestory = false;
        gson = new Gson();
        flag = true;
        initHandler();
        currentLineIocn = "xianlu";
        Intent intent = getIntent();
        linesBean = (ControlDao.DataBean.LinesBean) intent.getSerializableExtra("controlDao");
        deviceID = intent.getExtras().getString("DeviceID");
        isAdmin = intent.getExtras().getBoolean("isAdmin");
        isDeviceOnline = intent.getExtras().getBoolean("isDeviceOnline", false);
        controllerID = intent.getExtras().getString("controllerID", "");
        // A Tag extra of 1 means each line field came as its own extra; any other value reads them
        // from the serialized LinesBean. A missing LineNo extra here becomes the string "-1".
        if (1 == intent.getIntExtra("Tag", -1)) {
            lineNo = String.valueOf(intent.getIntExtra("LineNo", -1));
            model = intent.getStringExtra("Model");
            lineIcon = intent.getStringExtra("lineIcon");
            lineName = intent.getStringExtra("lineName");
            arcAlarm = intent.getStringExtra("arcAlarm");
            current = intent.getDoubleExtra("current", 0.00d);
            lineID = intent.getStringExtra("LineID");
        } else {
            lineNo = "" + linesBean.getLineNo();
            model = linesBean.getModel();
            lineIcon = "" + linesBean.getLineIcon();
            lineName = linesBean.getName();
            arcAlarm = linesBean.getArcAlarm();
            current = linesBean.getCurrent();
            lineID = linesBean.getLineID();
        }
        // Missing MQTT credentials default to empty strings, which makes startMqtt do nothing.
        sp = Utils.getSp2();
        productKey = sp.getString("productKey", "");
        deviceName = sp.getString("deviceName", "");
        deviceSecret = sp.getString("deviceSecret", "");
        mqttUtils = new MqttUtils();
        userID = Utils.getUserID(sp);


        // The child layout is inflated after a 100 ms delay. initData, and with it the first data
        // request and the click listeners, only runs from initChildView, so no response arrives
        // before the views exist.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initChildView();
            }
        }, 100);
    }

    private void initHandler() {
        // Built on the thread running onCreate, so all cases below run on the main thread and may
        // touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // When a client exists, the network is up, it is disconnected and the screen
                    // is active, a reconnect is tried after 4 s. When no client exists yet, the
                    // whole startMqtt setup is retried after 3 s.
                    case 0:
                        if (mqttClient != null) {
                            if (NetStateUtils.getNetState(AreLineActivity.this)) {
                                if (!mqttClient.isConnected()) {
                                    if (flag) {
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mqttUtils.connect(mqttClient, options, handler);
                                            }
                                        }, 4000);
                                    }
                                }
                            }
                        } else {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startMqtt();
                                }
                            }, 3000);
                        }
                        // fall through to handle a possible incoming message
                    case 1:
                        // obj is expected to be an MqttMessageData; the cast would throw for any
                        // other type.
                        if (msg.obj != null) {
                            MqttMessageData obj = (MqttMessageData) msg.obj;
                            String mqttMessage = obj.getMqttMessage();
                            if (obj.getTopicName().contains(areResponse)) {//故障电弧自检
                                // A reply that is empty or not JSON is ignored, so the pending
                                // ON_TEST_FAILED timeout reports the failure.
                                AreTestMqttDao areTestMqttDao = null;
                                try {
                                    areTestMqttDao = gson.fromJson(mqttMessage, AreTestMqttDao.class);
                                } catch (JsonParseException e) {
                                    e.printStackTrace();
                                }
                                // Success needs both data equal to 1 and content equal to "true".
                                // Any other reply is ignored, so the 20 s timeout still fires.
                                if (areTestMqttDao != null && areTestMqttDao.getData() == 1) {
                                    if ("true".equals(areTestMqttDao.getContent())) {
                                        DialogUtil.dismissDialog();
                                        // Drops the queued timeout so the failure dialog does not
                                        // follow the success toast.
                                        handler.removeMessages(ON_TEST_FAILED);
                                        showMessage(R.string.自检成功);
                                    }
                                }

                            }
                        }
                        break;
                    // Subscribes once the MQTT layer reports a connection, if a client exists.
                    case 2:
                        if (mqttClient != null) {
                            subscribe();
                        }
                        break;
                    case 3:
                        // Requeues code 0 after 3 s, which runs the reconnect logic again.
                        Message message = new Message();
                        message.what = 0;
                        sendMessageDelayed(message, 3 * 1000);
                        break;
                    // Arrives 1 s after a mute order succeeded. Removing pending messages with the
                    // same code collapses repeat taps: two taps within a second queue two
                    // messages, and handling the first drops the second, so one toast shows.
                    case SEND_MUTE_SUCCESS:
                        hideLoading();
                        handler.removeMessages(SEND_MUTE_SUCCESS);
                        showMessage(R.string.已消音);
                        break;

                    case RESET_SEND_SUCCESS:
                        hideLoading();
                        handler.removeMessages(RESET_SEND_SUCCESS);
                        showMessage(R.string.已复位);
                        break;

                    // Reached only if no successful MQTT reply removed this message within 20 s of
                    // the test order.
                    case ON_TEST_FAILED:
                        hideLoading();
                        handler.removeMessages(ON_TEST_FAILED);
                        showLeakageTestFailedDialog();
                        break;
                }

            }


        };
    }

    /**
     * The dialog instance is reused across failures. Retry re-sends the test order through
     * sendMute, and Cancel clears the field so the next failure gets a fresh instance.
     */
    private void showLeakageTestFailedDialog() {
        if (dialog == null) {
            dialog = IosAlertDialog.getInstance(this);
        }
        dialog
                .setTitle(getResources().getString(R.string.prompt))
                .setMsg(getResources().getString(R.string.故障电弧自检失败))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMute();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = null;
                    }
                })
                .show();


    }

    private void initChildView() {
        // Inflates into the root container, so the findViewById calls below resolve to the newly
        // added children.
        View.inflate(this, R.layout.line_are_data, llAreLineRoot);
        ivAreLineIcon = findViewById(R.id.iv_are_line_icon);
        tvAreLineName = findViewById(R.id.tv_are_line_name);
        tvAreLineCurrent = findViewById(R.id.tv_are_line_current);
        tvAreLineStatus = findViewById(R.id.tv_are_line_status);
        tvStartAreTest = findViewById(R.id.tv_start_are_test);
        tvAreLineMute = findViewById(R.id.tv_are_line_mute);
        tvAreLineReset = findViewById(R.id.tv_are_line_reset);
        // With no icon, the bundled drawable is shown; otherwise the icon value is handed to
        // GlideUtils to load.
        if (lineIcon == null || TextUtils.isEmpty(lineIcon)) {
            ivAreLineIcon.setImageResource(R.drawable.xianlu);
            currentLineIocn = "xianlu";
        } else {
            currentLineIocn = "" + lineIcon;
            GlideUtils.LoadLineImage(AreLineActivity.this, currentLineIocn, ivAreLineIcon);
        }
        ShadowDrawable.setShadowDrawable(tvStartAreTest, 2, getResources().getColor(R.color.test), 0, getResources().getColor(R.color.shadow_color), Utils.dp2px(8), 0, 0);
        tvAreLineName.setText(lineName);
        tvAreLineCurrent.setText(Utils.getDf(0).format(current) + " A");
        // Offline status takes priority over the alarm flag. When online, an arcAlarm of exactly
        // "1" shows the red alarm state and every other value shows the normal state.
        if (isDeviceOnline) {
            if ("1".equals(arcAlarm)) {
                tvAreLineStatus.setTextColor(getResources().getColor(R.color.actionsheet_red));
                tvAreLineStatus.setText(getResources().getString(R.string.报警));
            } else {
                tvAreLineStatus.setTextColor(getResources().getColor(R.color.colorTitleBar));
                tvAreLineStatus.setText(getResources().getString(R.string.正常));
            }
        } else {
            tvAreLineStatus.setText(getResources().getString(R.string.离线));
        }
        initData();
    }

    /**
     * Creates the Runnable used by the polling thread, fetches line data once at once, wires the
     * clicks, then starts MQTT.
     */
    @Override
    protected void initData() {
        if (myRunable == null) {
            myRunable = new MyRunable();
        }
        connectNet();
        ivAreLineBack.setOnClickListener(this);
        tvStartAreTest.setOnClickListener(this);
        tvAreLineMute.setOnClickListener(this);
        tvAreLineReset.setOnClickListener(this);
        startMqtt();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_are_line);
        initView();
    }

    /**
     * Runs only when all three credentials are non-empty. The client is created once and kept. A
     * disconnected client gets fresh connect options and is handed to MqttUtils with the Handler;
     * a connected one just re-subscribes.
     */
    private void startMqtt() {
        if (!TextUtils.isEmpty(productKey) && !TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceSecret)) {
            if (mqttClient == null) {
                mqttClient = mqttUtils.getMqttClient(userID, productKey, deviceName, deviceSecret);
                options = mqttUtils.getMqttConnectOptions(userID, productKey, deviceName, deviceSecret);
            }
            if (mqttClient != null) {
                if (!mqttClient.isConnected()) {
                    options = mqttUtils.getMqttConnectOptions(userID, productKey, deviceName, deviceSecret);
                    mqttUtils.startMqtt(mqttClient, options, handler);
                } else {
                    subscribe();
                }
            }
        }
    }

    private void subscribe() {
        try {
            // QoS 1 subscription. A failure is only logged, and the screen then never receives
            // self-test replies.
            mqttClient.subscribe(productKey + "/" + deviceName + "/" + areResponse, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Mute and reset depend on isDeviceOnline, which comes only from the Intent and is never
        // refreshed by polled data.
        switch (v.getId()) {
            case R.id.iv_are_line_back:
                finish();
                break;
            case R.id.tv_are_line_mute:
                if (isDeviceOnline) {
                    presenter.sendOrder(controllerID, lineNo, noice);
                } else {
                    showMessage(R.string.设备离线);
                }
                break;

            case R.id.tv_are_line_reset:
                if (isDeviceOnline) {
                    presenter.sendOrder(controllerID, lineNo, reset);
                } else {
                    showMessage(R.string.设备离线);
                }
                break;
            case R.id.tv_start_are_test:
                sendMute();
                break;
        }
    }

    /**
     * Sends the self-test order, not a mute. It is used by the test button and by the failure
     * dialog's retry.
     */
    private void sendMute() {
        if (isDeviceOnline) {
            presenter.sendOrder(controllerID, lineNo, test);
        } else {
            showMessage(R.string.设备离线);
        }
    }

    /**
     * Reconnects MQTT, which onPause disconnected, and re-enables polling. The polling thread is
     * created only once, 160 ms after the first resume. Its first request comes about 6 s later,
     * so at about 6.16 s, then every 6 s.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        startMqtt();
        flag = true;
        isOnScreen = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myThread == null) {
                    myThread = new MyThread();
                    myThread.start();
                }
            }
        }, 160);
    }

    /**
     * Stops polling and reconnect attempts and disconnects MQTT while the screen is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        flag = false;
        unSubscribe();
        isOnScreen = true;
    }

    /**
     * Unsubscribes and clears every pending Handler message and callback, including queued result
     * messages and reconnect retries.
     */
    private void relaseMqtt() {
        unSubscribe();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void unSubscribe() {
        if (mqttClient != null) {
            if (mqttClient.isConnected()) {
                // Paho's MqttClient calls block, so unsubscribe and disconnect run on a separate
                // thread. The client is re-checked because the field can change meanwhile.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/" + areResponse);
                            }
                            if (mqttClient != null) {
                                mqttClient.disconnect();
                            }
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void showLoading() {
        DialogUtil.showDialog(this, "");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int tips) {
        ToastUtils.showToast(AreLineActivity.this, getResources().getString(tips));
    }

    /**
     * Responses without data are ignored. The icon, current and alarm state are refreshed from the
     * response, while the name stays as received at launch.
     */
    @Override
    public void OnDataSuccess(LineDao lineDao) {
        if (lineDao.getData() == null) return;
        LineDao.DataBean data = lineDao.getData();
        if (data.getLineIcon() == null || TextUtils.isEmpty("" + data.getLineIcon())) {
            ivAreLineIcon.setImageResource(R.drawable.xianlu);
            currentLineIocn = "xianlu";
        } else {
            currentLineIocn = "" + data.getLineIcon();
            GlideUtils.LoadLineImage(AreLineActivity.this, currentLineIocn, ivAreLineIcon);
        }
        tvAreLineName.setText(lineName);
        current = data.getCurrent();
        arcAlarm = data.getArcAlarm();
        tvAreLineCurrent.setText(Utils.getDf(0).format(current) + " A");
        if (isDeviceOnline) {
            if ("1".equals(arcAlarm)) {
                tvAreLineStatus.setTextColor(getResources().getColor(R.color.actionsheet_red));
                tvAreLineStatus.setText(getResources().getString(R.string.报警));
            } else {
                tvAreLineStatus.setTextColor(getResources().getColor(R.color.colorTitleBar));
                tvAreLineStatus.setText(getResources().getString(R.string.正常));
            }
        } else {
            tvAreLineStatus.setText(getResources().getString(R.string.离线));
        }
    }

    @Override
    public void OnResetSendSuccess() {
        // The reset confirmation appears 9 s after the order was sent, whatever the device
        // reports.
        Message message = Message.obtain();
        message.what = RESET_SEND_SUCCESS;
        handler.sendMessageDelayed(message, 9 * 1000);
    }

    @Override
    public void OnTestSendSuccess() {
        // Starts the 20 s self-test timeout, which an MQTT success reply cancels.
        Message message = Message.obtain();
        message.what = ON_TEST_FAILED;
        handler.sendMessageDelayed(message, 20 * 1000);
    }

    @Override
    public void OnMuteSendSuccess() {
        Message message = Message.obtain();
        message.what = SEND_MUTE_SUCCESS;
        handler.sendMessageDelayed(message, 1 * 1000);
    }

    @Override
    protected void onDestroy() {
        // isDestory ends the polling loop at its next check, and flag stops further polls and
        // reconnects.
        super.onDestroy();
        if (dialog != null) {
            IosAlertDialog.removeDialog(dialog);
        }
        isDestory = true;
        flag = false;
        if (myThread != null) {
            myThread = null;
        }
        if (myRunable != null) {
            myRunable = null;
        }
    }

    /**
     * Loops until isDestory. While flag is true, it sleeps 6 s and then posts the poll to the UI
     * thread. Exceptions, including interrupts, are ignored and the loop continues.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            while (true) {
                if (isDestory) {
                    return;
                } else {
                    if (flag) {
                        try {
                            Thread.sleep(6000);
                            runOnUiThread(myRunable);
                        } catch (Exception e) {

                        }
                    }
                }
            }

        }
    }

    class MyRunable implements Runnable {
        @Override
        public void run() {
            // Requests fresh line data, which comes back through OnDataSuccess.
            connectNet();
        }
    }


    private void connectNet() {
        // Asks the presenter for the data of this line on this device.
        presenter.getLineAreData(deviceID, lineID);
    }
}
