/*
 * Declares the callbacks a load-more footer implements: ready, refreshing, release, finish and
 * complete states, a hook given an XRefreshView when loading is not automatic, plus visibility and
 * height queries.
 */
package cn.bralevik.com.myapplication.custome.loadview.callback;

import cn.bralevik.com.myapplication.custome.loadview.XRefreshView;

public interface IFooterCallBack {

    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    void onStateFinish(boolean hideFooter);

    void onStateComplete();

    boolean isShowing();

    void show(boolean show);

    int getFooterHeight();
}
