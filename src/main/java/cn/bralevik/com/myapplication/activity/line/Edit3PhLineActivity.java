/*
 * Shows live readings for one three-phase line of a device and lets the user switch it on or off,
 * open its settings or change its icon. The starting line data comes from the launching Intent, as
 * individual extras when Tag is 1 or from a serialized line bean otherwise. connectNet then
 * refreshes it by fetching the line's details on a background executor and applying them on the UI
 * thread. While the screen is resumed, a MyRunable instance repeats that fetch every 6000 ms. A
 * successful toggle, or a settings result of 100 or 400, sets isLineUpdate, so the caller receives
 * result 102 on leaving.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.Line3pDao;
import cn.bralevik.com.myapplication.dao.LineSwitchDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * @Description: 三相线路编辑
 */

public class Edit3PhLineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code shared by both child screens, the settings screen and the icon picker, so
     * onActivityResult treats a return from either the same way and refetches the line.
     */
    private static final int UPDATE_3P_LINE = 1;//修改三相回路名称和图标的请求code
    /**
     * Each network call runs on this pool, so the UI thread only builds the request headers and
     * applies the parsed results.
     */
    private ExecutorService executorService = ThreadPoolHelp.Builder.cached().builder();
    private ImageView ivEdit3phlineBack;//返回
    private TextView tvEdit3phlineTitle;//标题-标题名称
    private ImageView ivEdit3phlineMore;
    /**
     * Read from the controlDao extra; it is only used when Tag is not 1, and in that case it must
     * be non-null or initView fails on its first getter.
     */
    private ControlDao.DataBean.LinesBean linesBean;
    private SharedPreferences sp;
    private Gson gson;
    private String lineID;//线路标识
    private String deviceID;
    private String lineName;//线路名称
    private String lineIcon;//回路图标标识
    private boolean isDestory;//页面是否销毁
    private String lineUse;//线路用电量
    private String isLeakage;
    private Double current;
    private String linePower;//线路功率
    private String boot_Version = "";
    private String lineVersion = "";
    private Double maxUse;
    private String leakageWaringValue;//漏电预警
    private String leakageActionValue;//漏电告警值
    /**
     * Comes from the In extra, defaulting to 63 when Tag is 1, or from the bean otherwise; it is
     * passed unchanged to the settings screen.
     */
    private Double In;
    /**
     * 1 means the line is on; every other value is treated as off by the switch text, switch
     * image, background colour and toggle logic.
     */
    private int lineState;//线路状态
    /**
     * Set after a successful switch, or after a settings result code of 100 or 400; when true,
     * leaving by the back arrow or the back button sets result 102.
     */
    private boolean isLineUpdate;

    private Handler handler;
    private IosAlertDialog dialog;
    /**
     * Periodic refresh task; a single instance is reused so that removeCallbacks(myRunable) can
     * cancel it.
     */
    private MyRunable myRunable;
    private Boolean isAdmin;
    private boolean isConnGetData;
    private boolean isDeviceOnline;
    private String deviceLan;

    private int lineNo;
    private String controllerID;
    //三回路线路下的数据控件
    private LinearLayout llLine3phRoot;
    private ImageView ivThreeLineImage;
    private TextView tvThreeLineName;
    private TextView tvThreeLineStatus;
    private TextView tvThreeLineSwitchStatus;
    private ImageView ivThreeLineSwitch;
    private TextView tvThreeLinePowerFactor;

    private TextView tvThreeLineVoltageA;
    private TextView tvThreeLineVoltageB;
    private TextView tvThreeLineVoltageC;

    private TextView tvThreeLineCurrentA;
    private TextView tvThreeLineCurrentB;
    private TextView tvThreeLineCurrentC;
    private TextView tvThreeLinePowerCount;
    private TextView tvThreeLineUseCount;
    private TextView tv3pLineNum;
    private TextView tvLineModel;
    private TextView tvLineVersion;
    private String model;
    private TextView tvThreeLineTemp1;
    private TextView tvThreeLineTemp2;
    private TextView tvThreeLineTemp3;
    private LinearLayout llThreeLineLeakageRoot;
    private TextView tvThreeLineLeakage;

    private TextView tvThreeLineTemp1_in;
    private TextView tvThreeLineTemp2_in;
    private TextView tvThreeLineTemp3_in;

    /**
     * Starts as "0" and falls back to "0" whenever the fetched value is empty, so a successful
     * fetch never leaves it empty.
     */
    private String Enabled;
    private Double under;
    private Double over;
    private Double limit;
    private int Enable_Leak;//漏电值是否可用
    private Double maxCurrent;
    private boolean isPrompt;//弹框信息是否提示的sp值
    /**
     * Stringified from the fetched data; it stays null until the first fetch succeeds, so opening
     * settings before then passes null.
     */
    private String duration;//漏电线路持续告警持续时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit3_ph_line);
        // The layout must be set before initView, which looks up the views it contains.
        initView();
    }

    @Override
    protected void initView() {
        // The preferences are used here for isPrompt and later by HeaderUtils to build each
        // request's Authorization value.
        sp = Utils.getSp(this);
        isPrompt = sp.getBoolean("isPrompt", false);
        gson = new Gson();
        isConnGetData = true;

        Intent intent = getIntent();
        linesBean = (ControlDao.DataBean.LinesBean) intent.getSerializableExtra("controlDao");
        Enabled = "0";
        isLineUpdate = false;
        linePower = "0";
        isDestory = false;
        deviceID = intent.getExtras().getString("DeviceID");
        isAdmin = intent.getExtras().getBoolean("isAdmin", false);
        // Tag chooses the data source: 1 means individual extras from the caller, while any other
        // value (a missing extra reads as -1) means the serialized line bean.
        int tag = intent.getIntExtra("Tag", -1);
        if (1 == tag) {
            deviceLan = intent.getStringExtra("deviceLan");
            model = intent.getStringExtra("Model");
            lineID = intent.getStringExtra("LineID");
            isDeviceOnline = intent.getExtras().getBoolean("isDeviceOnline", false);
            lineNo = intent.getIntExtra("LineNo", -1);
            controllerID = intent.getExtras().getString("controllerID");
            lineIcon = intent.getStringExtra("lineIcon");
            isLeakage = intent.getStringExtra("isLeakage");
            lineName = intent.getStringExtra("lineName");
            // Falls back to 63 when the caller did not supply In.
            In = intent.getDoubleExtra("In", 63);
            leakageWaringValue = intent.getStringExtra("leakageWaringValue");
            leakageActionValue = intent.getStringExtra("leakageActionValue");
            // In this branch lineState is not read from the Intent, so it stays 0 (shown as off)
            // until the first fetch sets it.
            lineVersion = intent.getStringExtra("lineVersion");
        } else {
            // boot_Version is only taken in the bean branch; with Tag 1 it stays "" for the
            // settings screen.
            boot_Version = intent.getStringExtra("boot_Version");
            deviceLan = intent.getStringExtra("deviceLan");

            In = linesBean.getIn();

            // A null threshold becomes "0"; otherwise the value is formatted through
            // Utils.getDf(0). The action value on the next line follows the same rule.
            leakageWaringValue = linesBean.getLeakValue() == null ? "0" : Utils.getDf(0).format(linesBean.getLeakValue());

            leakageActionValue = linesBean.getErr_LeakValue() == null ? "0" : Utils.getDf(0).format(linesBean.getErr_LeakValue());
            lineState = linesBean.getStatus();
            lineName = linesBean.getName();
            lineID = linesBean.getLineID();
            isDeviceOnline = intent.getExtras().getBoolean("isDeviceOnline", false);
            isLeakage = linesBean.getIsLeakage();
            current = linesBean.getCurrent();
            maxUse = linesBean.getMax();
            lineNo = linesBean.getLineNo();
            controllerID = intent.getExtras().getString("controllerID");
            lineIcon = linesBean.getLineIcon() + "";
            model = linesBean.getModel();
            // A null electricity reading falls back to "0", which setParam shows as 0kWh.
            lineUse = linesBean.getElectricity() != null ? String.valueOf(linesBean.getElectricity()) : "0";

            lineVersion = String.valueOf(linesBean.getLine_Version());
        }

        // Created on the UI thread with no looper argument, so it uses the main looper and
        // everything posted to it runs on the UI thread.
        handler = new Handler();
        ivEdit3phlineBack = (ImageView) findViewById(R.id.iv_edit_3phline_back);
        tvEdit3phlineTitle = (TextView) findViewById(R.id.tv_edit_3phline_title);
        ivEdit3phlineMore = (ImageView) findViewById(R.id.iv_edit_3phline_more);

        llLine3phRoot = (LinearLayout) findViewById(R.id.ll_line_3ph_root);
        // After 90 ms the data block is inflated and the listeners are attached. initData must run
        // second because ivThreeLineSwitch only exists once line_3ph_all_data is inflated.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                set3phLineChildData();
                initData();
            }
        }, 90);
    }

    @Override
    protected void initData() {
        // Depends on set3phLineChildData having run first; otherwise ivThreeLineSwitch below is
        // still null.
        ivEdit3phlineBack.setOnClickListener(this);
        ivEdit3phlineMore.setOnClickListener(this);
        ivThreeLineSwitch.setOnClickListener(this);
    }

    private void set3phLineChildData() {
        // Inflates the data block into llLine3phRoot. The lookups below search the whole activity,
        // so these ids must not clash with ids in the outer layout.
        View.inflate(this, R.layout.line_3ph_all_data, llLine3phRoot);
        ivThreeLineImage = (ImageView) findViewById(R.id.iv_three_line_image);
        tvThreeLineName = (TextView) findViewById(R.id.tv_three_line_name);
        tvThreeLineStatus = (TextView) findViewById(R.id.tv_three_line_status);
        tvThreeLineSwitchStatus = (TextView) findViewById(R.id.tv_three_line_switch_status);
        ivThreeLineSwitch = (ImageView) findViewById(R.id.iv_three_line_switch);
        tvThreeLinePowerFactor = (TextView) findViewById(R.id.tv_three_line_power_factor);

        llThreeLineLeakageRoot = (LinearLayout) findViewById(R.id.ll_three_line_leakage_root);
        tvThreeLineLeakage = (TextView) findViewById(R.id.tv_three_line_leakage);
        tvThreeLineTemp1 = (TextView) findViewById(R.id.tv_three_line_temp1);
        tvThreeLineTemp2 = (TextView) findViewById(R.id.tv_three_line_temp2);
        tvThreeLineTemp3 = (TextView) findViewById(R.id.tv_three_line_temp3);

        tvThreeLineVoltageA = (TextView) findViewById(R.id.tv_three_line_voltage_a);
        tvThreeLineVoltageB = (TextView) findViewById(R.id.tv_three_line_voltage_b);
        tvThreeLineVoltageC = (TextView) findViewById(R.id.tv_three_line_voltage_c);

        tvThreeLineCurrentA = (TextView) findViewById(R.id.tv_three_line_current_a);
        tvThreeLineCurrentB = (TextView) findViewById(R.id.tv_three_line_current_b);
        tvThreeLineCurrentC = (TextView) findViewById(R.id.tv_three_line_current_c);
        tvThreeLinePowerCount = (TextView) findViewById(R.id.tv_three_line_power_count);
        tvThreeLineUseCount = (TextView) findViewById(R.id.tv_three_line_use_count);
        tv3pLineNum = (TextView) findViewById(R.id.tv_3plineNo);
        tvLineModel = (TextView) findViewById(R.id.tv_3plineModel);
        tvLineVersion = (TextView) findViewById(R.id.tv_3plineVersion);

        tvThreeLineTemp1_in = (TextView) findViewById(R.id.tv_three_line_temp1_in);
        tvThreeLineTemp2_in = (TextView) findViewById(R.id.tv_three_line_temp2_in);
        tvThreeLineTemp3_in = (TextView) findViewById(R.id.tv_three_line_temp3_in);

        // Tapping the icon opens the icon picker through onClick.
        ivThreeLineImage.setOnClickListener(this);
        // Fills the views from the Intent-derived fields first, so values are shown before the
        // network result arrives.
        setParam();

        //显示/隐藏漏电值
        if ("1".equals(isLeakage)) {
            llThreeLineLeakageRoot.setVisibility(View.VISIBLE);
        } else if ("0".equals(isLeakage)) {
            llThreeLineLeakageRoot.setVisibility(View.GONE);
        } else if ("2".equals(isLeakage)) {
            llThreeLineLeakageRoot.setVisibility(View.VISIBLE);
        }

        // Without a network, only a toast is shown and no fetch is started here. The periodic task
        // scheduled in onResume calls connectNet without this check.
        if (NetStateUtils.getNetState(this)) {
            // The loading dialog shown here is dismissed by every outcome of connectNet's
            // callback: success, server failure or transport error.
            DialogUtil.showDialog(this, "");
            connectNet();
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.adddevice_check_net));
        }

        // Created here or in onResume's delayed post, whichever runs first. Both places check for
        // null, so only one instance is ever scheduled and cancelled.
        if (myRunable == null) {
            myRunable = new MyRunable();
        }

    }


    /**
     * Redraws the labels, icon, name, online state and switch state from the current fields.
     * connectNet calls it again after each successful fetch, so the fields hold the state and the
     * views follow them.
     */
    private void setParam() {
        tv3pLineNum.setText("线路号:" + lineNo);
        tvLineModel.setText("类型:" + model);
        tvLineVersion.setText("版本号:" + lineVersion);
        tvThreeLineUseCount.setText(lineUse + "kWh");

        // An empty icon id falls back to the bundled line drawable; any other value is loaded
        // through GlideUtils.
        if (TextUtils.isEmpty(lineIcon)) {
            ivThreeLineImage.setImageResource(R.drawable.xianlu);
        } else {
            GlideUtils.LoadLineImage(this, lineIcon, ivThreeLineImage);
        }

        tvThreeLineName.setText(lineName);

        if (isDeviceOnline) {
            tvThreeLineStatus.setText(getResources().getString(R.string.在线));
            tvThreeLineStatus.setTextColor(getResources().getColor(R.color.colorBack));
        } else {
            tvThreeLineStatus.setText(getResources().getString(R.string.离线));
            tvThreeLineStatus.setTextColor(getResources().getColor(R.color.colorSuggestion));
        }
        // The background uses the on colour only when lineState is 1. The switch animation in
        // changeSwitch ends on the same two colours, so both paths leave the same result.
        if (lineState == 1) {
            llLine3phRoot.setBackgroundColor(getResources().getColor(R.color.colorBack));
        } else {
            llLine3phRoot.setBackgroundColor(getResources().getColor(R.color.color_switch_back));
        }
        setStatusText();
    }

    /**
     * Sets the switch label, its colour and the switch image from lineState alone; it is called
     * both by setParam and after a confirmed toggle.
     */
    private void setStatusText() {
        if (lineState == 1) {
            tvThreeLineSwitchStatus.setText(getResources().getString(R.string.line_3p_state_open));
            tvThreeLineSwitchStatus.setTextColor(getResources().getColor(R.color.colorBack));
            ivThreeLineSwitch.setBackground(getResources().getDrawable(R.drawable.openall));
        } else {
            tvThreeLineSwitchStatus.setText(getResources().getString(R.string.line_3p_state_close));
            tvThreeLineSwitchStatus.setTextColor(getResources().getColor(R.color.colorSuggestion));
            ivThreeLineSwitch.setBackground(getResources().getDrawable(R.drawable.closeall));
        }
    }


    /**
     * 获取单独一路三相的详情
     */
    private void connectNet() {
        // The same DeviceID and LineID used in the URL go into this map, which HeaderUtils
        // combines with sp to produce the Authorization value. The map is rebuilt on every call.
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        map.put("LineID", lineID);
        // Declared final so that the anonymous Runnable below can capture it.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.lineservice.example/api/v2/devices/" + deviceID + "/lines/" + lineID + "/3";

                OkHttpUtils.get().url(url)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Transport failure: connTimeOut dismisses the dialog on the UI
                                // thread and shows the prompt dialog with the message and the
                                // exception.
                                e.printStackTrace();
                                connTimeOut(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The body is parsed twice: first as CommonDao to require code 1
                                // and non-null data, then as Line3pDao for the typed line fields.
                                CommonDao common = gson.fromJson(response, CommonDao.class);
                                if (common.getCode() == 1 && common.getData() != null) {
                                    final Line3pDao line3pDao = gson.fromJson(response, Line3pDao.class);

                                    // Every field write and view update for a successful fetch
                                    // happens in this block on the UI thread, the same thread that
                                    // onClick reads these fields on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            Enable_Leak = line3pDao.getData().getEnable_Leak();
                                            duration = String.valueOf(line3pDao.getData().getDuration());

                                            // When online, voltages, currents, power, temperatures
                                            // and leakage all come from the response. When
                                            // offline, voltages, currents, power and leakage show
                                            // placeholder strings, but the three temperatures
                                            // still come from the response.
                                            if (isDeviceOnline) {
                                                // Line-to-line voltages map CA to the C view, BC to
                                                // B and AB to A; the unit suffix is the version_name
                                                // string resource.
                                                tvThreeLineVoltageC.setText(line3pDao.getData().getVoltageCA() + getResources().getString(R.string.version_name));
                                                tvThreeLineVoltageB.setText(line3pDao.getData().getVoltageBC() + getResources().getString(R.string.version_name));
                                                tvThreeLineVoltageA.setText(line3pDao.getData().getVoltageAB() + getResources().getString(R.string.version_name));

                                                tvThreeLineCurrentA.setText(line3pDao.getData().getCurrentA() + getResources().getString(R.string.current_unit));
                                                tvThreeLineCurrentB.setText(line3pDao.getData().getCurrentB() + getResources().getString(R.string.current_unit));
                                                tvThreeLineCurrentC.setText(line3pDao.getData().getCurrentC() + getResources().getString(R.string.current_unit));
                                                tvThreeLinePowerCount.setText(line3pDao.getData().getPower() + getResources().getString(R.string.power_unit_later));

                                                tvThreeLineTemp1.setText(Utils.getDf(1).format(line3pDao.getData().getTempA()) + getResources().getString(R.string.temperature_unit));
                                                tvThreeLineTemp2.setText(Utils.getDf(1).format(line3pDao.getData().getTempB()) + getResources().getString(R.string.temperature_unit));
                                                tvThreeLineTemp3.setText(Utils.getDf(1).format(line3pDao.getData().getTempC()) + getResources().getString(R.string.temperature_unit));

                                                // Internal temperatures may be null; a null value
                                                // shows "--" plus the unit instead of being
                                                // formatted.
                                                Double tempA_In = line3pDao.getData().getTempA_In();
                                                tvThreeLineTemp1_in.setText(tempA_In == null ? "--" + getResources().getString(R.string.temperature_unit) : Utils.getDf(1).format(tempA_In) + getResources().getString(R.string.temperature_unit));

                                                Double tempB_In = line3pDao.getData().getTempB_In();
                                                tvThreeLineTemp2_in.setText(tempB_In == null ? "--" + getResources().getString(R.string.temperature_unit) : Utils.getDf(1).format(tempB_In) + getResources().getString(R.string.temperature_unit));

                                                Double tempC_In = line3pDao.getData().getTempC_In();
                                                tvThreeLineTemp3_in.setText(tempC_In == null ? "--" + getResources().getString(R.string.temperature_unit) : Utils.getDf(1).format(tempC_In) + getResources().getString(R.string.temperature_unit));

                                                tvThreeLineLeakage.setText(Utils.getDf(0).format(line3pDao.getData().getLeakage()) + getResources().getString(R.string.leakage_unit));

                                            } else {
                                                // The offline branch does not touch the three _in
                                                // temperature views, so they keep whatever an
                                                // earlier online fetch wrote.
                                                tvThreeLineVoltageA.setText(getResources().getString(R.string.default_number) + getResources().getString(R.string.version_name));
                                                tvThreeLineCurrentA.setText(getResources().getString(R.string.default_number) + getResources().getString(R.string.current_unit));

                                                tvThreeLineVoltageB.setText(getResources().getString(R.string.default_number) + getResources().getString(R.string.version_name));
                                                tvThreeLineCurrentB.setText(getResources().getString(R.string.default_number) + getResources().getString(R.string.current_unit));

                                                tvThreeLineVoltageC.setText(getResources().getString(R.string.default_number) + getResources().getString(R.string.version_name));
                                                tvThreeLineCurrentC.setText(getResources().getString(R.string.default_number) + getResources().getString(R.string.current_unit));
                                                tvThreeLinePowerCount.setText(getResources().getString(R.string.default_number) + getResources().getString(R.string.power_unit_later));

                                                tvThreeLineTemp1.setText(Utils.getDf(1).format(line3pDao.getData().getTempA()) + getResources().getString(R.string.temperature_unit));
                                                tvThreeLineTemp2.setText(Utils.getDf(1).format(line3pDao.getData().getTempB()) + getResources().getString(R.string.temperature_unit));
                                                tvThreeLineTemp3.setText(Utils.getDf(1).format(line3pDao.getData().getTempC()) + getResources().getString(R.string.temperature_unit));

                                                tvThreeLineLeakage.setText(getResources().getString(R.string.default_leakage_number) + getResources().getString(R.string.leakage_unit));
                                            }
                                            if (!TextUtils.isEmpty(line3pDao.getData().getFAC_ALL() + "")) {
                                                tvThreeLinePowerFactor.setText(Utils.getDf(1).format(line3pDao.getData().getFAC_ALL()));
                                            }
                                            // lineState is refreshed from the server before
                                            // setParam runs, so a switch made elsewhere shows on
                                            // the next poll, and the next toggle sends the
                                            // opposite of this value.
                                            lineState = line3pDao.getData().getStatus();
                                            if (!TextUtils.isEmpty(line3pDao.getData().getElectricity() + "")) {
                                                lineUse = Utils.getDf(1).format(line3pDao.getData().getElectricity());

                                            }
                                            if (!TextUtils.isEmpty(line3pDao.getData().getPower() + "")) {
                                                linePower = Utils.getDf(1).format(line3pDao.getData().getPower());
                                            }

                                            // tvEdit3phlineTitle is only written here, so the
                                            // title keeps its layout default until a fetch returns
                                            // a non-empty name; an empty name leaves the previous
                                            // one in place.
                                            if (!TextUtils.isEmpty(line3pDao.getData().getName())) {//线路名称不为空
                                                lineName = line3pDao.getData().getName();
                                                tvEdit3phlineTitle.setText(lineName);
                                            }

                                            if (!TextUtils.isEmpty(line3pDao.getData().getIcon())) {//线路图标不为空
                                                lineIcon = line3pDao.getData().getLineIcon() + "";
                                            }

                                            if (!TextUtils.isEmpty(line3pDao.getData().getUnder() + "")) {
                                                under = line3pDao.getData().getUnder();
                                            }
                                            if (!TextUtils.isEmpty(line3pDao.getData().getOver() + "")) {
                                                over = line3pDao.getData().getOver();
                                            }
                                            if (!TextUtils.isEmpty(line3pDao.getData().getLimit() + "")) {
                                                limit = line3pDao.getData().getLimit();
                                            }
                                            if (TextUtils.isEmpty(line3pDao.getData().getEnabled())) {
                                                Enabled = "0";
                                            } else {
                                                Enabled = line3pDao.getData().getEnabled();
                                            }
                                            if (!TextUtils.isEmpty(line3pDao.getData().getMax() + "")) {
                                                maxCurrent = line3pDao.getData().getMax();
                                            }
                                            // Redraws using the fields just updated, including
                                            // lineState for the switch and background, and lineUse
                                            // for the usage label.
                                            setParam();

                                        }
                                    });
                                } else {
                                    // A code other than 1, or missing data, only shows a toast;
                                    // all fields and readings keep their previous values.
                                    connTimeOut(getResources().getString(R.string.unable_get_line_message));
                                }

                            }
                        });
            }
        });

    }

    /**
     * Toast variant used for server-side failures. It switches to the UI thread itself, so network
     * callbacks can call it directly.
     */
    private void connTimeOut(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                ToastUtils.showToast(Edit3PhLineActivity.this, msg);
            }
        });
    }

    /**
     * Variant used for transport errors; it passes the exception to showPromptDialog instead of
     * showing a toast.
     */
    private void connTimeOut(final String msg, final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                showPromptDialog(msg, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_3phline_back:
                // Result 102 tells the caller that the line changed; without a change, finish
                // returns the default result.
                if (isLineUpdate) {
                    Edit3PhLineActivity.this.setResult(102);
                }
                finish();
                break;
            case R.id.iv_edit_3phline_more://进入当前回路设置页面
                // Hands the current state to Line3PSet. under, over, limit and maxCurrent are null
                // until a fetch has filled them, and duration is null until then as well.
                Intent intent = new Intent(this, Line3PSet.class);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("lineID", lineID);
                intent.putExtra("lineName", lineName);
                intent.putExtra("lineIcon", lineIcon);
                intent.putExtra("under", under);
                intent.putExtra("over", over);
                intent.putExtra("limit", limit);
                intent.putExtra("Enabled", Enabled);
                intent.putExtra("maxCurrent", maxCurrent);
                intent.putExtra("isAdmin", isAdmin);
                intent.putExtra("use", lineUse);
                intent.putExtra("power", linePower);
                intent.putExtra("isDeviceOnline", isDeviceOnline);
                intent.putExtra("Model", model);
                intent.putExtra("duration", duration);

                intent.putExtra("isLeakage", isLeakage);
                intent.putExtra("leakageWaringValue", leakageWaringValue);
                intent.putExtra("leakageActionValue", leakageActionValue);
                intent.putExtra("In", In);
                intent.putExtra("lineNo", lineNo);
                intent.putExtra("controllerID", controllerID);
                intent.putExtra("lineState", lineState);

                intent.putExtra("deviceLan", deviceLan);
                intent.putExtra("boot_Version", boot_Version);
                intent.putExtra("Enable_Leak", Enable_Leak);
                intent.putExtra("lineVersion", lineVersion);

                // Both child screens use UPDATE_3P_LINE, so returning from either one triggers the
                // refetch in onActivityResult.
                startActivityForResult(intent, UPDATE_3P_LINE);
                break;
            case R.id.iv_three_line_image:
                Intent intent2 = new Intent(this, SetLineImageActivity.class);
                intent2.putExtra("deviceID", deviceID);
                intent2.putExtra("lineID", lineID);
                startActivityForResult(intent2, UPDATE_3P_LINE);
                break;
            case R.id.iv_three_line_switch://回路开关
                if (isDeviceOnline) {//设备在线，进行开关
                    // The refresh timer is reset so that the next periodic fetch runs 6000 ms
                    // after the tap and does not overlap the switch request.
                    handler.removeCallbacks(myRunable);
                    handler.postDelayed(myRunable, 6000);
                    changeSwitch();
                } else {//设备离线，弹出提示
                    // The dialog is kept in a field so repeated taps reuse one instance; the
                    // button handler clears it, and onDestroy passes it to removeDialog.
                    if (dialog == null) {
                        dialog = IosAlertDialog.getInstance(this);
                    }
                    dialog.setCancelable(false).setTitle(getResources().getString(R.string.device_line))
                            .setMsg(getResources().getString(R.string.device_offline))
                            .setPositiveButton(getResources().getString(R.string.i_see), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog = null;
                                }
                            }
                            ).show();

                }

                break;
        }
    }

    /**
     * 开关指定一路线路
     */
    private void changeSwitch() {
        // Builds a one-entry request for the opposite of lineState on this line number. lineState
        // itself only changes after the server confirms. Example: with lineState 1, status 0 is
        // sent for lineNo, and on success lineState becomes 0.
        ArrayList<LineSwitchDao.LinesBean> linesBeanList = new ArrayList<>();
        LineSwitchDao lineSwitchDao = new LineSwitchDao();
        LineSwitchDao.LinesBean line = new LineSwitchDao.LinesBean();
        if (lineState == 1) {
            line.setStatus(0);
        } else {
            line.setStatus(1);
        }
        line.setLineNo(lineNo);
        linesBeanList.add(line);

        lineSwitchDao.setLines(linesBeanList);

        lineSwitchDao.setControllerID(controllerID);
        // The body is the whole LineSwitchDao, holding the controller id and the lines. The
        // Authorization map holds the controller id and only the lines array serialized as JSON.
        final String gsonData = gson.toJson(lineSwitchDao);

        Map<String, String> map = new HashMap<>();
        map.put("ControllerID", controllerID);
        map.put("Lines", gson.toJson(linesBeanList));
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        // Dismissed on every outcome: in the success block on the UI thread, or through
        // connTimeOut on failure.
        DialogUtil.showDialog(this, "");
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("https://api.lineservice.example/api/v2/status/" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gsonData))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                connTimeOut(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao common = new Gson().fromJson(response, CommonDao.class);
                                // Null data is treated as failure before the code is checked, so
                                // the toString call below never receives null.
                                if (common.getData() == null) {
                                    connTimeOut(getResources().getString(R.string.change_failure));
                                    return;
                                }
                                // Success requires code 1 and data whose string form is exactly
                                // "true"; anything else reports change_failure.
                                if (common.getCode() == 1 && common.getData().toString().equals("true")) {
                                    Edit3PhLineActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            // Marks the line as changed so that the caller gets
                                            // result 102 on exit, then flips the local state to
                                            // match what was sent.
                                            isLineUpdate = true;
                                            if (lineState == 1) {
                                                lineState = 0;
                                            } else {
                                                lineState = 1;
                                            }
                                            if (lineState == 1) {
                                                setStatusText();
                                                // ObjectAnimator drives the backgroundColor property
                                                // through setBackgroundColor. ArgbEvaluator blends
                                                // the two colours channel by channel over 1500 ms,
                                                // from the off colour to the on colour.
                                                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(llLine3phRoot, "backgroundColor", new int[]{getResources().getColor(R.color.color_switch_back), getResources().getColor(R.color.colorBack)});
                                                objectAnimator.setDuration(1500);
                                                objectAnimator.setEvaluator(new ArgbEvaluator());
                                                objectAnimator.start();
                                            } else {
                                                setStatusText();
                                                // Same animation in reverse, from the on colour to
                                                // the off colour, when the line was switched off.
                                                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(llLine3phRoot, "backgroundColor", new int[]{getResources().getColor(R.color.colorBack), getResources().getColor(R.color.color_switch_back)});
                                                objectAnimator.setDuration(1500);
                                                objectAnimator.setEvaluator(new ArgbEvaluator());
                                                objectAnimator.start();
                                            }
                                        }
                                    });
                                } else {
                                    connTimeOut(getResources().getString(R.string.change_failure));
                                }
                            }
                        });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return under this code refetches the line and restarts the 6000 ms timer; only
        // result codes 100 and 400 also mark the line as changed.
        if (requestCode == UPDATE_3P_LINE) {//3相回路设置返回
            if (resultCode == 100 || resultCode == 400) {

                isLineUpdate = true;
            }
            handler.removeCallbacks(myRunable);
            handler.postDelayed(myRunable, 6000);
            connectNet();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isConnGetData = true;
        // After 140 ms, the refresh task is scheduled for its first run 6000 ms later. On first
        // start this post comes after the 90 ms post from initView, so myRunable usually exists
        // already.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myRunable == null) {
                    myRunable = new MyRunable();
                }
                handler.postDelayed(myRunable, 6000);
            }
        }, 140);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears every pending post on the handler, including the refresh loop, so no fetch is
        // started while the screen is paused.
        handler.removeCallbacksAndMessages(null);
        isConnGetData = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dialog, which may be null if it was never shown or was already dismissed
        // through its button.
        IosAlertDialog.removeDialog(dialog);
        isConnGetData = false;
        isDestory = true;
        // Stops the refresh loop and any other pending posts so that none run after destruction.
        handler.removeCallbacksAndMessages(null);
        isLineUpdate = false;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow: report 102 only when a switch or settings change happened.
        if (isLineUpdate) {
            Edit3PhLineActivity.this.setResult(102);
        }
        super.onBackPressed();
    }

    /**
     * Each run posts one connectNet to the handler and schedules itself again 6000 ms later, so it
     * repeats until removeCallbacks or removeCallbacksAndMessages cancels it.
     */
    class MyRunable implements Runnable {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    connectNet();
                }
            });
            // Rescheduling from inside run keeps the loop going regardless of whether the fetch
            // succeeds, and connectNet does not check network state first.
            handler.postDelayed(this, 6000);
        }
    }
}
