/*
 * The activity runs phone-number sign-up and password reset. It collects a phone number, an area
 * code, an SMS code and a password typed twice, checks them locally, and hands the final
 * registration to a RegisterPresenter. The channel name from AnalyticsConfig picks one of two
 * flows: for default_sassin it uses the international username field and its own code-check
 * request, and otherwise the domestic 11-digit field with a phone pattern check. The username
 * TextWatcher asks the presenter whether the number is taken, and the RegisterMvpView callbacks
 * isRegistered and noRegistered set the isRegister flag that both buttons read. A valid SMS code
 * leads to ensureParams and then setNetRegister, while the chosen area code and country names are
 * kept in SharedPreferences.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.otheruse.TimeCountUtil;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.RegisterOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.RegisterPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.RegisterMvpView;
import cn.bralevik.com.myapplication.phoneareacode.AreaCodeModel;
import cn.bralevik.com.myapplication.phoneareacode.SelectPhoneCode;
import cn.bralevik.com.myapplication.receiver.NetState;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LogUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * Register
 */
public class RegisterActivity extends BaseActivity implements RegisterMvpView, View.OnClickListener {

    private LinearLayout llRegisterRoot;
    private ImageView ivRegisterBack;
    private Button btnGetRegisterNumber;
    /**
     * Single TextWatcher attached to both the domestic and the international username fields.
     */
    private MyPhoneEditText editText;
    private Button btnEnsureRegister;
    private EditText etRegisterUaername;
    private EditText etRegisterEnsurePassword;
    private EditText etRegisterEnsure;
    private EditText etRegisterPassword;
    private ImageView ivRegisterPasswordEye;
    private ImageView ivRegisterEnPasswordEye;
    /**
     * Single TextWatcher attached to both password fields; it only toggles their clear icons.
     */
    private MyEditText mEditText;
    private ImageView ivRegisterUsernameCancel;
    private ImageView ivRegisterPasswordCancel;
    private ImageView ivRegisterEnPasswordCancel;
    private LinearLayout linearTrunkBar;
    private RelativeLayout deviceNoConn;
    private String username;
    private String pwd;
    /**
     * Read from the launching Intent; "sign" and "forget" only change the button and title labels.
     */
    private String type;
    private TextView tvRegisterText;
    private TimeCountUtil timeCountUtil;
    /**
     * Re-read from NetStateUtils on each button press rather than kept up to date.
     */
    private boolean isNetConn;
    /**
     * Last answer delivered through isRegistered or noRegistered; both buttons refuse to proceed
     * while it is true.
     */
    private boolean isRegister;
    private RegisterPresenter presenter;
    /**
     * True means the next tap on the eye icon reveals the first password field; setAfterPwdImage
     * flips it.
     */
    private boolean isPwdShow;
    private boolean isEnsurePwdShow;
    private boolean sendMsg;
    /**
     * True while a send-code countdown runs; it keeps the username watcher from re-enabling the
     * code button mid-countdown.
     */
    private boolean isStart;
    private NetState receiver;
    private IntentFilter filter;
    /**
     * Result of the last ensureUsername check; the code button needs it true in the domestic flow.
     */
    boolean isTel;
    /**
     * Dialling code without the leading plus sign; it defaults to "86" when nothing has been
     * saved.
     */
    private String areaCode;
    private TextView tvCountryCode;
    private TextView tvCountryName;
    private LinearLayout llSelectCountry;
    // Domestic and foreign switching
    private RelativeLayout reInterEditLayout;
    private RelativeLayout reNormalEditLayout;
    private EditText etInterRegisterUsername;
    private ImageView interCancel;
    /**
     * 0 when the device language is Chinese, otherwise 2; passed to the area picker and used to
     * choose which saved country name to show.
     */
    private int locale;
    /**
     * In the default_sassin flow initView replaces sp with Utils.getSp(this) after the area code
     * is loaded, while editor stays bound to the bralevik preferences.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initView must run before initData, because initData attaches listeners to views that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // 区号
        tvCountryName = findViewById(R.id.tv_country_name);
        tvCountryCode = findViewById(R.id.tv_country_code);


        // The area code, country names and locale are read from this private preferences file.
        sp = getSharedPreferences("bralevik", Context.MODE_PRIVATE);
        editor = sp.edit();

        // A stored 0 is the same as nothing stored, so only then does the device language decide:
        // for example, 0 on an English device becomes 2, and "zh" keeps 0. Any other stored value
        // is used as it is.
        locale = sp.getInt("locale", 0);
        if(locale == 0){
            String code = Locale.getDefault().getLanguage();
            if("zh".equals(code)){
                locale = 0;
            }else {
                locale = 2;
            }
        }

        // An empty saved code means no country was ever picked, so the default "86" and the
        // default_country string are shown. Otherwise the saved code and the name matching the
        // locale are shown.
        if(Objects.equals(getDefaultArea(), "")){

            areaCode = "86";
            tvCountryCode.setText("+" + areaCode);
            tvCountryName.setText(R.string.default_country);
        }else {

            areaCode = getDefaultArea();
            tvCountryCode.setText("+" + areaCode);
            tvCountryName.setText(getDefaultCountryName());
        }

        // Start with no registration answer, no countdown, no validated phone, and both eye icons
        // ready to reveal.
        isRegister = false;
        isStart = false;
        isTel = false;
        isPwdShow = true;
        isEnsurePwdShow = true;
        tvRegisterText = findViewById(R.id.tv_register_text);
        ivRegisterBack = findViewById(R.id.iv_register_back);
        etRegisterUaername = findViewById(R.id.et_register_uaername);
        etRegisterEnsure = findViewById(R.id.et_register_ensure);
        btnGetRegisterNumber = findViewById(R.id.btn_get_register_number);
        etRegisterPassword = findViewById(R.id.et_register_password);
        deviceNoConn = findViewById(R.id.device_no_conn);
        btnEnsureRegister = findViewById(R.id.btn_ensure_register);
        ivRegisterUsernameCancel = findViewById(R.id.iv_register_username_cancel);
        llRegisterRoot = findViewById(R.id.ll_register_root);
        etRegisterEnsurePassword = findViewById(R.id.et_register_ensure_password);
        ivRegisterPasswordEye = findViewById(R.id.iv_register_password_eye);
        ivRegisterPasswordCancel = findViewById(R.id.iv_register_password_cancel);
        ivRegisterEnPasswordEye = findViewById(R.id.iv_register_en_password_eye);
        ivRegisterEnPasswordCancel = findViewById(R.id.iv_register_en_password_cancel);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        llSelectCountry = findViewById(R.id.ll_select_country);
        // International switching
        reInterEditLayout = findViewById(R.id.id_re_inter_regi_edit);
        reNormalEditLayout = findViewById(R.id.id_re_regi_edit);
        etInterRegisterUsername = findViewById(R.id.et_inter_register_username);
        interCancel = findViewById(R.id.iv_inter_register_username_cancel);
        // For the default_sassin channel, the domestic input block is hidden in favour of the
        // international one, and the code button starts disabled until the user types.
        if("default_sassin".equals(getChannelName(this))){
            reNormalEditLayout.setVisibility(View.GONE);
            reInterEditLayout.setVisibility(View.VISIBLE);
            sp = Utils.getSp(this);
            setButtonUnclick();
        }

        // Watchers are created only if missing, so the same instances are reused.
        if (editText == null) {
            editText = new MyPhoneEditText();
        }
        if (mEditText == null) {
            mEditText = new MyEditText();
        }
        // Because both username fields share one watcher, afterTextChanged reads whichever field
        // matches the channel instead of the Editable it receives.
        etRegisterUaername.addTextChangedListener(editText);
        etInterRegisterUsername.addTextChangedListener(editText);
        etRegisterPassword.addTextChangedListener(mEditText);
        etRegisterEnsurePassword.addTextChangedListener(mEditText);
        // The presenter reports back through this activity's RegisterMvpView methods.
        presenter = new RegisterPresenter(this, new RegisterOnRequestListener());
    }

    // 获取保存的区号
    private String getDefaultArea(){
        // Returns "" when no country has been selected yet; initView checks for exactly that.
        return sp.getString("AreaCode", "");
    }
    // 获取保存的国家名称
    private String getDefaultCountryName(){
        // Locale 2 selects the English name saved by saveAreaCode, and any other value selects the
        // Chinese one.
        if(locale == 2){
            return sp.getString("CountryEnName", "");
        }else {
            return sp.getString("CountryName", "");
        }
    }

    /**
     * 保存手机区号
     * @param areaCode
     * @param contryName
     * @param contryEnName
     */
    private void saveAreaCode(String areaCode, String contryName, String contryEnName){

        // All three keys are written together so that code and names stay consistent; apply writes
        // asynchronously.
        editor.putString("AreaCode", areaCode);
        editor.putString("CountryName", contryName);
        editor.putString("CountryEnName", contryEnName);
        editor.apply();
    }

    @Override
    protected void initData() {

        // Only the domestic username (11 characters) and the first password (18 characters) get
        // length caps here; ensureParams checks the 6 to 18 range again after trimming.
        etRegisterUaername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});// 设置账号长度
        etRegisterPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});// 设置密码长度

        ivRegisterBack.setOnClickListener(this);
        etRegisterEnsure.setOnClickListener(this);
        btnGetRegisterNumber.setOnClickListener(this);
        btnEnsureRegister.setOnClickListener(this);
        ivRegisterPasswordEye.setOnClickListener(this);
        ivRegisterEnPasswordEye.setOnClickListener(this);
        llSelectCountry.setOnClickListener(this);

        deviceNoConn.setOnClickListener(this);
        // The launching Intent must carry extras; a type other than "sign" or "forget" leaves the
        // layout's own labels.
        type = getIntent().getExtras().getString("type");
        if ("sign".equals(type)) {
            btnEnsureRegister.setText(getResources().getString(R.string.register));
            tvRegisterText.setText(getResources().getString(R.string.register));
        } else if ("forget".equals(type)) {
            btnEnsureRegister.setText(getResources().getString(R.string.complete));
            tvRegisterText.setText(getResources().getString(R.string.forget_psd));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the clear icons for the username and passwords get this listener
        // only once their fields hold text, in the watchers.
        switch (view.getId()) {
            case R.id.iv_inter_register_username_cancel:// 清空账号
                etInterRegisterUsername.setText("");
                isStart = false;
                setButtonUnclick();
                break;
            case R.id.ll_select_country:// 选择区号
                // The picker's choice returns through onActivityResult, which updates areaCode and
                // saves it.
                SelectPhoneCode.with(this)
                        .setTitle(getResources().getString(R.string.area_code_selection))
                        .setStickHeaderColor("#41B1FD")
                        .setTitleBgColor("#ffffff")
                        .setTitleTextColor("#454545")
                        .setLocal(locale)
                        .select();

                break;
            case R.id.iv_register_en_password_cancel:// 清空第二次输入的密码
                etRegisterEnsurePassword.setText("");
                break;
            case R.id.iv_register_en_password_eye://设置显示隐藏第二次输入框密码
                setEnsurePwdImage();
                break;
            case R.id.iv_register_password_cancel://清空密码
                etRegisterPassword.setText("");
                break;
            case R.id.iv_register_password_eye://设置显示隐藏密码
                setAfterPwdImage();
                break;
            case R.id.device_no_conn:// 打开设置
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.iv_register_username_cancel:// 清空账号
                etRegisterUaername.setText("");
                isStart = false;
                setButtonUnclick();
                break;
            case R.id.ll_register_root:// 隐藏软键盘
                Utils.setOutSide(this, view);
                break;
            case R.id.iv_register_back:// 返回
                finish();
                break;
            // For default_sassin, a registration query is fired first, but the isRegister test
            // below reads whatever answer the presenter has delivered so far. For other channels,
            // ensureUsername refreshes isTel and may show its own toast.
            case R.id.btn_get_register_number: // 获取注册验证码
                if("default_sassin".equals(getChannelName(this))){
                    // Returning here also skips the break, which has the same effect since nothing
                    // follows the switch.
                    if(areaCode.isEmpty() || "".equals(areaCode)){
                        ToastUtils.showToast(this, getResources().getString(R.string.please_select_area_code));
                        return;
                    }
                    presenter.isRegister("" + etInterRegisterUsername.getText());
                }
                if(!"default_sassin".equals(getChannelName(this))){
                    ensureUsername();
                }
                // Order of refusal: already registered, then, for domestic only, an invalid phone,
                // and only then the network check and the channel-specific send.
                if (isRegister) {
                    ToastUtils.showToast(this, getResources().getString(R.string.user_is_register));
                } else if (!"default_sassin".equals(getChannelName(this)) && !isTel) {
                    ToastUtils.showToast(this, getResources().getString(R.string.please_input_correct_phone_number));
                } else {
                    isNetConn = NetStateUtils.getNetState(this);
                    if (isNetConn) {
                        if("default_sassin".equals(getChannelName(this))){
                            sendInternationalMessage();
                        }else {
                            sendBraleVikMessageByAli();
                        }
                    } else {
                        // Without a network the presenter is asked to report the error; no
                        // countdown is started.
                        presenter.netError();
                    }
                }
                break;
            case R.id.btn_ensure_register: // 验证验证码

                // Final button: collects the username, code and both passwords as strings, then
                // runs a nested chain of checks in which each failure shows one toast and stops.
                isNetConn = NetStateUtils.getNetState(this);
                if("default_sassin".equals(getChannelName(this))){
                    username = "" + etInterRegisterUsername.getText();
                }else {
                    username = "" + etRegisterUaername.getText();
                }
            String ensureNumber = "" + etRegisterEnsure.getText();
            pwd = "" + etRegisterPassword.getText();
            String ensurePassword = "" + etRegisterEnsurePassword.getText();
            // The chain requires a non-empty username, not registered, a non-empty code, a
            // non-empty password and confirmation that are equal, and a network, before the code
            // is validated remotely.
            if (!TextUtils.isEmpty(username) && username != null) {
                if (isRegister) {// 已经注册
                    ToastUtils.showToast(this, getResources().getString(R.string.user_is_register));
                } else {

                    if (TextUtils.isEmpty(ensureNumber)) {
                        ToastUtils.showToast(this, getResources().getString(R.string.ensure_number_unable_empty));
                    } else {
                        // 密码
                        if (!TextUtils.isEmpty(pwd) && pwd != null) {
                            if (TextUtils.isEmpty(ensurePassword)) {
                                ToastUtils.showToast(this, getResources().getString(R.string.re_input_pwd_unable_empty));
                            } else {
                                if (pwd.equals(ensurePassword)) {
                                    // 两次密码一致
                                    if (isNetConn) {
                                        // The code check differs per channel; on success both
                                        // paths go through ensureParams.
                                        if("default_sassin".equals(getChannelName(this))){
                                            // 海外注册
                                            if(ensureNumber.isEmpty() || "".equals(ensureNumber)){
                                                ToastUtils.showToast(this,  getResources().getString(R.string.ensure_number_unable_empty));
                                            }
                                            isCodeValid(username, ensureNumber);
                                        }else {
                                            // 国内注册
                                            if(ensureNumber.isEmpty() || "".equals(ensureNumber)){
                                                ToastUtils.showToast(this,  getResources().getString(R.string.ensure_number_unable_empty));
                                            }
                                            isJalaCodeValid(username, ensureNumber);
                                        }
                                    } else {
                                        ToastUtils.showToast(this, getResources().getString(R.string.adddevice_check_net));
                                    }
                                } else {
                                    ToastUtils.showToast(this, getResources().getString(R.string.pwd_is_different));
                                }
                            }
                        } else {
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.password_not_is_empty));
                        }

                    }
                }
            } else {
                ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.phone_number_unable_empty));
            }
            break;
            default:
                break;
        }

    }

    /**
     * 验证国内验证码是否有效
     * @param username
     * @param number
     */
    private void isJalaCodeValid(final String username, final String number) {
        // The request is started from a cached thread pool task; the username and code are
        // inserted into the URL path as typed.
        final Gson gson = new Gson();
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                String codeIsValid = "http://api.vendor.example/api/v2/users/" + username + "/" + number + "/" + "verification";
                OkHttpUtils.get().url(codeIsValid).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissDialog();
                        // The reply parses into CommonDao. Null data counts as invalid, and only
                        // code 1 with data other than "false" is accepted: code 1 with data
                        // "false", or code 0, shows code_is_invalid.
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        if(dao.getData() == null){
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.code_is_invalid));
                            return;
                        }
                        if(dao.getCode() == 1 && !"false".equals(dao.getData())){
                            // 验证码有效
                            ensureParams(RegisterActivity.this, etRegisterPassword, etRegisterEnsurePassword, username, areaCode);
                        }else {
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.code_is_invalid));
                        }
                    }
                });
            }
        });

    }

    /**
     * 发送短信验证国内用户
     */
    private void sendBraleVikMessageByAli() {
        // Refuses to start a countdown without an area code, so a missing code costs no waiting
        // time.
        String acode = areaCode;
        if(acode == null || acode.isEmpty() || acode.equals("")){
            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.please_select_area_code));
            return;
        }
        // Starts a 60000 ms countdown ticking every 1000 ms on the code button, then sets isStart
        // so the username watcher leaves the button alone until the countdown is cancelled.
        if(!"default_sassin".equals(getChannelName(this))){
            btnGetRegisterNumber.setEnabled(true);
            timeCountUtil = new TimeCountUtil(this, 60000, 1000, btnGetRegisterNumber);//参数依次为总时长,和计时的时间间隔
            timeCountUtil.start();
            isStart = true;
            sendMsg = true;
            String phone = etRegisterUaername.getText().toString().trim();
            sendJalaCodeByAli(phone);
        }
    }
    // 发送验证码
    private void sendJalaCodeByAli(final String phone){
        final Gson gson = new Gson();
        // The Authorization header is built on the calling thread from sp before the pool task
        // runs.
        final String mAuthorization = HeaderUtils.getSmsAuthorization(null, sp);

        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // areaCode here is the field, read when the task runs, unlike
                // sendInternationalCode, which receives it as a captured parameter.
                String sendCode = "https://api.vendor.example/api/v3/users/" + phone + "/" + areaCode + "/" + "Code";
                OkHttpUtils.get().url(sendCode).addHeader("Authorization", mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.i("ffffffffffffffff",response);
                        DialogUtil.dismissDialog();
                        // Same acceptance rule as the code check: null data or anything but code 1
                        // with data other than "false" is reported as send_code_failed. The
                        // countdown keeps running either way.
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        if(dao.getData() == null){
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.send_code_failed));
                            return;
                        }
                        if(dao.getCode() == 1 && !"false".equals(dao.getData())){
                            // 发送成功
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.send_code_success));
                        }else {
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.send_code_failed));
                        }
                    }
                });
            }
        });
    }

    /**
     * 验证国外验证码是否正确
     * @param username
     * @param number
     */
    private void isCodeValid(final String username, final String number) {
        final Gson gson = new Gson();
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                String codeIsValid = "http://intl.vendor.example/api/v2/users/" + username + "/" + number + "/" + "verification";
                OkHttpUtils.get().url(codeIsValid).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissDialog();
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        if(dao.getData() == null){
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.code_is_invalid));
                            return;
                        }
                        if(dao.getCode() == 1 && !"false".equals(dao.getData())){
                            // 验证码有效
                            ensureParams(RegisterActivity.this, etRegisterPassword, etRegisterEnsurePassword, username, areaCode);
                        }else {
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.code_is_invalid));
                        }
                    }
                });
            }
        });

    }

    /**
     * 验证密码
     *
     * @param activity
     * @param et_register_after_pwd
     * @param et_register_ensure_pwd
     * @param username
     * @param number
     */
    public void ensureParams(Activity activity, EditText et_register_after_pwd, EditText et_register_ensure_pwd, String username, String number) {

        //获取编辑框中输入的新密码
        String pwd_after = et_register_after_pwd.getText().toString().trim();
        //获取确认编辑框中输入的新密码
        String pwd_ensure = et_register_ensure_pwd.getText().toString().trim();
        //判断密码是否为空
        if (TextUtils.isEmpty(pwd_after)) {
            // An empty password does not return here; it falls into the length check, which
            // rejects it too since 0 < 6.
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.password_not_is_empty));
        }
        //密码位数是否符合要求
        if (pwd_after.length() < 6 || pwd_after.length() > 18) {
            // Limits apply to the trimmed text, 6 to 18 inclusive: "abc12" (5 characters) is
            // rejected, and an 18-character password passes.
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.pwd_length_limit));
            return;
        }
        //两次输入密码是否相同
        if (!pwd_after.equals(pwd_ensure)) {
            // Compared after trimming, so "secret1 " and "secret1" count as equal here.
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.pwd_repate_not_consistant));
            return;
        }
        //密码是否符合规则
        String PWD_STRING = "^[0-9a-zA-Z_]\\w{1,}$";
        Pattern pattern = Pattern.compile(PWD_STRING);
        Matcher matcher = pattern.matcher(pwd_after);
        if (matcher.matches()) {
            // Only a password passing every check reaches the network registration.
            setNetRegister();
        } else {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.pwd_not_rule));
        }
    }

    /**
     * 发送短信验证国外用户的信息
     */
    private void sendInternationalMessage() {
        // Mirrors sendBraleVikMessageByAli for the international field: area code guard first,
        // then the same 60-second countdown and flags.
        String acode = areaCode;
        if(acode == null || acode.isEmpty() || acode.equals("")){
            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.please_select_area_code));
            return;
        }
        if("default_sassin".equals(getChannelName(this))){
            btnGetRegisterNumber.setEnabled(true);
            timeCountUtil = new TimeCountUtil(this, 60000, 1000, btnGetRegisterNumber);//参数依次为总时长,和计时的时间间隔
            timeCountUtil.start();
            isStart = true;
            sendMsg = true;
            String phone = etInterRegisterUsername.getText().toString().trim();
            sendInternationalCode(areaCode, phone);
        }
    }

    /**
     * 发送验证码
     */
    private void sendInternationalCode(final String areaCode, final String phone){
        final Gson gson = new Gson();
        // Computed before the task is queued, as in the domestic sender.
        final String mAuthorization = HeaderUtils.getSmsAuthorization(null, sp);

        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // Same endpoint shape as the domestic send: phone and area code as path segments,
                // answered with a CommonDao.
                String sendCode = "https://api.vendor.example/api/v3/users/" + phone + "/" + areaCode + "/" + "Code";
                OkHttpUtils.get().url(sendCode).addHeader("Authorization", mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissDialog();
                        // null data or anything but code 1 with data other than "false" counts as
                        // a failed send; the running countdown is left untouched.
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        if(dao.getData() == null){
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.send_code_failed));
                            return;
                        }
                        if(dao.getCode() == 1 && !"false".equals(dao.getData())){
                            // 发送成功
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.send_code_success));
                        }else {
                            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.send_code_failed));
                        }
                    }
                });
            }
        });



    }

    /**
     * 显示隐藏密码
     */
    private void setAfterPwdImage() {
        // When the flag is set, the field switches to plain text with the open-eye icon; otherwise
        // it goes back to password masking.
        if (isPwdShow) {
            ivRegisterPasswordEye.setImageResource(R.drawable.iconfont_yanjing_copy);
            isPwdShow = false;
            etRegisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivRegisterPasswordEye.setImageResource(R.drawable.iconfont_yanjing);
            isPwdShow = true;
            etRegisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // The cursor is put back after the last character once the transformation has changed, and
        // only when there is text to select.
        String pwd = "" + etRegisterPassword.getText();
        if (!TextUtils.isEmpty(pwd)) {
            etRegisterPassword.setSelection(pwd.length());
        }

    }

    /**
     * 显示隐藏第二次输入框密码
     */
    private void setEnsurePwdImage() {
        // Same toggle as setAfterPwdImage, driven by its own flag for the confirm field.
        if (isEnsurePwdShow) {
            ivRegisterEnPasswordEye.setImageResource(R.drawable.iconfont_yanjing_copy);
            isEnsurePwdShow = false;
            etRegisterEnsurePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivRegisterEnPasswordEye.setImageResource(R.drawable.iconfont_yanjing);
            isEnsurePwdShow = true;
            etRegisterEnsurePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        String pwd = "" + etRegisterEnsurePassword.getText();
        if (!TextUtils.isEmpty(pwd)) {
            etRegisterEnsurePassword.setSelection(pwd.length());
        }

    }

    /**
     * Starts the same 60 s countdown and flags as the send paths, without making any request.
     */
    private void sendMessage() {
        btnGetRegisterNumber.setEnabled(true);
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, btnGetRegisterNumber);//参数依次为总时长,和计时的时间间隔
        timeCountUtil.start();
        isStart = true;
        sendMsg = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network receiver toggles deviceNoConn and is registered here and unregistered in
        // onPause, so it is active only while the activity is in the foreground.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        InitNetReciver.registerReciver(this, deviceNoConn);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InitNetReciver.unRegister(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 发送注册信息
     */
    private void setNetRegister() {

        // Re-reads the username per channel; the password is taken untrimmed from the field at
        // this moment.
        if("default_sassin".equals(getChannelName(this))){
            username = "" + etInterRegisterUsername.getText();
        }else {
            username = "" + etRegisterUaername.getText();
        }
        pwd = "" + etRegisterPassword.getText();
        // The loading dialog shown here is dismissed directly only on the empty-username path;
        // hideLoading is the view callback that dismisses it.
        DialogUtil.showDialog(this, "");
        if (!TextUtils.isEmpty(username) && username != null) {
            presenter.toRegister(username, pwd);
        } else {
            DialogUtil.dismissDialog();
            ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.phone_number_unable_empty));
        }
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        DialogUtil.showDialog(this, "");
    }

    @Override
    public void hideLoading() {
        // Skips dismissing while the activity is finishing.
        if (!isFinishing()) {
            DialogUtil.dismissDialog();
        }
    }

    @Override
    public void showMessage(int msg) {
        // msg is a string resource id resolved here.
        ToastUtils.showToast(RegisterActivity.this, getResources().getString(msg));
    }

    @Override
    public void finishAct() {
        finish();
    }

    @Override
    public void isRegistered() {
        LogUtils.i("注册");
        // Called by the presenter; the code and register buttons read this flag on their next
        // press.
        isRegister = true;
    }

    @Override
    public void noRegistered() {
        LogUtils.i("未注册");
        isRegister = false;
    }

    private void setButtonClick() {
        btnGetRegisterNumber.setEnabled(true);
        // Enabled look: get_number_ok background and colorbackground text; setButtonUnclick
        // restores the disabled look.
        btnGetRegisterNumber.setBackground(getResources().getDrawable(R.drawable.get_number_ok));
        btnGetRegisterNumber.setTextColor(getResources().getColor(R.color.colorbackground));
    }

    private void setButtonUnclick() {
        btnGetRegisterNumber.setEnabled(false);
        btnGetRegisterNumber.setBackground(getResources().getDrawable(R.drawable.get_number_un));
        btnGetRegisterNumber.setTextColor(getResources().getColor(R.color.colorHint));
    }

    private void ensureUsername() {
        // Fills isTel. Empty input only shows a toast and leaves isTel as it was; 11 characters
        // matching Utils.forMatPhoneNumber set it true; anything else, such as 10 digits, sets it
        // false and shows a toast.
        String username;
        if("default_sassin".equals(getChannelName(this))){
            username = "" + etInterRegisterUsername.getText();
        }else {
            username = "" + etRegisterUaername.getText();
        }
        if (!TextUtils.isEmpty(username)) {
            if (username.length() == 11) {
                Pattern p = Utils.forMatPhoneNumber();
                Matcher m = p.matcher(username);
                if (!m.matches()) {
                    isTel = false;
                    ToastUtils.showToast(this, getResources().getString(R.string.please_input_correct_phone_number));
                } else {
                    isTel = true;
                }
            } else {
                isTel = false;
                ToastUtils.showToast(this, getResources().getString(R.string.please_input_correct_phone_number));
            }
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.phone_number_unable_empty));
        }
    }

    /**
     * Both beforeTextChanged and onTextChanged disable the code button on every edit, so only
     * afterTextChanged can enable it again.
     */
    class MyPhoneEditText implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            setButtonUnclick();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
            setButtonUnclick();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The Editable argument is not used; the text comes from the field matching the
            // channel.
            String   username = "";
            if("default_sassin".equals(getChannelName(RegisterActivity.this))){
                username = "" + etInterRegisterUsername.getText();
                if(username.isEmpty() || "".equals(username)){
                    setButtonUnclick();
                }
            }else {
                username = "" + etRegisterUaername.getText();
            }
            // Clearing the number hides the clear icon and cancels any countdown, then calls
            // onFinish directly so its handling of the button runs at once, and resets isStart.
            if (TextUtils.isEmpty(username)) {
                setButtonUnclick();
                if("default_sassin".equals(getChannelName(RegisterActivity.this))){
                    interCancel.setVisibility(View.GONE);
                }else {
                    ivRegisterUsernameCancel.setVisibility(View.GONE);
                }


                if (timeCountUtil != null) {
                    timeCountUtil.cancel();
                    timeCountUtil.onFinish();
                    isStart = false;
                }
            } else {
                // International input enables the button for any non-empty text unless a countdown
                // runs, and sends a registration query on every change.
                if("default_sassin".equals(getChannelName(RegisterActivity.this))){
                    // 海外用户
                    interCancel.setVisibility(View.VISIBLE);
                    // The clear icon's click listener is attached here, the first time text
                    // appears.
                    interCancel.setOnClickListener(RegisterActivity.this);
                    if (!isStart) {
                        setButtonClick();
                    }
                    presenter.isRegister(username);
                }else {
                    // 国内用户
                    ivRegisterUsernameCancel.setVisibility(View.VISIBLE);
                    ivRegisterUsernameCancel.setOnClickListener(RegisterActivity.this);
                    // Domestic input enables the button and queries registration only at exactly
                    // 11 characters, and only if ensureUsername accepts the pattern; shorter text
                    // keeps the button disabled.
                    if (username.length() == 11) {
                        if (!isStart) {
                            setButtonClick();
                        }
                        ensureUsername();
                        if (!isTel) {
                            // ensureUsername has already shown its own toast in this case, so a
                            // second message follows it.
                            ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.phone_number_unable));
                        }else {
                            presenter.isRegister(username);
                        }
                    }else {
                        setButtonUnclick();
                    }
                }

            }
        }
    }

    private void initImage() {
        // Whitespace-only text counts as empty after the trim, so the clear icons stay hidden for
        // it.
        String afterPwd = "" + etRegisterPassword.getText();
        afterPwd = afterPwd.trim();
        String ensurePwd = "" + etRegisterEnsurePassword.getText();
        ensurePwd = ensurePwd.trim();
        if (!TextUtils.isEmpty(afterPwd)) {
            ivRegisterPasswordCancel.setVisibility(View.VISIBLE);
            // The click listener is attached only when the icon becomes visible, routing taps to
            // onClick's clear cases.
            ivRegisterPasswordCancel.setOnClickListener(this);
        } else {
            ivRegisterPasswordCancel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ensurePwd)) {
            ivRegisterEnPasswordCancel.setVisibility(View.VISIBLE);
            ivRegisterEnPasswordCancel.setOnClickListener(this);
        } else {
            ivRegisterEnPasswordCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public String getChannelName(Context ctx) {
        // The Umeng channel value decides every domestic versus international branch in this
        // activity.
        String channelName = AnalyticsConfig.getChannel(ctx);
        return channelName;
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Ids returned to BaseActivity for keyboard hiding; the international username field is
        // not in the list.
        int[] ids = new int[]{R.id.et_register_uaername, R.id.et_register_ensure, R.id.et_register_password, R.id.et_register_ensure_password};
        return ids;
    }

    // 密码
    class MyEditText implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Only records the text; the visible effect happens in afterTextChanged.
            temp = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after each change to either password field, so both clear icons are refreshed
            // together.
            initImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code 0x1110 with a non-null Intent is handled; the request code is not
        // checked.
        if (resultCode == 0x1110) {
            if (data != null) {
                AreaCodeModel areaCodeModel = (AreaCodeModel) data.getSerializableExtra("AreaCodeModel");
                tvCountryCode.setText("+"+areaCodeModel.getTel());

                // The ISENGLISH extra picks which name is shown now, while both names are saved so
                // getDefaultCountryName can choose by locale on later launches.
                if(data.getBooleanExtra("ISENGLISH", false)){
                    tvCountryName.setText(areaCodeModel.getEn());
                }else {
                    tvCountryName.setText(areaCodeModel.getName());
                }
                // Updating areaCode before saving means the next send-code request uses the new
                // code straight away.
                areaCode = areaCodeModel.getTel();


                saveAreaCode(areaCode, areaCodeModel.getName(), areaCodeModel.getEn());
            }
        }

    }
}
