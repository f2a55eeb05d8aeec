/*
 * Shows a paged list of timing records for the house whose ID is stored in shared preferences.
 * Requests go through an MVP presenter, and the list sits in a RecyclerView wrapped by an
 * XRefreshView that handles pull-down refresh and pull-up load-more. initView reads the ID and
 * requests the first page, and initData wires the back button and the refresh listener. Results
 * come back through onGetPcTimingSuccess or onGetPcTimingFailed. These use the shared flags
 * dropDown, pullUp and isRefresh and the page counter mLoadCount to decide whether to replace or
 * append rows, stop the header or footer, or show the empty stub.
 */
package cn.bralevik.com.myapplication.activity.timing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.PcTimingAdapter;
import cn.bralevik.com.myapplication.custome.loadview.CustomFooterView;
import cn.bralevik.com.myapplication.custome.loadview.XRefreshView;
import cn.bralevik.com.myapplication.dao.PcTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet.PcTimingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.timingp.PcTimingPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.timingv.PcTimingMvpView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * des:ptic 定时列表
 */
public class PcTimingActivity extends BaseActivity implements PcTimingMvpView, View.OnClickListener {
    private ImageView ivPcTimingBack;
    private LinearLayout linearTrunkBar;
    private Context mContext;
    private Gson gson;
    private RecyclerView pcRecyclerView;
    private XRefreshView pcxRefreshView;
    private PcTimingAdapter pcTimingAdapter;
    /**
     * Set only when a delayed pull-down request actually runs, and cleared when its result or
     * failure arrives; while it is true, onRefresh returns without sending another request.
     */
    private boolean isRefresh;
    private int limit = 20;//每页的记录数
    /**
     * Current page number, starting at 1; load-more increments it before requesting, and a failed
     * load-more decrements it again.
     */
    private int mLoadCount;
    /**
     * Read once in initView and reused for every request, so a later change in preferences is not
     * seen by this screen.
     */
    private String houseID;
    private ViewStub mViewStub;
    private SharedPreferences sp;
    /**
     * Both flags start in refresh mode, so the response to the request sent from initView replaces
     * the list rather than appending to it.
     */
    private boolean dropDown = true;//下拉刷新的标记，true是下拉刷新，false是上拉加载更多
    private boolean pullUp = false;//上拉加载更多的标记，true是上拉加载更多，false是下拉刷新
    /**
     * Cleared and refilled in place instead of being reassigned, so the adapter built from it
     * keeps seeing the current rows.
     */
    private List<PcTimingDao.PcTimingData.PcTimingDatas> dataBeens;
    private PcTimingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up views from this layout.
        setContentView(R.layout.activity_pc_timing);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mLoadCount = 1;
        mViewStub = findViewById(R.id.vs_pc_timing_empty);
        sp = Utils.getSp(this);
        houseID = sp.getString("houseID", "");//获取本地存的houseID
        mContext = this;
        ivPcTimingBack = findViewById(R.id.iv_pc_timing_back);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        gson = new Gson();
        pcRecyclerView = findViewById(R.id.recycler_pc_timing);
        pcxRefreshView = findViewById(R.id.xre_pc_timing);
        pcRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The presenter must exist before the request on the next line, which goes through it.
        presenter = new PcTimingPresenter(this, new PcTimingOnRequestListener());
        // The first page is requested with 10 records, while later refresh and load-more calls use
        // limit, which is 20.
        getPcTimingData(houseID, 1, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so the status bar styling is restored when returning to this
        // screen.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        ivPcTimingBack.setOnClickListener(this);
        setRefresh();
    }

    private void setRefresh() {
        pcRecyclerView.setHasFixedSize(true);
        //设置是否可以下拉刷新，以及刷新完成以后headerview固定的时间
        pcxRefreshView.setPullRefreshEnable(true);
        pcxRefreshView.setPinnedTime(1000);
        //设置是否可以上拉加载
        pcxRefreshView.setPullLoadEnable(true);
        //设置横向滑动时是否可以移动
        pcxRefreshView.setMoveForHorizontal(true);
        //设置是否可以自动加载更多
        pcxRefreshView.setAutoLoadMore(true);
        //设置空布局和点击空布局的监听
        pcxRefreshView.setEmptyView(R.layout.layout_emptyview);
        // Tapping the empty view starts a refresh, which runs through the onRefresh callback
        // below.
        pcxRefreshView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pcxRefreshView.startRefresh();
            }
        });
        // Only has an effect if a response has already created the adapter.
        if (pcTimingAdapter != null) {
            requestData();
        }
        pcxRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The flags are set first so the response handler replaces the list;
                // setLoadComplete(false) lets load-more work again after an earlier end of data.
                showLoading();
                dropDown = true;
                pullUp = false;
                pcxRefreshView.setLoadComplete(false);
                //判断是不是刷新，true是，false不是，不是的话，就继续
                if (isRefresh) {
                    return;
                } else {
                    // The request is sent after 1000 ms, and isRefresh is set only when the
                    // runnable runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pcTimingAdapter != null) {
                                requestData();
                            }
                            isRefresh = true;
                            // A refresh always restarts from page 1.
                            mLoadCount = 1;
                            presenter.getPcTimingData(houseID, mLoadCount, limit);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pullUp = true;
                dropDown = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with mLoadCount at 1 this requests page 2 with 20 records;
                        // if it fails, onGetPcTimingFailed sets the count back to 1.
                        mLoadCount = mLoadCount + 1;
                        presenter.getPcTimingData(houseID, mLoadCount, limit);
                    }
                }, 1000);
            }
        });
    }

    /**
     * adapter不为空时，延时设置自定义的加载更多底部布局
     */
    public void requestData() {
        // Checks the adapter again after the 200 ms delay and installs the footer only when none
        // is set, so repeated calls from onGetPcTimingSuccess keep the first footer.
        if (pcTimingAdapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //设置UI
                    if (pcTimingAdapter != null) {
                        if (pcTimingAdapter.getCustomLoadMoreView() == null) {
                            pcTimingAdapter.setCustomLoadMoreView(new CustomFooterView(mContext));
                        }
                    }
                }
            }, 200);
        }
    }

    /**
     * Ptic定时列表
     */
    private void getPcTimingData(final String houseID, int page, final int limit) {
        presenter.getPcTimingData(houseID, page, limit);
    }

    @Override
    public void showLoading() {
        DialogUtil.showDialog(this, "");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int stringId) {
        ToastUtils.showToast(this, getResources().getString(stringId));
    }

    @Override
    public void onGetPcTimingFailed(String message) {
        // A failure resets the header when a refresh is in progress. Clearing isRefresh lets
        // the next pull-down send a request again. After a load-more, the page number is rolled
        // back and the footer is stopped.
        if (isRefresh) {
            pcxRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
            pcxRefreshView.stopRefresh();
            isRefresh = false;
        } else if (pullUp) {
            mLoadCount = mLoadCount - 1;
            pcxRefreshView.stopLoadMore();
        }
    }

    @Override
    public void onGetPcTimingFailed(String message, Exception e) {
        // Handles the failure the same way as the message-only overload; the exception is not
        // used.
        if (isRefresh) {
            pcxRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
            pcxRefreshView.stopRefresh();
            isRefresh = false;
        } else if (pullUp) {
            mLoadCount = mLoadCount - 1;
            pcxRefreshView.stopLoadMore();
        }
    }

    @Override
    public void onGetPcTimingSuccess(List<PcTimingDao.PcTimingData.PcTimingDatas> list) {
        Log.e("EarlyTime", System.currentTimeMillis() + "");
        // An empty page during load-more marks the end of data: the existing rows stay as they are
        // and the footer switches to its complete state.
        if (pullUp && list.size() == 0) {
            pcxRefreshView.setLoadComplete(true);
            return;
        }
        if (dropDown) {
            //清除集合内容
            if (dataBeens != null) {
                dataBeens.clear();
            } else {
                dataBeens = new ArrayList<>();
            }
        }
        dataBeens.addAll(list);
        // The size check runs after appending, so a load-more that adds rows always lands here.
        if (dataBeens.size() > 0) {
            pcxRefreshView.setLoadComplete(false);
            //隐藏空布局
            mViewStub.setVisibility(View.GONE);
            pcxRefreshView.stopLoadMore();
            //刷新列表
            if (dropDown) {
                // Only a refresh jumps to the top; after a load-more the scroll position is kept.
                pcRecyclerView.scrollToPosition(0);
            }
            // The adapter is built on the first non-empty result; after that, only
            // notifyDataSetChanged is needed because it holds the same list.
            if (pcTimingAdapter == null) {
                pcTimingAdapter = new PcTimingAdapter(mContext, dataBeens);
                pcRecyclerView.setAdapter(pcTimingAdapter);
                pcxRefreshView.setHideFooterWhenComplete(false);
            } else {
                pcxRefreshView.setHideFooterWhenComplete(false);
                pcTimingAdapter.notifyDataSetChanged();
            }
            //如果是下拉刷新，停止刷新并记录刷新时间
            if (isRefresh) {
                pcxRefreshView.stopRefresh();
                pcxRefreshView.getLastRefreshTime();
                pcxRefreshView.setHideFooterWhenComplete(true);
                pcxRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
                isRefresh = false;
            } else {
                // The loading dialog is dismissed here only when mLoadCount is 0 and the activity
                // is not finishing.
                if (mLoadCount == 0) {
                    if (!isFinishing()) {
                        hideLoading();
                    }
                }
                if (pcTimingAdapter != null) {
                    pcxRefreshView.setHideFooterWhenComplete(false);
                    requestData();
                }
            }
            requestData();
        } else {
            // On a refresh with no rows, the stub is shown and the whole refresh view is hidden.
            if (dropDown) {
                pcxRefreshView.setLoadComplete(false);
                //显示空布局
                mViewStub.setVisibility(View.VISIBLE);
                pcxRefreshView.setVisibility(View.GONE);
                pcxRefreshView.stopLoadMore();
            }

            if (isRefresh) {
                pcxRefreshView.stopRefresh();
                isRefresh = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.iv_pc_timing_back:
                finish();
                break;
        }
    }
}
