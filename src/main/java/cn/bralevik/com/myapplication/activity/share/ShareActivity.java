/*
 * Hosts a two-tab sharing screen: the share tab shows ShareFragment and the accept tab shows
 * MyAcceptFragment, swapped into rl_share_device. Each fragment is created on first use and reused
 * after that. The edit button toggles batch-edit mode on the share fragment and reports each
 * change to it; visitor logins get a toast instead. onResume registers the network receiver with
 * the no-connection layout, and onPause unregisters it, so the two calls stay paired.
 */
package cn.bralevik.com.myapplication.activity.share;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.fragment.AcceptFragment;
import cn.bralevik.com.myapplication.fragment.MyAcceptFragment;
import cn.bralevik.com.myapplication.fragment.ShareFragment;
import cn.bralevik.com.myapplication.init.InitNetReciver;

import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvShareShare, tvShareAccept, tvPatchShareEdit;//分享接收按钮
    private ImageView ivSceneBack;//返回键
    private RelativeLayout rlShareDevice;//放fragment的布局
    private LinearLayout linearTrunkBar;//状态布局
    /**
     * True while batch-edit mode is on for the share tab; set back to false by initEdit and
     * whenever the share tab is reselected.
     */
    public boolean isEdit;

    private AcceptFragment acceptFragment;//我接收的 fragment
    private MyAcceptFragment myAcceptFragment;//我接收的fragment

    private ShareFragment shareFragment;//分享的fragment
    private FragmentManager fm;//碎片管理类
    private FragmentTransaction ft;//碎片的操作类
    private RelativeLayout deviceNoConn;
    private SharedPreferences sp;
    /**
     * Read once in initView; the value 502 marks a visitor login (see onClick).
     */
    private int loginType;
    private boolean isSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ivSceneBack = (ImageView) findViewById(R.id.iv_scene_back);
        tvShareShare = (TextView) findViewById(R.id.tv_share_share);
        tvShareAccept = (TextView) findViewById(R.id.tv_share_accept);
        deviceNoConn = (RelativeLayout) findViewById(R.id.device_no_conn);
        rlShareDevice = (RelativeLayout) findViewById(R.id.rl_share_device);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvPatchShareEdit = (TextView) findViewById(R.id.tv_patch_share_edit);
        sp = Utils.getSp(this);
        loginType = Utils.getLoginType(sp);
        isEdit = false;
        isSelectAll = false;
    }

    @Override
    protected void initData() {
        //设置点击监听
        ivSceneBack.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);//没网络布局点击监听
        tvShareShare.setOnClickListener(this);//点击分享监听
        tvShareAccept.setOnClickListener(this);//点击接收监听
        tvPatchShareEdit.setOnClickListener(this);
        // The share tab is the default, so the share fragment is attached before any click.
        setShare();//默认按钮为分享 打开的是分享的界面
    }

    @Override
    protected void onPause() {
        super.onPause();
        InitNetReciver.unRegister(this);
    }

    /**
     * 设置显示为分享的界面
     */
    private void setShare() {
        // Disabling the active tab's button stops it from being clicked again, so the visible
        // fragment is not replaced by itself.
        tvShareShare.setEnabled(false);
        tvShareAccept.setEnabled(true);
        tvShareShare.setTextColor(getResources().getColor(R.color.colorBack));
        tvShareAccept.setTextColor(getResources().getColor(R.color.colorbackground));
        fm = getFragmentManager();//获取fragment管理器
        ft = fm.beginTransaction();
        // Lazy creation keeps one instance across tab switches, so its state survives switching
        // away and back.
        if(shareFragment == null){
            shareFragment = new ShareFragment();
        }
        //先放分享fragment
        ft.replace(R.id.rl_share_device,shareFragment);
        //执行
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scene_back://返回
                finish();
                break;
            case R.id.tv_share_share://分享
                // Returning to the share tab brings the edit button back in its non-edit state,
                // because setAccept had hidden it.
                tvPatchShareEdit.setVisibility(View.VISIBLE);
                tvPatchShareEdit.setText(R.string.edit);
                isEdit = false;
                setShare();
                break;
            case R.id.tv_share_accept://接收
                // GONE removes the edit button from layout on the accept tab, since batch edit
                // applies only to shares.
                tvPatchShareEdit.setVisibility(View.GONE);
                setAccept();
                break;
            case R.id.device_no_conn://没有网络的界面点击监听 这里是去设置界面的点击意图
                // "android.settings.SETTINGS" is the action string behind Settings.ACTION_SETTINGS
                // and opens the system settings screen.
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
                break;
            case R.id.tv_patch_share_edit://批量编辑
                // 502: 访客登录
                if(loginType == 502 ){
                    ToastUtils.showToast(ShareActivity.this,getResources().getString(R.string.visitor_no_support));
                }else{
                    if(isEdit){
                        initEdit();
                    }else{
                         isEdit = true;
                        tvPatchShareEdit.setText(getResources().getString(R.string.完成));
                        shareFragment.onAfterClickEdit();
                     }
                    shareFragment.onNotiFyShareAdapter(isEdit);
                }
                break;
             default:
                break;
        }
    }

    /**
     * Public so callers outside this click handler can leave edit mode; it does not call
     * onNotiFyShareAdapter itself, so a caller that needs the list redrawn must do that
     * separately.
     */
    public void initEdit() {
        isEdit = false;
        tvPatchShareEdit.setText(getResources().getString(R.string.编辑));
        shareFragment.onInitShareCheckedDaos();//初始化
    }

    /**
     * 显示接收的界面
     */
    private void setAccept() {
        tvShareShare.setEnabled(true);
        tvShareAccept.setEnabled(false);
        tvShareShare.setTextColor(getResources().getColor(R.color.colorbackground));
        tvShareAccept.setTextColor(getResources().getColor(R.color.colorBack));

        fm = getFragmentManager();//获取fragment管理器
        ft = fm.beginTransaction();
        if(myAcceptFragment == null){
            myAcceptFragment = new MyAcceptFragment();
        }
        ft.replace(R.id.rl_share_device,myAcceptFragment);
        ft.commit();
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike the GONE used for the accept tab.
     */
    public void setEditHide(boolean isHide) {
        if(isHide){
            tvPatchShareEdit.setVisibility(View.INVISIBLE);
         }else{
            tvPatchShareEdit.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, together with the receiver registration that onPause undoes.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        InitNetReciver.registerReciver(ShareActivity.this,deviceNoConn);
    }

    @Override
    public void showPromptDialog(String message) {
        super.showPromptDialog(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
