/*
 * Shows a paged, pull-to-refresh list of timing schedules for the house whose ID arrives in the
 * "HouseID" extra, and lets the user add, edit, switch on or off and delete them. initView and
 * initData wire the views and the presenter and then ask for page 1; the presenter answers through
 * getNewTimingList, one of the getNewTimingListFailed callbacks, or enableTimingSuccess. The
 * dropDown/pullUp flags, the page counter mLoadCount and the isRefresh guard are shared by the
 * refresh listener, the list callback, deletion and onActivityResult. Each request path sets them
 * first, so the callback knows whether to replace the list or append to it. Adding and editing
 * happen in CrossProjectAddTimingActivity, and a RESULT_OK return from it reloads page 1.
 */
package cn.bralevik.com.myapplication.activity.timing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
 * Serves as the MVP view for NewTimingPresenter and as the click handler for its own back and add
 * buttons.
 */
public class CrossProjectActivity extends BaseActivity implements NewTimingMvpView, View.OnClickListener {
    private Context mContext;

    /**
     * Read from the "HouseID" extra and passed on to the add/edit screen under the lowercase key
     * "houseID".
     */
    private String houseID;
    private LinearLayout linearTrunkBar;
    private ImageView ivCrossProjectTimingBack;
    private ImageView ivCrossProjectTimingAdd;

    private RecyclerView pcRecyclerView;
    private XRefreshView pcxRefreshView;
    private ViewStub mViewStub;
    /**
     * 1-based page number sent to the presenter; set to 1 for every full reload, raised by one per
     * load-more and lowered again when a load-more fails.
     */
    private int mLoadCount;
    /**
     * True from the moment a delayed pull-to-refresh request is sent until its answer arrives; it
     * blocks a second refresh and tells the callbacks to stop the refresh animation.
     */
    private boolean isRefresh;
    /**
     * Page size sent with every list request.
     */
    private int limit = 10;
    /**
     * dropDown marks a reload that replaces the list and pullUp a load-more that appends; every
     * request path sets them as opposites before asking the presenter.
     */
    private boolean dropDown = true;
    private boolean pullUp = false;
    private NewTimingPresenter presenter;
    /**
     * Backing list handed to the adapter; created by the first replacing load, then cleared and
     * refilled in place so the adapter keeps the same list instance.
     */
    private List<PcTimingDao.PcTimingData.PcTimingDatas> dataBeens;
    private NewTimingAdapter newTimingAdapter;
    /**
     * Created on the first delete and reused for later confirmations.
     */
    private IosAlertDialog dialog;
    private SharedPreferences sp = Utils.getSp2();
    private Gson gson = new Gson();
    /**
     * Runs the delete request off the main thread.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_project);

        // initView must come first, because initData uses the buttons, refresh view and presenter
        // that it assigns.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mContext = this;
        mLoadCount = 1;
        houseID = getIntent().getStringExtra("HouseID");

        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        ivCrossProjectTimingBack = findViewById(R.id.iv_cross_project_timing_back);
        ivCrossProjectTimingAdd = findViewById(R.id.iv_cross_project_timing_add);

        pcRecyclerView = findViewById(R.id.recycler_cross_project_timing);
        pcxRefreshView = findViewById(R.id.xre_cross_project_timing);
        mViewStub = findViewById(R.id.vs_cross_project_timing_empty);

        pcRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The presenter keeps this activity as its view and reports results through the
        // NewTimingMvpView callbacks below.
        presenter = new NewTimingPresenter(this, new NewTimingRequestListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        ivCrossProjectTimingBack.setOnClickListener(this);
        ivCrossProjectTimingAdd.setOnClickListener(this);

        setRefresh();

        // dropDown starts as true, so this first result replaces the (still null) list and creates
        // it.
        presenter.getNewTimingList(houseID, mLoadCount, limit);
    }

    /**
     * Configures the XRefreshView: pull-down reload, automatic load-more near the end, an empty
     * view that can be tapped, and the listener that drives paging.
     */
    private void setRefresh() {
        pcRecyclerView.setHasFixedSize(true);
        pcxRefreshView.setPullRefreshEnable(true);
        pcxRefreshView.setPinnedTime(1000);
        pcxRefreshView.setPullLoadEnable(true);
        pcxRefreshView.setMoveForHorizontal(true);
        pcxRefreshView.setAutoLoadMore(true);
        pcxRefreshView.setEmptyView(R.layout.layout_emptyview);
        // Tapping the empty view triggers the same path as a pull-down.
        pcxRefreshView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pcxRefreshView.startRefresh();
            }
        });
        pcxRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                dropDown = true;
                pullUp = false;
                // Turns loading more back on, since an earlier empty page may have marked the list
                // complete.
                pcxRefreshView.setLoadComplete(false);
                // A refresh already in flight is not repeated; its own answer will clear
                // isRefresh.
                if (isRefresh) {
                    return;
                }

                // After a one-second delay the page counter goes back to 1 and page 1 is
                // requested, replacing the current list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        mLoadCount = 1;
                        presenter.getNewTimingList(houseID, mLoadCount, limit);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The counter is raised inside the delayed task; for example, with pages 1 and 2
                // shown, mLoadCount goes to 3 and page 3 is requested.
                pullUp = true;
                dropDown = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadCount += 1;
                        presenter.getNewTimingList(houseID, mLoadCount, limit);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //跳转到新增定时段界面
            case R.id.iv_cross_project_timing_add:
                // Opens the editor in add mode; any RESULT_OK return reloads the list in
                // onActivityResult.
                Intent intent = new Intent(mContext, CrossProjectAddTimingActivity.class);
                intent.putExtra("houseID", houseID);
                intent.putExtra("tag", "add");
                startActivityForResult(intent, 200);
                break;
            //回退
            case R.id.iv_cross_project_timing_back:
                finish();
                break;
        }
    }

    @Override
    public void getNewTimingList(List<PcTimingDao.PcTimingData.PcTimingDatas> datas) {
        // An empty page from load-more means the end was reached: the footer is marked complete
        // and the list is left untouched.
        if (pullUp && datas.size() == 0) {
            pcxRefreshView.setLoadComplete(true);
            return;
        }

        // A replacing load empties the list (or creates it the first time) before the new page is
        // added.
        if (dropDown) {
            if (dataBeens != null) {
                dataBeens.clear();
            } else {
                dataBeens = new ArrayList<>();
            }
        }

        dataBeens.addAll(datas);

        // With at least one row, the list is shown, the empty stub hidden and the footer reset.
        if (dataBeens.size() > 0) {
            pcxRefreshView.setLoadComplete(false);
            pcxRefreshView.setVisibility(View.VISIBLE);

            if (mViewStub != null) {
                mViewStub.setVisibility(View.GONE);
            }

            pcxRefreshView.stopLoadMore();

            // Only a replacing load jumps back to the top; appended pages keep the scroll
            // position.
            if (dropDown) {
                pcRecyclerView.scrollToPosition(0);
            }

            // The adapter and its item listener are built once, on the first non-empty result.
            if (newTimingAdapter == null) {
                newTimingAdapter = new NewTimingAdapter(mContext, dataBeens);
                pcRecyclerView.setAdapter(newTimingAdapter);
                pcxRefreshView.setHideFooterWhenComplete(false);

                newTimingAdapter.setOnItemClickListener(new NewTimingAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(PcTimingDao.PcTimingData.PcTimingDatas data) {
                        // The time is split at ":" into hour and minute; for example "07:30" gives
                        // Hour 7 and Minute 30.
                        String[] split = data.getTime().split(":");

                        Intent intent = new Intent(mContext, CrossProjectAddTimingActivity.class);
                        intent.putExtra("houseID", houseID);
                        intent.putExtra("tag", "edit");
                        intent.putExtra("Hour", Integer.parseInt(split[0]));
                        intent.putExtra("Minute", Integer.parseInt(split[1]));
                        intent.putExtra("Repeat", data.getRepeat());
                        intent.putExtra("ScheduleName", data.getScheduleName());
                        intent.putExtra("ScheduleID", data.getScheduleID());
                        // Opens the editor in edit mode with the schedule's fields and the whole
                        // item; request code 201 is handled the same way as adding.
                        intent.putExtra("pcTimingDatas", data);
                        intent.putExtra("Enabled", data.isEnabled());
                        intent.putParcelableArrayListExtra("DevicesData", (ArrayList) data.getDevices());
                        startActivityForResult(intent, 201);
                    }

                    @Override
                    public void onDelete(final String id, final LinearLayout llNewTiming) {
                        if (dialog == null) {
                            dialog = IosAlertDialog.getInstance(CrossProjectActivity.this);
                        }

                        dialog.setTitle(getResources().getString(R.string.prompt))//内容大标题
                                .setMsg(getResources().getString(R.string.sure_delete))//内容
                                .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteTiming(id, llNewTiming);
                                    }
                                })//设置确定按钮
                                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        IosAlertDialog.removeDialog(dialog);
                                    }
                                })//设置取消按钮
                                .show();
                    }

                    @Override
                    public void onChangeControlSwitch(List<PcTimingDao.PcTimingData.PcTimingDatas> datas, int position, boolean isChecked) {
                        // The switch change goes to the presenter, which reports the updated list
                        // through enableTimingSuccess.
                        presenter.updateScheduleID(datas, position, isChecked);
                    }
                });
            } else {
                pcxRefreshView.setHideFooterWhenComplete(false);
                // Later loads hand the same backing list to the existing adapter to redraw it.
                newTimingAdapter.setDataNotify(dataBeens);
            }

            // A finished pull-to-refresh stops the animation and records the refresh time; other
            // loads ask for the footer instead.
            if (isRefresh) {
                pcxRefreshView.stopRefresh();
                pcxRefreshView.restoreLastRefreshTime(System.currentTimeMillis());

                isRefresh = false;
            } else {
                if (newTimingAdapter != null) {
                    pcxRefreshView.setHideFooterWhenComplete(false);
                    requestData();
                }
            }

            // Footer setup is requested after every non-empty load; requestData does nothing once
            // the adapter already has a custom footer.
            requestData();
        } else {
            // An empty replacing load hides the list and shows the empty stub; an empty append
            // never reaches here, because it returns at the top.
            if (dropDown) {
                pcxRefreshView.setLoadComplete(false);

                if (mViewStub != null) {
                    mViewStub.setVisibility(View.VISIBLE);
                }

                pcxRefreshView.setVisibility(View.GONE);
                pcxRefreshView.stopLoadMore();
            }

            if (isRefresh) {
                pcxRefreshView.stopRefresh();
                isRefresh = false;
            }
        }
    }

    /**
     * Attaches a CustomFooterView as the adapter's load-more view after a 200 ms delay, and only
     * if none is set yet, so repeated calls add just one footer.
     */
    private void requestData() {
        //延迟为列表设置自定义加载更多底部视图
        if (newTimingAdapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (newTimingAdapter != null && newTimingAdapter.getCustomLoadMoreView() == null) {
                        newTimingAdapter.setCustomLoadMoreView(new CustomFooterView(mContext));
                    }
                }
            }, 200);
        }
    }

    /**
     * Deletes one schedule by ID on the executor thread and, if the server reports success,
     * reloads page 1.
     */
    private void deleteTiming(final String id, final LinearLayout llNewTiming) {
        DialogUtil.showDialog(CrossProjectActivity.this, "");

        //参数
        Map<String, String> params = new HashMap<>();
        // The params map holds the same ID as the JSON body and is used only to build the
        // Authorization header.
        params.put("Ids", id);

        final DeleteDao deleteDao = new DeleteDao();
        deleteDao.setIds(id);

        //请求头
        final String mAuthorization = HeaderUtils.getAuthorization(params, sp);

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put()
                        .url("https://api.timer-service.example/api/v2/schedules/delete/pc")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(deleteDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                // The row background is reset whether the request fails or gets an
                                // answer.
                                llNewTiming.setBackgroundResource(R.drawable.btn_un_pressed);
                                showPromptDialog(e.getMessage());
                                DialogUtil.dismissDialog();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                DialogUtil.dismissDialog();
                                llNewTiming.setBackgroundResource(R.drawable.btn_un_pressed);

                                // A response without data is treated as a failure, and its message
                                // is shown in the prompt dialog.
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    showPromptDialog(commonDao.getMessage());
                                    return;
                                }

                                // Success needs both code 1 and the message "success"; the list is
                                // then reloaded from page 1, replacing its rows.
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
                        });
            }
        });
    }

    @Override
    public void getNewTimingListFailed(String cause, Exception e) {
        // A failed load clears a pending pull-to-refresh; a failed load-more rolls the page
        // counter back and stops the footer, so the next try asks for the same page.
        if (pullUp) {
            mLoadCount -= 1;
            pcxRefreshView.stopLoadMore();
        }

        if (isRefresh) {
            pcxRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
            pcxRefreshView.stopRefresh();

            isRefresh = false;
        }
    }

    @Override
    public void getNewTimingListFailed(String cause) {
        if (pullUp) {
            mLoadCount -= 1;
            pcxRefreshView.stopLoadMore();
        }

        if (isRefresh) {
            pcxRefreshView.restoreLastRefreshTime(System.currentTimeMillis());
            pcxRefreshView.stopRefresh();

            isRefresh = false;
        }
    }

    @Override
    public void enableTimingSuccess(List<PcTimingDao.PcTimingData.PcTimingDatas> datas) {
        if (newTimingAdapter != null) {
            newTimingAdapter.setDataNotify(datas);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful return, whether from adding (200) or editing (201), resets to a replacing
        // load of page 1; the result data is not read.
        if (resultCode == RESULT_OK) {
            dropDown = true;
            pullUp = false;
            mLoadCount = 1;
            presenter.getNewTimingList(houseID, mLoadCount, limit);
        }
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
    public void showMessage(int strId) {
        ToastUtils.showToast(this, getResources().getString(strId));
    }
}
