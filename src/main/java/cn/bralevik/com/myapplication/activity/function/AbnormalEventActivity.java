/*
 * Shows abnormal device events for the houses the user picks. Events can be filtered by event
 * type, recovery state and date range, and the screen also has a statistics panel, a bar chart and
 * a paged event list. The house list is fetched directly over HTTP into allHouses, while event
 * data goes through the presenter, which answers via onAbnormalEventSuccess or
 * onAbnormalEventFailed. Every filter change or house selection goes through refreshData, which
 * resets paging and calls loadData; loadData turns the filter fields into one presenter request
 * and stops early when no house is selected. A successful reply appends items to the shared
 * eventList, advances currentPage only after a full page, and on page one also fills the counters
 * and the chart.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.AbnormalEventAdapter;
import cn.bralevik.com.myapplication.custome.loadview.CustomFooterView;
import cn.bralevik.com.myapplication.custome.loadview.XRefreshView;
import cn.bralevik.com.myapplication.custome.otheruse.RecycleViewDivider;
import cn.bralevik.com.myapplication.dao.AbnormalEventDao;
import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.AbnormalEventOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.AbnormalEventPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.AbnormalEventMvpView;

import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 异常事件页面
 *
 * 功能：
 * 1. 房屋选择：多选弹窗
 * 2. 异常类型筛选：全部/离线/灯具异常/线路中断/电源告警
 * 3. 恢复状态筛选：全部/未恢复/已恢复
 * 4. 时间维度筛选：今天/日/月/年（年月日用日历选取）
 * 5. 统计概览卡片：总数/离线/灯具异常/线路中断/电源告警/未读
 * 6. 柱状图：使用 MPAndroidChart BarChart
 * 7. 事件列表：下拉刷新 + 自动上拉加载更多 + 空状态提示
 */
public class AbnormalEventActivity extends BaseActivity implements AbnormalEventMvpView, View.OnClickListener {

    // ================= 常量 =================
    private static final String EVENT_TYPE_ALL = "";
    /**
     * The type filter values are what loadData passes to the presenter as the event type; the
     * detail dialog matches items against a different, upper-case set of codes carried by each
     * item.
     */
    private static final String EVENT_TYPE_ONLINE = "online";
    private static final String EVENT_TYPE_OFFLINE = "offline";
    private static final String EVENT_TYPE_STATUS = "status";
    private static final String EVENT_TYPE_LINE = "line";
    private static final String EVENT_TYPE_POWER = "power";

    /**
     * Today is only a tab choice and is never sent: loadData replaces it with Day and the current
     * date, so only Day, Month and Year reach the presenter.
     */
    private static final String DATE_TYPE_TODAY = "Today";
    private static final String DATE_TYPE_DAY = "Day";
    private static final String DATE_TYPE_MONTH = "Month";
    private static final String DATE_TYPE_YEAR = "Year";

    /**
     * Page size sent with every request, and also the threshold for deciding whether another page
     * may exist: a reply with 20 or more items keeps load-more open, fewer ends it.
     */
    private static final int PAGE_LIMIT = 20;

    // ================= 顶部房屋选择 =================
    private LinearLayout linearTrunkBar;
    private TextView tvSelectHouses;
    private ImageView ivBack;

    // ================= 统计概览 =================
    private TextView tvTotalCount;
    private TextView tvOnlineCount;
    private TextView tvOfflineCount;
    private TextView tvSwitchAbnormalCount;
    private TextView tvLineInterruptCount;
    private TextView tvPowerAlarmCount;
    private TextView tvUnreadCount;

    // ================= 筛选区域 ================
    // 异常类型筛选（全部/离线/灯具异常/线路中断/电源告警）
    private TextView tvFilterAll;
    private TextView tvFilterOnline;        // 已隐藏
    private TextView tvFilterOffline;
    private TextView tvFilterSwitch;        // 灯具异常
    private TextView tvFilterLine;          // 线路中断
    private TextView tvFilterPower;         // 电源告警

    // 恢复状态筛选
    private TextView tvFilterUnrecovered;   // 未恢复
    private TextView tvFilterRecovered;     // 已恢复
    private TextView tvFilterRecoveredAll;  // 全部（恢复状态）
    private LinearLayout llFilterRecovered;

    // ================= 时间维度筛选 ================
    private TextView tvDateToday;   // 今天
    private TextView tvDateDay;     // 日
    private TextView tvDateMonth;   // 月
    private TextView tvDateYear;    // 年
    private TextView tvSelectDate;
    private TextView tvQuery;

    // ================= 列表 =================
    private XRefreshView xRefreshViewEvent;
    private RecyclerView rvAbnormalEvent;
    private TextView tvNoData;
    private BarChart barChart;

    // ================= 数据 =================
    private AbnormalEventPresenter presenter;
    private AbnormalEventAdapter adapter;
    /**
     * Backing list shared with the adapter, which is built on it once; clearing or appending here
     * and then calling notifyDataSetChanged is how the rows on screen change.
     */
    private List<AbnormalEventDao.EventItem> eventList;
    private final Gson gson = new Gson();

    // 房屋相关（从服务器加载，可多选）
    private List<HouseListDao.DataBean> allHouses = new ArrayList<>();
    /**
     * IDs of the chosen houses, rebuilt from the checked rows when the selection dialog is
     * confirmed; while it is empty, loadData sends no request and shows the prompt instead.
     */
    private List<String> selectedHouseIDs = new ArrayList<>();

    // 筛选参数
    private String currentEventType = EVENT_TYPE_ALL;
    /**
     * Date granularity picked by the tabs; the picker callback also reads it to choose which
     * formatter to use.
     */
    private String currentDateType = DATE_TYPE_TODAY;
    /**
     * Picked date as text in the format of the current granularity (yyyy-MM-dd, yyyy-MM or yyyy).
     * It is set to today at start and on the Today tab, and set to an empty string when switching
     * to Day, Month or Year until the picker is used.
     */
    private String currentDate;
    /**
     * Three-way recovery filter: false for unrecovered, true for recovered, null for both; it is a
     * Boolean rather than a boolean so that null can carry the third state.
     */
    private Boolean currentIsRecovered = false;
    /**
     * Number of the next page to request; every refresh resets it to 1, and it increases only
     * after a full page arrives.
     */
    private int currentPage = 1;

    /**
     * Set while a page-one load is running and cleared by every reply or by the early exit in
     * loadData; the pull-down handler checks it so it does not start a second reload.
     */
    private boolean isRefresh = false;

    /**
     * Date picker, rebuilt by updatePickerType whenever the granularity changes so that its
     * visible columns match Day, Month or Year.
     */
    private TimePickerView pvTime;

    // 日期格式
    private final SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * The month and year patterns give strings of 7 and 4 characters, and loadData relies on
     * exactly those lengths to pad them into full dates.
     */
    private final SimpleDateFormat monthFormatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    private final SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to tvNoData and to the
        // refresh view that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_event);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);

        tvSelectHouses = findViewById(R.id.tv_select_houses_abnormal);
        ivBack = findViewById(R.id.iv_abnormal_back);

        tvTotalCount = findViewById(R.id.tv_total_count);
        tvOnlineCount = findViewById(R.id.tv_online_count);
        tvOfflineCount = findViewById(R.id.tv_offline_count);
        tvSwitchAbnormalCount = findViewById(R.id.tv_switch_abnormal_count);
        tvLineInterruptCount = findViewById(R.id.tv_line_interrupt_count);
        tvPowerAlarmCount = findViewById(R.id.tv_power_alarm_count);
        tvUnreadCount = findViewById(R.id.tv_unread_count);

        // 异常类型筛选
        tvFilterAll = findViewById(R.id.tv_filter_all);
        tvFilterOnline = findViewById(R.id.tv_filter_online);
        tvFilterOffline = findViewById(R.id.tv_filter_offline);
        tvFilterSwitch = findViewById(R.id.tv_filter_switch);
        tvFilterLine = findViewById(R.id.tv_filter_line);
        tvFilterPower = findViewById(R.id.tv_filter_power);
        // 隐藏在线状态筛选
        tvFilterOnline.setVisibility(View.GONE);
        tvOnlineCount.setVisibility(View.GONE);

        // 恢复状态筛选
        tvFilterUnrecovered = findViewById(R.id.tv_filter_unrecovered);
        tvFilterRecovered = findViewById(R.id.tv_filter_recovered);
        tvFilterRecoveredAll = findViewById(R.id.tv_filter_recovered_all);
        llFilterRecovered = findViewById(R.id.ll_filter_recovered);

        // 时间维度筛选（今天/日/月/年）
        tvDateToday = findViewById(R.id.tv_date_today);
        tvDateDay = findViewById(R.id.tv_date_day);
        tvDateMonth = findViewById(R.id.tv_date_month);
        tvDateYear = findViewById(R.id.tv_date_year);
        tvSelectDate = findViewById(R.id.tv_select_date);
        tvQuery = findViewById(R.id.tv_query);

        barChart = findViewById(R.id.bar_chart_abnormal);
        xRefreshViewEvent = findViewById(R.id.xrefreshview_event);
        rvAbnormalEvent = findViewById(R.id.recycler_view_event_rv);
        tvNoData = findViewById(R.id.tv_no_data);

        // 绑定点击事件
        ivBack.setOnClickListener(this);
        tvSelectHouses.setOnClickListener(this);

        // 异常类型筛选点击
        tvFilterAll.setOnClickListener(this);
        tvFilterOffline.setOnClickListener(this);
        tvFilterSwitch.setOnClickListener(this);
        tvFilterLine.setOnClickListener(this);
        tvFilterPower.setOnClickListener(this);

        // 恢复状态筛选点击
        tvFilterUnrecovered.setOnClickListener(this);
        tvFilterRecovered.setOnClickListener(this);
        tvFilterRecoveredAll.setOnClickListener(this);

        // 时间维度点击
        tvDateToday.setOnClickListener(this);
        tvDateDay.setOnClickListener(this);
        tvDateMonth.setOnClickListener(this);
        tvDateYear.setOnClickListener(this);
        tvSelectDate.setOnClickListener(this);
        tvQuery.setOnClickListener(this);

        // 事件列表
        eventList = new ArrayList<>();
        // The list created just above is the same instance the adapter will wrap, so it must exist
        // before any reply arrives; the adapter itself is only set once the first non-empty page
        // comes back.
        rvAbnormalEvent.setHasFixedSize(true);
        rvAbnormalEvent.setLayoutManager(new LinearLayoutManager(this));
        // Draws a thin divider in the background colour between rows.
        rvAbnormalEvent.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.colorbackground)));

        // 刷新控件
        setRefresh();

        // 图表
        initBarChart();

        // 日期选择器
        initTimePicker();

        // presenter
        presenter = new AbnormalEventPresenter(this, new AbnormalEventOnRequestListener());
    }

    /**
     * 设置下拉刷新 + 自动上拉加载更多
     */
    private void setRefresh() {
        // Pull-down refresh and load-more are both enabled, and load-more fires on its own when
        // the end of the list is reached. The footer stays visible until a reply shows there are
        // no more pages.
        rvAbnormalEvent.setHasFixedSize(true);
        xRefreshViewEvent.setPullRefreshEnable(true);
        xRefreshViewEvent.setPullLoadEnable(true);
        xRefreshViewEvent.setMoveForHorizontal(true);
        xRefreshViewEvent.setAutoLoadMore(true);
        xRefreshViewEvent.setHideFooterWhenComplete(false);
        xRefreshViewEvent.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // On pull-down, the loading dialog is shown first, then the reload runs after a
                // short delay unless a page-one load is already in progress.
                DialogUtil.showDialog(AbnormalEventActivity.this, "");
                if (isRefresh) {
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Makes sure the footer view is attached, then does the same reset as
                        // refreshData: page back to 1, list cleared and redrawn, then loadData.
                        if (adapter != null) {
                            requestData();
                        }
                        isRefresh = true;
                        currentPage = 1;
                        eventList.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        loadData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more needs no reset, because the previous successful reply already advanced
                // currentPage to the next page after receiving a full page.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadData();
                    }
                }, 500);
            }
        });
    }

    /**
     * Attaches the custom load-more footer after 200 ms, but only when an adapter exists; the
     * check on getCustomLoadMoreView means repeated calls add it at most once.
     */
    private void requestData() {
        if (adapter != null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (adapter != null && adapter.getCustomLoadMoreView() == null) {
                        adapter.setCustomLoadMoreView(new CustomFooterView(AbnormalEventActivity.this));
                    }
                }
            }, 200);
        }
    }

    /**
     * 初始化柱状图
     */
    private void initBarChart() {
        // Sets the chart's fixed look: no touch, no legend, no description, no right axis, and a
        // placeholder text while there is no data.
        barChart.setDescription("");
        barChart.setTouchEnabled(false);
        barChart.setDrawGridBackground(false);
        // 隐藏图例
        barChart.getLegend().setEnabled(false);

        // 无数据时显示的提示文字
        barChart.setNoDataText("暂无数据");

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(9f);
        xAxis.setTextColor(Color.parseColor("#999999"));
        // 每4个标签显示1个，避免标签重叠
        xAxis.setLabelsToSkip(3);

        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#EEEEEE"));
        axisLeft.setTextSize(9f);
        axisLeft.setTextColor(Color.parseColor("#999999"));
        // The left axis is fixed to start at 0, so small counts are drawn from zero; the label
        // skip of 3 set above shows one x label in every four.
        axisLeft.setAxisMinValue(0f);
        YAxis axisRight = barChart.getAxisRight();
        axisRight.setEnabled(false);
    }

    /**
     * 初始化日期选择器
     */
    private void initTimePicker() {
        // Builds the first picker with year, month and day columns, limited to the range from the
        // fixed start date to the current moment and opened on the current moment;
        // updatePickerType later replaces it with the same range.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2020, 0, 1);
        Calendar endDate = Calendar.getInstance();

        // 默认：年月日
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr;
                // Formats the chosen date for whatever granularity is active when the user
                // confirms, so a Month selection stores yyyy-MM. This callback only stores the
                // value; the query button triggers the request.
                if (DATE_TYPE_DAY.equals(currentDateType)) {
                    dateStr = dayFormatter.format(date);
                } else if (DATE_TYPE_MONTH.equals(currentDateType)) {
                    dateStr = monthFormatter.format(date);
                } else {
                    dateStr = yearFormatter.format(date);
                }
                tvSelectDate.setText(dateStr);
                currentDate = dateStr;
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .build();
    }

    @Override
    protected void initData() {
        // Starts with today's date, fetches the houses in the background and shows the prompt to
        // pick a project; no event request is made until houses are chosen.
        currentDate = dayFormatter.format(new Date());

        // 从服务器加载项目列表
        loadHouseList();
        // 没有选择项目时直接提示
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("请先选择项目");
        xRefreshViewEvent.setVisibility(View.GONE);
    }

    /**
     * 加载数据（首次进入和筛选条件变化时调用）
     */
    private void loadData() {
        // With no house selected, the presenter is not called. Instead this method undoes any
        // loading state itself (dialog, refresh spinners, isRefresh), empties the list, sets every
        // counter to 0 and clears the chart.
        if (selectedHouseIDs.isEmpty()) {
            // 没有选择项目时，不加载数据，直接提示
            DialogUtil.dismissDialog();
            xRefreshViewEvent.stopRefresh();
            xRefreshViewEvent.stopLoadMore();
            isRefresh = false;
            eventList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();

            // 清空统计数字
            tvTotalCount.setText("0");
            tvOnlineCount.setText("0");
            tvOfflineCount.setText("0");
            tvSwitchAbnormalCount.setText("0");
            tvLineInterruptCount.setText("0");
            tvPowerAlarmCount.setText("0");
            tvUnreadCount.setText("0");

            barChart.clear();
            barChart.invalidate();

            // 显示引导提示
            xRefreshViewEvent.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("请先选择项目");
            return;
        }

        // 今天→用当天的日期（Day），日/月/年→用选中的日期
        String dateType, date;
        // Turns the filter state into the request's date type and date, and Today becomes Day with
        // today's date. Other types use the picked date, padded to a full date: a Month pick
        // yyyy-MM (7 chars) becomes yyyy-MM-01, and a Year pick yyyy (4 chars) becomes yyyy-01-01.
        // A Day pick or an empty date is passed unchanged.
        if (DATE_TYPE_TODAY.equals(currentDateType)) {
            // 今天用 Day 请求当天
            dateType = DATE_TYPE_DAY;
            date = dayFormatter.format(new Date());
        } else {
            dateType = currentDateType;
            date = currentDate != null ? currentDate : "";
            // 补齐为完整日期
            if (DATE_TYPE_MONTH.equals(dateType) && date.length() == 7) {
                date += "-01";
            } else if (DATE_TYPE_YEAR.equals(dateType) && date.length() == 4) {
                date += "-01-01";
            }
        }

        // currentPage decides which page the presenter fetches; the reply arrives in
        // onAbnormalEventSuccess or onAbnormalEventFailed.
        presenter.getAbnormalEventList(
                selectedHouseIDs,
                currentEventType,
                dateType,
                date,
                currentIsRecovered,
                currentPage,
                PAGE_LIMIT
        );
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID; each filter branch passes both the filter value and its tab so
        // the helper can restyle the whole group.
        int id = v.getId();
        if (id == R.id.iv_abnormal_back) {
            finish();
        } else if (id == R.id.tv_select_houses_abnormal) {
            showHouseSelectDialog();
        } else if (id == R.id.tv_filter_all) {
            setEventTypeFilter(EVENT_TYPE_ALL, tvFilterAll);
        } else if (id == R.id.tv_filter_offline) {
            setEventTypeFilter(EVENT_TYPE_OFFLINE, tvFilterOffline);
        } else if (id == R.id.tv_filter_switch) {
            setEventTypeFilter(EVENT_TYPE_STATUS, tvFilterSwitch);
        } else if (id == R.id.tv_filter_line) {
            setEventTypeFilter(EVENT_TYPE_LINE, tvFilterLine);
        } else if (id == R.id.tv_filter_power) {
            setEventTypeFilter(EVENT_TYPE_POWER, tvFilterPower);
        } else if (id == R.id.tv_filter_unrecovered) {
            setRecoveredFilter(false, tvFilterUnrecovered);
        } else if (id == R.id.tv_filter_recovered) {
            setRecoveredFilter(true, tvFilterRecovered);
        } else if (id == R.id.tv_filter_recovered_all) {
            // null selects the 'all' recovery state.
            setRecoveredFilter(null, tvFilterRecoveredAll);
        } else if (id == R.id.tv_date_today) {
            setDateTypeTab(DATE_TYPE_TODAY, tvDateToday);
        } else if (id == R.id.tv_date_day) {
            setDateTypeTab(DATE_TYPE_DAY, tvDateDay);
        } else if (id == R.id.tv_date_month) {
            setDateTypeTab(DATE_TYPE_MONTH, tvDateMonth);
        } else if (id == R.id.tv_date_year) {
            setDateTypeTab(DATE_TYPE_YEAR, tvDateYear);
        } else if (id == R.id.tv_select_date) {
            showDatePicker();
        } else if (id == R.id.tv_query) {
            refreshData();
        }
    }

    private void setEventTypeFilter(String eventType, TextView tv) {
        // Clicking the tab that is already active does nothing, so no duplicate request is sent.
        // Otherwise every tab in the group is reset and only the clicked one is highlighted before
        // a refresh.
        if (currentEventType.equals(eventType)) return;
        currentEventType = eventType;
        setTabSelected(tvFilterAll, false);
        setTabSelected(tvFilterOffline, false);
        setTabSelected(tvFilterSwitch, false);
        setTabSelected(tvFilterLine, false);
        setTabSelected(tvFilterPower, false);
        setTabSelected(tv, true);
        refreshData();
    }

    private void setRecoveredFilter(Boolean isRecovered, TextView tv) {
        // Null-aware equality: two nulls count as equal, and a non-null current value is compared
        // with equals, which returns false for a null argument. For example, going from false to
        // null passes the check and triggers a refresh, and so does going from null to false.
        if ((currentIsRecovered == null && isRecovered == null)
                || (currentIsRecovered != null && currentIsRecovered.equals(isRecovered))) return;
        currentIsRecovered = isRecovered;
        setTabSelected(tvFilterUnrecovered, false);
        setTabSelected(tvFilterRecovered, false);
        setTabSelected(tvFilterRecoveredAll, false);
        setTabSelected(tv, true);
        refreshData();
    }

    /**
     * Uses the same repeated-click guard as the other filters, but what happens next depends on
     * the tab.
     */
    private void setDateTypeTab(String dateType, TextView tv) {
        if (currentDateType.equals(dateType)) return;
        currentDateType = dateType;

        setTabSelected(tvDateToday, false);
        setTabSelected(tvDateDay, false);
        setTabSelected(tvDateMonth, false);
        setTabSelected(tvDateYear, false);
        setTabSelected(tv, true);

        // Only Day, Month and Year show the date field and the query button; Today hides both.
        boolean isCustom = !DATE_TYPE_TODAY.equals(dateType);
        tvSelectDate.setVisibility(isCustom ? View.VISIBLE : View.GONE);
        tvQuery.setVisibility(isCustom ? View.VISIBLE : View.GONE);

        // Today refreshes at once with today's date. The other tabs clear the picked date and
        // rebuild the picker for the new granularity without requesting data; the user picks a
        // date and then taps query.
        if (!isCustom) {
            currentDate = dayFormatter.format(new Date());
            refreshData();
        } else {
            tvSelectDate.setText("");
            currentDate = "";
            updatePickerType(dateType);
        }
    }

    /**
     * 刷新数据：重置页码，显示加载中，重新请求（替换列表内容而非追加）
     */
    private void refreshData() {
        // Shows the loading dialog and sets isRefresh, then clears the list so the new first page
        // replaces the old results instead of being appended to them.
        DialogUtil.showDialog(this, "");
        isRefresh = true;
        currentPage = 1;
        eventList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Rebuilds the picker for a granularity. The six flags and labels map to the year, month, day,
     * hour, minute and second columns: Year shows only the first, Month the first two, and
     * anything else the first three.
     */
    private void updatePickerType(final String dateType) {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2020, 0, 1);
        Calendar endDate = Calendar.getInstance();

        boolean[] type;
        String[] label;
        if (DATE_TYPE_YEAR.equals(dateType)) {
            type = new boolean[]{true, false, false, false, false, false};
            label = new String[]{"年", "", "", "", "", ""};
        } else if (DATE_TYPE_MONTH.equals(dateType)) {
            type = new boolean[]{true, true, false, false, false, false};
            label = new String[]{"年", "月", "", "", "", ""};
        } else {
            type = new boolean[]{true, true, true, false, false, false};
            label = new String[]{"年", "月", "日", "", "", ""};
        }

        // 重新创建 pvTime 并绑定正确的回调
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // Same formatting callback as in initTimePicker; it reads currentDateType when the
            // user confirms, not when the picker is built.
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr;
                if (DATE_TYPE_DAY.equals(currentDateType)) {
                    dateStr = dayFormatter.format(date);
                } else if (DATE_TYPE_MONTH.equals(currentDateType)) {
                    dateStr = monthFormatter.format(date);
                } else {
                    dateStr = yearFormatter.format(date);
                }
                tvSelectDate.setText(dateStr);
                currentDate = dateStr;
            }
        }).setType(type)
                .setLabel(label[0], label[1], label[2], "", "", "")
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .build();
    }

    private void showDatePicker() {
        // pvTime is first built in initView, so this opens whichever picker was last built for the
        // active granularity.
        if (pvTime != null) pvTime.show();
    }

    /**
     * Filter tabs have two styles: a filled background with white text when selected, and a plain
     * background with the hint colour otherwise.
     */
    private void setTabSelected(TextView tv, boolean selected) {
        if (selected) {
            tv.setBackgroundResource(R.drawable.shape_filter_selected);
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.shape_filter_normal);
            tv.setTextColor(getResources().getColor(R.color.colorHint));
        }
    }

    /**
     * 显示事件详情对话框
     */
    private void showDetailDialog(AbnormalEventDao.EventItem item) {
        // Builds a one-off dialog for a clicked item, returning early for a null item or when the
        // activity is finishing.
        if (item == null || isFinishing()) return;

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_abnormal_event_detail);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The transparent window background lets the layout's own shape show; the width is 90% of
        // the screen and the height wraps the content.
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9f),
                WindowManager.LayoutParams.WRAP_CONTENT);

        // 事件类型标签
        TextView tvTag = dialog.findViewById(R.id.tv_detail_event_type_tag);
        tvTag.setText(item.getEventTypeName());
        // Chooses the tag colour from the item's event type code. SWITCH_ABNORMAL and POWER_ALARM
        // share one style, LINE and LINE_INTERRUPT share another, and any other code keeps the
        // layout's default background.
        String eventType = item.getEventType();
        if ("SWITCH_ABNORMAL".equals(eventType)) {
            tvTag.setBackgroundResource(R.drawable.shape_event_abnormal);
        } else if ("OFFLINE".equals(eventType)) {
            tvTag.setBackgroundResource(R.drawable.shape_event_offline);
        } else if ("ONLINE".equals(eventType)) {
            tvTag.setBackgroundResource(R.drawable.shape_event_online);
        } else if ("LINE".equals(eventType) || "LINE_INTERRUPT".equals(eventType)) {
            tvTag.setBackgroundResource(R.drawable.shape_event_line);
        } else if ("POWER_ALARM".equals(eventType)) {
            tvTag.setBackgroundResource(R.drawable.shape_event_abnormal);
        }

        // 设备信息
        ((TextView) dialog.findViewById(R.id.tv_detail_device_name)).setText(item.getDeviceName());
        String lineName = item.getLineName();
        ((TextView) dialog.findViewById(R.id.tv_detail_line_name))
                .setText((lineName != null && !lineName.isEmpty()) ? lineName : "—");

        // 告警等级
        TextView tvSeverity = dialog.findViewById(R.id.tv_detail_severity);
        // Severity text colour: 紧急 uses the high-risk colour, 严重 the low-risk colour, and anything
        // else, including null, the neutral message colour.
        String severity = item.getAlarmSeverity();
        tvSeverity.setText(severity);
        if ("紧急".equals(severity)) {
            tvSeverity.setTextColor(getResources().getColor(R.color.high_risk));
        } else if ("严重".equals(severity)) {
            tvSeverity.setTextColor(getResources().getColor(R.color.low_risk));
        } else {
            tvSeverity.setTextColor(getResources().getColor(R.color.colormess));
        }

        // 事件时间 + 描述
        ((TextView) dialog.findViewById(R.id.tv_detail_add_time)).setText(item.getAddTime());
        ((TextView) dialog.findViewById(R.id.tv_detail_content)).setText(item.getContent());

        // 处理状态（可选）
        String dealState = item.getDealState();
        // The deal state, duration and remark rows keep their layout visibility and are only made
        // visible, with their dividers where present, when the value is non-empty.
        if (dealState != null && !dealState.isEmpty()) {
            dialog.findViewById(R.id.ll_detail_deal_state).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.divider_deal_state).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_detail_deal_state)).setText(dealState);
        }

        // 持续时间（可选）
        String duration = item.getDurationText();
        if (duration != null && !duration.isEmpty()) {
            dialog.findViewById(R.id.ll_detail_duration).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.divider_duration).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_detail_duration)).setText(duration);
        }

        // 备注（可选）
        String remark = item.getRemark();
        if (remark != null && !remark.isEmpty()) {
            dialog.findViewById(R.id.ll_detail_remark).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_detail_remark)).setText(remark);
        }

        // 关闭按钮
        dialog.findViewById(R.id.tv_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 渲染柱状图
     */
    private void renderBarChart(List<AbnormalEventDao.ChartDataBean> chartData) {
        // 数据为空时清空图表，避免残留旧数据
        if (chartData == null || chartData.isEmpty()) {
            // A null or empty series clears the chart, so bars from an earlier filter do not stay
            // on screen.
            barChart.clear();
            return;
        }

        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<BarEntry> yValues = new ArrayList<>();

        // 用 label 作为 X 轴
        for (int i = 0; i < chartData.size(); i++) {
            // Each point's x position is its index i, matching the label at the same index in
            // xValues, so labels and bars stay paired; three points get x indexes 0, 1 and 2.
            xValues.add(chartData.get(i).getLabel());
            // Y 轴用 value（总数）
            yValues.add(new BarEntry(chartData.get(i).getValue(), i));
        }

        // Builds one blue data set, with a value label drawn above each bar.
        BarDataSet set = new BarDataSet(yValues, "");
        set.setColor(Color.parseColor("#3B82F6"));
        // 显示数值标签
        set.setDrawValues(true);
        set.setValueTextSize(8f);
        set.setValueTextColor(Color.parseColor("#666666"));
        BarData data = new BarData(xValues, set);
        barChart.setData(data);

        // Animates the bars rising over 500 ms each time new data is set.
        barChart.animateY(500);

        barChart.invalidate();
    }

    // ================= Presenter 回调 =================
    @Override
    public void onAbnormalEventSuccess(AbnormalEventDao response) {
        // The loading dialog is dismissed only for page one, which is the case where refreshData
        // or the pull-down handler opened it; both refresh spinners are stopped and isRefresh is
        // cleared in every case.
        if (currentPage == 1) {
            DialogUtil.dismissDialog();
        }
        xRefreshViewEvent.stopRefresh();
        xRefreshViewEvent.stopLoadMore();
        isRefresh = false;

        // With no payload, the empty state appears only when nothing was loaded before, so a
        // failed later page keeps the rows already shown.
        if (response == null || response.getData() == null) {
            if (eventList.isEmpty()) {
                tvNoData.setVisibility(View.VISIBLE);
                xRefreshViewEvent.setVisibility(View.GONE);
            }
            return;
        }

        AbnormalEventDao.AbnormalEventData data = response.getData();

        // Statistics and the chart describe the whole filtered result, so they are taken only from
        // the first page and left unchanged while more pages load.
        if (currentPage == 1) {
            AbnormalEventDao.Statistics stats = data.getStatistics();
            if (stats != null) {
                tvTotalCount.setText(String.valueOf(stats.getTotalCount()));
                tvOnlineCount.setText(String.valueOf(stats.getOnlineCount()));
                tvOfflineCount.setText(String.valueOf(stats.getOfflineCount()));
                tvSwitchAbnormalCount.setText(String.valueOf(stats.getSwitchAbnormalCount()));
                tvLineInterruptCount.setText(String.valueOf(stats.getLineInterruptCount()));
                tvPowerAlarmCount.setText(String.valueOf(stats.getPowerAlarmCount()));
                tvUnreadCount.setText(String.valueOf(stats.getUnreadCount()));
            }
            renderBarChart(data.getChartData());
        }

        List<AbnormalEventDao.EventItem> list = data.getValueList();
        if (list != null && !list.isEmpty()) {
            eventList.addAll(list);
            tvNoData.setVisibility(View.GONE);
            xRefreshViewEvent.setVisibility(View.VISIBLE);

            // 判断是否还有更多数据：本次返回数量 >= PAGE_LIMIT 才可能还有下一页
            boolean hasMore = list.size() >= PAGE_LIMIT;

            // Paging decision with PAGE_LIMIT 20: a page of 20 items keeps load-more open and
            // moves currentPage from 1 to 2, while a page of 7 marks loading complete and leaves
            // currentPage unchanged.
            xRefreshViewEvent.setHideFooterWhenComplete(!hasMore);
            xRefreshViewEvent.setLoadComplete(!hasMore);

            // The adapter is created once, on the first non-empty page, over eventList itself; a
            // click on a row opens the detail dialog.
            if (adapter == null) {
                adapter = new AbnormalEventAdapter(this, eventList);
                adapter.setOnItemClickListener(new AbnormalEventAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(AbnormalEventDao.EventItem item) {
                        showDetailDialog(item);
                    }
                });
                rvAbnormalEvent.setAdapter(adapter);
                // 初始化后添加 Footer
                xRefreshViewEvent.setHideFooterWhenComplete(false);
                requestData();
            } else {
                // Later replies reuse the adapter; a page-one reply scrolls back to the top,
                // because the list now holds a new result set.
                if (currentPage == 1) {
                    // 第一页数据到来时滚动到顶部
                    rvAbnormalEvent.scrollToPosition(0);
                }
                xRefreshViewEvent.setHideFooterWhenComplete(false);
                requestData();
                adapter.notifyDataSetChanged();
            }

            // 只有还有更多数据时才递增页码
            if (hasMore) {
                currentPage++;
            }
        } else {
            // 没有更多数据
            xRefreshViewEvent.setLoadComplete(true);
            // An empty page marks loading complete, and the empty-state text is shown only when
            // the list holds nothing at all.
            if (eventList.isEmpty()) {
                tvNoData.setVisibility(View.VISIBLE);
                xRefreshViewEvent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAbnormalEventFailed(String error) {
        // Mirrors the early-exit cleanup in loadData: the dialog is closed, the spinners are
        // stopped, isRefresh is cleared, and the empty state is shown only if no rows are loaded.
        // The error text itself is not displayed.
        DialogUtil.dismissDialog();
        xRefreshViewEvent.stopRefresh();
        xRefreshViewEvent.stopLoadMore();
        isRefresh = false;
        if (eventList.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            xRefreshViewEvent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAbnormalEventFailed(String error, Exception e) {
        // Drops the exception and handles the call like a plain failure.
        onAbnormalEventFailed(error);
    }

    @Override
    protected void onResume() {
        // Reapplies the status bar styling on every resume, using the top bar view.
        super.onResume();
        // 设置状态栏颜色
        Utils.setStatusCommon(linearTrunkBar, this, 1);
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
        // Converts a string resource ID into text before showing the toast.
        showToastMessage(getString(message));
    }

    @Override
    public void showToastMessage(String message) {
        super.showToastMessage(message);
    }

    @Override
    public void showPromptDialog(String message) {
        super.showPromptDialog(message);
    }

    @Override
    public void showPromptDialog(String title, Exception e) {
        super.showPromptDialog(title, e);
    }

    // ================= 项目列表加载 =================
    private void loadHouseList() {
        // Reads the authorization header from stored preferences before the request starts.
        String mAuthorization = HeaderUtils.getAuthorization(Utils.getSp2());
        // Starts the GET request, with the authorization header, from a cached thread pool.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            public void run() {
                OkHttpUtils.get().url("https://api.smarthome.example/api/v2/houses")
                        .addHeader("Authorization", mAuthorization).build()
                        .execute(new MyStringCallback() {
                            public void onError(Call call, Exception e, int i) {
                                e.printStackTrace();
                            }

                            public void onResponse(String s, int i) {
                                try {
                                    HouseListDao getinfo = gson.fromJson(s, HouseListDao.class);
                                    // Only a reply with code 1 and a non-null data list replaces
                                    // allHouses. Any other reply, a parse error or a network error
                                    // leaves the previous list in place and only prints the stack
                                    // trace.
                                    if (getinfo != null && getinfo.getCode() == 1 && getinfo.getData() != null) {
                                        allHouses = getinfo.getData();
                                        // 在主线程更新界面
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rebuilds the label on the main thread, so names
                                                // for IDs that were already selected appear once the
                                                // list arrives.
                                                updateSelectHousesText();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 更新"选择项目"文本显示
     */
    private void updateSelectHousesText() {
        // An empty selection shows the hint; otherwise the names of matching houses are joined
        // with 、. When the selected IDs match no loaded house, for example two IDs and an empty
        // list, the text falls back to the count, '已选 2 个项目'.
        if (selectedHouseIDs.isEmpty()) {
            tvSelectHouses.setText(null);
            tvSelectHouses.setHint("请选择项目（可多选）");
        } else {
            List<String> names = new ArrayList<>();
            for (HouseListDao.DataBean h : allHouses) {
                if (selectedHouseIDs.contains(h.getHouseID())) {
                    names.add(h.getName());
                }
            }
            if (!names.isEmpty()) {
                tvSelectHouses.setText(TextUtils.join("、", names));
            } else {
                tvSelectHouses.setText("已选 " + selectedHouseIDs.size() + " 个项目");
            }
        }
    }

    /**
     * 多选房屋弹窗
     */
    private void showHouseSelectDialog() {
        // Without a loaded house list the dialog has no rows to build, so the fetch is started
        // again and the user is told to retry.
        if (allHouses == null || allHouses.isEmpty()) {
            loadHouseList();
            Toast.makeText(this, "项目列表加载中，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // 构建多选对话框
        String[] items = new String[allHouses.size()];
        // Row i of the dialog corresponds to allHouses index i; pre-checking, select-all,
        // deselect-all and the confirm handler all rely on that order.
        for (int i = 0; i < allHouses.size(); i++) {
            items[i] = allHouses.get(i).getName();
        }
        // 构建含全选/全不选按钮的自定义视图
        int dp8 = (int) (8 * getResources().getDisplayMetrics().density);
        // Builds the dialog body in code: a button row for select all and deselect all, placed
        // above a multi-choice list.
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // 按钮行
        LinearLayout btnRow = new LinearLayout(this);
        btnRow.setOrientation(LinearLayout.HORIZONTAL);
        btnRow.setPadding(dp8, dp8 / 2, dp8, dp8 / 2);
        TextView tvSelectAll = new TextView(this);
        tvSelectAll.setText("全选");
        tvSelectAll.setTextColor(getResources().getColor(R.color.colorBack));
        tvSelectAll.setTextSize(14);
        tvSelectAll.setPadding(dp8 * 2, dp8, dp8 * 2, dp8);
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLp.setMarginEnd(dp8);
        btnRow.addView(tvSelectAll, btnLp);
        TextView tvDeselectAll = new TextView(this);
        tvDeselectAll.setText("全不选");
        tvDeselectAll.setTextColor(getResources().getColor(R.color.colorHint));
        tvDeselectAll.setTextSize(14);
        tvDeselectAll.setPadding(dp8 * 2, dp8, dp8 * 2, dp8);
        btnRow.addView(tvDeselectAll);
        container.addView(btnRow);
        // ListView
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, items));
        // Multiple-choice mode lets isItemChecked report each row's state when the user confirms.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < allHouses.size(); i++) {
            listView.setItemChecked(i, selectedHouseIDs.contains(allHouses.get(i).getHouseID()));
        }
        // A height of 0 with weight 1 lets the list fill all the space left under the button row
        // inside the fixed 400dp container.
        LinearLayout.LayoutParams lvLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        container.addView(listView, lvLp);
        // 容器高度 400dp
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (400 * getResources().getDisplayMetrics().density));
        container.setLayoutParams(containerLp);
        final AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setTitle("选择项目（可多选）")
                .setView(container)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm rebuilds the selection from scratch in allHouses order, updates
                        // the label and refreshes. With nothing checked the selection becomes
                        // empty and loadData shows the prompt. Cancel changes nothing, because the
                        // checks exist only in the dialog's list.
                        selectedHouseIDs.clear();
                        List<String> names = new ArrayList<>();
                        for (int i = 0; i < allHouses.size(); i++) {
                            if (listView.isItemChecked(i)) {
                                selectedHouseIDs.add(allHouses.get(i).getHouseID());
                                names.add(allHouses.get(i).getName());
                            }
                        }
                        if (names.isEmpty()) {
                            tvSelectHouses.setText(null);
                            tvSelectHouses.setHint("请选择项目（可多选）");
                        } else {
                            tvSelectHouses.setText(TextUtils.join("、", names));
                        }
                        // 选择项目后刷新数据
                        refreshData();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // 全选按钮
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select all and deselect all only change the checks in the list; nothing is
                // stored until confirm is pressed.
                for (int i = 0; i < allHouses.size(); i++) {
                    listView.setItemChecked(i, true);
                }
            }
        });
        // 全不选按钮
        tvDeselectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < allHouses.size(); i++) {
                    listView.setItemChecked(i, false);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared loading dialog before the activity goes away, then lets the
        // presenter release what it holds.
        DialogUtil.dismissDialog();
        super.onDestroy();
        // 销毁 presenter
        if (presenter != null) {
            presenter.onDestory();
        }
    }
}
