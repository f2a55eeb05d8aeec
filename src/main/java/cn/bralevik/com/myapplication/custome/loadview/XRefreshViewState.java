/*
 * Seven refresh and load-more states; the constants' order fixes their ordinal values.
 */
package cn.bralevik.com.myapplication.custome.loadview;

/**
 * 刷新状态
 */
public enum XRefreshViewState {
    STATE_READY, // 刚开始下拉的状态
    STATE_REFRESHING, // 正在刷新
    STATE_NORMAL, // 正常状态
    STATE_LOADING,
    STATE_COMPLETE, // 加载更多完成的状态
    STATE_FINISHED,
    STATE_RELEASE_TO_LOADMORE
}
