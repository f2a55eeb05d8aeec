/*
 * Displays an offline help page bundled in the app's assets inside a WebView, picking the English
 * or the default page from LanguageUtils.isEn. onCreate inflates the layout, binds the views and
 * then configures and loads the WebView. onResume restyles the status bar, the back icon closes
 * the screen, and onDestroy detaches and releases the WebView before the superclass teardown.
 */
package cn.bralevik.com.myapplication.activity.device;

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
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;

import utils.formatUtils.LanguageUtils;
import utils.formatUtils.Utils;

public class OutlineHelpActivity extends BaseActivity implements View.OnClickListener {

    private ImageView tvOutlineBack;
    private TextView tvAddHomeEdit;
    private WebView wvOutline;
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outline_help);
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }


    @Override
    protected void initView() {
        tvOutlineBack = (ImageView) findViewById(R.id.tv_outline_back);
        tvAddHomeEdit = (TextView) findViewById(R.id.tv_add_home_edit);
        wvOutline = (WebView) findViewById(R.id.wv_outline);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvOutlineBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setWebView();
    }

    private void setWebView() {
        // Plain default clients keep link navigation inside this WebView rather than handing URLs
        // to another app.
        wvOutline.setWebChromeClient(new WebChromeClient());
        wvOutline.setWebViewClient(new WebViewClient());

        // Any result other than English falls back to offlineHelp.html, so each language without
        // its own page gets the default one.
        if (LanguageUtils.isEn(this)) {
            wvOutline.loadUrl("file:///android_asset/offlineHelp_en.html");
        } else {
            wvOutline.loadUrl("file:///android_asset/offlineHelp.html");
        }
        WebSettings webSettings = wvOutline.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //优先异步加载图片（即先显示文字）
        wvOutline.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Only images fetched over network schemes are held back; content referenced by file URLs
        // from the asset pages still loads.
        wvOutline.getSettings().setBlockNetworkImage(true);

    }

    @Override
    public void onClick(View view) {
        // The back icon is the only view given this listener in initView, so the default branch
        // never fires.
        switch (view.getId()) {
            case R.id.tv_outline_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // wvOutline stays null if initView never ran. Otherwise it is detached first, then loading
        // is stopped and JavaScript turned off, and destroy is the last call made on it, before
        // super.onDestroy.
        if (wvOutline != null) {
            ViewParent parentView = wvOutline.getParent();
            //先从父布局移除，再销毁
            if (parentView != null) {
                ((ViewGroup) parentView).removeView(wvOutline);
            }
            wvOutline.stopLoading();
            wvOutline.getSettings().setJavaScriptEnabled(false);
            wvOutline.clearHistory();
            wvOutline.clearView();
            wvOutline.removeAllViews();
            wvOutline.destroy();

        }
        super.onDestroy();
    }
}
