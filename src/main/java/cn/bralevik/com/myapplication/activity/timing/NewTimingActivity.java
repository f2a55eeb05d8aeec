/*
 * Shows a paged list of timing schedules for the house id passed in the launching intent, loading
 * ten items per page through NewTimingPresenter. Pull-down refresh, load-more, returning from the
 * add/edit screen and a successful delete all set the dropDown/pullUp flags and the page counter
 * before asking the presenter again. Results come back through getNewTimingList, which either
 * replaces or extends dataBeens and builds the adapter on the first non-empty page. Deletion is
 * confirmed in a dialog, then sent as an authorized PUT on a thread pool, and reloads page one
 * when it succeeds.
 */
package cn.bralevik.com.myapplication.activity.timing;

import android.content.Context;
import android.content.Intent;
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

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.NewTimingAdapter;
import cn.bralevik.com.myapplication.custome.loadview.CustomFooterView;
import cn.bralevik.com.myapplication.custome.loadview.XRefreshView;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.DeleteDao;
import cn.bralevik.com.myapplication.dao.PcTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet.NewTimingRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.timingp.NewTimingPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.timingv.NewTimingMvpView;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * Implements the view callbacks the presenter invokes with results, plus the click handler for the
 * back and add icons in the header.
 */
public class NewTimingActivity extends BaseActivity implements NewTimingMvpView, View.OnClickListener {

    private ImageView ivNewTimingBack, ivNewTimingAdd;
    private RecyclerView pcRecyclerView;
    private LinearLayout linearTrunkBar;
    private Context mContext;
    private XRefreshView pcxRefreshView;
    private ViewStub mViewStub;
    /**
     * Set true only inside the delayed refresh runnable and cleared when a result or failure
     * arrives; while it is true, further pull-downs return early.
     */
    private boolean isRefresh;
    /**
     * Page size sent with every list request.
     */
    private int limit = 10;
    /**
     * One-based page number: reset to 1 for every full reload, increased by load-more and
     * decreased again when a load-more fails.
     */
    private int mLoadCount;
    /**
     * dropDown and pullUp are always set as opposites; dropDown makes the next result replace the
     * list, pullUp makes it append, and an empty appended page marks loading complete.
     */
    private boolean dropDown = true;
    private boolean pullUp = false;
    private String houseID;
    private NewTimingAdapter newTimingAdapter;
    /**
     * Accumulated rows across pages; null until the first result arrives.
     */
    private List<PcTimingDao.PcTimingData.PcTimingDatas> dataBeens;
    private NewTimingPresenter presenter;
    private IosAlertDialog dialog;
    /**
     * Runs the delete request off the calling thread; list loading goes through the presenter
     * instead.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    /**
     * Preferences read by HeaderUtils when building the delete request's Authorization header.
     */
    SharedPreferences sp = Utils.getSp2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_timing);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mContext = this;
        // Empty-state layout, shown in place of the refresh view when a reload returns no rows.
        mViewStub = findViewById(R.id.vs_pc_timing_empty);
        Intent intent = getIntent();
        mLoadCount = 1;
        // Received under the key "HouseID" but forwarded to AddNewTimingActivity under "houseID".
        houseID = intent.getStringExtra("HouseID");
        Log.e("houseID", "initView: houseID" + houseID);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        ivNewTimingBack = findViewById(R.id.iv_new_timing_back);
        ivNewTimingAdd = findViewById(R.id.iv_new_timing_add);
        pcRecyclerView = findViewById(R.id.recycler_pc_timing);
        pcxRefreshView = findViewById(R.id.xre_pc_timing);
        pcRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The presenter is created here, so initView must run before initData, which uses it
        // straight away; onCreate keeps that order.
        presenter = new NewTimingPresenter(this, new NewTimingRequestListener());
    }

    @Override
    protected void initData() {
        ivNewTimingBack.setOnClickListener(this);
        ivNewTimingAdd.setOnClickListener(this);
        // Initial load of page 1; dropDown starts true, so this result replaces the (still empty)
        // list.
        presenter.getNewTimingList(houseID, mLoadCount, limit);
        setRefresh();
    }

    private void setRefresh() {
        pcRecyclerView.setHasFixedSize(true);
        pcxRefreshView.setPullRefreshEnable(true);
        pcxRefreshView.setPinnedTime(1000);
        pcxRefreshView.setPullLoadEnable(true);
        pcxRefreshView.setMoveForHorizontal(true);
        pcxRefreshView.setAutoLoadMore(true);
        pcxRefreshView.setEmptyView(R.layout.layout_emptyview);
        // Tapping the empty view starts a refresh, which runs through onRefresh below.
        pcxRefreshView.getEmptyView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pcxRefreshView.startRefresh();
            }
        });
        // requestData only adds the footer when an adapter already exists.
        if (newTimingAdapter != null) {
            requestData();
        }
        pcxRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // showLoading has an empty body here, so this has no visible effect.
                showLoading();
                dropDown = true;
                pullUp = false;
                // Clears any earlier "no more data" state so load-more works again after the
                // reload.
                pcxRefreshView.setLoadComplete(false);
                // isRefresh becomes true only once the delayed request is posted, so pulls inside
                // the one-second delay are not blocked, but later ones are until the result or
                // failure clears it.
                if (isRefresh) {
                    return;
                }
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (newTimingAdapter != null) {
                            requestData();
                        }
                        // Set before the request so the result or failure path stops the refresh
                        // animation.
                        isRefresh = true;
                        mLoadCount = 1;
                        presenter.getNewTimingList(houseID, mLoadCount, limit);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pullUp = true;
                dropDown = false;
                // Each load-more advances the page number before requesting; the counter is
                // rolled back when the request fails.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Trace: after page 1, the first load-more asks for page 2; if that fails,
                        // the failure callback steps the counter back to 1.
                        mLoadCount++;
                        presenter.getNewTimingList(houseID, mLoadCount, limit);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Attaches a CustomFooterView as the adapter's load-more view after 200 ms. It checks the
     * adapter again when the delay ends and only sets a footer if none is present, so calling this
     * several times adds only one.
     */
    public void requestData() {
        if (newTimingAdapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (newTimingAdapter != null) {
                        if (newTimingAdapter.getCustomLoadMoreView() == null) {
                            newTimingAdapter.setCustomLoadMoreView(new CustomFooterView(mContext));
                        }
                    }
                }
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the status-bar styling of the header bar each time the screen resumes.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_new_timing_back:
                finish();
                break;
            // The tag "add" and request code 100 mark a new schedule; onActivityResult reloads
            // page 1 when that screen returns RESULT_OK.
            case R.id.iv_new_timing_add:
                Intent intent = new Intent();
                intent.setClass(mContext, AddNewTimingActivity.class);
                intent.putExtra("houseID", houseID);
                intent.putExtra("tag", "add");
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * Messages from the presenter are ignored by this view.
     */
    @Override
    public void showMessage(int stringId) {
    }

    @Override
    public void getNewTimingList(final List<PcTimingDao.PcTimingData.PcTimingDatas> list) {
        // An empty page during load-more means there is no more data: the footer is marked
        // complete and the list is left unchanged.
        if (pullUp && list.size() == 0) {
            pcxRefreshView.setLoadComplete(true);
            return;
        }
        // A reload empties the existing list, or creates it the first time, before the new rows
        // are added.
        if (dropDown) {
            if (dataBeens != null) {
                dataBeens.clear();
            } else {
                dataBeens = new ArrayList<>();
            }
        }
        // Example: page 1 returns 10 rows, then load-more page 2 returns 4, so dataBeens holds 14.
        dataBeens.addAll(list);
        if (dataBeens.size() > 0) {
            pcxRefreshView.setLoadComplete(false);
            pcxRefreshView.setVisibility(View.VISIBLE);
            mViewStub.setVisibility(View.GONE);
            pcxRefreshView.stopLoadMore();
            if (dropDown) {
                // A reload jumps back to the top of the list.
                pcRecyclerView.scrollToPosition(0);
            }
            if (newTimingAdapter == null) {
                // The adapter is created once, from the rows just received; later results pass the
                // merged dataBeens through setDataNotify instead.
                newTimingAdapter = new NewTimingAdapter(mContext, list);
                pcRecyclerView.setAdapter(newTimingAdapter);
                pcxRefreshView.setHideFooterWhenComplete(false);
                newTimingAdapter.setOnItemClickListener(new NewTimingAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(PcTimingDao.PcTimingData.PcTimingDatas pcTimingDatas) {
                        // Time is split on ':' and both parts go through parseInt, so a value
                        // lacking ':' or holding non-digits throws before the editor opens.
                        String[] ss = pcTimingDatas.getTime().split(":");
                        Intent intent = new Intent();
                        intent.setClass(mContext, AddNewTimingActivity.class);
                        intent.putExtra("houseID", houseID);
                        intent.putExtra("tag", "edit");
                        intent.putExtra("Hour", Integer.parseInt(ss[0]));
                        intent.putExtra("Minute", Integer.parseInt(ss[1]));
                        intent.putExtra("Repeat", pcTimingDatas.getRepeat());
                        intent.putExtra("ScheduleName", pcTimingDatas.getScheduleName());
                        intent.putExtra("ScheduleID", pcTimingDatas.getScheduleID());
                        intent.putExtra("pcTimingDatas", pcTimingDatas);
                        intent.putExtra("Enabled", pcTimingDatas.isEnabled());
                        // Device list is passed as parcelable extras; request code 101 marks an
                        // edit, and onActivityResult reloads page 1 when that edit returns
                        // RESULT_OK.
                        intent.putParcelableArrayListExtra("DevicesData", (ArrayList) pcTimingDatas.getDevices());
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onDelete(final String ids, final LinearLayout llNewTiming) {
                        // One dialog instance is created lazily and reused for later deletes.
                        if (dialog == null) {
                            dialog = IosAlertDialog.getInstance(NewTimingActivity.this);
                        }
                        dialog.setCancelable(false).setTitle(getResources().getString(R.string.prompt))
                                .setMsg(getResources().getString(R.string.sure_delete))
                                .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Confirming runs the delete; the row layout is passed
                                        // along so its background can be reset when the request
                                        // ends.
                                        deleteTiming(ids, llNewTiming);
                                    }
                                }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                IosAlertDialog.removeDialog(dialog);
                            }
                        }).show();
                    }

                    @Override
                    public void onChangeControlSwitch(List<PcTimingDao.PcTimingData.PcTimingDatas> pcTimingDatas, int postion, boolean isEnabled) {
                        // The presenter handles toggling with the full list and the row position;
                        // on success it calls enableTimingSuccess with the updated list.
                        presenter.updateScheduleID(pcTimingDatas, postion, isEnabled);
                    }
                });
            } else {
                // An existing adapter receives the merged list and redraws.
                pcxRefreshView.setHideFooterWhenComplete(false);
                newTimingAdapter.setDataNotify(dataBeens);
            }
            // At the end of a pull-down refresh, the animation stops, the current time is saved as
            // the last refresh time, and the flag is cleared so the next pull is allowed.
            if (isRefresh) {
                pcxRefreshView.stopRefresh();
                pcxRefreshView.getLastRefreshTime();
                pcxRefreshView.setHideFooterWhenComplete(true);
                pcxRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
                isRefresh = false;
            } else {
                if (mLoadCount == 0) {
                    if (!isFinishing()) {
                        hideLoading();
                    }
                }
                // Outside a refresh, the footer stays visible and is attached if it is still
                // missing.
                if (newTimingAdapter != null) {
                    pcxRefreshView.setHideFooterWhenComplete(false);
                    requestData();
                }
            }
            requestData();
        } else {
            // An empty result on reload swaps the list for the empty-state stub.
            if (dropDown) {
                pcxRefreshView.setLoadComplete(false);
                mViewStub.setVisibility(View.VISIBLE);
                pcxRefreshView.setVisibility(View.GONE);
                pcxRefreshView.stopLoadMore();
            }

            // Stops a pending refresh even when nothing came back, so a later pull is not blocked
            // by isRefresh.
            if (isRefresh) {
                pcxRefreshView.stopRefresh();
                isRefresh = false;
            }
        }
    }

    /**
     * Shows a progress dialog and signs the {"Ids": ids} map into the Authorization header. It
     * then sends a DeleteDao JSON body in a PUT request from the thread pool.
     */
    private void deleteTiming(final String ids, final LinearLayout llNewTiming) {
        DialogUtil.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("Ids", ids);
        final DeleteDao deleteDao = new DeleteDao();
        deleteDao.setIds(ids);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("https://api.smarthome.example/api/v2/schedules/delete/pc")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(deleteDao)))
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int i) {
                        e.printStackTrace();
                        // The row background is reset on both failure and response.
                        llNewTiming.setBackgroundResource(R.drawable.btn_un_pressed);
                        showPromptDialog(e.getMessage());
                        DialogUtil.dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        DialogUtil.dismissDialog();
                        llNewTiming.setBackgroundResource(R.drawable.btn_un_pressed);
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        // A response with null data is shown as a prompt, whatever its code.
                        if (commonDao.getData() == null) {
                            showPromptDialog(commonDao.getMessage());
                        } else {
                            // Success needs code 1 and the exact message "success"; the list is
                            // then reloaded from page 1 as a replace.
                            if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage())) {
                                ToastUtils.showToast(mContext, mContext.getString(R.string.delete_success));
                                dropDown = true;
                                pullUp = false;
                                mLoadCount = 1;
                                presenter.getNewTimingList(houseID, mLoadCount, limit);
                            } else {
                                ToastUtils.showToast(mContext, commonDao.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Both failure callbacks end a running pull-down refresh, or stop a failed load-more and step
     * the page number back.
     */
    @Override
    public void getNewTimingListFailed(final String message, final Exception e) {
        if (isRefresh) {
            pcxRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
            pcxRefreshView.stopRefresh();
            isRefresh = false;
        } else if (pullUp) {
            pcxRefreshView.stopLoadMore();
            // Example: load-more had advanced to 3; this failure returns it to 2, so the next
            // load-more asks for page 3 again.
            mLoadCount--;
        }
    }

    @Override
    public void getNewTimingListFailed(String message) {
        if (isRefresh) {
            pcxRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
            pcxRefreshView.stopRefresh();
            isRefresh = false;
        } else if (pullUp) {
            pcxRefreshView.stopLoadMore();
            mLoadCount--;
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void enableTimingSuccess(List<PcTimingDao.PcTimingData.PcTimingDatas> pcTimingDatas) {
        // Replaces the adapter's rows with the list the presenter returns; the toggle comes from
        // an adapter row, so the adapter already exists.
        newTimingAdapter.setDataNotify(pcTimingDatas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; both request codes reset the flags and fetch page 1 so
        // the list is replaced.
        if (resultCode == RESULT_OK) {
            dropDown = true;
            pullUp = false;
            switch (requestCode) {
                case 100:
                    mLoadCount = 1;
                    presenter.getNewTimingList(houseID, mLoadCount, limit);
                    break;
                case 101:
                    mLoadCount = 1;
                    presenter.getNewTimingList(houseID, mLoadCount, limit);
                    break;
            }
        }
    }
}
