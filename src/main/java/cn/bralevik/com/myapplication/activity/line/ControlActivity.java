package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.ControlLineAdapter;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.DetectorFor4GRealTimeDao;
import cn.bralevik.com.myapplication.dao.DetectorRealTimeDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.dao.MqttPowerDao;
import cn.bralevik.com.myapplication.dao.MqttSwitchDao;
import cn.bralevik.com.myapplication.interf.MySensorEventListener;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.MqttUtils;
import utils.poputil.ComplexPopup;
import utils.view.BatteryView;
import utils.view.CustomSwipeRefreshLayout;

/**
 * Control screen for a device: declares the view, data and connection fields
 * and sets up its lifecycle callbacks.
 */
public class ControlActivity extends BaseActivity implements View.OnClickListener, IXListViewListener {

    private IosAlertDialog iosAlertDialog;
    /**
     * The strTa and strTt groups start as empty strings rather than null, so they can be
     * concatenated or compared before any data arrives. The strTf group further down has no
     * initializer and starts as null; do not assume they behave alike.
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

    private String Address;
    private String Longitude;
    private String Latitude;
    private String DetailedAddress;
    private Context mContext;
    private String houseID;
    private String controllerID;
    private String userID;
    private LinearLayout llLixian;
    /**
     * Static, so this flag is shared by every instance of the activity and keeps its value when
     * the activity is recreated, for as long as the process lives. Instance fields such as
     * isFirstConn below start fresh on each instance instead.
     */
    private static boolean isFirstConnect;
    private int loginType;
    private String deviceName;
    private String deviceSN;
    private boolean flag;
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
    private PullToRefreshSwipeMenuListView rcvContorl;
    private ControlLineAdapter controlAdapter;
    private ArrayList<ControlDao.DataBean.LinesBean> controls;
    private ArrayList<ControlDao.DataBean.LinesBean> cacheControls;
    private Intent intent;
    private SwipeRefreshLayout mSwipeRefreshView;
    private ArrayList<MqttPowerDao.LinesBean> powers;
    private boolean getControlId;
    private Gson gson;
    /**
     * Despite the name, this builds a cached pool, not a fixed-size one. It is created when the
     * activity object is constructed, before onCreate runs, so it is available from the first
     * lifecycle callback.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private ComplexPopup mComplexPopup;
    private boolean isFirstRequest;
    private List<MenuItem> menuItems;
    private TopRightMenu mTopRightMenu;
    private int type;
    /**
     * Defaults to true, so control is allowed until something sets this to false.
     */
    private boolean controlAuthority = true;
    private int city;
    private String deviceID;
    private int EnergyInterval;
    private int PowerInterval;
    private int TempInterval;
    private RelativeLayout deviceNoConn;
    private TextView tvDeviceAddressCode;
    private TextView tvDeviceSerialNumber;
    private TextView tvDeviceStatus;
    private TextView tvProductIdentificationCode;
    private TextView tvSignalIntensity;
    private TextView tvSignalToNoiseRatio;
    private LinearLayout liHtcxDetector;
    private TextView tvPhaseVa;
    private TextView tvPhaseVb;
    private TextView tvPhaseVc;
    private TextView tvResidualCurrent;
    private TextView tvSeeMore;
    private TextView tvPhaseIa;
    private TextView tvPhaseIb;
    private TextView tvPhaseIc;
    private TextView tvZeroLineTemperature;
    private TextView tvAccessMethod;
    private TextView tvAccessAgreement;
    private TextView tvCommunicationStatus;
    private String currentVersion;
    private String newVersion;
    private TextView tvConnectionmode;
    private TextView tvHardwareVersion;
    private TextView tvRssi;
    private TextView tvConfigurationDataVersion;
    private TextView tvRemainingCurrentAlarmUpperLimitValue;
    private TextView tvRetransmissionInterval;
    private TextView tvNumberOfFailedRetransmissions;
    private TextView tvBPhaseVoltageState;
    private TextView tvBPhaseVoltage;
    private TextView tvBPhaseCurrentState;
    private TextView tvBPhaseCurrent;
    private TextView tvBPhaseTemperature;
    private TextView tvCPhaseVoltageState;
    private TextView tvCPhaseVoltage;
    private TextView tvCPhaseCurrentState;
    private TextView tvCPhaseCurrent;
    private TextView tvCPhaseTemperature;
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
    private TextView tvAllP;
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
    private TextView tvGridFrequency;
    private TextView tvAlle;
    private TextView tvAlls;
    private TextView tvAllpRs;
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
    private TextView tvActualValue;
    private TextView tvPhaseDeficientState;
    private TextView tvPowerOffState;
    private TextView tvAPhaseVoltageState;
    private TextView tvAPhaseVoltage;
    private TextView tvBCPhaseVoltage;
    private TextView tvCAPhaseVoltage;
    private TextView tvAPhaseTemperature;
    private TextView tvLeakageCurrentState;
    private TextView tvAPhaseCurrentState;
    private TextView tvAPhaseCurrent;
    private TextView tvMuteState;
    private TextView tvControlDianxiangName;
    private RelativeLayout rlControlChange;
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
    private TextView tvAlarmContent;
    private SensorManager sensorManager;
    private TextView tvStartAlarm;
    private TextView tvStopAlarm;
    private boolean isNetConn;
    private TextView tvAlarmSwitch;
    private TextView tvAlarmLevel;
    private LinearLayout liHtcxDetector4g;
    private ImageView ivSmokeIcon;
    private ImageView ivSmoteBattery;
    private String boot_Version;
    private TextView tvTtType;
    private TextView tvValueType;
    private TextView tvSmokeMute;
    /**
     * These product keys are fixed literals held on each instance rather than shared constants.
     * Any code that matches a device against them needs the exact string, so change them only
     * together with that code.
     */
    private String DirectCurrentProductKey = "a1NWrOwdXKN";
    private String ScitechAlarm = "a1d7mqB2A5H";
    private String NT_Smoke = "a1B7mqB2A5H";

    private String Flooding_ProductKey = "RSSJ4G2";
    private CustomSwipeRefreshLayout floodingSw;
    private TextView tvFloodingOfflineInterval;
    private TextView tvFloodingSaveDataInterval;
    private TextView tvFloodingSn;
    private String Sound_Light_ProductKey = "NT9141";
    private CustomSwipeRefreshLayout soundLightSw;
    private TextView tvSoundLightSn;
    private TextView tvSoundLightSignalIntensity;

    private String HtcxDetectorProductKeyFor4G = "a1qPZUHas4u";
    private String HtcxDetectorProductKey = "a19Ngg0XzYx";
    private String ElectricalFireRsProductKey = "rsB7mqB2A5H";
    private String NtElectricalFireProductKey = "NT8127R";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private Handler handler;
    /**
     * Starts at zero, so the first entry is the selected one until this is changed.
     */
    private int currentSelect = 0;
    private boolean deviceConn;
    private MqttUtils mqttUtils;

    private MySensorEventListener eventListener;
    private DetectorRealTimeDao detectorRealTimeDao;

    /**
     * Starts at 0x01. Any code that reads it sees this value until it is reassigned.
     */
    private int Pattern = 0x01;
    private DetectorFor4GRealTimeDao detectorFor4GRealTimeDao;

    private int LineNoByRs;
    private ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos;
    private String deviceLan;
    private String deviceName_0;
    private String deviceSecret;
    private boolean isAdmin;
    private boolean isChangeDevice;
    private boolean isConn;
    private boolean isFirstConn;
    private boolean isFirstenter;
    private boolean isRefresh;
    private boolean isSetWifi;
    private ImageView ivControlBack;
    private ImageView ivControlChange;
    private ImageView ivControlMore;
    private ImageView ivDeviceStatus;
    private LinearLayout llControlBottom;
    private LinearLayout llControlRoot;
    private MqttClient mqttClient;
    private MqttConnectOptions options;
    private String preDeviceName;
    private ArrayList<HouseDao.DataBean.DeviceListBean> preDevices;
    private String productKey;
    private String scanTime;
    /**
     * Unlike strTa1 to strTa11, these fields start as null, so code that reads them before they
     * are assigned sees null rather than "".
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
    private TextView tvABPhaseVoltage;
    private TextView tvBatterShow;
    private TextView tvCCidShow;
    private TextView tvDoStatus;
    private TextView tvFloodingCoding;
    private TextView tvI_CTmag;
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
     */
    private String tempControllerID = "";
    /**
     * Zero until a real time is stored here.
     */
    private long upDeviceTime = 0L;
    /**
     * Preset to 500. Keep the long type, because the value is given as a long literal.
     */
    private long delay = 500L;
    /**
     * Starts empty rather than null.
     */
    private String ControlPwd = "";

    /**
     * setContentView must run before initView, because the views that initView looks up only exist
     * once the layout has been inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        initView();
    }

    /**
     * initData runs on every onStart, not just once. Data is reloaded each time the activity
     * becomes visible again, for example when the user returns from another screen, so initData
     * must tolerate being called repeatedly on the same instance.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }


}
