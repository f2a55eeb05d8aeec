/*
 * Footer row with a small spinner and a hint text, centred and driven by XRefreshView through the
 * IFooterCallBack methods. Ready, release and finish states clear both; refreshing shows the
 * spinner with a loading text; complete hides the spinner and shows the all-loaded text. The
 * showing flag records the visibility last set through show.
 */
package cn.bralevik.com.myapplication.custome.loadview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.callback.IFooterCallBack;

/**
 * 列表底部"加载中… / 已经全部加载完毕"布局。
 */
public class CustomFooterView extends LinearLayout implements IFooterCallBack {
    private final ProgressBar progressBar;
    private final TextView tvHint;
    private boolean showing = true;

    public CustomFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12dp of vertical padding in pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        tvHint = new TextView(context);
        addView(progressBar);
        addView(tvHint);
        // Starts in the ready state, so the spinner stays hidden until loading begins.
        onStateReady();
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        onStateReady();
        // Without auto loading the whole footer becomes a tap target that starts loading; the
        // listener stays set after later state changes.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.startLoadMore();
            }
        });
    }

    @Override
    public void onStateReady() {
        progressBar.setVisibility(GONE);
        tvHint.setText("");
    }

    @Override
    public void onStateRefreshing() {
        progressBar.setVisibility(VISIBLE);
        tvHint.setText(R.string.data_loading);
    }

    @Override
    public void onReleaseToLoadMore() {
        onStateReady();
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        onStateReady();
        // The footer stays visible after a finished load unless true is passed.
        show(!hideFooter);
    }

    @Override
    public void onStateComplete() {
        progressBar.setVisibility(GONE);
        tvHint.setText(R.string.xrefreshview_footer_hint_complete);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void show(boolean show) {
        showing = show;
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public int getFooterHeight() {
        // Reads 0 before the first layout pass.
        return getMeasuredHeight();
    }
}
