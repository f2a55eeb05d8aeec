// Stand-in for the PullToRefreshSwipeMenuListView library module: only the members this app
// calls; written from its callers.
package edu.swu.pulltorefreshswipemenulistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

/**
 * A ListView with a refresh header at position 0 (so data rows start at 1). Pulling down from the
 * top calls onRefresh until stopRefresh; swiping a row left shows its swipe menu beside the row.
 */
public class PullToRefreshSwipeMenuListView extends ListView {
    /** How far (dp) a pull or swipe must go to count. */
    private static final int GESTURE_DP = 60;
    private final TextView header;
    private IXListViewListener listener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private boolean pullRefreshEnable = true;
    private boolean swipeEnable = true;
    private boolean refreshing;
    private String refreshTime = "";
    private float downX, downY;
    private int downPosition;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        LinearLayout holder = new LinearLayout(context);
        holder.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addHeaderView(holder, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    /** Ends a refresh: hides the header again. */
    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            float min = GESTURE_DP * getResources().getDisplayMetrics().density;
            // The swipe menu opens only when the finger lifts, as a popup over the row; the
            // library slides the row itself to reveal the menu.
            if (swipeEnable && menuCreator != null && -dx > min && Math.abs(dy) < min
                    && downPosition >= getHeaderViewsCount()) {
                showMenu(downPosition);
            } else if (pullRefreshEnable && !refreshing && listener != null && dy > min
                    && getFirstVisiblePosition() == 0) {
                refreshing = true;
                header.setText("正在刷新... " + refreshTime);
                header.setVisibility(VISIBLE);
                // This stub has no load-more footer, so only onRefresh is ever called and
                // onLoadMore never fires.
                listener.onRefresh();
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Shows the swipe menu of the row at listPosition over the row's right end. */
    private void showMenu(int listPosition) {
        final int position = listPosition - getHeaderViewsCount();
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        View row = getChildAt(listPosition - getFirstVisiblePosition());
        LinearLayout bar = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(bar, LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        List<SwipeMenuItem> items = menu.getMenuItems();
        int width = 0;
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            button.setText(item.getTitle());
            button.setTextSize(item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            bar.addView(button, item.getWidth(), LayoutParams.MATCH_PARENT);
            width += item.getWidth();
        }
        popup.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
    }
}
