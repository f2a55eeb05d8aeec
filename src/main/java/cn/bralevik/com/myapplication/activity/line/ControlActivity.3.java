package cn.bralevik.com.myapplication.activity.line;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.ControlLineAdapter;
import cn.bralevik.com.myapplication.bean.MqttMessageData;
import cn.bralevik.com.myapplication.conn.ControlConn;
import cn.bralevik.com.myapplication.conn.ControlUodateMqttConn;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.dao.MqttPowerDao;
import cn.bralevik.com.myapplication.dao.MqttSwitchDao;
import cn.bralevik.com.myapplication.dao.SmokeDao;
import cn.bralevik.com.myapplication.interf.ChangeDeviceInterface;
import cn.bralevik.com.myapplication.interf.MySensorEventListener;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.CacheUtils;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.MqttUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.myCallbcak.MyStringCallback;
import utils.poputil.ComplexPopup;
import utils.view.CustomSwipeRefreshLayout;

public class ControlActivity extends BaseActivity implements View.OnClickListener, IXListViewListener {
    private CustomSwipeRefreshLayout floodingSw,soundLightSw, dianqiNt;
    private TextView tvControlDianxiangName,tv_smote_status,tv_smote_value,tv_smote_battery_power,tv_smote_signal_to_noise,tv_smote_power,tv_smote_signal_power;
    private PullToRefreshSwipeMenuListView rcvContorl;
    private ArrayList<ControlDao.DataBean.LinesBean> controls,cacheControls;
    private MqttUtils mqttUtils ;
    private MqttClient mqttClient;
    private MqttConnectOptions options;

    private int type,currentSelect = 0;
    private Handler handler;
    private boolean flag, deviceConn, isFirstConn,isChangeDevice,getControlId;
    private SwipeRefreshLayout dianqiRs;
    private String houseID,controllerID,productKey, userID,deviceID, preDeviceName;
    private ArrayList<MqttSwitchDao.LinesBean> switchs;
    private Gson gson;
    private ArrayList<MqttPowerDao.LinesBean> powers;
    private ControlLineAdapter controlAdapter;
    private RelativeLayout rlControlChange;
    private SharedPreferences sp;
    private SensorManager sensorManager;
    private MySensorEventListener eventListener;
    private Intent intent;
    private ComplexPopup mComplexPopup;
    private ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos, preDevices;
    private LinearLayout llControlBottom;
    private TextView tvTitleDeviceName;
    private  ImageView iv_smote_status, ivSmoteBattery;
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder
            .cached().builder();//缓存线程池
    private IosAlertDialog iosAlertDialog;
    /**添加、编辑智能检测器相关信息**/
    private LinearLayout liHtcxDetector,liHtcxDetector4g, liScitechAlarm;//检测器、智能感烟
    private SwipeRefreshLayout mSwipeRefreshView, mNiTeSwipe;//感烟、人体传感器

    /**设备key
     * DirectCurrent：直流桩产品key
     * **/
    private String DirectCurrentProductKey="DIRECT_CURRENT_PRODUCT_KEY";


    private void initHandlerAndConn() {
        mqttUtils = new MqttUtils();
        setHandler();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        eventListener = new MySensorEventListener(handler, ControlActivity.this);
        connectNet();
    }



    /**
     * 停止显示刷新
     */
    private void setRefreshDismiss() {
        if (mSwipeRefreshView.isRefreshing()) {
            mSwipeRefreshView.setRefreshing(false);
        }
        if(mNiTeSwipe.isRefreshing()){
            mNiTeSwipe.setRefreshing(false);
        }
        if (dianqiRs.isRefreshing()) {
            dianqiRs.setRefreshing(false);
        }
        if (floodingSw.isRefreshing()) {
            floodingSw.setRefreshing(false);
        }
        if (soundLightSw.isRefreshing()) {
            soundLightSw.setRefreshing(false);
        }
        if (dianqiNt.isRefreshing()) {
            dianqiNt.setRefreshing(false);
        }

    }

    //Handler
    @SuppressLint("HandlerLeak")
    private void setHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (msg.obj != null) {
                            MqttMessageData mqttMessageData = (MqttMessageData) msg.obj;
                            String mqttMessage = mqttMessageData.getMqttMessage();
                            String topicName = mqttMessageData.getTopicName();
                            // MQTT messages can arrive before the control lines are loaded from
                            // cache. Those messages are dropped here rather than applied to a null
                            // list.
                            if(controls!=null&&topicName!=null) {
                                // Message type 1 routes on topic substrings, tested in order. A
                                // topic containing "arcStatus" also contains "status", so it is
                                // taken by the status branch. The arcStatus branch is reached only
                                // for topics that contain "arcStatus" without the lowercase
                                // "status".
                                if (topicName.contains("power")) {
                                    ControlUodateMqttConn.updateMqttPower(mqttMessage, powers, controls,gson, controlAdapter);
                                } else if (topicName.contains("status")) {
                                    ControlUodateMqttConn.updateMqttSwitch(ControlActivity.this, mqttMessage, switchs, gson, handler, controls, controlAdapter, rcvContorl);
                                    // The raw status payload is posted as a sticky event, so a
                                    // subscriber that registers later still receives the latest
                                    // switch state.
                                    EventBus.getDefault().postSticky(mqttMessage);
                                } else if (topicName.contains("arcStatus")) {
                                    ControlUodateMqttConn.updateArcStatus(mqttMessage, controls, gson, controlAdapter);
                                } else if (topicName.contains("device_reply")){
                                    ControlUodateMqttConn.updateDirectCurrentSwitchInfo(ControlActivity.this, mqttMessage, switchs, gson, handler, controls,controlAdapter);
                                }
                            }
                        }
                        break;
                    case 2:
                        // Subscribing only happens once a controller id has been obtained. Without
                        // it, this code only tells the user to check the network, and nothing is
                        // retried here.
                        if (getControlId) {
                            if (mqttClient != null && mqttClient.isConnected()) {
                                try {
                                    subscribeMqtt();
                                    // The direct current pile product key keeps its current
                                    // layout. Every other product switches to the line list and
                                    // hides all the detector and sensor panels.
                                    if(!DirectCurrentProductKey.equals(productKey)) {
                                        rcvContorl.setVisibility(View.VISIBLE);
                                        liHtcxDetector.setVisibility(View.GONE);
                                        liHtcxDetector4g.setVisibility(View.GONE);
                                        liScitechAlarm.setVisibility(View.GONE);
                                        mSwipeRefreshView.setVisibility(View.GONE);
                                        mNiTeSwipe.setVisibility(View.GONE);
                                        dianqiRs.setVisibility(View.GONE);
                                        floodingSw.setVisibility(View.GONE);
                                        soundLightSw.setVisibility(View.GONE);
                                        dianqiNt.setVisibility(View.GONE);
                                        if (controlAdapter != null) {
                                            // The adapter is told to refresh its switch display.
                                            // Since controlAdapter is created in setAdapter, this
                                            // is skipped when no cached lines were shown yet.
                                            controlAdapter.changeSwitch(0, 0, "", true);
                                        }
                                    }
                                } catch (MqttException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.please_check_net_state));
                        }
                        break;
                    case 3:
                        // With no client yet, creating it is retried after 3 seconds. An existing
                        // client is only reconnected when the network is up, it is disconnected
                        // and flag is set. The 4 second delay stops a tight reconnect loop while
                        // the broker is unreachable.
                        if (mqttClient == null) {
                            this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startMqtt();
                                }
                            }, 3000);
                        } else if (NetStateUtils.getNetState(ControlActivity.this)) {
                            if (!mqttClient.isConnected() && flag) {
                                this.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mqttUtils.connect(mqttClient, options, handler);
                                    }
                                }, 4000);
                            }
                        }
                        break;
                    case 4:
                        if (msg.obj != null) {
                            // Changing the device name asks the home screen to refresh through a
                            // local broadcast before the new name is stored.
                            LocalBroadcastManager.getInstance(ControlActivity.this).sendBroadcast(new Intent().setAction("com.bralevik.update.home"));
                            preDeviceName = (String) msg.obj;
                        }
                        break;
                    case 5:
                        DialogUtil.dismissDialog();
                        break;
                    case 6:
                        if (iosAlertDialog == null) {
                            // The dialog is created lazily and reused. Cancel drops the reference,
                            // so the next patrol prompt builds a fresh one.
                            iosAlertDialog = IosAlertDialog.getInstance(ControlActivity.this);
                        }
                        iosAlertDialog.setTitle(getResources().getString(R.string.线路巡检))
                                .setMsg(getResources().getString(R.string.开始巡检后))
                                .setPositiveButton(getResources().getString(R.string.开始巡检), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming starts line patrol for the current deviceID.
                                        // The result comes back to this handler as 8 on failure or
                                        // 9 on success.
                                        ControlConn.LookLines(ControlActivity.this, handler, deviceID, gson);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        iosAlertDialog = null;
                                    }
                                })
                                .show();
                        break;
                    case 7:
                        DialogUtil.dismissDialog();
                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.device_connect_outtime));
                        break;
                    case 8:
                        DialogUtil.dismissDialog();
                        ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.线路巡检失败));
                        break;
                    case 9:
                        ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.正在巡检线路));
                        // On patrol success the activity closes after 3 seconds, so the toast
                        // stays visible before returning.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissDialog();
                                finish();
                            }
                        },3000);
                        break;
                }
            }
        };
    }

   /**
    * Loads realtime smoke alarm readings for one controller. The request runs on the cached pool,
    * while the error path returns to the main thread through the handler.
    */
   private void getScitechAlarmRealtimeData(final String controllerID){
        DialogUtil.showDialog(this, "");
        HashMap<String, String> map = new HashMap<String, String>();
        // The authorization header is computed on the calling thread before the pool task starts,
        // so the worker does not read sp.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.vendor.example/api/v2/smoke/details?ControllerID=" + controllerID).addHeader("Authorization", mAuthorization).build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRefreshDismiss();
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // onResponse updates views directly, with no handler.post. It
                                // relies on the callback being delivered on the main thread.
                                setRefreshDismiss();
                                DialogUtil.dismissDialog();
                                CommonDao common = gson.fromJson(response, CommonDao.class);//转实体类
                                // A body is parsed as SmokeDao only when code is 1 and data is
                                // present and not the literal "false". Otherwise the panels keep
                                // their previous values.
                                if (common.getCode() == 1 && common.getData() != null && !common.getData().toString().equals("false")) {//公共参数就不用频繁的际遇实体类
                                    SmokeDao smokeDao = gson.fromJson(response, SmokeDao.class);
                                    tv_smote_signal_power.setText(String.valueOf(smokeDao.getData().getRealtime().getSignalPower()+"dB"));
                                    tv_smote_power.setText(String.valueOf(smokeDao.getData().getRealtime().getTx_Power()+"W"));
                                    tv_smote_battery_power.setText(String.valueOf(smokeDao.getData().getRealtime().getBattery_value()+"%"));
                                    tv_smote_signal_to_noise.setText(String.valueOf(smokeDao.getData().getRealtime().getSnr()+"dB"));
                                    tv_smote_value.setText(String.valueOf(smokeDao.getData().getRealtime().getSmoke_value()+"%"));
                                    // A smoke_state of 1 is shown as cleared; any other value is
                                    // shown as alarm.
                                    if(smokeDao.getData().getRealtime().getSmoke_state()==1){
                                        tv_smote_status.setText("解除");
                                        // Image updates are skipped once the activity is
                                        // finishing, because the response can arrive after the
                                        // user has left.
                                        if (!isFinishing()) {
                                            iv_smote_status.setImageResource(R.drawable.normal_smoke_status);
                                        }
                                    }else{
                                        tv_smote_status.setText("报警");
                                        if (!isFinishing()) {
                                            iv_smote_status.setImageResource(R.drawable.alarml_smoke_status);
                                        }
                                    }

                                    // The battery ranges share their endpoints. A value of 80, 60,
                                    // 40 or 20 matches two ranges, and the later, lower icon wins;
                                    // for example 60 ends on electricity3. Values above 100 or
                                    // below 0 change no icon.
                                    if(smokeDao.getData().getRealtime().getBattery_value() >= 80 && smokeDao.getData().getRealtime().getBattery_value() <= 100){
                                        if (!isFinishing()) {
                                            ivSmoteBattery.setImageResource(R.drawable.electricity5);
                                        }
                                    }
                                    if(smokeDao.getData().getRealtime().getBattery_value() >= 60 && smokeDao.getData().getRealtime().getBattery_value() <= 80){
                                        if (!isFinishing()) {
                                            ivSmoteBattery.setImageResource(R.drawable.electricity4);
                                        }
                                    }

                                    if(smokeDao.getData().getRealtime().getBattery_value() >= 40 && smokeDao.getData().getRealtime().getBattery_value() <= 60){
                                        if (!isFinishing()) {
                                            ivSmoteBattery.setImageResource(R.drawable.electricity3);
                                        }
                                    }

                                    if(smokeDao.getData().getRealtime().getBattery_value() >= 20 && smokeDao.getData().getRealtime().getBattery_value() <= 40){
                                        if (!isFinishing()) {
                                            ivSmoteBattery.setImageResource(R.drawable.electrcity2);
                                        }
                                    }

                                    if(smokeDao.getData().getRealtime().getBattery_value() >=0 && smokeDao.getData().getRealtime().getBattery_value() <= 20){
                                        if (!isFinishing()) {
                                            ivSmoteBattery.setImageResource(R.drawable.electricity1);
                                        }
                                    }
                                }
                            }
                        });
            }
        });
    }




    /** 初始化主板切换布局 **/
    private void initComplexPop() {
        // A new popup is built each time, so it carries the current device list, client,
        // controllerID and productKey.
        mComplexPopup = null;
        mComplexPopup = (ComplexPopup) new ComplexPopup(this, this, deviceDaos, tvControlDianxiangName,handler,mqttClient,controllerID,productKey)
                .setDimView(llControlBottom).createPopup();
        mComplexPopup.setChangeDeviceListener(new ChangeDeviceInterface() {
            @Override
            public void controlDeviceChanged(String deviceId, int position) {
                currentSelect = position;
                deviceID = deviceId;
                // On a device switch, MQTT for the old device is released before deviceID is used
                // again. Otherwise messages from the previous device would update the new list.
                releaseMqtt();
                isChangeDevice= true;
                updateDevice();
            }

            @Override
            public void timingDeviceChanged(String deviceId, int position) {

            }

            @Override
            public void reportDeviceChanged(String deviceId, int position) {

            }

            @Override
            public void curveDeviceChanged(String deviceId) {

            }
        });
    }

    private void showComplexPop(View v) {
        mComplexPopup.showAtAnchorView(v, 4, 1);
    }

    /**
     * 转换缓存数据
     */
    private void connectNet() {
        // type 1 shows all devices of the house from cache with a device switcher. type 0 opens a
        // single device passed in the intent, with no switcher.
        if (type == 1) {
            rlControlChange.setVisibility(View.VISIBLE);
            new Gson();
            preDevices = new ArrayList<>();
            // The cached list replaces deviceDaos in place when it already exists, so the popup
            // and other holders keep seeing the same list object.
            preDevices = CacheUtils.loadListCache(this, houseID + "_devices");
            if (deviceDaos == null) {
                deviceDaos = preDevices;
            } else {
                deviceDaos.clear();
                deviceDaos.addAll(preDevices);
            }
            if (deviceDaos.size() > 0) {
                rlControlChange.setVisibility(View.VISIBLE);
                // Only on the first connect does the first device become selected and current.
                // Later calls keep the user's selection and deviceID.
                if (isFirstConn) {
                    for (int i = 0; i < deviceDaos.size(); i++) {
                        if (i == 0) {
                            deviceDaos.get(i).setSelect(true);
                            if (!TextUtils.isEmpty(deviceDaos.get(0).getName())) {
                                tvTitleDeviceName.setText(deviceDaos.get(0).getName());
                            }
                            tvControlDianxiangName.setText(deviceDaos.get(0).getName());
                            deviceID = deviceDaos.get(0).getDeviceID();
                        } else {
                            deviceDaos.get(i).setSelect(false);
                        }
                    }
                }
                // Loading cached lines is deferred briefly, 120 ms here and 100 ms below, so it
                // runs after the current setup finishes on the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCacheControl();
                    }
                },120);
            } else {
                ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
                rlControlChange.setVisibility(View.GONE);
            }

        }  else if (type == 0) {
            rlControlChange.setVisibility(View.GONE);
            // type 0 requires the intent extras to carry deviceID; deviceName is optional for the
            // title.
            deviceID = intent.getExtras().getString("deviceID");
            String deviceName = intent.getExtras().getString("deviceName");
            if (!TextUtils.isEmpty(deviceName)) {
                tvTitleDeviceName.setText(deviceName);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCacheControl();
                }
            },100);
        }
    }

    private void loadCacheControl() {
        // Cache keys are scoped by user and device, as in userID_deviceID_controlLine. Each device
        // on each account keeps its own lines, connection flag and controllerID.
        cacheControls = CacheUtils.loadListCache(ControlActivity.this, userID + "_" + deviceID + "_controlLine");
        if (controls == null) {
            // As with deviceDaos, an existing list is refilled rather than replaced, so the
            // adapter keeps its reference.
            controls = cacheControls;
        } else {
            controls.clear();
            controls.addAll(cacheControls);
        }
        deviceConn = sp.getBoolean(userID + "_" + deviceID + "_deviceConn", false);
        controllerID = sp.getString(userID + "_" + deviceID + "_controllerID", "");
        // An empty controllerID means this device was never resolved, so cached lines are not
        // shown.
        if (controls != null && controllerID != null && !TextUtils.isEmpty(controllerID)) {
            // Cached lines take their online state from the last known device connection, until
            // MQTT messages update them.
            if (deviceConn) {
                for (int i = 0; i < controls.size(); i++) {
                    controls.get(i).setOnline(true);
                }
            } else {
                for (int i = 0; i < controls.size(); i++) {
                    controls.get(i).setOnline(false);
                }
            }
            setAdapter(controls);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isFirstConn is cleared before updateDevice runs, so the first fetch from the
                // server happens once per activity start. Device switches call updateDevice
                // directly.
                if (isFirstConn) {
                    isFirstConn = false;
                    updateDevice();
                }
            }
        },100);
    }

}
