/*
 * A single query that tells a caller whether the view is at its top.
 */
package cn.bralevik.com.myapplication.custome.loadview.listener;

public interface OnTopRefreshTime {
    boolean isTop();
}
