/*
 * Lets the user set one leakage threshold for a device line: the warning value when valueType is
 * 0, or the action value when it is 1. The threshold is edited through a seek bar and an edit box
 * that mirror each other. initView reads the extras, sizes the seek bar by the analytics channel
 * and seeds both widgets, then initData picks the request field names. On save, onClick checks the
 * range and the order between the two thresholds, then calls sendToServer. sendToServer PUTs JSON
 * on a pool thread and posts the UI results back through the Handler. A success returns result
 * code 1 with the new value.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.otheruse.BubbleSeekBar;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.object.SetLeakageValueDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * @value 描述 : 设置漏电
 */
public class SetLeakageValueActivity extends BaseActivity implements View.OnClickListener, BubbleSeekBar.OnProgressChangedListener {


    private ImageView ivEditLeakageBack;
    private TextView tvLeakageText;
    private EditText etLeakageValue;
    private BubbleSeekBar seekBarLeakageValue;
    private LinearLayout linearTrunkBar;
    private Button btnSetLeakageSave;
    private String deviceID;
    private String lineID;
    private String leakageValue;
    private String sign;

    /**
     * JSON and signature key for the value, "LeakValue" or "Err_LeakValue", chosen in initData.
     */
    private String paramText;
    /**
     * Last URL path segment, "Leak" or "Err_Leak", chosen alongside paramText.
     */
    private String requestParam;
    private SharedPreferences sp;
    private Handler handler;
    /**
     * Current action threshold; a new warning value must stay strictly below it.
     */
    private String errLeakage;

    /**
     * @value 值类型 0警告 1：动作
     */
    private int valueType;
    /**
     * Set by the text watcher's beforeTextChanged and cleared in afterTextChanged, so it is true
     * only while an edit-box change is being processed.
     */
    private boolean isEdittext;
    /**
     * Passed through unchanged into both the signed map and the JSON body; defaults to 1 when the
     * extra is absent.
     */
    private int Enable_Leak;


    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The int extra is read from the Intent directly, while the rest come from getExtras().
        // When the extras bundle is missing, those later calls throw a NullPointerException.
        Enable_Leak = intent.getIntExtra("Enable_Leak", 1);
        deviceID = intent.getExtras().getString("deviceID", "");
        lineID = intent.getExtras().getString("lineID", "");
        // Both thresholds default to "1" and are later parsed with Integer.parseInt, so they must
        // be whole-number strings.
        leakageValue = intent.getExtras().getString("leakage", "1");
        errLeakage = intent.getExtras().getString("err_leakage", "1");
        valueType = intent.getExtras().getInt("valueType", 0);

        sp = Utils.getSp(this);
        // Created on the UI thread in onCreate, so runnables posted from network callbacks run on
        // the main thread.
        handler = new Handler();
        isEdittext = false;
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivEditLeakageBack = (ImageView) findViewById(R.id.iv_edit_leakage_back);
        tvLeakageText = (TextView) findViewById(R.id.tv_leakage_text);
        etLeakageValue = (EditText) findViewById(R.id.et_leakage_value);
        seekBarLeakageValue = (BubbleSeekBar) findViewById(R.id.seekBar_leakage_value);
        btnSetLeakageSave = (Button) findViewById(R.id.btn_set_leakage_save);

        // The commission_staff channel gets a 1–6000 range and every other channel 5–300. The
        // delta is set to the span's upper end in both cases.
        if ("commission_staff".equals(getChannelName(this))) {
            seekBarLeakageValue.setmDelta(6000f);
            seekBarLeakageValue.setmMin(1f);
            seekBarLeakageValue.setmMax(6000);
        } else {
            seekBarLeakageValue.setmDelta(300f);
            seekBarLeakageValue.setmMin(5f);
            seekBarLeakageValue.setmMax(300);
        }
        // Seeds the seek bar with the threshold being edited; any valueType other than 0 or 1
        // leaves it unseeded.
        if (valueType == 0) {
            if ("commission_staff".equals(getChannelName(this))) {
                setCommissionStaffSeekValue(leakageValue);
            } else {
                setSeekValue(leakageValue);
            }

        } else if (1 == valueType) {
            if ("commission_staff".equals(getChannelName(this))) {
                setCommissionStaffSeekValue(errLeakage);
            } else {
                setSeekValue(errLeakage);
            }
        }
        // Filled before the watcher is attached at the end of this method, so this initial text
        // does not feed back into the seek bar.
        etLeakageValue.setText(Utils.getDf(0).format(seekBarLeakageValue.getProgress()));
        etLeakageValue.setSelection(etLeakageValue.getText().length());
        seekBarLeakageValue.setOnProgressChangedListener(this);

        // 给输入框设置限制内容的监听
        MyEditTextOver myEditTextOver = new MyEditTextOver();
        etLeakageValue.addTextChangedListener(myEditTextOver);
    }

    /**
     * Clamps to 5–300 before setting progress: "3" gives 5, "450" gives 300, and "120" gives 120.
     * A non-integer string such as "12.5" throws NumberFormatException.
     */
    private void setSeekValue(String value) {
        if (Integer.parseInt(value) < 5) {
            seekBarLeakageValue.setProgress(5);
        } else if (Integer.parseInt(value) > 300) {
            seekBarLeakageValue.setProgress(300);
        } else {
            seekBarLeakageValue.setProgress(Float.parseFloat(value));
        }
    }

    /**
     * Same clamp with an upper bound of 6000 and a lower bound of 5: "0" gives 5, "7000" gives
     * 6000.
     */
    private void setCommissionStaffSeekValue(String value) {
        if (Integer.parseInt(value) < 5) {
            seekBarLeakageValue.setProgress(5);
        } else if (Integer.parseInt(value) > 6000) {
            seekBarLeakageValue.setProgress(6000);
        } else {
            seekBarLeakageValue.setProgress(Float.parseFloat(value));
        }
    }

    @Override
    protected void initData() {
        // Any non-zero valueType is treated as the action threshold here, unlike initView, which
        // only handles 0 and 1.
        if (valueType == 0) {
            paramText = "LeakValue";
            requestParam = "Leak";
            tvLeakageText.setText(getResources().getString(R.string.leakage_set_waring_text));
        } else {
            paramText = "Err_LeakValue";
            requestParam = "Err_Leak";
            tvLeakageText.setText(getResources().getString(R.string.leakage_set_action_text));
        }
        ivEditLeakageBack.setOnClickListener(this);
        btnSetLeakageSave.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Applies status-bar styling to the top bar each time the screen resumes.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_leakage_value);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_leakage_save:
                String trim = etLeakageValue.getText() + "";
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.leak_value_unable_empty));
                } else {
                    // Parses as a double, formats through Utils.getDf(0) and parses the result
                    // back to int. The text must therefore be numeric, or parseDouble throws.
                    int value = Integer.parseInt(Utils.getDf(0).format(Double.parseDouble(trim)));
                    // The lower bound is 5 for both channels, even though the commission_staff
                    // seek bar starts at 1.
                    if (value < 5) {
                        ToastUtils.showToast(this, getResources().getString(R.string.leak_value_unable_lower));
                    } else {
                        if ("commission_staff".equals(getChannelName(this))) {
                            if (value > 6000) {
                                ToastUtils.showToast(this, getResources().getString(R.string.leak_value_unable_higher));
                                return;
                            }
                        } else {
                            if (value > 300) {
                                ToastUtils.showToast(this, getResources().getString(R.string.leak_value_unable_higher));
                                return;
                            }
                        }
                        // Keeps warning strictly below action. With warning 30 and action 100,
                        // saving a warning of 100 is rejected, and so is saving an action of 30.
                        if (valueType == 0) {
                            if (value >= Integer.parseInt(errLeakage)) {
                                ToastUtils.showToast(SetLeakageValueActivity.this,
                                        getResources().getString(R.string.waring_higher_than_action));
                                return;
                            }
                        } else if (1 == valueType) {
                            if (value <= Integer.parseInt(leakageValue)) {
                                ToastUtils.showToast(this, getResources().getString(R.string.action_lower_than_waring));
                                return;
                            }
                        }
                        sendToServer(value);
                    }
                }
                break;
            case R.id.iv_edit_leakage_back:
                finish();
                break;
        }
    }

    /**
     * The value key in the signed map and the field set on the DAO both follow valueType, so the
     * header signature covers the same value the body carries.
     */
    private void sendToServer(final int value) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        map.put(paramText, value + "");
        map.put("LineID", lineID);
        map.put("Enable_Leak", String.valueOf(Enable_Leak));
        // The Authorization header is derived from this map plus stored preferences, so the map
        // keys must match what the server signs.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        final SetLeakageValueDao setLeakageValueDao = new SetLeakageValueDao();
        if (valueType == 0) {
            setLeakageValueDao.setLeakValue(value + "");
        } else if (valueType == 1) {
            setLeakageValueDao.setErr_LeakValue(value + "");
        }
        setLeakageValueDao.setEnable_Leak(Enable_Leak);
        // The progress dialog is shown here and dismissed in every callback branch below.
        DialogUtil.showDialog(this, "");
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a cached pool thread. The URL is built from the device ID, the line ID
                // and requestParam.
                OkHttpUtils
                        .put()
                        .url("https://api.device-cloud.example/api/v2/devices/" + deviceID + "/lines/" + lineID + "/" + requestParam)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(setLeakageValueDao)))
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
                                // A response with no data shows a generic line fault message. Code
                                // 1 with the message "success" completes the save, and anything
                                // else toasts the server's message.
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            ToastUtils.showToast(SetLeakageValueActivity.this,
                                                    getResources().getString(R.string.lock_line_fault));
                                        }
                                    });
                                } else {
                                    int code = commonDao.getCode();
                                    if (code == 1 && "success".equals(commonDao.getMessage())) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtil.dismissDialog();
                                                ToastUtils.showToast(SetLeakageValueActivity.this,
                                                        getResources().getString(R.string.connectactivity_wifi_set_success));
                                                Intent intent = new Intent();
                                                intent.putExtra("value", value);
                                                // Returns result code 1 with the saved integer under
                                                // "value" to the caller.
                                                setResult(1, intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        DialogUtil.dismissDialog();
                                        ToastUtils.showToast(SetLeakageValueActivity.this,
                                                commonDao.getMessage());
                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onProgressChanged(int progress, float progressFloat) {

    }

    @Override
    public void getProgressOnFinally(int progress, float progressFloat) {

    }

    @Override
    public void getProgressOnActionUp(int progress, float progressFloat) {
        // Copies the released position into the edit box unless a text edit is mid-flight. That
        // setText itself fires the watcher, which then sets the seek bar to the same clamped
        // value.
        if (!isEdittext) {
            etLeakageValue.setText(String.valueOf(progress));
            etLeakageValue.setSelection(etLeakageValue.getText().length());
        }

    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // The single edit box is the only view id this screen hands to BaseActivity through this
        // override.
        int[] ids = {R.id.et_leakage_value};
        return ids;
    }

    /**
     * Pushes typed text into the seek bar. The ranges are 1–6000 on the commission_staff channel
     * and 5–300 otherwise; the text itself is not rewritten.
     */
    class MyEditTextOver implements TextWatcher {
        private float temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            isEdittext = true;

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            // Runs only after beforeTextChanged raised the flag, then clears it so the next change
            // starts fresh.
            if (isEdittext) {
                if ("commission_staff".equals(getChannelName(SetLeakageValueActivity.this))) {
                    EdittxetUnder(s, temp, 1, 6000);
                } else {
                    EdittxetUnder(s, temp, 5, 300);
                }
                isEdittext = false;
            }
        }

    }

    /**
     * Empty or null text moves the seek bar to underLow. Otherwise the parsed float is clamped:
     * with 5–300, "2" gives 5, "450" gives 300, and "42" gives 42. Non-numeric text makes
     * Float.parseFloat throw.
     */
    private void EdittxetUnder(CharSequence s, float temp, int underLow, int underHigh) {
        if (s == null) {
            if (isEdittext) {
                seekBarLeakageValue.setProgress(underLow);
            }
            return;
        } else if (TextUtils.isEmpty(s)) {
            if (isEdittext) {
                seekBarLeakageValue.setProgress(underLow);
            }
            return;
        } else if (Float.parseFloat(s.toString()) < underLow) {
            temp = underLow;
        } else if (Float.parseFloat(s.toString()) > underHigh) {
            temp = underHigh;
        } else if (Float.parseFloat(s.toString()) >= underLow && Float.parseFloat(s.toString()) <= underHigh) {
            temp = Float.parseFloat(s.toString());
        }
        if (isEdittext) {
            seekBarLeakageValue.setProgress(temp);
        }


    }

    @Override
    public String getChannelName(Context ctx) {
        // The channel is re-read from the analytics config on every call; initView, onClick and
        // the watcher all branch on it.
        return AnalyticsConfig.getChannel(ctx);
    }
}
