/*
 * Login screen that collects a username, a password and, when the server asks for it, a captcha,
 * and hands them to LoginPresenter. The presenter calls back here to show loading, messages, a
 * captcha image or the next screen. Many layout and flow choices depend on the distribution
 * channel string from getChannelName: the username length limit, which sign-up entry shows,
 * whether the bottom area is visible and which main screen opens. A TextWatcher keeps the clear
 * icons in step with the two fields. A SharedPreferences editor created in initView is shared by
 * the success and failure callbacks.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.ActivityCollector;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.flat.FlatMainActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdatePwdActivity;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.LoginOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.LoginPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.LoginMvpView;

import com.umeng.analytics.AnalyticsConfig;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class LoginActivity extends BaseActivity implements LoginMvpView,View.OnClickListener {
    /**
     * Created at the end of onCreate, after initView and initData, so only the listeners reach it,
     * once the screen is up.
     */
    LoginPresenter loginPresenter;
    private Button btnLogin;
    private EditText etLoginUsername;
    private EditText etLoginPassword;
    private TextView tvLoginVisitor;
    private TextView tvLoginSign;
    private TextView tvLoginForgetPwd;
    private ImageView ivLoginUsernameCancel;
    private ImageView ivLoginPasswordCancel;
    private ImageView ivLoginPasswordEye;
    private TextView tvCommissionLoginSign;
    /**
     * True while the password is masked; the eye icon flips it.
     */
    private boolean isPassword;
    private MyEditText mEditText;
    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always prompts.
     */
    private long exitTime=0;
    private RelativeLayout reBottom;
    private LinearLayout llCaptcha;
    private ImageView ivCaptcha;
    private EditText etLoginCaptcha;
    private TextView tvCaptchaRefresh;

    /**
     * Key that came with the last captcha image and is sent back with the typed captcha. It stays
     * empty until showCaptchaDialog runs.
     */
    private String captchaKey = "";

    /**
     * Preference store from Utils.getSp2, with one editor written by toMainActivity and
     * getStatusSettingFailed.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatus(this, 0);
        setContentView(R.layout.activity_login);

        initView();
        initData();
        loginPresenter = new LoginPresenter(this,new LoginOnRequestListener());
    }

    @Override
    protected void initView() {
        sp = Utils.getSp2();
        editor = sp.edit();
        // The saved login type decides the username prefill. 502 is the type the visitor button
        // sends, so after a visitor session the field starts empty. Otherwise the stored
        // "UserName" is restored and the cursor is placed at its end.
        int logoutType = Utils.getLoginType(sp);
        etLoginUsername = (EditText) findViewById(R.id.et_login_username);
        etLoginPassword = (EditText) findViewById(R.id.et_login_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvLoginVisitor = (TextView) findViewById(R.id.tv_login_visitor);
        tvLoginSign = (TextView) findViewById(R.id.tv_login_sign);
        tvLoginForgetPwd = (TextView) findViewById(R.id.tv_login_forget_pwd);
        ivLoginUsernameCancel = (ImageView) findViewById(R.id.iv_login_username_cancel);
        ivLoginPasswordEye = (ImageView) findViewById(R.id.iv_login_password_eye);
        ivLoginPasswordCancel = (ImageView) findViewById(R.id.iv_login_password_cancel);
        tvCommissionLoginSign = (TextView) findViewById(R.id.tv_commission_login_sign);
        reBottom = (RelativeLayout) findViewById(R.id.re_bottom);
        llCaptcha = (LinearLayout) findViewById(R.id.ll_captcha);
        ivCaptcha = (ImageView) findViewById(R.id.iv_captcha);
        etLoginCaptcha = (EditText) findViewById(R.id.et_login_captcha);
        tvCaptchaRefresh = (TextView) findViewById(R.id.tv_captcha_refresh);

       if (logoutType == 502){
           etLoginUsername.setText("");
       }else {
           etLoginUsername.setText(sp.getString("UserName", ""));
           etLoginUsername.setSelection(etLoginUsername.getText().length());

       }
        isPassword = true;
        // One watcher serves both fields, because any change only needs both clear icons
        // refreshed.
        if (mEditText == null) {
            mEditText = new MyEditText();
        }
        etLoginUsername.addTextChangedListener(mEditText);
        etLoginPassword.addTextChangedListener(mEditText);

        // Runs once so the clear icons already match a prefilled username before any typing.
        checkIsEmpty();

        // For this channel the bottom area is hidden with INVISIBLE, so it keeps its space in the
        // layout.
        if ("local_area_network".equals(getChannelName(this))){
            reBottom.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                String userName = etLoginUsername.getText() + "";
                String passWord = etLoginPassword.getText() + "";
                // A visible captcha row means a captcha was requested, so login goes through
                // loginWithCaptcha with the stored key. Otherwise checkIsRegister gets the
                // brand-based tag and type 501.
                if (llCaptcha.getVisibility() == View.VISIBLE) {
                    loginPresenter.loginWithCaptcha(userName, passWord, etLoginCaptcha.getText() + "", captchaKey);
                } else if ("street_lights".equals(getChannelName(this))){
                    loginPresenter.checkIsRegister(userName, passWord, getUnicodeTag(Build.BRAND), 501);
                }else {
                    loginPresenter.checkIsRegister(userName, passWord, getUnicodeTag(Build.BRAND), 501);
                }
                break;
            case R.id.tv_login_visitor:
                // Visitor login uses a fixed account pair chosen by channel and sends type 502,
                // the type initView checks to skip the username prefill.
                if ("commission_easy_electric".equals(getChannelName(this))){
                    loginPresenter.checkIsRegister("13800000001","13800000001",502);
                }else {
                    loginPresenter.checkIsRegister("13800000002","123456",502);
                }
                break;
            case R.id.tv_login_sign:
                navigeToRegister();
                break;
            case R.id.tv_commission_login_sign:
                navigeToRegister();
                break;
            case R.id.tv_login_forget_pwd:
                navigeToSetPwd();
                break;
            case R.id.iv_login_password_cancel:
                etLoginPassword.setText("");
                break;
            case R.id.iv_login_username_cancel:
                etLoginUsername.setText("");
                etLoginPassword.setText("");
                break;
            case R.id.iv_login_password_eye:
                // Switches between masked and plain text, swaps the eye icon and then moves the
                // cursor back to the end of the password.
                if (isPassword == true){
                    ivLoginPasswordEye.setImageResource(R.drawable.iconfont_yanjing_copy);
                    isPassword = false;
                    etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etLoginPassword.setSelection((etLoginPassword.getText() + "").length());
                }else {
                    ivLoginPasswordEye.setImageResource(R.drawable.iconfont_yanjing);
                    isPassword = true;
                    etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etLoginPassword.setSelection((etLoginPassword.getText() + "").length());
                }
                break;
            case R.id.tv_captcha_refresh:
                // Requests a new captcha with empty arguments; the image arrives through
                // showCaptchaDialog.
                loginPresenter.fetchCaptchaForLogin("", "");
                break;
            default:
                break;
        }
    }

    /**
     * Picks the push identifier sent at login from the device brand, ignoring case. Three brand
     * names return the stored push token, or an empty string if none is saved. A fourth brand
     * returns the typed username. Any other brand gets an empty string.
     */
    private String getUnicodeTag(String deviceBrand){
        if ("Huawei".equalsIgnoreCase(deviceBrand) || "HONOR".equalsIgnoreCase(deviceBrand) ||
                "nova".equalsIgnoreCase(deviceBrand)) {
            SharedPreferences sp = Utils.getSp2();
            return sp.getString("huawei_push_token","");
        } else if ("xiaomi".equalsIgnoreCase(deviceBrand)) {
            return etLoginUsername.getText() + "";
        } else {
            return "";
        }
    }

    /**
     * 判断当前的EditText是否为空
     */
    private void checkIsEmpty() {
        // A field with text shows its clear icon. An empty field hides it with GONE so it takes no
        // space.
        String userNameStr = etLoginUsername.getText()+"";
        String passwordStr = etLoginPassword.getText()+"";
        if (userNameStr.length() > 0){
            ivLoginUsernameCancel.setVisibility(View.VISIBLE);
        }else{
            ivLoginUsernameCancel.setVisibility(View.GONE);
        }
        if (passwordStr.length() > 0) {
            ivLoginPasswordCancel.setVisibility(View.VISIBLE);
        }else{
            ivLoginPasswordCancel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        btnLogin.setOnClickListener(this);
        tvLoginVisitor.setOnClickListener(this);
        tvLoginSign.setOnClickListener(this);
        tvCommissionLoginSign.setOnClickListener(this);
        tvLoginForgetPwd.setOnClickListener(this);
        ivLoginUsernameCancel.setOnClickListener(this);
        ivLoginPasswordEye.setOnClickListener(this);
        ivLoginPasswordCancel.setOnClickListener(this);
        tvCaptchaRefresh.setOnClickListener(this);

        // The username is capped at 11 characters for every channel except this one, and the
        // password is always capped at 18.
        if (!"default_sassin".equals(getChannelName(this))) {
            etLoginUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        etLoginPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        // For any channel outside these eleven, the visitor and sign-up texts are removed and the
        // alternative sign-up text is shown. Both sign-up texts lead to navigeToRegister.
        if (!"default_channel".equals(getChannelName(this)) && !"vivo".equals(getChannelName(this)) && !"oppo".equals(getChannelName(this)) &&
                !"wandoujia".equals(getChannelName(this)) && !"baidu".equals(getChannelName(this)) && !"c360".equals(getChannelName(this)) &&
                !"yingyongbao".equals(getChannelName(this)) && !"anzhi".equals(getChannelName(this)) && !"huawei".equals(getChannelName(this)) &&
                !"xiaomi".equals(getChannelName(this)) && !"meizu".equals(getChannelName(this))){
            tvLoginVisitor.setVisibility(View.GONE);
            tvLoginSign.setVisibility(View.GONE);
            tvCommissionLoginSign.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        DialogUtil.showDialog(this,"");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int stringId) {
        // Turns the resource id into text and shows it as a toast; both field-error methods below
        // go through here.
        ToastUtils.showToast(this,getResources().getString(stringId));
    }

    @Override
    public void setUsernameError() {
        showMessage(R.string.username_not_is_empty);
    }

    @Override
    public void setPasswordError() {
        showMessage(R.string.password_not_is_empty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the screen goes away.
        loginPresenter.onDestory();
    }

    @Override
    public void navigateToHome(String userID) {
        // Does not open a screen itself; it asks the presenter for the user's status settings.
        loginPresenter.getStatusSetting(userID);
    }

    @Override
    public void navigeToRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // The "type" extra tells RegisterActivity this is a sign-up.
        intent.putExtra("type","sign");
        startActivity(intent);
    }

    @Override
    public void navigeToSetPwd() {
        Intent intent = new Intent(this,UpdatePwdActivity.class);
        // Empty user ID and name open the password screen without a signed-in user.
        intent.putExtra("userID", "");
        intent.putExtra("UserName", "");
        startActivity(intent);
    }

    @Override
    public void toMainActivity(String userID) {
        Intent intent;
        // The two box channels open FlatMainActivity and all others open MainActivity; either one
        // receives the user ID.
        if ("default_channel_box".equals(getChannelName(this))||"zjnx_box".equals(getChannelName(this))) {
            intent = new Intent(this,FlatMainActivity.class);
        }else {
            intent = new Intent(this, MainActivity.class);
        }

        intent.putExtra("UserID",userID);
        startActivity(intent);
        showMessage(R.string.login_success);

        String userName = etLoginUsername.getText().toString().trim();
        editor.putString("userName",userName);
        finish();
    }

    @Override
    public void getStatusSettingFailed() {
       // Clears the stored password, token and user ID, then applies them, so a failed settings
       // fetch leaves no saved session.
       editor.putString("Password","");
       editor.putString("Token","");
       editor.putString("userID","");
       editor.apply();
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Ids of the three input fields this screen reports for soft keyboard handling.
        return new int[]{R.id.et_login_username,R.id.et_login_password,R.id.et_login_captcha};
    }

    @Override
    public void onBackPressed() {
        // Exit takes two presses. A press more than 2000 ms after the last prompt shows the prompt
        // again and restarts the window, and a press within 2000 ms calls AppExit. For example,
        // with a prompt at t=10000, a press at 11500 exits, while a press at 12500 prompts again.
        if (System.currentTimeMillis()-exitTime>2000){
            ToastUtils.showToast(this,getResources().getString(R.string.press_exit_app));
            exitTime=System.currentTimeMillis();
        }else {
            ActivityCollector.AppExit();
        }
    }

    @Override
    public void showCaptchaDialog(final String base64Image, final String captchaKey, final String username, final String password) {
        // Kept so the next login tap sends it with the typed captcha.
        this.captchaKey = captchaKey;

        // The payload decodes to text, not image bytes, so the text is drawn into a bitmap below.
        // It uses 80 px bold black type on white with a red 5 px line.
        String data = new String(Base64.decode(base64Image, Base64.DEFAULT));
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(80);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5);

        // Each size adds 40 for a 20 px margin on both sides. For example, text measuring 200 px
        // gives a bitmap 240 px wide.
        int width =(int) textPaint.measureText(data) + 40;
        int height =(int) (textPaint.descent() - textPaint.ascent()) + 40;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The baseline is 20 minus the negative ascent, so the top of the glyphs sits at the 20 px
        // margin.
        canvas.drawText(data, 20, 20 - textPaint.ascent(), textPaint);

        float endX = width;
        // The line runs the full width at half the height, across the text.
        float centerY = height / 2f;
        canvas.drawLine(0, centerY, endX, centerY, linePaint);

        ivCaptcha.setImageBitmap(bitmap);
        // Showing the row also switches the login button to the captcha path.
        llCaptcha.setVisibility(View.VISIBLE);
    }

    /**
     * Text watcher whose only effect is refreshing both clear icons after every edit.
     */
    class MyEditText implements TextWatcher{
        private CharSequence temp;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkIsEmpty();
        }
    }

    @Override
    public String getChannelName(Context ctx) {
        // Channel string read through the analytics library's config. Every channel check in this
        // screen calls it again.
        return AnalyticsConfig.getChannel(ctx);
    }
}
