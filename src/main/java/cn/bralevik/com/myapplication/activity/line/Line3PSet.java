/*
 * Shows one line of a device and lets the user edit its icon and name, voltage range, current,
 * usage limit, lock state and leakage protection settings. initView copies the launching Intent's
 * extras into fields and fills the views. initData then builds the Handler and wires the clicks,
 * and it must run second because it uses views that initView looked up. Taps either open an editor
 * screen with a request code, whose reply onActivityResult writes back into fields and views, or
 * send a lock or leakage switch request whose reply arrives as a Message. The isUpdateLine flag
 * records changes and becomes result code 100 when the screen is left.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdateNiChengActivity;
import cn.bralevik.com.myapplication.conn.LeakageProtectionSwitchConn;
import cn.bralevik.com.myapplication.conn.LockSwitchConn;
import cn.bralevik.com.myapplication.dao.ErrorMessageDao;

import com.google.gson.Gson;
import com.umeng.analytics.AnalyticsConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;

/**
 * Acts as its own click listener: every clickable row registered in initData is routed through the
 * single onClick switch by view id.
 */
public class Line3PSet extends BaseActivity implements View.OnClickListener {
    private int lineNo;
    private String controllerID;
    /**
     * Taken from the "In" extra, or -1 when that extra is missing. It is shown in its own row and
     * passed unchanged to SetCurrentActivity.
     */
    private Double In;
    /**
     * These codes are startActivityForResult request codes. The current editor uses the literal 3,
     * and the leakage editors use 37 and 38.
     */
    private static final int UPDATE_LINE_IMAGE = 0;
    private static final int UPDATE_VOLTAGE = 1;
    private static final int UPDATE_LINE_LIMIT = 2;

    private ImageView ivSet3pLineBack;
    private RelativeLayout rlSetLineIamgeNameRoot;
    private ImageView ivLine3pIcon;
    private TextView tvLine3pName;
    private TextView tvLine3pSetTitle;
    private RelativeLayout rlEdit3pLineVol;
    private TextView tvVoltage3pShowText;
    private RelativeLayout rlEditLineMax3pCurrent;
    private RelativeLayout rlEditLineMax3pCurrentIn;
    private TextView tvEditLineMax3pCurrent;
    private TextView tvEditLineMax3pCurrentIn;
    private RelativeLayout rlEditLine3pMaxUse;
    private TextView tvEditLine3pMaxUse;
    private ImageView ivLockLine3pSwitch;
    private TextView tvLine3pCurrent;
    private ImageView ivLeakageActionEnter;

    //    漏保状态
    private RelativeLayout re3pLeakage;
    private ImageView iv3pLeakageSwitch;

    private RelativeLayout rlLineSetLeakageValue;
    private TextView tvLineLeakageValue;
    private RelativeLayout rlLineSetLeakageAction;
    private TextView tvLineLeakageActionValue;

    /**
     * Set from double extras by an int cast, which truncates: an "over" of 264.9 becomes 264, and
     * that is the value shown and sent to SetVoltageActivity.
     */
    private int under;
    private int over;
    private Double limit;
    private Double maxCurrent;
    private String strMaxCurrent;
    /**
     * The lock flag as a string. Only "0" leaves the lock switch unselected, so null or any other
     * value shows it as locked.
     */
    private String enabled;
    private LinearLayout linearTrunkBar;
    private String use;
    private String model;
    private boolean isAdmin;//是否是管理员
    private String power;
    /**
     * Turns true when the voltage, limit, image or current editors succeed, or when a lock reply
     * arrives. The back button, onBackPressed and onDestroy then set result 100.
     */
    private boolean isUpdateLine;//true 修改设备属性
    private int lineState;
    private String lineID;
    private String deviceID;
    private String lineName;
    private String lineIcon;
    private IosAlertDialog dialog;

    private int[] lineImages = new int[]{R.drawable.linepic01,
            R.drawable.linepic02,
            R.drawable.linepic03,
            R.drawable.linepic04,
            R.drawable.linepic05,
            R.drawable.linepic06,
            R.drawable.linepic07,
            R.drawable.linepic08,
            R.drawable.linepic09,
            R.drawable.xianlu
    };
    /**
     * The pattern "0" formats with no fraction digits, using half-even rounding. A maxCurrent of
     * 32.6 becomes "33" in strMaxCurrent, and that text is sent as the "current" extra.
     */
    private DecimalFormat df = new DecimalFormat("0");

    private boolean isDeviceOnline;
    private TextView tvLineLeakageActionValueUnit;
    private LinearLayout rlEditLineLeakageTest;
    /**
     * These are Message.what codes, and both handlers share them. They overlap the request codes
     * numerically but are never compared with them.
     */
    private static final int CONNECT_OUTLINE = 0;
    private static final int CONNECT_DATA_ERROR = 1;
    private static final int CONNECT_NOT_ADMIN = 2;
    private String leakageActionValue;
    private static final int LOCK_FAILURE = 3;
    private static final int SWITCH_LOCK_STATE = 4;
    private Handler handler;
    private int Enable_Leak;
    private Gson gson;
    private String leakageWaringValue;//leakage: 漏电告警阈值 err_leakage：漏电告警动作值
    private String duration;
    /**
     * Holds "1", "2" or another value from the extras. "2" shows the leakage switch and value
     * rows, while "1" hides those rows and alone permits the leakage test screen.
     */
    private String isLeakage = "0";
    private String deviceLan = "";
    private String boot_Version = "";
    /**
     * Parsed from a string extra with Integer.parseInt, so the extra must hold digits. The parsed
     * value is forwarded to SetVoltageActivity.
     */
    private int lineVersion = 0;

    /**
     * A true argument puts the action row into its disabled look: it shows the "disabled" string,
     * hides the unit and stops taps. A false argument shows leakageActionValue with its unit and
     * makes the row tappable again.
     */
    private void LeakageIsDisable(boolean enable) {

        if (enable) {
            tvLineLeakageActionValue.setText(getResources().getString(R.string.disabled));
            tvLineLeakageActionValueUnit.setVisibility(View.GONE);
            rlLineSetLeakageAction.setClickable(false);
        } else {
            tvLineLeakageActionValue.setText(leakageActionValue);
            tvLineLeakageActionValueUnit.setVisibility(View.VISIBLE);
            rlLineSetLeakageAction.setClickable(true);
        }

    }

    /**
     * 处理漏保开关请求的结果
     */
    private Handler mLeakageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies for the leakage switch request arrive here. The error branches go through
            // setDefault, which posts on the handler field created in initData, so that field must
            // exist before any reply comes.
            switch (msg.what){
                case CONNECT_OUTLINE:
                    // For this code the message object must be an ErrorMessageDao, or the cast
                    // throws. The spinner is dismissed first, and then a prompt built from the
                    // error's code and message is shown.
                    ErrorMessageDao err = (ErrorMessageDao) msg.obj;
                    DialogUtil.dismissDialog();
                    showPromptDialog(err.getMsgCode(), err.getMessage());
                    break;
                case CONNECT_DATA_ERROR:
                    setDefault(getResources().getString(R.string.lock_line_fault));
                    break;
                case CONNECT_NOT_ADMIN:
                    setDefault(getResources().getString(R.string.not_device_admin));
                    break;

                case LOCK_FAILURE:
                    setDefault(getResources().getString(R.string.lock_line_fault));
                    break;

                case SWITCH_LOCK_STATE:
                    // Only the String "0" counts as switched off. Any other object, including an
                    // Integer 0, selects the switch and restores the trip value.
                    if ("0".equals(msg.obj)){
                        iv3pLeakageSwitch.setSelected(false);
                        LeakageIsDisable(true);
                    }else{
                        iv3pLeakageSwitch.setSelected(true);
                        // Turning leakage protection on shows the kept trip value again.
                        LeakageIsDisable(false);
                    }
                    DialogUtil.dismissDialog();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line3p_set);
        // The order matters: initView must come first because initData registers listeners on the
        // views it finds.
        initView();
        initData();

    }

    @Override
    protected void initView() {
        Intent startIntent = this.getIntent();
        if (startIntent.getExtras() != null){
            // Runs only when the Intent carries extras, so every field keeps its default if the
            // screen is started without any.
            lineVersion = Integer.parseInt(startIntent.getStringExtra("lineVersion"));
            Enable_Leak = startIntent.getIntExtra("Enable_Leak",1);
            deviceLan = startIntent.getStringExtra("deviceLan");
            lineState = startIntent.getIntExtra("lineState", -1);
            lineNo = startIntent.getIntExtra("lineNo",1);
            // Both controllerID and lineName take the "controllerID" extra here. lineName is then
            // overwritten a few lines below.
            controllerID = lineName = startIntent.getExtras().getString("controllerID","");
            In = startIntent.getDoubleExtra("In",-1);
            deviceID = startIntent.getExtras().getString("deviceID");
            lineID = startIntent.getExtras().getString("lineID");
            isUpdateLine = false;
            lineName = startIntent.getExtras().getString("lineName",getResources().getString(R.string.line));
            lineIcon = startIntent.getExtras().getString("lineIcon","");
            // getDouble returns 0.0 when the key is absent, so missing voltage, limit or current
            // extras show as zero.
            over = (int)startIntent.getExtras().getDouble("over");
            under = (int)startIntent.getExtras().getDouble("under");
            limit = startIntent.getExtras().getDouble("limit");
            maxCurrent = startIntent.getExtras().getDouble("maxCurrent");
            // strMaxCurrent is the rounded text that is forwarded to SetCurrentActivity. It is
            // replaced later by the "newMaxPower" string that comes back from that screen.
            strMaxCurrent = df.format(maxCurrent);
            enabled = startIntent.getExtras().getString("Enabled", "0");
            isAdmin = startIntent.getExtras().getBoolean("isAdmin", false);
            use = startIntent.getExtras().getString("use");
            power = startIntent.getExtras().getString("power");
            model = startIntent.getExtras().getString("Model","");
            isDeviceOnline = startIntent.getExtras().getBoolean("isDeviceOnline",false);
            isLeakage = startIntent.getStringExtra("isLeakage");
            duration = startIntent.getExtras().getString("duration");
            leakageWaringValue = startIntent.getStringExtra("leakageWaringValue");
            leakageActionValue = startIntent.getStringExtra("leakageActionValue");
            boot_Version = startIntent.getStringExtra("boot_Version");
            rlEditLineLeakageTest = (LinearLayout) findViewById(R.id.rl_edit_line_leakage_test);
            // The leakage test row is shown only for isLeakage "1" on a device whose deviceLan is
            // "LTE_O". Otherwise it keeps its layout visibility.
            if (isLeakage.equals("1")&&deviceLan.equals("LTE_O")){
                rlEditLineLeakageTest.setVisibility(View.VISIBLE);
            }
        }
        tvLine3pCurrent = (TextView) findViewById(R.id.tv_line_3p_current);
        // contains() also matches model names that extend "3PN_S", such as "3PN_S_T4". For all of
        // those the current label is replaced with fixed text.
        if (model != null && model.contains("3PN_S")) {
            tvLine3pCurrent.setText("整定电流");
        }
        tvEditLineMax3pCurrentIn = (TextView) findViewById(R.id.tv_edit_line_max_3p_current_in);
        ivLeakageActionEnter = (ImageView) findViewById(R.id.iv_leakage_action_enter);

//        漏保
        iv3pLeakageSwitch = (ImageView) findViewById(R.id.iv_3p_leakage_switch);
        re3pLeakage = (RelativeLayout) findViewById(R.id.re_3p_leakage);

        tvLineLeakageActionValueUnit = (TextView) findViewById(R.id.tv_line_leakage_action_value_unit);
        rlLineSetLeakageValue = (RelativeLayout) findViewById(R.id.re_leakage_value);
        tvLineLeakageValue = (TextView) findViewById(R.id.tv_line_leakage_value);
        tvLineLeakageActionValue = (TextView) findViewById(R.id.tv_line_leakage_action_value);
        rlLineSetLeakageAction = (RelativeLayout) findViewById(R.id.re_leakage_action_value);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivSet3pLineBack = (ImageView) findViewById(R.id.iv_set_3p_line_back);
        rlSetLineIamgeNameRoot = (RelativeLayout) findViewById(R.id.rl_set_line_iamge_name_root);
        ivLine3pIcon = (ImageView) findViewById(R.id.iv_line_3p_icon);
        tvLine3pName = (TextView) findViewById(R.id.tv_line_3p_name);
        tvLine3pSetTitle = (TextView) findViewById(R.id.tv_line3p_set_title);
        rlEdit3pLineVol = (RelativeLayout) findViewById(R.id.rl_edit_3p_line_vol);
        tvVoltage3pShowText = (TextView) findViewById(R.id.tv_voltage_3p_show_text);
        rlEditLineMax3pCurrent = (RelativeLayout) findViewById(R.id.rl_edit_line_max_3p_current);
        rlEditLineMax3pCurrentIn = (RelativeLayout) findViewById(R.id.rl_edit_line_3p_current_in);
        // The max current row is made clickable and enabled unconditionally. The channel check
        // that follows sets the same enabled state again.
        rlEditLineMax3pCurrent.setClickable(true);
        rlEditLineMax3pCurrent.setEnabled(true);
        if ("electric_general".equals(getChannelName(this))) {
            rlEditLineMax3pCurrent.setEnabled(true);
        }
        tvEditLineMax3pCurrent = (TextView) findViewById(R.id.tv_edit_line_max_3p_current);
        rlEditLine3pMaxUse = (RelativeLayout) findViewById(R.id.rl_edit_line_3p_max_use);
        tvEditLine3pMaxUse = (TextView) findViewById(R.id.tv_edit_line_3p_max_use);
        ivLockLine3pSwitch = (ImageView) findViewById(R.id.iv_lock_line_3p_switch);

        tvLine3pName.setText(lineName);
        tvLine3pSetTitle.setText(lineName);

        // An empty or null icon falls back to the bundled "xianlu" drawable. Any other value is
        // loaded through GlideUtils.
        if (TextUtils.isEmpty(lineIcon)) {
            ivLine3pIcon.setImageResource(Utils.getImageResourceId("xianlu"));
        }else {
            GlideUtils.LoadLineImage(this, lineIcon, ivLine3pIcon);
        }

        // The voltage range is shown as "under-over", each part formatted with Utils.getDf(2).
        tvVoltage3pShowText.setText(Utils.getDf(2).format(under) + "-" + Utils.getDf(2).format(over));
        tvEditLineMax3pCurrent.setText(Utils.getDf(2).format(maxCurrent));
        // Any exception thrown while formatting In is swallowed, and the row then keeps its layout
        // text.
        try {
            tvEditLineMax3pCurrentIn.setText(Utils.getDf(2).format(In));
        }catch (Exception io){

        }
        tvEditLine3pMaxUse.setText(Utils.getDf(2).format(limit));

        if ("0".equals(enabled)) {
            ivLockLine3pSwitch.setSelected(false);
        } else {
            ivLockLine3pSwitch.setSelected(true);
        }

//        若为“3PN_S”则不调整漏电动作值和漏电告警阈值的显示；
        if (!"3PN_S".equals(model)) {
            if ("1".equals(isLeakage)){
                rlLineSetLeakageValue.setVisibility(View.GONE);
                rlLineSetLeakageAction.setVisibility(View.GONE);
            } else if ("2".equals(isLeakage)) {
                // This model shows only the action row, hides its arrow and disables the row, so
                // the action value is read-only.
                if("3PN_S_T4".equals(model)) {
                    rlLineSetLeakageValue.setVisibility(View.GONE);
                    rlLineSetLeakageAction.setVisibility(View.VISIBLE);
                    ivLeakageActionEnter.setVisibility(View.INVISIBLE);
                    rlLineSetLeakageAction.setEnabled(false);
                } else {
                    rlLineSetLeakageValue.setVisibility(View.VISIBLE);
                    rlLineSetLeakageAction.setVisibility(View.VISIBLE);
                }
                re3pLeakage.setVisibility(View.VISIBLE);
                // Enable_Leak defaults to 1 when absent, so the switch starts on and the action
                // value is shown unless the extra says otherwise.
                if (Enable_Leak == 1){
                    iv3pLeakageSwitch.setSelected(true);
                    LeakageIsDisable(false);
                }else {
                    iv3pLeakageSwitch.setSelected(false);
                    LeakageIsDisable(true);
                }
                tvLineLeakageValue.setText(leakageWaringValue);
            }else {
                rlLineSetLeakageValue.setVisibility(View.GONE);
                rlLineSetLeakageAction.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public String getChannelName(Context ctx) {
        // Returns the channel name read from the Umeng analytics configuration for this context.
        return AnalyticsConfig.getChannel(ctx);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so the status bar styling of the top bar is restored after
        // returning from an editor screen.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        // Replies to the lock request arrive here. The same handler also runs the setDefault
        // toasts for both handlers.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CONNECT_OUTLINE:
                        setDefault(getResources().getString(R.string.device_net_connect_outline));
                        break;
                    case CONNECT_DATA_ERROR:
                        setDefault(getResources().getString(R.string.lock_line_fault));
                        break;
                    case CONNECT_NOT_ADMIN:
                        setDefault(getResources().getString(R.string.not_device_admin));
                        break;
                    case LOCK_FAILURE:
                        setDefault(getResources().getString(R.string.lock_line_fault));
                        break;

                    case SWITCH_LOCK_STATE:
                        isUpdateLine = true;
                        // The cast requires an Integer object; 0 unselects the lock switch and any
                        // other number selects it.
                        if ((int)msg.obj == 0){
                            ivLockLine3pSwitch.setSelected(false);
                        }else {
                            ivLockLine3pSwitch.setSelected(true);
                        }
                        DialogUtil.dismissDialog();
                        break;
                }
            }
        };
        // A single Gson instance is shared by the lock and leakage requests sent from onClick.
        gson = new Gson();
        ivSet3pLineBack.setOnClickListener(this);
        rlSetLineIamgeNameRoot.setOnClickListener(this);
        rlEdit3pLineVol.setOnClickListener(this);

        rlEditLine3pMaxUse.setOnClickListener(this);
        ivLockLine3pSwitch.setOnClickListener(this);
        rlEditLineMax3pCurrent.setOnClickListener(this);
        rlLineSetLeakageValue.setOnClickListener(this);
        rlLineSetLeakageAction.setOnClickListener(this);
        // setOnClickListener marks a view clickable again, which would undo the false that
        // LeakageIsDisable set in initView. This line restores clickability from the switch state.
        if (!"3PN_S".equals(model) && "2".equals(isLeakage)) {
            rlLineSetLeakageAction.setClickable(iv3pLeakageSwitch.isSelected());
        }
        rlEditLineLeakageTest.setOnClickListener(this);
        iv3pLeakageSwitch.setOnClickListener(this);
    }

    /**
     * Posting onto handler lets the call come from any thread while the spinner dismissal and the
     * toast run on that handler's thread.
     */
    private void setDefault(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                ToastUtils.showToast(Line3PSet.this, text);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            //漏保开关
            case R.id.iv_3p_leakage_switch:
                // The request asks for the opposite of the current state, 0 when it is on and 1
                // when it is off. The icon changes only when SWITCH_LOCK_STATE comes back on
                // mLeakageHandler.
                if (iv3pLeakageSwitch.isSelected()) {
                    LeakageProtectionSwitchConn.set3pLeakageSwitchStatus(this,deviceID,lineID,0,gson,mLeakageHandler);
                }else {
                    LeakageProtectionSwitchConn.set3pLeakageSwitchStatus(this,deviceID,lineID,1,gson,mLeakageHandler);
                }
                break;

            case R.id.rl_edit_line_max_3p_current:
                // When the device is offline, the warning dialog opens and no editor starts.
                if (!isDeviceOnline) {
                    showDeviceOfflineWarn();
                    return;
                }

                intent = new Intent(this, SetCurrentActivity.class);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("lineID", lineID);
                intent.putExtra("duration", duration);
                // The editor receives the rounded text from strMaxCurrent, not the raw double. On
                // RESULT_OK it returns the new value under "newMaxPower" for request 3.
                intent.putExtra("current", strMaxCurrent);
                intent.putExtra("isDeviceOnline", isDeviceOnline);
                intent.putExtra("model", model);
                intent.putExtra("lineName",lineName);
                intent.putExtra("In",In);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_set_line_iamge_name_root:
                intent = new Intent(this, SetLineImageActivity.class);

                intent.putExtra("deviceID", deviceID);
                intent.putExtra("lineID", lineID);
                // Opens the icon and name editor with no online or admin check, which is unlike
                // the value editors.
                startActivityForResult(intent, UPDATE_LINE_IMAGE);

                break;
            case R.id.rl_edit_3p_line_vol:
                if (!isDeviceOnline) {
                    showDeviceOfflineWarn();
                    return;
                }

                intent = new Intent(this, SetVoltageActivity.class);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("lineID", lineID);
                intent.putExtra("under", under);
                intent.putExtra("over", over);
                intent.putExtra("Model",model);
                intent.putExtra("lineVersion",lineVersion);
                startActivityForResult(intent, UPDATE_VOLTAGE);
                break;
            // Checks run in this order: online, then admin, then leakage support. Only isLeakage
            // "1" opens LeakageTestActivity, and that screen is started without waiting for a
            // result.
            case R.id.rl_edit_line_leakage_test:
                if (!isDeviceOnline) {
                    setDeviceOffline();
                    return;
                }
                if (!isAdmin){
                    ToastUtils.showToast(this,getResources().getString(R.string.not_device_admin));
                    return;
                }
                if ("1".equals(isLeakage)) {
                    Intent intent6 = new Intent(this, LeakageTestActivity.class);
                    intent6.putExtra("deviceID", deviceID);
                    intent6.putExtra("lineID", lineID);
                    intent6.putExtra("controllerID",controllerID);
                    intent6.putExtra("LineNo",lineNo);
                    intent6.putExtra("lineState",lineState);
                    startActivity(intent6);

                }else {
                    ToastUtils.showToast(this, getResources().getString(R.string.no_leakage_function));
                }
                break;
            case R.id.rl_edit_line_3p_current_in:
                // Only these three model names open the editor from this row. For any other model
                // the tap does nothing.
                if ("3PN_H".equals(model) || "3P_H".equals(model) || "3P_N_H".equals(model)) {
                    if (!isDeviceOnline) {
                        showDeviceOfflineWarn();
                        return;
                    }
                    intent = new Intent(this, SetCurrentActivity.class);
                    intent.putExtra("deviceID", deviceID);
                    intent.putExtra("lineID", lineID);
                    intent.putExtra("duration", duration);
                    intent.putExtra("current", strMaxCurrent);
                    intent.putExtra("isDeviceOnline", isDeviceOnline);
                    intent.putExtra("model",model);
                    intent.putExtra("lineName",lineName);
                    intent.putExtra("In",In);
                    startActivityForResult(intent, 3);
                }

                break;
            case R.id.rl_edit_line_3p_max_use:
                intent = new Intent(this, UpdateNiChengActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("lineID", lineID);
                // The current limit is passed as already formatted text, and type 2 is passed to
                // the shared edit screen.
                intent.putExtra("maxUse",Utils.getDf(2).format(limit));
                startActivityForResult(intent, UPDATE_LINE_LIMIT);

                break;
            case R.id.re_leakage_value:
                if (!isDeviceOnline){
                    setDeviceOffline();
                    return;
                }
                if (!isAdmin){
                    ToastUtils.showToast(this,getResources().getString(R.string.not_device_admin));
                    return;
                }
                Intent setLeakageValueIntent = new Intent(this, SetLeakageValueActivity.class);
                setLeakageValueIntent.putExtra("deviceID", deviceID);
                setLeakageValueIntent.putExtra("lineID", lineID);
                setLeakageValueIntent.putExtra("leakage", leakageWaringValue);
                setLeakageValueIntent.putExtra("err_leakage", leakageActionValue);
                // The same SetLeakageValueActivity serves both thresholds. valueType 0 with
                // request 37 edits the warning threshold, and valueType 1 with request 38 edits
                // the action value, and both current values are always sent.
                setLeakageValueIntent.putExtra("valueType", 0);
                startActivityForResult(setLeakageValueIntent, 37);
                break;
            case R.id.re_leakage_action_value:
                if (!isDeviceOnline){
                    setDeviceOffline();
                    return;
                }
                if (!isAdmin){
                    ToastUtils.showToast(this,getResources().getString(R.string.not_device_admin));
                    return;
                }
                Intent setLeakageAction = new Intent(this, SetLeakageValueActivity.class);
                setLeakageAction.putExtra("deviceID", deviceID);
                setLeakageAction.putExtra("lineID", lineID);
                setLeakageAction.putExtra("leakage", leakageWaringValue);
                setLeakageAction.putExtra("err_leakage", leakageActionValue);
                setLeakageAction.putExtra("valueType", 1);
                startActivityForResult(setLeakageAction, 38);
                break;

            //                锁
            case R.id.iv_lock_line_3p_switch:
                if (!isDeviceOnline) {
                    showDeviceOfflineWarn();
                    return;
                }

                if (!isAdmin) {
                    ToastUtils.showToast(this, getResources().getString(R.string.not_device_admin));
                    return;
                }
                // This branch has the same shape as the leakage switch: it sends 0 to unlock when
                // selected and 1 to lock otherwise. The reply on handler updates the icon and
                // marks the line as updated.
                if (ivLockLine3pSwitch.isSelected()) {
                    LockSwitchConn.setSwitchIsLock(this, 0, deviceID, lineID, gson, handler);
                } else {
                    LockSwitchConn.setSwitchIsLock(this, 1, deviceID, lineID, gson, handler);
                }
                break;
            default:
                break;
            // Result 100 is set before finish() only if something changed. Otherwise the caller
            // receives the default result.
            case R.id.iv_set_3p_line_back:
                if (isUpdateLine) {
                    setResult(100);
                }
                finish();
                break;
        }
    }

    /**
     * This dialog keeps the cached instance after the button is pressed, so later calls reuse it.
     */
    private void setDeviceOffline() {
        if (dialog == null){
            dialog = IosAlertDialog.getInstance(this);
        }
        dialog.setCancelable(false)
                .setTitle(getResources().getString(R.string.device_line))
                .setMsg(getResources().getString(R.string.device_offline))
                .setPositiveButton(getResources().getString(R.string.i_see), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Builds the same offline dialog as setDeviceOffline, but pressing the button clears the field
     * so the next call fetches a new instance through getInstance.
     */
    private void showDeviceOfflineWarn() {
        if (dialog == null){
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


    /**
     * Compares dotted version strings numerically and returns 1, -1 or 0. For example, "V1.2"
     * against "1.10" becomes [1,2] against [1,10], and 2 < 10 gives -1.
     */
    public static int versionCompareTo(String version1, String version2) {

        // If either string is empty, the result is 0 with no parsing, so an empty version counts
        // as equal to any other version.
        if(version1.isEmpty() || version2.isEmpty()) {
            return 0;
        }
        // Only a single leading uppercase "V" is removed. Any other letters are dropped by the
        // regex that follows.
        if (version1.substring(0,1).equals("V")){
            version1 = version1.substring(1);
        }
        if (version2.substring(0,1).equals("V")){
            version2 = version2.substring(1);
        }
        // All characters other than digits and dots are deleted, so "1.2-beta3" becomes "1.23".
        String s1 = version1==null? "": version1.replaceAll("[^\\d\\.]+","");
        String s2 = version2==null?"":version2.replaceAll("[^\\d\\.]+","");
        // A part that ends up empty, as in "1..2" or a bare "V", makes Integer.parseInt throw a
        // NumberFormatException. A part larger than the int range throws the same exception.
        String[] thisParts = s1.split("\\.");
        String[] thatParts = s2.split("\\.");
        List<Integer> list1 = new ArrayList<>();
        List<Integer> list2 = new ArrayList<>();
        for (int i = 0; i < thisParts.length; i++){
            list1.add(Integer.parseInt(thisParts[i]));
        }
        for (int i = 0; i < thatParts.length; i++){
            list2.add(Integer.parseInt(thatParts[i]));
        }
        // The shorter list is padded with zeros, so "1.0" and "1" compare as [1,0] and [1,0] and
        // return 0.
        int length = list1.size() > list2.size() ? list1.size() : list2.size();

        while (list1.size() < length){
            list1.add( 0);
        }
        while (list2.size() < length){
            list2.add(0);
        }

        // The comparison stops at the first position where the parts differ. Values are unboxed,
        // so the parts compare as numbers and not as object identities.
        for (int i = 0; i < length; i++) {
            if(list1.get(i) > list2.get(i)) {
                return 1;
            } else if(list1.get(i) < list2.get(i)) {
                return -1;
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        // The cached dialog is released before the activity goes away, and then the update flag is
        // reset.
        IosAlertDialog.removeDialog(dialog);
        if (isUpdateLine) {
            setResult(100);
        }
        isUpdateLine = false;
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // A hardware back press is handled the same way as the on-screen back arrow.
        if (isUpdateLine) {
            setResult(100);
        }
        super.onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_LINE_IMAGE) {
            // The image screen reports success with code 400, the current screen RESULT_OK and the
            // other screens 1. When no icon comes back, the default "xianlu" image is shown again.
            if (resultCode == 400) {
                if (data != null) {
                    isUpdateLine = true;
                    lineName = data.getExtras().getString("lineName");
                    lineIcon = data.getExtras().getString("lineIcon");
                    tvLine3pName.setText(lineName);
                    tvLine3pSetTitle.setText(lineName);
                    if (TextUtils.isEmpty(lineIcon)){
                        ivLine3pIcon.setImageResource(Utils.getImageResourceId("xianlu"));
                    }else {
                        GlideUtils.LoadLineImage(this, lineIcon, ivLine3pIcon);
                    }
                }
            }
        } else if (requestCode == UPDATE_VOLTAGE) {
            // A result of 1 must carry "under" and "over" as integer strings. Missing extras or
            // non-numeric text make this handler throw.
            if (resultCode == 1) {
                isUpdateLine = true;
                under = Integer.parseInt(data.getExtras().getString("under"));
                over = Integer.parseInt(data.getExtras().getString("over"));
                tvVoltage3pShowText.setText(Utils.getDf(2).format(under) + "-" + Utils.getDf(2).format(over));
            }
        } else if (requestCode == UPDATE_LINE_LIMIT) {
            if (resultCode == 1) {
                isUpdateLine = true;
                // The returned limit string is parsed back to a double, and the same formatter as
                // initView redisplays it.
                limit = Double.parseDouble(data.getExtras().getString("limit"));
                tvEditLine3pMaxUse.setText(Utils.getDf(2).format(limit));

            }
        } else if (requestCode == 37) {
//            设置漏电告警阈值
            if (resultCode == 1) {
                // A missing "value" extra becomes 0. Saving the warning threshold does not set
                // isUpdateLine, so this change alone does not produce result 100.
                int leakage = data.getIntExtra("value",0);
                leakageWaringValue = String.valueOf(leakage);
                tvLineLeakageValue.setText(String.valueOf(leakage));
            }
        } else if (requestCode == 38) {
//            设置漏电动作值
            if (resultCode == 1) {
                // The new value is kept in leakageActionValue, which is the text LeakageIsDisable
                // restores when protection is switched back on.
                int err_leakage = data.getIntExtra("value",0);
                leakageActionValue = String.valueOf(err_leakage);
                tvLineLeakageActionValue.setText(String.valueOf(err_leakage));
            }
        } else if (requestCode == 3) {
//            设置电流请求
            if (resultCode == RESULT_OK) {
                // Only the displayed text and strMaxCurrent change here; maxCurrent keeps its
                // original value.
                isUpdateLine = true;
                strMaxCurrent = data.getStringExtra("newMaxPower");
                tvEditLineMax3pCurrent.setText(strMaxCurrent);
            }
        }

    }

}
