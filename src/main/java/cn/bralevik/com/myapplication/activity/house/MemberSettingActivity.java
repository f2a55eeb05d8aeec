/*
 * Shows one house member's user name and alias and lets the user switch that member's scene flag
 * through MemberSettingPresenter. The starting values come from the intent extras that
 * PermissionsActivity sets. A tap on the switch asks the presenter for the opposite of the current
 * flag. The field and the switch change only when onSetPermissionsSuccess reports back. Both the
 * back icon and the hardware back key finish with RESULT_OK and put the current flag in "IsScene",
 * so the caller can update its stored row.
 */
package cn.bralevik.com.myapplication.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.MemberSettingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.housep.MemberSettingPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.MemberSettingMvpView;

/**
 * @ Description:  对户主操作栏选中项进行具体操作的页面
 * @ Others: 主界面路径 ：我的->家庭地址管理->户主
 */
public class MemberSettingActivity extends BaseActivity implements MemberSettingMvpView, View.OnClickListener {

    /**
     * Created in initView with this activity as its view, so it exists before initData makes the
     * switch clickable.
     */
    private MemberSettingPresenter presenter;

    private ImageView btnPermissionSwitch;                                 // 设置权限开关  true 可视  false不可视

    private TextView tvNickName;                                                                    // 用户别名

    private TextView tvUserName;                                                                    // 户主用户名

    /**
     * Holds the last confirmed flag. It starts from the "IsScene" extra and is replaced only by
     * onSetPermissionsSuccess, so it is what the switch toggles from and what is returned to the
     * caller.
     */
    private boolean isScene;                                                                       // 场景模式

    private String houseId;                                                                         // 房屋ID

    private String userId;                                                                          // 户主用户ID

    private ImageView ivMemberSettingBack;                                 // 返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_setting);
        // initView must run first, because initData attaches listeners to the views that initView
        // looks up; in the other order those fields would still be null.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        presenter = new MemberSettingPresenter(this, new MemberSettingOnRequestListener());
        // 权限界面 开关 初始化
        btnPermissionSwitch = (ImageView) findViewById(R.id.ibtn_permission_witch);
        //  用户别名 初始化
        tvNickName = (TextView) findViewById(R.id.tv_nickName);
        //  用户用户名 初始化
        tvUserName = (TextView) findViewById(R.id.tv_userName);
        // 返回
        ivMemberSettingBack = (ImageView) findViewById(R.id.iv_member_setting_back);
    }

    @Override
    protected void initData() {
        // 设置 开关 点击事件
        btnPermissionSwitch.setOnClickListener(this);
        // 设置 返回 点击事件
        ivMemberSettingBack.setOnClickListener(this);

        Intent intent = getIntent();
        // 获取户主的用户名
        String userName = intent.getStringExtra("UserName");
        // 获取户主的别名
        String nickName = intent.getStringExtra("NickName");
        // 是否为场景模式  true 可视  false不可视
        isScene = intent.getBooleanExtra("IsScene", false);
        // 获取房屋ID
        houseId = intent.getStringExtra("HouseID");
        // 户主的用户ID
        userId = intent.getStringExtra("UserID");

        // 设置用户别名
        tvNickName.setText(nickName);
        // 设置用户名
        tvUserName.setText(userName);
        // 开关状态  true 可视  false不可视
        if (isScene) {
            // true 可视
            btnPermissionSwitch.setSelected(true);
        } else {
            // false不可视
            btnPermissionSwitch.setSelected(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_permission_witch:                                                                // 设置权限开关
                // Sends the negation without changing anything locally. For example, with isScene
                // true the request asks for false, and the switch stays selected until the success
                // callback arrives; a second tap before then sends false again.
                changeSwitch(houseId, userId, !isScene);                                  // 设置权限开关
                break;
            case R.id.iv_member_setting_back:                                                               // 与手机系统返回键 功能一致
                Intent intent = new Intent();
                // The key "IsScene" is the one PermissionsActivity.onActivityResult reads.
                intent.putExtra("IsScene", isScene);  // 是否可视
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 设置权限开关
     */
    private void changeSwitch(String houseId, String targetUserId, boolean isScene) {
        presenter.setMemberPermissions(houseId, targetUserId, isScene);
    }

    @Override
    public void onSetPermissionsSuccess(boolean isScene) {
        // Storing the reported value makes the next tap invert it and makes the result returned on
        // exit carry it.
        this.isScene = isScene;
        btnPermissionSwitch.setSelected(isScene);
    }

    @Override
    public void onSetPermissionsFailed(String message) {
        // On failure isScene and the switch are left as they were, so the returned result still
        // holds the last confirmed flag.
        showPromptDialog(message);
    }

    @Override
    public void onSetPermissionsFailed(String message, Exception e) {
        showPromptDialog(message, e);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the hardware back key the same result as the back icon, so the caller gets the
        // flag whichever way the page is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("IsScene", isScene);
            setResult(RESULT_OK, intent);
            finish();
        }
        // Returns true for every key code, so key-down events other than back are consumed here as
        // well and never reach super.
        return true;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(int message) {

    }
}
