/*
 * Shows one circuit line of a device with its live readings and lets the user change that line's
 * settings. initView reads the caller's extras, builds two Handlers for lock and leakage results,
 * then after 120 ms inflates the detail layout and starts the first GET in connectNet. onResume
 * starts MyThread, which re-runs connectNet about every 6 seconds while flag is true, and a
 * Splashhandler chain that blinks each status indicator every 3 seconds from the is*Normal flags
 * set by deviceOnLine. Clicks open setting screens or send lock and leakage requests. Their
 * results arrive through the Handlers or onActivityResult, which set isUpdateLine so that leaving
 * the screen returns result code 400.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdateNiChengActivity;
import cn.bralevik.com.myapplication.conn.LeakageProtectionSwitchConn;
import cn.bralevik.com.myapplication.conn.LockSwitchConn;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.ErrorMessageDao;
import cn.bralevik.com.myapplication.dao.FrequencyPutDao;
import cn.bralevik.com.myapplication.dao.LineDao;
import cn.bralevik.com.myapplication.dao.ModifyLineDao;
import cn.bralevik.com.myapplication.dao.MqttSwitchDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.IosDia.BaseDialog;
import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LogUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * One activity instance is the click listener for every view wired in initData and initChildView,
 * and onClick dispatches on the view id.
 */
public class EditLineActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llLineRoot;
    private ImageView ivEditLineBack, ivLockLineSwitch, ivLeakageSwitch, ivRemoteLock, ivMaxPowerEnter;
    private TextView tvEditLineName, tvEditLineUse, tvEditLinePower, tvEditLineVoltage, tvEditLineVoltageState, tvEditLineCurrent, tvEditLineCurrentState, tvEditLineMaxCurrent, tvEditLineMaxUse, tvEditLineTempreture, tvEditLineTempretureState, tvEditLineLeakage, tvEditLineLeakageState, tvLineCurrent, tvLineLeakageValue, tvLineLeakageActionValue, tvLineLeakageActionValueUnit;
    private ImageView ivEditLineVoltageSplash, ivEditLineCurrentSplash, ivEditLineIcon, ivModifyLine;
    private ImageView ivEditLineTempretrueSplash;
    private LinearLayout llLeakageRoot, linearTrunkBar, llLockRoot, llRemoteLock, llLeakageSwitch, rlLineSetLeakageValue, rlEditLineLeakageTest, rlLineSetLeakageAction ,llFreRoot,llFacAllRoot,llCloseNumRoot;
    private RelativeLayout rlEditLineImage, rlEditLineMaxCurrent, rlEditLineVol, rlEditLineMaxUse, rlEditLineTemp;
    private ImageView ivEditLineLeakageSplash;
    private TextView lineSetVoltageType,tvCloseNum,tvFre,tvFacAll,tvCurrentType,tvVoltageShowText;
    private TextView tvTemp, tvTemperature, tvTemperatureIn, tvTemperatureN, tvTemperatureNIn;
    private ImageView ivTemperatureSplashIn, ivTemperatureSplashN, ivTemperatureSplashNIn;
    private LinearLayout llTempN, llTempNIn, llTempL, llTempLIn;
    private TextView tvTemperatureStateIn, tvTemperatureStateN, tvTemperatureStateNIn,tvMaxCurrent;
    private View viewTempretureN, viewTempretureNin;
    private ImageView ivVoltageEnter;
    private Handler handler,mLeakageHandler;
    private Gson gson;
    private String deviceID;
    private ControlDao.DataBean.LinesBean linesBean;
    private String lineID;
    private String userID;
    private SharedPreferences sp;
    private boolean isFirstRequest;
    private boolean isUpdateLine;
    private boolean isAdmin;
    private String isLeakage;
    private String model;
    private TextView tvLineNo;
    private TextView tvLineModel;
    private TextView tvLineVersion;
    private int lineNo;
    private boolean isDeviceOnline;
    private String productKey;
    /**
     * Compared with productKey. A match skips all of initModelAndLeakage, hides the leakage block
     * in initChildView, and is the only case where productKey is passed on to SetVoltageActivity.
     */
    private String DirectCurrentProductKey = "DC_PRODUCT_KEY_PLACEHOLDER";
    /**
     * Lower voltage bound from the latest response. deviceOnLine reads its bounds straight from
     * the response, while these copies are shown as "under-over" and handed to SetVoltageActivity.
     */
    private int under;
    private int over;
    /**
     * Copied from the latest response and passed unchanged to SetCurrentActivity; it stays null
     * until the first successful response.
     */
    private String duration;
    /**
     * Falls back to 63 when the Tag path carries no "In" extra. On the other path it is replaced
     * from linesBean, and it is passed to SetCurrentActivity as is.
     */
    private Double In = 63d;
    private Context mContext;
    /**
     * Only "LTE_O" matters: for "H" models with isLeakage "1" it decides whether the leakage test
     * row shows.
     */
    private String deviceLan = "";
    private String controllerID;
    private String boot_Version = "";
    /**
     * Set only on the non-Tag path; the 2P_R checks compare it with "6.0.3", so on the Tag path it
     * stays empty and versionCompareTo returns 0.
     */
    private String currentVersion = "";
    /**
     * Set only from the "online" extra on the non-Tag path. When true, onDestroy sends the
     * reporting-interval PUT.
     */
    private boolean isOnline;
    /**
     * 1 means the caller passed the line fields as separate extras. Any other value, -1 when
     * absent, means they come from the serialized linesBean, which must then be present.
     */
    private int Tag;
    /**
     * Both leakage values hold "0" when the source is null; otherwise they hold the text produced
     * by Utils.getDf(0). Each response refreshes them.
     */
    private String leakageWaringValue;
    private String leakageActionValue;
    /**
     * 1 means leakage protection is enabled. Only a response sets it, so the first
     * initModelAndLeakage run in initChildView sees the int default 0 and treats protection as
     * disabled.
     */
    private int Enable_Leak;
    /**
     * Message codes shared by handler and mLeakageHandler; both Handlers are passed to the
     * LockSwitchConn and LeakageProtectionSwitchConn calls in onClick and switch on these values.
     */
    private static final int CONNECT_OUTLINE = 0;
    private static final int CONNECT_DATA_ERROR = 1;
    private static final int CONNECT_NOT_ADMIN = 2;
    /**
     * 锁定回路失败
     */
    private static final int LOCK_FAILURE = 3;
    /**
     * SWITCH_LOCK_STATE carries an Integer in handler but a value compared as text in
     * mLeakageHandler.
     */
    private static final int SWITCH_LOCK_STATE = 4;
    /**
     * 远程锁定状态
     */
    public static final int REMOTE_LOCK_STATE = 5;
    /**
     * "xianlu" stands for the bundled default icon; any other value is the icon string last given
     * to GlideUtils.
     */
    String currentLineIocn;
    /**
     * Distinct from lineNo. LinNo is the line number from the "LineNo" extra or linesBean and goes
     * to the leakage test, line info and modify dialog, while lineNo only matches incoming MQTT
     * lines.
     */
    private int LinNo;
    private int lineState;
    /**
     * Only assigned from linesBean, so on the Tag path it stays 0 and the 1PN_R leakage switch
     * (needs 235 or more) stays hidden.
     */
    private int lineVersion;//线路固件版本
    private TextClock mTextClocktime;
    /**
     * Null while paused. onResume only starts a new chain when it is null, which keeps one
     * self-reposting chain at a time.
     */
    private Splashhandler splashhandler;
    /**
     * Read by MyThread on its own thread, hence volatile; true while resumed, false after onPause
     * or onDestroy.
     */
    private volatile boolean flag;
    private MyThread myThread;
    private MyRunable myRunable;
    /**
     * Set only in onDestroy; it ends the MyThread loop, which nulling myThread alone would not do.
     */
    private volatile boolean isDestory;
    /**
     * Health flags: all start true, deviceOnLine sets them from each online response, and
     * Splashhandler turns each into a normal or abnormal blink.
     */
    private boolean isNormal;
    private boolean isEleNormal;
    private boolean isTemNormal;
    private boolean isTemNormalIn;
    private boolean isTemNormalN;
    private boolean isTemNormalNin;
    private boolean isLeakageNormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_line);
        // Only the root views are found here. The detail layout, its child views and the click
        // listeners come 120 ms later from the Runnable posted in initView.
        initView();
    }

    @Override
    protected void initView() {
        mContext = this;
        // Registers for receiveMessage; onDestroy unregisters only if still registered, so both
        // steps are needed in pairs.
        EventBus.getDefault().register(mContext);
        mTextClocktime = findViewById(R.id.textclocktime);
        mTextClocktime.setFormat24Hour("HH:mm:ss");
        // These flags are reset here because each health value should read as normal until
        // deviceOnLine has seen real readings.
        flag = true;
        isDestory = false;
        isNormal = true;
        isEleNormal = true;
        isTemNormal = true;
        isTemNormalIn = true;
        isTemNormalN = true;
        isTemNormalNin = true;
        isLeakageNormal = true;
        currentLineIocn = "xianlu";
        Intent intent = getIntent();
        // -1 when absent, which no real MQTT line number matches, so close-count updates would
        // then never apply.
        lineNo = intent.getIntExtra("lineNo", -1);
        productKey = intent.getStringExtra("productKey");
        // May be null when Tag is 1. Only the else branch below and the non-Tag branch in
        // initChildView read it.
        linesBean = (ControlDao.DataBean.LinesBean) intent.getSerializableExtra("controlDao");
        // Assumes the intent has extras; getExtras() is dereferenced without a check.
        deviceID = intent.getExtras().getString("DeviceID");
        isAdmin = intent.getExtras().getBoolean("isAdmin");
        isDeviceOnline = intent.getExtras().getBoolean("isDeviceOnline", false);
        controllerID = intent.getExtras().getString("controllerID", "");
        Tag = intent.getIntExtra("Tag", -1);
        // Tag 1 path: every line field comes from its own extra, and isLeakage is not normalized,
        // so a missing "isLeakage" stays null and initModelAndLeakage hides the leakage block.
        if (1 == Tag) {
            deviceLan = intent.getStringExtra("deviceLan");
            model = intent.getStringExtra("Model");
            lineID = intent.getStringExtra("LineID");
            LinNo = intent.getIntExtra("LineNo", -1);
            isLeakage = intent.getStringExtra("isLeakage");
            In = intent.getDoubleExtra("In", 63d);
            leakageWaringValue = intent.getStringExtra("leakageWaringValue");
            leakageActionValue = intent.getStringExtra("leakageActionValue");
        } else {
            // Non-Tag path: firmware versions and the online flag come from extras, the line
            // fields from linesBean.
            isOnline = intent.getBooleanExtra("online", false);
            currentVersion = intent.getStringExtra("currentVersion");
            boot_Version = intent.getStringExtra("boot_Version");
            deviceLan = intent.getStringExtra("deviceLan");
            model = linesBean.getModel();
            isLeakage = linesBean.getIsLeakage();
            lineID = linesBean.getLineID();
            LinNo = linesBean.getLineNo();
            lineState = linesBean.getStatus();
            lineVersion = linesBean.getLine_Version();
            In = linesBean.getIn();
            // For example a null LeakValue gives "0"; otherwise the number goes through
            // Utils.getDf(0).
            leakageWaringValue = linesBean.getLeakValue() == null ? "0" : Utils.getDf(0).format(linesBean.getLeakValue());
            leakageActionValue = linesBean.getErr_LeakValue() == null ? "0" : Utils.getDf(0).format(linesBean.getErr_LeakValue());
            // An empty type becomes "0", which initModelAndLeakage treats as no leakage module.
            if (TextUtils.isEmpty(isLeakage)) {
                isLeakage = "0";
            }
        }
        // Created on the main thread in initView, so its messages and posts run on the UI thread.
        // It takes lock results from LockSwitchConn and carries UI work posted from network
        // threads.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CONNECT_OUTLINE:
                        // setDefault posts a Runnable that dismisses the loader and toasts the
                        // text.
                        setDefault(getResources().getString(R.string.device_net_connect_outline));
                        break;
                    case CONNECT_NOT_ADMIN:
                        setDefault(getResources().getString(R.string.not_device_admin));
                        break;
                    case LOCK_FAILURE:
                        setDefault(getResources().getString(R.string.lock_line_fault));
                        break;
                    // msg.obj must be an Integer here: 0 deselects the lock switch, any other
                    // value selects it. isUpdateLine makes back return result 400.
                    case SWITCH_LOCK_STATE://是否锁定回路
                        isUpdateLine = true;
                        if (((int) msg.obj) == 0) {
                            ivLockLineSwitch.setSelected(false);
                        } else {
                            ivLockLineSwitch.setSelected(true);
                        }
                        DialogUtil.dismissDialog();
                        break;
                    // Same rule as the manual lock: 0 deselects the remote-lock switch, anything
                    // else selects it.
                    case REMOTE_LOCK_STATE://远程锁定状态
                        isUpdateLine = true;
                        if (((int) msg.obj) == 0) {
                            ivRemoteLock.setSelected(false);
                        } else {
                            ivRemoteLock.setSelected(true);
                        }
                        DialogUtil.dismissDialog();
                        break;
                    // Shows the same text as LOCK_FAILURE.
                    case CONNECT_DATA_ERROR:
                        setDefault(getResources().getString(R.string.lock_line_fault));
                        break;
                }
            }
        };
        gson = new Gson();
        sp = Utils.getSp(this);
        userID = Utils.getUserID(sp);
        isUpdateLine = false;
        isFirstRequest = true;
        llLineRoot = findViewById(R.id.ll_line_root);
        ivEditLineBack = findViewById(R.id.iv_edit_line_back);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivModifyLine = findViewById(R.id.iv_modify_line);
        ivModifyLine.setVisibility(View.GONE);
        // Inflating and finding the detail views is deferred 120 ms; initData must run after
        // initChildView because most views it wires are only found there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initChildView();
                initData();
            }
        }, 120);
        // Takes the results of LeakageProtectionSwitchConn; its payload types differ from
        // handler's for the same codes.
        mLeakageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CONNECT_OUTLINE:
                        // Here msg.obj must be an ErrorMessageDao; its code and message go to the
                        // two-argument setDefault.
                        ErrorMessageDao errorMessageDao = (ErrorMessageDao) msg.obj;
                        setDefault(errorMessageDao.getMsgCode(), errorMessageDao.getMessage());
                        break;
                    case CONNECT_NOT_ADMIN:
                        setDefault(getResources().getString(R.string.not_device_admin));
                        break;
                    case LOCK_FAILURE:
                        // The failure text arrives as msg.obj and is shown as given.
                        String lockFailure = String.valueOf(msg.obj);
                        setDefault(lockFailure);
                        break;
                    case SWITCH_LOCK_STATE://漏电保护开关状态
                        isUpdateLine = true;
                        // Example: model "2P_R" with currentVersion "V6.0.4" compares above
                        // "6.0.3" and takes this branch; "6.0.3" itself compares equal and takes
                        // the else branch.
                        if ("2P_R".equals(model) && (versionCompareTo(currentVersion, "6.0.3") > 0)) {
                            // equals is a String comparison, so only the String "6000" means
                            // protection off; it deselects the switch and disables the action row.
                            if ("6000".equals(msg.obj)) {
                                ivLeakageSwitch.setSelected(false);
                                LeakageIsDisable(true);
                            } else {
                                ivLeakageSwitch.setSelected(true);
                                // Any other value is the action value reported back; "0" keeps the
                                // previous text while still re-enabling the row.
                                if (!"0".equals(String.valueOf(msg.obj))) {
                                    tvLineLeakageActionValue.setText(String.valueOf(msg.obj));
                                }
                                rlLineSetLeakageAction.setClickable(true);
                                tvLineLeakageActionValueUnit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if ("6000".equals(msg.obj)) {
                                ivLeakageSwitch.setSelected(false);
                                LeakageIsDisable(true);
                            } else {
                                ivLeakageSwitch.setSelected(true);
                                if (!"0".equals(String.valueOf(msg.obj))) {
                                    tvLineLeakageActionValue.setText(String.valueOf(msg.obj));
                                }
                                rlLineSetLeakageAction.setClickable(true);
                                tvLineLeakageActionValueUnit.setVisibility(View.VISIBLE);
                            }
                        }
                        // Closes the loader that the request showed, whatever the switch outcome.
                        DialogUtil.dismissDialog();
                        break;
                    case CONNECT_DATA_ERROR:
                        setDefault(getResources().getString(R.string.lock_line_fault));
                        break;
                }
            }
        };
    }

    private void initChildView() {
        // Inflates line_all_data into llLineRoot; every findViewById below depends on that layout
        // being attached first.
        View.inflate(this, R.layout.line_all_data, llLineRoot);
        tvTemp = findViewById(R.id.tv_temp_set_text);
        // Starting temperature setting; a RESULT_OK for request 100 replaces it with the "temp"
        // extra.
        tvTemp.setText(String.valueOf(70));

        tvLineNo = findViewById(R.id.tv_lineNo);
        tvLineModel = findViewById(R.id.tv_lineModel);
        tvLineVersion = findViewById(R.id.tv_lineVersion);
        ivEditLineIcon = findViewById(R.id.iv_line_image_icon);
        tvEditLineName = findViewById(R.id.iv_line_image_name);
        tvEditLineUse = findViewById(R.id.tv_line_image_count);
        tvEditLinePower = findViewById(R.id.tv_line_image_electric);
        tvEditLineVoltage = findViewById(R.id.tv_edit_line_voltage);
        lineSetVoltageType = findViewById(R.id.line_set_voltage_type);
        ivEditLineVoltageSplash = findViewById(R.id.iv_edit_line_voltage_splash);
        tvEditLineVoltageState = findViewById(R.id.tv_edit_line_voltage_state);
        tvEditLineCurrent = findViewById(R.id.tv_edit_line_current);
        ivEditLineCurrentSplash = findViewById(R.id.iv_edit_line_current_splash);
        tvEditLineCurrentState = findViewById(R.id.tv_edit_line_current_state);
        rlEditLineImage = findViewById(R.id.rl_edit_line_image);
        rlEditLineMaxCurrent = findViewById(R.id.rl_edit_line_max_current);
        tvCurrentType = findViewById(R.id.tv_currentType);
        rlEditLineVol = findViewById(R.id.rl_edit_line_vol);
        tvEditLineMaxCurrent = findViewById(R.id.tv_edit_line_max_current);
        ivVoltageEnter = findViewById(R.id.iv_voltage_enter);
        rlEditLineMaxUse = findViewById(R.id.rl_edit_line_max_use);
        tvEditLineMaxUse = findViewById(R.id.tv_edit_line_max_use);
        tvEditLineTempreture = findViewById(R.id.tv_edit_line_tempreture);
        ivEditLineTempretrueSplash = findViewById(R.id.iv_edit_line_tempretrue_splash);
        tvEditLineTempretureState = findViewById(R.id.tv_edit_line_tempreture_state);
        //锁定回路开关
        ivLockLineSwitch = findViewById(R.id.iv_lock_line_switch);
        ivRemoteLock = findViewById(R.id.iv_remote_lock_line_switch);
        ivLeakageSwitch = findViewById(R.id.iv_leakage_switch);
        //单项带漏电有漏电模块
        llLeakageRoot = findViewById(R.id.ll_leakage_root);
        tvEditLineLeakage = findViewById(R.id.tv_edit_line_leakage);
        ivEditLineLeakageSplash = findViewById(R.id.iv_edit_line_leakage_splash);
        tvEditLineLeakageState = findViewById(R.id.tv_edit_line_leakage_state);
        tvLineCurrent = findViewById(R.id.tv_line_current);
        ivMaxPowerEnter = findViewById(R.id.iv_max_power_enter);
        rlEditLineLeakageTest = findViewById(R.id.rl_edit_line_leakage_test);
        llCloseNumRoot = findViewById(R.id.ll_close_num_root);
        llFreRoot = findViewById(R.id.ll_fre_root);
        llFacAllRoot = findViewById(R.id.ll_fac_all_root);
        tvCloseNum = findViewById(R.id.tv_close_num);
        tvFre = findViewById(R.id.tv_fre);
        tvFacAll = findViewById(R.id.tv_fac_all);
        rlLineSetLeakageValue = findViewById(R.id.rl_line_set_leakage_value);
        tvLineLeakageValue = findViewById(R.id.tv_line_leakage_value);
        rlLineSetLeakageAction = findViewById(R.id.rl_line_set_leakage_action);
        tvLineLeakageActionValue = findViewById(R.id.tv_line_leakage_action_value);
        ivEditLineIcon.setOnClickListener(this);
        llLockRoot = findViewById(R.id.ll_manual_lock);
        llRemoteLock = findViewById(R.id.ll_remote_lock);
        llLeakageSwitch = findViewById(R.id.ll_leakage_switch);
        tvLineLeakageActionValueUnit = findViewById(R.id.tv_line_leakage_action_value_unit);
        tvMaxCurrent = findViewById(R.id.tv_line_max_current);

        rlEditLineTemp = findViewById(R.id.rl_edit_line_temp);
        // Unlike the other rows, this one gets its listener here instead of in initData.
        rlEditLineTemp.setOnClickListener(this);
        llTempN = findViewById(R.id.ll_temp_n);
        llTempNIn = findViewById(R.id.ll_temp_n_in);
        llTempL = findViewById(R.id.ll_temp_l);
        llTempLIn = findViewById(R.id.ll_temp_l_in);
        // Looks up the same id as tvEditLineTempreture, so both fields point at one view and
        // connectNet writes it twice.
        tvTemperature = findViewById(R.id.tv_edit_line_tempreture);
        tvTemperatureIn = findViewById(R.id.tv_edit_line_tempreture_in);
        tvTemperatureN = findViewById(R.id.tv_edit_line_tempreture_n);
        tvTemperatureNIn = findViewById(R.id.tv_edit_line_tempreture_n_in);
        ivTemperatureSplashIn = findViewById(R.id.iv_edit_line_tempretrue_splash_in);
        ivTemperatureSplashN = findViewById(R.id.iv_edit_line_tempretrue_splash_n);
        ivTemperatureSplashNIn = findViewById(R.id.iv_edit_line_tempretrue_splash_n_in);
        tvTemperatureStateIn = findViewById(R.id.tv_edit_line_tempreture_state_in);
        tvTemperatureStateN = findViewById(R.id.tv_edit_line_tempreture_state_n);
        tvTemperatureStateNIn = findViewById(R.id.tv_edit_line_tempreture_state_n_in);
        viewTempretureN = findViewById(R.id.view_edit_line_tempreture_n);
        viewTempretureNin = findViewById(R.id.view_edit_line_tempreture_n_in);
        // Runs with the intent-derived model and isLeakage; each successful response runs it again
        // with server values.
        initModelAndLeakage();
        // Switches start deselected; the first response or a lock result selects them.
        ivLockLineSwitch.setSelected(false);
        ivRemoteLock.setSelected(false);
        ivLeakageSwitch.setSelected(false);
        // Both branches enable the same rows and differ only in leakage visibility. This runs
        // after initModelAndLeakage, so for other products the block shows here until the first
        // response calls initModelAndLeakage again.
        if (DirectCurrentProductKey.equals(productKey)) {
            ivVoltageEnter.setVisibility(View.VISIBLE);
            rlEditLineMaxCurrent.setEnabled(true);
            rlEditLineVol.setEnabled(true);
            llLeakageRoot.setVisibility(View.INVISIBLE);
        } else {
            ivVoltageEnter.setVisibility(View.VISIBLE);
            rlEditLineMaxCurrent.setEnabled(true);
            rlEditLineVol.setEnabled(true);
            llLeakageRoot.setVisibility(View.VISIBLE);
        }

        Intent getIntent = getIntent();
        // Example: Tag 1 with "In" 63, "Limit" 5000 and "Max" 32.5 fills the rows from those
        // extras; missing extras become 0.
        if (getIntent.getIntExtra("Tag", -1) == 1) {
            tvEditLineMaxCurrent.setText(Utils.getDf(0).format(getIntent.getDoubleExtra("In", 0)));
            tvEditLineMaxUse.setText(Utils.getDf(0).format(getIntent.getDoubleExtra("Limit", 0)));
            tvMaxCurrent.setText(Utils.getDf(2).format(getIntent.getDoubleExtra("Max", 0)));
        } else {
            // In is shown as String.valueOf, "--" when null. Limit and Max go through Utils.getDf
            // with 0 and 2 digits requested.
            tvEditLineMaxCurrent.setText(linesBean.getIn() == null ? "--" : String.valueOf(linesBean.getIn()));
            tvEditLineMaxUse.setText(Utils.getDf(0).format(TextUtils.isEmpty(linesBean.getLimit() + "") ? 0.0 : linesBean.getLimit()));
            tvMaxCurrent.setText(Utils.getDf(2).format(TextUtils.isEmpty(linesBean.getMax() + "") ? 0.0 : linesBean.getMax()));
        }

        //电压的范围
        tvVoltageShowText = findViewById(R.id.tv_voltage_show_text);
        // Built once; MyThread posts this same instance to the UI thread on each poll.
        if (myRunable == null) {
            myRunable = new MyRunable();
        }
        // Without a network only a toast appears and no first request is made, but onResume still
        // starts polling.
        if (NetStateUtils.getNetState(EditLineActivity.this)) {
            // The loader stays up until the first response or error passes through a branch
            // guarded by isFirstRequest.
            DialogUtil.showDialog(this, "");
            connectNet();
        } else {
            ToastUtils.showToast(EditLineActivity.this, getResources().getString(R.string.adddevice_check_net));
        }
    }

    /**
     * Chooses which leakage rows, labels and switches show from productKey, isLeakage, model,
     * deviceLan, lineVersion and Enable_Leak. Type "1" shows the test row, "2" shows the warning
     * and action value rows, anything else hides all of them. Model-specific branches then
     * override these choices.
     */
    private void initModelAndLeakage() {
        if (DirectCurrentProductKey.equals(productKey)) {
            return;
        } else {
            // "1" and "2" show the leakage block; "0", null or any other text hides it.
            if ("0".equals(isLeakage)) {
                llLeakageRoot.setVisibility(View.GONE);
            } else if ("1".equals(isLeakage)) {
                llLeakageRoot.setVisibility(View.VISIBLE);
            } else if ("2".equals(isLeakage)) {
                llLeakageRoot.setVisibility(View.VISIBLE);
            } else {
                llLeakageRoot.setVisibility(View.GONE);
            }
            if ("1".equals(isLeakage)) {
                // Reads the model's last character, so model must be non-null and non-empty here.
                // "H" models show the leakage test only when deviceLan is "LTE_O". The search
                // screen passes no deviceLan; null counts as not "LTE_O".
                if ("H".equals(model.substring(model.length() - 1, model.length()))) {
                    if ("LTE_O".equals(deviceLan)) {
                        rlEditLineLeakageTest.setVisibility(View.VISIBLE);
                    } else {
                        rlEditLineLeakageTest.setVisibility(View.GONE);
                    }
                } else {
                    rlEditLineLeakageTest.setVisibility(View.VISIBLE);
                }
                // A test-type module has no settable warning or action values.
                rlLineSetLeakageValue.setVisibility(View.GONE);
                rlLineSetLeakageAction.setVisibility(View.GONE);
            } else if ("2".equals(isLeakage)) {
                rlEditLineLeakageTest.setVisibility(View.GONE);
                rlLineSetLeakageValue.setVisibility(View.VISIBLE);
                rlLineSetLeakageAction.setVisibility(View.VISIBLE);
                // Enable_Leak 1 shows leakageActionValue with its unit and a clickable row; any
                // other value shows the disabled text.
                if (Enable_Leak == 1) {
                    LeakageIsDisable(false);
                } else {
                    LeakageIsDisable(true);
                }
                tvLineLeakageValue.setText(leakageWaringValue);
            } else {
                rlEditLineLeakageTest.setVisibility(View.GONE);
                rlLineSetLeakageValue.setVisibility(View.GONE);
                rlLineSetLeakageAction.setVisibility(View.GONE);
            }
            // "1PN_H" takes the R.string.保护值 label, and its leakage switch appears only for type
            // "2".
            if ("1PN_H".equals(model)) {
                tvLineCurrent.setText(getResources().getString(R.string.max_current));
                lineSetVoltageType.setText(getResources().getString(R.string.保护值));
                rlEditLineMaxCurrent.setEnabled(true);
                if ("2".equals(isLeakage)) {
                    llLeakageSwitch.setVisibility(View.VISIBLE);
                }
            } else if ("1PN_R".equals(model) || "2P_R".equals(model)) {
                lineSetVoltageType.setText(getResources().getString(R.string.告警值));
                tvLineCurrent.setText(getResources().getString(R.string.max_current));
                rlEditLineMaxCurrent.setEnabled(true);
                if ("1".equals(isLeakage)) {
                    rlEditLineLeakageTest.setVisibility(View.VISIBLE);
                    rlLineSetLeakageValue.setVisibility(View.GONE);
                    rlLineSetLeakageAction.setVisibility(View.GONE);
                } else if ("2".equals(isLeakage)) {
                    rlEditLineLeakageTest.setVisibility(View.GONE);
                    rlLineSetLeakageValue.setVisibility(View.VISIBLE);
                    rlLineSetLeakageAction.setVisibility(View.VISIBLE);
                    // Example: "1PN_R" at lineVersion 235 gets the switch; at 234 it falls to the
                    // else branch, which only writes the action value text.
                    if (lineVersion >= 235 && "1PN_R".equals(model)) {
                        llLeakageSwitch.setVisibility(View.VISIBLE);
                        if (Enable_Leak == 1) {
                            LeakageIsDisable(false);
                        } else {
                            LeakageIsDisable(true);
                        }
                    } else if ("2P_R".equals(model)) {
                        llLeakageSwitch.setVisibility(View.VISIBLE);
                        if (Enable_Leak == 1) {
                            LeakageIsDisable(false);
                        } else {
                            LeakageIsDisable(true);
                        }
                    } else {
                        tvLineLeakageActionValue.setText(leakageActionValue);
                    }
                    tvLineLeakageValue.setText(leakageWaringValue);
                } else {
                    rlEditLineLeakageTest.setVisibility(View.GONE);
                    rlLineSetLeakageValue.setVisibility(View.GONE);
                    rlLineSetLeakageAction.setVisibility(View.GONE);
                }
            } else if (!"1P_H".equals(model) && !"2P_H".equals(model)) {
                // 1P_H 与 2P_H 不修改显示
                if ("2P_Z".equals(model)) {
                    // "2P_Z" and "1P_Z" only get the direct-current label; their other labels stay
                    // as the layout sets them.
                    tvCurrentType.setVisibility(View.VISIBLE);
                    tvCurrentType.setText(R.string.direct_current);
                } else if ("1P_Z".equals(model)) {
                    tvCurrentType.setVisibility(View.VISIBLE);
                    tvCurrentType.setText(R.string.direct_current);
                } else {
                    // Any model other than the ones named above gets the warning label and an
                    // enabled max-current row.
                    lineSetVoltageType.setText(getResources().getString(R.string.告警值));
                    tvLineCurrent.setText(getResources().getString(R.string.max_current));
                    rlEditLineMaxCurrent.setEnabled(true);
                }
            }
        }

    }

    /**
     * EventBus delivers String events on the main thread. Each is parsed as MqttSwitchDao and only
     * the first entry whose line number equals lineNo updates the close count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String msg) {
        //接收设置线路mqtt消息判断
        Log.e("mqttmsg",msg);
        try {
            MqttSwitchDao dao = gson.fromJson(msg, MqttSwitchDao.class);
            if (dao != null && dao.getLines() != null) {
                for (MqttSwitchDao.LinesBean line : dao.getLines()) {
                    if (line.getLineNo() == lineNo) {
                        Integer closeNum = line.getCloseNum();
                        if (closeNum != null) {
                            // Example: closeNum 12 shows "12次"; a null count leaves the previous
                            // text.
                            tvCloseNum.setText(closeNum + "次");
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("mqttmsg", "JSON解析失败：" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar styling runs on every resume, not only on the first.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        // Turns polling back on after onPause; an existing MyThread picks this up without being
        // recreated.
        flag = true;
        // The thread is created at most once per activity, 160 ms after the first resume. With its
        // 6 second sleep, the first poll comes about 6.16 s after resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myThread == null) {
                    myThread = new MyThread();
                    myThread.start();
                }
            }
        }, 160);
        // The first blink comes 3 s after resume; from then on Splashhandler reposts itself.
        if (splashhandler == null) {
            splashhandler = new Splashhandler();
            handler.postDelayed(splashhandler, 3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MyThread posts no polls while this is false.
        flag = false;
        if (handler != null) {
            // Removes only the pending Splashhandler run; a 200 ms reset Runnable already queued
            // can still run.
            handler.removeCallbacks(splashhandler);
        }
        if (splashhandler != null) {
            // Nulling it lets the next onResume build a fresh chain.
            splashhandler = null;
        }
    }

    /**
     * Loads the line detail and refreshes every reading, label and, on the first load, the
     * switches. It is called from initChildView, from each MyThread poll and after result codes 1
     * and 400. The GET runs on a pooled thread, and the view updates are posted to handler.
     */
    private void connectNet() {
        // No request is made without a lineID; the prompt is repeated on every call that finds
        // none.
        if (lineID == null || lineID.isEmpty()) {
            showPromptDialog(getString(R.string.no_lineID));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("DeviceID", deviceID);
        params.put("LineID", lineID);
        // The header is built from the same DeviceID and LineID pair that forms the path, plus sp.
        final String mAuthorization = HeaderUtils.getAuthorization(params, sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("https://api.linehub.example/api/v2/devices/" + deviceID + "/lines/" + lineID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                // Errors go to setFirstDefault, so only a failing first load is
                                // reported; later poll failures change nothing on screen.
                                setFirstDefault(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(final String response, int id) {
                                LogUtils.i(response);
                                final CommonDao dao = gson.fromJson(response, CommonDao.class);
                                // A response with null data is treated as a timeout, again only
                                // for the first load.
                                if (null == dao.getData()) {
                                    setFirstDefault(getResources().getString(R.string.device_connect_outtime));
                                    return;
                                } else if (dao.getCode() == 1 && !dao.getData().toString().equals("false")) {
                                    final LineDao.DataBean dataBean = gson.fromJson(response, LineDao.class).getData();
                                    // The header texts are set straight from this callback, before
                                    // the rest is posted to handler.
                                    tvLineNo.setText(getResources().getString(R.string.line_no) + dataBean.getLineNo());
                                    tvLineModel.setText(getResources().getString(R.string.line_model) + dataBean.getModel());
                                    tvLineVersion.setText(getResources().getString(R.string.line_version) + dataBean.getLine_Version());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //设置标题数据
                                            setLineTitleData(dataBean);
                                            // Kept so the leakage test screen gets the latest
                                            // status.
                                            lineState = dataBean.getStatus();
                                            //设置线路参数数据
                                            under = dataBean.getUnder();
                                            over = dataBean.getOver();
                                            duration = dataBean.getDuration();
                                            // Updated before initModelAndLeakage below so the
                                            // leakage rows and switch reflect the server value.
                                            Enable_Leak = dataBean.getEnable_Leak();
                                            // Example: under 180 and over 260 show "180-260".
                                            tvVoltageShowText.setText(under + "-" + over);
                                            // Server values replace the intent values; an empty
                                            // type again becomes "0".
                                            isLeakage = TextUtils.isEmpty(dataBean.getIsLeakage()) ? "0" : dataBean.getIsLeakage();
                                            model = dataBean.getModel();
                                            leakageWaringValue = dataBean.getLeakValue() == null ? "0" : Utils.getDf(0).format(dataBean.getLeakValue());
                                            leakageActionValue = dataBean.getErr_LeakValue() == null ? "0" : Utils.getDf(0).format(dataBean.getErr_LeakValue());
                                            // Reruns the layout choices with the server model,
                                            // type and values.
                                            initModelAndLeakage();
                                            // isDeviceOnline is only read from the intent in
                                            // initView, so a screen opened offline keeps showing
                                            // zeros and offline labels.
                                            if (isDeviceOnline) {
                                                deviceOnLine(dataBean);
                                            } else {
                                                deviceOffline();
                                            }
                                            if (dataBean.getTemp() != null) tvEditLineTempreture.setText(Utils.getDf(0).format(dataBean.getTemp()) + getResources().getString(R.string.temperature_unit));
                                            Double temp_In = dataBean.getTemp_In();
                                            // Each temperature row is hidden when its reading is
                                            // null and shown with the value and unit otherwise.
                                            if (temp_In == null) {
                                                llTempLIn.setVisibility(View.GONE);
                                            } else {
                                                llTempLIn.setVisibility(View.VISIBLE);
                                                tvTemperatureIn.setText(Utils.getDf(0).format(temp_In) + getResources().getString(R.string.temperature_unit));
                                            }
                                            Double temp = dataBean.getTemp();
                                            if (temp == null) {
                                                llTempL.setVisibility(View.GONE);
                                            } else {
                                                llTempL.setVisibility(View.VISIBLE);
                                                tvTemperature.setText(Utils.getDf(0).format(temp) + getResources().getString(R.string.temperature_unit));
                                            }
                                            Double tempN = dataBean.getTempN();
                                            if (tempN == null) {
                                                llTempN.setVisibility(View.GONE);
                                            } else {
                                                llTempN.setVisibility(View.VISIBLE);
                                                tvTemperatureN.setText(Utils.getDf(0).format(tempN) + getResources().getString(R.string.temperature_unit));
                                            }
                                            Double tempN_In = dataBean.getTempN_In();
                                            if (tempN_In == null) {
                                                llTempNIn.setVisibility(View.GONE);
                                            } else {
                                                llTempNIn.setVisibility(View.VISIBLE);
                                                tvTemperatureNIn.setText(tempN_In == null ? "--" + getResources().getString(R.string.temperature_unit) : Utils.getDf(0).format(tempN_In) + getResources().getString(R.string.temperature_unit));
                                            }

                                            // In is shown raw, "--" when null, matching
                                            // initChildView.
                                            tvEditLineMaxCurrent.setText(dataBean.getIn() != null ? String.valueOf(dataBean.getIn()) : "--");
                                            tvEditLineMaxUse.setText(Utils.getDf(0).format(dataBean.getLimit()));
                                            // Switches, remote-lock rows and metering rows are
                                            // read only on the first load, or after result 400
                                            // resets isFirstRequest. Later polls leave them to the
                                            // lock and leakage handlers.
                                            if (isFirstRequest) {
                                                // Enabled "1" selects and "0" deselects; any other
                                                // value leaves the switch as it was.
                                                if ("1".equals(dataBean.getEnabled())) {
                                                    ivLockLineSwitch.setSelected(true);
                                                } else if ("0".equals(dataBean.getEnabled())) {
                                                    ivLockLineSwitch.setSelected(false);
                                                }
                                                // Lines with remote lock also show close count,
                                                // frequency and total energy rows; nothing here
                                                // hides them again later.
                                                if (dataBean.getHasRemoteLock()) {
                                                    llRemoteLock.setVisibility(View.VISIBLE);
                                                    // 计量数据显示
                                                    llCloseNumRoot.setVisibility(View.VISIBLE);
                                                    llFreRoot.setVisibility(View.VISIBLE);
                                                    llFacAllRoot.setVisibility(View.VISIBLE);
                                                    // Example: closeNum 12 and fre 50 show "12次" and
                                                    // "50Hz".
                                                    tvCloseNum.setText(dataBean.getCloseNum() + "次");
                                                    tvFre.setText(dataBean.getFre() + "Hz");
                                                    tvFacAll.setText(String.valueOf(dataBean.getFACALL()));
                                                    // Objects.equals lets a null remote-lock value leave
                                                    // the switch unchanged instead of throwing.
                                                    if (Objects.equals(dataBean.getRemoteLock(), 1)) {
                                                        ivRemoteLock.setSelected(true);
                                                    } else if (Objects.equals(dataBean.getRemoteLock(), 0)) {
                                                        ivRemoteLock.setSelected(false);
                                                    }
                                                    LogUtils.i("1" + dataBean.getHasRemoteLock());
                                                } else {
                                                    LogUtils.i("2" + dataBean.getHasRemoteLock());
                                                }
                                                // Mirrors Enable_Leak: 1 selects the leakage switch,
                                                // anything else deselects it.
                                                if (Enable_Leak == 1) {
                                                    ivLeakageSwitch.setSelected(true);
                                                } else {
                                                    ivLeakageSwitch.setSelected(false);
                                                }
                                                // Closing the first-load window here keeps later
                                                // polls from touching the switches or the loader.
                                                DialogUtil.dismissDialog();
                                                isFirstRequest = false;
                                            }
                                        }
                                    });
                                } else {
                                    // Any other code counts as unable to read the line, shown only
                                    // on the first load.
                                    setFirstDefault(getResources().getString(R.string.unable_get_line_message));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Writes zeros and offline labels; the health flags keep their values, and Splashhandler only
     * resets indicators while offline.
     */
    private void deviceOffline() {
        tvEditLinePower.setText("0");
        // The version_name string serves as the voltage unit here, the same way setLineTitleData
        // appends it.
        tvEditLineVoltage.setText("0" + getResources().getString(R.string.version_name));
        tvEditLineCurrent.setText("0" + getResources().getString(R.string.current_unit));
        // The leakage reading is zeroed only when a module of type "1" or "2" exists.
        if ("1".equals(isLeakage) || "2".equals(isLeakage)) {
            tvEditLineLeakage.setText("0" + getResources().getString(R.string.leakage_unit));
        }
        tvEditLineVoltageState.setText(getResources().getString(R.string.offline));
        tvEditLineCurrentState.setText(getResources().getString(R.string.offline));
        tvEditLineTempretureState.setText(getResources().getString(R.string.offline));
        tvTemperatureStateIn.setText(getResources().getString(R.string.offline));
        tvTemperatureStateN.setText(getResources().getString(R.string.offline));
        tvTemperatureStateNIn.setText(getResources().getString(R.string.offline));
        tvEditLineLeakageState.setText(getResources().getString(R.string.offline));
    }

    /**
     * Turns one online response into state labels and the health flags that Splashhandler blinks.
     * Voltage is checked against the response's own bounds, current against Max, each temperature
     * against 75 and leakage against a limit chosen by type.
     */
    private void deviceOnLine(LineDao.DataBean dataBean) {

        //电压是否正常
        if (dataBean.getVoltage() >= dataBean.getUnder() && dataBean.getVoltage() <= dataBean.getOver()) {
            // Bounds are inclusive: with under 180 and over 260, readings of 180 and 260 are
            // normal, 179 is under and 261 is over.
            isNormal = true;
            tvEditLineVoltageState.setText(getResources().getString(R.string.normal));
            tvEditLineVoltageState.setTextColor(getResources().getColor(R.color.colorNewText));
        } else if (dataBean.getVoltage() < dataBean.getUnder()) {
            isNormal = false;
            tvEditLineVoltageState.setText(getResources().getString(R.string.under_voltage));
            tvEditLineVoltageState.setTextColor(getResources().getColor(R.color.actionsheet_red));
        } else if (dataBean.getVoltage() > dataBean.getOver()) {
            isNormal = false;
            tvEditLineVoltageState.setText(getResources().getString(R.string.over_voltage));
            tvEditLineVoltageState.setTextColor(getResources().getColor(R.color.actionsheet_red));
        }
        // Strict test: with Max 32, a current of 32 is normal and 32.1 is abnormal.
        if (dataBean.getCurrent() > dataBean.getMax()) {
            isEleNormal = false;
            tvEditLineCurrentState.setText(getResources().getString(R.string.unnormal));
            tvEditLineCurrentState.setTextColor(getResources().getColor(R.color.actionsheet_red));
        } else {
            isEleNormal = true;
            tvEditLineCurrentState.setTextColor(getResources().getColor(R.color.colorNewText));
            tvEditLineCurrentState.setText(getResources().getString(R.string.normal));
        }
        // As with the other temperature sensors, a null getTemp() value counts as normal.
        if (dataBean.getTemp() != null && dataBean.getTemp() > 75.000) {
            isTemNormal = false;
            tvEditLineTempretureState.setTextColor(getResources().getColor(R.color.actionsheet_red));
            tvEditLineTempretureState.setText(getResources().getString(R.string.over));
        } else {
            isTemNormal = true;
            tvEditLineTempretureState.setTextColor(getResources().getColor(R.color.colorNewText));
            tvEditLineTempretureState.setText(getResources().getString(R.string.normal));
        }
        // 75 itself counts as normal; 75.1 is over. The same strict limit holds for all four
        // temperature sensors.
        if (dataBean.getTemp_In() != null && dataBean.getTemp_In() > 75.000) {
            isTemNormalIn = false;
            tvTemperatureStateIn.setTextColor(getResources().getColor(R.color.actionsheet_red));
            tvTemperatureStateIn.setText(getResources().getString(R.string.over));
        } else {
            isTemNormalIn = true;
            tvTemperatureStateIn.setTextColor(getResources().getColor(R.color.colorNewText));
            tvTemperatureStateIn.setText(getResources().getString(R.string.normal));
        }
        if (dataBean.getTempN() != null && dataBean.getTempN() > 75.000) {
            isTemNormalN = false;
            tvTemperatureStateN.setTextColor(getResources().getColor(R.color.actionsheet_red));
            tvTemperatureStateN.setText(getResources().getString(R.string.over));
        } else {
            isTemNormalN = true;
            tvTemperatureStateN.setTextColor(getResources().getColor(R.color.colorNewText));
            tvTemperatureStateN.setText(getResources().getString(R.string.normal));
        }
        if (dataBean.getTempN_In() != null && dataBean.getTempN_In() > 75.000) {
            isTemNormalNin = false;
            tvTemperatureStateNIn.setTextColor(getResources().getColor(R.color.actionsheet_red));
            tvTemperatureStateNIn.setText(getResources().getString(R.string.over));
        } else {
            isTemNormalNin = true;
            tvTemperatureStateNIn.setTextColor(getResources().getColor(R.color.colorNewText));
            tvTemperatureStateNIn.setText(getResources().getString(R.string.normal));
        }

        // Only a non-empty leakage reading for type "1" or "2" is processed; Double.parseDouble
        // throws NumberFormatException on text that is not a number.
        if (!TextUtils.isEmpty(dataBean.getLeakage()) && ("1".equals(isLeakage) || "2".equals(isLeakage))) {
            // Readings of 10 or more use Utils.getDf(0), smaller ones Utils.getDf(1); for example
            // 12.4 and 9.5 take the two paths.
            if (Double.parseDouble(dataBean.getLeakage()) >= 10) {
                tvEditLineLeakage.setText(Utils.getDf(0).format(Double.parseDouble(dataBean.getLeakage())) + getResources().getString(R.string.leakage_unit));
            } else {
                tvEditLineLeakage.setText(Utils.getDf(1).format(Double.parseDouble(dataBean.getLeakage())) + getResources().getString(R.string.leakage_unit));
            }
            // Type "1" uses a fixed limit of 18: 18 is normal, 18.1 is over.
            if ("1".equals(isLeakage)) {
                if (Double.parseDouble(dataBean.getLeakage()) > 18) {
                    isLeakageNormal = false;
                    tvEditLineLeakageState.setTextColor(getResources().getColor(R.color.actionsheet_red));
                    tvEditLineLeakageState.setText(getResources().getString(R.string.over));
                } else {
                    isLeakageNormal = true;
                    tvEditLineLeakageState.setTextColor(getResources().getColor(R.color.colorNewText));
                    tvEditLineLeakageState.setText(getResources().getString(R.string.normal));
                }
            } else if ("2".equals(isLeakage)) {
                // Type "2" compares against the server LeakValue, with null counting as 0; with
                // LeakValue 30, 30 is normal and 31 is over.
                if (Double.parseDouble(dataBean.getLeakage()) > Double.parseDouble(dataBean.getLeakValue() == null ? "0" : dataBean.getLeakValue() + "")) {
                    isLeakageNormal = false;
                    tvEditLineLeakageState.setTextColor(getResources().getColor(R.color.actionsheet_red));
                    tvEditLineLeakageState.setText(getResources().getString(R.string.over));
                } else {
                    isLeakageNormal = true;
                    tvEditLineLeakageState.setTextColor(getResources().getColor(R.color.colorNewText));
                    tvEditLineLeakageState.setText(getResources().getString(R.string.normal));
                }
            }
        }
    }

    /**
     * Fills the header block: name, icon and the four headline readings.
     */
    private void setLineTitleData(LineDao.DataBean dataBean) {
        tvEditLineName.setText(dataBean.getName());
        // A non-empty icon string is loaded through GlideUtils and remembered; otherwise the
        // bundled drawable is shown and the name reset to "xianlu".
        if (dataBean.getLineIcon() != null && !TextUtils.isEmpty(dataBean.getLineIcon() + "")) {
            GlideUtils.LoadLineImage(this, currentLineIocn = dataBean.getLineIcon() + "", ivEditLineIcon);
            currentLineIocn = dataBean.getLineIcon() + "";
        } else {
            ivEditLineIcon.setImageResource(R.drawable.xianlu);
            currentLineIocn = "xianlu";
        }
        tvEditLineUse.setText(String.valueOf(dataBean.getElectricity()));
        tvEditLinePower.setText(String.valueOf(dataBean.getPower()));
        tvEditLineVoltage.setText(dataBean.getVoltage() + getResources().getString(R.string.version_name));
        tvEditLineCurrent.setText(dataBean.getCurrent() + getResources().getString(R.string.current_unit));
    }

    /**
     * Reports a failure only while the first load is pending. It dismisses the loader, toasts, and
     * clears the flag so later poll failures stay silent.
     */
    private void setFirstDefault(final String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFirstRequest) {
                    DialogUtil.dismissDialog();
                    ToastUtils.showToast(EditLineActivity.this, s);
                    isFirstRequest = false;
                }
            }
        });
    }

    /**
     * Same gate as the one-argument form, but it also opens a prompt dialog with the exception.
     */
    private void setFirstDefault(final String s, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFirstRequest) {
                    DialogUtil.dismissDialog();
                    showPromptDialog(s,e);
                    ToastUtils.showToast(EditLineActivity.this, s);
                    isFirstRequest = false;
                }
            }
        });
    }


    /**
     * Runs after initChildView in the same posted Runnable; ivEditLineIcon and rlEditLineTemp got
     * their listeners there instead.
     */
    @Override
    protected void initData() {
        ivEditLineBack.setOnClickListener(this);
        rlEditLineImage.setOnClickListener(this);
        rlEditLineMaxCurrent.setOnClickListener(this);
        rlEditLineMaxUse.setOnClickListener(this);
        rlEditLineVol.setOnClickListener(this);
        ivLockLineSwitch.setOnClickListener(this);
        ivRemoteLock.setOnClickListener(this);
        ivLeakageSwitch.setOnClickListener(this);
        rlEditLineLeakageTest.setOnClickListener(this);
        rlLineSetLeakageValue.setOnClickListener(this);
        rlLineSetLeakageAction.setOnClickListener(this);
        ivModifyLine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Selected means protection is on, so the tap sends "6000" to turn it off; unselected
            // sends "0". The result returns through mLeakageHandler as SWITCH_LOCK_STATE.
            case R.id.iv_leakage_switch:
                if (isDeviceOnline) {
                    // Newer 2P_R firmware uses the overload with an extra 0 or 1 state; every
                    // other case uses the shorter one.
                    if ("2P_R".equals(model) && (versionCompareTo(currentVersion, "6.0.3") > 0)) {
                        if (ivLeakageSwitch.isSelected()) {
                            LeakageProtectionSwitchConn.setLeakageSwitchStatus(EditLineActivity.this, deviceID, lineID, "6000", 0, gson, mLeakageHandler);
                        } else {
                            LeakageProtectionSwitchConn.setLeakageSwitchStatus(EditLineActivity.this, deviceID, lineID, "0", 1, gson, mLeakageHandler);
                        }
                    } else {
                        if (ivLeakageSwitch.isSelected()) {
                            LeakageProtectionSwitchConn.setLeakageSwitchStatus(EditLineActivity.this, deviceID, lineID, "6000", gson, mLeakageHandler);
                        } else {
                            LeakageProtectionSwitchConn.setLeakageSwitchStatus(EditLineActivity.this, deviceID, lineID, "0", gson, mLeakageHandler);
                        }
                    }
                } else {
                    // Every online-only action shows the same offline dialog instead.
                    setDeviceOffline();
                }
                break;
            // Opens the same image screen as rl_edit_line_image, with request code 0;
            // onActivityResult reacts to its result code only.
            case R.id.iv_line_image_icon:
                Intent intentLineIcon = new Intent(this, SetLineImageActivity.class);
                intentLineIcon.putExtra("deviceID", deviceID);
                intentLineIcon.putExtra("lineID", lineID);
                startActivityForResult(intentLineIcon, 0);
                break;
            case R.id.iv_lock_line_switch:
                if (isDeviceOnline) {
                    // Selected sends 0 and unselected sends 1; handler updates the switch when the
                    // result arrives.
                    if (ivLockLineSwitch.isSelected()) {
                        LockSwitchConn.setSwitchIsLock(EditLineActivity.this, 0, deviceID, lineID, gson, handler);
                    } else {
                        LockSwitchConn.setSwitchIsLock(EditLineActivity.this, 1, deviceID, lineID, gson, handler);
                    }
                } else {
                    setDeviceOffline();
                }
                break;
            case R.id.iv_modify_line: {
                // Needs the device online; the info screen opens without a result.
                if (!isDeviceOnline) {
                    setDeviceOffline();
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("lineID", lineID);
                intent.putExtra("lineVersion", lineVersion);
                intent.putExtra("isDeviceOnline", isDeviceOnline);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("LinNo", LinNo);
                intent.setClass(this, LineInfoActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_remote_lock_line_switch://远程锁定
                if (isDeviceOnline) {
                    if (ivRemoteLock.isSelected()) {
                        // Same toggle rule as the manual lock, through setRemoteLock.
                        LockSwitchConn.setRemoteLock(EditLineActivity.this, 0, deviceID, lineID, gson, handler);
                    } else {
                        LockSwitchConn.setRemoteLock(EditLineActivity.this, 1, deviceID, lineID, gson, handler);
                    }
                } else {
                    setDeviceOffline();
                }
                break;
            case R.id.rl_edit_line_leakage_test:
                if (!isDeviceOnline) {
                    setDeviceOffline();
                    break;
                }
                // Only a test-type module ("1") opens the test screen; others get a toast.
                if ("1".equals(isLeakage)) {
                    Intent mIntent = new Intent(this, LeakageTestActivity.class);
                    mIntent.putExtra("deviceID", deviceID);
                    mIntent.putExtra("lineID", lineID);
                    mIntent.putExtra("controllerID", controllerID);
                    mIntent.putExtra("LineNo", LinNo);
                    mIntent.putExtra("lineState", lineState);
                    startActivity(mIntent);
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.no_leakage_function));
                }
                break;
            case R.id.iv_edit_line_back:
                // Result 400 tells the caller the line changed, the same as onBackPressed.
                if (isUpdateLine) {
                    setResult(400);
                }
                finish();
                break;
            case R.id.rl_edit_line_image:
                Intent intentSetIcon = new Intent(this, SetLineImageActivity.class);
                intentSetIcon.putExtra("deviceID", deviceID);
                intentSetIcon.putExtra("lineID", lineID);
                startActivityForResult(intentSetIcon, 0);
                break;
            case R.id.rl_edit_line_max_current:
                if (isDeviceOnline) {
                    // Values longer than 6 characters are refused; for example "1234.56" has 7 and
                    // only shows a toast.
                    if (tvMaxCurrent.getText().length() > 6) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.the_value_is_too_long));
                        break;
                    }
                    Intent intent1 = new Intent(this, SetCurrentActivity.class);
                    intent1.putExtra("deviceID", deviceID);
                    intent1.putExtra("lineID", lineID);
                    intent1.putExtra("duration", duration);
                    intent1.putExtra("current", tvMaxCurrent.getText() + "");
                    intent1.putExtra("isDeviceOnline", isDeviceOnline);
                    intent1.putExtra("model", model);
                    intent1.putExtra("lineName", tvEditLineName.getText() + "");
                    intent1.putExtra("In", In);
                    // Request 2: a RESULT_OK puts the returned "newMaxPower" text into
                    // tvMaxCurrent.
                    startActivityForResult(intent1, 2);
                } else {
                    setDeviceOffline();
                }
                break;
            case R.id.rl_edit_line_max_use:
                // Works offline too. type 2 selects the max-use mode of the shared edit screen,
                // and the current text goes along.
                Intent update = new Intent(this, UpdateNiChengActivity.class);
                update.putExtra("type", 2);
                update.putExtra("deviceID", deviceID);
                update.putExtra("lineID", lineID);
                update.putExtra("maxUse", String.valueOf(tvEditLineMaxUse.getText()));
                startActivityForResult(update, 3);
                break;
            case R.id.rl_edit_line_temp:
                Intent intentTemp = new Intent();
                intentTemp.putExtra("temp", tvTemp.getText().toString());
                intentTemp.setClass(EditLineActivity.this, SetTempActivity.class);
                // Request 100: a RESULT_OK puts the returned "temp" text into tvTemp.
                startActivityForResult(intentTemp, 100);
                break;
            case R.id.rl_edit_line_vol:
                if (isDeviceOnline) {
                    Intent intent = new Intent(this, SetVoltageActivity.class);
                    intent.putExtra("deviceID", deviceID);
                    intent.putExtra("lineID", lineID);
                    intent.putExtra("under", under);
                    intent.putExtra("over", over);
                    intent.putExtra("Model", model);
                    intent.putExtra("lineVersion", lineVersion);
                    // productKey is passed on only for the direct-current product.
                    if (DirectCurrentProductKey.equals(productKey)) {
                        intent.putExtra("productKey", productKey);
                    }
                    startActivityForResult(intent, 4);
                } else {
                    setDeviceOffline();
                }
                break;
            case R.id.rl_line_set_leakage_action:
                if (!isDeviceOnline) {
                    setDeviceOffline();
                    break;
                }
                // valueType 1 opens the value screen for the action value; both values go along so
                // the screen can show them.
                Intent mActionIntent = new Intent(this, SetLeakageValueActivity.class);
                mActionIntent.putExtra("deviceID", deviceID);
                mActionIntent.putExtra("lineID", lineID);
                mActionIntent.putExtra("leakage", leakageWaringValue);
                mActionIntent.putExtra("err_leakage", leakageActionValue);
                mActionIntent.putExtra("valueType", 1);
                startActivityForResult(mActionIntent, 3);
                break;
            case R.id.rl_line_set_leakage_value:
                if (!isDeviceOnline) {
                    setDeviceOffline();
                    break;
                }
                // valueType 0 edits the warning value, and Enable_Leak is passed with it.
                Intent mIntent = new Intent(this, SetLeakageValueActivity.class);
                mIntent.putExtra("deviceID", deviceID);
                mIntent.putExtra("lineID", lineID);
                mIntent.putExtra("leakage", leakageWaringValue);
                mIntent.putExtra("err_leakage", leakageActionValue);
                mIntent.putExtra("valueType", 0);
                mIntent.putExtra("Enable_Leak", Enable_Leak);
                startActivityForResult(mIntent, 3);
                break;
            default:
                break;
        }
    }

    /**
     * Dialog for changing the line number. It opens prefilled with LinNo, PUTs the new number for
     * this line, and finishes the activity on success.
     */
    private void showModifyLineDialog() {
        final BaseDialog modifyLineDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.item_modify_num);
        RelativeLayout llRoot = (RelativeLayout) modifyLineDialog.findViewById(R.id.rl_update_device_name_root);
        Display display = null;
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        if (display != null) {
            // The dialog is 75% of the display width, for example 810 px on a 1080 px display.
            llRoot.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView tvReName = (TextView) modifyLineDialog.findViewById(R.id.tv_rename);
        tvReName.setText(getResources().getString(R.string.edit_device_line));
        modifyLineDialog.setCancelable(true);
        modifyLineDialog.show();
        final EditText etNewDevicwName = (EditText) modifyLineDialog.findViewById(R.id.et_rename_new);
        EditTextUtils.setEdittext(EditLineActivity.this, etNewDevicwName);
        // Prefilled with LinNo and the cursor placed at the end.
        etNewDevicwName.setText(String.valueOf(LinNo));
        etNewDevicwName.setSelection(etNewDevicwName.getText().toString().length());
        Button btnCancel = (Button) modifyLineDialog.findViewById(R.id.item_rename_cancel);
        Button btnConfirm = (Button) modifyLineDialog.findViewById(R.id.item_rename_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyLineDialog != null) {
                    modifyLineDialog.dismiss();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike connectNet, this check assumes lineID is not null.
                if (lineID.isEmpty()) {
                    showPromptDialog(getString(R.string.no_lineID));
                    return;
                }
                final String newName = etNewDevicwName.getText().toString();
                // Empty input only shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.showToast(EditLineActivity.this, getResources().getString(R.string.device_name_unable_empty));
                } else {
                    DialogUtil.showDialog(EditLineActivity.this, "");
                    final Gson gson = new Gson();
                    ModifyLineDao modifyLineDao = new ModifyLineDao();
                    modifyLineDao.setDeviceID(deviceID);
                    modifyLineDao.setLineID(lineID);
                    // Integer.parseInt throws NumberFormatException on text that is not an
                    // integer, before any request is sent.
                    modifyLineDao.setLineNo(Integer.parseInt(newName));
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("DeviceID", deviceID);
                    params.put("LineID", lineID);
                    params.put("LineNo", newName);
                    // The header is built from DeviceID, LineID and the new LineNo text.
                    final String mAuthorization = HeaderUtils.getAuthorization(params, sp);
                    ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtils.put()
                                    .url("https://api.linehub.example/api/v2/devices/lines/fixline")
                                    .addHeader("Authorization", mAuthorization)
                                    .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(modifyLineDao)))
                                    .build()
                                    .execute(new MyStringCallback() {
                                        @Override
                                        public void onError(Call call, final Exception e, int id) {
                                            e.printStackTrace();
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (modifyLineDialog != null) {
                                                        modifyLineDialog.dismiss();
                                                    }
                                                    DialogUtil.dismissDialog();
                                                    // The failure closes both the dialog and the loader
                                                    // before the prompt.
                                                    showPromptDialog(e.getMessage(), e);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                            // The dialog and loader close before the code is
                                            // checked, for both outcomes.
                                            if (modifyLineDialog != null) {
                                                modifyLineDialog.dismiss();
                                            }
                                            DialogUtil.dismissDialog();
                                            if (commonDao.getCode() == 1) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtils.showToast(EditLineActivity.this, "修改线路成功");
                                                        // Success finishes without setResult, so the caller
                                                        // gets no 400 from this path.
                                                        finish();
                                                    }
                                                });
                                            } else {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showPromptDialog(commonDao.getMessage());
                                                    }
                                                });
                                            }

                                        }
                                    });
                        }
                    });
                }
            }
        });
    }


    /**
     * One shared offline dialog, built on first use and released in onDestroy.
     */
    private IosAlertDialog dialog;

    private void setDeviceOffline() {
        if (dialog == null) {
            dialog = IosAlertDialog.getInstance(this);
        }
        // The positive button's listener has no body of its own.
        dialog.setCancelable(false)
                .setTitle(getResources().getString(R.string.device_line))
                .setMsg(getResources().getString(R.string.device_offline))
                .setPositiveButton(getResources().getString(R.string.i_see), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }


    /**
     * Unlike setFirstDefault, this reports every time; the lock and leakage handlers use it.
     */
    private void setDefault(final String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                ToastUtils.showToast(EditLineActivity.this, s);
            }
        });
    }

    private void setDefault(final String s,final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                showPromptDialog(s,e);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A 400 result is only set after a change: a lock or leakage toggle, or a result from a
        // setting screen.
        if (isUpdateLine) {
            setResult(400);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case -1:
                if (requestCode == 100) {
                    // Assumes the temperature screen returns extras holding "temp".
                    tvTemp.setText(data.getExtras().getString("temp"));
                }
                if (requestCode == 2) {
                    isUpdateLine = true;
                    String newMaxPower = data.getStringExtra("newMaxPower");
                    tvMaxCurrent.setText(newMaxPower);
                }
                break;
            // A refresh without the loader; isFirstRequest stays false, so the switches are not
            // read again.
            case 1:
                isUpdateLine = true;
                connectNet();
                break;
            case 400:
                isUpdateLine = true;
                DialogUtil.showDialog(this, getResources().getString(R.string.get_line_detail));
                // Reopening the first-load window makes this reload also reset the switches and
                // dismiss the loader shown here.
                isFirstRequest = true;
                connectNet();
                break;

            default:
                break;
        }
    }

    /**
     * Keeps the action value text, its unit, the row's clickability and the switch in step. True
     * is used for "6000" and for Enable_Leak values other than 1.
     */
    private void LeakageIsDisable(boolean isDisable) {
        if (isDisable) {
            tvLineLeakageActionValue.setText(getResources().getString(R.string.disabled));
            tvLineLeakageActionValueUnit.setVisibility(View.GONE);
            rlLineSetLeakageAction.setClickable(false);
            ivLeakageSwitch.setSelected(false);
        } else {
            tvLineLeakageActionValue.setText(leakageActionValue);
            tvLineLeakageActionValueUnit.setVisibility(View.VISIBLE);
            rlLineSetLeakageAction.setClickable(true);
            ivLeakageSwitch.setSelected(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (isOnline) {
            // A screen opened with "online" true sends interval values "600", "0" and "0" as it
            // closes.
            uploadFrequency("600", "0", "0");
        }
        IosAlertDialog.removeDialog(dialog);
        flag = false;
        // Stops the MyThread loop; nulling the thread and Runnable fields below does not stop it
        // by itself.
        isDestory = true;
        if (myThread != null) {
            myThread = null;
        }
        if (myRunable != null) {
            myRunable = null;
        }
        // Drops pending posts on both Handlers, the Splashhandler chain and its 200 ms reset
        // included.
        mLeakageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        isUpdateLine = false;

    }

    /**
     * Returns 1, -1 or 0 by comparing dotted numeric versions part by part. A leading "V" and any
     * character other than digits and dots are removed, and the shorter list is padded with zeros.
     * Example: "V6.0.4" against "6.0.3" gives 6=6, 0=0, then 4>3, so 1. "6.1" against "6.1.0" pads
     * to 6.1.0 and gives 0.
     */
    public static int versionCompareTo(String version1, String version2) {
        // A missing or empty version counts as equal. Because the 2P_R checks need a result above 0, an
        // empty current version always takes the older-firmware path.
        if (version1 == null || version1.isEmpty()) {
            return 0;
        } else if (version2 == null || version2.isEmpty()) {
            return 0;
        } else {
            // Only a single leading "V" is stripped; other letters are removed by the replaceAll
            // below.
            if (version1.substring(0, 1).equals("V")) {
                version1 = version1.substring(1);
            }
            if (version2.substring(0, 1).equals("V")) {
                version2 = version2.substring(1);
            }
            if (version1 == null) {
                version1 = "";
            } else {
                version1 = version1.replaceAll("[^\\d\\.]+", "");
            }
            if (version2 == null) {
                version2 = "";
            } else {
                version2 = version2.replaceAll("[^\\d\\.]+", "");
            }
            // The dot is escaped because split takes a regex; an empty part, as in "6..3" or a
            // lone "V", makes parseInt throw NumberFormatException.
            String[] version1Parts = version1.split("\\.");
            String[] version2Parts = version2.split("\\.");

            List<Integer> la = new ArrayList<Integer>();
            List<Integer> lb = new ArrayList<Integer>();

            for (int i = 0; i < version1Parts.length; i++) {
                la.add(Integer.parseInt(version1Parts[i]));
            }
            for (int i = 0; i < version2Parts.length; i++) {
                lb.add(Integer.parseInt(version2Parts[i]));
            }
            // 位数不足的一方补 0
            int maxVersionPartsLength = la.size() > lb.size() ? la.size() : lb.size();
            while (la.size() < maxVersionPartsLength) {
                la.add(0);
            }
            while (lb.size() < maxVersionPartsLength) {
                lb.add(0);
            }
            // The first differing part decides; if no part differs, 0 is returned.
            for (int x = 0; x < maxVersionPartsLength; x++) {
                if (la.get(x) > lb.get(x)) {
                    return 1;
                } else if (la.get(x) < lb.get(x)) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * Hook overridden from a supertype; it returns the channel read through AnalyticsConfig.
     */
    @Override
    public String getChannelName(Context ctx) {
        return AnalyticsConfig.getChannel(ctx);
    }


    /**
     * Polling loop that ends only when isDestory is set. While flag is true, it sleeps 6 s and
     * then posts myRunable to the UI thread; exceptions, interruption among them, are swallowed.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            while (!isDestory) {
                if (flag == true) {
                    try {
                        Thread.sleep(6000);
                        runOnUiThread(myRunable);
                    } catch (Exception e) {
                    }
                }
            }

        }
    }

    /**
     * Runs on the UI thread and only starts connectNet, which moves the request to a pool thread.
     */
    class MyRunable implements Runnable {
        @Override
        public void run() {
            connectNet();
        }
    }


    /**
     * Blinks the status indicators. When online it shows each normal or abnormal drawable, resets
     * all of them 200 ms later, and reposts itself every 3 s. When offline it only resets them and
     * does not repost, so the chain stops.
     */
    class Splashhandler implements Runnable {
        @Override
        public void run() {
            if (isDeviceOnline) {
                if (isNormal) {
                    ivEditLineVoltageSplash.setBackground(getResources().getDrawable(R.drawable.splash_show));
                } else {
                    ivEditLineVoltageSplash.setBackground(getResources().getDrawable(R.drawable.splash_show_unnormal));
                }
                if (isEleNormal) {
                    ivEditLineCurrentSplash.setBackground(getResources().getDrawable(R.drawable.splash_show));
                } else {
                    ivEditLineCurrentSplash.setBackground(getResources().getDrawable(R.drawable.splash_show_unnormal));
                }
                if (isTemNormal) {
                    ivEditLineTempretrueSplash.setBackground(getResources().getDrawable(R.drawable.splash_show));
                } else {
                    ivEditLineTempretrueSplash.setBackground(getResources().getDrawable(R.drawable.splash_show_unnormal));
                }

                if (isTemNormalIn) {
                    ivTemperatureSplashIn.setBackground(getResources().getDrawable(R.drawable.splash_show));
                } else {
                    ivTemperatureSplashIn.setBackground(getResources().getDrawable(R.drawable.splash_show_unnormal));
                }

                if (isTemNormalN) {
                    ivTemperatureSplashN.setBackground(getResources().getDrawable(R.drawable.splash_show));
                } else {
                    ivTemperatureSplashN.setBackground(getResources().getDrawable(R.drawable.splash_show_unnormal));
                }

                if (isTemNormalNin) {
                    ivTemperatureSplashNIn.setBackground(getResources().getDrawable(R.drawable.splash_show));
                } else {
                    ivTemperatureSplashNIn.setBackground(getResources().getDrawable(R.drawable.splash_show_unnormal));
                }
                // The leakage indicator blinks only for types "1" and "2", though the reset below
                // clears it for every type.
                if ("1".equals(isLeakage) || "2".equals(isLeakage)) {
                    if (isLeakageNormal) {
                        ivEditLineLeakageSplash.setBackground(getResources().getDrawable(R.drawable.splash_show));
                    } else {
                        ivEditLineLeakageSplash.setBackground(getResources().getDrawable(R.drawable.splash_show_unnormal));
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivEditLineCurrentSplash.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivEditLineVoltageSplash.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivEditLineTempretrueSplash.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivTemperatureSplashIn.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivTemperatureSplashN.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivTemperatureSplashNIn.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivEditLineLeakageSplash.setBackground(getResources().getDrawable(R.drawable.splash_back));
                    }
                }, 200);
                // The self-repost keeps the chain going until onPause or onDestroy removes it.
                handler.postDelayed(this, 3000);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ivEditLineCurrentSplash.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivEditLineVoltageSplash.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivEditLineTempretrueSplash.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivTemperatureSplashIn.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivTemperatureSplashN.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivTemperatureSplashNIn.setBackground(getResources().getDrawable(R.drawable.splash_back));
                        ivEditLineLeakageSplash.setBackground(getResources().getDrawable(R.drawable.splash_back));
                    }
                });
            }
        }
    }

    //上传功率、电量、温度的上报间隔
    private void uploadFrequency(final String myPower, final String myEnergy, final String myTemp) {
        // Sends power, energy and temperature reporting intervals for controllerID as strings. The
        // header is built from the same four values, and the body carries them in FrequencyPutDao.
        final Gson gson = new Gson();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("controllerID", controllerID);
        params.put("PowerInterval", myPower);
        params.put("EnergyInterval", myEnergy);
        params.put("TempInterval", myTemp);
        final String mAuthorization = HeaderUtils.getAuthorization(params, sp);
        final FrequencyPutDao requestDao = new FrequencyPutDao();
        requestDao.setControllerID(controllerID);
        requestDao.setPowerInterval(myPower);
        requestDao.setEnergyInterval(myEnergy);
        requestDao.setTempInterval(myTemp);
        DialogUtil.showDialog(this, "");
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put()
                        .url("https://api.linehub.example/api/v2/devices/interval")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(requestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                // The error prompt is moved to the UI thread through
                                // runOnUiThread.
                                EditLineActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao dao = gson.fromJson(response, CommonDao.class);
                                // Both data and message must be present before the code is
                                // checked.
                                if (dao.getData() != null && dao.getMessage() != null) {
                                    // Success needs code 1 and data text "true"; the three
                                    // intervals then go back to the caller as RESULT_OK extras.
                                    if (dao.getCode() == 1 && "true".equals(dao.getData().toString())) {
                                        Intent intent = new Intent();
                                        intent.putExtra("power", myPower);
                                        intent.putExtra("energy", myEnergy);
                                        intent.putExtra("temp", myTemp);
                                        setResult(RESULT_OK, intent);
                                    }
                                }
                            }
                        });
            }
        });
    }

}
