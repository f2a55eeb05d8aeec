/*
 * Lists the work orders of one house page by page and lets each one be updated. getWorkOrders
 * posts the house ID, page and page size; a first page replaces the rows, a later one is appended,
 * and page then advances. Pull-down refresh resets page to 1, load-more asks for the next page,
 * and a row's detail button opens showDetail, whose confirm runs updateWorkOrder and, on success,
 * reloads from page 1. page is shared by all of these paths, so it records where the list stands.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.WorkOrderAdapter;
import cn.bralevik.com.myapplication.custome.loadview.CustomFooterView;
import cn.bralevik.com.myapplication.custome.loadview.XRefreshView;
import cn.bralevik.com.myapplication.custome.otheruse.RecycleViewDivider;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.WorkOrderDao;
import cn.bralevik.com.myapplication.object.UpdateWorkOrderRequestDao;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.CustomComponent.MyContentLinearLayoutManager;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 工单: pages the work orders of the house given as "HouseID"; the detail button of a row shows the
 * order and lets its status and result be updated.
 */
public class WorkOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows asked for per request; with 23 orders in total, a server that honours Limit answers
     * pages 1, 2 and 3 with 10, 10 and 3 rows.
     */
    private static final int PAGE_LIMIT = 10;

    private LinearLayout linearTrunkBar;
    private ImageView ivWorkOrderBack;
    private XRefreshView xRefreshView;
    private RecyclerView rvWorkOrder;
    private LinearLayout llEmpty;
    private WorkOrderAdapter adapter;
    private final List<WorkOrderDao.Data.WorkOrder> workOrders = new ArrayList<>();
    private String houseID;
    private int page = 1;//下一次请求的页码
    private final Gson gson = new Gson();
    /**
     * Read once in initView and used only to build the Authorization header of each request.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        sp = Utils.getSp2();
        // Sent as HouseID both in the list request body and in the map signed for its header.
        houseID = getIntent().getStringExtra("HouseID");
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        ivWorkOrderBack = findViewById(R.id.iv_work_order_back);
        xRefreshView = findViewById(R.id.xrefreshview);
        rvWorkOrder = findViewById(R.id.rv_work_order);
        llEmpty = findViewById(R.id.ll_work_order_empty);
        rvWorkOrder.setLayoutManager(new MyContentLinearLayoutManager(this));
        rvWorkOrder.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.colorbackground)));
        adapter = new WorkOrderAdapter(this, workOrders);
        adapter.setOnItemClickListener(new WorkOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WorkOrderDao.Data.WorkOrder workOrder) {
                showDetail(workOrder);
            }
        });
        rvWorkOrder.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new CustomFooterView(this));
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Reset before loading so the response clears the old rows instead of appending to
                // them.
                page = 1;
                getWorkOrders();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // No reset here: page already holds the next page number, advanced by the last
                // successful response.
                getWorkOrders();
            }
        });
    }

    @Override
    protected void initData() {
        ivWorkOrderBack.setOnClickListener(this);
        // Only the first load shows the blocking dialog; stopLoading dismisses it and stops both
        // refresh indicators on every answer, success or error.
        DialogUtil.showDialog(this, "");
        getWorkOrders();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_work_order_back) {
            finish();
        }
    }

    /**
     * 请求工单列表的第 page 页; page 1 replaces the rows, later pages are appended.
     */
    private void getWorkOrders() {
        // The map repeats the three form params so HeaderUtils signs the same values that are
        // posted; keys and values must stay in step with addParams.
        Map<String, String> map = new HashMap<>();
        map.put("HouseID", houseID);
        map.put("Page", "" + page);
        map.put("Limit", "" + PAGE_LIMIT);
        OkHttpUtils.post().url(AppContant.GET_WORK_ORDER)
                .addHeader("Authorization", HeaderUtils.getAuthorization(map, sp))
                .addParams("HouseID", houseID).addParams("Page", "" + page).addParams("Limit", "" + PAGE_LIMIT)
                .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        stopLoading();
                        ToastUtils.showToast(WorkOrderActivity.this, getString(R.string.device_net_connect_outline));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Indicators stop before parsing, so they go away even when the server
                        // rejects the request.
                        stopLoading();
                        WorkOrderDao dao = gson.fromJson(response, WorkOrderDao.class);
                        // A code other than 1, or no data block, shows the server message and
                        // leaves page and the list unchanged, so the next load asks for the same
                        // page again.
                        if (dao.getCode() != 1 || dao.getData() == null) {
                            ToastUtils.showToast(WorkOrderActivity.this, dao.getMessage());
                            return;
                        }
                        // The old rows are cleared only once a first page has arrived, so a failed
                        // refresh keeps the list on screen.
                        if (page == 1) {
                            workOrders.clear();
                        }
                        if (dao.getData().getDatas() != null) {
                            workOrders.addAll(dao.getData().getDatas());
                        }
                        // Advances only after a successful page, so page names the next page to
                        // ask for.
                        page++;
                        // Example: total 23 with 20 rows held is not complete, so another load can
                        // follow; at 23 it is marked complete, and an empty first page with total
                        // 0 is complete too.
                        xRefreshView.setLoadComplete(workOrders.size() >= dao.getData().getTotal());
                        adapter.notifyDataSetChanged();
                        llEmpty.setVisibility(workOrders.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void stopLoading() {
        DialogUtil.dismissDialog();
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }

    /**
     * 工单详情: shows the order, and on confirm sends the chosen status (the titles 1..4 of
     * AppContant.WORK_ORDER_TITLES) with the entered result.
     */
    private void showDetail(final WorkOrderDao.Data.WorkOrder workOrder) {
        View view = View.inflate(this, R.layout.dialog_work_order, null);
        ((TextView) view.findViewById(R.id.tv_work_order_detail)).setText(workOrder.getNumber() + ". "
                + workOrder.getDeviceName() + " / " + workOrder.getLineName() + "\n" + workOrder.getContent()
                + "\n" + workOrder.getExecutorName() + "\n" + workOrder.getAddTime());
        final EditText etResult = view.findViewById(R.id.et_work_order_result);
        // Entry 0 of WORK_ORDER_TITLES is skipped, so titles[k] holds entry k + 1 and a choice
        // index is always one less than its status.
        final String[] titles = new String[AppContant.WORK_ORDER_TITLES.length - 1];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(AppContant.WORK_ORDER_TITLES[i + 1]);
        }
        // A one-element array so the dialog's anonymous listeners can change the chosen status
        // after this method has returned.
        final int[] status = {0};
        try {
            // A status that is not a number falls back to 0, which makes the checked index -1, so
            // the dialog preselects no choice.
            status[0] = Integer.parseInt(workOrder.getWorkOrderStatus());
        } catch (NumberFormatException e) {
            status[0] = 0;
        }
        new AlertDialog.Builder(this)
                .setView(view)
                .setSingleChoiceItems(titles, status[0] - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: tapping the third title (which 2) sets status 3.
                        status[0] = which + 1;
                    }
                })
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming without tapping a choice sends the order's current status, or
                        // 0 when it could not be parsed.
                        updateWorkOrder(workOrder, status[0], etResult.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * 修改工单 (PUT works/update), then reloads the first page.
     */
    private void updateWorkOrder(WorkOrderDao.Data.WorkOrder workOrder, int status, String result) {
        // The order's executor and content are copied into the request, so only status and result
        // carry new values.
        UpdateWorkOrderRequestDao request = new UpdateWorkOrderRequestDao();
        request.setWorkOrderID(workOrder.getWorkOrderID());
        request.setWorkOrderStatus(status);
        request.setExecutorID(workOrder.getExecutorID());
        request.setContent(workOrder.getContent());
        request.setExecutorResult(result);
        Map<String, String> map = new HashMap<>();
        // Only WorkOrderID goes into the signed map, while the JSON body carries the full request.
        map.put("WorkOrderID", workOrder.getWorkOrderID());
        DialogUtil.showDialog(this, "");
        OkHttpUtils.put().url(AppContant.UPDATE_WORK_ORDER)
                .addHeader("Authorization", HeaderUtils.getAuthorization(map, sp))
                .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(request)))
                .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        DialogUtil.dismissDialog();
                        ToastUtils.showToast(WorkOrderActivity.this, getString(R.string.edit_failure));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        // On success the loading dialog is left up: getWorkOrders reloads page 1
                        // and its callbacks dismiss it through stopLoading.
                        if (dao.getCode() == 1) {
                            ToastUtils.showToast(WorkOrderActivity.this, getString(R.string.edit_success));
                            page = 1;
                            getWorkOrders();
                        } else {
                            DialogUtil.dismissDialog();
                            ToastUtils.showToast(WorkOrderActivity.this, dao.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here as well so a dialog from a request still in flight does not outlive the
        // screen.
        DialogUtil.dismissDialog();
    }
}
