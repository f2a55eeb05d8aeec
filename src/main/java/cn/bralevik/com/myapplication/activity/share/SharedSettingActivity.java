/*
 * Shows one user's share control permission for a device and lets it be switched on or off. The
 * user name and device ID arrive as intent extras, and the presenter is asked for the current
 * authority during onCreate. Its callbacks either fill the name fields and switch, or swap the
 * main panel for the error panel and show a dialog. Tapping the switch asks the presenter for the
 * opposite of the switch's selected state. The switch changes only when the presenter reports
 * success, so it always reflects the last confirmed value.
 */
package cn.bralevik.com.myapplication.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.ControlAuthorityDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sharenet.ShareSettingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.sharep.SharedSettingPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.sharev.SharedSettingMvpView;

import utils.formatUtils.Utils;

public class SharedSettingActivity extends BaseActivity implements View.OnClickListener, SharedSettingMvpView {
    /**
     * The selected state means the permission is on; it is set only from queryAuthortySuccess and
     * controlAuthoritySuccess.
     */
    private ImageView ibtnSharePermissionWitch;
    private ImageView ivControlAuthorityBack;
    private String userName;
    private String deviceId;
    private String nickName;
    private SharedSettingPresenter presenter;
    private LinearLayout llSharedSetting;//分享设置主界面
    private TextView tvNickName;
    private TextView tvUserName;
    private LinearLayout llError;//分享设置失败界面
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_setting);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        tvNickName = findViewById(R.id.tv_nickName);
        tvUserName = findViewById(R.id.tv_userName);
        llSharedSetting=findViewById(R.id.ll_sharedSetting);
        llError = findViewById(R.id.ll_error);
        ibtnSharePermissionWitch = findViewById(R.id.ibtn_share_permission_witch);
        // WaitAcceptActivity supplies these two keys; a missing extra leaves the field null and is
        // passed to the presenter as is.
        userName =  intent.getStringExtra("userName");
        deviceId =  intent.getStringExtra("DeviceID");
        ivControlAuthorityBack = findViewById(R.id.iv_control_authority_back);
        presenter = new SharedSettingPresenter(this, new ShareSettingOnRequestListener());
        // Runs inside onCreate, so each creation of this screen sends exactly one query.
        presenter.queryShareAuthority(userName, deviceId);
    }

    @Override
    protected void initData() {
        ibtnSharePermissionWitch.setOnClickListener(this);
        ivControlAuthorityBack.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar,this,1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_control_authority_back:
                finish();
                break;
            case R.id.ibtn_share_permission_witch:
                // Example: with the switch selected (on), a tap sends isOpen=false, and the switch
                // stays selected until controlAuthoritySuccess(false) arrives.
                if(ibtnSharePermissionWitch.isSelected()){
                    changeSwitch(userName,deviceId,false);
                }else {
                    changeSwitch(userName,deviceId,true);
                }
                break;
        }
    }

    private void changeSwitch(String userName, String deviceId, boolean isOpen) {
        presenter.controlAuthory(userName, deviceId, isOpen);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int tips) {

    }

    @Override
    public void controlAuthoritySuccess(boolean isOpen) {
        // Failures do not touch the switch, so after a failed request it still shows the previous
        // state.
        ibtnSharePermissionWitch.setSelected(isOpen);
    }

    @Override
    public void controlAuthorityFailed(String message, Exception e) {
        showPromptDialog(message, e);
    }

    @Override
    public void controlAuthorityFailed(String message) {
        showPromptDialog(message);
    }

    @Override
    public void queryAuthortySuccess(ControlAuthorityDao controlAuthorityDao) {
        llError.setVisibility(View.GONE);
        llSharedSetting.setVisibility(View.VISIBLE);
        tvUserName.setText(controlAuthorityDao.getData().getUserName());
        tvNickName.setText(controlAuthorityDao.getData().getNickName());
        ibtnSharePermissionWitch.setSelected(controlAuthorityDao.getData().isControl_Authority());
    }

    @Override
    public void queryAuthortyFailed(String message, Exception e) {
        // Both failure overloads swap the same panels; they differ only in whether an exception
        // goes to the dialog.
        llSharedSetting.setVisibility(View.GONE);
        llError.setVisibility(View.VISIBLE);
        showPromptDialog(message, e);
    }

    @Override
    public void queryAuthortyFailed(String message) {
        llSharedSetting.setVisibility(View.GONE);
        llError.setVisibility(View.VISIBLE);
        showPromptDialog(message);
    }
}
