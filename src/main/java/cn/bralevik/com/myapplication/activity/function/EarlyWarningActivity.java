/*
 * Shows a controller's warnings: counts of pending, to-be-confirmed and processed items, a
 * swipeable pager of three chart fragments, and a paged list inside a pull-to-refresh container.
 * onCreate reads the controller ID from the launching intent, asks the presenter for page 1, and
 * starts a background thread that posts a page-1 reload to the UI thread every five seconds while
 * polling is enabled. The presenter answers through the MvpView callbacks below. The list
 * callbacks read the shared dropDown and pullUp flags, mLoadCount and isRefresh to decide whether
 * a response replaces or extends the list and how the refresh header and load-more footer end.
 * Chart results from the presenter are forwarded to the pie and bar fragments.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.EarlyWarningAdapter;
import cn.bralevik.com.myapplication.adapter.EarlyWarningChartAdapter;
import cn.bralevik.com.myapplication.custome.loadview.CustomFooterView;
import cn.bralevik.com.myapplication.custome.loadview.XRefreshView;
import cn.bralevik.com.myapplication.custome.otheruse.RecycleViewDivider;
import cn.bralevik.com.myapplication.dao.EarlyWarningsDao;
import cn.bralevik.com.myapplication.dao.WarningStatisticsDao;
import cn.bralevik.com.myapplication.fragment.BarGraphFragment;
import cn.bralevik.com.myapplication.fragment.HistogramFragment;
import cn.bralevik.com.myapplication.fragment.PieChartFragment;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.EarlyWarningOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.EarlyWarningPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.EarlyWarningMvpView;

import java.util.ArrayList;
import java.util.List;

import utils.CustomComponent.MyContentLinearLayoutManager;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.Utils;
import utils.view.RegionMapView;

/**
 * Shows the early warnings of a controller as charts and a paged list.
 **/
public class EarlyWarningActivity extends BaseActivity implements EarlyWarningMvpView, View.OnClickListener {

    private XRefreshView xreEarlyWaring;
    private RecyclerView recyclerEarlyWaring;
    private ViewStub mViewStub;
    /**
     * Page size sent with every list request.
     */
    private int limit = 20;
    /**
     * dropDown and pullUp are always set as opposites: dropDown means the next list response
     * replaces the list, pullUp means it is appended. The starting values make the first response
     * a full reload.
     */
    private boolean dropDown = true;
    private boolean pullUp = false;
    private EarlyWarningAdapter earlyWarningAdapter;
    private Intent intent;
    /**
     * True from the moment a pull-down refresh request is sent until its response or failure
     * arrives. While true, list touches are swallowed and a second pull-down is ignored.
     */
    private boolean isRefresh;
    private String controllerID;
    private EarlyWarningPresenter presenter;
    private Context mContext;
    /**
     * Page number of the most recently requested page, starting at 1. Load-more increments it
     * before requesting, and a failed load-more decrements it again.
     */
    private int mLoadCount;
    private TextView tvPendingNum, tvToBeConfirmedNum, tvProcessedNum, tv_open_light, tv_open_window;
    private ImageView ivEarlyWarningBack;
    private LinearLayout linearTrunkBar;
    // Polling runs only while this is true (set in onResume, cleared in onPause)
    private volatile boolean flag;

    private HistogramFragment histogramFragment;
    private PieChartFragment pieChartFragment;
    private BarGraphFragment barGraphFragment;
    private ViewPager mViewPager;
    private EarlyWarningChartAdapter earlyWarningChartAdapter;
    private List<Fragment> fragmentList;
    /**
     * Index of the chart page currently shown in the pager.
     */
    private int pageSelect;
    private ImageView ivAddSms;
    private RegionMapView regionMapView;
    /**
     * Rows shown by the list; this list object is handed to the adapter. A full reload clears and
     * refills it rather than replacing it, and notifyDataSetChanged then redraws the rows.
     */
    private List<EarlyWarningsDao.EarlyWarningsData.WarningsData> dataBeens;
    private List<EarlyWarningsDao.EarlyWarningsData.LinesData> linesDataList;

    // Set once the activity is destroyed; ends the polling thread
    private volatile boolean isDestory;
    private MyRunable myRunable;
    private MyThread myThread;

    /**
     * Task posted to the UI thread by the polling thread; it runs one reload through connectNet.
     */
    class MyRunable implements Runnable {
        @Override
        public void run() {
            connectNet();
        }
    }

    // Reloads the warning list every 5 seconds while polling is enabled
    public class MyThread extends Thread {
        @Override
        public void run() {
            while (!isDestory) {
                if (flag) {
                    try {
                        // The reload is posted with runOnUiThread because connectNet changes views
                        // and the refresh state, which belong to the UI thread.
                        Thread.sleep(5000);
                        runOnUiThread(myRunable);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_warning);
        initView();
        initData();
        intent = getIntent();
        // Passed to every presenter request in this screen. getStringExtra yields null when the
        // extra is absent.
        controllerID = intent.getStringExtra("controllerID");
        // First load of page 1; dropDown starts true, so the response fills the list from empty.
        getEarlyWaringsInfoList(controllerID, 1, limit);
        if (myRunable == null) {
            myRunable = new MyRunable();
        }
        // The polling thread is created and started once, after the first request has been issued.
        if (myThread == null) {
            myThread = new MyThread();
            myThread.start();
        }
    }

    private void getEarlyWaringsInfoList(String controllerID, int page, int limit) {
        presenter.getEarlyWaringsInfoList(controllerID, page, limit);
    }

    @Override
    protected void initView() {
        pageSelect = 0;
        flag = true;
        isDestory = false;
        isRefresh = false;
        mLoadCount = 1;
        fragmentList = new ArrayList<>();
        mContext = this;
        mViewPager = (ViewPager) findViewById(R.id.vp_chart);
        ivAddSms = (ImageView) findViewById(R.id.iv_add_sms);
        histogramFragment = new HistogramFragment();
        pieChartFragment = new PieChartFragment();
        barGraphFragment = new BarGraphFragment();
        fragmentList.add(histogramFragment);
        fragmentList.add(pieChartFragment);
        fragmentList.add(barGraphFragment);
        ivEarlyWarningBack = (ImageView) findViewById(R.id.iv_earlywarning_back);
        mViewStub = (ViewStub) findViewById(R.id.vs_early_warning_empty);
        xreEarlyWaring = (XRefreshView) findViewById(R.id.xreEarlyWaring);
        recyclerEarlyWaring = (RecyclerView) findViewById(R.id.recycler_EarlyWaring);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvPendingNum = (TextView) findViewById(R.id.tv_pendingNum);
        tvToBeConfirmedNum = (TextView) findViewById(R.id.tv_ToBeConfirmedNum);
        tvProcessedNum = (TextView) findViewById(R.id.tv_processedNum);
        // The activity is passed as the view, so presenter results come back through the callback
        // methods below.
        presenter = new EarlyWarningPresenter(this, new EarlyWarningOnRequestListener());
        MyContentLinearLayoutManager mLayoutManager = new MyContentLinearLayoutManager(mContext);
        recyclerEarlyWaring.setLayoutManager(mLayoutManager);
        recyclerEarlyWaring.addItemDecoration(new RecycleViewDivider(
                mContext, 0, 1, getResources().getColor(R.color.colorbackground)));
        recyclerEarlyWaring.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Block touches on the list while a refresh is in progress
                if (isRefresh) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        earlyWarningChartAdapter = new EarlyWarningChartAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(earlyWarningChartAdapter);
        mViewPager.setCurrentItem(0);
        // Page 0 (histogram) is fed from list responses. Pages 1 and 2 ask their fragments to load
        // data each time they are selected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0: {
                        pageSelect = 0;
                    }
                    break;
                    case 1: {
                        pageSelect = 1;
                        pieChartFragment.getPieChartData();
                    }
                    break;
                    case 2: {
                        pageSelect = 2;
                        barGraphFragment.getEarlyWarningsByBarGraph();
                    }
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_open_window = (TextView) findViewById(R.id.tv_open_window);
        tv_open_light = (TextView) findViewById(R.id.tv_open_light);
    }

    @Override
    protected void initData() {
        ivEarlyWarningBack.setOnClickListener(this);
        ivAddSms.setOnClickListener(this);
        tv_open_window.setOnClickListener(this);
        tv_open_light.setOnClickListener(this);
        setRefresh();
    }

    /**
     * Enables pull-to-refresh and automatic load-more on the container. Tapping the empty view
     * starts a refresh.
     */
    private void setRefresh() {
        recyclerEarlyWaring.setHasFixedSize(true);
        xreEarlyWaring.setPullRefreshEnable(true);
        xreEarlyWaring.setPinnedTime(1000);
        xreEarlyWaring.setPullLoadEnable(true);
        xreEarlyWaring.setMoveForHorizontal(true);
        xreEarlyWaring.setAutoLoadMore(true);
        xreEarlyWaring.setEmptyView(R.layout.layout_emptyview);
        xreEarlyWaring.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xreEarlyWaring.startRefresh();
            }
        });

        // On the call made from onCreate the adapter does not exist yet, so the footer is attached
        // later, after the first non-empty response.
        if (null != earlyWarningAdapter) {
            requestData();
        }

        xreEarlyWaring.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // Shows the loading dialog and switches to full-reload mode at once. If a refresh is
            // already in flight it returns there. Otherwise, after one second it sets isRefresh
            // and requests page 1 again.
            @Override
            public void onRefresh(boolean isPullDown) {
                showLoading();
                dropDown = true;
                pullUp = false;
                xreEarlyWaring.setLoadComplete(false);
                if (isRefresh) {
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != earlyWarningAdapter) {
                            requestData();
                        }
                        isRefresh = true;
                        mLoadCount = 1;
                        presenter.getEarlyWaringsInfoList(controllerID, mLoadCount, limit);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pullUp = true;
                dropDown = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadCount++;
                        presenter.getEarlyWaringsInfoList(controllerID, mLoadCount, limit);
                    }
                }, 1000);
            }
        });
    }

    /**
     * After 200 ms it attaches a CustomFooterView to the adapter if none is set yet. It does
     * nothing while no adapter exists.
     */
    public void requestData() {
        if (earlyWarningAdapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (earlyWarningAdapter != null) {
                        // Attach the custom load-more footer once
                        if (earlyWarningAdapter.getCustomLoadMoreView() == null) {
                            earlyWarningAdapter.setCustomLoadMoreView(new CustomFooterView(mContext));
                        }
                    }
                }
            }, 200);
        }
    }

    /**
     * The back icon closes the screen and the SMS icon opens AddSmsNoticeActivity. The window and
     * light labels reach the default branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_earlywarning_back:
                finish();
                break;
            case R.id.iv_add_sms:
                Intent intent = new Intent();
                intent.setClass(this, AddSmsNoticeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        flag = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        flag = false;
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
    public void showMessage(int resId) {

    }

    @Override
    public void getEarlyWaringsInfoListSuccess(EarlyWarningsDao mEarlyWarningsDao) {
        tvPendingNum.setText(String.valueOf(mEarlyWarningsDao.getData().getPending()));
        tvToBeConfirmedNum.setText(String.valueOf(mEarlyWarningsDao.getData().getTobeConfirmed()));
        tvProcessedNum.setText(String.valueOf(mEarlyWarningsDao.getData().getProcessed()));
        List<EarlyWarningsDao.EarlyWarningsData.WarningsData> warningsData = mEarlyWarningsDao.getData().getWarnings();
        Log.e("EarlyTime", "" + System.currentTimeMillis());
        // Only a full reload updates the histogram; loading more pages leaves it as is
        if (dropDown) {
            linesDataList = mEarlyWarningsDao.getData().getLines();
            if (histogramFragment != null) {
                histogramFragment.getEarlyWaringsInfoByHistogram(linesDataList);
            }
        }
        if (pullUp) {
            // An empty page on load-more marks the footer as complete and leaves the list
            // unchanged. mLoadCount keeps the page number that came back empty.
            if (warningsData.size() == 0) {
                xreEarlyWaring.setLoadComplete(true);
                return;
            }
        }
        // A full reload empties the list, or creates it on the first response, before the new rows
        // are added.
        if (dropDown) {
            if (null != dataBeens) {
                dataBeens.clear();
            } else {
                dataBeens = new ArrayList<>();
            }
        }
        dataBeens.addAll(warningsData);
        // Any rows, new or kept from earlier pages, switch the screen from the empty stub to the
        // list.
        if (null != dataBeens && dataBeens.size() > 0) {
            xreEarlyWaring.setLoadComplete(false);
            mViewStub.setVisibility(View.GONE);
            xreEarlyWaring.setVisibility(View.VISIBLE);
            xreEarlyWaring.stopLoadMore();
            // After a full reload the list jumps back to its first item, so the replaced rows
            // start at the top.
            if (dropDown) {
                recyclerEarlyWaring.scrollToPosition(0);
            }
            // The first non-empty response creates the adapter. A tapped row opens the detail
            // screen with request code 36, and onActivityResult matches that code.
            if (earlyWarningAdapter == null) {
                earlyWarningAdapter = new EarlyWarningAdapter(mContext, dataBeens);
                recyclerEarlyWaring.setAdapter(earlyWarningAdapter);
                xreEarlyWaring.setHideFooterWhenComplete(false);
                earlyWarningAdapter.setOnItemClickListener(new EarlyWarningAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(EarlyWarningsDao.EarlyWarningsData.WarningsData warningsData) {
                        Intent intent = new Intent();
                        intent.putExtra("warningsData", warningsData);
                        intent.setClass(mContext, EarlyWarningDetailActivity.class);
                        startActivityForResult(intent, 36);
                    }
                });
            } else {
                xreEarlyWaring.setHideFooterWhenComplete(false);
                earlyWarningAdapter.notifyDataSetChanged();
            }
            // Ends the pull-down header, records the refresh time and clears isRefresh so list
            // touches work again.
            if (isRefresh) {
                xreEarlyWaring.stopRefresh();
                xreEarlyWaring.getLastRefreshTime();
                xreEarlyWaring.setHideFooterWhenComplete(true);
                xreEarlyWaring.restoreLastRefreshTime(System.currentTimeMillis());
                isRefresh = false;
            } else {
                if (mLoadCount == 0 && !isFinishing()) {
                    hideLoading();
                }
                if (earlyWarningAdapter != null) {
                    xreEarlyWaring.setHideFooterWhenComplete(false);
                    requestData();
                }
            }
            // Makes sure the load-more footer is attached once an adapter exists.
            requestData();
        } else {
            if (dropDown) {
                xreEarlyWaring.setLoadComplete(false);
                mViewStub.setVisibility(View.VISIBLE);
                xreEarlyWaring.setVisibility(View.GONE);
                xreEarlyWaring.stopLoadMore();
            }
        }
    }

    @Override
    public void getEarlyWaringsInfoListFailed(String msg) {
        // A pending refresh is wound up; a failed load-more stops the footer and gives its page
        // number back. Other failures leave the list and flags as they are.
        if (isRefresh) {
            xreEarlyWaring.restoreLastRefreshTime(System.currentTimeMillis());
            xreEarlyWaring.stopRefresh();
            isRefresh = false;
        } else if (pullUp && mLoadCount > 1) {
            mLoadCount--;
            xreEarlyWaring.stopLoadMore();
        }
    }

    @Override
    public void getEarlyWaringsInfoListFailed(String msg, Exception e) {
        if (isRefresh) {
            xreEarlyWaring.restoreLastRefreshTime(System.currentTimeMillis());
            xreEarlyWaring.stopRefresh();
            isRefresh = false;
        } else if (pullUp && mLoadCount > 1) {
            mLoadCount--;
            xreEarlyWaring.stopLoadMore();
        }
    }

    @Override
    public void getEarlyWaringsTypeDataSuccess(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> warningStatisticsDao, String healthValue) {
        pieChartFragment.getEarlyWarningsTypeDataSuccess(warningStatisticsDao, healthValue);
    }

    /**
     * Failures of the chart requests leave the charts as they are.
     */
    @Override
    public void getEarlyWaringsTypeDataFailed(String msg) {

    }

    @Override
    public void getEarlyWaringsTypeDataFailed(String msg, Exception e) {

    }

    @Override
    public void getEarlyWaringsTypeDataByBarGraphSuccess(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> warningStatisticsDataData) {
        barGraphFragment.getEarlyWarningsTypeDataByBarGraphSuccess(warningStatisticsDataData);
    }

    @Override
    public void getEarlyWaringsTypeDataByBarGraphFailed(String msg) {

    }

    @Override
    public void getEarlyWaringsTypeDataByBarGraphFailed(String msg, Exception e) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 36) {
            showLoading();
            dropDown = true;
            pullUp = false;
            xreEarlyWaring.setLoadComplete(false);
            if (null != earlyWarningAdapter) {
                requestData();
            }
            mLoadCount = 1;
            presenter.getEarlyWaringsInfoList(controllerID, 1, limit);
        }
    }

    /**
     * These two methods request chart statistics for the current controller. Their results arrive
     * in the chart callbacks above.
     */
    public void getEarlyWaringsTypeData() {
        presenter.getEarlyWaringsTypeData(controllerID);
    }

    public void getEarlyWaringsTypeDataByBarGraph() {
        presenter.getEarlyWaringsTypeDataByBarGraph(controllerID);
    }

    private void connectNet() {
        // Each poll is a full reload of page 1, so after a load-more it replaces the list
        // rather than appending the last page again.
        if (!dropDown) {
            dropDown = true;
            pullUp = false;
            mLoadCount = 1;
            xreEarlyWaring.setLoadComplete(false);
        }
        // While already in full-reload mode, the current mLoadCount is sent as is.
        presenter.getEarlyWaringsInfoList(controllerID, mLoadCount, limit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog();
        if (myThread != null) {
            myThread = null;
        }
        if (myRunable != null) {
            myRunable = null;
        }
        isDestory = true;
        flag = false;
        mLoadCount = 1;
        recyclerEarlyWaring.cancelPendingInputEvents();
    }
}
