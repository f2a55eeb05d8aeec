/*
 * Lets the user choose a duration from 5 to 90 seconds and posts it, with one or more controller
 * IDs, to a remote auto-numbering endpoint. The IDs come from the checked entries of a serialized
 * DeviceSetDao when the "type" extra is 1, and otherwise from a single "controllerID" string
 * extra. A seek bar and a text field are kept in step: releasing the seek bar writes the text, and
 * every text edit moves the seek bar through a watcher. On save the text is range-checked, the
 * request runs on a pool thread, and a success reply closes the activity.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.otheruse.BubbleSeekBar;
import cn.bralevik.com.myapplication.dao.AddAutoNumDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.DeviceSetDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.MediaType;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class AutoNumActivity extends BaseActivity implements View.OnClickListener {
    private BubbleSeekBar autoNumSeekBar;
    private Button btnAutoNumSave;
    private String controllerIDs;
    private Context mContext;
    private SharedPreferences sp;
    private EditText autoNumEditText;
    /**
     * Top of the allowed 5–90 range. initView writes it into the text field, so the watcher starts
     * the seek bar at 90.
     */
    private int defaultDuration = 90;//自动编号的默认时长
    private int type;
    private DeviceSetDao deviceSetDao;
    private ArrayList<DeviceSetDao.DataBean> deviceDaos;
    /**
     * Runs the network call in setAutoNum off the calling thread.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private ImageView ivEditAutoNumBack;
    private Gson gson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_num);
        initView();
        initData();
    }
    private LinearLayout linearTrunkBar;
    @Override
    protected void initView() {
        mContext = this;
        autoNumSeekBar = (BubbleSeekBar)findViewById(R.id.auto_num_seekBar);
        btnAutoNumSave = (Button)findViewById(R.id.btn_auto_num_save);
        autoNumEditText = (EditText) findViewById(R.id.et_num_duration);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivEditAutoNumBack = (ImageView) findViewById(R.id.iv_edit_auto_num_back);

        Intent intent = getIntent();
        // -1 when the extra is absent; any value other than 1 takes the single-ID branch below.
        type = intent.getIntExtra("type", -1);
        if (type == 1){
            deviceSetDao = (DeviceSetDao) intent.getSerializableExtra("DeviceSetDao");
            deviceDaos = deviceSetDao.getData();
            for (int i = 0; i < deviceDaos.size(); i++) {
                if (deviceDaos.get(i).isChecked()){
                    controllerIDs += ",";
                }
            }
            // Joins the IDs of checked devices with a comma placed only before the second and
            // later entries. For example, checked IDs A and B give "A,B", and no checked device
            // gives an empty string; the result replaces controllerIDs.
            StringBuilder controllerId = new StringBuilder();
            for (int i = 0; i < deviceDaos.size(); i++) {
                if (deviceDaos.get(i).isChecked()){
                    if (controllerId.length() > 0) controllerId.append(",");
                    controllerId.append(deviceDaos.get(i).getControllerID());
                }
            }
            controllerIDs = controllerId.toString();
        } else {
            controllerIDs = intent.getStringExtra("controllerID");
        }

        sp = Utils.getSp(this);
        // Delta is max minus min (90 − 5 = 85), giving the seek bar the same 5–90 range the save
        // check enforces.
        autoNumSeekBar.setmDelta(85);
        autoNumSeekBar.setmMin(5);
        autoNumSeekBar.setmMax(90);
        gson = new Gson();
        // The watcher is registered before setText, so the default value also reaches the seek
        // bar.
        MyAutoNumEditText myAutoNumEditText = new MyAutoNumEditText();
        autoNumEditText.addTextChangedListener(myAutoNumEditText);
        autoNumEditText.setText(String.valueOf(defaultDuration));
    }

    @Override
    protected void initData() {
        btnAutoNumSave.setOnClickListener(this);
        ivEditAutoNumBack.setOnClickListener(this);
        autoNumSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                // Writing the released progress into the text re-runs the watcher; the value is
                // already in range, so the seek bar stays put. The cursor is then moved to the end
                // of the text.
                autoNumEditText.setText(""+progress);
                autoNumEditText.setSelection(autoNumEditText.getText().length());
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar,this,1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auto_num_save:
                // Empty text gets the same out-of-range message as a bad number.
                if (TextUtils.isEmpty(autoNumEditText.getText().toString().trim())) {
                    ToastUtils.show(mContext, "超出了5～90s范围");
                    return;
                }
                // Parsed as a double, so a decimal such as "30.7" passes the range check and is
                // then truncated by intValue to "30".
                Double num = Double.valueOf(autoNumEditText.getText().toString().trim());
                if (num > 90 || num < 5) {
                    ToastUtils.show(mContext, "超出了5～90s范围");
                    return;
                }
                setAutoNum(controllerIDs,String.valueOf(num.intValue()));
                break;
            case R.id.iv_edit_auto_num_back:
                finish();
                break;
            default:
                break;
        }
    }
    /*自动编号设置*/
    private void setAutoNum(String controllerIDs, String value) {
        // This map only feeds the Authorization header computation. The request body is the
        // AddAutoNumDao built below, which carries the same Ids and Value.
        Map<String, String> params = new HashMap<>();
        params.put("Ids", controllerIDs);//多个设备id用逗号隔开
        params.put("Value", value);//自动编号时间
        final String mAuthorization = HeaderUtils.getAuthorization(params, sp);
        final AddAutoNumDao addAutoNumDao = new AddAutoNumDao();
        addAutoNumDao.setIds(controllerIDs);
        // value comes from intValue, so it is a plain integer string that Integer.valueOf can
        // parse.
        addAutoNumDao.setValue(Integer.valueOf(value));
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.vendor.example/api/v2/devices/autonum";
                OkHttpUtils
                        .postString()
                        .url(url)
                        .addHeader("Authorization", mAuthorization)
                        .content(gson.toJson(addAutoNumDao))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                showPromptDialog(e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("yyyyyyyyyyyyy", response);
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // Success needs non-null data, code 1 and a message of exactly
                                // "success". Non-null data with any other code or message shows
                                // that message as a toast, and null data shows it in a prompt
                                // dialog.
                                if (commonDao.getData() != null) {
                                    if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage())) {
                                        ToastUtils.showToast(mContext, mContext.getString(R.string.start_numbering_success));
                                        if (type == 1){
                                            // Result code 15 is set only for callers that passed a
                                            // DeviceSetDao (type 1); single-ID callers get no
                                            // result set.
                                            setResult(15);
                                        }
                                        finish();
                                    } else {
                                        ToastUtils.showToast(mContext, commonDao.getMessage());
                                    }
                                } else {
                                    showPromptDialog(commonDao.getMessage());
                                }
                            }
                        });
            }
        });
    }
    /**
     * Mirrors the typed duration onto the seek bar, clamped to 5–90. The text itself is never
     * rewritten, so out-of-range input still reaches the save check.
     */
    class MyAutoNumEditText implements TextWatcher {
        private double power;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both this method and afterTextChanged run the same sync, so each edit sets the seek
            // bar twice with the same value.
            EdittxetMinAutoNum(s, 5, 90);
        }

        @Override
        public void afterTextChanged(Editable s) {
            EdittxetMinAutoNum(s, 5, 90);
        }

        /**
         * Empty or null text moves the seek bar to the minimum. Text that does not parse leaves
         * the seek bar unchanged. Otherwise the value is clamped, for example "3" → 5, "120" → 90
         * and "45.5" → 45.5.
         */
        private void EdittxetMinAutoNum(CharSequence s, int minPower, int maxPower) {
            if (s == null) {
                power = minPower;
                autoNumSeekBar.setProgress((float) power);
                return;
            } else if (TextUtils.isEmpty(s)) {
                power = minPower;
                autoNumSeekBar.setProgress((float) power);
                return;
            }
            try {
                Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                return;
            }
            //小于最小值
            if (Double.parseDouble(s.toString()) < minPower) {
                power = minPower;
            }
            //大于最大值
            if (Double.parseDouble(s.toString()) > maxPower) {
                power = maxPower;
            }
            //正常情况
            if (Double.parseDouble(s.toString()) >= minPower && Double.parseDouble(s.toString()) <= maxPower) {
                power = Double.parseDouble(s.toString());
            }
            autoNumSeekBar.setProgress((float) power);
        }
    }
}
