/*
 * Shows the privacy policy page at AppContant.PRIVACY_URL in a WebView with a back arrow. The
 * WebView is configured and the load started in initData, and it is stopped and destroyed in
 * onDestroy.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;

import utils.formatUtils.Utils;

/**
 * 隐私政策：网页显示 AppContant.PRIVACY_URL（从启动页的隐私弹框和“关于”页打开）。
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linearTrunkBar;
    private ImageView ivPrivacyBack;
    private WebView wvPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivPrivacyBack = (ImageView) findViewById(R.id.iv_privacy_back);
        wvPrivacy = (WebView) findViewById(R.id.wv_privacy);
    }

    @Override
    protected void initData() {
        ivPrivacyBack.setOnClickListener(this);
        wvPrivacy.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser app.
        wvPrivacy.setWebViewClient(new WebViewClient());
        WebSettings settings = wvPrivacy.getSettings();
        // JavaScript and DOM storage are enabled for the loaded page, and overview mode zooms out
        // so the page width fits the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        wvPrivacy.loadUrl(AppContant.PRIVACY_URL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void onDestroy() {
        // Stopped and destroyed before super.onDestroy, while the activity still exists, so the
        // WebView lets go of its page and resources with the screen.
        wvPrivacy.stopLoading();
        wvPrivacy.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_privacy_back) {
            finish();
        }
    }
}
