/*
 * Shows a common-problems page from the app's bundled assets in a WebView, choosing the file by
 * the analytics channel name and by whether the UI language is English. Two channels also install
 * a WebViewClient that hands links with non-web schemes to other apps. WebView settings are
 * applied after the load call, and onDestroy detaches, clears and destroys the WebView.
 */
package cn.bralevik.com.myapplication.activity.mycenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.umeng.analytics.AnalyticsConfig;

import utils.formatUtils.LanguageUtils;
import utils.formatUtils.Utils;

/**
 * 常见问题界面
 */
public class ProblemsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView tvProblemBack;//返回
    private WebView wvProblem;  //网页显示数据
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvProblemBack = (ImageView) findViewById(R.id.tv_problem_back);
        wvProblem = (WebView) findViewById(R.id.wv_problem);
        tvProblemBack.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        wvProblem.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link taps inside this WebView instead of opening a browser;
        // two branches below replace it with their own client.
        wvProblem.setWebViewClient(new WebViewClient());
        // Each check calls equals on the literal, so a null channel falls through safely to the
        // generic pages at the end.
        String channelName = getChannelName(this);//获取渠道名称
        if ("commission_easy_electric".equals(channelName)) {
            if (LanguageUtils.isEn(this)) {
                wvProblem.loadUrl("file:///android_asset/easyElectricCommonProblems_en.html");
            } else {
                wvProblem.loadUrl("file:///android_asset/easyElectricCommonProblems.html");
            }
        } else if ("zkcy_smart".equals(channelName)) {
            if (LanguageUtils.isEn(this)) {
                wvProblem.loadUrl("file:///android_asset/zkcy_smartCommonProblems_en.html");
            } else {
                wvProblem.loadUrl("file:///android_asset/zkcy_smartCommonProblems.html");
            }
        } else if ("iteno".equals(channelName)) {
            if (LanguageUtils.isEn(this)) {
                wvProblem.loadUrl("file:///android_asset/iteno_commonProblems_en.html");
            } else {
                wvProblem.loadUrl("file:///android_asset/iteno_commonProblems.html");
            }
        } else if ("electrician_doctor".equals(channelName)) {
            // Any scheme other than http, https or file, such as tel: or mailto:, is offered to
            // other apps through ACTION_VIEW.
            wvProblem.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps http, https and local file links loading inside the WebView.
                    if (!(url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:"))) {
                        //非http链接交给其他应用处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app handles this link; stay on the current page.
                        }
                        // Returning true tells the WebView not to load the URL itself, whether or
                        // not another app opened it.
                        return true;
                    }
                    return false;
                }
            });
            if (LanguageUtils.isEn(this)) {
                wvProblem.loadUrl("file:///android_asset/electrician_doctorCommonProblems_en.html");
            } else {
                wvProblem.loadUrl("file:///android_asset/electrician_doctorCommonProblems.html");
            }
        } else if ("jiayi".equals(channelName)) {
            // Same link handling as the branch above.
            wvProblem.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!(url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:"))) {
                        //非http链接交给其他应用处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app handles this link; stay on the current page.
                        }
                        return true;
                    }
                    return false;
                }
            });
            if (LanguageUtils.isEn(this)) {
                wvProblem.loadUrl("file:///android_asset/jiayi_commonProblems_en.html");
            } else {
                wvProblem.loadUrl("file:///android_asset/jiayi_commonProblems.html");
            }
        } else {
            // Unknown or missing channels get the generic commonProblems pages.
            if (LanguageUtils.isEn(this)) {
                wvProblem.loadUrl("file:///android_asset/commonProblems_en.html");
            } else {
                wvProblem.loadUrl("file:///android_asset/commonProblems.html");
            }
        }
        // These settings apply to whichever page was chosen above, in every branch.
        WebSettings setting = wvProblem.getSettings();
        // 支持JavaScript脚本
        setting.setJavaScriptEnabled(true);
        // 支持DOM存储
        setting.setDomStorageEnabled(true);
        // 设置编码方式
        setting.setDefaultTextEncodingName("utf-8");
        // 允许访问文件
        setting.setAllowFileAccess(true);
        // 将WebView的布局自适应屏幕。
        setting.setLoadWithOverviewMode(true);
        // 默认缩放级别设置为FAR
        setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // 提高渲染的优先级
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 阻止加载网络图片
        setting.setBlockNetworkImage(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void onDestroy() {
        // The WebView is first removed from its parent so the view tree no longer holds it.
        // Loading is then stopped and its state cleared, and destroy comes last because the
        // WebView cannot be used after it.
        if (wvProblem != null) {
            ViewParent parent = wvProblem.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvProblem);
            }
            //终止所有正在加载的数据
            wvProblem.stopLoading();
            // Stops scripts from running while the WebView is torn down.
            wvProblem.getSettings().setJavaScriptEnabled(false);
            // 清理浏览数据
            wvProblem.clearHistory();
            // 清理webview中View层的内容
            wvProblem.clearView();
            // 移除所有子视图
            wvProblem.removeAllViews();
            // 释放WebView的内部状态
            wvProblem.destroy();
        }
        // super.onDestroy runs only after the WebView has been released.
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_problem_back:
                // Closes the screen; WebView cleanup happens in onDestroy.
                finish();
                break;
        }
    }

    /**
     * Returns the channel name from the analytics SDK configuration; initData's choice of page
     * depends on this value.
     */
    @Override
    public String getChannelName(Context ctx) {
        return AnalyticsConfig.getChannel(ctx);
    }
}
