/*
 * A single query that tells a caller whether the view has reached its bottom.
 */
package cn.bralevik.com.myapplication.custome.loadview.listener;

public interface OnBottomLoadMoreTime {
    boolean isBottom();
}
