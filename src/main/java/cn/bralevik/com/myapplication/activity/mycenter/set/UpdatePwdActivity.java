/*
 * Lets a user set a new password in one of two modes, chosen by whether the starting Intent
 * carries a userID. initView picks the mode, hides the fields that mode does not use and fills the
 * area code and country name from shared preferences; initData wires the four click targets to
 * onClick. In forgotten-password mode, commit validates the new password, verifies the SMS code
 * with one GET and only then calls putPassword with the phone number. In signed-in mode, commit
 * compares the old password with the stored one and calls putPassword with the stored UserName.
 * putPassword sends the hashed password by PUT; on success it either finishes or clears the stored
 * login and restarts at the login screen.
 */
package cn.bralevik.com.myapplication.activity.mycenter.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.ActivityCollector;
import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.LoginActivity;
import cn.bralevik.com.myapplication.custome.otheruse.TimeCountUtil;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.object.UpdatePwdRequestDao;
import cn.bralevik.com.myapplication.phoneareacode.AreaCodeModel;
import cn.bralevik.com.myapplication.phoneareacode.SelectPhoneCode;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;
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
 * 修改密码。userID 为空时是“忘记密码”：手机号 + 短信验证码后设新密码，完成后回到登录页；
 * 否则是已登录修改：核对原密码后设新密码，清除登录信息并重新登录。
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linearTrunkBar;
    private ImageView ivBack;
    private TextView tvCountryName;
    private TextView tvCountryCode;
    private EditText etPhone;
    private EditText etCode;
    private Button btnCode;
    private EditText etOld;
    private EditText etNew;
    private EditText etEnsure;
    private Button btnCommit;
    /**
     * True when the Intent has no userID. It decides the title, which fields are visible, which
     * checks commit runs and how putPassword ends.
     */
    private boolean isForget;
    /**
     * Dialling code without the plus sign. It comes from preferences or falls back to 86, is
     * replaced by the picker result in onActivityResult, and is placed in the SMS code URL.
     */
    private String areaCode;
    /**
     * Either 0 or 2, as initView sets it. It is passed to the area-code picker and chooses which
     * stored country name is shown.
     */
    private int locale;
    /**
     * Countdown on the code button. A new one is created on each sendCode call, and onDestroy
     * cancels the latest.
     */
    private TimeCountUtil timeCountUtil;
    /**
     * Preferences from Utils.getSp2. They supply locale, area code, stored credentials and auth
     * headers, and are cleared after a signed-in change.
     */
    private SharedPreferences sp;
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        ivBack = findViewById(R.id.iv_update_pwd_back);
        tvCountryName = findViewById(R.id.tv_country_name);
        tvCountryCode = findViewById(R.id.tv_country_code);
        etPhone = findViewById(R.id.et_update_pwd_phone);
        etCode = findViewById(R.id.et_update_pwd_code);
        btnCode = findViewById(R.id.btn_update_pwd_code);
        etOld = findViewById(R.id.et_update_pwd_old);
        etNew = findViewById(R.id.et_update_pwd_new);
        etEnsure = findViewById(R.id.et_update_pwd_ensure);
        btnCommit = findViewById(R.id.btn_update_pwd_commit);
        TextView tvTitle = findViewById(R.id.tv_update_pwd_title);

        sp = Utils.getSp2();
        // Null and empty userID both mean forgotten-password mode, because TextUtils.isEmpty
        // returns true for either.
        isForget = TextUtils.isEmpty(getIntent().getStringExtra("userID"));
        if (isForget) {
            tvTitle.setText(R.string.forget_psd);
            etOld.setVisibility(View.GONE);
            etPhone.setText(getIntent().getStringExtra("UserName"));
        } else {
            tvTitle.setText(R.string.update_pwd);
            findViewById(R.id.ll_update_pwd_forget).setVisibility(View.GONE);
        }
        // 语言和区号同注册页：0 为中文，2 为英文
        locale = sp.getInt("locale", 0);
        // A stored 0 on a device whose language is not Chinese becomes English. For example,
        // stored 0 with system language "en" gives 2, while a stored 2 stays 2 whatever the system
        // language.
        if (locale == 0 && !"zh".equals(Locale.getDefault().getLanguage())) {
            locale = 2;
        }
        areaCode = sp.getString("AreaCode", "");
        // With no stored area code the screen shows +86 and the default country label. Otherwise
        // it shows the stored country name in the language picked just above.
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = "86";
            tvCountryName.setText(R.string.default_country);
        } else {
            tvCountryName.setText(sp.getString(locale == 2 ? "CountryEnName" : "CountryName", ""));
        }
        tvCountryCode.setText("+" + areaCode);
    }

    @Override
    protected void initData() {
        ivBack.setOnClickListener(this);
        findViewById(R.id.ll_select_country).setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCountUtil is null when no code was ever requested, hence the check.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_update_pwd_back:
                finish();
                break;
            case R.id.ll_select_country:// 选择区号
                // The chosen code comes back through onActivityResult, which only acts on result
                // code 0x1110.
                SelectPhoneCode.with(this)
                        .setTitle(getResources().getString(R.string.area_code_selection))
                        .setStickHeaderColor("#41B1FD")
                        .setTitleBgColor("#ffffff")
                        .setTitleTextColor("#454545")
                        .setLocal(locale)
                        .select();
                break;
            case R.id.btn_update_pwd_code:
                sendCode();
                break;
            case R.id.btn_update_pwd_commit:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendCode() {
        // The phone number is trimmed, so input made only of spaces counts as empty.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage(R.string.phone_number_unable_empty);
            return;
        }
        if (!NetStateUtils.getNetState(this)) {
            showMessage(R.string.adddevice_check_net);
            return;
        }
        // The 60000 ms countdown with 1000 ms ticks starts before the request is made, and neither
        // callback stops it.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, btnCode);
        timeCountUtil.start();
        // The path carries phone, then area code. For example, phone 13800000000 with area 86
        // gives .../users/13800000000/86/Code.
        OkHttpUtils.get()
                .url("https://api.vendor.example/api/v3/users/" + phone + "/" + areaCode + "/Code")
                .addHeader("Authorization", HeaderUtils.getSmsAuthorization(null, sp))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        // Success needs code 1 and a Data value whose string form is not "false".
                        // A null Data or a Data of "false" both show the failure toast.
                        boolean sent = dao.getCode() == 1 && dao.getData() != null && !"false".equals(dao.getData().toString());
                        showMessage(sent ? R.string.send_code_success : R.string.send_code_failed);
                    }
                });
    }

    private void commit() {
        // The new and confirm fields are trimmed before checkPwd. The old password below is
        // compared untrimmed.
        final String pwd = etNew.getText().toString().trim();
        if (!checkPwd(pwd, etEnsure.getText().toString().trim())) {
            return;
        }
        if (!isForget) {
            // Signed-in mode checks the old password only against the Password preference, with no
            // server call. A mismatch ends commit here.
            if (!etOld.getText().toString().equals(sp.getString("Password", ""))) {
                showMessage(R.string.pwd_error);
                return;
            }
            // In this mode the account name comes from the UserName preference, not from any field
            // on the screen.
            putPassword(sp.getString("UserName", ""), pwd);
            return;
        }
        // Forgotten mode needs a non-empty phone and code after trimming before any request is
        // sent.
        final String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage(R.string.phone_number_unable_empty);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showMessage(R.string.ensure_number_unable_empty);
            return;
        }
        // The progress dialog spans both requests. Each failure path here dismisses it, and on
        // success putPassword shows it again and its own callback dismisses it.
        DialogUtil.showDialog(this, "");
        // 先验证短信验证码，有效再设新密码
        OkHttpUtils.get()
                .url("http://api.vendor.example/api/v2/users/" + phone + "/" + code + "/verification")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        // Same success rule as sendCode: code 1 and a Data that is present and not
                        // "false".
                        if (dao.getCode() == 1 && dao.getData() != null && !"false".equals(dao.getData().toString())) {
                            // The verified phone number becomes the account name whose password is
                            // replaced.
                            putPassword(phone, pwd);
                        } else {
                            DialogUtil.dismissDialog();
                            showMessage(R.string.code_is_invalid);
                        }
                    }
                });
    }

    /**
     * 新密码的规则同注册页：6 到 18 位字母、数字或下划线，两次一致
     */
    private boolean checkPwd(String pwd, String ensure) {
        // 0 means no failing rule. The first rule that fails, in this order, picks the message;
        // for example, "abc" fails on length before the two entries are compared.
        int msg = 0;
        if (TextUtils.isEmpty(pwd)) {
            msg = R.string.password_not_is_empty;
        } else if (pwd.length() < 6 || pwd.length() > 18) {
            msg = R.string.pwd_length_limit;
        } else if (!pwd.equals(ensure)) {
            msg = R.string.pwd_repate_not_consistant;
        } else if (!Pattern.matches("^[0-9a-zA-Z_]\\w{1,}$", pwd)) {
            msg = R.string.pwd_not_rule;
        }
        if (msg != 0) {
            showMessage(msg);
        }
        return msg == 0;
    }

    private void putPassword(String userName, String pwd) {
        UpdatePwdRequestDao dao = new UpdatePwdRequestDao();
        dao.setUserName(userName);
        // Only the MD5 hash of the new password goes into the request body, next to the account
        // name.
        dao.setPassword(Md5Utils.md5Encode(pwd));
        DialogUtil.showDialog(this, "");
        OkHttpUtils.put()
                .url("https://api.vendor.example/api/v2/users/password")
                .addHeader("Authorization", HeaderUtils.getAuthorization(sp))
                .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(dao)))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed first, so every response path ends with the dialog closed.
                        DialogUtil.dismissDialog();
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        // Any code other than 1 shows the server's message, and the screen stays
                        // open for another try.
                        if (commonDao.getCode() != 1) {
                            showPromptDialog(commonDao.getMessage());
                            return;
                        }
                        showMessage(R.string.edit_success);
                        if (isForget) {
                            // Forgotten mode only finishes, returning to whichever screen started
                            // this one.
                            finish();
                            return;
                        }
                        // 已登录修改：清除登录信息，重新登录
                        sp.edit().putString("Password", "").putString("Token", "").putString("userID", "").apply();
                        // The login screen is started before ActivityCollector.removeAll runs.
                        startActivity(new Intent(UpdatePwdActivity.this, LoginActivity.class));
                        ActivityCollector.removeAll();
                    }
                });
    }

    private void showMessage(int stringId) {
        // Resolves the string resource and shows it as a toast. Every validation and result
        // message on this screen goes through here.
        ToastUtils.showToast(this, getResources().getString(stringId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked model's tel becomes the new area code, and the ISENGLISH extra decides
        // between the English and the local country name.
        if (resultCode == 0x1110 && data != null) {
            AreaCodeModel model = (AreaCodeModel) data.getSerializableExtra("AreaCodeModel");
            areaCode = model.getTel();
            tvCountryCode.setText("+" + areaCode);
            tvCountryName.setText(data.getBooleanExtra("ISENGLISH", false) ? model.getEn() : model.getName());
        }
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // IDs of every edit field on the screen, handed to BaseActivity's soft-keyboard handling.
        return new int[]{R.id.et_update_pwd_phone, R.id.et_update_pwd_code, R.id.et_update_pwd_old,
                R.id.et_update_pwd_new, R.id.et_update_pwd_ensure};
    }
}
