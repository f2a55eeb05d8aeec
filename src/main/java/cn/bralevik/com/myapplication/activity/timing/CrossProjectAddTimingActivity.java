/*
 * Creates or edits a timed schedule that sets a chosen set of device lines at a picked hour and
 * minute on picked weekdays. The "tag" intent extra selects add or edit mode. In edit mode the
 * name, time, weekdays and existing lines are filled from intent extras. Lines are chosen in
 * CrossProjectDeviceTreeActivity under request code 202, and its result replaces mList. On
 * Complete, the weekday flags become a repeat string, categories without lines are dropped, and a
 * JSON body is sent on a pool thread with an Authorization header computed from a parameter map.
 * Success returns RESULT_OK and closes the screen.
 */
package cn.bralevik.com.myapplication.activity.timing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.NewTimingAddedAdapter;
import cn.bralevik.com.myapplication.custome.numberpicker.CustomNumberPicker;
import cn.bralevik.com.myapplication.dao.AddNewTimingDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.LinesAllDao;
import cn.bralevik.com.myapplication.dao.NewTimingCategory;
import cn.bralevik.com.myapplication.dao.PcTimingDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.TimeFormatUtils;
import utils.formatUtils.TimingUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * The activity is its own click listener and its own NumberPicker formatter, value-change listener
 * and scroll listener, so every view callback on this screen is handled in this class.
 */
public class CrossProjectAddTimingActivity extends BaseActivity implements View.OnClickListener, NumberPicker.Formatter, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener {

    private Context mContext;
    private LinearLayout linearTrunkBar;
    private ImageView ivBack;
    private TextView tvComplete;
    private TextView tvAddTimingHour;
    private TextView tvAddTimingMinute;
    private TextView tvNewTimingSunday;
    private TextView tvNewTimingMonday;
    private TextView tvNewTimingTuesday;
    private TextView tvNewTimingWednesday;
    private TextView tvNewTimingThursday;
    private TextView tvNewTimingFriday;
    private TextView tvNewTimingSaturday;
    /**
     * Per-weekday selection flags. Edit mode seeds them from the Repeat extra, onClick toggles
     * them, and all seven are read together only when Complete is tapped.
     */
    private boolean wedChecked;
    private boolean thurChecked;
    private boolean friChecked;
    private boolean satChecked;
    private boolean sunChecked;
    private boolean monChecked;
    private boolean tueChecked;

    private CustomNumberPicker npHours;
    private CustomNumberPicker npMinute;
    private EditText etTimingName;
    private ImageView ivLinesAdd;
    private PullToRefreshSwipeMenuListView lvTimingList;
    private NewTimingAddedAdapter addedAdapter;
    /**
     * Holds "add" or "edit". Any other value leaves the time labels untouched and makes Complete
     * send nothing.
     */
    private String tag = "";
    private String houseID;
    /**
     * Stays empty in add mode; only edit mode reads it from the intent and puts it into the URL,
     * parameters and body.
     */
    private String scheduleID = "";
    /**
     * Defaults to true when the "Enabled" extra is absent, and is sent unchanged with either
     * request.
     */
    private boolean enable = true;


    private PcTimingDao.PcTimingData.PcTimingDatas pcTimingDatas;
    /**
     * Device categories whose lines form the schedule. It is replaced as a whole by
     * detailEditLineData or detailLineData, handed to the device tree, and read by the request
     * builders.
     */
    private List<NewTimingCategory> mList = new ArrayList<>();
    /**
     * Cached pool on which each add or edit request is started.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private Gson gson = new Gson();
    /**
     * Used here only when computing the Authorization header.
     */
    private SharedPreferences sp = Utils.getSp2();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_timing);
        // initView writes the initial time into the two labels, and numberPickerInit later reads
        // those labels to set the pickers, so this order must be kept.
        initView();
        initData();
        numberPickerInit();
    }
    @Override
    protected void initView() {
        mContext = CrossProjectAddTimingActivity.this;
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        houseID = intent.getStringExtra("houseID");
        enable = intent.getBooleanExtra("Enabled", true);

        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivBack = (ImageView) findViewById(R.id.iv_add_new_timing_back);
        tvComplete = (TextView) findViewById(R.id.tv_add_new_timing_complete);
        tvAddTimingHour = (TextView) findViewById(R.id.tv_add_timing_hour);
        tvAddTimingMinute = (TextView) findViewById(R.id.tv_add_timing_minute);
        tvNewTimingSunday = (TextView) findViewById(R.id.tv_new_timing_sunday);
        tvNewTimingMonday = (TextView) findViewById(R.id.tv_new_timing_monday);
        tvNewTimingTuesday = (TextView) findViewById(R.id.tv_new_timing_tuesday);
        tvNewTimingWednesday = (TextView) findViewById(R.id.tv_new_timing_wednesday);
        tvNewTimingThursday = (TextView) findViewById(R.id.tv_new_timing_thursday);
        tvNewTimingFriday = (TextView) findViewById(R.id.tv_new_timing_friday);
        tvNewTimingSaturday = (TextView) findViewById(R.id.tv_new_timing_saturday);
        npHours = (CustomNumberPicker) findViewById(R.id.np_add_new_picker_hours);
        npMinute = (CustomNumberPicker) findViewById(R.id.np_add_new_picker_minute);
        etTimingName = (EditText) findViewById(R.id.et_add_timing_name);
        ivLinesAdd = (ImageView) findViewById(R.id.iv_lines_add);
        lvTimingList = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_add_timing_list);
        //初始化时间
        if ("add".equals(tag)) {
            Calendar calendar = Calendar.getInstance();
            int minute_recal = calendar.get(Calendar.MINUTE);
            if ((minute_recal + 5) >= 60) {
                //----分钟进位到下一小时，23点之后回到0点
                tvAddTimingHour.setText(TimeFormatUtils.FormatTime((calendar.get(Calendar.HOUR_OF_DAY)+1)<24?(calendar.get(Calendar.HOUR_OF_DAY)+1):0));
                tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.MINUTE) + 5 - 60));
            } else {
                tvAddTimingHour.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.HOUR_OF_DAY)));
                tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.MINUTE) + 5));
            }
        }else if ("edit".equals(tag)){
            // Edit mode reads the existing schedule. Hour and Minute default to 0 and Repeat
            // defaults to an empty string when absent.
            pcTimingDatas = intent.getParcelableExtra("pcTimingDatas");
            scheduleID = intent.getStringExtra("ScheduleID");
            int hour = intent.getExtras().getInt("Hour", 0);
            int minute = intent.getExtras().getInt("Minute", 0);
            String repeat = intent.getExtras().getString("Repeat", "");
            String scheduleName =  intent.getStringExtra("ScheduleName");
            etTimingName.setText(scheduleName);
            // Weekday codes in the repeat string run from "1" for Monday to "7" for Sunday. Each
            // call returns that day's flag and is given the matching view.
            sunChecked = TimingUtils.initWeekDay(this,repeat,"7",tvNewTimingSunday);
            monChecked = TimingUtils.initWeekDay(this,repeat,"1",tvNewTimingMonday);
            tueChecked = TimingUtils.initWeekDay(this,repeat,"2",tvNewTimingTuesday);
            wedChecked = TimingUtils.initWeekDay(this,repeat,"3",tvNewTimingWednesday);
            thurChecked = TimingUtils.initWeekDay(this,repeat,"4",tvNewTimingThursday);
            friChecked = TimingUtils.initWeekDay(this,repeat,"5",tvNewTimingFriday);
            satChecked = TimingUtils.initWeekDay(this,repeat,"6",tvNewTimingSaturday);

            tvAddTimingHour.setText(TimeFormatUtils.FormatTime(hour));
            tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(minute));
            // Without the parcelable, no lines are loaded, mList stays empty, and Complete rejects
            // the form.
            if (pcTimingDatas != null) {
                detailEditLineData(pcTimingDatas.getDevices());
            }
        }




    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar setup is reapplied whenever the screen comes back to
        // the front.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        //设置监听
        ivBack.setOnClickListener(this);
        // Every clickable view routes to onClick, which switches on the view id.
        tvComplete.setOnClickListener(this);
        ivLinesAdd.setOnClickListener(this);
        tvNewTimingSunday.setOnClickListener(this);
        tvNewTimingMonday.setOnClickListener(this);
        tvNewTimingTuesday.setOnClickListener(this);
        tvNewTimingWednesday.setOnClickListener(this);
        tvNewTimingThursday.setOnClickListener(this);
        tvNewTimingFriday.setOnClickListener(this);
        tvNewTimingSaturday.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //完成
            case R.id.tv_add_new_timing_complete:
                // The flags are passed in Sunday-to-Saturday order.
                String repeatWeek = TimingUtils.addWeekDay(sunChecked,monChecked,tueChecked,wedChecked,thurChecked,friChecked,satChecked);
                if ("add".equals(tag)) { //新建定时
                    // Hour and minute are taken from the pickers, not the labels. The labels only
                    // mirror the pickers through onValueChange.
                    addNewTiming(etTimingName.getText().toString().trim(), houseID, enable, npHours.getValue(), npMinute.getValue(), repeatWeek, mList);
                } else if ("edit".equals(tag)) { //编辑
                    editNewTiming(etTimingName.getText().toString().trim(), scheduleID, houseID, enable, npHours.getValue(), npMinute.getValue(), repeatWeek, mList);
                }
                break;
            //选择周几
            case R.id.tv_new_timing_sunday:
                // setWeekDay receives the current flag and the day's view, and its return value
                // becomes the new flag.
                sunChecked = TimingUtils.setWeekDay(this,sunChecked,tvNewTimingSunday);
                break;

            case R.id.tv_new_timing_monday:
                monChecked = TimingUtils.setWeekDay(this,monChecked,tvNewTimingMonday);
                break;
            case R.id.tv_new_timing_tuesday:
                tueChecked = TimingUtils.setWeekDay(this,tueChecked,tvNewTimingTuesday);
                break;
            case R.id.tv_new_timing_wednesday:
                wedChecked = TimingUtils.setWeekDay(this,wedChecked,tvNewTimingWednesday);
                break;
            case R.id.tv_new_timing_thursday:
                thurChecked = TimingUtils.setWeekDay(this,thurChecked,tvNewTimingThursday);
                break;
            case R.id.tv_new_timing_friday:
               friChecked = TimingUtils.setWeekDay(this,friChecked,tvNewTimingFriday);
                break;
            case R.id.tv_new_timing_saturday:
                satChecked = TimingUtils.setWeekDay(this,satChecked,tvNewTimingSaturday);
                break;
            case R.id.iv_add_new_timing_back:
                finish();
                break;
            case R.id.iv_lines_add:
                // The current selection is passed along so the device tree can start from it.
                // Request code 202 must match the check in onActivityResult.
                Intent intent = new Intent(mContext, CrossProjectDeviceTreeActivity.class);
                intent.putParcelableArrayListExtra("mNewTimingCategories",(ArrayList) mList);
                startActivityForResult(intent,202);
                break;

        }
    }

    /**
     * 添加定时
     * @param scheduleName
     * @param houseID
     * @param Enabled
     * @param hour
     * @param minute
     * @param repeat
     * @param childList
     */
    private void addNewTiming(final String scheduleName, final String houseID, final boolean Enabled, final int hour, final int minute, final String repeat, final List<NewTimingCategory> childList) {
        // Validation runs on the unfiltered list, so categories with no lines still count here and
        // are removed only afterwards. A blank trimmed name or an empty list shows a toast and
        // sends nothing.
        if (TextUtils.isEmpty(scheduleName) ||childList.isEmpty()){
            ToastUtils.showToast(mContext,"定时名称和线路不能为空");
            return;
        }

        List<NewTimingCategory> newList = filterNonEmptyCategories(childList);
        showLoading();
        // This map only feeds the Authorization computation. The body is the JSON of the object
        // built below, which also carries the devices.
        final Map<String, String> params = new HashMap<>();
        params.put("ScheduleName",scheduleName);
        params.put("HouseID",houseID);
        params.put("Hour", String.valueOf(hour));
        params.put("Minute", String.valueOf(minute));
        params.put("Repeat", repeat);
        params.put("Enabled", String.valueOf(Enabled));
        // scheduleID is null here, so buildTimingDao leaves it unset on the body for a new
        // schedule.
        final AddNewTimingDao addNewTimingDao = buildTimingDao(scheduleName, houseID, hour, minute, repeat, Enabled,null, newList);

        // The header is computed on the calling thread before the request is queued, from the same
        // values that go into the body.
        final String mAuthorization = HeaderUtils.getAuthorization(params,sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // POSTs the JSON body to the create endpoint, with the media type stated
                // explicitly.
                OkHttpUtils.postString()
                        .url("https://api.timerhub.example/api/v2/schedules/pc")
                        .addHeader("Authorization", mAuthorization)
                        .content(gson.toJson(addNewTimingDao))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A transport error shows the exception message in a dialog and
                                // closes the loading dialog.
                                e.printStackTrace();
                                showPromptDialog(e.getMessage());
                                hideLoading();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The loading dialog is closed before parsing, so every response
                                // path leaves it dismissed.
                                hideLoading();
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // A response with null data counts as a failure and shows the
                                // server message. Success needs both code 1 and the message
                                // exactly "success". Any other combination only shows a toast, and
                                // the screen stays open.
                                if (commonDao.getData()==null){
                                    showPromptDialog(commonDao.getMessage());
                                    return;
                                }
                                if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage())){
                                    showMessage(R.string.add_success);
                                    // RESULT_OK tells the caller that a schedule was created.
                                    CrossProjectAddTimingActivity.this.setResult(RESULT_OK);
                                    finish();
                                }else {
                                    ToastUtils.showToast(mContext, commonDao.getMessage());
                                }
                            }

                        });
            }
        });



    }


    /**
     * 编辑定时
     * @param scheduleName
     * @param scheduleID
     * @param houseID
     * @param Enabled
     * @param hour
     * @param minute
     * @param repeat
     * @param childList
     */
    private void editNewTiming(final String scheduleName, final String scheduleID, final String houseID, final boolean Enabled, final int hour, final int minute, final String repeat, final List<NewTimingCategory> childList) {

        if (TextUtils.isEmpty(scheduleName) ||childList.isEmpty()){
            ToastUtils.showToast(mContext,"定时名称和线路不能为空");
            return;
        }
        List<NewTimingCategory> newList = filterNonEmptyCategories(childList);

        showLoading();
        // Same as the add parameters plus ScheduleID, so the header is computed over one more
        // field.
        final Map<String, String> params = new HashMap<>();
        params.put("ScheduleName",scheduleName);
        params.put("HouseID",houseID);
        params.put("Hour", String.valueOf(hour));
        params.put("Minute", String.valueOf(minute));
        params.put("Repeat", repeat);
        params.put("ScheduleID", scheduleID);
        params.put("Enabled", String.valueOf(Enabled));
        final AddNewTimingDao addNewTimingDao = buildTimingDao(scheduleName,houseID,hour,minute,repeat,Enabled,scheduleID,newList);
        final String mAuthorization = HeaderUtils.getAuthorization(params,sp);
        // The schedule id is placed in the path for this PUT, and also appears in the parameters
        // and the body.
        final String url = "https://api.timerhub.example/api/v2/schedules/" + scheduleID + "/pc";
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the add path, the body is built directly as a RequestBody with
                // AppContant.mediaType2.
                OkHttpUtils.put()
                        .url(url)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(addNewTimingDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                showPromptDialog(e.getMessage());
                                hideLoading();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                hideLoading();
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // The result is judged by the same rules as for adding a schedule.
                                if (commonDao.getData()==null){
                                    showPromptDialog(commonDao.getMessage());
                                    return;
                                }
                                if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage())){
                                    // Reports success with the save message, not the add message,
                                    // before returning RESULT_OK.
                                    showMessage(R.string.save_success);
                                    CrossProjectAddTimingActivity.this.setResult(RESULT_OK);
                                    finish();
                                }else {
                                    ToastUtils.showToast(mContext, commonDao.getMessage());
                                }
                            }
                        });
            }
        });



    }

    /**
     * 过滤掉线路成为零的space
     * @param childList
     * @return
     */
    private List<NewTimingCategory> filterNonEmptyCategories(List<NewTimingCategory> childList) {
        // Returns a new list that keeps, in their original order, only the categories with at
        // least one line. The input list is not changed.
        List<NewTimingCategory> newList = new ArrayList<>();
        for (NewTimingCategory c : childList){
            if (!c.getmCategoryItem().isEmpty()){
                newList.add(c);
            }
        }
        return newList;
    }

    /**
     * 根据属性生成网络请求参数相关的dao实体
     * @param scheduleName
     * @param houseID
     * @param hour
     * @param minute
     * @param repeat
     * @param Enabled
     * @param scheduleID
     * @param childList
     * @return
     */
    private AddNewTimingDao buildTimingDao(String scheduleName, String houseID, int hour, int minute, String repeat, boolean Enabled, String scheduleID, List<NewTimingCategory> childList) {
        // Each category becomes one device entry with its DeviceID and name. Each of its lines
        // contributes LineID, Name and Status; the line's ID field is not copied.
        AddNewTimingDao addNewTimingDao;
        List<AddNewTimingDao.DevicesData> devices = new ArrayList<>();
        for (NewTimingCategory category : childList) {
            AddNewTimingDao.DevicesData deviceData = new AddNewTimingDao.DevicesData();
            deviceData.setDeviceID(category.getDeviceID());
            deviceData.setName(category.getmCategoryName());
            List<AddNewTimingDao.DevicesData.LinesData> linesDatas = new ArrayList<>();
            for (LinesAllDao.LineData.LinesInfo item : category.getmCategoryItem()) {
                AddNewTimingDao.DevicesData.LinesData linesData = new AddNewTimingDao.DevicesData.LinesData();
                linesData.setLineID(item.getLineID());
                linesData.setName(item.getName());
                linesData.setStatus(item.getStatus());
                linesDatas.add(linesData);
            }
            deviceData.setLines(linesDatas);
            devices.add(deviceData);
        }
        addNewTimingDao = new AddNewTimingDao();
        addNewTimingDao.setScheduleName(scheduleName);
        addNewTimingDao.setHouseID(houseID);
        addNewTimingDao.setHour(hour);
        addNewTimingDao.setMinute(minute);
        addNewTimingDao.setRepeat(repeat);
        // Enabled goes into the body as the string "true" or "false", matching the parameter map.
        addNewTimingDao.setEnabled(String.valueOf(Enabled));
        addNewTimingDao.setDevices(devices);
        // Only the edit path passes an id, so a new schedule's body carries no ScheduleID.
        if (scheduleID!=null)
        addNewTimingDao.setScheduleID(scheduleID);

        return addNewTimingDao;
    }

    /**
     * 编辑页面的线路布局
     * @param pcTimingDatas
     */
    private void detailEditLineData(List<PcTimingDao.PcTimingData.PcTimingDatas.DevicesData> pcTimingDatas) {
        // Converts the server's device and line structure into the same NewTimingCategory form
        // that the device tree returns.
        if (pcTimingDatas == null) return;
        NewTimingCategory newTimingCategory;
        List<NewTimingCategory> mNewTimingCategories = new ArrayList<>();
        LinesAllDao.LineData.LinesInfo linesInfo;
        for (PcTimingDao.PcTimingData.PcTimingDatas.DevicesData devicesData : pcTimingDatas) {
            newTimingCategory = new NewTimingCategory();
            newTimingCategory.setmCategoryName(devicesData.getName());
            newTimingCategory.setDeviceID(devicesData.getDeviceID());
            for (PcTimingDao.PcTimingData.PcTimingDatas.DevicesData.LinesData item : devicesData.getLines()) {
                linesInfo = new LinesAllDao.LineData.LinesInfo();
                linesInfo.setLineID(item.getLineID());
                linesInfo.setStatus(item.getStatus());
                linesInfo.setName(item.getName());
                linesInfo.setID(item.getID());
                // Lines loaded for editing are marked checked, so they show as selected when the
                // list is passed to the device tree.
                linesInfo.setChecked(true);
                newTimingCategory.addItem(linesInfo);
            }
            mNewTimingCategories.add(newTimingCategory);
        }
        // The loaded list replaces mList. The adapter is created on the first load and only
        // refreshed after that.
        this.mList = mNewTimingCategories;
        if (addedAdapter==null){
            addedAdapter = new NewTimingAddedAdapter(this,mNewTimingCategories);
            lvTimingList.setAdapter(addedAdapter);

        }else {
            addedAdapter.setNotify(mNewTimingCategories);
        }
    }

    /**
     * 设备树返回布局
     * @param addFragmentCategories
     */
    private void detailLineData(List<NewTimingCategory> addFragmentCategories) {

        // mList points to the same list that is pruned below, so it also loses every unchecked
        // line. Categories left without lines stay in the list until filterNonEmptyCategories
        // drops them on submit.
        this.mList = addFragmentCategories;
        //---------------------这段代码的目的是去除List<NewTimingCategory>中没有选中的线路
        for(NewTimingCategory mAddTimingCategory:addFragmentCategories){
            Iterator<LinesAllDao.LineData.LinesInfo> iterator = mAddTimingCategory.getmCategoryItem().iterator();
            // The iterator's remove is used so that items can be deleted while walking each
            // category's line list.
            while (iterator.hasNext()){
                LinesAllDao.LineData.LinesInfo item = iterator.next();
                if (!item.isChecked()){
                    iterator.remove();
                }
            }
        }

        // Creates the adapter if edit mode did not already create one; otherwise the adapter is
        // given the new list.
        if (addedAdapter==null){
            addedAdapter = new NewTimingAddedAdapter(this,addFragmentCategories);
            lvTimingList.setAdapter(addedAdapter);
        }else {
            addedAdapter.setNotify(addFragmentCategories);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the device tree's request 202 with RESULT_OK is handled. Missing data or a missing
        // list leaves the current selection unchanged.
        if (resultCode == RESULT_OK && requestCode == 202) {
            if (data==null)return;
              ArrayList<NewTimingCategory> addFragmentCategories = data.getParcelableArrayListExtra("mNewTimingCategories");
            if (addFragmentCategories != null){

                detailLineData(addFragmentCategories);
            }


        }
    }


    private void numberPickerInit() {
        npHours.setFormatter(this);
        npHours.setOnValueChangedListener(this);
        npHours.setOnScrollListener(this);
        // The ranges 0–23 and 0–59 bound every value the pickers can report, and those values are
        // sent as Hour and Minute.
        npHours.setMaxValue(23);
        npHours.setMinValue(0);

        npMinute.setFormatter(this);
        npMinute.setOnValueChangedListener(this);
        npMinute.setOnScrollListener(this);
        npMinute.setMaxValue(59);
        npMinute.setMinValue(0);


        // Keeps the pickers' inner views from taking focus, so the value cannot be edited with the
        // keyboard.
        npHours.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        npMinute.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        //设置初始值
        String hours = tvAddTimingHour.getText().toString().trim();
        String minutes = tvAddTimingMinute.getText().toString().trim();
        npHours.setValue(parsePickerValue(hours));
        npMinute.setValue(parsePickerValue(minutes));

    }

    /**
     * 转换小时，分钟
     */
    private int parsePickerValue(String hours) {
        // Strips one leading zero from a two-digit label: "07" gives 7, "0" gives 0, and "15"
        // gives 15.
        if ("0".equals(hours)) {
            return 0;
        } else if (hours.startsWith("0") && hours.length() > 1) {
            return Integer.parseInt(hours.substring(1));
        } else {
            return Integer.parseInt(hours);
        }
    }


    @Override
    public String format(int value) {
        // Pads single digits for display: 5 becomes "05" and 12 stays "12".
        return (value < 10) ? "0" + value : String.valueOf(value);
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Uses the same padding as format, so each label matches what its picker shows.
        String str = (newVal < 10) ? "0" + newVal : String.valueOf(newVal);
        if (picker == npHours) {
            tvAddTimingHour.setText(str);
        } else if (picker == npMinute) {
            tvAddTimingMinute.setText(str);
        }
    }

    public void showLoading() {
        // Shows the loading dialog with an empty message. Each request path closes it through
        // hideLoading in both callbacks.
        DialogUtil.showDialog(this,"");
    }


    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    /**
     * Converts the string resource to text and shows it as a toast.
     */
    public void showMessage(int resId) {
        ToastUtils.showToast(mContext, getString(resId));
    }


}
