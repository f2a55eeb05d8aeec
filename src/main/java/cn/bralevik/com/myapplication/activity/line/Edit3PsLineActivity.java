/*
 * Shows one three-phase line of a device: voltages, currents, power, energy, optional temperatures
 * and leakage, plus its open or closed state, and lets the user switch it or open its settings
 * screen. initView reads the line's identity from Intent extras, then after 90 ms inflates the
 * reading layout, wires the click listeners and starts the first fetch. connectNet sends a signed
 * GET on a cached thread pool, parses the JSON with Gson and applies it on the UI thread, caching
 * thresholds that are later forwarded to Line3PSet. While resumed, a MyRunable chain on the
 * main-thread Handler refetches every 20 seconds. changeSwitch sends a signed PUT with the
 * opposite status and pushes the next refresh back.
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
import utils.formatUtils.LogUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 单个三相电设置
 */

public class Edit3PsLineActivity extends BaseActivity implements View.OnClickListener{

    private static final int UPDATE_3P_LINE = 1;

    private ImageView ivEdit3plineBack,ivEdit3plineMore,ivLine3pSwitch;
    private TextView tvEdit3pDeviceState,tvEdit3plineTitle, tvAVolatge, tvACurent, tvBVoltage, tvBCurrent, tvCVoltage, tvCCurrent,
            tvEditLine3pPower, tvEditLine3pTempA, tvEditLine3pTempB, tvEditLine3pTempC, tvEditLine3pLeakage, tvLineSwitchState,
            tvEditLine3pEnergy;
    private String deviceID,isLeakage,lineID, lineName, model, lineIcon,controllerID;
    private IosAlertDialog dialog;
    private LinearLayout llLine3pRoot,litemperature,llLineLeakage;
    /**
     * lineState uses 1 for open and any other value for closed; it picks the label and background
     * and decides which status changeSwitch sends.
     */
    private int lineState,lineNo;
    private Boolean isAdmin;

    /**
     * under, over, limit and maxCurrent stay null until a successful fetch fills them, and are
     * then forwarded to Line3PSet; current and maxUse are only filled from linesBean.
     */
    private Double under,over,limit,maxCurrent,current,maxUse;

    /**
     * Enabled holds the flag string from the response and falls back to "0" when that field is
     * empty or null.
     */
    private String Enabled;

    private boolean isConnGetData;

    /**
     * lineUse and linePower start as "0" and are replaced with Utils.getDf(1) strings from each
     * successful response, for passing to Line3PSet as "use" and "power".
     */
    private String lineUse,linePower,deviceLan;

    /**
     * Every network request runs on this cached pool, so its callbacks must go back through
     * runOnUiThread before they touch views.
     */
    private ExecutorService executorService = ThreadPoolHelp.Builder.cached().builder();
    /**
     * isLineUpdate becomes true after a successful switch or a settings result of 100, and makes
     * both back paths return result code 102.
     */
    private boolean isLineUpdate;
    /**
     * linesBean is read from the "controlDao" extra but only used when the "Tag" extra is not 1.
     */
    private ControlDao.DataBean.LinesBean linesBean;

    private SharedPreferences sp;
    private Gson gson ;

    private boolean isDeviceOnline;
    /**
     * The Handler is created in initView on the main thread; it carries the delayed inflation, the
     * 6-second start of polling and the MyRunable chain, and onPause and onDestroy clear it.
     */
    private Handler handler;
    private MyRunable myRunable;
    /**
     * delayTime is how long changeSwitch waits before the next refresh: 20000 ms after switching
     * off and 35000 ms after switching on.
     */
    private  long delayTime;
    private boolean isDestory;
    private int lineVersion;
    private Double In;
    /**
     * Both leakage values are kept as strings only so they can be forwarded to Line3PSet.
     */
    private String leakageWaringValue,leakageActionValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView because initView looks up the title, back, more
        // and root views in that layout.
        super.onCreate(savedInstanceState);

        //添加设置
        StatusBarCompat.setStatus(this, 0);
        setContentView(R.layout.activity_edit3_ps_line);
        initView();

    }

    @Override
    protected void initView() {
        // sp is also passed to HeaderUtils.getAuthorization for every request this screen signs.
        sp = Utils.getSp(this);
        gson = new Gson();
        isConnGetData =true;

        Intent intent = getIntent();
        // getSerializableExtra returns null when the "controlDao" extra is absent, so the else
        // branch below relies on callers that omit "Tag" also supplying this bean.
        linesBean = (ControlDao.DataBean.LinesBean) intent.getSerializableExtra("controlDao");
        Enabled = "0";
        isLineUpdate = false;
        lineUse = "0";
        linePower = "0";

        isDestory = false;

        deviceLan = intent.getStringExtra("deviceLan");

        deviceID = intent.getExtras().getString("DeviceID");
        isAdmin = intent.getExtras().getBoolean("isAdmin",false);
        //Tag为1时从Intent读取支路信息，否则从linesBean读取
        if(1==intent.getIntExtra("Tag",-1)){
            // lineState is not read on this path, so it keeps its default of 0 and the screen
            // shows the closed label until the first response sets the real status.
            model = intent.getStringExtra("Model");
            lineID = intent.getStringExtra("LineID");
            lineNo = intent.getIntExtra("LineNo",-1);
            controllerID = intent.getExtras().getString("controllerID");
            lineIcon = intent.getStringExtra("lineIcon");
            isDeviceOnline = intent.getExtras().getBoolean("isDeviceOnline",false);
            isLeakage =  intent.getStringExtra("isLeakage");
            lineName = intent.getStringExtra("lineName");
            // The "lineVersion" extra must be a decimal integer string, because Integer.parseInt
            // throws on null or non-numeric text; onClick sends it back to Line3PSet in the same
            // string form.
            lineVersion = Integer.parseInt(intent.getStringExtra("lineVersion"));
            // When "In" is absent the value 63 is used.
            In = intent.getDoubleExtra("In", 63);
            leakageWaringValue = intent.getStringExtra("leakageWaringValue");
            leakageActionValue = intent.getStringExtra("leakageActionValue");
        }else {
            lineVersion = linesBean.getLine_Version();
            In = linesBean.getIn();

            // A null leak value becomes the string "0"; otherwise the Double is formatted with
            // Utils.getDf(0).
            leakageWaringValue = linesBean.getLeakValue() == null? "0": Utils.getDf(0).format(linesBean.getLeakValue());
            leakageActionValue = linesBean.getErr_LeakValue() == null? "0": Utils.getDf(0).format(linesBean.getErr_LeakValue());

            lineState = linesBean.getStatus();
            lineName = linesBean.getName();
            lineID = linesBean.getLineID();
            isDeviceOnline = intent.getExtras().getBoolean("isDeviceOnline", false);
            isLeakage = linesBean.getIsLeakage();
            current = linesBean.getCurrent();
            maxUse = linesBean.getMax();
            lineNo = linesBean.getLineNo();
            controllerID = intent.getExtras().getString("controllerID");
            lineIcon = linesBean.getIcon();
            model = linesBean.getModel();
        }
        handler = new Handler();
        ivEdit3plineBack = (ImageView) findViewById(R.id.iv_edit_3pline_back);
        tvEdit3plineTitle = (TextView) findViewById(R.id.tv_edit_3pline_title);
        ivEdit3plineMore = (ImageView) findViewById(R.id.iv_edit_3pline_more);
        llLine3pRoot= (LinearLayout) findViewById(R.id.ll_line_3p_root);

        //设置三相五线的子布局
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Inflation and listener wiring run together 90 ms after initView; initData has to
                // come second because ivLine3pSwitch only exists once set3pLineChildData has
                // inflated the child layout.
                set3pLineChildData();
                initData();
            }
        },90);
    }

    /**
     * Inflates the reading rows into llLine3pRoot, binds them, sets which optional rows are
     * visible, shows the state from lineState and starts the first fetch if a network is
     * available.
     */
    private void set3pLineChildData() {
        //设置子布局,由于子父布局是同一水平面上在创建的时候必须是已经有了母布局之后才可以这样操作
        View.inflate(this, R.layout.line_3ps_all_data, llLine3pRoot);
        // These lookups only succeed after the inflate call above has added line_3ps_all_data
        // under llLine3pRoot.
        tvEdit3pDeviceState = (TextView) findViewById(R.id.tv_edit_3p_device_state);
        tvAVolatge = (TextView) findViewById(R.id.tv_a_volatge);
        tvACurent = (TextView) findViewById(R.id.tv_a_curent);
        tvBVoltage = (TextView) findViewById(R.id.tv_b_voltage);
        tvBCurrent = (TextView) findViewById(R.id.tv_b_current);
        tvCVoltage = (TextView) findViewById(R.id.tv_c_voltage);
        tvCCurrent = (TextView) findViewById(R.id.tv_c_current);
        tvEditLine3pPower = (TextView) findViewById(R.id.tv_edit_line_3p_power);
        tvEditLine3pTempA = (TextView) findViewById(R.id.tv_edit_line_3p_tempA);
        tvEditLine3pTempB = (TextView) findViewById(R.id.tv_edit_line_3p_tempB);
        tvEditLine3pTempC = (TextView) findViewById(R.id.tv_edit_line_3p_tempC);
        litemperature = (LinearLayout) findViewById(R.id.li_temperature);
        tvEditLine3pLeakage = (TextView) findViewById(R.id.tv_edit_line_3p_leakage);
        ivLine3pSwitch = (ImageView) findViewById(R.id.iv_line_3p_switch);
        tvLineSwitchState = (TextView) findViewById(R.id.tv_line_switch_state);
        llLineLeakage= (LinearLayout) findViewById(R.id.ll_line_leakage);
        tvEditLine3pEnergy = (TextView) findViewById(R.id.tv_edit_line_3p_energy);
        tvEdit3plineTitle.setText(lineName);
        tvEditLine3pPower.setVisibility(View.VISIBLE);

        // The temperature row is shown only for models whose text contains "3PN_S_T"; connectNet
        // uses the same test before it writes the temperatures.
        if(model!=null&&model.contains("3PN_S_T")){
            litemperature.setVisibility(View.VISIBLE);
        }else {
            litemperature.setVisibility(View.GONE);
        }

        // The offline label is hidden with INVISIBLE rather than GONE, so it still takes its space
        // when the device is online.
        if(isDeviceOnline){
            tvEdit3pDeviceState.setVisibility(View.INVISIBLE);
        }else {
            tvEdit3pDeviceState.setVisibility(View.VISIBLE);
        }

        // The leakage row is hidden only for the model "3P_S"; otherwise it is shown for isLeakage
        // "0", "1" or "2", and any other value, null included, leaves the layout's own visibility
        // untouched.
        if("3P_S".equals(model)){
            llLineLeakage.setVisibility(View.GONE);
        }else if("1".equals(isLeakage)){
            llLineLeakage.setVisibility(View.VISIBLE);
        }else if("0".equals(isLeakage)){
            llLineLeakage.setVisibility(View.VISIBLE);
        }else if("2".equals(isLeakage)){
            llLineLeakage.setVisibility(View.VISIBLE);
        }

        //设置打开状态
        if (lineState == 1) {
            tvLineSwitchState.setText(getResources().getString(R.string.line_3p_state_open));
            llLine3pRoot.setBackgroundColor(getResources().getColor(R.color.colorBack));
        } else {
            tvLineSwitchState.setText(getResources().getString(R.string.line_3p_state_close));
            llLine3pRoot.setBackgroundColor(getResources().getColor(R.color.color_switch_back));
        }

        //链接网络获取数据
        if(NetStateUtils.getNetState(this)){
            // The loading dialog opened here is closed either by the UI-thread success runnable in
            // connectNet or by one of the connTimeOut overloads.
            DialogUtil.showDialog(this,"");
            connectNet();
        }else {
            ToastUtils.showToast(this,getResources().getString(R.string.adddevice_check_net));
        }

        // MyRunable is created here, which is what lets onResume and changeSwitch schedule it; the
        // null check keeps a single instance.
        if(myRunable ==null) myRunable = new MyRunable();
    }

    /**
     * Fetches the line's current readings and settings and applies them to the views; it is called
     * for the first load, by every MyRunable tick and after Line3PSet returns 100.
     */
    private void connectNet() {

        // With an empty lineID no request is made; only the prompt dialog is shown.
        if(lineID.isEmpty()){
            showPromptDialog(getString(R.string.no_lineID));
            return;
        };

        Map<String, String> oneParamMap = new HashMap<>();
        oneParamMap.put("DeviceID", deviceID);
        oneParamMap.put("LineID", lineID);
        // The Authorization header is computed on the calling thread from exactly the DeviceID and
        // LineID pair used in the request path.
        final String mAuthorization = HeaderUtils.getAuthorization(oneParamMap, sp);

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.devicecloud.example/api/v2/devices/" + deviceID + "/lines/" + lineID+"/3")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                e.printStackTrace();
                                // Network failures go to the overload that dismisses the loading
                                // dialog and shows a prompt carrying the exception.
                                connTimeOut(e.getMessage(),e);
                            }

                            @Override
                            public void onResponse(String s, int i) {

                                LogUtils.i(s);
                                // The body is parsed twice: first as CommonDao to check code and
                                // data, then, only when both pass, as Line3pDao to read the typed
                                // fields.
                                final CommonDao dao = gson.fromJson(s, CommonDao.class);

                                // Only code 1 with non-null data counts as success; every other
                                // result closes the dialog and shows the unable_get_line_message
                                // toast.
                                if (dao.getCode() == 1) {
                                    if(dao.getData()==null){
                                        connTimeOut(getResources().getString(R.string.unable_get_line_message));
                                        return;
                                    }
                                    final Line3pDao line3pDao = gson.fromJson(s, Line3pDao.class);
                                    //在UI线程中展示到UI上
                                    Edit3PsLineActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            // When the device is offline every live reading shows
                                            // "0" plus its unit, while energy, status, name and
                                            // thresholds below are still taken from the response.
                                            if (isDeviceOnline) {
                                                // Each reading is the response value formatted with
                                                // Utils.getDf(2) followed by its unit string from
                                                // resources.
                                                tvAVolatge.setText(Utils.getDf(2).format(line3pDao.getData().getVoltageAB()) + getResources().getString(R.string.version_name));
                                                tvACurent.setText(Utils.getDf(2).format(line3pDao.getData().getCurrentA()) + getResources().getString(R.string.current_unit));
                                                tvBVoltage.setText(Utils.getDf(2).format(line3pDao.getData().getVoltageBC()) + getResources().getString(R.string.version_name));
                                                tvBCurrent.setText(Utils.getDf(2).format(line3pDao.getData().getCurrentB()) +getResources().getString(R.string.current_unit));
                                                tvCVoltage.setText(Utils.getDf(2).format(line3pDao.getData().getVoltageCA()) + getResources().getString(R.string.version_name));
                                                tvCCurrent.setText(Utils.getDf(2).format(line3pDao.getData().getCurrentC()) +  getResources().getString(R.string.current_unit));
                                                tvEditLine3pPower.setText(Utils.getDf(2).format(line3pDao.getData().getPower()) +getResources().getString(R.string.power_unit_later));

                                                if(model!=null&&model.contains("3PN_S_T")){
                                                    tvEditLine3pTempA.setText(Utils.getDf(2).format(line3pDao.getData().getTempA())+ getResources().getString(R.string.temperature_unit));
                                                    tvEditLine3pTempB.setText(Utils.getDf(2).format(line3pDao.getData().getTempB())+ getResources().getString(R.string.temperature_unit));
                                                    tvEditLine3pTempC.setText(Utils.getDf(2).format(line3pDao.getData().getTempC())+ getResources().getString(R.string.temperature_unit));
                                                }
                                                tvEditLine3pLeakage.setText(Utils.getDf(2).format(line3pDao.getData().getLeakage())+getResources().getString(R.string.leakage_unit));

                                            }else{
                                                tvAVolatge.setText("0" + getResources().getString(R.string.version_name));
                                                tvACurent.setText( "0"+getResources().getString(R.string.current_unit));
                                                tvBVoltage.setText( "0"+getResources().getString(R.string.version_name));
                                                tvBCurrent.setText("0" + getResources().getString(R.string.current_unit));
                                                tvCVoltage.setText("0"+ getResources().getString(R.string.version_name));
                                                tvCCurrent.setText("0" +getResources().getString(R.string.current_unit));
                                                tvEditLine3pPower.setText("0" +getResources().getString(R.string.power_unit_later));

                                                if(model!=null&&model.contains("3PN_S_T")){
                                                    tvEditLine3pTempA.setText("0"+ getResources().getString(R.string.temperature_unit));
                                                    tvEditLine3pTempB.setText("0"+ getResources().getString(R.string.temperature_unit));
                                                    tvEditLine3pTempC.setText("0"+ getResources().getString(R.string.temperature_unit));
                                                }
                                                tvEditLine3pLeakage.setText("0"+getResources().getString(R.string.leakage_unit));

                                            }
                                            // Energy is always taken from the response and
                                            // formatted with Utils.getDf(1) plus "kWh", whether or
                                            // not the device is online.
                                            tvEditLine3pEnergy.setText(Utils.getDf(1).format(line3pDao.getData().getElectricity()) +"kWh");
                                            // The server's status overwrites the local lineState,
                                            // so setSwitchBack at the end corrects any earlier
                                            // guess, including the local flip made after a switch.
                                            lineState = line3pDao.getData().getStatus();


                                            if(!TextUtils.isEmpty(""+line3pDao.getData().getElectricity())){
                                                lineUse = Utils.getDf(1).format(line3pDao.getData().getElectricity());
                                            }

                                            if(!TextUtils.isEmpty(""+line3pDao.getData().getPower())){
                                                linePower = Utils.getDf(1).format(line3pDao.getData().getPower());
                                            }
                                            // Name and icon are only replaced when the response
                                            // has non-empty values, so earlier values from the
                                            // extras survive blank fields.
                                            if(!TextUtils.isEmpty(line3pDao.getData().getName())){
                                                lineName = line3pDao.getData().getName();
                                                tvEdit3plineTitle.setText(lineName);
                                            }

                                            if(!TextUtils.isEmpty(line3pDao.getData().getIcon())){
                                                lineIcon = line3pDao.getData().getIcon();
                                            }

                                            if(!TextUtils.isEmpty(""+line3pDao.getData().getUnder())){
                                                under = line3pDao.getData().getUnder();
                                            }

                                            if(!TextUtils.isEmpty(""+line3pDao.getData().getOver())){
                                                over = line3pDao.getData().getOver();
                                            }

                                            if(!TextUtils.isEmpty(""+line3pDao.getData().getLimit())){
                                                limit = line3pDao.getData().getLimit();
                                            }

                                            // Enabled is reset to "0" whenever the response has no
                                            // value, instead of keeping the previous one.
                                            if(TextUtils.isEmpty(line3pDao.getData().getEnabled())){
                                                Enabled = "0";
                                            }else {
                                                Enabled = line3pDao.getData().getEnabled();
                                            }

                                            if(!TextUtils.isEmpty(""+line3pDao.getData().getMax())){
                                                maxCurrent = line3pDao.getData().getMax();
                                            }
                                            // setSwitchBack sets the label and background
                                            // directly, without the animation changeSwitch uses.
                                            setSwitchBack();
                                        }
                                    });

                                } else {
                                    connTimeOut(getResources().getString(R.string.unable_get_line_message));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Shows the open or closed label and root background for the current lineState; 1 means open
     * and any other value means closed.
     */
    private void setSwitchBack() {
        if (lineState == 1) {
            tvLineSwitchState.setText(getResources().getString(R.string.line_3p_state_open));
            llLine3pRoot.setBackgroundColor(getResources().getColor(R.color.colorBack));
        } else {
            tvLineSwitchState.setText(getResources().getString(R.string.line_3p_state_close));
            llLine3pRoot.setBackgroundColor(getResources().getColor(R.color.color_switch_back));
        }
    }

    /**
     * Runs on the UI thread because network callbacks call it; it closes the loading dialog and
     * shows the message as a toast.
     */
    private void connTimeOut(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                ToastUtils.showToast(Edit3PsLineActivity.this,s);
            }
        });

    }

    /**
     * Like the one-argument overload, but shows the hint and the exception through
     * showPromptDialog instead of a toast.
     */
    private void connTimeOut(final String hint, final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                showPromptDialog(hint,e);
            }
        });

    }

    /**
     * Called only after set3pLineChildData has inflated the child layout, because ivLine3pSwitch
     * is found there.
     */
    @Override
    protected void initData() {

        ivEdit3plineBack.setOnClickListener(this);
        ivEdit3plineMore.setOnClickListener(this);
        ivLine3pSwitch.setOnClickListener(this);

    }

    /**
     * Each resume starts a fresh polling chain; onPause clears the handler, so only one chain runs
     * at a time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isConnGetData =true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(myRunable ==null) myRunable = new MyRunable();
                // The first refresh comes about 6.14 s after resume (140 ms plus 6000 ms);
                // MyRunable then repeats every 20 s, so the next one comes at about 26.14 s.
                handler.postDelayed(myRunable,6000);
            }
        },140);
    }

    /**
     * Back returns 102 if anything changed, more opens Line3PSet, and the switch icon toggles the
     * line only when the device is online.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_edit_3pline_back:
                if(isLineUpdate){
                    setResult(102);
                }
                finish();
                break;
            case R.id.iv_edit_3pline_more: {

                // Line3PSet receives the values cached from the last successful fetch; under,
                // over, limit and maxCurrent are still null if no fetch has succeeded yet.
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
                intent.putExtra("use",lineUse);
                intent.putExtra("power",linePower);
                intent.putExtra("isDeviceOnline",isDeviceOnline);
                intent.putExtra("Model", model);
                // In is unboxed and boxed again, so a null In throws a NullPointerException here.
                intent.putExtra("In", Double.valueOf(In.doubleValue()));
                intent.putExtra("deviceLan", deviceLan);
                intent.putExtra("isLeakage",isLeakage);
                intent.putExtra("lineVersion",String.valueOf(lineVersion));

                intent.putExtra("leakageWaringValue",leakageWaringValue);
                intent.putExtra("leakageActionValue",leakageActionValue);

                // Request code 1 matches the check in onActivityResult, where result 100 triggers
                // a refetch.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.iv_line_3p_switch:
                if (isDeviceOnline) {
                    changeSwitch();
                } else {
                    // One dialog instance is reused while it is open, and its button sets the
                    // field back to null so the next tap builds a new one.
                    if (dialog == null) {
                        dialog = IosAlertDialog.getInstance(this);
                    }
                    dialog.setCancelable(false)
                            .setTitle(getResources().getString(R.string.device_line))
                            .setMsg(getResources().getString(R.string.device_offline))
                            .setPositiveButton(getResources().getString(R.string.i_see), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog = null;
                                }
                            })
                            .show();
                }
                break;
            default:
                break;
        }

    }



    /**
     * Asks the server to put the line into the opposite state and, on confirmation, flips
     * lineState locally and animates the background. The next poll is rescheduled whether or not
     * the request works.
     */
    private void changeSwitch() {
        final ArrayList<LineSwitchDao.LinesBean> list = new ArrayList<>();
        LineSwitchDao dao = new LineSwitchDao();
        LineSwitchDao.LinesBean bean = new LineSwitchDao.LinesBean();
        // With lineState 1 the request sends status 0 and the next refresh waits 20000 ms; with
        // any other state it sends 1 and waits 35000 ms.
        if(lineState==1){
            bean.setStatus(0);
            delayTime = 20000;
        }else{
            bean.setStatus(1);
            delayTime = 35000;
        }
        //支路状态是1的时候意味着支路是开的，点击后关闭，所以发送0；推迟下一次刷新，等待开关动作完成
        handler.removeCallbacks(myRunable);
        // myRunable is not null here, because the switch listener is only registered after
        // set3pLineChildData has created it.
        handler.postDelayed(myRunable,delayTime);

        bean.setLineNo(lineNo);
        list.add(bean);

        dao.setLines(list);
        dao.setControllerID(controllerID);
        // The body is the whole LineSwitchDao with controllerID and a single LinesBean holding the
        // new status and lineNo.
        final String gsonData = gson.toJson(dao);

        Map<String, String> twoParamMap = new HashMap<>();
        twoParamMap.put("ControllerID", controllerID);
        // The signature covers ControllerID and the JSON of the lines list alone, not the full
        // request body.
        twoParamMap.put("Lines", gson.toJson(list));

        final String mAuthorization = HeaderUtils.getAuthorization(twoParamMap, sp);

        //改变状态的时候屏蔽屏幕
        DialogUtil.showDialog(this,"");
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                // The PUT body is sent as JSON with AppContant.mediaType2 to the status resource
                // of controllerID.
                OkHttpUtils
                        .put()
                        .requestBody(RequestBody.create(AppContant.mediaType2, gsonData))
                        .url("http://api.devicecloud.example/api/v2/status/" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                e.printStackTrace();
                                connTimeOut(e.getMessage(),e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                // Null data is checked first, so the toString call in the success
                                // test below never runs on null.
                                CommonDao dao = new Gson().fromJson(s, CommonDao.class);
                                if ( dao.getData()==null) {
                                    connTimeOut(getResources().getString(R.string.change_failure));
                                    return;
                                }
                                // Success needs code 1 and data whose string form is exactly
                                // "true"; anything else shows change_failure.
                                if (dao.getCode() == 1 &&
                                        dao.getData().toString().equals("true")) {
                                    Edit3PsLineActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            // Marking the line as updated makes the back paths
                                            // return 102 so the caller can refresh.
                                            isLineUpdate = true;
                                            // The state is flipped locally instead of refetched;
                                            // the delayed poll later replaces it with the server's
                                            // status.
                                            if (lineState == 1) {
                                                lineState = 0;
                                            } else {
                                                lineState = 1;
                                            }

                                            if (lineState == 1) {
                                                tvLineSwitchState.setText(getResources().getString(R.string.line_3p_state_open));
                                                // ArgbEvaluator blends each colour channel
                                                // separately over the 1500 ms; without it
                                                // ObjectAnimator.ofInt would interpolate the packed
                                                // int and pass through unrelated colours.
                                                ObjectAnimator animator = ObjectAnimator.ofInt(llLine3pRoot, "backgroundColor", getResources()
                                                        .getColor(R.color.color_switch_back), getResources().getColor(R.color.colorBack));
                                                animator.setDuration(1500);
                                                animator.setEvaluator(new ArgbEvaluator());
                                                animator.start();
                                            } else {
                                                tvLineSwitchState.setText(getResources().getString(R.string.line_3p_state_close));
                                                ObjectAnimator animator = ObjectAnimator.ofInt(llLine3pRoot, "backgroundColor", getResources()
                                                        .getColor(R.color.colorBack), getResources().getColor(R.color.color_switch_back));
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

    /**
     * Only request 1 with result 100 marks the line as updated and refetches; any other result
     * leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==1 && resultCode ==100){
            isLineUpdate = true;
            connectNet();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing every callback and message stops the MyRunable chain and any pending delayed
        // posts until the next onResume.
        handler.removeCallbacksAndMessages(null);
        isConnGetData =false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The alert dialog is released and the handler is cleared so no delayed post runs after
        // destruction.
        IosAlertDialog.removeDialog(dialog);
        isConnGetData =false;
        isDestory = true;
        handler.removeCallbacksAndMessages(null);
        isLineUpdate = false;
    }

    /**
     * The hardware back key follows the same rule as the back icon: result 102 is set only when
     * isLineUpdate is true.
     */
    @Override
    public void onBackPressed() {
        if(isLineUpdate){
            setResult(102);
        }
        super.onBackPressed();
    }

    /**
     * Each run posts connectNet on the handler and then reschedules itself 20 s later, so the
     * chain only ends when the handler's callbacks are removed.
     */
    class MyRunable implements Runnable{

        @Override
        public void run() {

            // connectNet goes through the handler as a separate message, so the fetch is queued on
            // the main thread rather than called inside this run.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectNet();
                }
            });
            // Because this repost happens on every run, removeCallbacks(myRunable) in changeSwitch
            // followed by a new postDelayed restarts the cycle from the new delay.
            handler.postDelayed(this,20000);
        }
    }
}
