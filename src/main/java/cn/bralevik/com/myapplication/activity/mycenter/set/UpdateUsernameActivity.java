/*
 * Lets a signed-in user change their username, which is a phone number, after proving it with an
 * SMS code. It has two modes chosen by the analytics channel: the "default_sassin" channel shows
 * an overseas number field with an area-code picker, and every other channel shows an 11-digit
 * phone field. The text watcher keeps newUsername in step with the active field, enables or
 * disables the get-code button, and starts a server check that sets isRegister. The get-code click
 * sends a code and starts a countdown. The confirm click verifies the code, which then calls
 * updateUsername. A successful update clears the saved credentials and restarts at the login
 * screen.
 */
package cn.bralevik.com.myapplication.activity.mycenter.set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.ActivityCollector;
import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.LoginActivity;
import cn.bralevik.com.myapplication.custome.otheruse.TimeCountUtil;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.EnsureUserDao;
import cn.bralevik.com.myapplication.object.PushIdDao;
import cn.bralevik.com.myapplication.object.UpdateUsernameDao;
import cn.bralevik.com.myapplication.phoneareacode.AreaCodeModel;
import cn.bralevik.com.myapplication.phoneareacode.SelectPhoneCode;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Md5Utils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * Every branch below reads the channel again through getChannelName to choose between the overseas
 * and domestic layouts. It does not cache the mode in a field.
 */
public class UpdateUsernameActivity extends BaseActivity implements View.OnClickListener {

    private EditText etInterUpdateUsername;
    private RelativeLayout reInterUpdateUser;
    private TextView updateUserSuggest, interUpdateUserSuggest;
    private LinearLayout linearTrunkBar;

//==============国际化==============
    private LinearLayout llSelectCountry;
    private TextView tvCountryCode, tvCountryName;

    /**
     * Holds the area code as bare digits, for example "86". The "+" is added only where the code
     * is shown in tvCountryCode. Both code-sending requests put it into their URL path.
     */
    private String areaCode;
    /**
     * Only the values 0 and 2 are produced here. A value of 2 makes getDefaultCountryName return
     * the English country name, and the value is also passed to the area-code picker as its local
     * setting.
     */
    private int locale;
//==============国际化==============


    private ImageView ivUpdateUsernameBack, ivUpdateUsernameCancel, ivInterUpdateUsernameCancel;
    private Button btnUpdateUserNumber, btnEnsureUpdateUser;
    /**
     * The watcher rewrites newUsername on every edit. The register check, the code verification
     * and the final update request all send this value. preUsername is taken from the intent.
     */
    private String newUsername, preUsername;
    private LinearLayout rlUpdateUsernameRoot, ibtnUpdateUserHead;
    private EditText etUpdateUserPhone;
    private FrameLayout flUpdateUserBar;
    private LinearLayout llUpdateUserSure;
    private EditText etUpdateUserNumber;
    private PhoneLengthListener myPhoneListener;
    /**
     * isStart is true while a code countdown runs, and it stops typing from re-enabling the
     * get-code button. isTel is set only by ensureUsername, and it gates code sending on
     * non-overseas channels.
     */
    private boolean isStart, isTel;
    private boolean isNetConn;
    /**
     * The asynchronous ensureIsRegister reply sets this flag. onClick therefore sees whatever the
     * most recent finished check reported.
     */
    private boolean isRegister;
    private boolean sendMsg;//发送验证码的控制
    private SharedPreferences sp;
    private String userID;
    private TimeCountUtil timeCountUtil;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_username);
        initView();
        initData();
    }

    @Override
    protected void initView() {
//==============国际化==============
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        tvCountryName = (TextView) findViewById(R.id.tv_country_name);
        sp = getSharedPreferences("bralevik", Context.MODE_PRIVATE);
        editor = sp.edit();
        // A stored 0 counts as unset and is replaced according to the device language. For
        // example, language "en" gives 2, while "zh" keeps 0. Any stored nonzero value is kept as
        // it is.
        locale = sp.getInt("locale", 0);
        if (locale == 0) {
            String l = Locale.getDefault().getLanguage();
            if ("zh".equals(l)) {
                locale = 0;
            } else {
                locale = 2;
            }
        }
        // An empty stored code falls back to +86 with the default country string. Otherwise the
        // stored code is shown with the country name for the current locale. These reads use the
        // "bralevik" preferences opened just above.
        String code = getDefaultArea();
        if (Objects.equals(code, "")) {
            areaCode = "86";
            tvCountryCode.setText("+86");
            tvCountryName.setText(R.string.default_country);
        } else {
            areaCode = getDefaultArea();
            tvCountryCode.setText("+" + areaCode);
            tvCountryName.setText(getDefaultCountryName());
        }

        isRegister = false;

        Intent intent = getIntent();
        // getExtras() must return non-null here. "userID" goes into the signature and the request
        // bodies, and both extras default to "".
        userID = intent.getExtras().getString("userID", "");
        preUsername = intent.getExtras().getString("userName", "");
//==============国际化==============


        rlUpdateUsernameRoot = (LinearLayout) findViewById(R.id.rl_update_username_root);
        flUpdateUserBar = (FrameLayout) findViewById(R.id.fl_update_user_bar);
        ivUpdateUsernameBack = (ImageView) findViewById(R.id.iv_update_username_back);
        ibtnUpdateUserHead = (LinearLayout) findViewById(R.id.ibtn_update_user_head);
        etUpdateUserPhone = (EditText) findViewById(R.id.et_update_user_phone);

        updateUserSuggest = (TextView) findViewById(R.id.update_user_suggest);//显示温馨提示+手机号

        ivUpdateUsernameCancel = (ImageView) findViewById(R.id.iv_update_username_cancel);
        llUpdateUserSure = (LinearLayout) findViewById(R.id.ll_update_user_sure);
        etUpdateUserNumber = (EditText) findViewById(R.id.et_update_user_number);
        btnUpdateUserNumber = (Button) findViewById(R.id.btn_update_user_number);
        btnEnsureUpdateUser = (Button) findViewById(R.id.btn_ensure_update_user);//下一步

//=====================国际化==========================
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        reInterUpdateUser = (RelativeLayout) findViewById(R.id.id_re_inter_update_username);

        etInterUpdateUsername = (EditText) findViewById(R.id.et_inter_update_username);
        llSelectCountry = (LinearLayout) findViewById(R.id.ll_select_country);
        interUpdateUserSuggest = (TextView) findViewById(R.id.inter_update_user_suggest);
        ivInterUpdateUsernameCancel = (ImageView) findViewById(R.id.iv_inter_update_username_cancel);
//=====================国际化==========================

        isStart = false;
        // From here on, sp and editor refer to the preferences returned by Utils.getSp. The token
        // read in updateUsername, the credential reset after success and saveAreaCode all use
        // them.
        sp = Utils.getSp(this);
        editor = sp.edit();
        isTel = false;
        //设置输入长度在11
        etUpdateUserPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        if (myPhoneListener == null) {
            myPhoneListener = new PhoneLengthListener();
        }
        // One watcher instance serves both number fields. It picks which field to read from the
        // channel, not from the field that changed.
        etUpdateUserPhone.addTextChangedListener(myPhoneListener);
        etInterUpdateUsername.addTextChangedListener(myPhoneListener);

        if ("default_sassin".equals(getChannelName(this))) {
            etUpdateUserPhone.setVisibility(View.GONE);
            reInterUpdateUser.setVisibility(View.VISIBLE);
            interUpdateUserSuggest.setVisibility(View.VISIBLE);
            updateUserSuggest.setVisibility(View.GONE);

            // If the overseas field starts empty, the get-code button starts disabled. Typing then
            // enables it through the watcher.
            String shortCode = etInterUpdateUsername.getText().toString().trim();
            //若为海外 进来，
            if (shortCode.isEmpty()) {//上次输入的号码为空
                setBtnIsUn(false, R.drawable.get_number_un, R.color.colorText);
            }
        }

    }

    @Override
    protected void initData() {
        // Listeners for both layouts are registered whichever layout the channel shows.
        ivUpdateUsernameCancel.setOnClickListener(this);
        rlUpdateUsernameRoot.setOnClickListener(this);
        btnUpdateUserNumber.setOnClickListener(this);
        btnEnsureUpdateUser.setOnClickListener(this);
        ivUpdateUsernameBack.setOnClickListener(this);


//==============国际化==============
        llSelectCountry.setOnClickListener(this);
//==============国际化==============
        ivInterUpdateUsernameCancel.setOnClickListener(this);
    }


    /**
     * 按钮可点击
     */
    private void setButtonClick() {
        btnUpdateUserNumber.setEnabled(true);
        btnUpdateUserNumber.setBackground(getResources().getDrawable(R.drawable.get_number_ok));
        btnUpdateUserNumber.setTextColor(getResources().getColor(R.color.colorbackground));
    }

    /**
     * 按钮不可点击
     */
    private void setButtonUnclick() {
        btnUpdateUserNumber.setEnabled(false);
        btnUpdateUserNumber.setBackground(getResources().getDrawable(R.drawable.get_number_un));
        btnUpdateUserNumber.setTextColor(getResources().getColor(R.color.colorHint));
    }


    //获取默认地区码
    private String getDefaultArea() {
        // Returns "" when no code has been saved, which is the case initView maps to +86.
        return sp.getString("AreaCode", "");
    }


    private void sendInternationalMessage() {
        // Without an area code, nothing starts: no countdown and no request.
        if (areaCode == null || areaCode.isEmpty() || areaCode.equals("")) {
            ToastUtils.showToast(this, getResources().getString(R.string.please_select_area_code));
            return;
        }
        // On any other channel, this method does nothing beyond the area-code check.
        if ("default_sassin".equals(getChannelName(this))) {
            btnUpdateUserNumber.setEnabled(true);
            //倒计时
            timeCountUtil = new TimeCountUtil(this, 1000 * 60, 1000, btnUpdateUserNumber);
            timeCountUtil.start();
            isStart = true;
            sendMsg = true;
            sendInternationalCode(areaCode, etInterUpdateUsername.getText().toString().trim());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends a GET to the send-code endpoint with the number and area code as path segments, plus
     * an SMS Authorization header built from sp. For example, number 5551234 with code 44 gives
     * .../users/5551234/44/Code. A success only shows a toast, and no activity state changes.
     */
    private void sendInternationalCode(final String areaCode, final String trim) {
        final Gson gson = new Gson();
        String mAuthorization = HeaderUtils.getSmsAuthorization(null, sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.vendor.example/api/v3/users/" + trim + "/" + areaCode + "/Code")
                        .addHeader("Authorization", mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissDialog();
                        CommonDao dao = gson.fromJson(response, CommonDao.class);

                        // A null data field counts as failure before the code is looked at.
                        // Otherwise success needs code 1 and data other than the string "false".
                        // For example, code 1 with data "true" succeeds, while code 1 with data
                        // "false" fails.
                        if (dao.getData() == null) {
                            ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.send_code_failed));

                            return;
                        }

                        if (dao.getCode() == 1 && !"false".equals(dao.getData())) {//发送成功

                            ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.send_code_success));


                        } else {
                            ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.send_code_failed));
                        }
                    }
                });
            }
        });

    }

    /**
     * 用户修改手机号
     */
    private void updateUsername() {
        // Runs only after a code has passed verification. Sends the trimmed new username in a PUT
        // request. The Authorization header comes from HeaderUtils signing the JSON of timestamp,
        // userID, nonce and MD5 signature.
        String nonce;
        // The timestamp is in seconds, not milliseconds: 12345678 ms becomes 12345. The same value
        // goes into both the signature string and the header object.
        long timeStamp = System.currentTimeMillis() / 1000;

        final Gson gson = new Gson();
        nonce = HeaderUtils.createRandom(false, 6);

        String token = sp.getString("Token", "");

        // The MD5 input has these fields in this fixed order, with the trimmed name and the stored
        // Token ("" if none is saved). For example, nonce 123456, time 12345, user 7 and name abc
        // give "Nonce=123456&TimeStamp=12345&UserID=7&UserName=abc&Token=" followed by the token.
        String signature = Md5Utils.md5Encode("Nonce="+nonce+"&TimeStamp="+timeStamp+"&UserID="+userID+"&UserName="+newUsername.trim()+"&Token="+token);

        final PushIdDao pushIdDao = new PushIdDao();
        pushIdDao.setTimeStamp(timeStamp + "");
        pushIdDao.setUserID(userID);
        pushIdDao.setNonce(nonce);
        pushIdDao.setSignature(signature);
        final String mAuthorization = HeaderUtils.addHeaderSign(gson.toJson(pushIdDao));

        final UpdateUsernameDao updateUsernameDao = new UpdateUsernameDao();
        updateUsernameDao.setUserID(userID);
        updateUsernameDao.setUserName(newUsername.trim());

        // This dialog is dismissed in every outcome of the request below, and always on the UI
        // thread.
        DialogUtil.showDialog(this, "");

        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("http://api.vendor.example/api/v2/users/name").addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(updateUsernameDao)))
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                e.printStackTrace();
                                DialogUtil.dismissDialog();
                                showPromptDialog(e.getMessage(), e);
                            }
                        });
                    }


                    @Override
                    public void onResponse(String response, int id) {

                        final CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);

                        // Success needs code 1 and data whose string form is exactly "true". Any
                        // other reply takes the failure branch.
                        if (commonDao.getCode() == 1 && commonDao.getData() != null && commonDao.getData().toString().equals("true")) {//修改成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                    Intent intent = new Intent(UpdateUsernameActivity.this, LoginActivity.class);
                                    // Blanking Password, Token, userID and UserName and then
                                    // closing all tracked activities forces a new login with the
                                    // changed name. LoginActivity is started only after removeAll.
                                    editor.putString("Password", "");
                                    editor.putString("Token", "");
                                    editor.putString("userID", "");
                                    editor.putString("UserName","");
                                    editor.apply();
                                    ActivityCollector.removeAll();
                                    startActivity(intent);
                                }
                            });


                        } else {//修改失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                    String mess = "username exists";
                                    // Only the exact server message "username exists" maps to the
                                    // user-exists toast. Any other failure text shows the generic
                                    // edit-failure toast.
                                    if (mess.equals(commonDao.getMessage())) {
                                        ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.user_exists));
                                    } else {
                                        ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.edit_failure));
                                    }



                                }
                            });
                        }
                    }
                });
            }
        });

    }

    /**
     * 确认用户名是否存在
     */
    private void ensureIsRegister() {
        // Asks the server whether newUsername is already taken. Only code 1 with data "true" sets
        // isRegister; any other reply clears it. An error leaves it unchanged and shows a prompt.
        // The watcher can start several checks in a row, and whichever reply is handled last
        // decides the flag.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("http://api.vendor.example/api/v2/users/" + newUsername + "/name")
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPromptDialog(e.getMessage(), e);
                            }
                        });
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The reply is parsed on the UI thread, and the flag is then set
                                // in a further posted runnable.
                                final EnsureUserDao eDao = new Gson().fromJson(response, EnsureUserDao.class);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (eDao.getCode() == 1 && "true".equals(eDao.getData())) {//已注册
                                            isRegister = true;
                                            ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.user_is_register));
                                        } else {
                                            isRegister = false;
                                        }
                                    }
                                });
                            }
                        });

                    }
                });


            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_update_username_root://空白处
                Utils.setOutSide(this, v);
                break;
            case R.id.iv_update_username_back:
                finish();
                break;
            case R.id.iv_update_username_cancel://点击清除叉叉
                etUpdateUserPhone.setText("");
                isStart = false;
                setBtnIsUn(false, R.drawable.get_number_un, R.color.colorText);
                break;
            case R.id.btn_update_user_number://获取验证码键
                //检测
                if ("default_sassin".equals(getChannelName(this))) {
                    if (areaCode.isEmpty() || "".equals(areaCode)) {
                        ToastUtils.showToast(this, getResources().getString(R.string.please_select_area_code));
                        return;
                    }
                }
                //如果是正式版的话
                if (!"default_sassin".equals(getChannelName(this))) {
                    // ensureUsername runs synchronously and sets isTel, which the condition below
                    // reads at once. For example, with 5 digits typed, isTel becomes false, a
                    // format toast appears and nothing is sent.
                    ensureUsername();
                }


                if ("default_sassin".equals(getChannelName(this)) || isTel) {
                    // A name reported as registered blocks sending. The flag reflects the last
                    // register check that finished.
                    if (isRegister) {
                        ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.the_user_is_register));
                    } else {
                        isNetConn = NetStateUtils.ensureNetState(UpdateUsernameActivity.this);
                        if (isNetConn) {
                            //如果是海外版，使用新的验证
                            if ("default_sassin".equals(getChannelName(this))) {
                                sendInternationalMessage();
                            } else {
                                sendJalaMessageByAli();
                            }
                            // The confirm button is enabled as soon as a send starts, not when the
                            // server reports delivery.
                            btnEnsureUpdateUser.setEnabled(true);//下一步登录的按钮
                        } else {
                            ToastUtils.showToast(this, getResources().getString(R.string.net_disconnect));
                        }
                    }
                }
                break;
            case R.id.btn_ensure_update_user://去确认
                // Both the number and the code of the active layout must be non-empty before the
                // network state decides whether verification runs.
                isNetConn = NetStateUtils.getNetState(this);
                if ("default_sassin".equals(getChannelName(this))) {
                    if (TextUtils.isEmpty(etInterUpdateUsername.getText().toString().trim())){//手机号
                        ToastUtils.showToast(this, getResources().getString(R.string.phone_number_unable_empty));
                        return;
                    }
                    if (TextUtils.isEmpty(etUpdateUserNumber.getText().toString().trim())) {//验证码
                        ToastUtils.showToast(this, getResources().getString(R.string.ensure_number_unable_empty));
                        return;
                    }

                }else {
                    if (TextUtils.isEmpty(etUpdateUserPhone.getText().toString().trim())) {//手机号
                        ToastUtils.showToast(this, getResources().getString(R.string.phone_number_unable_empty));
                        return;
                    }
                    if (TextUtils.isEmpty(etUpdateUserNumber.getText().toString().trim())) {//验证码
                        ToastUtils.showToast(this, getResources().getString(R.string.ensure_number_unable_empty));
                        return;
                    }
                }

                if (isNetConn) {
                    //如果是海外版，验证码验证
                    if ("default_sassin".equals(getChannelName(this))) {
                        if (etUpdateUserNumber.getText().toString().trim().isEmpty() || "".equals(etUpdateUserNumber.getText().toString().trim())) {
                            ToastUtils.showToast(this, getResources().getString(R.string.ensure_number_unable_empty));
                        }
                        // Verification uses newUsername as last set by the watcher, not a fresh
                        // read of the field. A valid code leads on to updateUsername.
                        isCodeValid(newUsername,etUpdateUserNumber.getText().toString().trim());

                    } else {//如果是正式版，验证码验证
                        isJalaCodeValid(newUsername,etUpdateUserNumber.getText().toString().trim());
                    }
                } else {
                    ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.net_disconnect));
                }
                break;
            case R.id.iv_inter_update_username_cancel:
                etInterUpdateUsername.setText("");
                isStart = false;
                setBtnIsUn(false, R.drawable.get_number_un, R.color.colorText);
                break;
//==============国际化==============
            case R.id.ll_select_country://跳转到选择页面
                // Opens the area-code picker with the current locale setting. The chosen code
                // comes back through onActivityResult.
                SelectPhoneCode.with(this)
                        .setTitle(getResources().getString(R.string.area_code_selection))
                        .setStickHeaderColor("#41B1FD")
                        .setTitleBgColor("#ffffff")
                        .setTitleTextColor("#454545")
                        .setLocal(locale)
                        .select();
                break;
//==============国际化==============
        }
    }

    /**
     * Sends a GET for the domestic verification with the username and code as path segments. It
     * uses the same rule as sending: null data fails, and otherwise code 1 with data other than
     * "false" passes. A pass calls updateUsername; anything else shows the invalid-code toast.
     */
    private void isJalaCodeValid(final String username, final String number) {
        final Gson gson = new Gson();
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("http://api.vendor.example/api/v2/users/" + username + "/" + number + "/verification")
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissDialog();
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        if (dao.getData() == null) {
                            ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.code_is_invalid));

                            return;
                        }

                        if (dao.getCode() == 1 && !"false".equals(dao.getData())) {
//该验证码验证成功
                            updateUsername();
                        } else {
                            ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.code_is_invalid));
                        }
                    }
                });
            }
        });

    }


    //正式版的发送验证码
    private void sendJalaMessageByAli() {
        // Starts the same countdown as the overseas path but with no area-code check. It then
        // sends the trimmed domestic number.
        btnUpdateUserNumber.setEnabled(true);
        //倒计时
        timeCountUtil = new TimeCountUtil(this, 1000 * 60, 1000, btnUpdateUserNumber);
        timeCountUtil.start();
        isStart = true;
        sendMsg = true;
        sendJalaCode(etUpdateUserPhone.getText().toString().trim());
    }

    /**
     * Makes the same request and handles the reply the same way as sendInternationalCode. The only
     * difference is that it reads areaCode from the field instead of a parameter.
     */
    private void sendJalaCode(final String trim) {
        final Gson gson = new Gson();
        String mAuthorization = HeaderUtils.getSmsAuthorization(null, sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.vendor.example/api/v3/users/" + trim + "/" + areaCode + "/Code")
                        .addHeader("Authorization", mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissDialog();
                        CommonDao dao = gson.fromJson(response, CommonDao.class);

                        if (dao.getData() == null) {
                            ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.send_code_failed));

                            return;
                        }

                        if (dao.getCode() == 1 && !"false".equals(dao.getData())) {//发送成功

                            ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.send_code_success));


                        } else {
                            ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.send_code_failed));
                        }
                    }
                });
            }
        });

    }

    /**
     * 开始验证码倒计时
     */
    private void sendMessage() {
        timeCountUtil = new TimeCountUtil(this, 1000 * 60, 1000, btnUpdateUserNumber);
        timeCountUtil.start();
        isStart = true;

    }

    /**
     * 验证验证码是否正确
     */
    private void isCodeValid(final String newUsername, final String codeNumber) {
        final Gson gson = new Gson();

        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("http://intl.vendor.example/api/v2/users/" + newUsername + "/" + codeNumber + "/verification")
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissDialog();
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        if (dao.getData()==null){
                            ToastUtils.showToast(UpdateUsernameActivity.this,getResources().getString(R.string.code_is_invalid));
                            return;
                        }
                        if (dao.getCode() == 1 && !"false".equals(dao.getData())) {
                            //该验证码验证成功
                            updateUsername();
                        } else {
                            ToastUtils.showToast(UpdateUsernameActivity.this, getResources().getString(R.string.code_is_invalid));
                        }
                    }
                });
            }
        });

    }

    /**
     * 确认用户输入的是否为手机号
     */
    private void ensureUsername() {

        // Sets isTel only for an 11-character value that matches Utils' phone pattern. For
        // example, 11 characters that fail the pattern give isTel false with a toast, and 10
        // characters give isTel false with a format toast. An empty value shows a toast and leaves
        // isTel as it was.
        if (!TextUtils.isEmpty(newUsername)) {
            if (newUsername.length() == 11) {
                Pattern pattern = Utils.forMatPhoneNumber();
                boolean matches = pattern.matcher(newUsername).matches();
                if (!matches) {
                    isTel = false;
                    ToastUtils.showToast(this, getResources().getString(R.string.ensure_input_is_phone));
                } else {
                    isTel = true;
                }
            } else {
                isTel = false;
                ToastUtils.showToast(this, getResources().getString(R.string.please_input_correct_format_phone_number));
            }
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.phone_number_unable_empty));
        }
    }

    /**
     * 设置获取验证码按钮的状态
     */
    private void setBtnIsUn(boolean status, int drawR, int color) {
        // Sets the enabled flag, background and text colour together, so the button's look always
        // matches whether it can be clicked.
        btnUpdateUserNumber.setEnabled(status);
        btnUpdateUserNumber.setBackgroundResource(drawR);
        btnUpdateUserNumber.setTextColor(getResources().getColor(color));
    }

    /**
     * Drives the get-code button and the register check from whatever the active number field
     * contains. Clearing the field also stops any running countdown.
     */
    class PhoneLengthListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Both pre-change callbacks disable the button on every keystroke. afterTextChanged
            // then decides whether to enable it again.
            setBtnIsUn(false, R.drawable.get_number_un, R.color.colorText);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            setBtnIsUn(false, R.drawable.get_number_un, R.color.colorText);

        }

        @Override
        public void afterTextChanged(Editable s) {
            //如果是海外版
            if ("default_sassin".equals(getChannelName(UpdateUsernameActivity.this))) {
                // The overseas number is taken as typed, without trimming. The domestic number is
                // trimmed.
                newUsername = etInterUpdateUsername.getText() + "";
            } else {
                newUsername = etUpdateUserPhone.getText().toString().trim();
            }

            if (TextUtils.isEmpty(newUsername)) {
                setBtnIsUn(false, R.drawable.get_number_un, R.color.colorText);
            }

            if (!TextUtils.isEmpty(newUsername)) {//不为空
                if ("default_sassin".equals(getChannelName(UpdateUsernameActivity.this))) {
                    ivInterUpdateUsernameCancel.setVisibility(View.VISIBLE);//小叉叉
                    // In overseas mode, any non-empty text enables the button unless a countdown
                    // runs, and each edit starts a register check.
                    if (!isStart) {
                        setBtnIsUn(true, R.drawable.get_number_ok, R.color.colorbackground);
                    }
                    ensureIsRegister();
                } else {
                    ivUpdateUsernameCancel.setVisibility(View.VISIBLE);//小叉叉
                    // In domestic mode, only an exact length of 11 enables the button and starts a
                    // register check. For example, 11 digits with no countdown running enable the
                    // button, while 10 digits disable it.
                    if (newUsername.length() == 11) {
                        if (!isStart) {
                            setBtnIsUn(true, R.drawable.get_number_ok, R.color.colorbackground);
                        } else {
                            setBtnIsUn(false, R.drawable.get_number_un, R.color.colorText);
                        }
                        ensureIsRegister();
                    } else {
                        setBtnIsUn(false, R.drawable.get_number_un, R.color.colorText);
                    }
                }


            } else {
                setBtnIsUn(false, R.drawable.get_number_un, R.color.colorText);
                ivUpdateUsernameCancel.setVisibility(View.GONE);
                // Emptying the field cancels the countdown, calls onFinish directly and clears
                // isStart. The next valid entry can then enable the button.
                if (null != timeCountUtil) {
                    timeCountUtil.cancel();
                    timeCountUtil.onFinish();
                    isStart = false;
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Lists the domestic phone field and the code field, but not the overseas number field.
        int[] ids = {R.id.et_update_user_phone, R.id.et_update_user_number};
        return ids;
    }

    @Override
    public String getChannelName(Context ctx) {
        // Every mode check in this class compares this channel value with "default_sassin".
        return AnalyticsConfig.getChannel(ctx);
    }


//==============国际化==============

    /**
     * 国际化：处理区号选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with this result code and non-null data is handled. The chosen model's tel
        // becomes areaCode.
        if (resultCode == 0x1110) {
            if (data == null) return;
            AreaCodeModel s = (AreaCodeModel) data.getSerializableExtra("AreaCodeModel");
            tvCountryCode.setText("+" + s.getTel());
            // The ISENGLISH extra picks the English country name for display. Otherwise the native
            // name is shown, and both names are saved either way.
            if (data.getBooleanExtra("ISENGLISH", false)) {
                tvCountryName.setText(s.getEn());
            } else {
                tvCountryName.setText(s.getName());
            }
            areaCode = s.getTel();
            // Saving the choice lets the next start of this screen restore the code and name
            // through getDefaultArea and getDefaultCountryName.
            saveAreaCode(areaCode, s.getName(), s.getEn());
        }
    }

    private String getDefaultCountryName() {
        // A locale of 2 reads the English name, and any other value reads CountryName. It returns
        // "" when nothing has been saved.
        if (locale == 2) {
            return sp.getString("CountryEnName", "");
        } else {
            return sp.getString("CountryName", "");
        }
    }

    /**
     * Writes the code and both country names together with apply. These are the keys that initView
     * reads back on the next start.
     */
    private void saveAreaCode(String code, String countryName, String countryEn) {
        editor.putString("AreaCode", code);
        editor.putString("CountryName", countryName);
        editor.putString("CountryEnName", countryEn);
        editor.apply();
    }

}
