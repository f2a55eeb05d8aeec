/*
 * Shows a bundled HTML agreement page in a WebView, loading the English asset when
 * LanguageUtils.isEn is true and the default asset otherwise. A back image finishes the activity,
 * and onDestroy tears the WebView down before the superclass runs.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;

import utils.formatUtils.LanguageUtils;
import utils.formatUtils.Utils;

public class CurrentAgreementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView tvCurrentAgreementBack;
    private WebView wvCurrentAgreement;
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_agreement);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tvCurrentAgreementBack = (ImageView) findViewById(R.id.tv_current_agreement_back);
        wvCurrentAgreement = (WebView) findViewById(R.id.wv_current_agreement);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
    }

    @Override
    protected void initData() {
        tvCurrentAgreementBack.setOnClickListener(this);
        wvCurrentAgreement.setWebChromeClient(new WebChromeClient());
        wvCurrentAgreement.setWebViewClient(new WebViewClient());
        // Both pages are local assets loaded through file URLs.
        if (LanguageUtils.isEn(this)){
            wvCurrentAgreement.loadUrl("file:///android_asset/CurrentProtocol_en.html");
        }else {
            wvCurrentAgreement.loadUrl("file:///android_asset/CurrentProtocol.html");
        }
        WebSettings webSettings = wvCurrentAgreement.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Blocks images fetched over the network; this setting does not cover images loaded from
        // local file URLs.
        webSettings.setBlockNetworkImage(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_current_agreement_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same status-bar setup as the other activities in this package, applied on every resume.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy is called, because a WebView still
        // attached to the view hierarchy should not be destroyed. super.onDestroy runs only after
        // this teardown.
        if (wvCurrentAgreement != null) {
            ViewParent parent = wvCurrentAgreement.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvCurrentAgreement);
            }
            wvCurrentAgreement.stopLoading();
            wvCurrentAgreement.getSettings().setJavaScriptEnabled(false);
            wvCurrentAgreement.clearHistory();
            wvCurrentAgreement.clearView();
            wvCurrentAgreement.removeAllViews();
            wvCurrentAgreement.destroy();
        }
        super.onDestroy();
    }
}
