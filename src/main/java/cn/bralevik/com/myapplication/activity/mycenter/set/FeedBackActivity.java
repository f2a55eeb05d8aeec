/*
 * Shows a feedback form with a suggestion box and a contact phone box, checks both inputs when the
 * commit text is tapped, and sends the suggestion through a presenter once the user confirms in a
 * dialog. The activity acts as the presenter's view: the presenter built in initView holds it and
 * reaches back through showLoading, hideLoading, showMessage and finishAct. The confirmation
 * dialog is kept in a field so it can be reused across taps and released in onDestroy.
 */
package cn.bralevik.com.myapplication.activity.mycenter.set;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet.FeedbackOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.mycenterp.FeedbackPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.mycenterv.FeedbackMvpView;

import com.google.gson.Gson;

import java.util.regex.Matcher;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, FeedbackMvpView {

    private LinearLayout linearTrunkBar;
    private ImageView ivFeedbackBack;
    private TextView tvSetwfCommit;
    private EditText etAdvice;
    private SharedPreferences sp;
    private Gson gson;
    private FeedbackPresenter presenter;
    private EditText etBackPhone;
    private IosAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        sp = Utils.getSp(this);
        gson = new Gson();
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivFeedbackBack = (ImageView) findViewById(R.id.iv_feedback_back);
        tvSetwfCommit = (TextView) findViewById(R.id.tv_setwf_commit);
        etAdvice = (EditText) findViewById(R.id.et_advice);
        etBackPhone = (EditText) findViewById(R.id.et_back_phone);
        //软键盘关闭工具
        EditTextUtils.setEdittext(this, etAdvice);
        EditTextUtils.setEdittext(this, etBackPhone);
        // The presenter gets this activity as its view and a new request listener, so the view
        // callbacks further down are how it reports loading, messages and closing.
        presenter = new FeedbackPresenter(this, new FeedbackOnRequestListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //状态栏透明和间距处理
        Utils.setStatusCommon(linearTrunkBar, this, 0);
    }

    @Override
    protected void initData() {
        ivFeedbackBack.setOnClickListener(this);
        tvSetwfCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_feedback_back:
                finish();
                break;
            case R.id.tv_setwf_commit:
                // Appending "" turns the Editable into a String; advice is final so the dialog's
                // positive-button listener can capture it.
                final String advice = etAdvice.getText() + "";
                String phone = etBackPhone.getText() + "";

                // An empty suggestion only shows a toast and the dialog is never opened, whatever
                // the phone field holds.
                if (TextUtils.isEmpty(advice)) {
                    ToastUtils.showToast(FeedBackActivity.this, getResources().getString(R.string.feed_back_suggestion_not_empty));
                } else {
                    Matcher matcher = Utils.forMatPhoneNumber().matcher(phone);
                    // The phone must be non-empty, exactly 11 characters and match the pattern
                    // from Utils.forMatPhoneNumber; a 10-character entry fails on length and &&
                    // skips matches() entirely.
                    if (!TextUtils.isEmpty(phone) && phone.length() == 11 && matcher.matches()) {
                        // The dialog is reused between taps; the cancel button nulls the field, so
                        // the next commit asks getInstance for a dialog again.
                        if (dialog == null) {
                            dialog = IosAlertDialog.getInstance(FeedBackActivity.this);
                        }
                        dialog.setTitle(getResources().getString(R.string.feed_back_waring)).setMsg(getResources().getString(R.string.sure_commit_feed))
                                .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //发送请求
                                presenter.sendFeedback(advice);
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog = null;
                            }
                        }).show();
                    } else {
                        ToastUtils.showToast(FeedBackActivity.this, getResources().getString(R.string.please_check_connect_phone));
                    }
                }
                break;
        }
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Ids of both input fields, returned for the base class hook that decides which edit views
        // the soft keyboard is tied to.
        return new int[]{R.id.et_advice, R.id.et_back_phone};
    }

    @Override
    public void showLoading() {
        DialogUtil.showDialog(this, "");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int strRes) {
        ToastUtils.showToast(this, getResources().getString(strRes));
    }

    @Override
    public void finishAct() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field can be null here if the dialog was never opened or cancel cleared it, and it
        // is passed on as it stands.
        IosAlertDialog.removeDialog(dialog);
    }
}
