/*
 * Edits one text value and sends it to the server with an HTTP PUT, in one of two modes chosen by
 * the "type" extra: 1 edits the user's nickname, and any other value edits a device line's maximum
 * use. initView reads the extras for the chosen mode and prepares the field, and initData wires
 * the back and save clicks. On save, onClick routes to setNicheng, or to setMaxUse and then
 * setMaxUseConn. Each request runs on a cached thread pool, and its callback posts the outcome to
 * the main thread through the shared handler, which shows a toast or prompt and, on success,
 * returns the new value with setResult and finishes.
 */
package cn.bralevik.com.myapplication.activity.mycenter.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.UpdateLineDao;
import cn.bralevik.com.myapplication.object.LimitRequestDao;
import cn.bralevik.com.myapplication.object.UpdateNichengDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 编辑昵称的界面，type 为 2 时用于修改最大用电量
 */
public class UpdateNiChengActivity extends BaseActivity implements View.OnClickListener {


    private SharedPreferences sp;
    private LinearLayout linearTrunkBar;
    private ImageView ivUpdateNichengBack;
    private EditText etUpdateNicheng;
    private Button btnSaveUpdateNicheng;
    private TextView tvUpdateFoot;
    private ArrayList<UpdateLineDao.LinesBean> linesBeans;
    /**
     * 1 selects nickname mode, and any other value, including 2, selects maximum-use mode. It is
     * read once in initView and checked again in onClick and onBackPressed.
     */
    private int type;
    private String userID;
    /**
     * Holds the limit the screen started with, as passed in the extra. setMaxUse compares the
     * typed text against it to close without a request when nothing changed.
     */
    private String preMaxUse;
    private DecimalFormat df = new DecimalFormat("0");
    /**
     * Set only in maximum-use mode. deviceID and lineID form the request path and are also among
     * the parameters used to build the Authorization header.
     */
    private String deviceID;
    private String lineID;
    private String maxUse;
    /**
     * Created on the main thread in initView, so runnables posted to it from the HTTP callbacks
     * run on the UI thread, where views and toasts are touched.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nicheng);

        // initView must run first, because it reads type and finds the views that initData
        // attaches listeners to.
        initView();
        initData();

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // getExtras() is not null-checked, so the caller must always start this screen with a
        // bundle holding type.
        type = intent.getExtras().getInt("type");
        handler = new Handler();
        sp = Utils.getSp(this);
        ivUpdateNichengBack = (ImageView) findViewById(R.id.iv_update_nicheng_back);
        etUpdateNicheng = (EditText) findViewById(R.id.et_update_nicheng);
        btnSaveUpdateNicheng = (Button) findViewById(R.id.btn_save_update_nicheng);
        tvUpdateFoot = (TextView) findViewById(R.id.tv_update_foot);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        if (type == 1) {
            tvUpdateFoot.setText(getResources().getString(R.string.edit_nicheng));
            // In nickname mode, userID goes into the request body, the current nickname prefills
            // the field, and input is capped at 15 characters.
            userID = intent.getExtras().getString("userID", "");
            String string = intent.getExtras().getString("niCheng", "");
            etUpdateNicheng.setText(string);
            etUpdateNicheng.setHint(getResources().getString(R.string.please_input_new_nicheng));
            etUpdateNicheng.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        } else {
            tvUpdateFoot.setText(getResources().getString(R.string.edit_max_use));
            deviceID = intent.getExtras().getString("deviceID");
            lineID = intent.getExtras().getString("lineID");

            // An empty maxUse shows 0 in the field while preMaxUse keeps the empty string. Saving
            // that unchanged 0 therefore does not match preMaxUse, passes validation and sends a
            // limit of 0.
            maxUse = intent.getExtras().getString("maxUse");
            preMaxUse = maxUse;
            // Sets a numeric keyboard and a 10-character cap. Values above 65535 are still
            // rejected later in setMaxUseConn.
            etUpdateNicheng.setInputType(InputType.TYPE_CLASS_NUMBER);
            etUpdateNicheng.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            etUpdateNicheng.setHint(getResources().getString(R.string.please_set_max_use));
            if (TextUtils.isEmpty(maxUse)) {
                etUpdateNicheng.setText("0");
            } else {
                etUpdateNicheng.setText(maxUse);
            }
        }
        // Puts the cursor after the prefilled text, so typing appends to it.
        etUpdateNicheng.setSelection(etUpdateNicheng.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        ivUpdateNichengBack.setOnClickListener(this);
        btnSaveUpdateNicheng.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Result code 2 tells the caller the limit screen was left without saving. The nickname
        // screen sets no result here. It is set before the screen finishes, which sends it.
        if (type == 2) {
            setResult(2);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_update_nicheng_back:
                //返回
                if (type == 2) {
                    // Behaves like onBackPressed: result 2 in limit mode, no result in nickname
                    // mode, then finish.
                    setResult(2);
                }
                finish();

                break;
            case R.id.btn_save_update_nicheng:
                if (type == 1) {
                    setNicheng();
                } else {
                    setMaxUse();

                }


                break;
        }
    }

    /**
     * Validates the typed limit before any request. An unchanged value closes the screen with no
     * result set, an empty one shows a toast, and one that is not digits with an optional single
     * fractional part shows a format error. For example, "120" passes, while "12." and ".5" fail.
     */
    private void setMaxUse() {
        String s = etUpdateNicheng.getText().toString();
        // The unchanged check runs before the empty check. So if the screen began with an empty
        // limit and the field is cleared, the screen just closes.
        if (preMaxUse.equals(s)) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showToast(this, getResources().getString(R.string.max_use_not_empty));
            return;
        }

        //匹配正则
        Pattern p = Pattern.compile("^[0-9]+([.]{1}[0-9]+){0,1}$");
        Matcher m = p.matcher(s);
        if (!m.matches()) {

            ToastUtils.showToast(this, getResources().getString(R.string.input_format_incorrect));
            return;
        }
        setMaxUseConn();

    }

    /**
     * Rereads the field, rejects values above 65535, and PUTs the limit as JSON to the line's
     * limit endpoint. Success returns the value to the caller.
     */
    private void setMaxUseConn() {
        final String useValue = etUpdateNicheng.getText().toString();
        if (TextUtils.isEmpty(useValue)) {
            ToastUtils.showToast(this, getResources().getString(R.string.max_use_not_empty));
            return;
        }
        // Parsed as a long, so a ten-digit entry such as 9999999999 does not overflow and is
        // caught by the 65535 check. For example, 65536 is rejected and 65535 is sent.
        long l = Long.parseLong(useValue);
        if (l > 65535) {

            ToastUtils.showToast(this, getResources().getString(R.string.max_use_too_large));
            return;
        }

        LimitRequestDao limitRequestDao = new LimitRequestDao();
        limitRequestDao.setLimit(useValue);
        // The body is serialized before the thread starts and carries only the limit. The device
        // and line travel in the URL.
        final String gsonData = new Gson().toJson(limitRequestDao);
        Gson gson = new Gson();
        // DeviceID, Limit and LineID are passed, together with sp, to HeaderUtils.getAuthorization
        // to build the Authorization header. The same values appear in the URL and body.
        Map<String, String> param = new HashMap<>();
        param.put("DeviceID", deviceID);
        param.put("Limit", useValue);
        param.put("LineID", lineID);
        final String mAuthorization = HeaderUtils.getAuthorization(param, sp);
        // Runs off the main thread on a cached pool. The callbacks below post back through handler
        // before touching the UI.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // The path is built from deviceID and lineID, read from the extras in initView.
                String url = "https://api.device-cloud.example/api/v2/devices/" + deviceID + "/lines/" + lineID + "/limit";
                OkHttpUtils
                        .put()
                        .url(url)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gsonData))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Gson gson1 = new Gson();
                                // Parsed on the callback thread. Only the toasts, setResult and
                                // finish run inside the posted runnable.
                                final CommonDao commonDao = gson1.fromJson(s, CommonDao.class);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null data field, a code other than 1, or data that
                                        // does not print as "true" each count as failure. All
                                        // three show the same fixed toast and leave the screen
                                        // open for another try.
                                        if (commonDao.getData() == null) {
                                            //操作失败
                                            ToastUtils.showToast(UpdateNiChengActivity.this, getResources().getString(R.string.edit_use_failure));

                                        } else {
                                            if (commonDao.getCode() == 1) {
                                                if (commonDao.getData().toString().equals("true")) {
                                                    ToastUtils.showToast(UpdateNiChengActivity.this, getResources().getString(R.string.edit_use_success));
                                                    // Result code 1 with the entered limit under "limit"
                                                    // tells the caller the save succeeded.
                                                    Intent intent = new Intent();
                                                    intent.putExtra("limit", useValue);
                                                    setResult(1, intent);
                                                    finish();
                                                } else {
                                                    //操作失败
                                                    ToastUtils.showToast(UpdateNiChengActivity.this, getResources().getString(R.string.edit_use_failure));
                                                }
                                            } else {
                                                //设置失败

                                                ToastUtils.showToast(UpdateNiChengActivity.this, getResources().getString(R.string.edit_use_failure));
                                            }
                                        }


                                    }
                                });

                            }
                        });


            }
        };
        ThreadPoolHelp.Builder.cached().builder().execute(runnable);

    }

    /**
     * Rejects an empty nickname, then PUTs userID and the new nickname as JSON to the nickname
     * endpoint. Only NickName is among the parameters used to build the Authorization header.
     */
    private void setNicheng() {
        final String newNiCheng = etUpdateNicheng.getText().toString();

        if (TextUtils.isEmpty(newNiCheng)) {
            ToastUtils.showToast(this, getResources().getString(R.string.new_nicheng_unable_empty));
            return;
        }

        final Gson gson = new Gson();

        final Map<String, String> param = new HashMap<>();
        param.put("NickName", newNiCheng);

        // Computed on the calling thread, before the pooled request runs.
        final String mAuthorization = HeaderUtils.getAuthorization(param, sp);

        final UpdateNichengDao dao = new UpdateNichengDao();
        dao.setUserID(userID);
        dao.setNickName(newNiCheng);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                OkHttpUtils
                        .put()
                        .url("https://api.device-cloud.example/api/v2/users/nickname")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(dao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Gson gson1 = new Gson();
                                final CommonDao commonDao = gson1.fromJson(s, CommonDao.class);

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // A null data field shows the fixed failure text. Other
                                        // failures show the server's message instead, unlike the
                                        // limit flow.
                                        if (commonDao.getData() == null) {
                                            //操作失败
                                            ToastUtils.showToast(UpdateNiChengActivity.this, getResources().getString(R.string.edit_nicheng_failure));

                                        } else {

                                            if (commonDao.getCode() == 1) {
                                                if (commonDao.getData().toString().equals("true")) {

                                                    ToastUtils.showToast(UpdateNiChengActivity.this, getResources().getString(R.string.edit_nicheng_success));
                                                    Intent intent = new Intent();
                                                    intent.putExtra("newNiCheng", newNiCheng);
                                                    // Result code 100 with the new nickname under
                                                    // "newNiCheng" hands the saved value back to the
                                                    // caller.
                                                    setResult(100, intent);
                                                    finish();
                                                } else {
                                                    //操作失败
                                                    ToastUtils.showToast(UpdateNiChengActivity.this, commonDao.getMessage());
                                                }
                                            } else {
                                                //修改失败

                                                ToastUtils.showToast(UpdateNiChengActivity.this, commonDao.getMessage());
                                            }
                                        }


                                    }
                                });

                            }
                        });

            }
        };
        ThreadPoolHelp.Builder.cached().builder().execute(runnable);
    }

    @Override
    public int[] hideSoftByEditViewIds() {

        // Only the single input field is listed.
        return new int[]{
                R.id.et_update_nicheng,

        };
    }
}
