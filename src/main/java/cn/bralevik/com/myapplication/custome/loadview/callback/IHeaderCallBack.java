/*
 * Declares the header callbacks: normal, ready, refreshing and finish states, a move hook with
 * percent, offset and delta, the last refresh time, show/hide and height.
 */
package cn.bralevik.com.myapplication.custome.loadview.callback;

public interface IHeaderCallBack {

    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean hide);

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    //隐藏显示的header
    void hide();

    //显示隐藏的header
    void show();

    int getHeaderHeight();
}
