/*
 * Lets the user enter a phone number to add as an SMS notice target. The field accepts at most 11
 * characters, and a text watcher shows or hides the clear icon and warns when a full 11-character
 * entry fails the phone pattern from Utils. Tapping the add button checks the number again and
 * either hands the trimmed number to the presenter or shows a toast. On success the presenter
 * calls addSmsNoticeSuccess, which shows a toast and closes the screen.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.AddSmsNoticeOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.AddSmsNoticePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.AddSmsNoticeMvpView;

import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class AddSmsNoticeActivity extends BaseActivity implements AddSmsNoticeMvpView, View.OnClickListener {

    private ImageView ivAddSmsBack;
    private Button btnAddTargetPhone;
    private EditText etAddTargetPhone;
    private MyPhoneEditText editText;
    private ImageView ivAddSmsNoticeCancel;
    private Context mContext;
    private AddSmsNoticePresenter presenter;
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sms_notice);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mContext = this;
        ivAddSmsBack = (ImageView) findViewById(R.id.iv_add_sms_back);
        btnAddTargetPhone = (Button) findViewById(R.id.btn_add_target_phone);
        etAddTargetPhone = (EditText) findViewById(R.id.et_add_target_phone);
        ivAddSmsNoticeCancel = (ImageView) findViewById(R.id.iv_add_target_phone_cancel);
        linearTrunkBar= (LinearLayout) findViewById(R.id.linear_trunk_bar);
        // The presenter gets this activity as its view, so its results come back through the
        // callbacks below.
        presenter=new AddSmsNoticePresenter(this,new AddSmsNoticeOnRequestListener());
        // With the cap at 11, the length-11 checks below only run once the field is full.
        etAddTargetPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Hidden at start because the field is empty; the watcher shows it once any text is typed.
        ivAddSmsNoticeCancel.setVisibility(View.INVISIBLE);
        editText = new MyPhoneEditText();
        etAddTargetPhone.addTextChangedListener(editText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar,this,1);
    }

    @Override
    public void addSmsNoticeSuccess() {
        ToastUtils.showToast(mContext,"添加成功");
        finish();
    }

    @Override
    protected void initData() {
        ivAddSmsBack.setOnClickListener(this);
        btnAddTargetPhone.setOnClickListener(this);
        ivAddSmsNoticeCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_sms_back:
                finish();
                break;
            case R.id.btn_add_target_phone:
                // Only an 11-character value that matches the pattern reaches the presenter;
                // shorter input gets the toast instead.
                if (ensurePhoneNumber()){
                    presenter.addSmsNotice(etAddTargetPhone.getText().toString().trim());
                }else {
                    ToastUtils.showToast(this,"手机号不符合规范");
                }
                break;
            case R.id.iv_add_target_phone_cancel:  //增加手机号输入框删除键
                // Clearing the text fires the watcher, which hides this icon again.
                etAddTargetPhone.setText("");
                break;
        }
    }
    class MyPhoneEditText implements TextWatcher{

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Sees the text before the edit. If a full but invalid number is present and the user
            // deletes a digit, the old 11 characters are checked and the warning shows again.
            if (etAddTargetPhone.getText().length() == 11) {
                if (!Utils.forMatPhoneNumber().matcher(etAddTargetPhone.getText()).matches()) {
                    ToastUtils.showToast(AddSmsNoticeActivity.this,getResources().getString(R.string.ensure_input_is_phone));
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {

            String addTargetPhoneValue = etAddTargetPhone.getText() + "";
            // Empty text hides the icon with GONE, while initView starts it as INVISIBLE.
            if (TextUtils.isEmpty(addTargetPhoneValue))
                ivAddSmsNoticeCancel.setVisibility(View.GONE);
            else {
                ivAddSmsNoticeCancel.setVisibility(View.VISIBLE);
                //判断手机号是否合法
                if (addTargetPhoneValue.length() == 11) {
                    // A full-length entry that fails the pattern warns at once, before the add
                    // button is pressed.
                    if (!Utils.forMatPhoneNumber().matcher(addTargetPhoneValue).matches()) {
                        ToastUtils.showToast(AddSmsNoticeActivity.this,getResources().getString(R.string.ensure_input_is_phone));
                    }
                }

            }
        }
    }
    /**
     * For example, "12345" fails the length test and returns false without the pattern; an
     * 11-character value returns whatever the pattern match gives.
     */
    private boolean ensurePhoneNumber() {
        String phone = etAddTargetPhone.getText() + "";
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            if (!Utils.forMatPhoneNumber().matcher(phone).matches()) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Both failure callbacks have empty bodies, so a failed request leaves the screen open with no
     * message.
     */
    @Override
    public void addSmsNoticeFailed(String msg) {

    }

    @Override
    public void addSmsNoticeFailed(String msg, Exception e) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int msg) {

    }
}
