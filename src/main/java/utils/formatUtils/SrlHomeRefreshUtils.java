/*
 * Gives any SwipeRefreshLayout the app's shared spinner colours, which cycle through three colour
 * resources in the order listed.
 */
package utils.formatUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bralevik.com.myapplication.R;

/**
 * 下拉刷新的统一样式
 */
public class SrlHomeRefreshUtils {

    public static void initSrl(SwipeRefreshLayout srl) {
        srl.setColorSchemeResources(R.color.colorBack, R.color.colorTitleBar, R.color.splash);
    }
}
