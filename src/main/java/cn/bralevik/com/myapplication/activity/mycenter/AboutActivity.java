/*
 * Shows the app version, contact rows and the device's push registration ID, and adjusts what is
 * visible by the build's analytics channel name. initView binds the views; initData wires each
 * contact row and its arrow icon to the same action, then applies channel rules in order. Some
 * channels hide rows or set the tvQq text, two channels stop early, and the agreement links are
 * hidden for any channel outside a fixed list. Taps copy a number to the clipboard, open the
 * dialer or a browser, or start the agreement or privacy screen.
 */
package cn.bralevik.com.myapplication.activity.mycenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.PrivacyActivity;
import cn.bralevik.com.myapplication.activity.function.UserAgreementActivity;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.AnalyticsConfig;

import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.formatUtils.VersionUtils;

public class AboutActivity extends BaseActivity  implements View.OnClickListener{

    private TextView tvWechat;
    private TextView tvQq;
    private TextView tvAboutVersion;
    private ImageView ivPowerBack;
    private LinearLayout rlWeChat;
    private LinearLayout rlAboutQq;
    private ImageView ivJiantouWechat;
    private ImageView ivJiantouQq;
    private LinearLayout linearTrunkBar;
    private LinearLayout rlWebsite;
    private ImageView ivJiantouNet;
    private LinearLayout rlAboutPhone;
    private ImageView ivJiantouPhone;
    private TextView tvUserAgree;
    private TextView tvPrivacy;
    private LinearLayout li_useragree_and_priocy;

    /**
     * Filled with the push registration ID only when initData runs to its end; the two channels
     * that return early leave it as the layout set it.
     */
    private TextView tvJiGuangId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        rlWebsite = (LinearLayout) findViewById(R.id.rl_website);
        ivJiantouNet = (ImageView) findViewById(R.id.iv_jiantou_net);
        rlAboutPhone = (LinearLayout) findViewById(R.id.rl_about_phone);
        ivJiantouPhone = (ImageView) findViewById(R.id.iv_jiantou_phone);
        rlWeChat = (LinearLayout) findViewById(R.id.rl_weChat);
        ivJiantouWechat = (ImageView) findViewById(R.id.iv_jiantou_wechat);
        rlAboutQq = (LinearLayout) findViewById(R.id.rl_about_qq);
        ivJiantouQq = (ImageView) findViewById(R.id.iv_jiantou_qq);
        ivPowerBack = (ImageView) findViewById(R.id.iv_power_back);
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvQq = (TextView) findViewById(R.id.tv_qq);
        tvAboutVersion = (TextView) findViewById(R.id.tv_about_version);
        tvUserAgree=findViewById(R.id.tv_useragree);
        tvPrivacy=findViewById(R.id.tv_privacy);
        tvJiGuangId=findViewById(R.id.tv_ji_guang_id);
        li_useragree_and_priocy=findViewById(R.id.id_li_useragree_and_priocy);
    }

    @Override
    protected void initData() {
        // Each row and its arrow are both registered because onClick maps their ids in pairs to
        // one shared action.
        rlWebsite.setOnClickListener(this);
        rlAboutPhone.setOnClickListener(this);
        rlWeChat.setOnClickListener(this);
        rlAboutQq.setOnClickListener(this);
        ivJiantouNet.setOnClickListener(this);
        ivJiantouPhone.setOnClickListener(this);
        ivJiantouWechat.setOnClickListener(this);
        ivJiantouQq.setOnClickListener(this);
        ivPowerBack.setOnClickListener(this);
        tvUserAgree.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);

        String version = VersionUtils.getVersion(this);
        tvAboutVersion.setText(version);

        // The channel is read again for each test, and the blocks are independent, so one channel
        // can match more than one of them, as shiling_huidian does here and below.
        if ("commission_easy_electric".equals(getChannelName(this))) {
            rlAboutQq.setVisibility(View.GONE);
        }
        if ("electrician_doctor".equals(getChannelName(this))) {
            tvQq.setText("100000001");
        }
        if ("shiling_huidian".equals(getChannelName(this))) {
            tvQq.setText("100000002");
        }
        if ("zkcy_smart".equals(getChannelName(this))) {
            rlAboutQq.setVisibility(View.GONE);
            rlWeChat.setVisibility(View.GONE);
        }
        if ("network_optimization".equals(getChannelName(this))) {
            rlAboutQq.setVisibility(View.GONE);
            rlWeChat.setVisibility(View.GONE);
        }
        if ("cloud_in_the_cloud".equals(getChannelName(this))) {
            rlWebsite.setVisibility(View.GONE);
            rlAboutQq.setVisibility(View.GONE);
        }
        if ("iteno".equals(getChannelName(this))) {
            tvQq.setText("100000003");
        }

        // Early return: for this channel the agreement links are forced visible, the channel list
        // check below is skipped, and the push ID is not shown.
        if ("shiling_huidian".equals(getChannelName(this))){
            li_useragree_and_priocy.setVisibility(View.VISIBLE);
            return;
        }
        // Also returns early, hiding both contact rows and the agreement links, so the push ID
        // text is never set for this channel.
        if ("jiayi".equals(getChannelName(this))){
            rlAboutQq.setVisibility(View.GONE);
            rlWeChat.setVisibility(View.GONE);
            li_useragree_and_priocy.setVisibility(View.GONE);
            return;
        }
        // Agreement links keep their layout visibility only for the listed channels; e.g. "vivo"
        // keeps them, while any other name, such as "iteno", hides them.
        if (!("default_channel".equals(getChannelName(this))
                ||"vivo".equals(getChannelName(this))
                ||"oppo".equals(getChannelName(this))
                ||"wandoujia".equals(getChannelName(this))
                ||"baidu".equals(getChannelName(this))
                ||"c360".equals(getChannelName(this))
                ||"yingyongbao".equals(getChannelName(this))
                ||"anzhi".equals(getChannelName(this))
                ||"huawei".equals(getChannelName(this))
                ||"xiaomi".equals(getChannelName(this))
                ||"meizu".equals(getChannelName(this))
        )){
            li_useragree_and_priocy.setVisibility(View.GONE);
        }

        // Reached by every channel except the two that returned above.
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());

        tvJiGuangId.setText(registrationID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_website:
            case R.id.iv_jiantou_net:
                toWebsite();
                break;
            case R.id.rl_about_phone:
            case R.id.iv_jiantou_phone:
                toCallPhoneActivity();
                break;
            case R.id.rl_about_qq:
            case R.id.iv_jiantou_qq:
                // Copies the text the view holds at tap time, trimmed, which for some channels is
                // the value set in initData.
                toCopy(tvQq.getText().toString().trim());
                break;
            case R.id.rl_weChat:
            case R.id.iv_jiantou_wechat:
                toCopy(tvWechat.getText().toString().trim());
                break;
            case R.id.iv_power_back:
                finish();
                break;
            case R.id.tv_useragree:
                Intent intent=new Intent();
                intent.setClass(this, UserAgreementActivity.class); startActivity(intent);

                break;
            case R.id.tv_privacy:
                Intent intent1=new Intent();
                intent1.setClass(this, PrivacyActivity.class); startActivity(intent1);
                break;

            default:
                break;
        }
    }

    /**
     * Uses android.text.ClipboardManager, whose setText takes plain text; the toast appears only
     * when the service was obtained.
     */
    private void toCopy(String shortNum) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setText(shortNum);
            ToastUtils.showToast(this, getResources().getString(R.string.copy_to_clipboard));
        }
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private void toCallPhoneActivity() {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.official_phone_number))));
    }

    private void toWebsite() {

        // The address is read from a string resource, so each build's resources decide which page
        // opens.
        Uri uri = Uri.parse(getResources().getString(R.string.link_address));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The channel name comes from the analytics library's configured channel; initData compares it
     * against fixed strings.
     */
    @Override
    public String getChannelName(Context ctx) {
        return AnalyticsConfig.getChannel(ctx);
    }
}
