/*
 * Lets the user edit a line's undervoltage and overvoltage thresholds with two sliders and two
 * text fields, then sends the new values in an HTTP PUT. The product key, model and line version
 * from the launching Intent pick one range for each threshold. The same range table is repeated in
 * initView, in the save checks in onClick and in both text watchers, so changing a range means
 * changing all four places. When a slider is released it writes its value into its field, and each
 * field's watcher clamps the typed value into range and moves the slider back; isShow and
 * isOverShow mark a text change in progress. On a successful response, handler returns both values
 * as String extras with result code 1 and finishes the screen.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.otheruse.BubbleSeekBar;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.object.VolTageRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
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
 * 设置电压界面
 */
public class SetVoltageActivity extends BaseActivity implements BubbleSeekBar.OnProgressChangedListener, View.OnClickListener {
    /**
     * 返回
     */
    private ImageView ivEditVoltageBack;
    /**
     * EditText欠压
     */
    private EditText etVoltageUnder;
    /**
     * EditText过压
     */
    private EditText etVoltageOver;
    /**
     * seekBar   欠压
     */
    private BubbleSeekBar seekBar;
    /**
     * seekBar   过压
     */
    private BubbleSeekBar seekBarOver;
    /**
     * 回路id
     */
    private String lineID;
    /**
     * 设备id
     */
    private String deviceID;
    /**
     * 保存
     */
    private Button btnSetVoltageSave;
    /**
     * 状态栏
     */
    private LinearLayout linearTrunkBar;
    /**
     * Preferences passed to HeaderUtils.getAuthorization when the save request builds its
     * Authorization header.
     */
    private SharedPreferences sp;
    /**
     * 欠压输入框正在编辑的标记，避免与 seekBar 回调相互触发
     */
    private boolean isShow;
    /**
     * 同上（过压）
     */
    private boolean isOverShow;
    /**
     * 欠压数value
     */
    private int under;
    /**
     * 过压数value
     */
    private int over;
    /**
     * 第一次设定的过压
     */
    private int preOver;
    /**
     * 第一次设定的欠压数
     */
    private int preUnder;
    /**
     * 型号  用以编辑显示不同型号对应EditText 限定值！
     */
    private String model;
    /**
     * Message code that the success path posts to handler; handleMessage acts only on this value.
     */
    private static final int UPDATE_DATA = 10;
    /**
     * 直流productKey
     */
    private String DirectCurrentProductKey = "YOUR_DIRECT_CURRENT_PRODUCT_KEY";

    /**
     * Created in initView on the main thread. It receives the delayed UPDATE_DATA message after a
     * successful save and closes the screen with the new values.
     */
    private Handler handler;
    /**
     * productkey
     */
    private String productKey;
    /***
     * 传递进来，区分回路不同版本！
     */
    private int lineVersion = 0;

    /**
     * initView must run before initData, because initData attaches click listeners to the back and
     * save views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_voltage);
        initView();
        initData();
    }


    @Override
    protected void initView() {
        isShow = false;
        isOverShow = false;
        sp = Utils.getSp(this);
        final Intent intent = getIntent();
        productKey = intent.getStringExtra("productKey");
        // A missing lineVersion extra defaults to 0. That sends 3P_H, 1P_H and 2P_H into their
        // below-301 ranges and every other model into the below-505 range.
        lineVersion = intent.getIntExtra("lineVersion", 0);
        // getExtras() is dereferenced directly, so the launching Intent must carry extras. under
        // and over are read as ints, and Bundle.getInt returns 0 when a key is absent.
        deviceID = intent.getExtras().getString("deviceID");
        lineID = intent.getExtras().getString("lineID");
        under = intent.getExtras().getInt("under");
        over = intent.getExtras().getInt("over");

        // Snapshot of the starting values. onClick compares the typed values with these and
        // finishes without a request when neither has changed.
        preUnder = under;
        preOver = over;
        // Model defaults to an empty string, which matches no named branch below and falls through
        // to the final else ranges.
        model = intent.getExtras().getString("Model", "");
        ivEditVoltageBack = (ImageView) findViewById(R.id.iv_edit_voltage_back);
        etVoltageUnder = (EditText) findViewById(R.id.et_voltage_under);
        seekBar = (BubbleSeekBar) findViewById(R.id.seekBar);
        etVoltageOver = (EditText) findViewById(R.id.et_voltage_over);
        seekBarOver = (BubbleSeekBar) findViewById(R.id.seekBar_over);
        btnSetVoltageSave = (Button) findViewById(R.id.btn_set_voltage_save);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        // Branch order matters: the product-key test wins over any model, and each model branch
        // fixes both ranges. In every branch the value passed to setmDelta equals that slider's
        // max minus its min. For example, 3PN_S gets 195 - 120 = 75 and 350 - 255 = 95, so a new
        // range needs a matching delta.
        if (DirectCurrentProductKey.equals(productKey)) {
            seekBar.setmDelta(10f);
            seekBarOver.setmDelta(10f);
            setUnderAndOver(35, 45, 55, 65);
        } else if ("1PN_H".equals(model) || "3PN_H".equals(model)) {
            seekBar.setmDelta(10f);
            seekBarOver.setmDelta(10f);
            setUnderAndOver(160, 170, 270, 280);
        } else if ("3P_H".equals(model)) {
            // For 3P_H the version splits only at 301. Below 301 the ranges are 140-180 under and
            // 250-300 over; from 301 up they are 270-280 and 460-500.
            if (lineVersion < 301) {
                seekBar.setmDelta(40f);
                seekBarOver.setmDelta(50f);

                setUnderAndOver(140, 180, 250, 300);
            } else {
                seekBar.setmDelta(10f);
                seekBarOver.setmDelta(40f);
                setUnderAndOver(270, 280, 460, 500);
            }
        } else if ("3PN_S".equals(model)) {
            seekBar.setmDelta(75f);
            seekBarOver.setmDelta(95f);
            setUnderAndOver(120, 195, 255, 350);
        } else if ("3P_N_H".equals(model)) {
            seekBar.setmDelta(10f);
            seekBarOver.setmDelta(10f);
            setUnderAndOver(275, 285, 475, 485);
        } else if ("2P_Z".equals(model) || "1P_Z".equals(model)) {
            seekBar.setmDelta(8);
            seekBarOver.setmDelta(2);
            setUnderAndOver(40, 48, 58, 60);
        } else if (("1P_H".equals(model) || "2P_H".equals(model))) {
            // 1P_H and 2P_H use three version bands. Below 301 gives 140-180 / 250-300, 301
            // through 504 gives 175-205 / 235-265, and 505 and up gives 160-170 / 270-280.
            if (lineVersion < 301) {
                seekBar.setmDelta(40f);
                seekBarOver.setmDelta(50f);
                setUnderAndOver(140, 180, 250, 300);
            } else {
                if (lineVersion >= 505) {
                    seekBar.setmDelta(10f);
                    seekBarOver.setmDelta(10f);
                    setUnderAndOver(160, 170, 270, 280);
                } else {
                    seekBar.setmDelta(30f);
                    seekBarOver.setmDelta(30f);
                    setUnderAndOver(175, 205, 235, 265);
                }
            }
        } else {
            // Any other model has no below-301 band. 505 and up gets 160-170 / 270-280, and every
            // lower version, including the default 0, gets 175-205 / 235-265.
            if (lineVersion >= 505) {
                seekBar.setmDelta(10f);
                seekBarOver.setmDelta(10f);
                setUnderAndOver(160, 170, 270, 280);
            } else {
                seekBar.setmDelta(30f);
                seekBarOver.setmDelta(30f);
                setUnderAndOver(175, 205, 235, 265);
            }
        }
        // The fields are filled before the TextWatchers are attached below, so this initial text
        // does not pass through the clamping watchers. The fields show the raw extras, while the
        // sliders hold the clamped progress set by setUnderAndOver.
        etVoltageUnder.setText(under + "");
        etVoltageOver.setText(over + "");

        // The activity itself listens to the under slider. Only getProgressOnActionUp does any
        // work, so the field follows the slider when the finger lifts, not during the drag.
        seekBar.setOnProgressChangedListener(this);/*返回欠压  上滑  ActionUp*/

        // The over slider gets its own anonymous listener. It has the same shape as the
        // activity's, but writes into the over field and checks isOverShow.
        seekBarOver.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {  /*返回的是 上滑  ActionUp*/
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                // Skipped while the over field's watcher is between beforeTextChanged and
                // afterTextChanged, so the slider does not write into a field that is currently
                // driving it.
                if (!isOverShow) {
                    etVoltageOver.setText(progress + "");
                    // Places the cursor after the last digit, so further typing appends to the new
                    // value.
                    etVoltageOver.setSelection((etVoltageOver.getText()).length());
                }
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {
            }
        });


        MyEditTextOver myEditTextOver = new MyEditTextOver();
        etVoltageOver.addTextChangedListener(myEditTextOver);
        MyEditText myEditText = new MyEditText();
        etVoltageUnder.addTextChangedListener(myEditText);
        // A Handler built with no Looper binds to the current thread's looper; here that is the
        // main thread, because initView runs from onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_DATA:
                        // Returns result code 1 with both values as String extras. The caller must
                        // read them with getStringExtra, even though they arrived here as int
                        // extras.
                        Intent intent1 = new Intent();
                        intent1.putExtra("over", msg.getData().getString("over"));
                        intent1.putExtra("under", msg.getData().getString("under"));
                        SetVoltageActivity.this.setResult(1, intent1);
                        SetVoltageActivity.this.finish();
                        break;
                }
            }
        };
    }

    /**
     * 过压  欠压   限定范围值！
     *
     * @param underMin
     * @param underMax
     * @param overMin
     * @param overMax
     */
    private void setUnderAndOver(int underMin, int underMax, int overMin, int overMax) {
        // Sets each slider's bounds first, then clamps the incoming value into them before setting
        // progress. For example, under = 150 with 160-170 starts the slider at 160, and under =
        // 200 with 175-205 stays at 200. The fields' own values are not touched here.
        seekBar.setmMin(underMin);
        seekBar.setmMax(underMax);
        seekBarOver.setmMin(overMin);
        seekBarOver.setmMax(overMax);
        if (under < underMin) {
            seekBar.setProgress(underMin);
        } else if (under > underMax) {
            seekBar.setProgress(underMax);
        } else {
            seekBar.setProgress(under);
        }
        if (over < overMin) {
            seekBarOver.setProgress(overMin);
        } else if (over > overMax) {
            seekBarOver.setProgress(overMax);
        } else {
            seekBarOver.setProgress(over);
        }
    }

    /**
     * Only wires clicks. The views must already exist from initView, and both clicks go to
     * onClick.
     */
    @Override
    protected void initData() {
        ivEditVoltageBack.setOnClickListener(this);
        btnSetVoltageSave.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the status bar setup on linearTrunkBar each time the screen comes back to the
        // foreground.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    /**
     * Live slider movement is ignored for the under slider, as it is for the over slider; the
     * fields update only on release.
     */
    @Override
    public void onProgressChanged(int progress, float progressFloat) {

    }

    /**
     * 欠压 seekBar 回调函数  上滑停下  ActionUp
     *
     * @param progress      当前进度。
     * @param progressFloat 当前进度占比。
     */
    @Override
    public void getProgressOnActionUp(int progress, float progressFloat) {     /*返回欠压  上滑  ActionUp*/
        // isShow is true only between beforeTextChanged and afterTextChanged of the under field,
        // so a release during that window leaves the field alone. Writing the text here fires that
        // watcher, which clamps the value and sets the slider progress again.
        if (!isShow) {
            etVoltageUnder.setText(progress + "");
            etVoltageUnder.setSelection((etVoltageUnder.getText()).length());
        }
    }

    /**
     * 用以接收返回 Finally
     *
     * @param progress      当前进度。
     * @param progressFloat 当前进度占比。
     */
    @Override
    public void getProgressOnFinally(int progress, float progressFloat) {
    }

    /**
     * 保存时按型号校验过压和欠压范围，通过后提交
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Back closes with no result set. Save first rejects empty fields, then finishes without a
        // request if both parsed values equal the starting ones. Otherwise it checks the values
        // against the same ranges used for the sliders before sending.
        switch (v.getId()) {
            case R.id.iv_edit_voltage_back:
                finish();
                break;
            case R.id.btn_set_voltage_save:
                // Concatenating with an empty string turns each Editable into a String, which is
                // what the range checks and the request use.
                final String myUnder = etVoltageUnder.getText() + "";
                final String myOver = etVoltageOver.getText() + "";
                if (TextUtils.isEmpty(myUnder)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_empty));
                } else if (TextUtils.isEmpty(myOver)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_empty));
                } else if (preOver == Long.parseLong(myOver) && preUnder == Long.parseLong(myUnder)) {
                    finish();
                } else {
                    // Each branch checks under, then over, testing the low bound before the high
                    // one, and returns after the first failing toast, so one message shows per
                    // tap. Example: model 1P_H, lineVersion 400, under 210 passes the 175 test,
                    // fails the 205 test and shows under_power_not_hign without checking over.
                    if (DirectCurrentProductKey.equals(productKey)) {
                        if (Long.parseLong(myUnder) < 35) {
                            ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_low_direct));
                            return;
                        } else if (Long.parseLong(myUnder) > 45) {
                            ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_hign_direct));
                            return;
                        }
                        if (Long.parseLong(myOver) < 55) {
                            ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_low_direct));
                            return;
                        } else if (Long.parseLong(myOver) > 65) {
                            ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_high_direct));
                            return;
                        }
                    } else if ("1PN_H".equals(model) || "3PN_H".equals(model)) {
                        if (Long.parseLong(myUnder) < 160) {
                            ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_low_3p));
                            return;
                        } else if (Long.parseLong(myUnder) > 170) {
                            ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_hign_3p));
                            return;
                        }
                        if (Long.parseLong(myOver) < 270) {
                            ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_low_3p));
                            return;
                        } else if (Long.parseLong(myOver) > 280) {
                            ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_high_3p));
                            return;
                        }
                    } else if ("3P_H".equals(model)) {
                        // Same split at 301 as the 3P_H slider setup, with separate message
                        // resources for each band.
                        if (lineVersion < 301) {
                            if (Long.parseLong(myUnder) < 140) {
                                ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_low_3p_h_less_301));
                                return;
                            } else if (Long.parseLong(myUnder) > 180) {
                                ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_hign_3p_h_less_301));
                                return;
                            }
                            if (Long.parseLong(myOver) < 250) {
                                ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_low_3p_h_less_301));
                                return;
                            } else if (Long.parseLong(myOver) > 300) {
                                ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_high_3p_h_less_301));
                                return;
                            }
                        } else {
                            if (Long.parseLong(myUnder) < 270) {
                                ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_low_3p_h));
                                return;
                            } else if (Long.parseLong(myUnder) > 280) {
                                ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_hign_3p_h));
                                return;
                            }
                            if (Long.parseLong(myOver) < 460) {
                                ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_low_3p_h));
                                return;
                            } else if (Long.parseLong(myOver) > 500) {
                                ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_high_3p_h));
                                return;
                            }
                        }
                    } else if ("3PN_S".equals(model)) {
                        // Bounds 120-195 and 255-350 match the 3PN_S slider ranges set in
                        // initView.
                        if (Long.parseLong(myUnder) < 120) {
                            ToastUtils.showToast(this, getResources().getString(R.string.塑壳欠压值不能低于120));
                            return;
                        } else if (Long.parseLong(myUnder) > 195) {
                            ToastUtils.showToast(this, getResources().getString(R.string.塑壳欠压值不能高于195));
                            return;
                        }
                        if (Long.parseLong(myOver) < 255) {
                            ToastUtils.showToast(this, getResources().getString(R.string.塑壳过压值不能低于255));
                            return;
                        } else if (Long.parseLong(myOver) > 350) {
                            ToastUtils.showToast(this, getResources().getString(R.string.塑壳过压值不能高于350));
                            return;
                        }
                    } else if ("3P_N_H".equals(model)) {
                        if (Long.parseLong(myUnder) < 275) {
                            ToastUtils.showToast(this, getResources().getString(R.string.欠压值不能低于275));
                            return;
                        } else if (Long.parseLong(myUnder) > 285) {
                            ToastUtils.showToast(this, getResources().getString(R.string.欠压值不能高于285));
                            return;
                        }
                        if (Long.parseLong(myOver) < 475) {
                            ToastUtils.showToast(this, getResources().getString(R.string.过压值不能低于475));
                            return;
                        } else if (Long.parseLong(myOver) > 485) {
                            ToastUtils.showToast(this, getResources().getString(R.string.过压值不能高于485));
                            return;
                        }
                    } else if ("2P_Z".equals(model) || "1P_Z".equals(model)) {
                        if (Long.parseLong(myUnder) < 40) {
                            ToastUtils.showToast(this, getResources().getString(R.string.欠压值不能低于40));
                            return;
                        } else if (Long.parseLong(myUnder) > 48) {
                            ToastUtils.showToast(this, getResources().getString(R.string.欠压值不能高于48));
                            return;
                        }
                        if (Long.parseLong(myOver) < 58) {
                            ToastUtils.showToast(this, getResources().getString(R.string.过压值不能低于58));
                            return;
                        } else if (Long.parseLong(myOver) > 60) {
                            ToastUtils.showToast(this, getResources().getString(R.string.过压值不能高于60));
                            return;
                        }
                    } else if (("1P_H".equals(model) || "2P_H".equals(model))) {
                        // Below 301 reuses the 140-180 / 250-300 limits that 3P_H uses in the same
                        // band, but with its own message resources.
                        if (lineVersion < 301) {
                            if (Long.parseLong(myUnder) < 140) {
                                ToastUtils.showToast(this, getResources().getString(R.string.欠压值不能低于140));
                                return;
                            } else if (Long.parseLong(myUnder) > 180) {
                                ToastUtils.showToast(this, getResources().getString(R.string.欠压值不能高于180));
                                return;
                            }
                            if (Long.parseLong(myOver) < 250) {
                                ToastUtils.showToast(this, getResources().getString(R.string.过压值不能低于250));
                                return;
                            } else if (Long.parseLong(myOver) > 300) {
                                ToastUtils.showToast(this, getResources().getString(R.string.过压值不能高于300));
                                return;
                            }

                        } else {
                            // Bands mirror initView: 505 and up checks 160-170 / 270-280, and 301
                            // through 504 checks 175-205 / 235-265.
                            if (lineVersion >= 505) {
                                if (Long.parseLong(myUnder) < 160) {
                                    ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_low_more_than_505));
                                    return;
                                } else if (Long.parseLong(myUnder) > 170) {
                                    ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_hign_more_than_505));
                                    return;
                                }
                                if (Long.parseLong(myOver) < 270) {
                                    ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_low_more_than_505));
                                    return;
                                } else if (Long.parseLong(myOver) > 280) {
                                    ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_high_more_than_505));
                                    return;
                                }
                            } else {
                                if (Long.parseLong(myUnder) < 175) {
                                    ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_low));
                                    return;
                                } else if (Long.parseLong(myUnder) > 205) {
                                    ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_hign));
                                    return;
                                }

                                if (Long.parseLong(myOver) < 235) {
                                    ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_low));
                                    return;
                                } else if (Long.parseLong(myOver) > 265) {
                                    ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_high));
                                    return;
                                }
                            }
                        }
                    } else {
                        // The fallback for unmatched models, including an empty model, uses the
                        // same two version bands and messages as the 1P_H and 2P_H branch from 301
                        // up.
                        if (lineVersion >= 505) {
                            if (Long.parseLong(myUnder) < 160) {
                                ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_low_more_than_505));
                                return;
                            } else if (Long.parseLong(myUnder) > 170) {
                                ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_hign_more_than_505));
                                return;
                            }
                            if (Long.parseLong(myOver) < 270) {
                                ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_low_more_than_505));
                                return;
                            } else if (Long.parseLong(myOver) > 280) {
                                ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_high_more_than_505));
                                return;
                            }
                        } else {
                            if (Long.parseLong(myUnder) < 175) {
                                ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_low));
                                return;
                            } else if (Long.parseLong(myUnder) > 205) {
                                ToastUtils.showToast(this, getResources().getString(R.string.under_power_not_hign));
                                return;
                            }

                            if (Long.parseLong(myOver) < 235) {
                                ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_low));
                                return;
                            } else if (Long.parseLong(myOver) > 265) {
                                ToastUtils.showToast(this, getResources().getString(R.string.over_power_not_high));
                                return;
                            }
                        }
                    }
                    // Reached only when every check above has passed. This String overload sends
                    // the request, unlike the int overload, which sets slider bounds.
                    setUnderAndOver(myUnder, myOver);
                }
                break;
        }
    }

    /**
     * 更新过压  欠压
     *
     * @param myUnder
     * @param myOver
     */
    private void setUnderAndOver(final String myUnder, final String myOver) {
        // The four-key map feeds only the Authorization calculation. The JSON body built from
        // VolTageRequestDao carries just over and under, while the device and line ids go into the
        // URL path.
        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("DeviceID", deviceID);
        map.put("LineID", lineID);
        map.put("Over", myOver);
        map.put("Under", myUnder);
        // Computed on the calling thread before the request is handed to the pool, from the same
        // values that go into the body.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        final VolTageRequestDao volTageRequestDao = new VolTageRequestDao();
        volTageRequestDao.setOver(myOver);
        volTageRequestDao.setUnder(myUnder);
        // The progress dialog is shown before the request starts. Each of the four callback
        // branches below dismisses it before showing its toast or prompt.
        DialogUtil.showDialog(this, "");
        // A cached pool is built on each save, and the PUT is issued from one of its threads
        // rather than the main thread.
        ThreadPoolHelp threadPoolHelp = ThreadPoolHelp.Builder.cached().builder();
        threadPoolHelp.execute(new Runnable() {
            @Override
            public void run() {
                // over and under travel as the strings the user typed, serialised by Gson and sent
                // with AppContant.mediaType2 as the content type.
                OkHttpUtils.put()
                        .url("https://api.powerline.example/api/v2/devices/" + deviceID + "/lines/" + lineID + "/Under")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(volTageRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                // UI work is posted through runOnUiThread, so it runs on the main
                                // thread whichever thread delivers the callback.
                                SetVoltageActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        // The exception's message and the exception itself both go
                                        // to the base class's showPromptDialog.
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // A response with no data or no message counts as a failure and
                                // shows lock_line_fault. This check runs before getCode, so
                                // getData().toString() below has a non-null value.
                                final CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null || commonDao.getMessage() == null) {
                                    SetVoltageActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            ToastUtils.showToast(SetVoltageActivity.this, getResources().getString(R.string.lock_line_fault));
                                        }
                                    });
                                    return;
                                }
                                // Success needs both code 1 and data whose string form is "true".
                                // Any other combination shows the server's message instead.
                                if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                    SetVoltageActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            ToastUtils.showToast(SetVoltageActivity.this, getResources().getString(R.string.connectactivity_wifi_set_success));
                                            // Closing goes through handler with a 100 ms delay.
                                            // handleMessage reads these two strings back from the
                                            // message Bundle and returns them to the caller.
                                            Message message = Message.obtain();
                                            message.what = UPDATE_DATA;
                                            Bundle data = message.getData();
                                            data.putString("over", myOver);
                                            data.putString("under", myUnder);
                                            message.setData(data);
                                            handler.sendMessageDelayed(message, 100);
                                        }
                                    });
                                } else {
                                    SetVoltageActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            // getMessage() is non-null here because of the earlier
                                            // check.
                                            ToastUtils.showToast(SetVoltageActivity.this, commonDao.getMessage());
                                        }
                                    });
                                }
                            }
                        });
            }
        });


    }

    /**
     * 获取几个控件id  触摸时自动隐藏软键盘
     *
     * @return
     */
    @Override
    public int[] hideSoftByEditViewIds() {
        // Both voltage fields are listed, so the base class's keyboard handling covers each of
        // them.
        return new int[]{R.id.et_voltage_under, R.id.et_voltage_over};
    }

    /**
     * 欠压  EditText变更事件
     */
    class MyEditText implements TextWatcher {
        /**
         * Holds the value last pushed to the under slider.
         */
        private double temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Marks the under field as being edited until afterTextChanged clears it;
            // getProgressOnActionUp reads this flag.
            isShow = true;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // onTextChanged and afterTextChanged run the same range table, so one edit sets the
            // slider twice with the same value.
            if (DirectCurrentProductKey.equals(productKey)) {
                EdittxetUnder(charSequence, 35, 45);

            } else if ("1PN_H".equals(model) || "3PN_H".equals(model)) {
                EdittxetUnder(charSequence, 160, 170);
            } else if ("3P_H".equals(model)) {
                if (lineVersion < 301) {
                    EdittxetUnder(charSequence, 140, 180);
                } else {
                    EdittxetUnder(charSequence, 270, 280);
                }
            } else if ("3PN_S".equals(model)) {
                EdittxetUnder(charSequence, 120, 195);
            } else if ("3P_N_H".equals(model)) {
                EdittxetUnder(charSequence, 275, 285);
            } else if ("2P_Z".equals(model) || "1P_Z".equals(model)) {
                EdittxetUnder(charSequence, 40, 48);
            } else if (("1P_H".equals(model) || "2P_H".equals(model))) {
                if (lineVersion < 301) {
                    EdittxetUnder(charSequence, 140, 180);
                } else {
                    if (lineVersion >= 505) {
                        EdittxetUnder(charSequence, 160, 170);
                    } else {
                        EdittxetUnder(charSequence, 175, 205);
                    }

                }
            } else {
                if (lineVersion >= 505) {
                    EdittxetUnder(charSequence, 160, 170);
                } else {
                    EdittxetUnder(charSequence, 175, 205);
                }
            }
        }

        private void EdittxetUnder(CharSequence charSequence, int lowValue, int maxValue) {
            // A null or empty field moves the slider to the low bound. Otherwise the parsed number
            // is clamped: typing 300 against 175-205 sets the slider to 205, while the field keeps
            // 300. The save checks in onClick still see the typed text, not this clamped value.
            if (charSequence == null) {
                temp = lowValue;
                if (isShow) {
                    seekBar.setProgress((float) temp);
                }
                return;
            }
            if (TextUtils.isEmpty(charSequence)) {
                temp = lowValue;
                if (isShow) {
                    seekBar.setProgress((float) temp);
                }
                return;
            }
            if (Double.parseDouble(charSequence.toString()) < lowValue) {
                temp = lowValue;
            }
            if (Double.parseDouble(charSequence.toString()) > maxValue) {
                temp = maxValue;
            }
            if (Double.parseDouble(charSequence.toString()) >= lowValue && Double.parseDouble(charSequence.toString()) <= maxValue) {
                temp = Double.parseDouble(charSequence.toString());
            }
            // isShow is true during every watcher callback that follows beforeTextChanged, so in
            // practice each text change reaches the slider.
            if (isShow) {
                seekBar.setProgress((float) temp);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (DirectCurrentProductKey.equals(productKey)) {
                EdittxetUnder(editable, 35, 45);
            } else if ("1PN_H".equals(model) || "3PN_H".equals(model)) {
                EdittxetUnder(editable, 160, 170);
            } else if ("3P_H".equals(model)) {
                if (lineVersion < 301) {
                    EdittxetUnder(editable, 140, 180);
                } else {
                    EdittxetUnder(editable, 270, 280);
                }
            } else if ("3PN_S".equals(model)) {
                EdittxetUnder(editable, 120, 195);
            } else if ("3P_N_H".equals(model)) {
                EdittxetUnder(editable, 275, 285);
            } else if ("2P_Z".equals(model) || "1P_Z".equals(model)) {
                EdittxetUnder(editable, 40, 48);
            } else if (("1P_H".equals(model) || "2P_H".equals(model))) {
                if (lineVersion < 301) {
                    EdittxetUnder(editable, 140, 180);
                } else {
                    if (lineVersion >= 505) {
                        EdittxetUnder(editable, 160, 170);
                    } else {
                        EdittxetUnder(editable, 175, 205);
                    }
                }
            } else {
                if (lineVersion >= 505) {
                    EdittxetUnder(editable, 160, 170);
                } else {
                    EdittxetUnder(editable, 175, 205);
                }

            }
            // Cleared last, after the slider has been updated, so the next slider release can
            // write into the field again.
            isShow = false;
        }
    }

    /**
     * 过压  EditText变更事件
     */
    class MyEditTextOver implements TextWatcher {
        /**
         * Holds the value last pushed to the over slider.
         */
        private double temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Marks the over field as being edited until afterTextChanged clears it; the over
            // slider's release callback reads this flag.
            isOverShow = true;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Over ranges match the initView table. For example, the direct-current product key
            // gives 55-65 and 3P_N_H gives 475-485.
            if (DirectCurrentProductKey.equals(productKey)) {
                edittextOver(charSequence, 55, 65);
            } else if ("1PN_H".equals(model) || "3PN_H".equals(model)) {
                edittextOver(charSequence, 270, 280);
            } else if ("3P_H".equals(model)) {
                if (lineVersion < 301) {
                    edittextOver(charSequence, 250, 300);
                } else {
                    edittextOver(charSequence, 460, 500);
                }
            } else if ("3PN_S".equals(model)) {
                edittextOver(charSequence, 255, 350);
            } else if ("3P_N_H".equals(model)) {
                edittextOver(charSequence, 475, 485);
            } else if ("2P_Z".equals(model) || "1P_Z".equals(model)) {
                edittextOver(charSequence, 58, 60);
            } else if (("1P_H".equals(model) || "2P_H".equals(model))) {
                if (lineVersion < 301) {
                    edittextOver(charSequence, 250, 300);
                } else {
                    if (lineVersion >= 505) {
                        edittextOver(charSequence, 270, 280);
                    } else {
                        edittextOver(charSequence, 235, 265);
                    }
                }
            } else {
                if (lineVersion >= 505) {
                    edittextOver(charSequence, 270, 280);
                } else {
                    edittextOver(charSequence, 235, 265);
                }
            }
        }

        /**
         * 过压
         *
         * @param charSequence
         * @param lowerLimit
         * @param upperLimit
         */
        private void edittextOver(CharSequence charSequence, int lowerLimit, int upperLimit) {
            // Same clamping as the under field, applied to seekBarOver. With 2P_Z and 58-60,
            // typing 5 on the way to 59 first moves the slider to 58, then 59 moves it to 59; with
            // 55-65, typing 70 moves it to 65.
            if (charSequence == null) {
                temp = lowerLimit;
                if (isOverShow) {
                    seekBarOver.setProgress((float) temp);
                }
                return;
            }
            if (TextUtils.isEmpty(charSequence)) {
                temp = lowerLimit;
                if (isOverShow) {
                    seekBarOver.setProgress((float) temp);
                }
                return;
            }
            if (Double.parseDouble(charSequence.toString()) < lowerLimit) {
                temp = lowerLimit;
            }
            if (Double.parseDouble(charSequence.toString()) > upperLimit) {
                temp = upperLimit;
            }
            if (Double.parseDouble(charSequence.toString()) >= lowerLimit && Double.parseDouble(charSequence.toString()) <= upperLimit) {
                temp = Double.parseDouble(charSequence.toString());
            }
            if (isOverShow) {
                seekBarOver.setProgress((float) temp);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (DirectCurrentProductKey.equals(productKey)) {
                edittextOver(editable, 55, 65);
            } else if ("1PN_H".equals(model) || "3PN_H".equals(model)) {
                edittextOver(editable, 270, 280);
            } else if ("3P_H".equals(model)) {
                if (lineVersion < 301) {
                    edittextOver(editable, 250, 300);
                } else {
                    edittextOver(editable, 460, 500);
                }
            } else if ("3PN_S".equals(model)) {
                edittextOver(editable, 255, 350);
            } else if ("3P_N_H".equals(model)) {
                edittextOver(editable, 475, 485);
            } else if ("2P_Z".equals(model) || "1P_Z".equals(model)) {
                edittextOver(editable, 58, 60);
            } else if (("1P_H".equals(model) || "2P_H".equals(model))) {
                if (lineVersion < 301) {
                    edittextOver(editable, 250, 300);
                } else {
                    if (lineVersion >= 505) {
                        edittextOver(editable, 270, 280);
                    } else {
                        edittextOver(editable, 235, 265);
                    }
                }
            } else {
                if (lineVersion >= 505) {
                    edittextOver(editable, 270, 280);
                } else {
                    edittextOver(editable, 235, 265);
                }
            }
            // Cleared after both watcher passes, so the over slider's release callback can update
            // this field again.
            isOverShow = false;
        }
    }
}
