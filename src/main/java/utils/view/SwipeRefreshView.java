/*
 * Adds nothing to SwipeRefreshLayout; its only constructor is the two-argument one that layout
 * inflation calls.
 */
package utils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新 container used in layouts.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
