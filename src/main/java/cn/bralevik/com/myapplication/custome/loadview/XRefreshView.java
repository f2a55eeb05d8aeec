/*
 * Keeps two separate state machines, refreshState for the header and loadState for the footer,
 * driven by touch, scroll and public calls. Touch interception decides whether a downward drag
 * belongs to the header; onTouchEvent then sizes the header and refresh fires listener.onRefresh.
 * Scroll events on a RecyclerView call checkLoadMore, which finds the footer through the adapter
 * and fires listener.onLoadMore. The caller must end each cycle with stopRefresh, stopLoadMore or
 * setLoadComplete, since no new refresh or load starts while one is marked running.
 */
package cn.bralevik.com.myapplication.custome.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.callback.IFooterCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的容器（简化的 XRefreshView）。
 * 布局里的第一个子 View 是内容；下拉时顶部出现头部，松手超过阈值则刷新。
 * 内容是 RecyclerView 且适配器为 BaseRecyclerAdapter（设了底部布局）时，滑到底部自动加载更多。
 */
public class XRefreshView extends LinearLayout {
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean moveForHorizontal;
    private boolean hideFooterWhenComplete = true;
    /**
     * Defaults to 0, so without setPinnedTime the header collapses on the next message-loop pass
     * after stopRefresh.
     */
    private int pinnedTime;
    /**
     * -1 means no time was recorded; the header then shows empty text while dragging.
     */
    private long lastRefreshTime = -1;
    private View emptyView;
    private XRefreshViewListener listener;
    private XRefreshViewState refreshState = XRefreshViewState.STATE_NORMAL;
    private XRefreshViewState loadState = XRefreshViewState.STATE_NORMAL;
    private TextView header;
    private View content;
    private final int touchSlop;
    /**
     * 60dp in pixels: the release threshold and the height the header holds during a refresh.
     */
    private final int headerHeight;
    private float downX, downY;
    private boolean dragging;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the single XML child; it is read before the header is inserted at
        // index 0, which moves it to index 1.
        content = getChildAt(0);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Runs on every scroll callback; the guards in checkLoadMore keep repeated
                    // calls from starting a second load.
                    checkLoadMore();
                }
            });
        }
    }

    /**
     * 内容滑到底部（或不满一屏）时按设置加载更多。
     */
    private void checkLoadMore() {
        IFooterCallBack footer = getFooter();
        // Each guard blocks a start: no footer, loading disabled, a load running or completed, a
        // refresh running, or content still able to scroll down.
        if (footer == null || !pullLoadEnable || loadState != XRefreshViewState.STATE_NORMAL
                || refreshState == XRefreshViewState.STATE_REFRESHING || content.canScrollVertically(1)) {
            return;
        }
        if (autoLoadMore) {
            startLoadMore();
        } else {
            // With auto loading off the footer is only armed; a tap on it then calls
            // startLoadMore.
            footer.callWhenNotAutoLoadMore(this);
        }
    }

    void startLoadMore() {
        IFooterCallBack footer = getFooter();
        // Only footer and load state are checked here, since a footer tap calls this directly
        // without checkLoadMore's other guards.
        if (footer == null || loadState != XRefreshViewState.STATE_NORMAL) {
            return;
        }
        loadState = XRefreshViewState.STATE_LOADING;
        footer.show(true);
        footer.onStateRefreshing();
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    private IFooterCallBack getFooter() {
        // Only a RecyclerView whose adapter extends BaseRecyclerAdapter and whose footer view
        // implements IFooterCallBack has a footer; any other content turns load more off.
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() instanceof BaseRecyclerAdapter) {
            View v = ((BaseRecyclerAdapter<?>) ((RecyclerView) content).getAdapter()).getCustomLoadMoreView();
            if (v instanceof IFooterCallBack) {
                return (IFooterCallBack) v;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = ev.getY() - downY;
                // With moveForHorizontal off any direction counts; with it on the downward move
                // must exceed the sideways one, e.g. dy 30 with dx 40 is left to the content.
                boolean vertical = !moveForHorizontal || dy > dx;
                // Takes over only a downward move past touch slop while the content is already at
                // its top and no refresh runs; the header then shows the last refresh time if one
                // was restored.
                if (pullRefreshEnable && refreshState != XRefreshViewState.STATE_REFRESHING && dy > touchSlop
                        && vertical && content != null && !content.canScrollVertically(-1)) {
                    dragging = true;
                    header.setText(lastRefreshTime > 0 ? new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                            .format(new Date(lastRefreshTime)) : "");
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header grows at half the finger distance, capped at twice headerHeight; with
                // headerHeight 180 px a 300 px pull gives 150 px (normal) and a 400 px pull gives
                // 200 px (ready).
                int height = (int) Math.max(0, Math.min((ev.getY() - downY) / 2, headerHeight * 2));
                setHeaderHeight(height);
                refreshState = height >= headerHeight ? XRefreshViewState.STATE_READY
                        : XRefreshViewState.STATE_NORMAL;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (refreshState == XRefreshViewState.STATE_READY) {
                    // Released past the threshold starts a refresh; otherwise the header drops
                    // back to 0 at once, with no animation.
                    refresh(true);
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    /**
     * isPullDown is true from a drag and false from startRefresh; the header stays open at
     * headerHeight until stopRefresh.
     */
    private void refresh(boolean isPullDown) {
        refreshState = XRefreshViewState.STATE_REFRESHING;
        header.setText(R.string.data_loading);
        setHeaderHeight(headerHeight);
        if (listener != null) {
            listener.onRefresh(isPullDown);
        }
    }

    /**
     * 代码触发刷新（不是下拉），回调 onRefresh(false)。
     */
    public void startRefresh() {
        if (pullRefreshEnable && refreshState != XRefreshViewState.STATE_REFRESHING) {
            refresh(false);
        }
    }

    /**
     * 结束刷新；头部再停留 pinnedTime 毫秒后收起。
     */
    public void stopRefresh() {
        if (refreshState != XRefreshViewState.STATE_REFRESHING) {
            return;
        }
        refreshState = XRefreshViewState.STATE_FINISHED;
        // The delayed collapse re-checks the state, so a refresh started within pinnedTime keeps
        // its header open.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshState == XRefreshViewState.STATE_FINISHED) {
                    refreshState = XRefreshViewState.STATE_NORMAL;
                    setHeaderHeight(0);
                }
            }
        }, pinnedTime);
    }

    public void stopLoadMore() {
        IFooterCallBack footer = getFooter();
        // Does nothing when no load is running, so a second call has no effect.
        if (loadState == XRefreshViewState.STATE_LOADING) {
            loadState = XRefreshViewState.STATE_NORMAL;
            if (footer != null) {
                footer.onStateFinish(false);
            }
        }
    }

    /**
     * true：没有更多数据，不再加载；false：恢复可加载。
     */
    public void setLoadComplete(boolean hasComplete) {
        IFooterCallBack footer = getFooter();
        // The load state changes even without a footer, so a completed state still blocks later
        // loads.
        loadState = hasComplete ? XRefreshViewState.STATE_COMPLETE : XRefreshViewState.STATE_NORMAL;
        if (footer == null) {
            return;
        }
        if (hasComplete) {
            footer.onStateComplete();
            // With hideFooterWhenComplete true, the default, the complete text is set but the
            // footer is hidden.
            footer.show(!hideFooterWhenComplete);
        } else {
            footer.onStateReady();
            footer.show(true);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * true：横向滑动为主时不拦截，让内容自己处理。
     */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
        moveForHorizontal = isForHorizontalMove;
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setHideFooterWhenComplete(boolean hide) {
        hideFooterWhenComplete = hide;
    }

    /**
     * 加载完毕后是否仍可上拉；本实现没有上拉回弹，无需处理。
     */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    /**
     * 是否松手才加载更多；本实现滑到底即加载，无需处理。
     */
    public void enableReleaseToLoadMore(boolean enable) {
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /**
     * 加载空布局；由调用方决定何时显示。
     */
    public void setEmptyView(@LayoutRes int layoutId) {
        // Inflated against this view for its layout params but not attached here.
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
