/*
 * Collects a target account and an optional control password, then shares one device ("key" other
 * than 1) or several ("key" 1) with that account. The OK button validates the input locally, then
 * calls presenter.signRegister; the presenter answers through onRegister, which starts the single
 * or batch share. The outcome goes back to the caller as result code 10 (single), RESULT_OK
 * (batch) or 11 (cancel or failure). The contacts icon asks for READ_CONTACTS if needed, then
 * opens the system contact picker, and the picked number fills the username field.
 */
package cn.bralevik.com.myapplication.activity.share;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sharenet.ShareUsernameOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.sharep.ShareUsernamePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.sharev.ShareUsernameMvpview;

import com.umeng.analytics.AnalyticsConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.PermissUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class ShareUsernameActivity extends BaseActivity implements View.OnClickListener, ShareUsernameMvpview {
    private ImageView ivShareUsernameBack;//返回键
    private EditText etShareUsername;//用户名
    private EditText etControlPassword;//控制密码
    private Button btnShareUsernameOk;//分享
    private ImageView ivShareContacts;//联系人
    private ShareUsernamePresenter presenter;
    /**
     * Holds the last phone number read from a picked contact.
     */
    private String usernumber;
    private String username;//输入的用户名
    private String deviceID;//设备id
    private String deviceIDs;//设备的deviceIDs；
    /**
     * Read from the "key" extra with a default of -1, so only 1 selects the batch path.
     */
    private int key;//判断是否是单个分享还是批量分享
    private LinearLayout linearTrunkBar;//状态栏
    private String controlPassword;//控制密码
    /**
     * The logged-in user's "UserName" from preferences, compared with the input to block sharing
     * with oneself.
     */
    private String username1;
    private SharedPreferences sp;
    private static final int READ_CONTACTS_CODE = 100;//获取权限
    private ImageView ivControlPwdPasswordCancel;//清除密码图标
    /**
     * Records only the latest password text in its temp field; afterTextChanged does nothing.
     */
    private MyEditText myEditText;//输入的文字改变监听


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_username);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        controlPassword = "";
        Intent intent = getIntent();
        ivShareUsernameBack = (ImageView) findViewById(R.id.iv_share_username_back);
        etShareUsername = (EditText) findViewById(R.id.et_share_username);
        etControlPassword = (EditText) findViewById(R.id.et_control_password);
        btnShareUsernameOk = (Button) findViewById(R.id.btn_share_username_ok);
        ivShareContacts = (ImageView) findViewById(R.id.iv_share_contacts);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivControlPwdPasswordCancel = (ImageView) findViewById(R.id.iv_control_pwd_password_cancel);
        key = intent.getIntExtra("key", -1);
        if (key == 1) {
            Bundle extras = intent.getExtras();
            // Batch mode reads "DeviceIDs"; every other key value reads "deviceID", so the extras
            // must match the mode.
            deviceIDs = extras.getString("DeviceIDs");
        } else {
            Bundle extras = intent.getExtras();
            deviceID = extras.getString("deviceID");
        }
        sp = Utils.getSp(ShareUsernameActivity.this);
        username1 = sp.getString("UserName", "");
        presenter = new ShareUsernamePresenter(this, new ShareUsernameOnRequestListener());
        if (myEditText == null) {
            myEditText = new MyEditText();
        }
        etControlPassword.addTextChangedListener(myEditText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        ivShareUsernameBack.setOnClickListener(this);
        btnShareUsernameOk.setOnClickListener(this);
        ivShareContacts.setOnClickListener(this);
        ivControlPwdPasswordCancel.setOnClickListener(this);
        // The "default_sassin" channel accepts free-form usernames; any other channel caps input
        // at 11 characters because the value is later checked as a phone number.
        if (!"default_sassin".equals(getChannelName(ShareUsernameActivity.this))) {
            etShareUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        // The control password is limited to 18 characters on all channels.
        etControlPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_control_pwd_password_cancel:
                etControlPassword.setText("");
                break;
            case R.id.iv_share_username_back:
                // 11 is the code this screen returns for back, failure and the self-share case.
                setResult(11);
                finish();
                break;
            case R.id.btn_share_username_ok:
                // Appending "" turns the text into a String without trimming, so leading or
                // trailing spaces stay and can fail the phone pattern.
                username = etShareUsername.getText() + "";
                // Checks run in order: empty, then channel, then phone pattern (other channels
                // only), then self-share. On a phone channel, your own number passes the pattern
                // and is then rejected at the self-share check.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showToast(ShareUsernameActivity.this, getResources().getString(R.string.share_user_not_empty));
                } else if ("default_sassin".equals(getChannelName(ShareUsernameActivity.this))) {
                    if(username.equals(username1)){
                        // The result is set but the screen stays open, so the user can type
                        // another account.
                        setResult(11);
                        ToastUtils.showToast(ShareUsernameActivity.this,getResources().getString(R.string.unable_share_yourself));
                    }else{
                    // Does not share directly; the presenter calls onRegister when the account
                    // check passes.
                    presenter.signRegister(username);
                    }
                } else {
                    Pattern pattern = Utils.forMatPhoneNumber();
                    Matcher matcher = pattern.matcher(username);
                    if (!matcher.matches()) {
                        ToastUtils.showToast(ShareUsernameActivity.this, getResources().getString(R.string.ensure_input_is_phone));
                    }else if(username.equals(username1)){
                        setResult(11);
                        ToastUtils.showToast(ShareUsernameActivity.this,getResources().getString(R.string.unable_share_yourself));
                    } else {
                        presenter.signRegister(username);
                    }
                }
                break;
            case R.id.iv_share_contacts://联系人
                int result = ContextCompat.checkSelfPermission(ShareUsernameActivity.this, Manifest.permission.READ_CONTACTS);
                // Without permission the picker is opened from onRequestPermissionsResult after a
                // grant, using the same request code 0.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // 申请READ_CONTACTS权限，第二个参数是一个字符串数组，里面是需要申请的权限 可以设置申请多个权限，最后一个参数是标志你这次申请的权限，该常量在onRequestPermissionsResult中使用到
                    ActivityCompat.requestPermissions(ShareUsernameActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_CODE);
                } else {
                    Intent i = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    // onActivityResult checks only resultCode, not this request code.
                    startActivityForResult(i, 0);
                }
                break;
            // 默认是没有任何操作
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限通过
        switch (requestCode) {
            case READ_CONTACTS_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//拿到了读取联系人权限
                    Intent i = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(i, 0);
                } else {
                    //没授权
                    PermissUtils.showMissingPermissionDialog(ShareUsernameActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick skips everything; the display name stored in username is replaced when
        // OK is pressed, because onClick reads the text field again.
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            this.username = username;
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            // Phone rows are selected by the contact's _ID, concatenated straight into the
            // selection string.
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                    null,
                    null);

            // Each number overwrites the field, so the last phone row wins, with spaces removed:
            // "12 34 56" becomes "123456", and the cursor moves to the end.
            while (phone.moveToNext()) {
                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                this.usernumber = usernumber;
                if(usernumber!=null) {
                    etShareUsername.setText(usernumber.replaceAll(" ", ""));
                    etShareUsername.setSelection(etShareUsername.getText().length());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 结果需在 finish 之前设置才会返回给调用方
        setResult(11);
        super.onBackPressed();
    }

    @Override
    public void showLoading() {
        DialogUtil.showDialog(ShareUsernameActivity.this, "");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int code) {
        ToastUtils.showToast(ShareUsernameActivity.this, getResources().getString(code));
    }

    @Override
    public void onFailedResult() {
        // Sets the cancel/failure code without finishing, leaving the user on the form.
        setResult(11);
    }

    @Override
    public void onRegister() {
        // The password is read and trimmed only now, after registration is confirmed, so edits
        // made while waiting are included.
        controlPassword = etControlPassword.getText().toString().trim();
        if (key == 1) {
            presenter.batchShareUser(deviceIDs, username, controlPassword);
        } else {
            presenter.shareUser(deviceID, username, controlPassword);
        }
    }

    @Override
    public void onShareSuccess() {
        // 10 tells the caller a single-device share succeeded; batch success uses RESULT_OK
        // instead.
        setResult(10);
        finish();
    }

    @Override
    public void onBatchShareSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getChannelName(Context ctx) {
        // The channel comes from the analytics configuration and decides which validation onClick
        // applies.
        return AnalyticsConfig.getChannel(ctx );
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_share_username };
    }

    class MyEditText implements TextWatcher {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    }

}
