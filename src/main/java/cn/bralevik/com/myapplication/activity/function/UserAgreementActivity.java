/*
 * Shows the user agreement, loaded from a bundled HTML file in assets, in a WebView under a bar
 * with a back button. onCreate builds the view and loads the page, onResume reapplies the
 * status-bar styling, and onDestroy detaches and destroys the WebView before the activity itself
 * goes.
 */
package cn.bralevik.com.myapplication.activity.function;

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

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linearTrunkBar;
    private ImageView tvUserAgreeBack;
    private WebView wvUserAgree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvUserAgreeBack = (ImageView) findViewById(R.id.tv_useragree_back);
        wvUserAgree = (WebView) findViewById(R.id.wv_useragree);
    }

    @Override
    protected void initData() {
        tvUserAgreeBack.setOnClickListener(this);
        wvUserAgree.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link navigation inside this view instead of passing URLs
        // to another app.
        wvUserAgree.setWebViewClient(new WebViewClient());
        //加载assets目录下的本地html页面
        if (LanguageUtils.isEn(this)) {
            wvUserAgree.loadUrl("file:///android_asset/userAgreement.html");

        } else {
            wvUserAgree.loadUrl("file:///android_asset/userAgreement.html");

        }
        WebSettings settings = wvUserAgree.getSettings();
        //能够执行Javascript脚本
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        //设置默认编码
        settings.setDefaultTextEncodingName("utf-8");
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        //设置自适应屏幕
        settings.setLoadWithOverviewMode(true);
        //设置缩放比例
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //设置优先渲染
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        //阻止加载网络图片
        settings.setBlockNetworkImage(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar's status-bar styling is restored after returning from
        // other screens.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent, stopped and cleared before destroy(), and all
        // of this runs before super.onDestroy.
        if (wvUserAgree != null) {
            ViewParent parent = wvUserAgree.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvUserAgree);
            }

            wvUserAgree.stopLoading();
            wvUserAgree.getSettings().setJavaScriptEnabled(false);
            wvUserAgree.clearHistory();
            wvUserAgree.clearView();
            wvUserAgree.removeAllViews();
            wvUserAgree.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back image is the only clickable view registered here.
        switch (v.getId()) {
            case R.id.tv_useragree_back:
                finish();
                break;
        }
    }
}
