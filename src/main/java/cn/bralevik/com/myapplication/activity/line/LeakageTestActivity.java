/*
 * Shows and edits one line's automatic leakage-test schedule (an on/off switch, a day of the month
 * from 1 to 30, and an hour and minute), and runs a manual test whose result arrives over MQTT.
 * Settings are loaded and saved through LeakageTestPresenter, which reports back through the
 * LeakageTestMvpView callbacks near the end of the class. A single Handler is shared by the
 * presenter and MqttUtils and carries connection events, incoming MQTT messages and the timeout
 * code LEAKAGE_TEST_START. The MQTT link is started in initData, onResume and before each manual
 * test, and is dropped in onPause. The flag field decides whether a lost connection is retried
 * automatically.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.bean.MqttMessageData;
import cn.bralevik.com.myapplication.custome.otheruse.ShadowDrawable;
import cn.bralevik.com.myapplication.dao.LeakageSetDao;
import cn.bralevik.com.myapplication.dao.LeakageTestResultDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet.LeakageTestOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.linep.LeakageTestPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.linev.LeakageTestMvpView;
import cn.bralevik.com.myapplication.object.ExitLoginDao;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.MqttUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.NumberPickerUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 干路漏电检测
 */
public class LeakageTestActivity extends BaseActivity implements View.OnClickListener, NumberPicker.OnValueChangeListener, LeakageTestMvpView {
    /**
     * Message code for the manual-test timeout; mqttHandler removes pending messages with this
     * code once a result arrives, so the failure dialog only appears when no result came first.
     */
    private static final int LEAKAGE_TEST_START = 11;
    private Button btnAutoLeakageSwitch;
    /**
     * True while the screen is in the foreground (set in initView and onResume, cleared in onPause
     * and onDestroy); case 0 of the handler reconnects only while it is true.
     */
    private boolean flag;
    private int linNo;
    private TextView tvAutoLeakageTest;

    /**
     * Local state of the automatic-test switch, flipped before the presenter call and sent to it
     * as the string "true" or "false".
     */
    private boolean isEnable;
    private RelativeLayout rlAutoTestDate;
    private TextView tvAutoLeakageTestDate;
    private RelativeLayout rlAutoTestTime;
    private TextView tvAutoLeakageTestTime;
    private TextView tvStartLeakageTest;
    private TextView tvLastTimeTestDate;
    private ImageView ivLeakageTestLineBack;
    /**
     * Set only from the loaded settings in SetLeakageTest; until that arrives, save requests carry
     * null here.
     */
    private String detectionID;
    private String hour;
    private String minute;
    private LinearLayout linearTrunkBar;
    private ExitLoginDao leakageTestDao;
    private Gson gson;
    private TextView tvLeakageTestResult;
    private String result;
    private  View leakageView01;
    private SimpleDateFormat simpleDateFormat;


    private LinearLayout llLeakageTestResultRoot;
    private ImageView ivLeakageTestResultShow;
    private String preHour;
    private String preMinute;
    private boolean preIsEnable;
    /**
     * Day of the month for the automatic test, limited to 1 to 30 by the picker in
     * setLeakageTestDate; it stays 0 until settings load.
     */
    private int date;
    private int preDate;
    private ImageView ivAutoDateJinru;
    private ImageView ivAutoTimeJinru;
    private MqttUtils mqttUtils;
    private MqttConnectOptions options;
    private MqttClient mqttClient;
    private String productKey;
    private String deviceName;
    private String deviceSecret;
    /**
     * Passed to both the presenter and MqttUtils, so message codes 0 to 3 and LEAKAGE_TEST_START
     * all come through this one handler on the main thread.
     */
    private Handler handler;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String userID;
    private String deviceID;
    private String controllerID;
    private LeakageTestPresenter presenter;
    private String lineID;
    private IosAlertDialog dialog;
    /**
     * Only the value 1 lets sendToLeakageTest start a test; any other value shows the
     * leakage_test_info message instead.
     */
    private int lineState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leakage_test);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mqttUtils = new MqttUtils();
        // Used for both the last-test time from an MQTT result and the modify time from loaded
        // settings, for example "2024-01-05 09:30"-style output.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        flag = true;
        gson = new Gson();
        isEnable = false;
        tvAutoLeakageTest = findViewById(R.id.tv_auto_leakage_test);
        btnAutoLeakageSwitch = findViewById(R.id.btn_auto_leakage_switch);
        rlAutoTestDate = findViewById(R.id.rl_auto_test_date);
        ivAutoDateJinru = findViewById(R.id.iv_auto_date_jinru);
        tvAutoLeakageTestDate = findViewById(R.id.tv_auto_leakage_test_date);
        rlAutoTestTime = findViewById(R.id.rl_auto_test_time);
        ivAutoTimeJinru = findViewById(R.id.iv_auto_time_jinru);
        tvAutoLeakageTestTime = findViewById(R.id.tv_auto_leakage_test_time);
        tvStartLeakageTest = findViewById(R.id.tv_start_leakage_test);
        tvLastTimeTestDate = findViewById(R.id.tv_last_time_test_date);
        ivLeakageTestLineBack = findViewById(R.id.iv_leakage_test_line_back);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        tvLeakageTestResult = findViewById(R.id.tv_leakage_test_result);
        llLeakageTestResultRoot = findViewById(R.id.ll_leakage_test_result_root);
        ivLeakageTestResultShow = findViewById(R.id.iv_leakage_test_result_show);
        leakageView01 = findViewById(R.id.leakage_view01);
        Intent intent = getIntent();
        // The launching Intent must carry extras; missing keys fall back to empty strings, -1 for
        // LineNo and, further down, 1 for lineState.
        controllerID = intent.getExtras().getString("controllerID","");
        linNo = intent.getExtras().getInt("LineNo", -1);
        lineID = intent.getExtras().getString("lineID","");
        deviceID = intent.getExtras().getString("deviceID","");
        preHour = "";
        preMinute = "";
        hour = "";
        minute = "";
        sp = Utils.getSp(this);
        editor = sp.edit();
        ShadowDrawable.setShadowDrawable(tvStartLeakageTest, 2, getResources().getColor(R.color.bg_code), 0, getResources().getColor(R.color.shadow_color), Utils.dp2px(8.0F), 0, 0);
        // The MQTT credentials come from shared preferences; if any of the three is empty,
        // startMqtt returns without connecting.
        productKey = sp.getString("productKey", "");
        deviceName = sp.getString("deviceName", "");
        deviceSecret = sp.getString("deviceSecret", "");
        lineState =  getIntent().getExtras().getInt("lineState",1);
        userID = Utils.getUserID(sp);
        // Runs with isEnable still false, so the date and time rows start hidden until
        // SetLeakageTest applies the stored state.
        setSwitchEnable();
    }

    @Override
    protected void initData() {
        //干路漏电测试
        tvStartLeakageTest.setOnClickListener(this);
        //返回键
        ivLeakageTestLineBack.setOnClickListener(this);
        //开关
        btnAutoLeakageSwitch.setOnClickListener(this);
        //日期设置
        rlAutoTestDate.setOnClickListener(this);
        //时间设置
        rlAutoTestTime.setOnClickListener(this);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Codes 0 to 3 come from MqttUtils; their handling here is the only place they are
                // interpreted.
                switch (msg.what) {
                    // Connection-state message: with a client that is disconnected while the
                    // network is up and the screen is active, reconnect after 4 seconds; with no
                    // client yet, retry the whole of startMqtt after 3 seconds.
                    case 0:
                        //mqttClient实例
                        if (mqttClient != null) {
                            //网络条件，mqtt未连接
                            if (NetStateUtils.getNetState(LeakageTestActivity.this)&&!mqttClient.isConnected()&&flag) {
                                //延时四秒开启连接
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //开启mqtt连接
                                        mqttUtils.connect(mqttClient, options, handler);
                                    }
                                }, 4000);
                            }
                        } else {
                            //延时三秒
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //开启mqtt
                                    startMqtt();
                                }
                            }, 3000);
                        }
                        // Case 0 may also carry a received message, which is handled the same way
                        // as case 1.
                        if (msg.obj != null) {
                            //获取接受到的message
                            MqttMessageData mqttMessageData = (MqttMessageData) msg.obj;
                            String message = mqttMessageData.getMqttMessage();
                            //处理消息
                            mqttHandler(message, mqttMessageData.getTopicName());
                        }
                        break;
                    case 1:
                        if (msg.obj != null) {
                            //获取接受到的message
                            MqttMessageData mqttMessageData = (MqttMessageData) msg.obj;
                            String message = mqttMessageData.getMqttMessage();
                            //处理消息
                            mqttHandler(message, mqttMessageData.getTopicName());
                        }
                        break;
                    // A client that exists is subscribed again, so each successful connection
                    // restores the result topic.
                    case 2:
                        //mqttClient实例
                        if (mqttClient != null)
                            subscribe();
                        break;
                    case 3:
                        //延时三秒后重新处理连接
                        Message messagev = new Message();
                        messagev.what = 0;
                        sendMessageDelayed(messagev, 3000);
                        break;
                    //处理超时
                    case LEAKAGE_TEST_START:
                        // No MQTT result arrived before this message fired, so the spinner is
                        // dropped and the retry dialog offered.
                        hideLoading();
                        Log.i("555555555555", "消失进度条");
                        showLeakageTestFailedDialog();
                        break;
                 }
            }
        };
        // The presenter receives this handler, so it must be built after the handler assignment
        // above.
        presenter = new LeakageTestPresenter(LeakageTestActivity.this,handler,new LeakageTestOnRequestListener());
        // Loads the stored schedule; the answer comes back through SetLeakageTest, or through a
        // failure callback.
        getLeakageStatus();
        startMqtt();

    }

    private void getLeakageStatus() {
        presenter.getLeakageStatus(deviceID,lineID);
    }

    /**
     * Switch on shows the date row, time row and divider; switch off makes them INVISIBLE, so they
     * keep their space in the layout.
     */
    private void setSwitchEnable() {
        if (isEnable) {
            btnAutoLeakageSwitch.setBackground(getResources().getDrawable(R.drawable.kai));
            rlAutoTestDate.setVisibility(View.VISIBLE);
            rlAutoTestTime.setVisibility(View.VISIBLE);
            leakageView01.setVisibility(View.VISIBLE);

        } else {
            btnAutoLeakageSwitch.setBackground(getResources().getDrawable(R.drawable.guan));
            rlAutoTestDate.setVisibility(View.INVISIBLE);
            rlAutoTestTime.setVisibility(View.INVISIBLE);
            leakageView01.setVisibility(View.INVISIBLE);
        }
    }

    private void subscribe() {
        try {
            // QoS 1 subscription to the device's isLeakagetest topic; mqttHandler accepts any
            // topic that contains that word. Errors are only logged.
            mqttClient.subscribe(productKey + "/" + deviceName + "/" + "isLeakagetest", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the retry dialog and drops all pending handler callbacks, including delayed
        // reconnects and the test timeout, before the activity goes away.
        IosAlertDialog.removeDialog(dialog);
        flag = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Unsubscribes and disconnects whenever the screen leaves the foreground; clearing flag
        // stops case 0 from reconnecting until onResume sets it again.
        unSubscribe();
        flag = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        Utils.setStatusCommon(linearTrunkBar, LeakageTestActivity.this, 1);
        //开启mqtt连接
        startMqtt();
        // flag is set after startMqtt, but the connection result reaches case 0 later through the
        // handler, when flag is already true.
        flag = true;
        super.onResume();
    }

    private void startMqtt() {
        //一些判空
        if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(deviceName) ||
                TextUtils.isEmpty(deviceSecret))
            return;
        // The client is created only once per activity; later calls reuse it and only rebuild the
        // connect options.
        if (mqttClient == null) {
            //新生成一个client
            mqttClient = mqttUtils.getMqttClient(userID, productKey, deviceName, deviceSecret);
            //生成链接信息
            options = mqttUtils.getMqttConnectOptions(userID, productKey, deviceName, deviceSecret);
        }
        if (mqttClient != null) {
            // A disconnected client gets fresh options and a new connection attempt, while a
            // connected one is only subscribed again, since connecting does not subscribe by
            // itself here.
            if (!mqttClient.isConnected()) {
                options = mqttUtils.getMqttConnectOptions(userID, productKey, deviceName, deviceSecret);
                //开启mqtt链接
                mqttUtils.startMqtt(mqttClient, options, handler);
            } else {
                //已连接则直接订阅
                subscribe();
            }

        }
    }

    //取消订阅并清除消息
    private void relaseMqtt() {
        unSubscribe();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing unless the client is connected; the unsubscribe and disconnect calls block, so
     * they run on a new background thread.
     */
    private void unSubscribe() {
        //连接状态下才能关闭一切服务
        if (mqttClient != null && mqttClient.isConnected()) {
            //建立新的线程处理
            new Thread() {
                @Override
                public void run() {
                    try {
                        // When getChannelName returns an empty string, the topic includes a
                        // "/user/" segment; otherwise it matches the topic used in subscribe.
                        if(getChannelName(LeakageTestActivity.this).equals("")){
                            //取消订阅
                            if (mqttClient != null)
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/user/" + "isLeakagetest");
                            //mqttclient关闭连接
                            if (mqttClient != null)
                                mqttClient.disconnect();
                        }else {
                            //取消订阅
                            if (mqttClient != null)
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/" + "isLeakagetest");
                            //mqttclient关闭连接
                            if (mqttClient != null)
                                mqttClient.disconnect();
                        }
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }


    /**
     * Handles every incoming message but acts only on topics containing "isLeakagetest"; any such
     * message ends the pending test by cancelling the timeout and hiding the spinner.
     */
    private void mqttHandler(String message, String topicName) {
        if (topicName.contains("isLeakagetest")) {
            handler.removeMessages(LEAKAGE_TEST_START);
            hideLoading();
            // Malformed JSON and an empty message both leave resultDao null, which is shown as a
            // failure.
            LeakageTestResultDao resultDao = null;
            try {
                resultDao = gson.fromJson(message, LeakageTestResultDao.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            // Once any result arrives, the result panel replaces the start button, so no new
            // manual test can be started from this screen until it is opened again.
            llLeakageTestResultRoot.setVisibility(View.VISIBLE);
            tvStartLeakageTest.setVisibility(View.GONE);
            // Only a parsed payload whose content equals the string "true" counts as success;
            // "false", any other value, null content or unparsable JSON all show the failure icon
            // and text.
            if(resultDao != null && "true".equals(resultDao.getContent())){
                result = getResources().getString(R.string.leakage_test_success);
                ivLeakageTestResultShow.setBackground(getResources().getDrawable(R.drawable.fuxuan));
                if(resultDao.getTimeStamp()+"" != null  ){
                    Date timeDate = new Date();
                    try {
                        // The timestamp is taken as seconds and multiplied by 1000 for Date, so
                        // 1500 becomes 1500000 ms; if it does not parse, the Date keeps the
                        // current time and that is shown.
                        timeDate.setTime(Long.parseLong(resultDao.getTimeStamp()+"")*1000);
                    } catch (NumberFormatException e) {
                    }
                    tvLastTimeTestDate.setText(simpleDateFormat.format(timeDate));
                }
            }else{
                ivLeakageTestResultShow.setBackground(getResources().getDrawable(R.drawable.warning));
                result = getResources().getString(R.string.leakage_test_failed);
            }
            tvLeakageTestResult.setText(result);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auto_leakage_switch:
                //获取网络状态
                isNetConn = NetStateUtils.getNetState(LeakageTestActivity.this);
                if (!isNetConn) {
                    showMessage(R.string.please_check_net_state);
                }else{
                    // The switch and its rows change at once, before the save finishes;
                    // onUpdateLeakageSetFailed reloads the stored settings, and SetLeakageTest
                    // then puts the switch back to the saved value.
                    isEnable = !isEnable;
                    setSwitchEnable();
                    presenter.setLeakageStatus(detectionID,isEnable+"",date,hour,minute);
                }
                break;
            case R.id.rl_auto_test_date:
                setLeakageTestDate();
                break;
            case R.id.rl_auto_test_time:
                setLeakageTime();
                break;

            case R.id.tv_start_leakage_test:
                // Connects or subscribes again first, so the result topic is being listened to
                // when the test command goes out.
                startMqtt();
                sendToLeakageTest();
                break;
            case R.id.iv_leakage_test_line_back:
                finish();
                break;
        }
    }
    private boolean isNetConn;
    private void setLeakageTime() {
        /*
         * @description 时间选择器
         */
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the stored hour and minute, or on 00:00 when none has loaded yet;
        // both strings must be numeric, or Integer.parseInt throws.
        if (!TextUtils.isEmpty(hour)) {
            selectedDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        } else {
            selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (!TextUtils.isEmpty(minute)) {
            selectedDate.set(Calendar.MINUTE, Integer.parseInt(minute));
        } else {
            selectedDate.set(Calendar.MINUTE, 0);
        }

        //起始时间
        Calendar startDate = Calendar.getInstance();
        // The range runs from 00:00 to 23:59 of the current day, since only the hour and minute
        // wheels are enabled by the setType array.
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        //终止时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);

        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date selectedTime, View v) {
                //获取网络状态
                isNetConn = NetStateUtils.getNetState(LeakageTestActivity.this);
                if (!isNetConn) {
                    showMessage(R.string.please_check_net_state);
                }else{
                    // hour and minute change only when the network is up, and the new time is
                    // saved together with the current switch state and day.
                    hour = NumberPickerUtils.format(selectedTime.getHours());
                    minute = NumberPickerUtils.format(selectedTime.getMinutes());
                    tvAutoLeakageTestTime.setText(hour + getResources().getString(R.string.divider) + minute);
                    //获取网络状态
                    isNetConn = NetStateUtils.getNetState(LeakageTestActivity.this);
                    presenter.setLeakageStatus(detectionID,isEnable+"",date,hour,minute);
                }

            }
        }).setTitleText(getResources().getString(R.string.select_time)).setType(new boolean[]{false, false, false, true, true, false}).setLabel("", "", "", getResources().getString(R.string.pickerview_hours), getResources().getString(R.string.pickerview_minutes), "").isCenterLabel(false).setContentSize(17).setTitleSize(16).setSubCalSize(15).setDate(selectedDate).setRangDate(startDate, endDate).setBackgroundId(0x80414141)
                .setDecorView(null).setDividerColor(getResources().getColor(R.color.colorHomeBack)).build();
        //弹出时间选择器
        pickerView.show();
    }

    private void setLeakageTestDate() {
        // A local Dialog that can only be closed with its own cancel and OK buttons; it is
        // separate from the retry dialog field of the same name.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_numberpicker, null);
        dialog.setContentView(dialogView);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView tv_ok = dialogView.findViewById(R.id.tv_dialog_ok);
        final NumberPicker np_picker = dialogView.findViewById(R.id.number_dialog_picker);
        //设置不可编辑
        np_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        Utils.setNumberPickerDividerColor(np_picker,getResources().getColor(R.color.colorNormal));
        //最小值
        np_picker.setMinValue(1);
        //最大值
        np_picker.setMaxValue(30);
        // Opens on the current day of the month.
        np_picker.setValue(date);
        np_picker.setOnValueChangedListener(this);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //获取网络状态
                isNetConn = NetStateUtils.getNetState(LeakageTestActivity.this);
                if (!isNetConn) {
                    showMessage(R.string.please_check_net_state);
                }else {
                    // The picked day is saved together with the current switch state and time; the
                    // day label is updated later in onUpdateLeakageSetSuccess.
                    date = np_picker.getValue();
                    //获取网络状态
                    isNetConn = NetStateUtils.getNetState(LeakageTestActivity.this);
                    presenter.setLeakageStatus(detectionID,isEnable+"",date,hour,minute);
                }
            }
        });
        dialog.show();

    }

    /**
     * Required by NumberPicker.OnValueChangeListener; the chosen day is read on OK instead of on
     * each change.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }

    /**
     * 开始漏电测试
     */
    private void sendToLeakageTest() {
      // The test command is sent only for a line whose state is 1, using controllerID and line
      // number; lineID and deviceID are used for the settings calls.
      if(lineState == 1){
          presenter.sendLeakageTest(controllerID,linNo);
      }else{
          showMessage(R.string.leakage_test_info);
      }
    }

    @Override
    public void showLoading() {
        DialogUtil.showDialog(this,"");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int stringId) {
        ToastUtils.showToast(LeakageTestActivity.this,getResources().getString(stringId));
    }

    @Override
    public void SetLeakageTest(LeakageSetDao leakageSetDao) {
        // Applies the stored settings to the fields and the UI, and copies each value into its pre
        // field as well.
        isEnable = leakageSetDao.getData().isEnable();
        setSwitchEnable();
        preIsEnable = isEnable;
        date = leakageSetDao.getData().getDate();
        preDate = date;
        hour = NumberPickerUtils.format(leakageSetDao.getData().getHour());
        preHour = hour;
        minute = NumberPickerUtils.format(leakageSetDao.getData().getMinute());
        preMinute = minute;
        // Saves made before this point send a null detectionID.
        detectionID = leakageSetDao.getData().getDetectionID();
        tvAutoLeakageTestDate.setText(getResources().getString(R.string.every_month) + leakageSetDao.getData().getDate() + getResources().getString(R.string.hao));
        tvAutoLeakageTestTime.setText(NumberPickerUtils.format(leakageSetDao.getData().getHour()) + getResources().getString(R.string.divider) + NumberPickerUtils.format(leakageSetDao.getData().getMinute()));
        if(leakageSetDao.getData().getModifyTime()!= null  ){
            Date timeDate = new Date();
            try {
                // modifyTime is read as seconds and multiplied by 1000; if it does not parse, the
                // current time is shown as the last test date.
                timeDate.setTime(Long.parseLong(leakageSetDao.getData().getModifyTime()+"")*1000);
            } catch (NumberFormatException e) {
            }
            tvLastTimeTestDate.setText(simpleDateFormat.format(timeDate));
        }
    }

    @Override
    public void finishAct() {
        finish();
    }

    @Override
    public void showLeakageTestFailedDialog() {
        // Skips the dialog while the activity is finishing, because a timeout message can still
        // arrive at that point.
        if(isFinishing()){
            return;
        }
        // One IosAlertDialog is reused across timeouts; the retry button sends the test command
        // again, and cancel clears the reference so the next timeout gets a fresh instance.
        if(dialog == null){
            dialog = IosAlertDialog.getInstance(this);
        }
        dialog.setTitle(getResources().getString(R.string.prompt))
                .setMsg(getResources().getString(R.string.leakage_test_failed_retry))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendToLeakageTest();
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

    @Override
    public void onUpdateLeakageSetFailed() {
        // Reloads the stored schedule so the optimistic switch, day and time changes are replaced
        // by the saved values.
        presenter.getLeakageStatus(deviceID,lineID);
    }

    @Override
    public void onUpdateLeakageSetSuccess(String mHour,String mMinute,int mDate) {
        // Keeps the fields in line with the saved values; only the day label is refreshed here,
        // because the time label was already set in the time picker.
        date = mDate;
        hour = mHour;
        minute = mMinute;
        tvAutoLeakageTestDate.setText(getResources().getString(R.string.every_month) + date + getResources().getString(R.string.hao));
    }
}
