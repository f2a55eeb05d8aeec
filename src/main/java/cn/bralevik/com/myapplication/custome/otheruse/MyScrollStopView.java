/*
 * Extends ScrollView so that every scroll change passes the new vertical offset to one optional
 * listener, set through setScrolListener. Horizontal and old offsets are not forwarded.
 */
package cn.bralevik.com.myapplication.custome.otheruse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener.
 */
public class MyScrollStopView extends ScrollView {

    private OnScrollListener onScrollListener;

    public MyScrollStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setScrolListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The parent's scroll handling runs first, and the callback is skipped while no listener
        // is set.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
