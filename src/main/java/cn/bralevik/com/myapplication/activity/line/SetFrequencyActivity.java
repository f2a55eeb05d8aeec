/*
 * Edits three reporting intervals, in seconds, for the power, energy and temperature readings of
 * the controller named by the "controllerID" extra, and uploads them. Each interval appears both
 * in a text box and in a slider. Releasing a slider writes its value into the box, and typing in a
 * box moves the slider through a TextWatcher that clamps the value to the slider's range. The
 * isPowerShow, isEnergyShow and isTempShow flags are shared between the slider listeners and the
 * watchers. Saving checks the text of all three boxes, sends the values in one PUT request started
 * from a pool thread, and on success returns them to the caller with RESULT_OK.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import cn.bralevik.com.myapplication.dao.FrequencyPutDao;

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

public class SetFrequencyActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ivBack;
    private BubbleSeekBar seekBarPower, seekBarEnergy, seekBarTemp;
    private Button btnSetFrequencySave;

    private EditText editPower, editEnergy, editTemp;

    /**
     * True only while a text change on the power box is in progress, from beforeTextChanged to
     * afterTextChanged. The slider listener skips writing into the box while it is set, and the
     * other two flags work the same way for their boxes.
     */
    private boolean isPowerShow;
    private boolean isEnergyShow;
    private boolean isTempShow;

    /**
     * Starting intervals from the intent. They only seed the boxes and sliders and do not change
     * as the user edits.
     */
    private int power = 0;
    private int energy = 0;
    private int temp = 0;
    private Intent intent;

    private Context mContext;
    private String controllerID;
    private SharedPreferences sp;
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_frequency);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mContext = this;
        sp = Utils.getSp(this);
        isPowerShow = false;
        isEnergyShow = false;
        isTempShow = false;
        intent = getIntent();
        // These defaults apply when the caller omits an extra: 15 s for power, 900 s for energy
        // and 60 s for temperature.
        power = intent.getIntExtra("PowerInterval", 15);
        energy = intent.getIntExtra("EnergyInterval", 900);
        temp = intent.getIntExtra("TempInterval", 60);
        controllerID = intent.getStringExtra("controllerID");
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivBack = (ImageView) findViewById(R.id.iv_edit_frequency_back);
        seekBarPower = (BubbleSeekBar) findViewById(R.id.power_seekBar);
        seekBarEnergy = (BubbleSeekBar) findViewById(R.id.energy_seekBar);
        seekBarTemp = (BubbleSeekBar) findViewById(R.id.temp_seekBar);
        btnSetFrequencySave = (Button) findViewById(R.id.btn_set_frequency_save);
        editPower = (EditText) findViewById(R.id.et_power);
        editEnergy = (EditText) findViewById(R.id.et_energy);
        editTemp = (EditText) findViewById(R.id.et_temp);

        // The text is set before the watchers are attached below, so it does not move the sliders;
        // initData positions the sliders later through setMinAndMax.
        editPower.setText(String.valueOf(power));
        editEnergy.setText(String.valueOf(energy));
        editTemp.setText(String.valueOf(temp));

        MyPowerEditText powerEditText = new MyPowerEditText();
        editPower.addTextChangedListener(powerEditText);
        MyEnergyText energyText = new MyEnergyText();
        editEnergy.addTextChangedListener(energyText);
        MyTempText myTempText = new MyTempText();
        editTemp.addTextChangedListener(myTempText);


    }

    @Override
    protected void initData() {

        ivBack.setOnClickListener(this);
        btnSetFrequencySave.setOnClickListener(this);
        // Each slider gets its span (max minus min) as well as its bounds: 165 for power, 2700 for
        // energy and 1740 for temperature.
        seekBarPower.setmDelta(180 - 15);
        seekBarEnergy.setmDelta(3600 - 900);
        seekBarTemp.setmDelta(1800 - 60);
        seekBarPower.setmMin(15);
        seekBarPower.setmMax(180);
        seekBarEnergy.setmMin(900);
        seekBarEnergy.setmMax(3600);
        seekBarTemp.setmMin(60);
        seekBarTemp.setmMax(1800);
        // Positions the sliders from the intent values, clamped to 15–300, 900–6400 and 60–1800.
        // These are the same bounds the save button checks, and they are wider than the slider
        // maxima set just above.
        setMinAndMax(15, 300, 900, 6400, 60, 1800);
        seekBarPower.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                // Skipped while a text change is under way. Otherwise the released value replaces
                // the box text and the cursor moves to its end, which in turn fires the power
                // watcher.
                if (!isPowerShow) {
                    editPower.setText("" + progress);
                    editPower.setSelection(editPower.getText().length());
                }
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {
            }
        });
        seekBarEnergy.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                if (!isEnergyShow) {
                    editEnergy.setText("" + progress);
                    editEnergy.setSelection(editEnergy.getText().length());
                }
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {
            }
        });
        seekBarTemp.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                if (!isTempShow) {
                    editTemp.setText("" + progress);
                    editTemp.setSelection(editTemp.getText().length());
                }
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    /**
     * Clamps each starting value into its min/max pair before setting the slider progress. For
     * example, power 10 gives 15, power 400 gives 300, and energy 1200 stays 1200.
     */
    private void setMinAndMax(int minPower, int maxPower, int minEnergy, int maxEnergy, int minTemp, int maxTemp) {
        if (power < minPower) {
            seekBarPower.setProgress(minPower);
        } else {
            if (power > maxPower) {
                seekBarPower.setProgress(maxPower);
            } else {
                seekBarPower.setProgress(power);
            }
        }

        if (energy < minEnergy) {
            seekBarEnergy.setProgress(minEnergy);
        } else {
            if (energy > maxEnergy) {
                seekBarEnergy.setProgress(maxEnergy);
            } else {
                seekBarEnergy.setProgress(energy);
            }
        }

        if (temp < minTemp) {
            seekBarTemp.setProgress(minTemp);
        } else {
            if (temp > maxTemp) {
                seekBarTemp.setProgress(maxTemp);
            } else {
                seekBarTemp.setProgress(temp);
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_frequency_back:
                finish();
                break;
            case R.id.btn_set_frequency_save:
                // Appending to "" turns the Editable into a String.
                String myPower = editPower.getText() + "";
                String myEnergy = editEnergy.getText() + "";
                String myTemp = editTemp.getText() + "";
                // The empty checks run first, so the parseLong calls below never receive an empty
                // string.
                if (TextUtils.isEmpty(myPower)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.power_not_empty));
                    return;
                }
                if (TextUtils.isEmpty(myEnergy)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.energy_not_empty));
                    return;
                }

                if (TextUtils.isEmpty(myTemp)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.temp_not_empty));
                    return;
                }

                // Bounds are inclusive: 15–300 for power, 900–6400 for energy and 60–1800 for
                // temperature. The first failing check shows its toast and stops the save.
                if (Long.parseLong(myPower) < 15) {
                    ToastUtils.showToast(mContext, "功率频率不能小于15s");
                    return;
                }
                if (Long.parseLong(myPower) > 300) {
                    ToastUtils.showToast(mContext, "功率频率不能大于300s");
                    return;
                }

                if (Long.parseLong(myEnergy) < 900) {
                    ToastUtils.showToast(mContext, "电能频率不能小于900s");
                    return;
                }
                if (Long.parseLong(myEnergy) > 6400) {
                    ToastUtils.showToast(mContext, "电能频率不能大于6400s");
                    return;
                }

                if (Long.parseLong(myTemp) < 60) {
                    ToastUtils.showToast(mContext, "温度频率不能小于60s");
                    return;
                }
                if (Long.parseLong(myTemp) > 1800) {
                    ToastUtils.showToast(mContext, "温度频率不能大于1800s");
                    return;
                }
                // The values are passed on as the typed strings, not as parsed numbers.
                uploadFrequency(myPower, myEnergy, myTemp);
                break;
        }
    }

    /**
     * Sends the three intervals together with the controller id, and finishes the screen only on a
     * confirmed success.
     */
    private void uploadFrequency(final String myPower, final String myEnergy, final String myTemp) {
        final Gson gson = new Gson();
        // The same four fields, as strings, go into HeaderUtils.getAuthorization with the stored
        // preferences to build the header value; the request body carries them in a
        // FrequencyPutDao.
        Map<String, String> map = new HashMap<>();
        map.put("controllerID", controllerID);
        map.put("PowerInterval", myPower);
        map.put("EnergyInterval", myEnergy);
        map.put("TempInterval", myTemp);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        FrequencyPutDao requestDao = new FrequencyPutDao();
        requestDao.setControllerID(controllerID);
        requestDao.setPowerInterval(myPower);
        requestDao.setEnergyInterval(myEnergy);
        requestDao.setTempInterval(myTemp);
        // The progress dialog stays up until one of the callbacks below dismisses it.
        DialogUtil.showDialog(this, "");
        // The request is started from a cached thread pool rather than from the calling thread.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.device-cloud.example/api/v2/devices/interval")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(requestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // Dismissing the dialog and showing the prompt are UI work, so
                                // they are posted to the UI thread.
                                SetFrequencyActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                DialogUtil.dismissDialog();
                                // Success requires code 1 and data whose string form is "true". A
                                // response with null data or a null message only shows the message
                                // as a toast.
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                if (commonDao.getData() == null || commonDao.getMessage() == null) {
                                    ToastUtils.showToast(mContext, commonDao.getMessage());
                                } else {
                                    if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                        ToastUtils.showToast(mContext, "上报成功");
                                        // A new intent carries the result under the keys "power",
                                        // "energy" and "temp" with String values, unlike the int
                                        // extras "PowerInterval", "EnergyInterval" and
                                        // "TempInterval" read at startup.
                                        Intent intent = new Intent();
                                        intent.putExtra("power", myPower);
                                        intent.putExtra("energy", myEnergy);
                                        intent.putExtra("temp", myTemp);
                                        setResult(RESULT_OK, intent);
                                        SetFrequencyActivity.this.finish();
                                    } else {
                                        ToastUtils.showToast(mContext, commonDao.getMessage());
                                    }
                                }
                            }
                        });
            }
        });
    }


    /**
     * Keeps the power slider in step with typing. Both onTextChanged and afterTextChanged clamp
     * the text to 15–180 and move the slider, and afterTextChanged then clears isPowerShow.
     */
    class MyPowerEditText implements TextWatcher {
        /**
         * Clamped value of the box, kept apart from the activity's power field, which holds the
         * starting value.
         */
        private double power;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Marks the change as text-driven, so a slider release reported in the meantime does
            // not overwrite the box.
            isPowerShow = true;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EdittxetMinPower(s, 15, 180);
        }

        /**
         * Null or empty text moves the slider to the minimum. Otherwise the number is clamped:
         * "200" sets 180, "5" sets 15 and "60" sets 60. The box text itself is left as typed.
         */
        private void EdittxetMinPower(CharSequence s, int minPower, int maxPower) {
            if (s == null) {
                power = minPower;
                if (isPowerShow) {
                    seekBarPower.setProgress((float) power);
                }
            } else {
                if (TextUtils.isEmpty(s)) {
                    power = minPower;
                    if (isPowerShow) {
                        seekBarPower.setProgress((float) power);
                    }
                } else {
                    if (Double.parseDouble(s.toString()) < minPower) {
                        power = minPower;
                    }
                    if (Double.parseDouble(s.toString()) > maxPower) {
                        power = maxPower;
                    }

                    // Only an in-range value is taken as is; an out-of-range value has already
                    // been replaced by a bound just above.
                    if (Double.parseDouble(s.toString()) >= minPower && Double.parseDouble(s.toString()) <= maxPower) {
                        power = Double.parseDouble(s.toString());
                    }
                    if (isPowerShow) {
                        seekBarPower.setProgress((float) power);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            EdittxetMinPower(s, 15, 180);
            // The flag is cleared after the final clamp, so later slider releases write into the
            // box again.
            isPowerShow = false;
        }
    }

    /**
     * Applies the same scheme to the energy box with the range 900–3600, driving seekBarEnergy
     * through isEnergyShow. Its temp field holds the clamped energy value.
     */
    class MyEnergyText implements TextWatcher {

        private double temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            isEnergyShow = true;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            edittextOver(s, 900, 3600);
        }

        private void edittextOver(CharSequence s, int overLow, int overHigh) {
            if (s == null) {
                temp = overLow;
                if (isEnergyShow) {
                    seekBarEnergy.setProgress((float) temp);
                }
            } else {
                if (TextUtils.isEmpty(s)) {
                    temp = overLow;
                    if (isEnergyShow) {
                        seekBarEnergy.setProgress((float) temp);
                    }
                } else {
                    // For example, "5000" sets 3600, "1000" sets 1000 and "100" sets 900.
                    if (Double.parseDouble(s.toString()) < overLow) {
                        temp = overLow;
                    }
                    if (Double.parseDouble(s.toString()) > overHigh) {
                        temp = overHigh;
                    }

                    if (Double.parseDouble(s.toString()) >= overLow && Double.parseDouble(s.toString()) <= overHigh) {
                        temp = Double.parseDouble(s.toString());
                    }
                    if (isEnergyShow) {
                        seekBarEnergy.setProgress((float) temp);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            edittextOver(s, 900, 3600);
            // The flag is cleared only after this last clamp, matching the power watcher.
            isEnergyShow = false;
        }
    }

    /**
     * Applies the same scheme to the temperature box with the range 60–1800, driving seekBarTemp
     * through isTempShow.
     */
    class MyTempText implements TextWatcher {

        private double temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            isTempShow = true;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            edittextOver(s, 60, 1800);
        }

        private void edittextOver(CharSequence s, int overLow, int overHigh) {
            if (s == null) {
                temp = overLow;
                if (isTempShow) {
                    seekBarTemp.setProgress((float) temp);
                }
            } else {
                if (TextUtils.isEmpty(s)) {
                    temp = overLow;

                    if (isTempShow) {
                        seekBarTemp.setProgress((float) temp);
                    }
                } else {
                    // For example, "30" sets 60, "2000" sets 1800 and empty text sets 60.
                    if (Double.parseDouble(s.toString()) < overLow) {
                        temp = overLow;
                    }
                    if (Double.parseDouble(s.toString()) > overHigh) {
                        temp = overHigh;
                    }

                    if (Double.parseDouble(s.toString()) >= overLow && Double.parseDouble(s.toString()) <= overHigh) {
                        temp = Double.parseDouble(s.toString());
                    }
                    if (isTempShow) {
                        seekBarTemp.setProgress((float) temp);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            edittextOver(s, 60, 1800);
            isTempShow = false;
        }
    }
}
