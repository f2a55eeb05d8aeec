/*
 * Screen that shows one three-phase line's live readings and lets the user switch it on or off.
 * Starting values come from intent extras, either loose fields or a serialized line bean, and the
 * detail layout is inflated 90 ms later before the first fetch. connectNet runs a GET on a thread
 * pool, parses the reply with Gson and writes readings and cached settings into the views on the
 * UI thread. MyRunable repeats that fetch every 6 s from onResume until onPause, and a switch tap
 * sends a PUT and animates the background. Settings and icon pages get the cached fields; any
 * change makes the exit result 102.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import utils.formatUtils.LogUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * Holds the line's identity and settings in fields, which the fetch keeps updating. Those fields
 * are then forwarded to the settings page, so the values it receives are only as fresh as the last
 * successful fetch.
 */
public class Edit3PLineActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivEdit3plineBack;

    private TextView tvEdit3plineTitle;

    private ImageView ivEdit3plineMore;

    private ImageView ivThreeLineImage, ivThreeLineSwitch;

    /**
     * Readings views inside the inflated line_3p_all_data layout. They are null until
     * set3pLineChildData runs 90 ms after creation, so nothing may touch them before then.
     */
    private TextView tvThreeLineName, tvThreeLineStatus, tvThreeLineSwitchStatus, tvThreeLinePowerFactor,
            tvThreeLineLeakage, tvThreeLineTemp1, tvThreeLineTemp2, tvThreeLineTemp3,
            tvThreeLineTemp4, tvThreeLineVoltageA, tvThreeLineVoltageB, tvThreeLineVoltageC,
            tvThreeLineCurrentA, tvThreeLineCurrentB, tvThreeLineCurrentC, tvThreeLinePowerCount,
            tvThreeLineUseCount,
            tvThreeLineTemp1_in, tvThreeLineTemp2_in, tvThreeLineTemp3_in, tvThreeLineTemp4_in;

    /**
     * Rows for the fourth temperature and the four inner temperatures, all hidden for the "3P_N_H"
     * model.
     */
    private RelativeLayout reTemp4,reTemp_1_in,
            reTemp_2_in,reTemp_3_in,reTemp_4_in;

    private String deviceID;

    private String controllerID;

    private LinearLayout llThreeLineLeakageRoot;

    private TextView tv3pLineNum, tvLineModel, tvLineVersion;

    private LinearLayout llLine3pRoot;

    private SharedPreferences sp;

    /**
     * Enable flag as a string, "0" until a fetch returns a non-empty value. It is only forwarded
     * to the settings page.
     */
    private String Enabled;

    /**
     * Serialized line passed under "controlDao". It is read only when the "Tag" extra is not 1,
     * and is then required to be non-null.
     */
    private ControlDao.DataBean.LinesBean linesBean;

    /**
     * Line number sent in the switch request. It is -1 when the Tag 1 path has no "LineNo" extra.
     */
    private int lineNo;

    //退出时是否通知上一页线路已更新
    private boolean isLineUpdate;

    /**
     * Admin flag from the intent, default false, forwarded unchanged to the settings page.
     */
    private Boolean isAdmin;

    private int Enable_Leak;

    /**
     * Line fields used for the header and the settings page. isLeakage is compared against "0",
     * "1" and "2" to show or hide the leakage row.
     */
    private String isLeakage, lineName, lineIcon, lineID, model, lineUse;

    /**
     * Switch state where 1 means on and any other value is drawn as off. It is set from the bean,
     * then overwritten by every fetch and every successful toggle.
     */
    private int lineState;

    /**
     * Latest power, formatted with one-decimal Utils formatting after a fetch. It starts as "0".
     */
    private String linePower;

    /**
     * Boxed so they stay null until a fetch or the bean supplies them. under, over, limit and
     * maxCurrent are only filled by connectNet and are passed to the settings page, null included.
     */
    private Double In, current, maxUse, maxCurrent, under, over, limit;

    private String leakageWaringValue;

    private String duration;

    private String leakageActionValue;

    /**
     * Cached pool that runs both the fetch and the switch PUT off the main thread.
     */
    private ExecutorService executorService = ThreadPoolHelp.Builder.cached().builder();
    private Gson gson;

    private static final int UPDATE_3P_LINE = 1;

    /**
     * Offline notice dialog. It is kept between taps, cleared by its button and removed in
     * onDestroy.
     */
    private IosAlertDialog dialog;

    /**
     * Main-thread handler created in initView. It carries the delayed layout setup, the resume
     * kick-off and the 6 s polling, and onPause clears all of them at once.
     */
    private Handler handler;

    private boolean isConnGetData;

    private boolean isDeviceOnline;

    /**
     * Polling task, created lazily in set3pLineChildData or onResume, whichever runs first.
     */
    private MyRunable myRunable;

    private boolean isDestory;

    private View viewThreeLineTemp1_in, viewThreeLineTemp2_in, viewThreeLineTemp3_in, viewThreeLineTemp4_in;

    private String deviceLan;

    /**
     * Default "" so the label never shows null on the Tag 1 path unless the extra itself is
     * missing.
     */
    private String lineVersion="";

    /**
     * Only filled on the bean path; otherwise it is forwarded to the settings page as "".
     */
    private String boot_Version="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent before the layout is set.
        StatusBarCompat.setStatus(this, Color.TRANSPARENT);
        setContentView(R.layout.activity_edit3pline);
        // initView is called directly here. Only the header views exist after it returns; the
        // readings layout comes later.
        initView();
    }

    @Override
    protected void initView() {
        // Shared preferences used by HeaderUtils to build the Authorization header for both
        // requests.
        sp = Utils.getSp(this);
        gson = new Gson();
        isConnGetData = true;
        Intent intent = getIntent();
        linesBean = (ControlDao.DataBean.LinesBean) intent.getSerializableExtra("controlDao");
        Enabled = "0";
        isLineUpdate = false;
        linePower = 0 + "";
        isDestory = false;
        // getExtras() must be non-null, because every launch is expected to carry at least
        // "DeviceID".
        deviceID = intent.getExtras().getString("DeviceID");
        isAdmin = intent.getExtras().getBoolean("isAdmin", false);
        // Two launch modes. With Tag == 1 every value comes from loose extras; otherwise most
        // values come from the serialized line bean, and only deviceID, isAdmin, isDeviceOnline
        // and controllerID are read as extras on both paths.
        if (1 == intent.getIntExtra("Tag", -1)) {
            deviceLan = intent.getStringExtra("deviceLan");
            model = intent.getStringExtra("Model");
            lineID = intent.getStringExtra("LineID");
            isDeviceOnline = intent.getExtras().getBoolean("isDeviceOnline", false);
            lineNo = intent.getIntExtra("LineNo", -1);

            controllerID = intent.getExtras().getString("controllerID");
            lineIcon = intent.getStringExtra("lineIcon");
            isLeakage = intent.getStringExtra("isLeakage");
            lineName = intent.getStringExtra("lineName");
            // Falls back to 63 when the "In" extra is absent.
            In = intent.getDoubleExtra("In", 63);
            leakageWaringValue = intent.getStringExtra("leakageWaringValue");
            leakageActionValue = intent.getStringExtra("leakageActionValue");
            lineVersion = intent.getStringExtra("lineVersion");
        } else {
            boot_Version=intent.getStringExtra("boot_Version");
            deviceLan=intent.getStringExtra("deviceLan");
            In = linesBean.getIn();
            // A null leak value becomes the string "0", and others are formatted with
            // Utils.getDf(0). The action value below follows the same rule.
            leakageWaringValue = linesBean.getLeakValue() == null ? "0" : Utils.getDf(0).format(linesBean
                    .getLeakValue());
            leakageActionValue = linesBean.getErr_LeakValue() == null ? "0" : Utils.getDf(0).format(linesBean
                    .getErr_LeakValue());
            // Only the bean path sets lineState here. On the Tag 1 path it stays 0, which is drawn
            // as off until the first fetch.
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
            // Electricity is turned to text and parsed back to double before formatting with
            // one-decimal Utils formatting. A null value gives "0".
            lineUse = linesBean.getElectricity() != null ? Utils.getDf(1).format(Double.parseDouble(linesBean
                    .getElectricity() + "")) : "0";
            lineVersion = String.valueOf(linesBean.getLine_Version());
        }
        // Created on the main thread, so every Runnable posted to it touches views there.
        handler = new Handler();
        ivEdit3plineBack = (ImageView) findViewById(R.id.iv_edit_3pline_back);
        tvEdit3plineTitle = (TextView) findViewById(R.id.tv_edit_3pline_title);
        ivEdit3plineMore = (ImageView) findViewById(R.id.iv_edit_3pline_more);
        llLine3pRoot = (LinearLayout) findViewById(R.id.ll_line_3p_root);
        // 延时加载线路详情布局
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                set3pLineChildData();
                initData();
            }
        }, 90);
    }

    /**
     * Inflates the readings layout into llLine3pRoot and looks up its views. It then fills the
     * header from cached fields, starts the first fetch if the network is up, and hides rows the
     * "3P_N_H" model lacks.
     */
    private void set3pLineChildData() {
        // Passing llLine3pRoot as the root attaches the inflated views, so the activity-level
        // findViewById calls below can find them.
        View.inflate(this, R.layout.line_3p_all_data, llLine3pRoot);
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
        tvThreeLineTemp4 = (TextView) findViewById(R.id.tv_three_line_temp4);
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
        tvThreeLineTemp4_in = (TextView) findViewById(R.id.tv_three_line_temp4_in);

        viewThreeLineTemp1_in = findViewById(R.id.view_three_line_temp1_in);
        viewThreeLineTemp2_in = findViewById(R.id.view_three_line_temp2_in);
        viewThreeLineTemp3_in = findViewById(R.id.view_three_line_temp3_in);
        viewThreeLineTemp4_in = findViewById(R.id.view_three_line_temp4_in);

        reTemp_1_in = (RelativeLayout) findViewById(R.id.re_temp_1_in);
        reTemp_2_in = (RelativeLayout) findViewById(R.id.re_temp_2_in);
        reTemp_3_in = (RelativeLayout) findViewById(R.id.re_temp_3_in);
        reTemp_4_in = (RelativeLayout) findViewById(R.id.re_temp_4_in);

        reTemp4 = (RelativeLayout) findViewById(R.id.re_temp_4);

        ivThreeLineImage.setOnClickListener(this);
        // Runs only after every lookup above, since it writes into these views.
        setParam();
        // "1" and "2" show the leakage row and "0" hides it. Any other value, null included,
        // leaves the visibility the layout file sets.
        if ("1".equals(isLeakage)) {
            llThreeLineLeakageRoot.setVisibility(View.VISIBLE);
        } else if ("0".equals(isLeakage)) {
            llThreeLineLeakageRoot.setVisibility(View.GONE);
        } else if ("2".equals(isLeakage)) {
            llThreeLineLeakageRoot.setVisibility(View.VISIBLE);
        }
        // Shows the loading dialog only when a fetch is actually started. Without a network, a
        // toast is shown instead and no request is made.
        if (NetStateUtils.getNetState(Edit3PLineActivity.this)) {
            DialogUtil.showDialog(this, "");
            connectNet();
        } else {
            ToastUtils.showToast(Edit3PLineActivity.this, getResources().getString(R.string.adddevice_check_net));
        }
        // Created here so that a switch tap, which reschedules myRunable, has a task even before
        // onResume's delayed code runs.
        if (myRunable == null)
            myRunable = new MyRunable();
        // For this model the fourth temperature row, the four inner-temperature rows and their
        // four divider views are all hidden.
        if ("3P_N_H".equals(model)) {
            reTemp4.setVisibility(View.GONE);

            reTemp_1_in.setVisibility(View.GONE);
            reTemp_2_in.setVisibility(View.GONE);
            reTemp_3_in.setVisibility(View.GONE);
            reTemp_4_in.setVisibility(View.GONE);

            viewThreeLineTemp1_in.setVisibility(View.GONE);
            viewThreeLineTemp2_in.setVisibility(View.GONE);
            viewThreeLineTemp3_in.setVisibility(View.GONE);
            viewThreeLineTemp4_in.setVisibility(View.GONE);

        }
    }

    /**
     * Redraws the header and summary from cached fields: number, model, version, usage, icon,
     * name, online state and background. It runs once after inflation and again after every
     * successful fetch, so cached values must be updated before it is called.
     */
    private void setParam() {
        tv3pLineNum.setText("线路号:" + lineNo);
        tvLineModel.setText("类型:" + model);
        tvLineVersion.setText("版本号:" + lineVersion);
        tvThreeLineUseCount.setText(lineUse + "kWh");
        // An empty or null icon falls back to the bundled drawable; otherwise Glide loads it
        // through GlideUtils.
        if (TextUtils.isEmpty(lineIcon)) {
            ivThreeLineImage.setImageResource(R.drawable.xianlu);
        } else {
            GlideUtils.LoadLineImage(Edit3PLineActivity.this, lineIcon, ivThreeLineImage);
        }
        tvThreeLineName.setText(lineName);
        if (isDeviceOnline) {
            tvThreeLineStatus.setText(getResources().getString(R.string.在线));
            tvThreeLineStatus.setTextColor(getResources().getColor(R.color.colorBack));
        } else {
            tvThreeLineStatus.setText(getResources().getString(R.string.离线));
            tvThreeLineStatus.setTextColor(getResources().getColor(R.color.colorSuggestion));
        }
        // The background reflects the switch: colorBack when lineState is 1, color_switch_back
        // otherwise. changeSwitch animates between these same two colors.
        if (lineState == 1) {
            llLine3pRoot.setBackgroundColor(getResources().getColor(R.color.colorBack));
        } else {
            llLine3pRoot.setBackgroundColor(getResources().getColor(R.color.color_switch_back));
        }
        setStatusText();
    }

    /**
     * Shared by setParam and the toggle callback so that the label text, label color and switch
     * image always follow lineState together.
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
     * Fetches the line's readings and settings. It builds the Authorization header on the calling
     * thread, sends the GET from the pool, and posts every view change to the UI thread. It is
     * called on startup, by MyRunable every 6 s, and after returning from a child page.
     */
    private void connectNet() {
        // lineID must be non-null here. An empty ID shows a prompt and sends no request.
        if (lineID.isEmpty()) {
            showPromptDialog(getString(R.string.no_lineID));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        map.put("LineID", lineID);
        // The signature covers DeviceID and LineID. It is computed before the hop to the pool, so
        // sp is read on the caller's thread.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                OkHttpUtils
                        .get().url("https://api.smarthome.example/api/v2/devices/" + deviceID + "/lines/" + lineID + "/3")
                        .addHeader("Authorization", mAuthorization).build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Network failures go to the dialog overload, which dismisses the
                                // loading dialog and shows the message along with the exception.
                                e.printStackTrace();
                                connTimeOut(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtils.i(response);
                                // Parsed first as the generic envelope to check code and data.
                                // Only after that passes is the same text parsed again as
                                // Line3pDao.
                                CommonDao dao = gson.fromJson(response, CommonDao.class);
                                // Success requires code 1 and non-null data. Anything else ends in
                                // the toast in the else branch below.
                                if (dao.getCode() == 1 && dao.getData() != null) {
                                    final Line3pDao line3pDao = gson.fromJson(response, Line3pDao.class);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Dismissed on every successful reply, including polls
                                            // that never showed a dialog.
                                            DialogUtil.dismissDialog();
                                            // Kept only to forward to the settings page, as a
                                            // string.
                                            duration = String.valueOf(line3pDao.getData().getDuration());
                                            Enable_Leak=line3pDao.getData().getEnable_Leak();
                                            // Live values are only shown for an online device;
                                            // otherwise every reading gets the placeholder string
                                            // plus its unit.
                                            if (isDeviceOnline) {
                                                // The C voltage view shows VoltageCA, B shows
                                                // VoltageBC and A shows VoltageAB, so each label
                                                // shows a line-to-line pair.
                                                tvThreeLineVoltageC.setText(line3pDao.getData().getVoltageCA() + getResources()
                                                        .getString(R.string.version_name));
                                                tvThreeLineVoltageB.setText(line3pDao.getData().getVoltageBC() + getResources()
                                                        .getString(R.string.version_name));
                                                tvThreeLineVoltageA.setText(line3pDao.getData().getVoltageAB() + getResources()
                                                        .getString(R.string.version_name));
                                                tvThreeLineCurrentA.setText(line3pDao.getData().getCurrentA() + getResources()
                                                        .getString(R.string.current_unit));
                                                tvThreeLineCurrentB.setText(line3pDao.getData().getCurrentB() + getResources()
                                                        .getString(R.string.current_unit));
                                                tvThreeLineCurrentC.setText(line3pDao.getData().getCurrentC() + getResources()
                                                        .getString(R.string.current_unit));
                                                tvThreeLinePowerCount.setText(line3pDao.getData().getPower() + getResources()
                                                        .getString(R.string.power_unit_later));

                                                // Temperatures use one-decimal Utils formatting
                                                // followed by the temperature unit string.
                                                tvThreeLineTemp1.setText(Utils.getDf(1)
                                                        .format(line3pDao.getData().getTempA()) + getResources()
                                                        .getString(R.string.temperature_unit));

                                                tvThreeLineTemp2.setText(Utils.getDf(1)
                                                        .format(line3pDao.getData().getTempB()) + getResources()
                                                        .getString(R.string.temperature_unit));
                                                tvThreeLineTemp3.setText(Utils.getDf(1)
                                                        .format(line3pDao.getData().getTempC()) + getResources()
                                                        .getString(R.string.temperature_unit));
                                                tvThreeLineTemp4.setText(Utils.getDf(1)
                                                        .format(line3pDao.getData().getTempN()) + getResources()
                                                        .getString(R.string.temperature_unit));


                                                // Inner temperatures may be null, and then they show
                                                // "--" plus the unit instead of a number. When the
                                                // device is offline these four views are not reset.
                                                Double tempA_In = line3pDao.getData().getTempA_In();
                                                tvThreeLineTemp1_in.setText(tempA_In == null ? ("--" + getResources()
                                                        .getString(R.string.temperature_unit)) : Utils.getDf(1)
                                                        .format(tempA_In) + getResources().getString(R.string.temperature_unit));

                                                Double tempB_In = line3pDao.getData().getTempB_In();
                                                tvThreeLineTemp2_in.setText(tempB_In == null ? ("--" + getResources()
                                                        .getString(R.string.temperature_unit)) : Utils.getDf(1)
                                                        .format(tempB_In) + getResources().getString(R.string.temperature_unit));

                                                Double tempC_In = line3pDao.getData().getTempC_In();
                                                tvThreeLineTemp3_in.setText(tempC_In == null ? ("--" + getResources()
                                                        .getString(R.string.temperature_unit)) : Utils.getDf(1)
                                                        .format(tempC_In) + getResources().getString(R.string.temperature_unit));

                                                Double tempN_In = line3pDao.getData().getTempN_In();
                                                tvThreeLineTemp4_in.setText(tempN_In == null ? ("--" + getResources()
                                                        .getString(R.string.temperature_unit)) : Utils.getDf(1)
                                                        .format(tempN_In) + getResources().getString(R.string.temperature_unit));



                                                // Leakage uses zero-decimal Utils formatting.
                                                tvThreeLineLeakage.setText(Utils.getDf(0)
                                                        .format(line3pDao.getData().getLeakage()) + getResources()
                                                        .getString(R.string.leakage_unit));
                                            } else {
                                                // Offline placeholders. Voltages take the
                                                // version_name string as their suffix, the same
                                                // suffix the online branch uses.
                                                tvThreeLineVoltageA.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.version_name));
                                                tvThreeLineCurrentA.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.current_unit));
                                                tvThreeLineVoltageB.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.version_name));
                                                tvThreeLineCurrentB.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.current_unit));
                                                tvThreeLineVoltageC.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.version_name));
                                                tvThreeLineCurrentC.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.current_unit));
                                                tvThreeLinePowerCount.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.power_unit_later));
                                                tvThreeLineTemp1.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.temperature_unit));
                                                tvThreeLineTemp2.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.temperature_unit));
                                                tvThreeLineTemp3.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.temperature_unit));
                                                tvThreeLineTemp4.setText(getResources()
                                                        .getString(R.string.default_number) + getResources()
                                                        .getString(R.string.temperature_unit));
                                                tvThreeLineLeakage.setText(getResources()
                                                        .getString(R.string.default_leakage_number) + getResources()
                                                        .getString(R.string.leakage_unit));
                                            }
                                            // The power factor is written whether or not the
                                            // device is online.
                                            if (!TextUtils.isEmpty(line3pDao.getData().getFAC_ALL() + "")) {
                                                tvThreeLinePowerFactor.setText(Utils.getDf(1)
                                                        .format(line3pDao.getData().getFAC_ALL()));
                                            }
                                            //更新线路状态
                                            lineState = line3pDao.getData().getStatus();
                                            //更新线路用电量
                                            if (!TextUtils.isEmpty(line3pDao.getData().getElectricity() + ""))
                                                lineUse = Utils.getDf(1).format(line3pDao.getData().getElectricity());
                                            //更新线路实时功率
                                            if (!TextUtils.isEmpty(line3pDao.getData().getPower() + ""))
                                                linePower = Utils.getDf(1).format(line3pDao.getData().getPower());
                                            //更新线路名称
                                            if (!TextUtils.isEmpty(line3pDao.getData().getName())) {
                                                lineName = line3pDao.getData().getName();
                                                tvEdit3plineTitle.setText(lineName);
                                            }
                                            //更新线路图标
                                            if (!TextUtils.isEmpty(line3pDao.getData().getIcon()))
                                                lineIcon = line3pDao.getData().getLineIcon() + "";
                                            //欠压告警值
                                            if (!TextUtils.isEmpty(line3pDao.getData().getUnder() + ""))
                                                under = line3pDao.getData().getUnder();
                                            //过压告警值
                                            if (!TextUtils.isEmpty(line3pDao.getData().getOver() + ""))
                                                over = line3pDao.getData().getOver();
                                            //负荷
                                            if (!TextUtils.isEmpty(line3pDao.getData().getLimit() + ""))
                                                limit = line3pDao.getData().getLimit();
                                            //允许或禁止线路
                                            if (TextUtils.isEmpty(line3pDao.getData().getEnabled())) {
                                                // An empty or missing value is normalized to "0", so
                                                // Enabled is never null after a successful fetch.
                                                Enabled = "0";
                                            } else {
                                                Enabled = line3pDao.getData().getEnabled();
                                            }
                                            //额定电流
                                            if (!TextUtils.isEmpty(line3pDao.getData().getMax() + ""))
                                                maxCurrent = line3pDao.getData().getMax();
                                            // Redraws the header last, so the name, state and icon
                                            // just stored above are the ones shown.
                                            setParam();
                                        }
                                    });
                                } else {
                                    // Code other than 1, or null data, shows a toast rather than a
                                    // dialog.
                                    connTimeOut(getResources().getString(R.string.unable_get_line_message));
                                }
                            }
                        });
            }
        });


    }

    //线程池模式 下的超时处理
    private void connTimeOut(final String s) {
        // Both overloads hop to the UI thread and dismiss the loading dialog. This one shows only
        // a toast, while the one below passes the exception to showPromptDialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                ToastUtils.showToast(Edit3PLineActivity.this, s);
            }
        });
    }

    //有异常信息 上升到对话框
    private void connTimeOut(final String s, final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                showPromptDialog(s, e);
            }
        });
    }

    @Override
    protected void initData() {
        ivEdit3plineBack.setOnClickListener(this);
        ivEdit3plineMore.setOnClickListener(this);
        ivThreeLineSwitch.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts on each resume. The kick-off waits 140 ms, after the 90 ms layout setup
        // on a first launch, and the first poll then fires about 6.14 s after resume.
        isConnGetData = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myRunable == null) {
                    myRunable = new MyRunable();
                }
                // Only this first post is delayed here. After that, MyRunable reposts itself every
                // 6 s.
                handler.postDelayed(myRunable, 6000);
            }
        }, 140);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_3pline_back:
                // Result 102 tells the caller the line changed. It is only sent once a toggle
                // succeeds or a settings page returns 100 or 400.
                if (isLineUpdate) {
                    setResult(102);
                }
                finish();
                break;

            case R.id.iv_edit_3pline_more:
                // Forwards every cached field to the settings page. under, over, limit and
                // maxCurrent are null if no fetch has succeeded yet.
                Intent intent = new Intent(Edit3PLineActivity.this, Line3PSet.class);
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
                intent.putExtra("leakageWaringValue", leakageWaringValue);
                intent.putExtra("leakageActionValue", leakageActionValue);
                intent.putExtra("In", In);
                intent.putExtra("isLeakage", isLeakage);
                intent.putExtra("lineNo", lineNo);
                intent.putExtra("controllerID", controllerID);
                intent.putExtra("lineState", lineState);
                intent.putExtra("deviceLan", deviceLan);
                intent.putExtra("boot_Version",boot_Version);
                intent.putExtra("Enable_Leak",Enable_Leak);
                intent.putExtra("lineVersion",lineVersion);

                // Request code 1 is shared with the icon page, so returning from either one
                // triggers a refetch in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_three_line_image:
                Intent intent1 = new Intent(this, SetLineImageActivity.class);
                intent1.putExtra("deviceID", deviceID);
                intent1.putExtra("lineID", lineID);
                startActivityForResult(intent1, 1);
                break;
            case R.id.iv_three_line_switch:
                // The switch is only toggled for an online device. Offline taps just show a
                // notice.
                if (isDeviceOnline) {
                    // Restarts the polling timer so the next poll comes a full 6 s after the tap
                    // instead of at the old schedule.
                    handler.removeCallbacks(myRunable);
                    handler.postDelayed(myRunable, 6000);
                    changeSwitch();
                } else {
                    // The instance is reused across taps until its button clears the reference.
                    if (dialog == null)
                        dialog = IosAlertDialog.getInstance(this);
                    dialog.setCancelable(false).setTitle(getResources().getString(R.string.device_line))
                            .setMsg(getResources().getString(R.string.device_offline))
                            .setPositiveButton(getResources().getString(R.string.i_see), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clearing the field makes the next offline tap get a new
                                    // instance from getInstance.
                                    dialog = null;
                                }
                            }).show();

                }
                break;
        }
    }

    //修改线路的开关状态
    private void changeSwitch() {
        // Sends the opposite of the current lineState for this lineNo. For example, lineState 1
        // sends status 0, and only a reply with data "true" flips lineState to 0 and fades the
        // background from colorBack to color_switch_back over 1.5 s.
        ArrayList<LineSwitchDao.LinesBean> list = new ArrayList<>();
        LineSwitchDao dao = new LineSwitchDao();
        LineSwitchDao.LinesBean bean = new LineSwitchDao.LinesBean();
        if (lineState == 1) {
            bean.setStatus(0);
        } else {
            bean.setStatus(1);
        }
        bean.setLineNo(lineNo);
        list.add(bean);
        dao.setLines(list);
        dao.setControllerID(controllerID);
        // The request body carries both the controller ID and the one-element Lines list.
        final String gsonData = gson.toJson(dao);
        Map<String, String> map = new HashMap<>();
        map.put("ControllerID", controllerID);
        // The signature is over ControllerID and the JSON of the Lines list alone, not over the
        // whole body.
        map.put("Lines", gson.toJson(list));
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        DialogUtil.showDialog(this, "");
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The PUT goes to the status endpoint keyed by controllerID, with the JSON body
                // using AppContant.mediaType2.
                OkHttpUtils.put().url("https://api.smarthome.example/api/v2/status/" + controllerID)
                        .addHeader("Authorization", mAuthorization).requestBody(RequestBody.create(AppContant
                        .mediaType2, gsonData)).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        connTimeOut(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao dao = new Gson().fromJson(response, CommonDao.class);
                        // Null data counts as failure before code is checked, which also keeps the
                        // toString call below from running on null.
                        if (dao.getData() == null) {
                            connTimeOut(getResources().getString(R.string.change_failure));
                        } else if (dao.getCode() == 1 && dao.getData().toString().equals("true")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                    // Marks the line as changed so that back navigation returns
                                    // 102.
                                    isLineUpdate = true;
                                    // lineState is flipped locally instead of refetched, so the
                                    // view updates without waiting for the next poll.
                                    if (lineState == 1) {
                                        lineState = 0;
                                    } else {
                                        lineState = 1;
                                    }
                                    if (lineState == 1) {
                                        setStatusText();
                                        // ArgbEvaluator blends the two colors as ARGB. Animating
                                        // the raw ints without it would step through unrelated
                                        // colors.
                                        ObjectAnimator animator = ObjectAnimator.ofInt(llLine3pRoot, "backgroundColor", new int[]{getResources()
                                                .getColor(R.color.color_switch_back),
                                                getResources().getColor(R.color.colorBack)});
                                        animator.setDuration(1500);
                                        animator.setEvaluator(new ArgbEvaluator());
                                        animator.start();
                                    } else {
                                        setStatusText();
                                        ObjectAnimator animator = ObjectAnimator.ofInt(llLine3pRoot, "backgroundColor", new int[]{getResources()
                                                .getColor(R.color.colorBack), getResources()
                                                .getColor(R.color.color_switch_back)});
                                        animator.setDuration(1500);
                                        animator.setEvaluator(new ArgbEvaluator());
                                        animator.start();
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

    //从设置页返回后刷新线路数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child pages use request code 1, and any result code triggers a refetch and a
        // restart of the 6 s polling timer.
        if (requestCode == 1) {
            // Only 100 and 400 count as a change to report back with 102.
            if (resultCode == 100 || resultCode == 400) {
                isLineUpdate = true;
            }
            handler.removeCallbacks(myRunable);
            handler.postDelayed(myRunable, 6000);
            // This refetch runs without the loading dialog, unlike the first load.
            connectNet();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending post. That includes the polling task, the resume kick-off and, if
        // it has not run yet, the 90 ms layout setup.
        handler.removeCallbacksAndMessages(null);
        isConnGetData = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the offline dialog through IosAlertDialog.
        IosAlertDialog.removeDialog(dialog);
        isConnGetData = false;
        isDestory = true;
        // Clears the handler again so no poll can run after destruction.
        handler.removeCallbacksAndMessages(null);
        isLineUpdate = false;
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same result rule as the on-screen back arrow.
        if (isLineUpdate) {
            setResult(102);
        }
        super.onBackPressed();
    }


    /**
     * Polling task. Each run posts connectNet to the handler and reposts itself 6 s later, so it
     * repeats until onPause or onDestroy clears the handler.
     */
    class MyRunable implements Runnable {
        @Override
        public void run() {
            // The fetch is posted as a separate message rather than called inline, so it runs on
            // the handler's thread just after this run returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectNet();
                }
            });
            // Reposting this instance keeps exactly one polling chain, because
            // removeCallbacks(myRunable) elsewhere can then find and cancel it.
            handler.postDelayed(this, 6000);
        }
    }


}
