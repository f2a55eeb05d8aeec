/*
 * Abstract Runnable whose only addition is a public boolean flag, isStopLoadMore, which starts
 * false.
 */
package cn.bralevik.com.myapplication.custome.loadview;

public abstract class ScrollRunner implements Runnable {
    public boolean isStopLoadMore = false;
}
