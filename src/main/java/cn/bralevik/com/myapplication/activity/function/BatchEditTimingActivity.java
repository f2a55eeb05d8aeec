/*
 * Edits the timers (schedules) of the current house in bulk. On start it queries the house's
 * schedules into a selectable list; the form fields (name filter, hour, minute, enabled switch,
 * weekdays, update reason) then feed one of two requests. Preview and apply-all build a batch
 * request filtered by name, while apply-selected builds a simple update for the checked schedule
 * IDs. Each request first shows the loading dialog; the success callbacks refill the preview list
 * or report the updated count and re-query so the list reflects the change. Three presenters share
 * this activity as their view, and onDestroy releases all three.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.BatchEditTimingPreviewAdapter;
import cn.bralevik.com.myapplication.adapter.ScheduleQueryListAdapter;
import cn.bralevik.com.myapplication.custome.numberpicker.CustomNumberPicker;
import cn.bralevik.com.myapplication.dao.BatchEditTimingDao;
import cn.bralevik.com.myapplication.dao.ScheduleQueryDao;
import cn.bralevik.com.myapplication.dao.ScheduleSimpleUpdateDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.BatchEditTimingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.ScheduleQueryOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.ScheduleSimpleUpdateOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.BatchEditTimingPresenter;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.ScheduleQueryPresenter;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.ScheduleSimpleUpdatePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.BatchEditTimingMvpView;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.ScheduleQueryMvpView;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.ScheduleSimpleUpdateMvpView;
import cn.bralevik.com.myapplication.object.BatchEditTimingRequestDao;
import cn.bralevik.com.myapplication.object.ScheduleQueryRequestDao;
import cn.bralevik.com.myapplication.object.ScheduleSimpleUpdateRequestDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.NumberPickerUtils;
import utils.formatUtils.TimingUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 批量修改定时：查询当前家庭的定时，设定时间、重复、启用和修改原因后，
 * 按名称筛选批量预览/修改（schedules/batch/update），或只修改勾选的定时（schedules/simple/batch/update）。
 */
public class BatchEditTimingActivity extends BaseActivity implements View.OnClickListener,
        ScheduleQueryMvpView, BatchEditTimingMvpView, ScheduleSimpleUpdateMvpView {
    /**
     * Weekday button IDs, Monday first; index i here, in tvDays and in daysChecked is the same
     * day, and it is sent as repeat value i + 1.
     */
    private static final int[] DAY_IDS = {R.id.tv_batch_monday, R.id.tv_batch_tuesday, R.id.tv_batch_wednesday,
            R.id.tv_batch_thursday, R.id.tv_batch_friday, R.id.tv_batch_saturday, R.id.tv_batch_sunday};
    private LinearLayout linearTrunkBar;
    private ImageView ivBack;
    private TextView tvSelectedCount;
    private RecyclerView rvPreview;
    private EditText etScheduleName;
    private CustomNumberPicker npHour, npMinute;
    private Switch swEnabled;
    private RadioButton rbShortTime;
    /**
     * 周一到周日（Repeat 1..7）的按钮和选中状态
     */
    private TextView[] tvDays = new TextView[7];
    private boolean[] daysChecked = new boolean[7];
    /**
     * A one-element list holding the "houseID" saved in preferences, read once in initView; if
     * nothing was saved it holds the fallback passed to getString.
     */
    private List<String> houseIDs;
    /**
     * Backing list of queryAdapter, cleared and refilled in place by onScheduleQuerySuccess; its
     * size also becomes maxUpdateCount in batchEdit.
     */
    private List<ScheduleQueryDao.ScheduleItem> schedules = new ArrayList<>();
    /**
     * Backing list of previewAdapter, replaced on every batch success, whether preview or apply.
     */
    private List<BatchEditTimingDao.PreviewItem> previews = new ArrayList<>();
    private ScheduleQueryListAdapter queryAdapter;
    private BatchEditTimingPreviewAdapter previewAdapter;
    private ScheduleQueryPresenter queryPresenter;
    private BatchEditTimingPresenter batchPresenter;
    private ScheduleSimpleUpdatePresenter simplePresenter;
    /**
     * Remembers which kind of batch call was sent, because onBatchEditTimingSuccess serves both; a
     * second tap before the first answer overwrites it.
     */
    private boolean isPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_edit_timing);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        ivBack = findViewById(R.id.iv_batch_edit_timing_back);
        tvSelectedCount = findViewById(R.id.tv_batch_selected_count);
        RecyclerView rvSchedules = findViewById(R.id.rv_batch_schedule_list);
        rvPreview = findViewById(R.id.rv_batch_preview);
        etScheduleName = findViewById(R.id.et_batch_schedule_name);
        npHour = findViewById(R.id.np_batch_hour);
        npMinute = findViewById(R.id.np_batch_minute);
        swEnabled = findViewById(R.id.sw_batch_enabled);
        rbShortTime = findViewById(R.id.rb_batch_short_time);
        for (int i = 0; i < DAY_IDS.length; i++) {
            tvDays[i] = findViewById(DAY_IDS[i]);
        }
        rvSchedules.setLayoutManager(new LinearLayoutManager(this));
        queryAdapter = new ScheduleQueryListAdapter(this, schedules);
        rvSchedules.setAdapter(queryAdapter);
        rvPreview.setLayoutManager(new LinearLayoutManager(this));
        previewAdapter = new BatchEditTimingPreviewAdapter(this, previews);
        rvPreview.setAdapter(previewAdapter);
        // The ranges follow a 24-hour clock, so picker values go into the requests as they are,
        // with no conversion.
        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npMinute.setMinValue(0);
        npMinute.setMaxValue(59);
        NumberPickerUtils.setNumberPickerDividerColor(this, npHour);
        NumberPickerUtils.setNumberPickerDividerColor(this, npMinute);
        // 当前家庭
        houseIDs = Collections.singletonList(Utils.getSp2().getString("houseID", ""));
        queryPresenter = new ScheduleQueryPresenter(this, new ScheduleQueryOnRequestListener());
        batchPresenter = new BatchEditTimingPresenter(this, new BatchEditTimingOnRequestListener());
        simplePresenter = new ScheduleSimpleUpdatePresenter(this, new ScheduleSimpleUpdateOnRequestListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        ivBack.setOnClickListener(this);
        findViewById(R.id.tv_batch_select_all).setOnClickListener(this);
        findViewById(R.id.btn_batch_preview).setOnClickListener(this);
        findViewById(R.id.btn_batch_apply_all).setOnClickListener(this);
        findViewById(R.id.btn_batch_apply_selected).setOnClickListener(this);
        for (TextView tvDay : tvDays) {
            tvDay.setOnClickListener(this);
        }
        // The label count comes from the adapter's own selection, not from schedules, and is
        // updated only when the adapter reports a change.
        queryAdapter.setOnSelectionChangedListener(new ScheduleQueryListAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int selectedCount) {
                tvSelectedCount.setText("已选 " + selectedCount + " 项");
            }
        });
        // Runs after both adapters and listeners exist, so the first result lands in a ready list.
        querySchedules();
    }

    private void querySchedules() {
        showLoading();
        ScheduleQueryRequestDao dao = new ScheduleQueryRequestDao();
        dao.setHouseIDs(houseIDs);
        queryPresenter.querySchedules(dao);
    }

    /**
     * 选中的星期（1 = 周一 … 7 = 周日）；一个都没选为单次执行。
     */
    private List<Integer> checkedDays() {
        // Example: Monday and Friday checked gives daysChecked true at indexes 0 and 4, so the
        // result is [1, 5]; nothing checked gives an empty list.
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < daysChecked.length; i++) {
            if (daysChecked[i]) {
                days.add(i + 1);
            }
        }
        return days;
    }

    private String updateReason() {
        return rbShortTime.isChecked() ? "shortTime" : "longTime";
    }

    /**
     * 按名称筛选批量修改当前家庭的定时；preview 为 true 时只预览。
     * 批量接口的 Repeat 只有一个数，所以只在单次执行（0）时带上，选了星期则不修改重复。
     */
    private void batchEdit(boolean preview) {
        isPreview = preview;
        BatchEditTimingRequestDao dao = new BatchEditTimingRequestDao();
        dao.setScheduleName(etScheduleName.getText().toString().trim());
        dao.setRepeatType(1);
        dao.setHour(npHour.getValue());
        dao.setMinute(npMinute.getValue());
        dao.setEnabled(swEnabled.isChecked());
        // EnabledUpdate is set true on every batch request, so the switch's current state is sent
        // even when the user never touched it.
        dao.setEnabledUpdate(true);
        dao.setRepeat(checkedDays().isEmpty() ? 0 : null);
        dao.setUpdateReason(updateReason());
        dao.setHouseIDs(houseIDs);
        dao.setIsPreview(preview);
        dao.setGroupByHouse(false);
        // The cap is the number of schedules last loaded; before the first query answers it is 0.
        dao.setMaxUpdateCount(schedules.size());
        showLoading();
        batchPresenter.batchEditTiming(dao);
    }

    /**
     * Sends only the checked schedules, by ID; unlike batchEdit it carries the full weekday list
     * and no name filter, house list or preview flag.
     */
    private void updateSelected() {
        List<String> ids = new ArrayList<>();
        for (ScheduleQueryDao.ScheduleItem item : queryAdapter.getSelectedItems()) {
            ids.add(item.getScheduleID());
        }
        // Returns before showLoading, so an empty selection never leaves a loading dialog on
        // screen.
        if (ids.isEmpty()) {
            ToastUtils.showToast(this, "请先选择定时");
            return;
        }
        ScheduleSimpleUpdateRequestDao dao = new ScheduleSimpleUpdateRequestDao();
        dao.setScheduleIDs(ids);
        dao.setHour(npHour.getValue());
        dao.setMinute(npMinute.getValue());
        List<Integer> days = checkedDays();
        // Example: Tuesday and Sunday checked sends [2, 7]; nothing checked sends [0], a one-off
        // run.
        dao.setRepeat(days.isEmpty() ? Collections.singletonList(0) : days);
        dao.setUpdateReason(updateReason());
        dao.setEnabled(swEnabled.isChecked());
        showLoading();
        simplePresenter.simpleUpdateSchedules(dao);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_batch_edit_timing_back:
                finish();
                break;
            case R.id.tv_batch_select_all:
                queryAdapter.selectAll();
                break;
            case R.id.btn_batch_preview:
                batchEdit(true);
                break;
            case R.id.btn_batch_apply_all:
                batchEdit(false);
                break;
            case R.id.btn_batch_apply_selected:
                updateSelected();
                break;
            default:
                // Any other clicked view is matched against the weekday IDs;
                // TimingUtils.setWeekDay receives the day's current state and its TextView and
                // returns the new state, which is stored back.
                for (int i = 0; i < DAY_IDS.length; i++) {
                    if (v.getId() == DAY_IDS[i]) {
                        daysChecked[i] = TimingUtils.setWeekDay(this, daysChecked[i], tvDays[i]);
                    }
                }
                break;
        }
    }

    @Override
    public void onScheduleQuerySuccess(ScheduleQueryDao data) {
        // Cleared first so a re-query after an update replaces the rows rather than appending; a
        // response without data leaves the list empty.
        schedules.clear();
        if (data.getData() != null && data.getData().getDatas() != null) {
            schedules.addAll(data.getData().getDatas());
        }
        queryAdapter.resetData();
    }

    // 失败时 presenter 已弹出提示，这里无需再处理
    @Override
    public void onScheduleQueryFailed(String msg) {
    }

    @Override
    public void onScheduleQueryFailed(String msg, Exception e) {
    }

    @Override
    public void onBatchEditTimingSuccess(BatchEditTimingDao data) {
        // Replaced on both paths: after a preview it lists what would change, after an apply it
        // lists what the server returned.
        previews.clear();
        if (data.getData() != null && data.getData().getPreviewList() != null) {
            previews.addAll(data.getData().getPreviewList());
        }
        previewAdapter.notifyDataSetChanged();
        // Hidden when there are no rows, so an empty result does not leave a blank panel showing.
        rvPreview.setVisibility(previews.isEmpty() ? View.GONE : View.VISIBLE);
        if (isPreview) {
            ToastUtils.showToast(this, "共 " + previews.size() + " 个定时将被修改");
        } else {
            // A missing data block is reported as 0 updated rather than throwing.
            ToastUtils.showToast(this, "已修改 " + (data.getData() == null ? 0 : data.getData().getUpdatedCount()) + " 个定时");
            // Only a real apply re-queries; a preview leaves the schedule list and its selection
            // as they are.
            querySchedules();
        }
    }

    @Override
    public void onBatchEditTimingFailed(String msg) {
    }

    @Override
    public void onBatchEditTimingFailed(String msg, Exception e) {
    }

    @Override
    public void onScheduleSimpleUpdateSuccess(ScheduleSimpleUpdateDao data) {
        ToastUtils.showToast(this, "已修改 " + (data.getData() == null ? 0 : data.getData().getUpdatedCount()) + " 个定时");
        // Re-queries so the list shows the new times; the selection of the old rows is not carried
        // over by this method.
        querySchedules();
    }

    @Override
    public void onScheduleSimpleUpdateFailed(String msg) {
    }

    @Override
    public void onScheduleSimpleUpdateFailed(String msg, Exception e) {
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
    public void showMessage(int message) {
        ToastUtils.showToast(this, getResources().getString(message));
    }

    @Override
    protected void onDestroy() {
        // The presenters are released before super.onDestroy; each of the three holds this
        // activity as its view.
        queryPresenter.onDestory();
        batchPresenter.onDestory();
        simplePresenter.onDestory();
        super.onDestroy();
    }
}
