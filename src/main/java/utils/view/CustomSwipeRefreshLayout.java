/*
 * SwipeRefreshLayout that decides whether a pull may start from a ScrollView given with
 * setScrollView rather than from its own child; without one it falls back to the default check.
 */
package utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新: pulls only when the given ScrollView is at its top.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private ScrollView scrollView;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollView != null) {
            // -1 asks whether the view can still scroll up; true blocks the refresh gesture.
            return scrollView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
