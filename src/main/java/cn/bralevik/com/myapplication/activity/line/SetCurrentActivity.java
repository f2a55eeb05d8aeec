/*
 * Lets the user pick a preset or type a current limit for one line of a device, plus an optional
 * delay in seconds, and sends it as a PUT request whose Authorization header is built from the
 * request parameters. initView reads the device, line, model, previous value and the In bound from
 * the launching Intent, then marks the matching preset row or fills the edit box. Preset rows and
 * the edit box share the position field: typing hides the marks, and tapping a row clears the
 * text. The OK button validates the value, requires the agreement box and an online device, and
 * asks for confirmation. sendConn then runs the request on a pool thread and reports success
 * through handler, which returns newMaxPower to the caller with RESULT_OK.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.UpdateLineDao;
import cn.bralevik.com.myapplication.object.UpdateCurrentRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class SetCurrentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * UPDATE_DATA is the handler message that ends the screen after a successful save.
     * GET_DURATION_TIME is the request code for the delay screen, and GET_LIST_TIME is the result
     * code that screen must return for its duration to be used.
     */
    private static final int UPDATE_DATA = 12;
    private static final int GET_DURATION_TIME = 10;
    private static final int GET_LIST_TIME = 11;
    private ImageView ivCurrentBack;
    private RelativeLayout rlSetCurrent1;
    private RelativeLayout rlSetCurrent2;
    private RelativeLayout rlSetCurrent3;
    private RelativeLayout rlSetCurrent4;
    private RelativeLayout rlSetCurrent5;
    private RelativeLayout rlSetCurrent6;
    private ImageView ivSetMaxIamge1;
    private ImageView ivSetMaxIamge2;
    private ImageView ivSetMaxIamge3;
    private ImageView ivSetMaxIamge4;
    private ImageView ivSetMaxIamge5;
    private ImageView ivSetMaxIamge6;
    private EditText etResetMaxPower;
    private CheckBox cbSetCurrentSure;
    private TextView tvCurrentAgreement;
    private TextView tvMaxPowerAgo;
    private Button btnSetPowerOk;
    private TextView tvMaxCurrenDurationTime;
    private TextView tvSetMaxCurrentTimeText;
    private LinearLayout linearTrunkBar;
    private LinearLayout llSetLineMaxCurrent;
    private RelativeLayout llCustomeSetCurrentTime;
    private TextView tvNoLeakageMax, tvIsleakageMax;
    /**
     * preCurrent keeps the raw "current" extra for the unchanged check on OK. maxPower is the same
     * value reformatted by formatMaxPower, so "32.0" becomes "32", and it is the fallback when
     * neither typed text nor a preset is chosen.
     */
    private String maxPower,preCurrent;
    /**
     * Index 1 to 6 of the last preset row marked, or -1 if none has been marked since launch.
     * setSelected writes it only for a true flag, so an all-false call hides every mark but leaves
     * the old index in place.
     */
    private int position = -1;
    private TextView tvTitleView;
    private Handler handler;
    /**
     * Value chosen on OK; sendConn receives it, and the handler puts it in the result Intent.
     */
    private String newMaxPower;
    private SharedPreferences sp;
    private String deviceID;
    private String lineID;
    private ArrayList<UpdateLineDao.LinesBean> linesBeans;
    /**
     * duration is the delay extra as received and is compared with the displayed delay on OK.
     * model decides what preset slot 5 means and which range check applies.
     */
    private String duration, current,model = "";
    private IosAlertDialog dialog;
    private boolean isDeviceOnline;
    private String lineName;
    /**
     * Read from the "In" double extra, with -1 when the extra is absent. Only a positive value
     * turns on the range from 0.4 × In to In for models containing "_S".
     */
    private Double In = -1.0;//最大电流值

    /**
     * Builds the hint and error text for the "_S" range. The lower end goes through
     * formatMaxPower, but In is appended as a Double, so In = 100 gives "40~100.0".
     */
    private String getPlasticShellRange() {
        return formatMaxPower(In * 0.4) + "~" + In;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches listeners to the views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current);
        initView();
        initData();
    }

    //去掉末尾多余的0，整数值不带小数点
    public static String formatMaxPower(double maxPower) {
        // Going through String.valueOf uses the decimal digits Java prints, not the exact binary
        // value. For 32.0, stripTrailingZeros gives scale ≤ 0 and intValue returns "32". For 32.5,
        // toPlainString returns "32.5".
        BigDecimal bDecimal = new BigDecimal(String.valueOf(maxPower));
        if (bDecimal.stripTrailingZeros().scale() <= 0) {
            return String.valueOf(bDecimal.intValue());
        }
        return bDecimal.stripTrailingZeros().toPlainString();
    }

    @Override
    protected void initView() {
        // All values come from the launching Intent. lineName falls back to the generic line
        // string when its extra is absent, and duration and model fall back to empty.
        Intent intent = getIntent();
        In = intent.getDoubleExtra("In", -1);
        deviceID = intent.getExtras().getString("deviceID");
        current = intent.getExtras().getString("current");
        preCurrent = intent.getExtras().getString("current");
        lineID = intent.getExtras().getString("lineID");
        duration = intent.getExtras().getString("duration", "");
        isDeviceOnline = intent.getExtras().getBoolean("isDeviceOnline");
        model = intent.getExtras().getString("model", "");
        lineName = intent.getExtras().getString("lineName", getResources().getString(R.string.line));
        // Created on the main thread in initView, so it runs on the main looper. Both sendConn
        // callbacks use it to reach the UI, and UPDATE_DATA returns newMaxPower to the caller and
        // closes the screen.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_DATA) {

                    Intent intent = new Intent();
                    intent.putExtra("newMaxPower", newMaxPower);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
        sp = Utils.getSp(this);
        tvTitleView = (TextView) findViewById(R.id.tv_title_view);
        ivCurrentBack = findViewById(R.id.iv_current_back);
        rlSetCurrent1 = findViewById(R.id.rl_set_current1);
        ivSetMaxIamge1 = findViewById(R.id.iv_set_max_iamge1);
        rlSetCurrent2 = findViewById(R.id.rl_set_current2);
        ivSetMaxIamge2 = findViewById(R.id.iv_set_max_iamge2);
        rlSetCurrent3 = findViewById(R.id.rl_set_current3);
        ivSetMaxIamge3 = findViewById(R.id.iv_set_max_iamge3);
        rlSetCurrent4 = findViewById(R.id.rl_set_current4);
        ivSetMaxIamge4 = findViewById(R.id.iv_set_max_iamge4);
        etResetMaxPower = (EditText) findViewById(R.id.et_reset_max_power);
        btnSetPowerOk = (Button) findViewById(R.id.btn_set_power_ok);
        tvMaxPowerAgo = findViewById(R.id.tv_max_power_ago);
        rlSetCurrent5 = findViewById(R.id.rl_set_current5);
        rlSetCurrent6 = findViewById(R.id.rl_set_current6);
        ivSetMaxIamge5 = findViewById(R.id.iv_set_max_iamge5);
        ivSetMaxIamge6 = findViewById(R.id.iv_set_max_iamge6);
        cbSetCurrentSure = findViewById(R.id.cb_set_current_sure);
        tvCurrentAgreement = findViewById(R.id.tv_current_agreement);
        tvMaxCurrenDurationTime = (TextView) findViewById(R.id.tv_max_curren_duration_time);
        llCustomeSetCurrentTime = findViewById(R.id.ll_custome_set_current_time);
        tvSetMaxCurrentTimeText = (TextView) findViewById(R.id.tv_set_max_current_time_text);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);

        tvNoLeakageMax = (TextView) findViewById(R.id.tv_no_leakage_max);
        tvIsleakageMax = (TextView) findViewById(R.id.tv_isleakage_max);
        llSetLineMaxCurrent = (LinearLayout) findViewById(R.id.ll_set_line_max_current);

        // The sixth preset row is made visible here only when In equals exactly 80.
        if (In.doubleValue() == 80) {
            rlSetCurrent6.setVisibility(View.VISIBLE);
        }
        // For these models with a positive In, the hint shows the allowed range, and both
        // llSetLineMaxCurrent and the delay row are hidden. The delay therefore stays the value
        // set by the duration branch below.
        if (model.contains("_S") && In > 0) {//塑壳断路器
            etResetMaxPower.setHint(getPlasticShellRange());
            tvTitleView.setText(R.string.settingCurrent);
            llSetLineMaxCurrent.setVisibility(View.GONE);
            llCustomeSetCurrentTime.setVisibility(View.GONE);
        }


        // Only model "1PN_R" shows the tvIsleakageMax label; every other model shows
        // tvNoLeakageMax.
        if ("1PN_R".equals(model)) {
            tvIsleakageMax.setVisibility(View.VISIBLE);
            tvNoLeakageMax.setVisibility(View.GONE);
        } else {
            tvIsleakageMax.setVisibility(View.GONE);
            tvNoLeakageMax.setVisibility(View.VISIBLE);
        }

        // An empty or "0" duration means no delay, and noDuration writes "0" into the hidden delay
        // text. Any other value is shown with the seconds-later label.
        if (TextUtils.isEmpty(duration)) {
            noDuration();
        } else {
            if ("0".equals(duration)) {
                noDuration();
            } else {
                tvMaxCurrenDurationTime.setVisibility(View.VISIBLE);
                tvSetMaxCurrentTimeText.setText(getResources().getString(R.string.seconds_later));
                tvMaxCurrenDurationTime.setText(duration);
            }
        }

        final InputFilter lengthfilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 输入后小数点后超过两位则拒绝本次输入
                String oldtext = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                // Rebuilds the would-be text from the kept prefix, the new input and the kept
                // suffix, then rejects the edit if more than two digits follow the first dot.
                // "12.3" plus "4" gives "12.34" and is accepted. A further "5" gives "12.345", and
                // returning "" drops it, while returning null keeps the input as typed.
                if (oldtext.indexOf('.') >= 0 && (oldtext.length() - oldtext.indexOf('.') - 1) > 2) {
                    return "";
                }
                return null;
            }
        };
        // Appends to the existing filters instead of replacing them, so filters already on the
        // view keep working.
        InputFilter[] filters = etResetMaxPower.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = lengthfilter;
        etResetMaxPower.setFilters(newFilters);
        etResetMaxPower.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text hides every preset mark, so a typed value visibly overrides
                // the presets. position itself is not reset.
                if (!TextUtils.isEmpty(s)) {
                    setSelected(false, false, false, false, false, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    setSelected(false, false, false, false, false, false);
                }
            }
        });

        tvMaxPowerAgo.setText(preCurrent);

        // maxPower takes preCurrent here. An empty value shows "0" and leaves maxPower empty, so it
        // is not parsed below.
        if (TextUtils.isEmpty(maxPower = preCurrent)) {
            maxPower = "";
            tvMaxPowerAgo.setText("0");
        } else {
            tvMaxPowerAgo.setText("" + maxPower);
        }
        // Normalises the previous value so the string compares below match the preset labels, for
        // example "16.0" becomes "16".
        if (!TextUtils.isEmpty(maxPower)) {
            maxPower = formatMaxPower(Double.parseDouble(maxPower));
        }

        // Marks the preset that matches the previous value. Slot 5 means 40 for "1PN_R" and 63 for
        // other models, so 63 on "1PN_R" and 40 on other models match no preset. Those two cases
        // mark nothing and, unlike the last branch, leave the edit box empty, so OK then falls
        // back to maxPower.
        if ("16".equals(maxPower)) {
            setSelected(true, false, false, false, false, false);
        } else if ("20".equals(maxPower)) {
            setSelected(false, true, false, false, false, false);
        } else if ("25".equals(maxPower)) {
            setSelected( false, false, true, false, false, false);
        } else if ("32".equals(maxPower)) {
            setSelected(false, false, false, true, false, false);
        } else if ("63".equals(maxPower)) {
            if ("1PN_R".equals(model)) {
                setSelected(false, false, false, false, false, false);
            } else {
                setSelected(false, false, false, false, true, false);
            }
        } else if ("40".equals(maxPower)) {
            if ("1PN_R".equals(model)) {
                setSelected(false, false, false, false, true, false);
            } else {
                setSelected(false, false, false, false, false, false);
            }
        } else if ("80".equals(maxPower)) {
            setSelected(false, false, false, false, false, true);
        } else {
            // Any other value, including empty, goes into the edit box with the cursor at its end.
            // Setting the text fires the watcher, which hides the marks again; position stays -1.
            etResetMaxPower.setText("" + maxPower);
            etResetMaxPower.setSelection(!TextUtils.isEmpty(maxPower) ? maxPower.length() : 0);
            setSelected(false, false, false, false, false, false);
        }
    }

    /**
     * Shows the check image of each row whose flag is true and hides the others. Every caller here
     * passes at most one true flag; with several, position would end on the highest true index.
     */
    private void setSelected(boolean p1, boolean p2, boolean p3, boolean p4, boolean p5, boolean p6) {
        if (p1) {
            position = 1;
            ivSetMaxIamge1.setVisibility(View.VISIBLE);
        } else {
            ivSetMaxIamge1.setVisibility(View.GONE);
        }
        if (p2) {
            position = 2;
            ivSetMaxIamge2.setVisibility(View.VISIBLE);
        } else {
            ivSetMaxIamge2.setVisibility(View.GONE);
        }
        if (p3) {
            position = 3;
            ivSetMaxIamge3.setVisibility(View.VISIBLE);
        } else {
            ivSetMaxIamge3.setVisibility(View.GONE);
        }
        if (p4) {
            position = 4;
            ivSetMaxIamge4.setVisibility(View.VISIBLE);
        } else {
            ivSetMaxIamge4.setVisibility(View.GONE);
        }
        if (p5) {
            position = 5;
            ivSetMaxIamge5.setVisibility(View.VISIBLE);
        } else {
            ivSetMaxIamge5.setVisibility(View.GONE);
        }
        if (p6) {
            position = 6;
            ivSetMaxIamge6.setVisibility(View.VISIBLE);
        } else {
            ivSetMaxIamge6.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, SetCurrentActivity.this, 1);
    }

    @Override
    protected void initData() {
        // Every preset row, the back icon, OK, the agreement text and the delay row go to onClick
        // below.
        rlSetCurrent1.setOnClickListener(this);
        rlSetCurrent2.setOnClickListener(this);
        rlSetCurrent3.setOnClickListener(this);
        rlSetCurrent4.setOnClickListener(this);
        rlSetCurrent5.setOnClickListener(this);
        rlSetCurrent6.setOnClickListener(this);
        ivCurrentBack.setOnClickListener(this);
        btnSetPowerOk.setOnClickListener(this);
        tvCurrentAgreement.setOnClickListener(this);
        llCustomeSetCurrentTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_set_current1:
                // Tapping a preset clears the typed text first. That fires the watcher with empty
                // text, which does nothing, and only then is the chosen mark set.
                etResetMaxPower.setText("");
                setSelected(true, false, false, false, false, false);
                break;
            case R.id.rl_set_current2:
                etResetMaxPower.setText("");
                setSelected(false, true, false, false, false, false);
                break;
            case R.id.rl_set_current3:
                etResetMaxPower.setText("");
                setSelected( false, false, true, false, false, false);
                break;
            case R.id.rl_set_current4:
                etResetMaxPower.setText("");
                setSelected(false, false, false, true, false, false);
                break;
            case R.id.rl_set_current5:
                etResetMaxPower.setText("");
                setSelected(false, false, false, false, true, false);
                break;
            case R.id.rl_set_current6:
                etResetMaxPower.setText("");
                setSelected(false, false, false, false, false, true);
                break;
            case R.id.iv_current_back:
                // The back icon leaves with result code 2, the same code onBackPressed sets.
                setResult(2);
                finish();
                break;
            case R.id.btn_set_power_ok:
                // Typed text takes priority over a preset. With no text, position maps to a preset
                // value, with slot 5 depending on model, and -1 falls back to maxPower, the
                // formatted previous value.
                if (!TextUtils.isEmpty("" + etResetMaxPower.getText())) {
                    newMaxPower = "" + etResetMaxPower.getText();
                } else {
                    if (position == 1) {
                        newMaxPower = "16";
                    } else if (position == 2) {
                        newMaxPower = "20";
                    } else if (position == 3) {
                        newMaxPower = "25";
                    } else if (position == 4) {
                        newMaxPower = "32";
                    } else if (position == 5) {
                        if ("1PN_R".equals(model)) {
                            newMaxPower = "40";
                        } else {
                            newMaxPower = "63";
                        }
                    } else if (position == 6) {
                        newMaxPower = "80";
                    } else {
                        newMaxPower = "" + maxPower;
                    }
                }
                String newDurationTime = "" + tvMaxCurrenDurationTime.getText();
                // Leaves without a request when both the value and the delay equal what came in.
                // preCurrent is the raw extra, so a previous "32.0" with slot 4 ("32") counts as a
                // change.
                if (preCurrent.equals(newMaxPower) && duration.equals(newDurationTime)) {
                    finish();
                } else {
                    // Accepts only digits with an optional dot followed by digits, such as "32" or
                    // "32.5"; ".5", "32." and negative values fail. The empty check runs first, so
                    // an empty value gets its own message.
                    String reg = "^[0-9]+(\\.[0-9]+)?$";
                    Pattern pattern = Pattern.compile(reg);
                    Matcher matcher = pattern.matcher(newMaxPower);
                    if (TextUtils.isEmpty(newMaxPower)) {
                        ToastUtils.showToast(this, getResources().getString(R.string.normal_current_not_empty));
                    } else if (!matcher.matches()) {
                        ToastUtils.showToast(this, getResources().getString(R.string.please_input_correct_current));
                    } else {
                        // Model "3PN_S_T4" skips the 0 to 150 check. For other models this bound
                        // is checked before the "_S" range.
                        if (!"3PN_S_T4".equals(model) && (Double.parseDouble(newMaxPower) < 0 || Double.parseDouble(newMaxPower) > 150)) {
                            ToastUtils.showToast(this, getResources().getString(R.string.current_range));
                        } else if (model.contains("_S") && In > 0) {//塑壳断路器
                            double newMaxPowerDouble = Double.parseDouble(newMaxPower);
                            // With In = 250, values from 100 to 250 pass, and anything else shows
                            // the toast "100~250.0".
                            if (newMaxPowerDouble < (In * 0.4) || newMaxPowerDouble > In) {
                                ToastUtils.showToast(this, getPlasticShellRange());
                            } else if (!cbSetCurrentSure.isChecked()) {//未选中的话
                                ToastUtils.showToast(this, getResources().getString(R.string.obey_the_rule_of_current));
                            } else {//设备离线则提示
                                if (!isDeviceOnline) {
                                    ToastUtils.showToast(this, getResources().getString(R.string.device_is_offline));
                                } else {
                                    if (!this.isFinishing()) {
                                        // The dialog is created once and reused. The cancel button
                                        // drops the reference, so the next OK builds a fresh one,
                                        // and onDestroy removes it.
                                        if (null == dialog) {
                                            dialog = IosAlertDialog.getInstance(this);
                                        }
                                        dialog.setTitle(getResources().getString(R.string.prompt))
                                                .setMsg(getResources().getString(R.string.sure_set) + "‘" + lineName + "’"
                                                        + getResources().getString(R.string.set_current_text) + (newMaxPower) + getResources().getString(R.string.question_mark))
                                                .setCancelable(false)
                                                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog = null;
                                                    }
                                                })
                                                .setPositiveButton(getResources().getString(R.string.set), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The click already runs on the UI thread, so
                                                        // runOnUiThread calls sendConn at once. sendConn
                                                        // reads the delay view and shows the progress
                                                        // dialog, which both need that thread.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                sendConn(newMaxPower);
                                                            }
                                                        });
                                                    }
                                                }).show();
                                    }
                                }
                            }
                        } else if (!cbSetCurrentSure.isChecked()) {//未选中的话
                            // Same agreement, online and confirmation steps as the "_S" branch,
                            // for models that skip the extra range check.
                            ToastUtils.showToast(this, getResources().getString(R.string.obey_the_rule_of_current));
                        } else {//设备离线则提示
                            if (!isDeviceOnline) {
                                ToastUtils.showToast(this, getResources().getString(R.string.device_is_offline));
                            } else {
                                if (!this.isFinishing()) {
                                    if (null == dialog) {
                                        dialog = IosAlertDialog.getInstance(this);
                                    }
                                    dialog.setTitle(getResources().getString(R.string.prompt))
                                            .setMsg(getResources().getString(R.string.sure_set) + "‘" + lineName + "’"
                                                    + getResources().getString(R.string.set_current_text) + (newMaxPower) + getResources().getString(R.string.question_mark))
                                            .setCancelable(false)
                                            .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog = null;
                                                }
                                            })
                                            .setPositiveButton(getResources().getString(R.string.set), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            sendConn(newMaxPower);
                                                        }
                                                    });
                                                }
                                            }).show();
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.tv_current_agreement:
                startActivity(new Intent(this, CurrentAgreementActivity.class));
                break;
            case R.id.ll_custome_set_current_time:
                Intent intent = new Intent(this, SetCurrentDurationTimeActivity.class);
                // The delay screen receives the delay as currently shown, and its answer comes
                // back to onActivityResult under GET_DURATION_TIME.
                intent.putExtra("duration", "" + tvMaxCurrenDurationTime.getText());
                startActivityForResult(intent, GET_DURATION_TIME);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the JSON body from the value and the shown delay, builds the Authorization header
     * from the same parameters, shows a progress dialog and runs the PUT on a cached pool thread.
     * maxCurrentStr must already match the digits pattern, because it is parsed here without
     * another check.
     */
    private void sendConn(final String maxCurrentStr) {
        UpdateCurrentRequestDao updateMaxPowerRequestDao = new UpdateCurrentRequestDao();
        // Max is sent as an int: the double is formatted with Utils.getDf(0), and that text is
        // parsed, so the format must produce plain digits for parseInt to succeed.
        updateMaxPowerRequestDao.setMax(Integer.parseInt(Utils.getDf(0).format(Double.parseDouble(maxCurrentStr))));
        updateMaxPowerRequestDao.setDuration("" + tvMaxCurrenDurationTime.getText());

        final String gsonData = new Gson().toJson(updateMaxPowerRequestDao);// 对象转json格式
        Gson gson = new Gson();
        DialogUtil.showDialog(SetCurrentActivity.this, "");
        // The map carries the same DeviceID, Duration, LineID and Max values as the path and body.
        // HeaderUtils.getAuthorization builds the header from it and sp, so keep these entries
        // equal to the request fields.
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        map.put("Duration", "" + tvMaxCurrenDurationTime.getText());
        map.put("LineID", lineID);
        map.put("Max", "" + Utils.getDf(0).format(Double.parseDouble(maxCurrentStr)));
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        Log.e("sendConn", "DeviceID:" + deviceID + "Duration:" + tvMaxCurrenDurationTime.getText()
                + "LineID:" + lineID + "Max:" + Utils.getDf(0).format(Double.parseDouble(maxCurrentStr)));
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put()
                        .url("https://api.device-cloud.example/api/v2/devices/" + deviceID + "/lines/" + lineID + "/max")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gsonData))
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
                                Log.i("ggggggggg", "" + response);
                                CommonDao dao = new Gson().fromJson(response, CommonDao.class);
                                // Success needs non-null data and message, code 1, and data whose
                                // string form is "true". Null data or message shows the generic
                                // failure text, and any other code or data shows the server
                                // message.
                                if (null != dao.getData() && null != dao.getMessage()) {
                                    if (dao.getCode() == 1) {
                                        if (dao.getData().toString().equals("true")) {//成功的话
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showToast(SetCurrentActivity.this, getResources().getString(R.string.edit_success));
                                                    // The toast is shown first, and UPDATE_DATA follows
                                                    // 100 ms later. onDestroy clears this message if the
                                                    // screen is destroyed within that delay.
                                                    Message message = Message.obtain();
                                                    message.what = UPDATE_DATA;
                                                    handler.sendMessageDelayed(message, 100);
                                                }
                                            });
                                        } else {
                                            ToastUtils.showToast(SetCurrentActivity.this, dao.getMessage());
                                        }
                                    } else {
                                        ToastUtils.showToast(SetCurrentActivity.this, dao.getMessage());
                                    }
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(SetCurrentActivity.this, getResources().getString(R.string.edit_failure));
                                        }
                                    });
                                }
                            }

                        });
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press uses the same result code 2 as the back icon.
        setResult(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a GET_LIST_TIME result from the delay screen is used; any other result code leaves
        // the delay unchanged. As in initView, an empty or "0" duration means no delay.
        if (requestCode == GET_DURATION_TIME) {
            if (resultCode == GET_LIST_TIME) {
                if (TextUtils.isEmpty(data.getExtras().getString("duration"))) {
                    noDuration();
                } else {
                    if ("0".equals(data.getExtras().getString("duration"))) {
                        noDuration();
                    } else {
                        tvMaxCurrenDurationTime.setText(data.getExtras().getString("duration", ""));
                        tvMaxCurrenDurationTime.setVisibility(View.VISIBLE);
                        tvSetMaxCurrentTimeText.setText(getResources().getString(R.string.seconds_later));
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending UPDATE_DATA messages and posted runnables, so none of them runs against
        // the destroyed screen.
        IosAlertDialog.removeDialog(dialog);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void noDuration() {
        // The "0" text is what sendConn sends as Duration and what OK compares with duration.
        // INVISIBLE hides it but keeps its layout space.
        tvMaxCurrenDurationTime.setText("0");
        tvMaxCurrenDurationTime.setVisibility(View.INVISIBLE);
        tvSetMaxCurrentTimeText.setText(getResources().getString(R.string.at_once));
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Gives BaseActivity the amount edit box id as the only entry.
        return new int[]{R.id.et_reset_max_power};
    }
}
