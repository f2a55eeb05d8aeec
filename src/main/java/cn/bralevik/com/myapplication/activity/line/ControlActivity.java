/*
 * Shows one device's control screen. It restores the device's cached lines, fetches the device
 * details over REST, picks one of several panels by the product key in that response, and opens an
 * MQTT connection whose messages update the line list live. Start-up runs onCreate, initView,
 * initHandlerAndConn, connectNet, loadCacheControl and then updateDevice, and each later step
 * reads fields an earlier one set, such as deviceID, controllerID, productKey and deviceName.
 * Requests run on a cached thread pool and report back through callbacks, while the Handler built
 * in setHandler receives numbered messages from MQTT, dialogs and helpers. The controls list
 * object is shared with the adapter, so it is refilled in place rather than replaced, and
 * detector-type devices fill their own realtime panel from a separate endpoint instead of the line
 * list.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import base.AppContant;
import base.BaseActivity;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.AllocationAddressActivity;
import cn.bralevik.com.myapplication.activity.device.DeviceInfoActivity;
import cn.bralevik.com.myapplication.activity.function.CurveActivity;
import cn.bralevik.com.myapplication.activity.function.EarlyWarningActivity;
import cn.bralevik.com.myapplication.activity.function.PowerTransferActivity;
import cn.bralevik.com.myapplication.activity.function.ReportActivity;
import cn.bralevik.com.myapplication.activity.share.WaitAcceptActivity;
import cn.bralevik.com.myapplication.activity.timing.TimingActivity;
import cn.bralevik.com.myapplication.adapter.ControlLineAdapter;
import cn.bralevik.com.myapplication.bean.MqttMessageData;
import cn.bralevik.com.myapplication.conn.ControlConn;
import cn.bralevik.com.myapplication.conn.ControlUodateMqttConn;
import cn.bralevik.com.myapplication.custome.otheruse.ShadowDrawable;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.DetectorFor4GRealTimeDao;
import cn.bralevik.com.myapplication.dao.DetectorRealTimeDao;
import cn.bralevik.com.myapplication.dao.ElectricalFireDao;
import cn.bralevik.com.myapplication.dao.FloodingDao;
import cn.bralevik.com.myapplication.dao.FrequencyPutDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.dao.HtcxTcqSetDao;
import cn.bralevik.com.myapplication.dao.Htxc4gTcqSetDao;
import cn.bralevik.com.myapplication.dao.MqttPowerDao;
import cn.bralevik.com.myapplication.dao.MqttSwitchDao;
import cn.bralevik.com.myapplication.dao.NiTeSmokeDao;
import cn.bralevik.com.myapplication.dao.NtElectricalFireDao;
import cn.bralevik.com.myapplication.dao.SmokeDao;
import cn.bralevik.com.myapplication.dao.SmokeMuteDao;
import cn.bralevik.com.myapplication.dao.SoundLightDao;
import cn.bralevik.com.myapplication.dao.SoundLightRequestDao;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.interf.ChangeDeviceInterface;
import cn.bralevik.com.myapplication.interf.MySensorEventListener;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;
import com.zhy.http.okhttp.OkHttpUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import okhttp3.Call;
import okhttp3.RequestBody;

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
import utils.formatUtils.SrlHomeRefreshUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;
import utils.poputil.ComplexPopup;
import utils.view.BatteryView;
import utils.view.CustomSwipeRefreshLayout;

/**
 * Acts as the click listener for every button wired in initData and as the pull-to-refresh
 * listener of the line list. Through that interface onRefresh reloads the device details, and
 * onLoadMore is left empty because the list has no paging.
 */
public class ControlActivity extends BaseActivity implements View.OnClickListener, IXListViewListener {

    /**
     * Created lazily the first time handler message 6 arrives and reused for later messages.
     * Pressing cancel drops the reference, so the next message 6 builds a new dialog, and
     * onDestroy hands whatever instance is current to IosAlertDialog.removeDialog.
     */
    private IosAlertDialog iosAlertDialog;
    /**
     * The strTa and strTt groups start as empty strings rather than null, so they can be
     * concatenated or compared before any data arrives. The strTf group further down has no
     * initializer and starts as null; do not assume they behave alike.
     * The Ta, Tt and Tf texts are fields, not locals, so they outlive one response: a reading
     * whose code matches none of the cases keeps the text from the previous response, or the
     * initial value on the first one.
     */
    private String strTa1 = "";
    private String strTa2 = "";
    private String strTa3 = "";
    private String strTa4 = "";
    private String strTa5 = "";
    private String strTa6 = "";
    private String strTa7 = "";
    private String strTa8 = "";
    private String strTa9 = "";
    private String strTa10 = "";
    private String strTa11 = "";
    /**
     * Each Tt text holds one of five type labels chosen from the detector's TtN code 0 to 4 in
     * getHtcxDetectorRealTimeData. All eleven are joined, each with its Tt prefix, into the single
     * tvTtType line.
     */
    private String strTt1Type = "";
    private String strTt2Type = "";
    private String strTt3Type = "";
    private String strTt4Type = "";
    private String strTt5Type = "";
    private String strTt6Type = "";
    private String strTt7Type = "";
    private String strTt8Type = "";
    private String strTt9Type = "";
    private String strTt10Type = "";
    private String strTt11Type = "";

    /**
     * Address, coordinates and detailed address come from each device details response and are
     * only forwarded as extras to DeviceInfoActivity from the more menu, together with city.
     */
    private String Address;
    private String Longitude;
    private String Latitude;
    private String DetailedAddress;
    private Context mContext;
    /**
     * Read once from the launching intent with an empty default. It prefixes the cached house
     * device list key used in connectNet and forms part of the per-device first-enter preference
     * key read before the Wi-Fi prompt.
     */
    private String houseID;//家庭ID
    /**
     * First read from preferences in loadCacheControl, so the screen can work from cached data,
     * then replaced by the value in every successful details response. Every detector endpoint,
     * every control command and the menu extras use this value, and each pull-to-refresh reads it
     * at the moment its delayed request runs.
     */
    private String controllerID;//控制器ID
    /**
     * Read from preferences in initView and used as the first part of the line cache and
     * preference keys, so each user keeps separate cached lines, controller ids and online states
     * per device.
     */
    private String userID;//用户ID
    /**
     * Offline banner. It is hidden at the start of every details response and shown again by a
     * detector realtime response whose connect flag is false, while that panel's data views are
     * hidden.
     */
    private LinearLayout llLixian;
    /**
     * Static, so this flag is shared by every instance of the activity and keeps its value when
     * the activity is recreated, for as long as the process lives. Instance fields such as
     * isFirstConn below start fresh on each instance instead.
     * Static, so one value is shared by all instances of this activity in the process. initView
     * sets it to true, so opening a second instance also resets it for the first.
     */
    private static boolean isFirstConnect;
    /**
     * Login type read from preferences in initView; the value 502 makes the rename and share menu
     * entries show a not-supported toast and return without acting.
     */
    private int loginType;
    /**
     * Device name used to build the MQTT client and every topic path, taken from the details
     * response with null turned into an empty string. The name shown in the title is kept
     * separately in preDeviceName.
     */
    private String deviceName;
    /**
     * Serial number from the details response, forwarded to DeviceInfoActivity from either info
     * menu entry.
     */
    private String deviceSN;
    /**
     * Gate for the delayed MQTT reconnect in handler message 3. onResume sets it true, onPause and
     * onDestroy set it false, so no reconnect is scheduled while the screen is paused or gone.
     */
    private boolean flag;
    /**
     * Refresh containers of the two electrical-fire panels; each pull reloads that panel's own
     * realtime endpoint after 100 ms, and the response stops the spinner through
     * setRefreshDismiss.
     */
    private CustomSwipeRefreshLayout dianqiNt;
    private SwipeRefreshLayout dianqiRs;
    private LinearLayout llDetectorRs;
    private LinearLayout llDetectorNt;
    private TextView messageId;
    private LinearLayout linearTrunkBar;
    private BatteryView batteryView;
    private TextView Qa;
    private TextView Qb;
    private TextView Qc;
    private TextView IaTs;
    private TextView IbTs;
    private TextView IcTs;
    private TextView TiA;
    private TextView TiB;
    private TextView TiC;
    private TextView SubStateA;
    private TextView SubStateF;
    private TextView OutState;
    private TextView InState;
    private TextView VaTs;
    private TextView VbTs;
    private TextView VcTs;
    private TextView OIasetvalue;
    private TextView OIbsetvalue;
    private TextView OIcsetvalue;
    private TextView UVsetvalue;
    /**
     * Line list. Item clicks with a position below 1 are ignored and the rest read controls at
     * position minus one, so position 1 maps to the first line; it starts invisible and
     * updateDevice decides whether it is shown.
     */
    private PullToRefreshSwipeMenuListView rcvContorl;
    /**
     * Built once by setAdapter with the controls list it receives. Later calls only push the
     * current ids, authority and product key into it and call notifyDataSetChanged, so the adapter
     * keeps working on that first list object.
     */
    private ControlLineAdapter controlAdapter;
    /**
     * The adapter and its click handler keep the list object they were built with, so
     * loadCacheControl and updateDevice clear and refill this same list once it exists instead of
     * assigning a new one; assigning a new object here would leave the adapter showing the old
     * one.
     */
    private ArrayList<ControlDao.DataBean.LinesBean> controls;
    /**
     * List loaded from the per-user, per-device line cache in loadCacheControl; its items are
     * copied into controls when controls already exists, or it becomes controls itself on the
     * first load.
     */
    private ArrayList<ControlDao.DataBean.LinesBean> cacheControls;
    private Intent intent;
    private SwipeRefreshLayout mSwipeRefreshView;//感烟、人体传感器
    /**
     * Passed with every power topic message to ControlUodateMqttConn.updateMqttPower, alongside
     * the shared controls list and adapter.
     */
    private ArrayList<MqttPowerDao.LinesBean> powers;
    /**
     * Set true on the first successful details response. Handler message 2 subscribes only when it
     * is true and otherwise shows the check-network toast.
     */
    private boolean getControlId;
    /**
     * Single Gson instance used for every response parse and request body in this class, except
     * uploadFrequency, which builds its own.
     */
    private Gson gson;
    /**
     * Despite the name, this builds a cached pool, not a fixed-size one. It is created when the
     * activity object is constructed, before onCreate runs, so it is available from the first
     * lifecycle callback.
     * Cached pool from the thread-pool helper: each control request runs its blocking OkHttp
     * execute() on its own worker, so several button taps can be in flight at once and none of
     * them blocks the UI thread.
     * Cached pool, so each request gets a thread and none waits behind another.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();//缓存线程池
    /**
     * Rebuilt from scratch each time the switch icon is tapped, so it always carries the current
     * device list, MQTT client, controllerID and productKey rather than values from an earlier
     * tap.
     */
    private ComplexPopup mComplexPopup;
    /**
     * When true, the loading dialog stays up until at least delay milliseconds have passed since
     * updateDevice started. initView and each pull-to-refresh set it true, and it is cleared once
     * the dialog is dismissed after a response or error.
     */
    private boolean isFirstRequest;
    /**
     * Filled only when the menu is first created. Later taps pass a new empty list, so addMenuList
     * adds nothing to the entries already built, and onDestroy drops both references.
     */
    private List<MenuItem> menuItems;
    private TopRightMenu mTopRightMenu;
    /**
     * Launch mode from the intent extras. 1 shows the device switcher over the house's cached
     * device list, 0 takes a single deviceID from the extras, and because Bundle.getInt returns 0
     * for a missing key a launch without a type runs the single-device branch.
     */
    private int type;
    /**
     * Taken from Control_Authority in each details response and passed to the adapter, both when
     * it is built and on every later setAdapter call.
     */
    private boolean controlAuthority = true;//控制权限
    /**
     * City code from the details response, forwarded to DeviceInfoActivity.
     */
    private int city;
    /**
     * Device whose details are shown. It is set from the first cached house device, from the
     * intent extras, or from the switcher popup, and is used in the details URL, the signature and
     * every cache key.
     */
    private String deviceID;//设备ID
    /**
     * Reporting intervals from the details response. They are sent to SetFrequencyActivity from
     * the menu and overwritten from its result under request code 1 in onActivityResult.
     */
    private int EnergyInterval;
    private int PowerInterval;
    private int TempInterval;
    private RelativeLayout deviceNoConn;
    private TextView tvDeviceAddressCode;//设备地址码
    private TextView tvDeviceSerialNumber;//设备序列号
    private TextView tvDeviceStatus;//设备状态
    private TextView tvProductIdentificationCode;
    private TextView tvSignalIntensity;
    private TextView tvSignalToNoiseRatio;
    /**添加、编辑智能检测器相关信息**/
    private LinearLayout liHtcxDetector;//检测器、智能感烟
    private TextView tvPhaseVa;
    private TextView tvPhaseVb;
    private TextView tvPhaseVc;
    private TextView tvResidualCurrent;
    private TextView tvSeeMore;
    private TextView tvPhaseIa;
    private TextView tvPhaseIb;
    private TextView tvPhaseIc;
    private TextView tvZeroLineTemperature;
    private TextView tvAccessMethod;//接入方式
    private TextView tvAccessAgreement;//接入协议
    private TextView tvCommunicationStatus;//通讯状态
    /**
     * Firmware versions from the details response, forwarded to the info screen and to every line
     * editor.
     */
    private String currentVersion;
    private String newVersion;
    private TextView tvConnectionmode;//通信连接方式
    private TextView tvHardwareVersion;//硬件版本号
    private TextView tvRssi;
    private TextView tvConfigurationDataVersion;//配置数据版本
    private TextView tvRemainingCurrentAlarmUpperLimitValue;
    private TextView tvRetransmissionInterval;
    private TextView tvNumberOfFailedRetransmissions;
    private TextView tvBPhaseVoltageState;
    private TextView tvBPhaseVoltage;//B相电压
    private TextView tvBPhaseCurrentState;
    private TextView tvBPhaseCurrent;//B相电流
    private TextView tvBPhaseTemperature;//B相温度
    private TextView tvCPhaseVoltageState;
    private TextView tvCPhaseVoltage;//C相电压
    private TextView tvCPhaseCurrentState;
    private TextView tvCPhaseCurrent;//C相电流
    private TextView tvCPhaseTemperature;//C相温度
    private TextView tvAstatus;
    private TextView tvBstatus;
    private TextView tvCstatus;
    private TextView tvLa;
    private TextView tvLb;
    private TextView tvLc;
    private TextView tvPa;
    private TextView tvPb;
    private TextView tvPc;
    private TextView tvSa;
    private TextView tvSb;
    private TextView tvSc;
    private TextView tvPfa;
    private TextView tvPfb;
    private TextView tvPfc;
    private TextView tvAllP;//总有功功率
    private TextView tvAllp;
    private TextView tvHtcx4gAreLineRestart;
    private TextView tvHtcx4gAreLineMute;
    private TextView tvHtcx4gAreLineReset;
    private TextView tvIaChannelEnable;
    private TextView tvIbChannelEnable;
    private TextView tvIcChannelEnable;
    private TextView tvT1ChannelEnable;
    private TextView tvT2ChannelEnable;
    private TextView tvT3ChannelEnable;
    private TextView tvT4ChannelEnable;
    private TextView tvUaChannelEnable;
    private TextView tvUbChannelEnable;
    private TextView tvUcChannelEnable;
    private TextView tvTlChannelEnable;
    private TextView tvT1TemperatureStatus;
    private TextView tvT2TemperatureStatus;
    private TextView tvT3TemperatureStatus;
    private TextView tvT4TemperatureStatus;
    private TextView tvNetworkStandard;
    private TextView tvImei;
    private TextView tvIotCardUumber;
    private TextView tvPa4g;
    private TextView tvPb4g;
    private TextView tvPc4g;
    private TextView tvNumeric;
    private TextView tvFullWavel;
    private TextView tvLineUab;
    private TextView tvLineUbc;
    private TextView tvLineUca;
    private TextView tvGridFrequency;//电网频率
    private TextView tvAlle;
    private TextView tvAlls;//系统状态字
    private TextView tvAllpRs;
    // FJA 二次线路----------------------------------------------------
    private TextView tvAlleRs;
    private TextView tvCurrent_A_Rs;
    private TextView tvCurrent_B_Rs;
    private TextView tvCurrent_C_Rs;
    private TextView tvPower_A_Rs;
    private TextView tvPower_B_Rs;
    private TextView tvPower_C_Rs;
    private TextView tvVolate_A_Rs;
    private TextView tvVolate_B_Rs;
    private TextView tvVolate_C_Rs;
    private TextView tvLeakage_Rs;
    private TextView tvTemp_1_Rs;
    private TextView tvTemp_2_Rs;
    private TextView tvTemp_3_Rs;
    private TextView tvTemp_4_Rs;
    private TextView tvHtcxAreLineRestart;
    private TextView tvHtcxAreLineMute;
    private TextView tvHtcxAreLineReset;
    private TextView tvTs2status;
    private TextView tvActualValue;//实际值
    private TextView tvPhaseDeficientState;
    private TextView tvPowerOffState;
    private TextView tvAPhaseVoltageState;
    private TextView tvAPhaseVoltage;//A相电压
    private TextView tvBCPhaseVoltage;//BC线电压
    private TextView tvCAPhaseVoltage;//CA线电压
    private TextView tvAPhaseTemperature;//A相温度
    private TextView tvLeakageCurrentState;
    private TextView tvAPhaseCurrentState;
    private TextView tvAPhaseCurrent;//A相电流
    private TextView tvMuteState;
    private TextView tvControlDianxiangName;
    private RelativeLayout rlControlChange;
    /**
     * SSID reported in the details response, with null turned into an empty string; forwarded to
     * DeviceInfoActivity.
     */
    private String wifiName;
    private SwipeRefreshLayout mNiTeSwipe;
    private LinearLayout liNiTeLayout;
    private ImageView iv_smote_status;
    private ImageView iv_smote_signal_power;
    private ImageView iv_smote_signal_to_noise;
    private ImageView iv_smote_power;
    private TextView tv_smote_status;
    private TextView tv_smote_signal_power;
    private TextView tv_smote_signal_to_noise;
    private TextView tv_smote_power;
    private ImageView iv_smote_value;
    private TextView tv_smote_value;
    private TextView tv_smote_battery_power;
    private TextView tvTitleDeviceName;

    private LinearLayout liScitechAlarm;
    private ImageView ivAlarmContent;
    private TextView tvAlarmContent;//报警内容
    private SensorManager sensorManager;
    private TextView tvStartAlarm;
    private TextView tvStopAlarm;
    /**
     * Scratch flag holding the network check done right before opening the info and share screens.
     */
    private boolean isNetConn;
    private TextView tvAlarmSwitch;//水浸报警总开关
    private TextView tvAlarmLevel;//报警等级
    private LinearLayout liHtcxDetector4g;
    private ImageView ivSmokeIcon;
    private ImageView ivSmoteBattery;
    /**
     * Boot version from the details response, forwarded to the info screen and to every line
     * editor.
     */
    private String boot_Version;
    private TextView tvTtType;
    private TextView tvValueType;
    private TextView tvSmokeMute;
    /**
     * Product key whose devices subscribe only to the device_reply topic, leave panel visibility
     * untouched when loaded, are skipped by handler message 2, and open EditLineActivity from
     * every row regardless of the line model.
     */
    private String DirectCurrentProductKey = "a1NWrOwdXKN";//直流产品key
    // Product key of the alarm device type, whose "more" menu opens the device info page at position 1
    private String ScitechAlarm = "a1d7mqB2A5H";
    /**
     * Product key that selects the mNiTeSwipe panel and the NT smoke details endpoint in
     * updateDevice.
     */
    private String NT_Smoke = "a1B7mqB2A5H";

    /**
     * Product keys that select the flooding and sound-light panels; both also appear in
     * isDetectorProduct, so these devices get the short two-entry menu.
     */
    private String Flooding_ProductKey = "RSSJ4G2";
    private CustomSwipeRefreshLayout floodingSw;
    private TextView tvFloodingOfflineInterval;//水浸离线间隔
    private TextView tvFloodingSaveDataInterval;//水浸数据存储间隔
    private TextView tvFloodingSn;//IOT水浸设备SN
    private String Sound_Light_ProductKey = "NT9141";
    private CustomSwipeRefreshLayout soundLightSw;
    private TextView tvSoundLightSn;
    private TextView tvSoundLightSignalIntensity;

    /**
     * Each of these keys picks its own panel in updateDevice and puts the device in the short
     * menu. The non-4G key can still load the 4G panel when the device reports LTE access.
     */
    private String HtcxDetectorProductKeyFor4G = "a1qPZUHas4u";//华探查询代码产品为4G
    private String HtcxDetectorProductKey = "a19Ngg0XzYx";//华探查询代码产品为非Lora
    private String ElectricalFireRsProductKey = "rsB7mqB2A5H";//电气火灾rs
    private String NtElectricalFireProductKey = "NT8127R";//电气火灾nt

    /**
     * Preferences hold per-user, per-device entries for controllerID, deviceConn and the
     * first-enter flag, plus the last loaded productKey, deviceName and deviceSecret under plain
     * keys that each loaded device overwrites.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Main-thread handler built in setHandler. Its messages 1 to 9 carry MQTT payloads, reconnect
     * requests, rename results and line-inspection steps, and onDestroy and releaseMqtt clear
     * everything still queued on it.
     */
    private Handler handler;
    /**
     * Index in deviceDaos picked in the switcher popup, passed to the rename dialog so it can
     * update that entry and its label.
     */
    private int currentSelect = 0;
    /**
     * Stored per user and device in preferences after each details response, so loadCacheControl
     * can restore it; every line in controls is marked online or offline to match it.
     */
    private boolean deviceConn;//设备在线以及网关在线
    /**
     * Replaced with a fresh instance by releaseMqtt whenever the device is switched, so the next
     * startMqtt starts from a new helper.
     */
    private MqttUtils mqttUtils;

    /**
     * Registered for the accelerometer in onResume and unregistered in onPause. It is built with
     * the handler and this activity.
     */
    private MySensorEventListener eventListener;
    /**
     * Last parsed non-4G detector realtime data, null until the first such response. The see-more
     * link passes it, null or not, to the detector detail screen.
     */
    private DetectorRealTimeDao detectorRealTimeDao;

    private int Pattern = 0x01;
    /**
     * Last parsed 4G detector realtime response, kept after its views are filled.
     */
    private DetectorFor4GRealTimeDao detectorFor4GRealTimeDao;

    /**
     * Line number from the rs electrical-fire parameters, set each time that panel loads while the
     * device is connected.
     */
    private int LineNoByRs;
    /**
     * House device list from the cache. The same object is handed to the switcher popup and the
     * rename dialog, which is why connectNet refills it in place once it exists.
     */
    private ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos;
    /**
     * Access type from the details response, defaulting to WIFI when absent; passed to the info
     * screen and to most line editors.
     */
    private String deviceLan;//设备类型
    private String deviceName_0;
    /**
     * Device secret from the details response, used with productKey and deviceName to build the
     * MQTT client and its connect options.
     */
    private String deviceSecret;
    /**
     * Admin flag from the details response; only admins can open the share screen, and it is also
     * passed to the info screen and line editors.
     */
    private boolean isAdmin;
    /**
     * Set by the switcher popup before updateDevice. The next successful details response sends
     * handler message 2 and clears it.
     */
    private boolean isChangeDevice;
    private boolean isConn;
    /**
     * Lets the automatic first updateDevice run only once after the cached lines load. connectNet
     * also preselects the first house device only while it is still true.
     */
    private boolean isFirstConn;
    /**
     * Read per user, house and device from preferences, default true, right before the Wi-Fi
     * prompt check.
     */
    private boolean isFirstenter;
    /**
     * True while a pull-to-refresh is in progress. It blocks a second pull, stops updateDevice
     * from showing an extra loading dialog, and onLoad clears it.
     */
    private boolean isRefresh;
    /**
     * Becomes true once any line reports Wi-Fi, which suppresses the Wi-Fi setup prompt for later
     * loads of this activity as well.
     */
    private boolean isSetWifi;
    // ---------------------------------控制页面---------------------------------------------
    private ImageView ivControlBack;
    private ImageView ivControlChange;
    private ImageView ivControlMore;
    private ImageView ivDeviceStatus;
    private LinearLayout llControlBottom;
    private LinearLayout llControlRoot;
    /**
     * MQTT client for the current device, created in startMqtt and set to null by releaseMqtt on a
     * device switch; the connect options are rebuilt before each connection attempt.
     */
    private MqttClient mqttClient;
    private MqttConnectOptions options;
    /**
     * Display name from the details response. Handler message 4 replaces it with a new name; it is
     * shown in the title and passed to the share and rename screens.
     */
    private String preDeviceName;
    private ArrayList<HouseDao.DataBean.DeviceListBean> preDevices;
    /**
     * Starts empty so the equals calls in isDetectorProduct and isFirstToSetWifi work before any
     * details arrive; updateDevice also turns a null key into an empty string.
     */
    private String productKey = "";
    /**
     * Scan time from the details response, turned into a string with null becoming empty, and
     * forwarded to DeviceInfoActivity.
     */
    private String scanTime;
    /**
     * Each Tf text holds one of four fault labels chosen from the TfN code 0 to 3 and joined into
     * the tvTf line as HTML.
     */
    private String strTf1;
    private String strTf10;
    private String strTf11;
    private String strTf2;
    private String strTf3;
    private String strTf4;
    private String strTf5;
    private String strTf6;
    private String strTf7;
    private String strTf8;
    private String strTf9;
    private ArrayList<MqttSwitchDao.LinesBean> switchs;
    private TextView tvABPhaseVoltage;//AB线电压
    private TextView tvBatterShow;
    private TextView tvCCidShow;
    private TextView tvDoStatus;//DO状态
    private TextView tvFloodingCoding;
    private TextView tvI_CTmag;//电流互感器倍率
    private TextView tvNiteMute;
    private TextView tvNtXhQd;
    private TextView tvOvercurrentAlarmUpperLimitValue;
    private TextView tvOvervoltageAlarmUpperLimitValue;
    private TextView tvPowerfactor;
    private TextView tvReportingCycle;
    private TextView tvSoundLightImei;
    private TextView tvStartHtcx4gAreTest;
    private TextView tvStartHtcxAreTest;
    private TextView tvStatustv1;
    private TextView tvStatustv2;
    private TextView tvStatustv3;
    private TextView tvStatustv4;
    private TextView tvStatustv5;
    private TextView tvStatustv6;
    private TextView tvTa;
    private TextView tvTemperatureAlarmUpperLimitValueA;
    private TextView tvTemperatureAlarmUpperLimitValueB;
    private TextView tvTemperatureAlarmUpperLimitValueC;
    private TextView tvTemperatureAlarmUpperLimitValueN;
    private TextView tvTf;
    private TextView tvTime;
    private TextView tvTv;
    private TextView tvTv1;
    private TextView tvTv2;
    private TextView tvTv3;
    private TextView tvTv4;
    private TextView tvTv5;
    private TextView tvTv6;
    private TextView tvUndervoltageAlarmLowerLimitValue;
    private TextView tvWhetherToSaveAlarmData;
    private TextView tvXhzlShow;
    private TextView tvXzbShow;
    private TextView tv_rs_are_line_mute;
    private TextView tv_rs_are_line_reset;
    private TextView tv_rs_are_line_restart;
    private TextView tv_start_rs_are_test;
    /**
     * Starts as an empty string while controllerID starts as null. Code that compares the two must
     * handle both the empty and the null case.
     * An empty string, never null, so the isEmpty check in onDestroy is safe without a null test.
     */
    private String tempControllerID = "";
    /**
     * Time at which updateDevice last started, used with delay to keep the loading dialog up for a
     * minimum time.
     */
    private long upDeviceTime = 0L;
    /**
     * Minimum dialog time in milliseconds. A response 300 ms after the start waits a further 200
     * ms before the dialog closes; one after 600 ms closes it at once.
     */
    private long delay = 500L;
    /**
     * Control password from the details response, handed to the adapter on creation and to an
     * existing adapter on each later response.
     */
    private String ControlPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, since every findViewById call there looks up
        // views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initData runs on every start. Each setter replaces the listener set before, so repeating
        // it registers nothing twice.
        initData();
    }

    /**
     * Binds every panel's views, resets the per-instance flags, reads launch extras and
     * preferences, and only then calls initHandlerAndConn, because connectNet reads type, houseID
     * and isFirstConn and fills views bound here.
     */
    @Override
    protected void initView() {
        mContext = this;
        // The six refresh layouts bound here each wrap one device-type panel; updateDevice shows
        // the one matching the product key and hides the rest.
        dianqiRs = findViewById(R.id.sw_dianqi_rs);
        floodingSw = findViewById(R.id.sw_flooding);
        soundLightSw = findViewById(R.id.sw_sound_light);
        tvSoundLightSn = findViewById(R.id.tv_sound_light_sn);//声光报警设备SN
        tvSoundLightImei = findViewById(R.id.tv_sound_light_imei);//声光报警设备IMEI
        tvSoundLightSignalIntensity = findViewById(R.id.tv_sound_light_signal_intensity);//声光报警信号强度
        tvSignalToNoiseRatio = findViewById(R.id.tv_signal_to_noise_ratio);//信噪比
        tvAccessAgreement = findViewById(R.id.tv_access_agreement);//接入协议
        tvAccessMethod = findViewById(R.id.tv_access_method);//接入方式
        tvConfigurationDataVersion = findViewById(R.id.tv_configuration_data_version);//配置数据版本
        tvHardwareVersion = findViewById(R.id.tv_hardware_version);//硬件版本号
        tvProductIdentificationCode = findViewById(R.id.tv_product_identification_code);//产品识别码
        tvNetworkStandard = findViewById(R.id.tv_network_standard);//联网标准
        tvNumberOfFailedRetransmissions = findViewById(R.id.tv_number_of_failed_retransmissions);//发送失败重试次数
        tvRetransmissionInterval = findViewById(R.id.tv_retransmission_interval);//重发间隔时间
        tvDeviceSerialNumber = findViewById(R.id.tv_device_serial_number);//设备序列号
        tvReportingCycle = findViewById(R.id.tv_reporting_cycle);//参数上报周期
        tvStartAlarm = findViewById(R.id.tv_start_alarm);//开始报警
        tvStopAlarm = findViewById(R.id.tv_stop_alarm);//停止报警
        tvFloodingSn = findViewById(R.id.tv_flooding_sn);//IOT水浸设备SN
        tvFloodingOfflineInterval = findViewById(R.id.tv_flooding_offline_interval);//水浸离线间隔
        tvFloodingSaveDataInterval = findViewById(R.id.tv_flooding_save_data_interval);//水浸数据存储间隔
        tvAlarmSwitch = findViewById(R.id.tv_alarm_switch);//水浸报警总开关
        tvWhetherToSaveAlarmData = findViewById(R.id.tv_whether_to_save_alarm_data);//报警是否存数据
        tvFloodingCoding = findViewById(R.id.tv_flooding_coding);//编码
        tvDeviceAddressCode = findViewById(R.id.tv_device_address_code);//设备地址码
        tvActualValue = findViewById(R.id.tv_actual_value);//实际值
        tvNumeric = findViewById(R.id.tv_numeric);//数值复选（多测点使用）
        tvValueType = findViewById(R.id.tv_value_type);//设置的数值类型（多测点使用）
        tvAlarmLevel = findViewById(R.id.tv_alarm_level);//报警等级
        tvDeviceStatus = findViewById(R.id.tv_device_status);//设备状态
        tvAlarmContent = findViewById(R.id.tv_alarm_content);//报警内容
        ivDeviceStatus = findViewById(R.id.iv_device_status);//显示设备状态箭头
        ivAlarmContent = findViewById(R.id.iv_alarm_content);//显示报警内容箭头
        dianqiNt = findViewById(R.id.sw_dianqi_nt);
        ScrollView mControlSlideDetecotrSv = findViewById(R.id.sl_detector_nt);
        dianqiNt.setScrollView(mControlSlideDetecotrSv);
        tvSmokeMute = findViewById(R.id.tv_smoke_mute);
        // Refresh layout of the alarm-type smoke panel; its spinner is styled through
        // SrlHomeRefreshUtils.
        mSwipeRefreshView = findViewById(R.id.sw_scitechAlarm);
        // The spinner scales in while moving from 20 px to 100 px below the top; the same offset
        // is applied to each refresh layout below.
        mSwipeRefreshView.setProgressViewOffset(true, 20, 100);
        SrlHomeRefreshUtils.initSrl(mSwipeRefreshView);
        mNiTeSwipe = findViewById(R.id.sw_NiTeSw);
        // NT smoke panel values: signal quality, signal-to-noise ratio, ICCID, signal strength and
        // battery.
        tvXhzlShow = findViewById(R.id.tv_xhzl_show);
        tvXzbShow = findViewById(R.id.tv_xzb_show);
        tvCCidShow = findViewById(R.id.tv_ccid_show);

        tvNtXhQd = findViewById(R.id.tv_xhqd_show);
        tvBatterShow = findViewById(R.id.tv_batter_show);
        tvNiteMute = findViewById(R.id.tv_nite_mute);
        ShadowDrawable.setShadowDrawable(tvNiteMute, 2, getResources().getColor(R.color.test), 0,
                getResources().getColor(R.color.shadow_color),
                Utils.dp2px(8), 0, 0);
        mNiTeSwipe.setProgressViewOffset(true, 20, 100);
        dianqiRs.setProgressViewOffset(true, 20, 100);
        floodingSw.setProgressViewOffset(true, 20, 100);
        soundLightSw.setProgressViewOffset(true, 20, 100);
        dianqiNt.setProgressViewOffset(true, 20, 100);
        SrlHomeRefreshUtils.initSrl(mSwipeRefreshView);
        ShadowDrawable.setShadowDrawable(tvSmokeMute, 2, getResources().getColor(R.color.test), 0,
                getResources().getColor(R.color.shadow_color),
                Utils.dp2px(8),0,0);

        //声学探测器部分
        ivSmoteBattery = findViewById(R.id.iv_smote_battery);
        liScitechAlarm = findViewById(R.id.li_scitechAlarm);
        iv_smote_power = findViewById(R.id.iv_smote_power);//电源
        tv_smote_power = findViewById(R.id.tv_smote_power);
        iv_smote_signal_to_noise = findViewById(R.id.iv_smote_signal_to_noise);//信噪比
        tv_smote_signal_to_noise = findViewById(R.id.tv_smote_signal_to_noise);
        iv_smote_value = findViewById(R.id.iv_smote_value);//阈值
        tv_smote_value = findViewById(R.id.tv_smote_value);
        iv_smote_status = findViewById(R.id.iv_smote_status);//儿童看护
        tv_smote_status = findViewById(R.id.tv_smote_status);
        iv_smote_signal_power = findViewById(R.id.iv_smote_signal_power);//信号强度
        tv_smote_signal_power = findViewById(R.id.tv_smote_signal_power);
        tv_smote_battery_power = findViewById(R.id.tv_smote_battery_power);
        //二次线路检测
        llLixian = findViewById(R.id.ll_lixian);
        llDetectorRs = findViewById(R.id.li_detector_rs);
        tvAlleRs = findViewById(R.id.tv_alle_rs);
        tvAllpRs = findViewById(R.id.tv_AllPrs);
        tvVolate_A_Rs = findViewById(R.id.tv_voltage_a_rs);
        tvVolate_B_Rs = findViewById(R.id.tv_voltage_b_rs);
        tvVolate_C_Rs = findViewById(R.id.tv_voltage_c_rs);
        tvCurrent_A_Rs = findViewById(R.id.tv_current_a_rs);
        tvCurrent_B_Rs = findViewById(R.id.tv_current_b_rs);
        tvCurrent_C_Rs = findViewById(R.id.tv_current_c_rs);
        tvPower_A_Rs = findViewById(R.id.tv_power_a_rs);
        tvPower_B_Rs = findViewById(R.id.tv_power_b_rs);
        tvPower_C_Rs = findViewById(R.id.tv_power_c_rs);
        tvLeakage_Rs = findViewById(R.id.tv_leakage_rs);
        tvTemp_1_Rs = findViewById(R.id.tv_temp_1_rs);
        tvTemp_2_Rs = findViewById(R.id.tv_temp_2_rs);
        tvTemp_3_Rs = findViewById(R.id.tv_temp_3_rs);
        tvTemp_4_Rs = findViewById(R.id.tv_temp_4_rs);

        tv_start_rs_are_test = findViewById(R.id.tv_start_rs_are_test);
        tv_rs_are_line_mute = findViewById(R.id.tv_rs_are_line_mute);
        tv_rs_are_line_reset = findViewById(R.id.tv_rs_are_line_reset);
        tv_rs_are_line_restart = findViewById(R.id.tv_rs_are_line_restart);

        // --------------------------------nt----------------------------------------
        llDetectorNt = findViewById(R.id.ll_detector_nt);

        tvSignalIntensity = findViewById(R.id.tv_signal_intensity);//信号强度
        tvImei = findViewById(R.id.tv_imei);//imei
        //--------------------- 电流
        tvCommunicationStatus = findViewById(R.id.tv_communication_status);//通讯状态
        tvOvervoltageAlarmUpperLimitValue = findViewById(R.id.tv_overvoltage_alarm_upper_limit_value);//过压报警上限值
        tvUndervoltageAlarmLowerLimitValue = findViewById(R.id.tv_undervoltage_alarm_lower_limit_value);//欠压报警下限值
        tvOvercurrentAlarmUpperLimitValue = findViewById(R.id.tv_overcurrent_alarm_upper_limit_value);//过流报警上限值
        tvRemainingCurrentAlarmUpperLimitValue = findViewById(R.id.tv_remaining_current_alarm_upper_limit_value);//剩余电流报警上限
        tvTemperatureAlarmUpperLimitValueA = findViewById(R.id.tv_temperature_alarm_upper_limit_value_A);//温度报警上限值A
        tvTemperatureAlarmUpperLimitValueB = findViewById(R.id.tv_temperature_alarm_upper_limit_value_B);//温度报警上限值B
        tvTemperatureAlarmUpperLimitValueC = findViewById(R.id.tv_temperature_alarm_upper_limit_value_C);//温度报警上限值C
        tvTemperatureAlarmUpperLimitValueN = findViewById(R.id.tv_temperature_alarm_upper_limit_value_N);//温度报警上限值N
        // --------------电压
        tvAPhaseVoltage = findViewById(R.id.tv_a_phase_voltage);//A相电压
        tvBPhaseVoltage = findViewById(R.id.tv_b_phase_voltage);//B相电压
        tvCPhaseVoltage = findViewById(R.id.tv_c_phase_voltage);//C相电压
        tvABPhaseVoltage = findViewById(R.id.tv_ab_phase_voltage);//AB线电压
        tvBCPhaseVoltage = findViewById(R.id.tv_bc_phase_voltage);//BC线电压
        tvCAPhaseVoltage = findViewById(R.id.tv_ca_phase_voltage);//CA线电压

        //--------------电流
        tvAPhaseCurrent = findViewById(R.id.tv_a_phase_current);//A相电流
        tvBPhaseCurrent = findViewById(R.id.tv_b_phase_current);//B相电流
        tvCPhaseCurrent = findViewById(R.id.tv_c_phase_current);//C相电流
        tvResidualCurrent = findViewById(R.id.tv_residual_current);//剩余电流
        // --------------温度
        tvAPhaseTemperature = findViewById(R.id.tv_a_phase_temperature);//A相温度
        tvBPhaseTemperature = findViewById(R.id.tv_b_phase_temperature);//B相温度
        tvCPhaseTemperature = findViewById(R.id.tv_c_phase_temperature);//C相温度
        tvZeroLineTemperature = findViewById(R.id.tv_zero_line_temperature);//零线温度
        // --------------状态
        tvMuteState = findViewById(R.id.tv_mute_state);//静音状态
        tvDoStatus = findViewById(R.id.tv_do_status);//DO状态
        tvPhaseDeficientState = findViewById(R.id.tv_phase_deficient_state);//缺相
        tvPowerOffState = findViewById(R.id.tv_power_off_state);//失电
        tvAPhaseVoltageState = findViewById(R.id.tv_a_phase_voltage_state);//A相电压
        tvBPhaseVoltageState = findViewById(R.id.tv_b_phase_voltage_state);//B相电压
        tvCPhaseVoltageState = findViewById(R.id.tv_c_phase_voltage_state);//C相电压
        tvLeakageCurrentState = findViewById(R.id.tv_leakage_current_state);//漏电流
        // ---------------------------温度状态
        tvT1TemperatureStatus = findViewById(R.id.tv_t1_temperature_status);
        tvT2TemperatureStatus = findViewById(R.id.tv_t2_temperature_status);
        tvT3TemperatureStatus = findViewById(R.id.tv_t3_temperature_status);
        tvT4TemperatureStatus = findViewById(R.id.tv_t4_temperature_status);
        //--------------------- 传感器使能位
        tvUaChannelEnable = findViewById(R.id.tv_ua_channel_enable);
        tvUbChannelEnable = findViewById(R.id.tv_ub_channel_enable);
        tvUcChannelEnable = findViewById(R.id.tv_uc_channel_enable);
        tvIotCardUumber = findViewById(R.id.tv_iot_card_number);
        tvIaChannelEnable = findViewById(R.id.tv_ia_channel_enable);
        tvIbChannelEnable = findViewById(R.id.tv_ib_channel_enable);
        tvIcChannelEnable = findViewById(R.id.tv_ic_channel_enable);

        tvTlChannelEnable = findViewById(R.id.tv_tl_channel_enable);
        tvT1ChannelEnable = findViewById(R.id.tv_t1_channel_enable);
        tvT2ChannelEnable = findViewById(R.id.tv_t2_channel_enable);
        tvT3ChannelEnable = findViewById(R.id.tv_t3_channel_enable);
        tvT4ChannelEnable = findViewById(R.id.tv_t4_channel_enable);


        tvAPhaseCurrentState = findViewById(R.id.tv_a_phase_current_state);//A相
        tvBPhaseCurrentState = findViewById(R.id.tv_b_phase_current_state);//B相
        tvCPhaseCurrentState = findViewById(R.id.tv_c_phase_current_state);//C相

        //--------------------------ntmin-4g--------------------------------------
        liHtcxDetector4g=findViewById(R.id.li_htcx4g_detector_4g);
        tvAlle=findViewById(R.id.tv_alle);
        tvAllp=findViewById(R.id.tv_AllP4g);
        tvFullWavel=findViewById(R.id.tv_fullwavel);
        tvLa=findViewById(R.id.tv_la);
        tvLb=findViewById(R.id.tv_lb);
        tvLc=findViewById(R.id.tv_lc);
        tvPa4g=findViewById(R.id.pa);
        tvPb4g=findViewById(R.id.pb);
        tvPc4g=findViewById(R.id.pc);
        tvPfa=findViewById(R.id.pfa);
        tvPfb=findViewById(R.id.pfb);
        tvPfc=findViewById(R.id.pfc);
        tvTv1=findViewById(R.id.tv_tv1);
        tvTv2=findViewById(R.id.tv_tv2);
        tvTv3=findViewById(R.id.tv_tv3);
        tvTv4=findViewById(R.id.tv_tv4);
        tvTv5=findViewById(R.id.tv_tv5);
        tvTv6=findViewById(R.id.tv_tv6);
        tvStatustv1=findViewById(R.id.tv_tv1_status);
        tvStatustv2=findViewById(R.id.tv_tv2_status);
        tvStatustv3=findViewById(R.id.tv_tv3_status);
        tvStatustv4=findViewById(R.id.tv_tv4_status);
        tvStatustv5=findViewById(R.id.tv_tv5_status);
        tvStatustv6=findViewById(R.id.tv_tv6_status);
        tvAstatus=findViewById(R.id.tv_a_status);
        tvBstatus=findViewById(R.id.tv_b_status);
        tvCstatus=findViewById(R.id.tv_c_status);
        tvStartHtcx4gAreTest=findViewById(R.id.tv_start_htcx4g_are_test);
        tvHtcx4gAreLineMute=findViewById(R.id.tv_htcx4g_are_line_mute);
        tvHtcx4gAreLineReset=findViewById(R.id.tv_htcx4g_are_line_reset);
        tvHtcx4gAreLineRestart=findViewById(R.id.tv_htcx4g_are_line_restart);

        //--------------------------ntmin--------------------------------------
        liHtcxDetector=findViewById(R.id.li_htcx_detector);
        tvStartHtcxAreTest=findViewById(R.id.tv_start_htcx_are_test);
        tvHtcxAreLineMute=findViewById(R.id.tv_htcx_are_line_mute);
        tvHtcxAreLineReset=findViewById(R.id.tv_htcx_are_line_reset);
        tvHtcxAreLineRestart=findViewById(R.id.tv_htcx_are_line_restart);
        tvRssi=findViewById(R.id.tv_rssi);
        tvTa=findViewById(R.id.tv_Ta);
        tvSa=findViewById(R.id.tv_sa);
        tvSb=findViewById(R.id.tv_sb);
        tvSc=findViewById(R.id.tv_sc);
        tvAlls=findViewById(R.id.tv_Alls);
        tvConnectionmode=findViewById(R.id.tv_connectionmode);

        //---------------------------
        tvPhaseIa=findViewById(R.id.tv_PhaseIa);
        tvPhaseIb=findViewById(R.id.tv_PhaseIb);
        tvPhaseIc=findViewById(R.id.tv_PhaseIc);
        tvPa=findViewById(R.id.tv_Pa);
        tvPb=findViewById(R.id.tv_Pb);
        tvPc=findViewById(R.id.tv_Pc);
        tvAllP=findViewById(R.id.tv_AllP);
        tvLineUab=findViewById(R.id.tv_LineUab);
        tvLineUbc=findViewById(R.id.tv_LineUbc);
        tvLineUca=findViewById(R.id.tv_LineUca);
        tvPhaseVa=findViewById(R.id.tv_PhaseVa);
        tvPhaseVb=findViewById(R.id.tv_PhaseVb);
        tvPhaseVc=findViewById(R.id.tv_PhaseVc);
        Qa=findViewById(R.id.Qa);
        Qb=findViewById(R.id.Qb);
        Qc=findViewById(R.id.Qc);
        IaTs=findViewById(R.id.IaTs);
        IbTs=findViewById(R.id.IbTs);
        IcTs=findViewById(R.id.IcTs);
        VaTs=findViewById(R.id.VaTs);
        VbTs=findViewById(R.id.VbTs);
        VcTs=findViewById(R.id.VcTs);
        TiA=findViewById(R.id.TiA);
        TiB=findViewById(R.id.TiB);
        TiC=findViewById(R.id.TiC);
        UVsetvalue=findViewById(R.id.UVsetvalue);
        SubStateA=findViewById(R.id.SubStateA);
        SubStateF=findViewById(R.id.SubStateF);
        InState=findViewById(R.id.InState);
        OutState=findViewById(R.id.OutState);
        tvTime=findViewById(R.id.tv_time);
        messageId=findViewById(R.id.messageId);
        OIasetvalue=findViewById(R.id.OIasetvalue);
        OIbsetvalue=findViewById(R.id.OIbsetvalue);
        OIcsetvalue=findViewById(R.id.OIcsetvalue);
        tvTs2status=findViewById(R.id.tv_ts2status);
        tvI_CTmag=findViewById(R.id.tv_I_CTmag);
        tvTtType=findViewById(R.id.tv_TtType);
        tvPowerfactor=findViewById(R.id.tv_Powerfactor);
        tvTv=findViewById(R.id.tv_Tv);
        tvTf=findViewById(R.id.tv_Tf);
        tvGridFrequency=findViewById(R.id.tv_GridFrequency);
        tvSeeMore = findViewById(R.id.tv_see_more);
        // Hidden until a detector or rs realtime response makes it visible.
        tvSeeMore.setVisibility(View.INVISIBLE);
        // Per-instance flags start here on every new activity object. isFirstRequest and
        // isFirstConn drive the first automatic load.
        isFirstRequest = true;
        isFirstConn = true;
        intent = getIntent();
        getControlId = false;
        isChangeDevice = false;
        flag = true;
        isRefresh = false;
        deviceConn = false;
        isFirstConnect = true;
        isAdmin = false;
        Bundle bundle = intent.getExtras();
        type = bundle.getInt("type");
        houseID = intent.getExtras().getString("houseID", "");
        sp = Utils.getSp(this);
        loginType = Utils.getLoginType(sp);
        editor = sp.edit();
        userID = Utils.getUserID(sp);
        isSetWifi = false;
        // Empty until a details response or a rename supplies the display name.
        preDeviceName = "";

        gson = new Gson();
        // Title bar views: switcher, back, not-connected banner, list, titles and the more icon.
        rlControlChange = findViewById(R.id.rl_control_change);//切换
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);//切换状态栏
        ivControlBack = findViewById(R.id.iv_control_back);//回退
        deviceNoConn = findViewById(R.id.device_no_conn);//设备未连接
        rcvContorl = findViewById(R.id.rcv_contorl);//设备列表
        // The list stays invisible until a details response decides which panel the device type
        // uses.
        rcvContorl.setVisibility(View.INVISIBLE);
        tvTitleDeviceName = findViewById(R.id.tv_control_device_name_title);
        tvControlDianxiangName = findViewById(R.id.tv_control_dianxiang_name);
        ivControlChange = findViewById(R.id.iv_control_change);
        llControlRoot = findViewById(R.id.ll_control_root);
        ivControlMore = findViewById(R.id.iv_control_more);

        llControlBottom = findViewById(R.id.ll_control_bottom);
        // Called last because it starts the cached-data load, which needs every view above and the
        // flags already set.
        initHandlerAndConn();


    }

    private void initHandlerAndConn() {
        // The handler must exist before the sensor listener, which receives it, and before
        // connectNet, which posts the cached-data load to it.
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
        // Stops the spinner of whichever refresh layout is running. The realtime callbacks call it
        // on success and on error, so a pulled panel stops spinning once its request ends.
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
        // Message codes: 1 MQTT payload, 2 subscribe after a device switch, 3 reconnect, 4 rename
        // done, 5 dismiss dialog, 6 line inspection prompt, 7 timeout toast, 8 inspection failure,
        // 9 inspection started.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Payloads are routed by topic substring, checked in order. A topic ending in
                    // power3 also contains power and goes to updateMqttPower, while arcStatus has
                    // a capital S, does not contain status, and reaches its own branch. Example:
                    // pk/dev/power3 goes to the power update, pk/dev/arcStatus to updateArcStatus.
                    case 1:
                        if (msg.obj != null) {
                            MqttMessageData mqttMessageData = (MqttMessageData) msg.obj;
                            String mqttMessage = mqttMessageData.getMqttMessage();
                            String topicName = mqttMessageData.getTopicName();
                            // Messages that arrive before any lines are loaded, or without a
                            // topic, are dropped.
                            if(controls!=null&&topicName!=null) {
                                if (topicName.contains("power")) {
                                    ControlUodateMqttConn.updateMqttPower(mqttMessage, powers, controls,gson, controlAdapter);
                                } else if (topicName.contains("status")) {
                                    ControlUodateMqttConn.updateMqttSwitch(ControlActivity.this, mqttMessage, switchs, gson, handler, controls, controlAdapter, rcvContorl);
                                    // The raw status payload is also posted as a sticky event, so
                                    // a subscriber registered after this moment still receives the
                                    // latest one.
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
                        // Runs only once a details response has succeeded and the client is
                        // connected; otherwise nothing is subscribed until another message 2
                        // arrives.
                        if (getControlId) {
                            if (mqttClient != null && mqttClient.isConnected()) {
                                try {
                                    subscribeMqtt();
                                    // For every product except the direct-current one, the line
                                    // list is shown, all detector panels are hidden, and the
                                    // adapter is reset through changeSwitch.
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
                        // With no client yet, startMqtt is tried again after three seconds. A
                        // client that exists but is disconnected reconnects after four seconds,
                        // only while the network is up and flag marks the screen as active.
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
                            // A new name arrived: the home screen is told to reload through a
                            // local broadcast, and the name is kept for the next rename and share.
                            LocalBroadcastManager.getInstance(ControlActivity.this).sendBroadcast(new Intent().setAction("com.bralevik.update.home"));
                            preDeviceName = (String) msg.obj;
                        }
                        break;
                    case 5:
                        DialogUtil.dismissDialog();
                        break;
                    case 6:
                        // Line inspection confirmation. The positive button starts the inspection
                        // for deviceID through ControlConn.LookLines; cancel drops the dialog so a
                        // new one is built next time.
                        if (iosAlertDialog == null) {
                            iosAlertDialog = IosAlertDialog.getInstance(ControlActivity.this);
                        }
                        iosAlertDialog.setTitle(getResources().getString(R.string.线路巡检))
                                .setMsg(getResources().getString(R.string.开始巡检后))
                                .setPositiveButton(getResources().getString(R.string.开始巡检), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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
                        // Messages 7 and 8 close the loading dialog and report a timeout or a
                        // failed inspection.
                        DialogUtil.dismissDialog();
                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.device_connect_outtime));
                        break;
                    case 8:
                        DialogUtil.dismissDialog();
                        ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.线路巡检失败));
                        break;
                    case 9:
                        ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.正在巡检线路));
                        // After the inspection-started toast the screen waits three seconds,
                        // closes the dialog and finishes; onDestroy removes this runnable if the
                        // screen is destroyed first.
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
    * Loads the alarm-type smoke detector's realtime values and fills the smoke panel. It signs an
    * empty parameter map, since the controller id travels in the query string.
    */
   private void getScitechAlarmRealtimeData(final String controllerID){
        DialogUtil.showDialog(this, "");
        HashMap<String, String> map = new HashMap<String, String>();
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.vendor.example/api/v2/smoke/details?ControllerID=" + controllerID).addHeader("Authorization", mAuthorization).build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                // Errors close the dialog, stop the spinner and show the exception
                                // message through showPromptDialog on the handler.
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
                                setRefreshDismiss();
                                DialogUtil.dismissDialog();
                                CommonDao common = gson.fromJson(response, CommonDao.class);//转实体类
                                // The server marks failure either with a code other than 1 or with
                                // data that prints as false; only a response passing both checks
                                // is parsed again into SmokeDao.
                                if (common.getCode() == 1 && common.getData() != null && !common.getData().toString().equals("false")) {//公共参数就不用频繁的际遇实体类
                                    SmokeDao smokeDao = gson.fromJson(response, SmokeDao.class);
                                    tv_smote_signal_power.setText(String.valueOf(smokeDao.getData().getRealtime().getSignalPower()+"dB"));
                                    tv_smote_power.setText(String.valueOf(smokeDao.getData().getRealtime().getTx_Power()+"W"));
                                    tv_smote_battery_power.setText(String.valueOf(smokeDao.getData().getRealtime().getBattery_value()+"%"));
                                    tv_smote_signal_to_noise.setText(String.valueOf(smokeDao.getData().getRealtime().getSnr()+"dB"));
                                    tv_smote_value.setText(String.valueOf(smokeDao.getData().getRealtime().getSmoke_value()+"%"));
                                    // Smoke state 1 shows the release text and normal icon; any
                                    // other value shows the alarm text and icon. isFinishing
                                    // guards every image change so none is set on a closing
                                    // screen.
                                    if(smokeDao.getData().getRealtime().getSmoke_state()==1){
                                        tv_smote_status.setText("解除");
                                        if (!isFinishing()) {
                                            iv_smote_status.setImageResource(R.drawable.normal_smoke_status);
                                        }
                                    }else{
                                        tv_smote_status.setText("报警");
                                        if (!isFinishing()) {
                                            iv_smote_status.setImageResource(R.drawable.alarml_smoke_status);
                                        }
                                    }

                                    // The battery bands are checked in turn and the last match
                                    // wins: 80 matches both the first and second band and ends on
                                    // electricity4, 60 ends on electricity3, 0 ends on
                                    // electricity1. A value above 100 or below 0 leaves the icon
                                    // as it was.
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
        // A new popup is built on every tap with the current device list, client, controller and
        // product key.
        mComplexPopup = null;
        mComplexPopup = (ComplexPopup) new ComplexPopup(this, this, deviceDaos, tvControlDianxiangName,handler,mqttClient,controllerID,productKey)
                .setDimView(llControlBottom).createPopup();
        mComplexPopup.setChangeDeviceListener(new ChangeDeviceInterface() {
            @Override
            public void controlDeviceChanged(String deviceId, int position) {
                // A device switch: remember the pick, drop the MQTT client of the old device first
                // so startMqtt builds one for the new device, and flag the switch so the details
                // response sends handler message 2.
                currentSelect = position;
                deviceID = deviceId;
                releaseMqtt();
                isChangeDevice= true;
                updateDevice();
            }

            // Only control switches matter on this screen; the timing, report and curve callbacks
            // do nothing here.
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
        // House mode: the device list comes from the cache keyed by houseID plus _devices. With
        // none cached, the switcher is hidden, the user is asked to add a device, and no lines are
        // loaded.
        if (type == 1) {
            rlControlChange.setVisibility(View.VISIBLE);
            new Gson();
            preDevices = new ArrayList<>();
            preDevices = CacheUtils.loadListCache(this, houseID + "_devices");
            if (deviceDaos == null) {
                deviceDaos = preDevices;
            } else {
                // An existing list is refilled in place, since the popup and rename dialog may
                // hold this same object.
                deviceDaos.clear();
                deviceDaos.addAll(preDevices);
            }
            if (deviceDaos.size() > 0) {
                rlControlChange.setVisibility(View.VISIBLE);
                // Only the first load marks the first device selected, takes its id and names it
                // in the title and switcher label.
                if (isFirstConn) {
                    for (int i = 0; i < deviceDaos.size(); i++) {
                        if (i == 0) {
                            deviceDaos.get(i).setSelect(true);
                            // An empty name keeps the current title text, while the switcher label
                            // is set even when empty.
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
                // The cached lines are loaded 120 ms later on the handler, after initView has
                // returned.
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
            // Single-device mode: id and name come from the intent; any type other than 0 or 1
            // loads nothing.
            rlControlChange.setVisibility(View.GONE);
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
        // Cached lines are keyed by user and device, so switching devices shows the other device's
        // last known lines at once.
        cacheControls = CacheUtils.loadListCache(ControlActivity.this, userID + "_" + deviceID + "_controlLine");
        if (controls == null) {
            controls = cacheControls;
        } else {
            // Refilled in place so an adapter built earlier keeps seeing the list it holds.
            controls.clear();
            controls.addAll(cacheControls);
        }
        deviceConn = sp.getBoolean(userID + "_" + deviceID + "_deviceConn", false);
        // controllerID defaults to empty; without a cached controller the adapter is not set and
        // the list waits for the network response.
        controllerID = sp.getString(userID + "_" + deviceID + "_controllerID", "");
        if (controls != null && controllerID != null && !TextUtils.isEmpty(controllerID)) {
            // The cached online state is applied to every line before showing them.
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

        // The first network load runs 100 ms after the cache. isFirstConn is cleared first, so it
        // happens only once per activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstConn) {
                    isFirstConn = false;
                    updateDevice();
                }
            }
        },100);
    }

    /**
     * Wires the buttons and pull handlers. Each pull posts its panel's realtime request 100 ms
     * later and passes the controllerID current at that moment.
     */
    @Override
    protected void initData() {
        tvStartAlarm.setOnClickListener(this);
        tvStopAlarm.setOnClickListener(this);
        tvSeeMore.setOnClickListener(this);
        ivControlBack.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);
        ivControlChange.setOnClickListener(this);
        ivControlMore.setOnClickListener(this);
        rcvContorl.setPullRefreshEnable(true);
        rcvContorl.setXListViewListener(this);
        tvSmokeMute.setOnClickListener(this);
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getScitechAlarmRealtimeData(controllerID);
                    }
                }, 100);
            }
        });
        mNiTeSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNTsmokeRealtimeData(controllerID);
                    }
                }, 100);
            }
        });
        dianqiRs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getsponElectricalFireRealTimeData(controllerID);
                    }
                }, 100);
            }
        });
        floodingSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFloodingRealTimeData(controllerID);
                    }
                }, 100);
            }
        });
        soundLightSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSoundLightRealTimeData(controllerID);
                    }
                }, 100);
            }
        });
        dianqiNt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNtElectricalFireRealTimeData(controllerID);
                    }
                }, 100);
            }
        });
        //华探查询代码
        tvStartHtcxAreTest.setOnClickListener(this);
        // Both detector panels send the same four commands, mapped to type codes in onClick.
        tvHtcxAreLineMute.setOnClickListener(this);
        tvHtcxAreLineReset.setOnClickListener(this);
        tvHtcxAreLineRestart.setOnClickListener(this);
        //华探查询代码4G
        tvStartHtcx4gAreTest.setOnClickListener(this);
        tvHtcx4gAreLineMute.setOnClickListener(this);
        tvHtcx4gAreLineReset.setOnClickListener(this);
        tvHtcx4gAreLineRestart.setOnClickListener(this);
        //nt8141静音
        tvNiteMute.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The not-connected banner opens the system settings page.
            case R.id.device_no_conn:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.iv_control_back://返回
                finish();
                break;
            case R.id.iv_control_change://设备切换
                // The popup is rebuilt before showing so it reflects the current device.
                initComplexPop();
                showComplexPop(v);
                break;
            case R.id.iv_control_more://更多菜单设置
                // The menu is built once per activity. productKey at that moment decides which
                // entries it holds, so a device loaded later keeps the menu chosen the first time.
                if (mTopRightMenu == null) {
                    mTopRightMenu = new TopRightMenu(this);
                    menuItems = new ArrayList<>();
                    // The device types listed here (smoke, detector, electrical-fire, flooding and
                    // sound-light product keys) get only the edit and info entries. Any other
                    // productKey, including an unknown one, gets the full line-controller menu.
                    // productKey is empty until the device has loaded.
                    if (isDetectorProduct()) {
                        menuItems.add(new MenuItem(R.drawable.edit_device_name, getResources().getString(R.string.edit_device)));
                        menuItems.add(new MenuItem(R.drawable.shebei_hui, getResources().getString(R.string.device_info)));
                    } else {
                        menuItems.add(new MenuItem(R.drawable.edit_device_name, getResources().getString(R.string.edit_device)));
                        menuItems.add(new MenuItem(R.drawable.xianlu_hui, getResources().getString(R.string.set_wifi_line)));
                        menuItems.add(new MenuItem(R.drawable.shebei_hui, getResources().getString(R.string.device_info)));
                        menuItems.add(new MenuItem(R.drawable.dingshi_hui, getResources().getString(R.string.set_timing)));
                        menuItems.add(new MenuItem(R.drawable.quxian_hui, getResources().getString(R.string.curve_message)));
                        menuItems.add(new MenuItem(R.drawable.baobiao_hui, getResources().getString(R.string.report)));

                        menuItems.add(new MenuItem(R.drawable.gongxiang_hui, getResources().getString(R.string.share)));
                        // The early warning entry exists only on the early_warning channel, which
                        // is why setMenu shifts positions on other channels.
                        if ("early_warning".equals(getChannelName(ControlActivity.this))) {
                            menuItems.add(new MenuItem(R.drawable.earlywar, getResources().getString(R.string.ahead_warning)));
                        }
                        menuItems.add(new MenuItem(R.drawable.move, getResources().getString(R.string.move)));
                        menuItems.add(new MenuItem(R.drawable.auto_num, getResources().getString(R.string.auto_numbering)));
                        menuItems.add(new MenuItem(R.drawable.xianlu_hui, getResources().getString(R.string.allocation_address)));
                        menuItems.add(new MenuItem(R.drawable.dingshi_hui, getResources().getString(R.string.report_frequency)));
                    }
                } else {
                    menuItems = new ArrayList<>();
                }
                // setMenu registers the click listener again and shows the menu on every tap.
                setMenu(mTopRightMenu, (ArrayList) menuItems);
                break;
            case R.id.tv_smoke_mute://4g烟感消音
                // Mute for the 4G smoke detector, using the controller of the loaded device.
                SmokeMute(controllerID);
                break;
            case R.id.tv_see_more://探测器详情
                Intent intent = new Intent();
                // detectorRealTimeDao is null until a non-4G detector realtime response parses it.
                intent.putExtra("detectorRealTimeDao", detectorRealTimeDao);
                intent.setClass(this, FireMonitoringDetectorActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_start_alarm://声光报警器开启
                // The start and stop buttons send the values 4 and 5 as the OptDown value.
                SoundLightAlarm(4);
                break;
            case R.id.tv_stop_alarm://声光报警器关闭
                SoundLightAlarm(5);
                break;
            //华探查询代码复位自检静音
            case R.id.tv_start_htcx_are_test://自检
                // Non-4G detector commands; the number in each case is the type code sent.
                HtcxDetectorTCQSet(controllerID, 1);
                break;
            case R.id.tv_htcx_are_line_reset://复位
                HtcxDetectorTCQSet(controllerID, 0);
                break;
            case R.id.tv_htcx_are_line_mute://消音
                HtcxDetectorTCQSet(controllerID, 2);
                break;
            case R.id.tv_htcx_are_line_restart://重启
                HtcxDetectorTCQSet(controllerID, 3);
                break;
            case R.id.tv_nite_mute://nt8141静音
                SmokeNiTeMute(controllerID);
                break;
            //华探查询代码复位自检静音4g
            case R.id.tv_start_htcx4g_are_test://自检
                // 4G detector commands use the same codes but a different endpoint and body field.
                HtcxDetector4gTCQSet(controllerID, 1);
                break;
            case R.id.tv_htcx4g_are_line_reset://复位
                HtcxDetector4gTCQSet(controllerID, 0);
                break;
            case R.id.tv_htcx4g_are_line_mute://消音
                HtcxDetector4gTCQSet(controllerID, 2);
                break;
            case R.id.tv_htcx4g_are_line_restart://重启
                HtcxDetector4gTCQSet(controllerID, 3);
                break;
        }
    }

    //声光报警器
    private void SoundLightAlarm(int value) {
        // Sends one OptDown command to the sound-light alarm. The signature covers only
        // ControllerID, while the body carries the controller, key and value.
        DialogUtil.showDialog(this, "");
        final SoundLightRequestDao soundLightRequestDao = new SoundLightRequestDao();
        soundLightRequestDao.setControllerID(controllerID);
        soundLightRequestDao.setValue(String.valueOf(value));
        soundLightRequestDao.setKey("OptDown");
        Map<String, String> map = new HashMap<String, String>();
        map.put("ControllerID", controllerID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.devicecloud.example/api/v2/nt9141/silencing/lte")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,
                                gson.toJson(soundLightRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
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
                                // Success means code 1 and data not printing as false; anything
                                // else shows the failure toast.
                                DialogUtil.dismissDialog();
                                Log.i("666666666666666666", response);
                                CommonDao jalaJsonDao = gson.fromJson(response, CommonDao.class);
                                if (jalaJsonDao.getCode() == 1 && !jalaJsonDao.getData().toString().equals("false")) {
                                    ToastUtils.showToast(mContext, "成功");
                                } else {
                                    ToastUtils.showToast(mContext, "失败");
                                }
                            }
                        });
            }
        });
    }

    //nt8141静音
    private void SmokeNiTeMute(String mControllerID) {
        // Mute for the NT smoke detector; same body type and checks as SmokeMute but its own
        // endpoint.
        DialogUtil.showDialog(this, "");
        final SmokeMuteDao smokeMuteDao = new SmokeMuteDao();
        smokeMuteDao.setControllerID(mControllerID);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ControllerID", mControllerID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.devicecloud.example/api/v2/nt8141/silencing")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,
                                gson.toJson(smokeMuteDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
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
                                CommonDao jalaJsonDao = gson.fromJson(response, CommonDao.class);
                                if (jalaJsonDao.getCode() == 1 && !jalaJsonDao.getData().toString().equals("false")) {
                                    ToastUtils.showToast(mContext, "静音成功");
                                } else {
                                    ToastUtils.showToast(mContext, "静音失败");
                                }
                            }
                        });
            }
        });
    }

    //华探查询代码４Ｇ复位自检静音
    private void HtcxDetector4gTCQSet(final String mControllerID, final int TCQSetType) {
        // Sends a control code to the 4G detector; the signature covers ControllerID and Value,
        // matching the body fields.
        DialogUtil.showDialog(this, "");
        final Htxc4gTcqSetDao htxc4gTcqSetDao = new Htxc4gTcqSetDao();
        htxc4gTcqSetDao.setControllerID(mControllerID);
        htxc4gTcqSetDao.setValue(TCQSetType);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ControllerID", mControllerID);
        map.put("Value", String.valueOf(TCQSetType));
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.devicecloud.example/api/v2/detector/control/lte")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,
                                gson.toJson(htxc4gTcqSetDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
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
                                CommonDao jalaJsonDao = gson.fromJson(response, CommonDao.class);
                                if (jalaJsonDao.getCode() == 1 && !jalaJsonDao.getData().toString().equals("false")) {
                                    // The toast matches the code sent: 0 reset, 1 self-check, 2
                                    // mute, 3 restart. A code outside 0 to 3 shows no toast.
                                    if (TCQSetType == 0) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.已复位));
                                    }
                                    if (TCQSetType == 1) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.self_checked));
                                    }
                                    if (TCQSetType == 2) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.muted));
                                    }
                                    if (TCQSetType == 3) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.restarted));
                                    }
                                } else {
                                    if (TCQSetType == 0) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.复位失败));
                                    }
                                    if (TCQSetType == 1) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.自检失败));
                                    }
                                    if (TCQSetType == 2) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.消音失败));
                                    }
                                    if (TCQSetType == 3) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.restart_failed));
                                    }
                                }
                                // The realtime panel reloads after every reply, success or
                                // failure, so it shows the state after the command.
                                getHtcxDetectorRealTimeDataFor4G(mControllerID);
                            }
                        });
            }
        });
    }

    //烟感静音
    private void SmokeMute(String mControllerID) {
        // Mute for the 4G smoke detector; signature and body both carry only the controller id.
        DialogUtil.showDialog(this, "");
        final SmokeMuteDao smokeMuteDao = new SmokeMuteDao();
        smokeMuteDao.setControllerID(mControllerID);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ControllerID", mControllerID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.devicecloud.example/api/v2/smoke/silencing")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,
                                gson.toJson(smokeMuteDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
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
                                CommonDao jalaJsonDao = gson.fromJson(response, CommonDao.class);
                                if (jalaJsonDao.getCode() == 1 && !jalaJsonDao.getData().toString().equals("false")) {
                                    ToastUtils.showToast(mContext, "静音成功");
                                } else {
                                    ToastUtils.showToast(mContext, "静音失败");
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds and shows the "more" drop-down. The click handler uses the item position, so the
     * order of entries in list must match the cases below (0 rename, 1 line Wi-Fi settings, 2
     * device info, 3 timing, 4 curve, 5 report, 6 sharing, 7 early warning, 8 move, 9 auto
     * numbering, 10 address allocation, 11 reporting intervals). Only channel early_warning lists
     * item 7; on other channels the positions from 7 on are moved up by one to match.
     */
    private void setMenu(final TopRightMenu mTopRightMenu, ArrayList list) {
        // Menu options and a single click listener for every entry; the drop-down is anchored
        // under the more icon, 225 px to the left.
        mTopRightMenu
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(500)
                .showIcon(true)
                .dimBackground(true)
                .needAnimationStyle(true)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(list)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // Example: on a channel without the early warning entry, tapping the
                        // eighth entry gives position 7, which becomes 8 and opens
                        // PowerTransferActivity, the move entry. The short detector menu has only
                        // positions 0 and 1, so it is never shifted.
                        if (position >= 7 && !"early_warning".equals(ControlActivity.this.getChannelName(ControlActivity.this))) {
                            position++;
                        }
                        // Any position outside 0 to 11 falls through the switch and does nothing.
                        switch (position) {
                            case 0:
                                if (loginType == 502) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.visitor_no_support));
                                    return;
                                }
                                // In house mode, rename, Wi-Fi, timing, curve and report need at
                                // least one cached device.
                                if (type == 1) {
                                    if (setNoDevice()) return;
                                }

                                // The helper gets the title views, selection index and device list
                                // so it can show the new name and update the cached entry.
                                ControlConn.showDialogAndRename(ControlActivity.this, preDeviceName, sp, deviceID, userID, handler,
                                        tvControlDianxiangName, currentSelect, deviceDaos, tvTitleDeviceName);
                                break;
                            case 1:
                                // For the detector products given the two-entry menu, this entry
                                // opens the device info page with the same extras and request code
                                // as position 2, instead of the line Wi-Fi settings. It returns
                                // early, so the type and controls checks below never run for them.
                                if (isDetectorProduct()) {
                                    isNetConn = NetStateUtils.getNetState(ControlActivity.this);
                                    if (isNetConn) {
                                        Intent intent = new Intent(ControlActivity.this, DeviceInfoActivity.class);
                                        intent.putExtra("controllerID", controllerID);
                                        intent.putExtra("deviceID", deviceID);
                                        intent.putExtra("currentVersion", currentVersion);
                                        intent.putExtra("newVersion", newVersion);
                                        intent.putExtra("deviceConn", deviceConn);
                                        intent.putExtra("isAdmin", isAdmin);
                                        intent.putExtra("scanTime", scanTime);
                                        intent.putExtra("wifiName", wifiName);//wifi
                                        intent.putExtra("deviceSN", deviceSN);//sn
                                        intent.putExtra("deviceLan", deviceLan);
                                        intent.putExtra("boot_Version", boot_Version);
                                        intent.putExtra("Address", Address);
                                        intent.putExtra("DetailedAddress", DetailedAddress);
                                        intent.putExtra("Longitude", Longitude);
                                        intent.putExtra("Latitude", Latitude);
                                        intent.putExtra("city", city);
                                        // Request code 402: onActivityResult reloads the device
                                        // when the info screen returns 101.
                                        startActivityForResult(intent, 402);
                                        return;
                                    } else {
                                        ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.please_check_net_state));
                                        return;
                                    }
                                }
                                if (type == 1) {
                                    if (setNoDevice()) return;
                                }
                                // Screens that work on lines need at least one loaded line.
                                if (Utils.isEmpty(controls)) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.no_line));
                                } else {
                                    Intent intent = new Intent(ControlActivity.this, SetWifiLineActivity.class);
                                    intent.putExtra("deviceID", deviceID);
                                    intent.putExtra("lineDaos", controls);
                                    // Request code 0 has no branch of its own in onActivityResult;
                                    // only result codes 400 and 401 reload the device from there.
                                    startActivityForResult(intent, 0);
                                }
                                break;
                            case 2:
                                // The info screen opens only with a network, and it receives the
                                // device fields filled by the last details response.
                                isNetConn = NetStateUtils.getNetState(ControlActivity.this);
                                if (isNetConn) {
                                    Intent intent = new Intent(ControlActivity.this, DeviceInfoActivity.class);
                                    intent.putExtra("controllerID", controllerID);
                                    intent.putExtra("deviceID", deviceID);
                                    intent.putExtra("currentVersion", currentVersion);
                                    intent.putExtra("newVersion", newVersion);
                                    intent.putExtra("deviceConn", deviceConn);
                                    intent.putExtra("isAdmin", isAdmin);
                                    intent.putExtra("scanTime", scanTime);
                                    intent.putExtra("wifiName", wifiName);//wifi
                                    intent.putExtra("deviceSN", deviceSN);//sn
                                    intent.putExtra("deviceLan", deviceLan);
                                    intent.putExtra("boot_Version", boot_Version);
                                    intent.putExtra("Address", Address);
                                    intent.putExtra("DetailedAddress", DetailedAddress);
                                    intent.putExtra("Longitude", Longitude);
                                    intent.putExtra("Latitude", Latitude);
                                    intent.putExtra("city", city);
                                    startActivityForResult(intent, 402);
                                } else {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.please_check_net_state));
                                }
                                break;
                            case 3:
                                if (type == 1) {
                                    if (setNoDevice()) return;
                                }
                                if (Utils.isEmpty(controls)) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.no_line));
                                } else {
                                    Intent intent = new Intent(ControlActivity.this, TimingActivity.class);
                                    intent.putExtra("deviceID", deviceID);
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                }
                                break;
                            case 4:
                                if (type == 1) {
                                    if (setNoDevice()) return;
                                }
                                if (Utils.isEmpty(controls)) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.no_line));
                                } else {
                                    Intent intent = new Intent(ControlActivity.this, CurveActivity.class);
                                    intent.putExtra("type", 0);
                                    intent.putExtra("deviceID", deviceID);
                                    startActivity(intent);
                                }
                                break;
                            case 5:
                                if (type == 1) {
                                    if (setNoDevice()) return;
                                }
                                if (Utils.isEmpty(controls)) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.no_line));
                                } else {
                                    Intent intent = new Intent(ControlActivity.this, ReportActivity.class);
                                    intent.putExtra("type", 0);
                                    intent.putExtra("deviceID", deviceID);
                                    startActivity(intent);
                                }
                                break;
                            case 6:
                                if (loginType == 502) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.visitor_no_support));
                                    return;
                                }
                                isNetConn = NetStateUtils.getNetState(ControlActivity.this);
                                if (isNetConn) {
                                    // Sharing is limited to admins of the device and blocked for
                                    // the visitor login type.
                                    if (isAdmin) {
                                        Intent intent = new Intent(ControlActivity.this, WaitAcceptActivity.class);
                                        intent.putExtra("UserID", userID);
                                        intent.putExtra("DeviceID", deviceID);
                                        intent.putExtra("deviceName", preDeviceName);
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.not_device_admin));
                                    }
                                } else {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.please_check_net_state));
                                }
                                break;
                            case 7:
                                // Only the early_warning channel lists this entry.
                                Intent intent = new Intent(ControlActivity.this, EarlyWarningActivity.class);
                                intent.putExtra("controllerID", controllerID);
                                startActivity(intent);
                                break;
                            case 8:
                                // intent was declared in case 7 and stays in scope for the later
                                // cases; each one assigns it before use.
                                intent = new Intent(ControlActivity.this, PowerTransferActivity.class);
                                intent.putExtra("controllerID", controllerID);
                                startActivity(intent);
                                break;
                            case 9:
                                intent = new Intent(ControlActivity.this, AutoNumActivity.class);
                                intent.putExtra("controllerID", controllerID);
                                startActivity(intent);
                                break;
                            case 10:
                                intent = new Intent(ControlActivity.this, AllocationAddressActivity.class);
                                intent.putExtra("deviceID", deviceID);
                                startActivity(intent);
                                break;
                            case 11:
                                // Request code 1: onActivityResult reads the intervals set.
                                intent = new Intent(ControlActivity.this, SetFrequencyActivity.class);
                                intent.putExtra("controllerID", controllerID);
                                intent.putExtra("PowerInterval", PowerInterval);
                                intent.putExtra("EnergyInterval", EnergyInterval);
                                intent.putExtra("TempInterval", TempInterval);
                                startActivityForResult(intent, 1);
                        }
                    }
                }).showAsDropDown(ivControlMore, -225, 0);
    }

    private boolean setNoDevice() {
        // Returns true and shows the add-device toast when the house has no cached devices, null
        // or empty alike.
        if (deviceDaos == null) {
            ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
            return true;
        }

        if (deviceDaos.size() <= 0) {
            ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If a controller has been seen, the fixed interval set 600, 0, 0 is sent for it before
        // leaving.
        if (!tempControllerID.isEmpty()) {
            uploadFrequency("600", "0", "0", tempControllerID);
        }
        // MQTT teardown runs on the pool. Setting flag to false stops any reconnect, and clearing
        // the handler drops delayed reconnects, the post-inspection finish and pending loads.
        outMqtt();
        IosAlertDialog.removeDialog(iosAlertDialog);
        flag = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        menuItems = null;
        mTopRightMenu = null;
    }

    @Override
    protected void onPause() {
        // Paired with onResume: the sensor listener and network receiver are registered only while
        // the screen is in the foreground.
        super.onPause();
        flag = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(eventListener);
        }
        InitNetReciver.unRegister(this);
    }

    private void releaseMqtt() {
        // Unsubscribes and disconnects the old client, then clears the client and pending handler
        // work so nothing queued for the old device runs.
        outMqtt();
        // The client and its connect options belong to the device left; the next startMqtt
        // builds both for the new device.
        mqttClient = null;
        mqttUtils = new MqttUtils();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void outMqtt() {
        final MqttClient mqttClient = this.mqttClient;
        // Only a connected client is torn down; a client that is still connecting is just dropped
        // when releaseMqtt clears the field.
        if (mqttClient != null && mqttClient.isConnected()) {
            // On the street_lights channel each topic starts with a slash, the same form
            // subscribeMqtt used, so teardown uses it too.
            if (ControlActivity.this.getChannelName(mContext).equals("street_lights")) {
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The worker closes the client taken when it was started, even
                            // after a device switch has cleared the field.
                            if (mqttClient != null) {
                                // Each unsubscribe runs before disconnect; an MqttException from
                                // any of them skips the rest, including the disconnect.
                                mqttClient.unsubscribe("/" + productKey + "/" + deviceName + "/power");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe("/" + productKey + "/" + deviceName + "/status");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe("/" + productKey + "/" + deviceName + "/arcStatus ");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe("/" + productKey + "/" + deviceName + "/power3 ");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe("/" + productKey + "/" + deviceName + "/user/device_reply");
                            }
                            if (mqttClient != null) {
                                mqttClient.disconnect();
                            }
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/power");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/status");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/arcStatus ");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/power3 ");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/user/device_reply");
                            }
                            if (mqttClient != null) {
                                mqttClient.disconnect();
                            }
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the status bar style and sets flag so reconnects can be scheduled again.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        flag = true;
        if (sensorManager != null) {
            // Accelerometer readings reach eventListener at the normal rate while the screen is
            // resumed.
            sensorManager.registerListener(eventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }

        // The network receiver gets the not-connected banner and the handler, so it can update one
        // and post to the other.
        InitNetReciver.reGisterReceiver(this, deviceNoConn, handler);
    }

    @Override
    public void onRefresh() {
        // A pull asks for the minimum dialog time again and shows the dialog before checking
        // whether a refresh is already running.
        isFirstRequest = true;
        DialogUtil.showDialog(this, "");
        if (isRefresh) {
            return;
        }
        // After 500 ms the refresh time is saved in month-day hour:minute form for the list
        // header, isRefresh is set, and the reload runs only with a network; without one the list
        // stops refreshing at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(MyApplication.getContext(), sdf.format(new Date()));
                isRefresh = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NetStateUtils.getNetState(ControlActivity.this)) {
                            updateDevice();
                        } else {
                            ToastUtils.showToast(MyApplication.getContext(), ControlActivity.this.getResources().getString(R.string.device_net_connect_outline));
                            DialogUtil.dismissDialog();
                            onLoad();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Stops the pull-to-refresh animation and records the refresh time.
     */
    private void onLoad() {
        // Ends the pull-to-refresh: the header shows the saved time, and isRefresh is cleared so
        // the next pull can start.
        rcvContorl.setRefreshTime(RefreshTime.getRefreshTime(MyApplication.getContext()));
        rcvContorl.stopRefresh();
        isRefresh = false;
    }

    /**
     * 查询设备并更新Mqtt
     */
    private void updateDevice() {
        // Start time for the minimum dialog delay.
        upDeviceTime = System.currentTimeMillis();

        // Without a device id there is nothing to load: the list stops refreshing and a timeout
        // toast is shown.
        if (TextUtils.isEmpty(deviceID)) {
            onLoad();
            ToastUtils.showToast(this,getResources().getString(R.string.device_connect_outtime));
            return;
        }

        // A pull already shows its own spinner, so the dialog is shown only for other loads.
        if (!isRefresh&&!isFinishing()) {
            DialogUtil.showDialog(ControlActivity.this, "");
        }

        // Cleared on every load; since the field is static, other instances of this screen see the
        // change too.
        isFirstConnect=false;
        // The authorization is signed over DeviceID, which also ends the request path.
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);


        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {


                OkHttpUtils
                        .get()
                        .url("https://api.vendor.example/api/v2/devices/" + deviceID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        if (isRefresh){
                                            onLoad();
                                        }

                                        showPromptDialog(e.getMessage(), e);
                                        isFirstRequest = false;
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {



                                // The offline banner is hidden for every response; a detector
                                // panel shows it again if its own data reports the device offline.
                                llLixian.setVisibility(View.GONE);



                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                // Success needs code 1 and data that does not print as false;
                                // otherwise the failure branch below shows the load fault toast.
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                    ControlDao controlDao = gson.fromJson(s, ControlDao.class);

                                    controlAuthority= controlDao.getData().isControl_Authority();
                                    // The password is stored before touching the adapter. The
                                    // adapter is null before the first setAdapter, and the catch
                                    // lets the load continue, with the constructor later taking
                                    // ControlPwd.
                                    try {
                                        ControlPwd=controlDao.getData().getControlPwd();
                                        controlAdapter.setControlPwd(ControlPwd);
                                    }catch (Exception e){}
                                    PowerInterval=controlDao.getData().getPowerInterval();
                                    EnergyInterval=controlDao.getData().getEnergyInterval();
                                    TempInterval=controlDao.getData().getTempInterval();
                                    deviceConn = controlDao.getData().isConnect();
                                    isAdmin = controlDao.getData().isAdmin();
                                    // Null strings become empty strings so startMqtt's emptiness
                                    // test and the equals checks work; the access type defaults to
                                    // WIFI instead.
                                    productKey = controlDao.getData().getProductKey() == null ? "" : (String) controlDao.getData().getProductKey();
                                    deviceName = controlDao.getData().getDeviceName() == null ? "" : (String) controlDao.getData().getDeviceName();
                                    deviceSecret = controlDao.getData().getDeviceSecret() == null ? "" : (String) controlDao.getData().getDeviceSecret();

                                    scanTime = controlDao.getData().getScanTime() == null ? "": controlDao.getData().getScanTime() + "";
                                    wifiName = controlDao.getData().getSSID() == null ? "" : (String) controlDao.getData().getSSID();
                                    deviceSN = controlDao.getData().getSN() == null ? "" : (String) controlDao.getData().getSN() ;
                                    deviceLan = controlDao.getData().getLan() == null ? "WIFI" : (String) controlDao.getData().getLan();



                                    // An existing list is refilled in place and kept as it was
                                    // when the server sends no lines; a missing list is created,
                                    // empty when the server sends none.
                                    if (controls!=null){
                                        if (controlDao.getData().getLines()!=null) {
                                            controls.clear();
                                            controls.addAll(controlDao.getData().getLines());
                                        }

                                    }else{
                                        if (controlDao.getData().getLines()==null){
                                            controls = new ArrayList<ControlDao.DataBean.LinesBean>();
                                        }else{
                                            controls= (ArrayList<ControlDao.DataBean.LinesBean>) controlDao.getData().getLines();
                                        }
                                    }


                                    // Every line takes the device's connect state.
                                    if (deviceConn){
                                        for (int i1 = 0; i1 < controls.size(); i1++) {
                                            controls.get(i1).setOnline(true);
                                        }
                                    }else{
                                        for (int i1 = 0; i1 < controls.size(); i1++) {
                                            controls.get(i1).setOnline(false);
                                        }
                                    }



                                    // The refreshed lines become the cache that loadCacheControl
                                    // shows first next time.
                                    CacheUtils.saveListCache(ControlActivity.this,controls,userID + "_" + deviceID + "_controlLine");
                                    currentVersion = controlDao.getData().getVersion();
                                    boot_Version = controlDao.getData().getBoot_Version();
                                    newVersion = controlDao.getData().getNewVersion();
                                    controllerID=controlDao.getData().getControllerID();
                                    // Tracks the last controller. The first response just records
                                    // it, and when a later response brings a different controller
                                    // the interval set 600, 0, 0 is sent for the previous one.
                                    // Example: A is recorded; after a switch to B, A gets the
                                    // upload and B becomes the tracked controller.
                                    if (!controllerID.equals(tempControllerID)){
                                        if (!tempControllerID.isEmpty()){
                                            uploadFrequency("600","0","0",tempControllerID);
                                        }else {
                                            tempControllerID=controllerID;
                                        }
                                    }
                                    tempControllerID=controllerID;
                                    Address = controlDao.getData().getAddress();
                                    DetailedAddress=controlDao.getData().getDetailedAddress();
                                    Longitude=controlDao.getData().getLongitude();
                                    Latitude=controlDao.getData().getLatitude();
                                    city=  controlDao.getData().getCity();
                                    preDeviceName=controlDao.getData().getName();


                                    // These entries let loadCacheControl restore controller and
                                    // online state for this user and device before the network
                                    // answers.
                                    editor.putString(userID + "_" + deviceID+"_controllerID", controllerID);
                                    editor.putBoolean(userID + "_" + deviceID+"_deviceConn", deviceConn);
                                    // productKey, deviceName and deviceSecret are stored under
                                    // fixed keys, so they hold the most recently loaded device.
                                    editor.putString("productKey", productKey);
                                    editor.putString("deviceName", deviceName);
                                    editor.putString("deviceSecret", deviceSecret);
                                    editor.apply();



                                    // View updates, MQTT start and adapter setup run on the
                                    // handler after the response is processed.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (isRefresh) {
                                                onLoad();
                                            }

                                            // Marks that a details response has succeeded, which
                                            // handler message 2 needs before subscribing.
                                            getControlId =true;
                                            if (!TextUtils.isEmpty(preDeviceName)) {
                                                tvTitleDeviceName.setText(preDeviceName);
                                            }

                                            // Needs productKey and deviceName assigned above. It
                                            // subscribes at once if the client is already
                                            // connected, otherwise it starts a connection.
                                            startMqtt();

                                            if (isFirstRequest) {
                                                // Example: with delay 500 and a response 300 ms
                                                // after the start, the dialog closes 200 ms later;
                                                // after 700 ms it closes at once.
                                                if (System.currentTimeMillis() - upDeviceTime > delay) {
                                                    DialogUtil.dismissDialog();
                                                    isFirstRequest = false;
                                                } else {
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DialogUtil.dismissDialog();
                                                            isFirstRequest = false;
                                                        }
                                                    }, delay - (System.currentTimeMillis() - upDeviceTime));
                                                }
                                            } else {
                                                DialogUtil.dismissDialog();
                                            }

                                            // After a device switch, message 2 subscribes the new
                                            // client if it is connected by then and resets the
                                            // list layout.
                                            if (isChangeDevice) {
                                                Message message1 = Message.obtain();
                                                message1.what = 2;
                                                handler.sendMessage(message1);

                                                isChangeDevice = false;
                                            }

                                            if (controls == null) {
                                                ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.unable_get_line_details));
                                                return;
                                            }
                                            // Defaults to true when no entry exists for this user,
                                            // house and device.
                                            isFirstenter=sp.getBoolean(userID + "_" + houseID + "_" + deviceID + "_isFirstenter",true);
                                            setAdapter(controls);
                                            // The access type passed here treats a missing value
                                            // as WIFI, the only type that can trigger the prompt.
                                            isFirstToSetWifi(controlDao.getData().getLan() == null ? "WIFI" : controlDao.getData().getLan()+"");
                                        }
                                    });

                                    // Panel selection by product key: each branch shows one panel,
                                    // hides the others and starts that panel's realtime request.
                                    // Any exception is printed and leaves the panels as they were.
                                    try {

                                        if (DirectCurrentProductKey.equals(productKey)) {
                                            // direct current devices keep the current layout

                                        }else if (HtcxDetectorProductKeyFor4G.equals(productKey)) {

                                            // 4G detector key: show the 4G panel and load its
                                            // realtime data.
                                            getHtcxDetectorRealTimeDataFor4G(controllerID);


                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.VISIBLE);
                                            rcvContorl.setVisibility(View.GONE);
                                            liScitechAlarm.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                        }else if (HtcxDetectorProductKey.equals(productKey)) {
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);

                                            // The non-4G detector key still uses the 4G panel and
                                            // endpoint when the device reports LTE access.
                                            if ("LTE".equals(controlDao.getData().getLan())){
                                                getHtcxDetectorRealTimeDataFor4G(controllerID);
                                                liHtcxDetector4g.setVisibility(View.VISIBLE);
                                                rcvContorl.setVisibility(View.GONE);
                                                liScitechAlarm.setVisibility(View.GONE);
                                                mSwipeRefreshView.setVisibility(View.GONE);
                                                liHtcxDetector.setVisibility(View.GONE);
                                                floodingSw.setVisibility(View.GONE);
                                                soundLightSw.setVisibility(View.GONE);
                                            }else{
                                                getHtcxDetectorRealTimeData(controllerID);
                                                rcvContorl.setVisibility(View.GONE);
                                                liScitechAlarm.setVisibility(View.GONE);
                                                mSwipeRefreshView.setVisibility(View.GONE);
                                                liHtcxDetector4g.setVisibility(View.GONE);
                                                liHtcxDetector.setVisibility(View.VISIBLE);
                                                floodingSw.setVisibility(View.GONE);
                                                soundLightSw.setVisibility(View.GONE);
                                            }



                                        }else if (ElectricalFireRsProductKey.equals(productKey)){
                                            // The rs panel container is shown by its realtime
                                            // response, not here.
                                            getsponElectricalFireRealTimeData(controllerID);

                                            mNiTeSwipe.setVisibility(View.GONE);
                                            rcvContorl.setVisibility(View.GONE);
                                            liScitechAlarm.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                        }else if (NtElectricalFireProductKey.equals(productKey)){
                                            getNtElectricalFireRealTimeData(controllerID);
                                            dianqiNt.setVisibility(View.VISIBLE);
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            rcvContorl.setVisibility(View.GONE);
                                            liScitechAlarm.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                        } else if (ScitechAlarm.equals(productKey)) {

                                            rcvContorl.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            liScitechAlarm.setVisibility(View.VISIBLE);
                                            mSwipeRefreshView.setVisibility(View.VISIBLE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                            getScitechAlarmRealtimeData(controllerID);
                                            // Default icons are set before the realtime response
                                            // fills the values and may replace the status and
                                            // battery icons.
                                            if(!ControlActivity.this.isFinishing()) {
                                                ivSmoteBattery.setImageResource(R.drawable.electricity5);
                                                iv_smote_power.setImageResource(R.drawable.dianneng);
                                                iv_smote_signal_power.setImageResource(R.drawable.iv_smote_signal_power);
                                                iv_smote_signal_to_noise.setImageResource(R.drawable.signal_to_noise);
                                                iv_smote_status.setImageResource(R.drawable.normal_smoke_status);
                                                iv_smote_value.setImageResource(R.drawable.wendu_set);
                                            }
                                        }else if (NT_Smoke.equals(productKey)){
                                            rcvContorl.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            mNiTeSwipe.setVisibility(View.VISIBLE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                            getNTsmokeRealtimeData(controllerID);

                                        }else if (Flooding_ProductKey.equals(productKey)){

                                            rcvContorl.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.VISIBLE);
                                            soundLightSw.setVisibility(View.GONE);

                                            getFloodingRealTimeData(controllerID);
                                        } else if (Sound_Light_ProductKey.equals(productKey)) {

                                            rcvContorl.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.VISIBLE);

                                            getSoundLightRealTimeData(controllerID);
                                        }else {

                                            // Any other product key, including an unknown one,
                                            // shows the line list.
                                            rcvContorl.setVisibility(View.VISIBLE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                } else {
                                    // Failure path with the same minimum dialog time as success,
                                    // then a load fault toast and, after a pull, the list stops
                                    // refreshing.
                                    if (isFirstRequest) {
                                        if (System.currentTimeMillis() - upDeviceTime > delay) {
                                            if (isRefresh){
                                                onLoad();
                                            }
                                            DialogUtil.dismissDialog();
                                            ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.load_line_fault));
                                            isFirstRequest = false;
                                        } else {
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isRefresh){
                                                        onLoad();
                                                    }
                                                    DialogUtil.dismissDialog();
                                                    ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.load_line_fault));
                                                    isFirstRequest = false;
                                                }
                                            }, delay - (System.currentTimeMillis() - upDeviceTime));
                                        }
                                    } else {
                                        if (isRefresh){
                                            onLoad();
                                        }
                                        DialogUtil.dismissDialog();
                                        ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.load_line_fault));
                                    }

                                }
                            }
                        });


            }
        });
    }

    /**
     * Loads the sound-light alarm details. No dialog is opened here, but the dismiss calls close
     * the one updateDevice may have left up.
     */
    private void getSoundLightRealTimeData(String controllerID) {
        //获取登录存的token
        String mAuthorization = HeaderUtils.getAuthorization(new HashMap<String, String>(), sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("https://api.device-hub.example/api/v2/nt9141/details/lte?ControllerID="+controllerID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                setRefreshDismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, final int id) {
                                // The spinner is stopped before parsing so a parse failure does
                                // not leave it running.
                                setRefreshDismiss();
                                Log.i("666666666666666666",response);
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                DialogUtil.dismissDialog();
                                SoundLightDao soundLightDao = gson.fromJson(response,SoundLightDao.class);
                                // The connect flag decides between the data panel and the offline
                                // banner. An exception while filling views logs the raw response
                                // and leaves the views filled so far.
                                if (soundLightDao.getData().isConnect()){
                                    soundLightSw.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.GONE);
                                    try {
                                        showSoundLightData(soundLightDao);
                                    }catch (Exception ex){
                                        Log.e("1111111111",response);
                                    }

                                }else {
                                    llLixian.setVisibility(View.VISIBLE);
                                    soundLightSw.setVisibility(View.GONE);
                                }

                            }
                        });
            }
        });
    }

    /**
     * String fields are passed to setText as they are; the int para values go through
     * String.valueOf, as an int passed here would be read as a resource id.
     */
    private void showSoundLightData(SoundLightDao soundLightDao) {
        tvSoundLightSn.setText(soundLightDao.getData().getSN());
        tvSoundLightImei.setText(soundLightDao.getData().getIMEI());
        tvSoundLightSignalIntensity.setText(String.valueOf(soundLightDao.getData().getData().getSigSg()));
        tvSignalToNoiseRatio.setText(String.valueOf(soundLightDao.getData().getData().getSigSnr()));
        tvAccessAgreement .setText(soundLightDao.getData().getPara().getActPrt());
        tvAccessMethod.setText(soundLightDao.getData().getPara().getActWay());
        tvConfigurationDataVersion.setText(soundLightDao.getData().getPara().getCfgVer());
        tvHardwareVersion.setText(soundLightDao.getData().getPara().getHwVer());
        tvProductIdentificationCode.setText(soundLightDao.getData().getPara().getIotNum());
        tvNetworkStandard.setText(soundLightDao.getData().getPara().getNetSys());
        tvNumberOfFailedRetransmissions.setText(String.valueOf(soundLightDao.getData().getPara().getRetryCnt()));
        tvRetransmissionInterval.setText(String.valueOf(soundLightDao.getData().getPara().getRetryCycle()));
        tvDeviceSerialNumber.setText(soundLightDao.getData().getPara().getSn());
        tvReportingCycle.setText(String.valueOf(soundLightDao.getData().getPara().getUpCycle()));
    }

    //电气火灾
    private void getNtElectricalFireRealTimeData(final String controllerID) {
        //获取登录存的token
        String mAuthorization = HeaderUtils.getAuthorization(new HashMap<String, String>(), sp);
        // Loads the NT electrical-fire details. The container is shown either way, and only the
        // data layout and offline banner swap.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("https://api.device-hub.example/api/v2/detector/details/nt8127?ControllerID="+controllerID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                setRefreshDismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, final int id) {
                                setRefreshDismiss();
                                Log.i("666666666666666666",response);
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                DialogUtil.dismissDialog();
                                NtElectricalFireDao ntElectricalFireDao = gson.fromJson(response,NtElectricalFireDao.class);
                                if (ntElectricalFireDao.getData().isConnect()){
                                    dianqiNt.setVisibility(View.VISIBLE);
                                    llDetectorNt.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.GONE);
                                    try {
                                        showNtData(ntElectricalFireDao);
                                    }catch (Exception ex){
                                        Log.e("1111111111",response);
                                    }
                                }else {
                                    dianqiNt.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.VISIBLE);
                                    llDetectorNt.setVisibility(View.GONE);
                                }

                            }
                        });
            }
        });
    }

    /**
     * Fills the NT panel: measurements go through String.valueOf, and status codes through the
     * text helpers below plus colorByStatusValue for colour.
     */
    private void showNtData(NtElectricalFireDao ntElectricalFireDao) {
        tvSignalIntensity.setText(String.valueOf(ntElectricalFireDao.getData().getRssi()));
        tvImei.setText(ntElectricalFireDao.getData().getIMEI());
        tvCommunicationStatus.setText(ntElectricalFireDao.getData().getDevices().getComm_status()==1?mContext.getResources().getString(R.string.normal):mContext.getResources().getString(R.string.unnormal));
        tvOvervoltageAlarmUpperLimitValue.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getV_AH()));
        tvUndervoltageAlarmLowerLimitValue.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getV_AL()));
        tvOvercurrentAlarmUpperLimitValue.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getI_AH()));
        tvRemainingCurrentAlarmUpperLimitValue.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getIL_AH()));
        tvTemperatureAlarmUpperLimitValueA.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTa_AH()));
        tvTemperatureAlarmUpperLimitValueB.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTb_AH()));
        tvTemperatureAlarmUpperLimitValueC.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTc_AH()));
        tvTemperatureAlarmUpperLimitValueN.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTn_AH()));
        tvAPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUa()));
        tvBPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUb()));
        tvCPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUc()));
        tvABPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUab()));
        tvBCPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUbc()));
        tvCAPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUca()));
        tvAPhaseCurrent.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getIa()));
        tvBPhaseCurrent.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getIb()));
        tvCPhaseCurrent.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getIc()));
        tvResidualCurrent.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getIL()));
        tvAPhaseTemperature.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTempA()));
        tvBPhaseTemperature.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTempB()));
        tvCPhaseTemperature.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTempC()));
        tvZeroLineTemperature.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTempN()));
        tvIotCardUumber.setText(ntElectricalFireDao.getData().getCcid());
        tvMuteState.setText(SilencingStatusByValue(ntElectricalFireDao.getData().getDevices().getXyStatus()));
        tvMuteState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getXyStatus()));
        tvDoStatus.setText(DoStatusByValue(ntElectricalFireDao.getData().getDevices().getDoStatus()));
        tvDoStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getDdStatus()));
        tvPhaseDeficientState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getQxStatus()));
        tvPhaseDeficientState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getQxStatus()));
        tvPowerOffState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getDdStatus()));
        tvPowerOffState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getDdStatus()));
        tvAPhaseVoltageState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getAdyStatus()));
        tvAPhaseVoltageState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getAdyStatus()));
        tvBPhaseVoltageState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getBdyStatus()));
        tvBPhaseVoltageState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getBdyStatus()));
        tvCPhaseVoltageState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getCdyStatus()));
        tvCPhaseVoltageState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getCdyStatus()));
        tvLeakageCurrentState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getLdlStatus()));
        tvLeakageCurrentState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getLdlStatus()));
        tvT1TemperatureStatus.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getT1Status()));
        tvT1TemperatureStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getT1Status()));
        tvT1TemperatureStatus.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getT1Status()));
        tvT1TemperatureStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getT1Status()));
        tvT2TemperatureStatus.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getT2Status()));
        tvT2TemperatureStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getT2Status()));
        tvT3TemperatureStatus.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getT3Status()));
        tvT3TemperatureStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getT3Status()));
        tvT4TemperatureStatus.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getT4Status()));
        tvT4TemperatureStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getT4Status()));
        tvAPhaseCurrentState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getAdlStatus()));
        tvAPhaseCurrentState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getAdlStatus()));
        tvBPhaseCurrentState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getBdlStatus()));
        tvBPhaseCurrentState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getBdlStatus()));
        tvCPhaseCurrentState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getCdlStatus()));
        tvCPhaseCurrentState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getCdlStatus()));
        tvUaChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getUAEnable()));
        tvUbChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getUBEnable()));
        tvUcChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getUCEnable()));
        tvIaChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getIAEnable()));
        tvIbChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getIBEnable()));
        tvIcChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getICEnable()));
        tvTlChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getTLEnable()));
        tvT1ChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getT1Enable()));
        tvT2ChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getT2Enable()));
        tvT3ChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getT3Enable()));
        tvT4ChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getT4Enable()));
    }

    /**
     * Maps 0 to 3 to the normal, abnormal, upper-limit alarm and lower-limit alarm texts; any
     * other code gives an empty string. Paired with colorByStatusValue, code 5 shows no text in
     * the alarm colour.
     */
    private String statusByValue(int num){
        String str = "";
        switch (num){
            case 0:
                str = mContext.getString(R.string.normal);
                break;
            case 1:
                str = mContext.getString(R.string.unnormal);
                break;
            case 2:
                str = mContext.getString(R.string.upper_limit_alarm);
                break;
            case 3:
                str = mContext.getString(R.string.lower_limit_alarm);
                break;
        }
        return str;
    }

    /**
     * 0 not muted, 1 muted, anything else empty.
     */
    private String SilencingStatusByValue(int num){
        String str = "";
        switch (num){
            case 0:
                str = mContext.getString(R.string.not_muted);
                break;
            case 1:
                str = mContext.getString(R.string.muted);
                break;
        }
        return str;
    }

    /**
     * 0 off, 1 on, anything else empty.
     */
    private String DoStatusByValue(int num){
        String str = "";
        switch (num){
            case 0:
                str = mContext.getString(R.string.off);
                break;
            case 1:
                str = mContext.getString(R.string.on);
                break;
        }
        return str;
    }

    /**
     * Only 0 gets the normal colour; every other code, including negatives, gets the alarm colour.
     */
    private int colorByStatusValue(int num){
        int color = 0;
        switch (num){
            case 0:
                color = mContext.getResources().getColor(R.color.textColorFire);
                break;
            default:
                color = mContext.getResources().getColor(R.color.alarm_high);
                break;
        }
        return color;
    }

    /**
     * 0 closed, 1 open, anything else empty; used for the sensor enable flags.
     */
    private String closeOrOpenByValue(int num){
        String str = "";
        switch (num){
            case 0:
                str = mContext.getString(R.string.close_status);
                break;
            case 1:
                str = mContext.getString(R.string.open_status);
                break;
        }
        return str;
    }

    /**
     * Loads the NT smoke detector data. On a failed response the server's message is shown as a
     * toast and the views are left unchanged.
     */
    private void getNTsmokeRealtimeData(final String id) {
        DialogUtil.showDialog(ControlActivity.this,"");
        String userToken = HeaderUtils.getAuthorization(new HashMap<String, String>(), sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.device-hub.example/api/v2/nt8141/details/nb?ControllerID="+id)
                        .addHeader("Authorization",userToken)
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, final Exception e, int i) {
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
                            public void onResponse(String response, int i) {
                                setRefreshDismiss();
                                DialogUtil.dismissDialog();
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if(commonDao.getCode()==1&&commonDao.getData()!=null&&!commonDao.getData().toString().equals("false")) {
                                    NiTeSmokeDao smokeDao = gson.fromJson(response, NiTeSmokeDao.class);
                                    tvXhzlShow.setText(String.valueOf(smokeDao.getData().getRSRQ()));
                                    tvXzbShow.setText(String.valueOf(smokeDao.getData().getSNR()));
                                    tvCCidShow.setText(String.valueOf(smokeDao.getData().getICCID()));
                                    tvNtXhQd.setText(smokeDao.getData().getCsq());
                                    tvBatterShow.setText(String.valueOf(smokeDao.getData().getEnergy()));
                                }else{
                                    ToastUtils.showToast(mContext,commonDao.getMessage());
                                }
                            }
                        });
            }
        });

    }

    /**
     * 设置adapter
     *
     * @param controls
     */
    private void setAdapter(final ArrayList<ControlDao.DataBean.LinesBean> controls) {
        // Later calls keep the adapter and its list and only refresh ids, authority and product
        // key; the first call builds the adapter and the click handler.
        if (controlAdapter != null) {
            controlAdapter.setControllerID(controllerID, deviceID);
            controlAdapter.setControlAuthority(controlAuthority);
            controlAdapter.setProductkey(productKey);
            controlAdapter.notifyDataSetChanged();
        } else {
            controlAdapter = new ControlLineAdapter(this, controls, ControlPwd, deviceConn, deviceID, controllerID, houseID, handler, sp, controlAuthority);
            controlAdapter.setProductkey(productKey);

            rcvContorl.setAdapter(controlAdapter);

            rcvContorl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions below 1 are not lines and are ignored; position 1 is the first
                    // line.
                    if (position < 1) {
                        return;
                    }
                    Intent intent;
                    // Direct-current devices always open the plain line editor, without the access
                    // type extra.
                    if (DirectCurrentProductKey.equals(productKey)) {
                        intent = new Intent(ControlActivity.this, EditLineActivity.class);
                    } else {
                        // Routing by line model: an empty model opens the plain editor, ARC_XY32
                        // opens AreLineActivity, and a model outside the 3P family other than
                        // 4P_H, such as 4P, also opens the plain editor.
                        if (TextUtils.isEmpty(controls.get(position - 1).getModel())) {
                            intent = new Intent(ControlActivity.this, EditLineActivity.class);
                            intent.putExtra("deviceLan", deviceLan);
                        } else {
                            // Any model starting with "3P" that contains "_S" goes to the 3Ps
                            // screen first; plain "3P_H" and "4P_H" go to the 3Ph screen; every
                            // other "3P" model goes to the 3P screen.
                            if (controls.get(position - 1).getModel().startsWith("3P") || "4P_H".equals(controls.get(position - 1).getModel())) {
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
                                intent = new Intent(ControlActivity.this, AreLineActivity.class);
                            } else {
                                intent = new Intent(ControlActivity.this, EditLineActivity.class);
                                intent.putExtra("deviceLan", deviceLan);
                            }
                        }
                    }
                    // Every editor gets the same extras: controller, the line itself, device,
                    // online states, admin flag, product key, versions and line number.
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

                    // Request code 2: onActivityResult reloads the device when the editor returns
                    // 102.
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
        // Only devices with WIFI access are checked.
        if (!"WIFI".equals(deviceLan)) {
            return;
        }
        if (isFirstenter) {
            // Any line reporting Wi-Fi counts as already set up, and isSetWifi stays true for
            // later loads in this activity.
            for (int i = 0; i < controls.size(); i++) {
                if (controls.get(i).isIsWifi()) {
                    isSetWifi = true;
                }
            }
            if (!isSetWifi) {
                // The alarm-type smoke detector and the non-4G detector never get the prompt.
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
        // Both values come from the details response; with either empty, no client is made.
        // Example: a device whose details carry no device name gets no MQTT updates.
        if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(deviceName)) {
            return;
        }
        // The client is created once per device and reused; the street_lights channel uses its own
        // client factory, but connect options are built the same way for both channels.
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

            // A connected client is subscribed at once; otherwise fresh options are built and
            // MqttUtils.startMqtt connects, reporting through the handler.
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
        // The workers use the client of this device, even if a device switch clears the field.
        final MqttClient mqttClient = this.mqttClient;
        // Subscriptions run on the pool with QoS 1; the street_lights channel prefixes each topic
        // with a slash, matching outMqtt.
        if (getChannelName(mContext).equals("street_lights")) {
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Direct-current devices listen only on device_reply; other devices listen
                        // on power, status, power3 and arcStatus, which handler message 1 routes
                        // by name.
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
        // Requests the detector's all-network data and closes the loading dialog; only the
        // response envelope is parsed.
        Map<String, String> mapHead = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(mapHead, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.smarthome.example/api/v2/detector/allnet?ControllerID="
                        + controllerID).addHeader("Authorization", mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        e.printStackTrace();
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
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        if (commonDao.getCode() == 1) {
                            commonDao.getData().toString().equals("false");
                        }
                    }
                });
            }
        });

    }

    /**
     * Loads the non-4G detector realtime data into the detector panel; the see-more link becomes
     * visible on every response.
     */
    private void getHtcxDetectorRealTimeData(final String controllerID){
        DialogUtil.showDialog(this,"");
        Map<String, String> hm = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(hm, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("https://api.vendor.example/api/v2/detector/data?ControllerID="+controllerID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback(){
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(),e);
                                    }
                                });
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                tvSeeMore.setVisibility(View.VISIBLE);
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                DialogUtil.dismissDialog();
                                // Views are filled only when the code is 1 and the data does not
                                // print as false; otherwise the panel keeps its last values.
                                if(commonDao.getCode()==1){//请求成功
                                    if(!commonDao.getData().toString().equals("false")) {
                                        detectorRealTimeDao = gson.fromJson(response, DetectorRealTimeDao.class);
                                        tvRssi.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getRSSI()));
                                        // Ta codes: 0 gives the normal label in green, 1 the alarm
                                        // label in red.
                                        if (detectorRealTimeDao.getData().getTcqr().getTa1() == 0) {
                                            strTa1 = "Ta1:<font color='#34D0B2'>正常</font>";;
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa1() == 1) {
                                            strTa1 = "Ta1:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa2() == 0) {
                                            strTa2 = "Ta2:<font color='#34D0B2'>正常</font>";;
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa2() == 1) {
                                            strTa2 = "Ta2:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa3() == 0) {
                                            strTa3 = "Ta3:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa3() == 1) {
                                            strTa3 = "Ta3:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa4() == 0) {
                                            strTa4 = "Ta4:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa4() == 1) {
                                            strTa4 = "Ta4:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa5() == 0) {
                                            strTa5 = "Ta5:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa5() == 1) {
                                            strTa5 = "Ta5:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa6() == 0) {
                                            strTa6 = "Ta6:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa6() == 1) {
                                            strTa6 = "Ta6:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa7() == 0) {
                                            strTa7 = "Ta7:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa7() == 1) {
                                            strTa7 = "Ta7:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa8() == 0) {
                                            strTa8 = "Ta8:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa8() == 1) {
                                            strTa8 = "Ta8:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa9() == 0) {
                                            strTa9 = "Ta9:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa9() == 1) {
                                            strTa9 = "Ta9:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa10() == 0) {
                                            strTa10 = "Ta10:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa10() == 1) {
                                            strTa10 = "Ta10:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa11() == 0) {
                                            strTa11 = "Ta11:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa11() == 1) {
                                            strTa11 = "Ta11:<font color='#D95155'>报警</font>";
                                        }
                                        // The eleven labels are joined with an ideographic space
                                        // and rendered as HTML so each font colour applies.
                                        tvTa.setText(Html.fromHtml(strTa1 + "　" + strTa2 + "　" + strTa3 + "　" + strTa4 + "　" + strTa5 + "　" + strTa6 + "　" + strTa7 + "　" + strTa8 + "　" + strTa9 + "　" + strTa10 + "　" + strTa11));
                                        tvSa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSa()));
                                        tvSb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSb()));
                                        tvSc.setText(String.valueOf(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSc())));
                                        tvAlls.setText(String.valueOf(String.valueOf(detectorRealTimeDao.getData().getTcqr().getAllS())));
                                        // Connection mode 0 is single-phase, 1 three-phase; other
                                        // values keep the previous text.
                                        if (detectorRealTimeDao.getData().getTcqr().getConnectionmode() == 0) {
                                            tvConnectionmode.setText("单相接入");
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getConnectionmode() == 1) {
                                            tvConnectionmode.setText("三相接入");
                                        }
                                        tvPhaseIa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseIa()));
                                        tvPhaseIb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseIb()));
                                        tvPhaseIc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseIc()));
                                        tvGridFrequency.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getGridFrequency()));
                                        tvPa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPa()));
                                        tvPb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPb()));
                                        tvPc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPc()));
                                        tvAllP.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getAllP()));
                                        tvLineUab.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getLineUab()));
                                        tvLineUbc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getLineUbc()));
                                        tvLineUca.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getLineUca()));
                                        tvPhaseVa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseVa()));
                                        tvPhaseVb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseVb()));
                                        tvPhaseVc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseVc()));
                                        Qa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getQa()));
                                        Qb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getQb()));
                                        Qc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getQc()));
                                        IaTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getIaTs()));
                                        IbTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getIbTs()));
                                        IcTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getIcTs()));
                                        VaTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getVaTs()));
                                        VbTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getVbTs()));
                                        VcTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getVcTs()));
                                        TiA.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getTiA()));
                                        TiB.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getTiB()));
                                        TiC.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getTiC()));
                                        UVsetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getUVsetvalue()));
                                        // Sub-state A: 0 normal, 1 alarm. Sub-state F: 0 normal, 1
                                        // fault. Each comes with a matching colour.
                                        if (detectorRealTimeDao.getData().getTcqr().getSubStateA() == 0) {
                                            SubStateA.setText("正常");
                                            SubStateA.setTextColor(getResources().getColor(R.color.splash));
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getSubStateA() == 1) {
                                            SubStateA.setText("报警");
                                            SubStateA.setTextColor(getResources().getColor(R.color.alarm_mid));
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getSubStateF() == 0) {
                                            SubStateF.setText("正常");
                                            SubStateF.setTextColor(getResources().getColor(R.color.splash));
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getSubStateF() == 1) {
                                            SubStateF.setText("故障");
                                            SubStateF.setTextColor(getResources().getColor(R.color.alarm_mid));
                                        }
                                        // In and out states: 0 closed, 1 open.
                                        if (detectorRealTimeDao.getData().getTcqr().getInState() == 0) {
                                            InState.setText("关闭");
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getInState() == 1) {
                                            InState.setText("开启");
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getOutState() == 0) {
                                            OutState.setText("关闭");
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getOutState() == 1) {
                                            OutState.setText("开启");
                                        }
                                        tvTime.setText(detectorRealTimeDao.getData().getTcqr().getAddTime());
                                        messageId.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getMessageId()));
                                        OIasetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getOIasetvalue()));
                                        OIbsetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getOIbsetvalue()));
                                        OIcsetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getOIcsetvalue()));
                                        if(detectorRealTimeDao.getData().getTcqr().getTs2()==1){
                                            tvTs2status.setText("开启");
                                        }
                                        if(detectorRealTimeDao.getData().getTcqr().getTs2()==0){
                                            tvTs2status.setText("关闭");
                                        }
                                        // Current transformer multipliers of the three phases on
                                        // one line.
                                        tvI_CTmag.setText("A相电流CT倍率(IaCTmag):"+String.valueOf(detectorRealTimeDao.getData().getTcqr().getIaCTmag())
                                                +"　B相电流CT倍率(IbCTmag):"+String.valueOf(detectorRealTimeDao.getData().getTcqr().getIbCTmag())
                                                +"　C相电流CT倍率(IcCTmag):"+String.valueOf(detectorRealTimeDao.getData().getTcqr().getIcCTmag()));

                                        // Tt codes 0 to 4 map to residual current, temperature,
                                        // full electrical quantity, pyrolysis particles and arc
                                        // fault.
                                        if (detectorRealTimeDao.getData().getTcqr().getTt1() == 0) {
                                            strTt1Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt1() == 1) {
                                            strTt1Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt1() == 2) {
                                            strTt1Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt1() == 3) {
                                            strTt1Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt1() == 4) {
                                            strTt1Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt2() == 0) {
                                            strTt2Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt2() == 1) {
                                            strTt2Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt2() == 2) {
                                            strTt2Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt2() == 3) {
                                            strTt2Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt2() == 4) {
                                            strTt2Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt3() == 0) {
                                            strTt3Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt3() == 1) {
                                            strTt3Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt3() == 2) {
                                            strTt3Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt3() == 3) {
                                            strTt3Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt3() == 4) {
                                            strTt3Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt4() == 0) {
                                            strTt4Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt4() == 1) {
                                            strTt4Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt4() == 2) {
                                            strTt4Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt4() == 3) {
                                            strTt4Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt4() == 4) {
                                            strTt4Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt5() == 0) {
                                            strTt5Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt5() == 1) {
                                            strTt5Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt5() == 2) {
                                            strTt5Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt5() == 3) {
                                            strTt5Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt5() == 4) {
                                            strTt5Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt6() == 0) {
                                            strTt6Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt6() == 1) {
                                            strTt6Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt6() == 2) {
                                            strTt6Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt6() == 3) {
                                            strTt6Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt6() == 4) {
                                            strTt6Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt7() == 0) {
                                            strTt7Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt7() == 1) {
                                            strTt7Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt7() == 2) {
                                            strTt7Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt7() == 3) {
                                            strTt7Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt7() == 4) {
                                            strTt7Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt8() == 0) {
                                            strTt8Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt8() == 1) {
                                            strTt8Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt8() == 2) {
                                            strTt8Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt8() == 3) {
                                            strTt8Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt8() == 4) {
                                            strTt8Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt9() == 0) {
                                            strTt9Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt9() == 1) {
                                            strTt9Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt9() == 2) {
                                            strTt9Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt9() == 3) {
                                            strTt9Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt9() == 4) {
                                            strTt9Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt10() == 0) {
                                            strTt10Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt10() == 1) {
                                            strTt10Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt10() == 2) {
                                            strTt10Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt10() == 3) {
                                            strTt10Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt10() == 4) {
                                            strTt10Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt11() == 0) {
                                            strTt11Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt11() == 1) {
                                            strTt11Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt11() == 2) {
                                            strTt11Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt11() == 3) {
                                            strTt11Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt11() == 4) {
                                            strTt11Type = "故障电弧";
                                        }
                                        tvTtType.setText("Tt1:"+strTt1Type+"　Tt2:"+strTt2Type+"　Tt3:"+strTt3Type+"　Tt4:"+strTt4Type
                                                +"　Tt5:"+strTt5Type+"　Tt6:"+strTt6Type+"　Tt7:"+strTt7Type+"　Tt8:"+strTt8Type
                                                +"　Tt9:"+strTt9Type+"　Tt10:"+strTt10Type+"　Tt11:"+strTt11Type);

                                        tvPowerfactor.setText("PowerfactorA:"+detectorRealTimeDao.getData().getTcqr().getPowerfactorA()
                                                +"　PowerfactorB:"+String.valueOf(detectorRealTimeDao.getData().getTcqr().getPowerfactorB()
                                                +"　PowerfactorC:"+detectorRealTimeDao.getData().getTcqr().getPowerfactorC()));
                                        // Each value gets its unit: mA for Tv1, degrees for Tv2 to
                                        // Tv5, amps for Tv8 to Tv11.
                                        String strTv1 = "Tv1:"+detectorRealTimeDao.getData().getTcqr().getTv1()+"mA";
                                        String strTv2 = "Tv2:"+detectorRealTimeDao.getData().getTcqr().getTv2()+"℃";
                                        String strTv3 = "Tv3:"+detectorRealTimeDao.getData().getTcqr().getTv3()+"℃";
                                        String strTv4 = "Tv4:"+detectorRealTimeDao.getData().getTcqr().getTv4()+"℃";
                                        String strTv5 = "Tv5:"+detectorRealTimeDao.getData().getTcqr().getTv5()+"℃";
                                        String strTv7 = "Tv7:"+detectorRealTimeDao.getData().getTcqr().getTv7()+"单位";
                                        String strTv8 = "Tv8:"+detectorRealTimeDao.getData().getTcqr().getTv8()+"A";
                                        String strTv9 = "Tv9:"+detectorRealTimeDao.getData().getTcqr().getTv9()+"A";
                                        String strTv10 = "Tv10:"+detectorRealTimeDao.getData().getTcqr().getTv10()+"A";
                                        String strTv11 = "Tv11:"+detectorRealTimeDao.getData().getTcqr().getTv11()+"A";
                                        tvTv.setText(strTv1+"　"+strTv2+"　"+strTv3+"　"+strTv4+"　"+strTv5+"　"+strTv7+"　"+strTv8+"　"+strTv9
                                                +"　"+strTv10+"　"+strTv11);

                                        // Tf codes: 0 normal in green, 1 fault, 2 open-circuit
                                        // sensor fault and 3 short-circuit sensor fault, all three
                                        // in red.
                                        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 0) {
                                            strTf1 = "Tf1:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 1) {
                                            strTf1 = "Tf1:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 2) {
                                            strTf1 = "Tf1:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 3) {
                                            strTf1 = "Tf1:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 0) {
                                            strTf2 = "Tf2:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 1) {
                                            strTf2 = "Tf2:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 2) {
                                            strTf2 = "Tf2:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 3) {
                                            strTf2 = "Tf2:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 0) {
                                            strTf3 = "Tf3:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 1) {
                                            strTf3 = "Tf3:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 2) {
                                            strTf3 = "Tf3:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 3) {
                                            strTf3 = "Tf3:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 0) {
                                            strTf4 = "Tf4:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 1) {
                                            strTf4 = "Tf4:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 2) {
                                            strTf4 = "Tf4:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 3) {
                                            strTf4 = "Tf4:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 0) {
                                            strTf5 = "Tf5:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 1) {
                                            strTf5 = "Tf5:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 2) {
                                            strTf5 = "Tf5:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 3) {
                                            strTf5 = "Tf5:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 0) {
                                            strTf6 = "Tf6:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 1) {
                                            strTf6 = "Tf6:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 2) {
                                            strTf6 = "Tf6:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 3) {
                                            strTf6 = "Tf6:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 0) {
                                            strTf7 = "Tf7:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 1) {
                                            strTf7 = "Tf7:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 2) {
                                            strTf7 = "Tf7:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 3) {
                                            strTf7 = "Tf7:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 0) {
                                            strTf8 = "Tf8:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 1) {
                                            strTf8 = "Tf8:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 2) {
                                            strTf8 = "Tf8:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 3) {
                                            strTf8 = "Tf8:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 0) {
                                            strTf9 = "Tf9:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 1) {
                                            strTf9 = "Tf9:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 2) {
                                            strTf9 = "Tf9:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 3) {
                                            strTf9 = "Tf9:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 0) {
                                            strTf10 = "Tf10:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 1) {
                                            strTf10 = "Tf10:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 2) {
                                            strTf10 = "Tf10:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 3) {
                                            strTf10 = "Tf10:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 0) {
                                            strTf11 = "Tf11:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 1) {
                                            strTf11 = "Tf11:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 2) {
                                            strTf11 = "Tf11:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 3) {
                                            strTf11 = "Tf11:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        // Rendered as HTML like the Ta line so the colours apply.
                                        tvTf.setText(Html.fromHtml(strTf1+"　"+strTf2+"　"+strTf3+"　"+strTf4+"　"+strTf5+"　"+strTf6+"　"+strTf7+"　"+strTf8+"　"+strTf9+"　"+strTf10+"　"+strTf11));
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Loads the 4G detector realtime data into the 4G panel; units are appended as plain text.
     */
    private void getHtcxDetectorRealTimeDataFor4G(final String controllerID) {
        DialogUtil.showDialog(ControlActivity.this, "");
        final Map<String, String> header = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(header, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("https://api.smartdevice.example/api/v2/detector/details/lte?" + "ControllerID=" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, final int i) {
                                tvSeeMore.setVisibility(View.VISIBLE);
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                DialogUtil.dismissDialog();
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                    detectorFor4GRealTimeDao = gson.fromJson(s, DetectorFor4GRealTimeDao.class);
                                    DetectorFor4GRealTimeDao.DetectorFor4GRealTimeData.RealtimeDataData realtimeData = detectorFor4GRealTimeDao.getData().getRealtimeData();
                                    tvAlle.setText(realtimeData.getAllE() + "kw-h");
                                    tvAllp.setText(realtimeData.getAllP() + "w");
                                    tvFullWavel.setText(realtimeData.getFullwaveI() + "A");
                                    tvLa.setText(realtimeData.getIa() + "A");
                                    tvLb.setText(realtimeData.getIb() + "A");
                                    tvLc.setText(realtimeData.getIc() + "A");
                                    tvPa4g.setText(realtimeData.getPa() + "w");
                                    tvPb4g.setText(realtimeData.getPb() + "w");
                                    tvPc4g.setText(realtimeData.getPc() + "w");
                                    tvPfa.setText(realtimeData.getPfA() + "C");
                                    tvPfb.setText(realtimeData.getPfB() + "C");
                                    tvPfc.setText(realtimeData.getPfC() + "C");
                                    tvTv1.setText(realtimeData.getTv1() + "mA");
                                    tvTv2.setText(realtimeData.getTv2() + "℃");
                                    tvTv3.setText(realtimeData.getTv3() + "℃");
                                    tvTv4.setText(realtimeData.getTv4() + "℃");
                                    tvTv5.setText(realtimeData.getTv5() + "℃");
                                    tvTv6.setText(realtimeData.getAllE() + "kw-h");

                                    // Each status string equal to 0 shows normal; any other value,
                                    // such as 1 or an empty string, shows fault.
                                    if (realtimeData.getTa1().equals("0")) {
                                        tvStatustv1.setText("正常");
                                    } else {
                                        tvStatustv1.setText("故障");
                                    }
                                    if (realtimeData.getTa2().equals("0")) {
                                        tvStatustv2.setText("正常");
                                    } else {
                                        tvStatustv2.setText("故障");
                                    }
                                    if (realtimeData.getTa3().equals("0")) {
                                        tvStatustv3.setText("正常");
                                    } else {
                                        tvStatustv3.setText("故障");
                                    }
                                    if (realtimeData.getTa4().equals("0")) {
                                        tvStatustv4.setText("正常");
                                    } else {
                                        tvStatustv4.setText("故障");
                                    }
                                    if (realtimeData.getTa5().equals("0")) {
                                        tvStatustv5.setText("正常");
                                    } else {
                                        tvStatustv5.setText("故障");
                                    }
                                    if (realtimeData.getTa6().equals("0")) {
                                        tvStatustv6.setText("正常");
                                    } else {
                                        tvStatustv6.setText("故障");
                                    }
                                    if (realtimeData.getAeF().equals("0")) {
                                        tvAstatus.setText("正常");
                                    } else {
                                        tvAstatus.setText("故障");
                                    }
                                    if (realtimeData.getBeF().equals("0")) {
                                        tvBstatus.setText("正常");
                                    } else {
                                        tvBstatus.setText("故障");
                                    }
                                    if (realtimeData.getCeF().equals("0")) {
                                        tvCstatus.setText("正常");
                                    } else {
                                        tvCstatus.setText("故障");
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Requests the detector details and parses only the envelope; neither branch changes any view.
     */
    private void getHtcxDetectorDetails(final String controllerID) {
        final Map<String, String> header = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(header, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.smartdevice.example/api/v2/detector/details?" + "ControllerID=" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, final int i) {
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {

                                } else {

                                }
                            }
                        });
            }
        });
    }

    // TCQSetType: 0 reset, 1 self-check, 2 mute, 3 restart
    private void HtcxDetectorTCQSet(final String controllerID, final int TCQSetType) {
        // Sends a command to the non-4G detector. The signature covers ControllerID and
        // TCQSetType, matching the body, and the realtime panel reloads after every reply.
        DialogUtil.showDialog(ControlActivity.this, "");
        final HtcxTcqSetDao htcxTcqSetDao = new HtcxTcqSetDao();
        htcxTcqSetDao.setControllerID(controllerID);
        htcxTcqSetDao.setTCQSetType(TCQSetType);
        Map<String, String> urlParams = new HashMap();
        urlParams.put("ControllerID", controllerID);
        urlParams.put("TCQSetType", String.valueOf(TCQSetType));
        final String mAuthorization = HeaderUtils.getAuthorization(urlParams, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.smartdevice.example/api/v2/detector/tcqset")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(htcxTcqSetDao)))
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, final int i) {
                                DialogUtil.dismissDialog();
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                    if (TCQSetType == 0) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.已复位));
                                    }
                                    if (TCQSetType == 1) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.self_checked));
                                    }
                                    if (TCQSetType == 2) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.muted));
                                    }
                                    if (TCQSetType == 3) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.restarted));
                                    }
                                } else {
                                    if (TCQSetType == 0) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.复位失败));
                                    }
                                    if (TCQSetType == 1) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.自检失败));
                                    }
                                    if (TCQSetType == 2) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.消音失败));
                                    }
                                    if (TCQSetType == 3) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.restart_failed));
                                    }
                                }
                                getHtcxDetectorRealTimeData(controllerID);
                            }
                        });
            }
        });
    }

    /**
     * Loads the flooding sensor details; the connect flag decides between the data panel and the
     * offline banner.
     */
    private void getFloodingRealTimeData(final String controllerID) {
        final Map<String, String> headerData = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(headerData, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.smartdevice.example/api/v2/waterimmersion/details/4g?" + "ControllerID=" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                setRefreshDismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, final int i) {
                                setRefreshDismiss();
                                Log.i("666666666666666666", s);
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                DialogUtil.dismissDialog();
                                FloodingDao floodingDao = gson.fromJson(s, FloodingDao.class);
                                if (floodingDao.getData().isConnect()) {
                                    floodingSw.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.GONE);
                                    try {
                                        showFloodingData(floodingDao);
                                    } catch (Exception e) {
                                        Log.e("1111111111", s);
                                    }
                                } else {
                                    llLixian.setVisibility(View.VISIBLE);
                                    floodingSw.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        });
    }

    /**
     * String fields go to setText as they are, numeric ones through String.valueOf.
     */
    private void showFloodingData(FloodingDao floodingDao) {
        tvFloodingSn.setText(floodingDao.getData().getSN());
        tvFloodingOfflineInterval.setText(String.valueOf(floodingDao.getData().getOfflineinterval()));
        tvFloodingSaveDataInterval.setText(String.valueOf(floodingDao.getData().getSavedatainterval()));
        tvAlarmSwitch.setText(floodingDao.getData().getAlarmSwitch());
        // Alarm record 1 shows the save text, anything else the no-save text.
        tvWhetherToSaveAlarmData.setText(floodingDao.getData().getAlarmRecord() == 1 ? mContext.getResources().getString(R.string.save) : mContext.getResources().getString(R.string.no_save));
        tvFloodingCoding.setText(String.valueOf(floodingDao.getData().getSystemCode()));
        tvDeviceAddressCode.setText(String.valueOf(floodingDao.getData().getDeviceAddr()));
        tvActualValue.setText(String.valueOf(floodingDao.getData().getValue()));
        tvNumeric.setText(floodingDao.getData().getData());
        tvValueType.setText(floodingDao.getData().getName());
        tvAlarmLevel.setText(floodingDao.getData().getAlarmLevel());
        tvDeviceStatus.setText(floodingDao.getData().getDeviceStatus());
        tvAlarmContent.setText(floodingDao.getData().getAlarmInfo());
        // A device status equal to the alarm text turns both icons and texts red; any other status
        // sets the normal text colour.
        if ("报警".equals(floodingDao.getData().getDeviceStatus())) {
            ivDeviceStatus.setImageResource(R.drawable.general_status);
            ivAlarmContent.setImageResource(R.drawable.general_status);
            ivDeviceStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.actionsheet_red), PorterDuff.Mode.SRC_IN);
            ivAlarmContent.setColorFilter(ContextCompat.getColor(mContext, R.color.actionsheet_red), PorterDuff.Mode.SRC_IN);
            tvDeviceStatus.setTextColor(ContextCompat.getColor(mContext, R.color.actionsheet_red));
            tvAlarmContent.setTextColor(ContextCompat.getColor(mContext, R.color.actionsheet_red));
        } else {
            ivDeviceStatus.setImageResource(R.drawable.general_status);
            ivAlarmContent.setImageResource(R.drawable.general_status);
            tvDeviceStatus.setTextColor(ContextCompat.getColor(mContext, R.color.textColorFire));
            tvAlarmContent.setTextColor(ContextCompat.getColor(mContext, R.color.textColorFire));
        }
    }

    /**
     * Loads the rs electrical-fire details. While connected it stores the line number and fills
     * the panel; otherwise it shows the offline banner inside the visible container.
     */
    private void getsponElectricalFireRealTimeData(final String controllerID) {
        final Map<String, String> headerData = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(headerData, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.smartdevice.example/api/v2/detector/details/rs?" + "ControllerID=" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                setRefreshDismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, final int i) {
                                setRefreshDismiss();
                                tvSeeMore.setVisibility(View.VISIBLE);
                                Log.i("666666666666666666", s);
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                DialogUtil.dismissDialog();
                                ElectricalFireDao electricalFireDao = gson.fromJson(s, ElectricalFireDao.class);
                                if (electricalFireDao.getData().isConnect()) {
                                    dianqiRs.setVisibility(View.VISIBLE);
                                    llDetectorRs.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.GONE);
                                    try {
                                        // A null parameter block or an unparsable number throws
                                        // here, and the catch logs the raw response.
                                        LineNoByRs = electricalFireDao.getData().Para.getLineNo();
                                        showData(electricalFireDao);
                                    } catch (Exception e) {
                                        Log.e("1111111111", s);
                                    }
                                } else {
                                    dianqiRs.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.VISIBLE);
                                    llDetectorRs.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        });
    }

    private void showData(final ElectricalFireDao electricalFireDao) {
        // Every reading and threshold arrives as a string and is parsed to double for the colour
        // checks; a non-numeric one throws NumberFormatException, which the caller logs.
        ElectricalFireDao.ElectricalFireDaoData.ParaData para = electricalFireDao.getData().getPara();
        ElectricalFireDao.ElectricalFireDaoData.RealtimeObData realtimeData = electricalFireDao.getData().getRealtimeData();

        //电压偏压值比较
        double ua = Double.parseDouble(realtimeData.getUa());
        double ub = Double.parseDouble(realtimeData.getUb());
        double uc = Double.parseDouble(realtimeData.getUc());
        double uVsetting = Double.parseDouble(para.getUV_Settings_val());
        double ouVsetting = Double.parseDouble(para.getOV_Settings_val());
        //电流偏压值比较
        double ia = Double.parseDouble(realtimeData.getIa());
        double ib = Double.parseDouble(realtimeData.getIb());
        double ic = Double.parseDouble(realtimeData.getIc());
        double iaSetting = Double.parseDouble(para.getIa_Settings_val());
        double ibSetting = Double.parseDouble(para.getIb_Settings_val());
        double icSetting = Double.parseDouble(para.getIc_Settings_val());
        //剩余电流
        double ch1 = Double.parseDouble(realtimeData.getCH1_Check_Val());
        double ch1Setting = Double.parseDouble(para.getCh1_AlarmSettings());
        //温度
        double ch2 = Double.parseDouble(realtimeData.getCH2_Check_Val());
        double ch3 = Double.parseDouble(realtimeData.getCH3_Check_Val());
        double ch4 = Double.parseDouble(realtimeData.getCH4_Check_Val());
        double ch5 = Double.parseDouble(realtimeData.getCH5_Check_Val());
        double ch2Setting = Double.parseDouble(para.getCh2_AlarmSettings());
        double ch3Setting = Double.parseDouble(para.getCh3_AlarmSettings());
        double ch4Setting = Double.parseDouble(para.getCh4_AlarmSettings());
        double ch5Setting = Double.parseDouble(para.getCh5_AlarmSettings());

        //设置电能
        tvAlleRs.setText(realtimeData.getTE() + "KW-h");
        tvAlleRs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));

        //设置功率
        tvAllpRs.setText(realtimeData.getTP() + "w");
        tvAllpRs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));

        //设置电压
        tvVolate_A_Rs.setText(realtimeData.getUa() + "v");
        tvVolate_B_Rs.setText(realtimeData.getUb() + "v");
        tvVolate_C_Rs.setText(realtimeData.getUc() + "v");
        //设置电流
        tvCurrent_A_Rs.setText(realtimeData.getIa() + "A");
        tvCurrent_B_Rs.setText(realtimeData.getIb() + "A");
        tvCurrent_C_Rs.setText(realtimeData.getIc() + "A");
        //设置功率
        tvPower_A_Rs.setText(realtimeData.getPa() + "w");
        tvPower_B_Rs.setText(realtimeData.getPb() + "w");
        tvPower_C_Rs.setText(realtimeData.getPc() + "w");
        //设置漏电流
        tvLeakage_Rs.setText(realtimeData.getCH1_Check_Val() + "mA");
        //设置温度
        tvTemp_1_Rs.setText(realtimeData.getCH2_Check_Val() + "℃");
        tvTemp_2_Rs.setText(realtimeData.getCH3_Check_Val() + "℃");
        tvTemp_3_Rs.setText(realtimeData.getCH4_Check_Val() + "℃");
        tvTemp_4_Rs.setText(realtimeData.getCH5_Check_Val() + "℃");
        // Voltage counts as normal from the under-voltage to the over-voltage setting, both ends
        // included. Example: with settings 187 and 253, a reading of 220 or 253 is normal and 260
        // is pink.
        if (!(ua < uVsetting) && !(ua > ouVsetting)) {
            tvVolate_A_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvVolate_A_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }

        //如果电压在过压低压之间，设置为正常颜色
        if (!(ub < uVsetting) && !(ub > ouVsetting)) {
            tvVolate_B_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {

            tvVolate_B_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }

        //如果电压在过压低压之间，设置为正常颜色
        if (!(uc < uVsetting) && !(uc > ouVsetting)) {
            tvVolate_C_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvVolate_C_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));

        }
        // Current, leakage and temperature must stay strictly below their settings: a current of
        // 10 against a setting of 10 already shows pink.
        if (ia < iaSetting) {
            tvCurrent_A_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvCurrent_A_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        if (ib < ibSetting) {
            tvCurrent_B_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvCurrent_B_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        if (ic < icSetting) {
            tvCurrent_C_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvCurrent_C_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        if (ch1 < ch1Setting) {
            tvLeakage_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvLeakage_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }

        if (ch2 < ch2Setting) {
            tvTemp_1_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvTemp_1_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        if (ch3 < ch3Setting) {
            tvTemp_2_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvTemp_2_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        if (ch4 < ch4Setting) {
            tvTemp_3_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvTemp_3_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        if (ch5 < ch5Setting) {
            tvTemp_4_Rs.setTextColor(mContext.getResources().getColor(R.color.colorTime));
        } else {
            tvTemp_4_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }

    }

    /**
     * Sends the intervals of the controller tempControllerID, which the signature and the request
     * body both carry.
     */
    private void uploadFrequency(final String myPower, final String myEnergy, final String myTemp, String tempControllerID) {
        // Builds its own Gson and its own cached pool rather than using the activity's.
        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        // The signature map uses the key controllerID, while the body is built from
        // FrequencyPutDao.
        map.put("controllerID", tempControllerID);
        map.put("PowerInterval", myPower);
        map.put("EnergyInterval", myEnergy);
        map.put("TempInterval", myTemp);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        //请求体数据
        final FrequencyPutDao requestDao = new FrequencyPutDao();
        requestDao.setControllerID(tempControllerID);
        requestDao.setPowerInterval(myPower);
        requestDao.setEnergyInterval(myEnergy);
        requestDao.setTempInterval(myTemp);


        DialogUtil.showDialog(ControlActivity.this, "");
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.smarthome.example/api/v2/devices/interval")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(requestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("66666666666666上报频率", response);

                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // Success needs non-null data and message, code 1 and data
                                // printing as true; the sent values then become this activity's
                                // result with RESULT_OK.
                                if (commonDao.getData() != null && commonDao.getMessage() != null && commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {

                                    Intent intent = new Intent();
                                    intent.putExtra("power", myPower);
                                    intent.putExtra("energy", myEnergy);
                                    intent.putExtra("temp", myTemp);
                                    setResult(RESULT_OK, intent);
                                }

                            }
                        });
            }
        });

    }

    // The device types that get only the edit and info entries in the menu (smoke, detector,
    // electrical-fire, flooding and sound-light product keys).
    private boolean isDetectorProduct() {
        return productKey.equals(ScitechAlarm) ||
                productKey.equals(HtcxDetectorProductKey) ||
                productKey.equals(HtcxDetectorProductKeyFor4G) ||
                productKey.equals(NT_Smoke) ||
                productKey.equals(ElectricalFireRsProductKey) ||
                productKey.equals(NtElectricalFireProductKey) ||
                productKey.equals(Flooding_ProductKey) ||
                productKey.equals(Sound_Light_ProductKey);
    }

    /**
     * Result codes 400 and 401 reload the device whatever screen returned them; other results
     * matter only for their own request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 400) {
            updateDevice();
        } else if (resultCode == 401) {
            updateDevice();
        } else if (requestCode == 402) {
            if (resultCode == 101) {
                updateDevice();
            }

        } else if (requestCode == 2) {
            if (resultCode == 102) {
                updateDevice();
            }

        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The interval screen returns strings, which are parsed to int: "600" becomes 600,
                // and a non-numeric value throws.
                PowerInterval = Integer.parseInt(data.getStringExtra("power"));
                EnergyInterval = Integer.parseInt(data.getStringExtra("energy"));
                TempInterval = Integer.parseInt(data.getStringExtra("temp"));
            }

        }

    }

    /**
     * The list has no paging, so load-more does nothing.
     */
    @Override
    public void onLoadMore() {

    }
}
