// Stand-in for the PullToRefreshSwipeMenuListView library module: only the members this app
// calls; written from its callers.
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;

/** position: the row in the adapter (header not counted); index: the item in the menu. */
public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
