// Stand-in for the PullToRefreshSwipeMenuListView library module: only the members this app
// calls; written from its callers.
package edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces;

/** Told when the user pulls the list down (refresh) or up (load more). */
public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
