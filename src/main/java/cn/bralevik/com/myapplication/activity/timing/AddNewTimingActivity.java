/*
 * A screen that creates or edits a timed schedule made of a start hour and minute, a set of repeat
 * weekdays, a name and the device lines it switches, then sends it to the server as JSON. The
 * "tag" extra picks the mode. onCreate must run initView before numberPickerInit, because initView
 * writes the default or saved time into the two text views and numberPickerInit reads them back
 * into the pickers. mList holds the chosen lines grouped by device. LinesAddActivity returns a
 * replacement for it, and the complete button reads it to build the POST or PUT request.
 */
package cn.bralevik.com.myapplication.activity.timing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
 * The activity is its own click listener and its own value-change, scroll and formatter callback
 * for both number pickers, so each callback has to work out which view fired.
 */
public class AddNewTimingActivity extends BaseActivity implements
        View.OnClickListener, NumberPicker.OnValueChangeListener, NumberPicker.Formatter, NumberPicker.OnScrollListener {
    /**
     * Either "add" or "edit". initView, onClick and the lines response all branch on it, and any
     * other value leaves the time text views blank and makes the complete button do nothing.
     */
    private String tag = "";
    private Context mContext;
    private ImageView ivAddNewTimingBack;
    private TextView tvAddNewTimingComplete;
    private TextView tvAddTimingHour;
    private TextView tvAddTimingMinute;
    private CustomNumberPicker npAddNewPickerHours;
    private CustomNumberPicker npAddNewPickerMinute;
    private LinearLayout llAddNewTimingPicker;
    private PullToRefreshSwipeMenuListView lvAddTimingList;
    private TextView tvNewTimingSunday;
    private TextView tvNewTimingMonday;
    private TextView tvNewTimingTuesday;
    private TextView tvNewTimingWednesday;
    private TextView tvNewTimingThursday;
    private TextView tvNewTimingFriday;
    private TextView tvNewTimingSaturday;
    /**
     * One flag per weekday. Each is flipped by TimingUtils.setWeekDay when its label is tapped and
     * is passed to TimingUtils.addWeekDay in Sunday-to-Saturday order to build the Repeat value.
     */
    private boolean sunChecked;
    private boolean monChecked;
    private boolean tueChecked;
    private boolean wedChecked;
    private boolean thurChecked;
    private boolean friChecked;
    private boolean satChecked;
    private ImageView ivLinesAdd;
    /**
     * Read from the "Enabled" extra with a default of true and sent unchanged, as a string, in
     * both the add and edit requests.
     */
    private boolean enable;
    private String houseID;


    /**
     * 将会在产生的定时中包含的线路ID添加至该集合中(为了区分 新增的线路是不是已经存在于该定时中)
     */
    private List<String> addedLineIdList;
    /**
     * One NewTimingCategory per device, each holding that device's lines. onActivityResult and the
     * edit setup replace it, submit filters it, and it is handed to LinesAddActivity as the
     * current selection.
     */
    private List<NewTimingCategory> mList;
    /**
     * Although the name says fixed, this pool comes from the cached builder. It runs only the add
     * and edit submit requests; the lines lookup builds its own pool.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    private LinearLayout linearTrunkBar;
    /**
     * Every line in the house, filled only when getLinesByHouseId gets a successful response, and
     * null before that.
     */
    private LinesAllDao linesAllDao;
    private EditText etAddTimingName;

    /**
     * Set only in edit mode, from the "DevicesData" and "pcTimingDatas" extras, and used to
     * rebuild mList and to copy saved line statuses into linesAllDao.
     */
    private List<PcTimingDao.PcTimingData.PcTimingDatas.DevicesData> devicesDataList;
    private PcTimingDao.PcTimingData.PcTimingDatas pcTimingDatas;
    /**
     * Created lazily by the first call that has data to show. Later calls reuse it through
     * setNotify.
     */
    private NewTimingAddedAdapter addedAdapter;
    /**
     * Stays empty in add mode. In edit mode it goes into the authorization map, the body and the
     * PUT path.
     */
    private String ScheduleID = "";
    /**
     * Shared preferences passed to HeaderUtils.getAuthorization for every request this screen
     * sends.
     */
    SharedPreferences sp = Utils.getSp2();

    /**
     * The order of the three calls below is required. Views and default texts come first, then
     * listeners and the lines request, and last the pickers, which parse the texts set by
     * initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_timing);
        initView();
        initData();
        numberPickerInit();
    }


    @Override
    protected void initView() {
        mContext = this;
        Intent intent = getIntent();
        // All later mode checks use this value with equals, so the extra must be present.
        tag = intent.getStringExtra("tag");
        houseID = intent.getStringExtra("houseID");
        // Falls back to true when the caller does not pass "Enabled".
        enable = intent.getBooleanExtra("Enabled",true);
        //topbar
        ivAddNewTimingBack = (ImageView) findViewById(R.id.iv_add_new_timing_back);
        tvAddNewTimingComplete = (TextView) findViewById(R.id.tv_add_new_timing_complete);
        //时间选择
        tvAddTimingHour = (TextView) findViewById(R.id.tv_add_timing_hour);
        tvAddTimingMinute = (TextView) findViewById(R.id.tv_add_timing_minute);
        tvNewTimingSunday = (TextView) findViewById(R.id.tv_new_timing_sunday);
        tvNewTimingMonday = (TextView) findViewById(R.id.tv_new_timing_monday);
        tvNewTimingTuesday = (TextView) findViewById(R.id.tv_new_timing_tuesday);
        tvNewTimingWednesday = (TextView) findViewById(R.id.tv_new_timing_wednesday);
        tvNewTimingThursday = (TextView) findViewById(R.id.tv_new_timing_thursday);
        tvNewTimingFriday = (TextView) findViewById(R.id.tv_new_timing_friday);
        tvNewTimingSaturday = (TextView) findViewById(R.id.tv_new_timing_saturday);
        npAddNewPickerHours = (CustomNumberPicker) findViewById(R.id.np_add_new_picker_hours);
        npAddNewPickerMinute = (CustomNumberPicker) findViewById(R.id.np_add_new_picker_minute);
        etAddTimingName = (EditText) findViewById(R.id.et_add_timing_name);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivLinesAdd = (ImageView) findViewById(R.id.iv_lines_add);
        lvAddTimingList = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_add_timing_list);
        // These two lists must exist before the edit branch below, because detailPcTimingDatas
        // appends to addedLineIdList.
        addedLineIdList = new ArrayList<>();
        mList = new ArrayList<>();
        //初始化时间, 每周的日期默认全为false
        if (tag.equals("add")) {
            sunChecked = false;
            monChecked = false;
            tueChecked = false;
            wedChecked = false;
            thurChecked = false;
            friChecked = false;
            satChecked = false;
            //默认时间为当前时间+5分钟
            Calendar calendar = Calendar.getInstance();
            //00-59分
            if (calendar.get(Calendar.MINUTE) + 5 >= 60) {
                //23点
                if (calendar.get(Calendar.HOUR_OF_DAY) + 1 >= 24) {
                    //00点
                    tvAddTimingHour.setText(TimeFormatUtils.FormatTime(0));
                } else {
                    tvAddTimingHour.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.HOUR_OF_DAY) + 1));
                }
                // When the minutes wrap, the hour moves forward. At 14:57, minute + 5 = 62, so the
                // hour becomes 15 and the minute 62 - 60 = 2. At 23:58 the hour wraps to 0 and the
                // minute becomes 3. Only the shown time changes; no date is involved.
                tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.MINUTE) + 5 - 60));
            } else {
                // No wrap needed. At 9:10 this shows hour 9 and minute 15.
                tvAddTimingHour.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.HOUR_OF_DAY)));
                tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.MINUTE) + 5));
            }
        } else if (tag.equals("edit")) {
            // Edit mode: the schedule's devices, time, repeat string, full data, ID and name all
            // come from the launching intent.
            devicesDataList = getIntent().getParcelableArrayListExtra("DevicesData");
            int hour = getIntent().getExtras().getInt("Hour", 0);
            int minute = getIntent().getExtras().getInt("Minute", 0);
            // Repeat holds weekday codes, where the calls below map "1" to "6" onto Monday to
            // Saturday and "7" onto Sunday. It defaults to an empty string, which leaves every day
            // to whatever initWeekDay does with no match.
            String Repeat = getIntent().getExtras().getString("Repeat", "");
            pcTimingDatas = getIntent().getParcelableExtra("pcTimingDatas");
            ScheduleID = getIntent().getStringExtra("ScheduleID");
            String ScheduleName = getIntent().getStringExtra("ScheduleName");
            etAddTimingName.setText(ScheduleName);
            // Builds mList and fills addedLineIdList from pcTimingDatas. detailEditLineData at the
            // end of this branch then replaces mList with a list built from devicesDataList, so
            // the adapter and the submit use that second list whenever it has at least one device.
            detailPcTimingDatas(pcTimingDatas);
            // initWeekDay returns whether the day's code appears in Repeat and styles the label to
            // match, so each flag starts in step with its view.
            sunChecked = TimingUtils.initWeekDay(this, Repeat, "7", tvNewTimingSunday);
            monChecked = TimingUtils.initWeekDay(this, Repeat, "1", tvNewTimingMonday);
            tueChecked = TimingUtils.initWeekDay(this, Repeat, "2", tvNewTimingTuesday);
            wedChecked = TimingUtils.initWeekDay(this, Repeat, "3", tvNewTimingWednesday);
            thurChecked = TimingUtils.initWeekDay(this, Repeat, "4", tvNewTimingThursday);
            friChecked = TimingUtils.initWeekDay(this, Repeat, "5", tvNewTimingFriday);
            satChecked = TimingUtils.initWeekDay(this, Repeat, "6", tvNewTimingSaturday);
            tvAddTimingHour.setText(TimeFormatUtils.FormatTime(hour));
            tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(minute));
            detailEditLineData(devicesDataList);
        }
    }

    /**
     * Turns each device in the saved schedule into a category named after the device. Its lines
     * are copied field by field into LinesInfo objects, and each line's ID is recorded in
     * addedLineIdList. The result replaces mList outright rather than being merged into it.
     */
    private void detailPcTimingDatas(PcTimingDao.PcTimingData.PcTimingDatas pcTimingDatas1) {
        //处理线路数据
        List<NewTimingCategory> categoryList = new ArrayList<>();
        for (int i = 0; i < pcTimingDatas1.getDevices().size(); i++) {
            //在遍历过程中,现将每一个设备下面的所有线路生成一个类别,并设置类别名为设备名
            NewTimingCategory category = new NewTimingCategory();
            category.setmCategoryName(pcTimingDatas1.getDevices().get(i).getName());
            category.setDeviceID(pcTimingDatas1.getDevices().get(i).getDeviceID());
            List<LinesAllDao.LineData.LinesInfo> infos = new ArrayList<>();
            //遍历设备下的线路
            for (int j = 0; j < pcTimingDatas1.getDevices().get(i).getLines().size(); j++) {
                LinesAllDao.LineData.LinesInfo info = new LinesAllDao.LineData.LinesInfo();
                info.setLineID(pcTimingDatas1.getDevices().get(i).getLines().get(j).getLineID());
                info.setStatus(pcTimingDatas1.getDevices().get(i).getLines().get(j).getStatus());
                info.setName(pcTimingDatas1.getDevices().get(i).getLines().get(j).getName());
                info.setID(pcTimingDatas1.getDevices().get(i).getLines().get(j).getID());
                infos.add(info);
                // ID is recorded here, not LineID, so any later membership check against this list
                // has to compare ID values.
                addedLineIdList.add(pcTimingDatas1.getDevices().get(i).getLines().get(j).getID());
            }
            category.setmCategoryItem(infos);
            categoryList.add(category);
        }
        mList = categoryList;
    }

    /**
     * Wires every clickable view to onClick and starts the request for the house's lines. That
     * request runs off the main thread, so linesAllDao can still be null when the user first
     * interacts with the screen.
     */
    @Override
    protected void initData() {
        // 点击事件事件监听
        ivAddNewTimingBack.setOnClickListener(this);
        tvAddNewTimingComplete.setOnClickListener(this);
        ivLinesAdd.setOnClickListener(this);
        tvNewTimingSunday.setOnClickListener(this);
        tvNewTimingMonday.setOnClickListener(this);
        tvNewTimingTuesday.setOnClickListener(this);
        tvNewTimingWednesday.setOnClickListener(this);
        tvNewTimingThursday.setOnClickListener(this);
        tvNewTimingFriday.setOnClickListener(this);
        tvNewTimingSaturday.setOnClickListener(this);
        //getLinesByHouseId
        getLinesByHouseId(houseID);
    }


    @Override
    public void onClick(View v) {
        // All click handling goes through one switch on view ID. Only the back button, the
        // complete button, the add-lines icon and the seven weekday labels are registered.
        switch (v.getId()) {
            case R.id.iv_add_new_timing_back:
                finish();
                break;
            case R.id.tv_add_new_timing_complete:
                // The repeat string is rebuilt from the seven flags at submit time, so it always
                // matches the labels as last toggled.
                String Repeat = TimingUtils.addWeekDay(sunChecked, monChecked, tueChecked, wedChecked, thurChecked, friChecked, satChecked);
                if (tag.equals("add")) {
                    // Hour and minute are taken from the pickers' values, not from the text views.
                    // onValueChange keeps the two in step.
                    addNewTiming(etAddTimingName.getText().toString().trim(), houseID, enable, npAddNewPickerHours.getValue(),
                            npAddNewPickerMinute.getValue(), Repeat, mList);
                } else if (tag.equals("edit")) {
                    editNewTiming(etAddTimingName.getText().toString().trim(), ScheduleID, houseID,enable, npAddNewPickerHours.getValue(),
                            npAddNewPickerMinute.getValue(), Repeat, mList);
                }
                break;
            case R.id.iv_lines_add:
                Intent intent = new Intent(mContext, LinesAddActivity.class);
                intent.putExtra("houseID", houseID);
                intent.putExtra("tag", tag);
                // Passes whatever getLinesByHouseId has stored so far, which is null if its
                // response has not arrived yet.
                intent.putExtra("linesAllDao", linesAllDao);
                // Every assignment to mList produces an ArrayList, either from new ArrayList or
                // from getParcelableArrayListExtra, so this cast holds.
                intent.putParcelableArrayListExtra("List", (ArrayList<? extends Parcelable>) mList);
                // Request code 102 is the one onActivityResult checks before taking the returned
                // selection.
                startActivityForResult(intent, 102);
                break;
            case R.id.tv_new_timing_sunday:
                // setWeekDay returns the flipped flag and restyles the label, so the field and the
                // view stay in step.
                sunChecked = TimingUtils.setWeekDay(this, sunChecked, tvNewTimingSunday);
                break;
            case R.id.tv_new_timing_monday:
                monChecked = TimingUtils.setWeekDay(this, monChecked, tvNewTimingMonday);
                break;
            case R.id.tv_new_timing_tuesday:
                tueChecked = TimingUtils.setWeekDay(this, tueChecked, tvNewTimingTuesday);
                break;
            case R.id.tv_new_timing_wednesday:
                wedChecked = TimingUtils.setWeekDay(this, wedChecked, tvNewTimingWednesday);
                break;
            case R.id.tv_new_timing_thursday:
                thurChecked = TimingUtils.setWeekDay(this, thurChecked, tvNewTimingThursday);
                break;
            case R.id.tv_new_timing_friday:
                friChecked = TimingUtils.setWeekDay(this, friChecked, tvNewTimingFriday);
                break;
            case R.id.tv_new_timing_saturday:
                satChecked = TimingUtils.setWeekDay(this, satChecked, tvNewTimingSaturday);
                break;
        }
    }


    /**
     * Validates the form, turns mList into the request's device and line structure, signs it, and
     * POSTs it on the pool. On success it returns RESULT_OK to the caller and closes the screen.
     */
    private void addNewTiming(final String ScheduleName, final String HouseID, final boolean Enabled, final int Hour, final int Minute, final String Repeat, final List<NewTimingCategory> mList) {
        // The list check counts categories, not lines. A category left empty by deselection still
        // passes here and is then dropped by the filter below, so if every category is empty the
        // request goes out with an empty Devices array.
        if (ScheduleName.isEmpty() || mList.isEmpty()) {
            ToastUtils.showToast(mContext, "定时名称和线路不能为空");
            return;
        }
        //去除列表数据中LineInfo为空的数据项,提交数据(添加定时)
        List<NewTimingCategory> finalList = new ArrayList<>();
        // Categories whose lines were all removed in detailLineData are skipped so that devices
        // with no lines are not sent.
        for (NewTimingCategory category : mList) {
            if (category.getmCategoryItem().size() > 0) {
                finalList.add(category);
            }
        }
        // The loading dialog is dismissed in both onError and onResponse. The validation return
        // above happens before it is shown.
        DialogUtil.showDialog(this, "");
        // This map is only fed to HeaderUtils.getAuthorization, together with the preferences, to
        // produce the Authorization header. The body is built separately from AddNewTimingDao, so
        // a field added to one is not added to the other.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("ScheduleName", ScheduleName);
        headerMap.put("HouseID", HouseID);
        headerMap.put("Hour", String.valueOf(Hour));
        headerMap.put("Minute", String.valueOf(Minute));
        headerMap.put("Repeat", Repeat);
        headerMap.put("Enabled",String.valueOf(Enabled));
        //处理devices请求参数
        List<AddNewTimingDao.DevicesData> devicesDatas = new ArrayList<>();
        for (int i = 0; i < finalList.size(); i++) {
            /**
             * 请求的参数: List<Lines> lines, String DeviceID, String Name
             * lines返回一个ArrayList,每一项都有lineID,name,status
             */
            //每此循环,需要新建一个DeviceData和Lines用于填充新线路
            List<AddNewTimingDao.DevicesData.LinesData> linesDataList = new ArrayList<>();
            AddNewTimingDao.DevicesData devicesData = new AddNewTimingDao.DevicesData();
            for (int j = 0; j < finalList.get(i).getmCategoryItem().size(); j++) {
                AddNewTimingDao.DevicesData.LinesData linesData = new AddNewTimingDao.DevicesData.LinesData();
                // Each line sent carries LineID, Name and Status. The ID field held in LinesInfo
                // is not copied into the request.
                linesData.setLineID(finalList.get(i).getmCategoryItem().get(j).getLineID());
                linesData.setName(finalList.get(i).getmCategoryItem().get(j).getName());
                linesData.setStatus(finalList.get(i).getmCategoryItem().get(j).getStatus());
                linesDataList.add(linesData);
            }
            devicesData.setDeviceID(finalList.get(i).getDeviceID());
            devicesData.setLines(linesDataList);
            devicesData.setName(finalList.get(i).getmCategoryName());
            devicesDatas.add(devicesData);
        }
        // The devices go into the authorization map as one JSON string, the same Gson output as
        // the body's Devices field.
        headerMap.put("Devices", gson.toJson(devicesDatas));
        final AddNewTimingDao addNewTimingDao = new AddNewTimingDao();
        addNewTimingDao.setScheduleName(ScheduleName);
        addNewTimingDao.setHouseID(HouseID);
        addNewTimingDao.setHour(Hour);
        addNewTimingDao.setMinute(Minute);
        addNewTimingDao.setRepeat(Repeat);
        // Enabled is stored as the string "true" or "false", matching the value placed in the
        // header map.
        addNewTimingDao.setEnabled(String.valueOf(Enabled));
        addNewTimingDao.setDevices(devicesDatas);
        String mAuthorization = HeaderUtils.getAuthorization(headerMap, sp);
        // The network call is started from a pool thread. The callbacks then touch dialogs, toasts
        // and finish on whatever thread MyStringCallback delivers to.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The body is the Gson serialization of addNewTimingDao, sent as UTF-8 JSON.
                OkHttpUtils.postString().url("https://api.timer-cloud.example/api/v2/schedules/pc")
                        .addHeader("Authorization", mAuthorization)
                        .content(gson.toJson(addNewTimingDao)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        // Network or transport failures show the exception message in a prompt
                        // dialog and then hide the loading dialog. The screen stays open, so the
                        // user can retry.
                        e.printStackTrace();
                        showPromptDialog(e.getMessage());
                        DialogUtil.dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissDialog();
                        // The response is parsed as CommonDao, which needs only code, message and
                        // data for the checks below.
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        // A missing Data field is treated as a failure and its message is shown in
                        // a dialog rather than a toast.
                        if(commonDao.getData() == null){
                            showPromptDialog(commonDao.getMessage());
                            return;
                        }
                        // Success needs both code 1 and the exact message "success". Any other
                        // combination shows the server's message as a toast and keeps the form
                        // open.
                        if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage())) {
                            ToastUtils.showToast(mContext,mContext.getString(R.string.add_success));
                            // RESULT_OK lets the launching screen know that a schedule was added,
                            // before this activity finishes.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast(mContext, commonDao.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * 提交编辑后的定时
     */
    private void editNewTiming(final String scheduleName, final String scheduleID, final String houseID,
                               final boolean Enabled, final int hour, final int minute, final String repeat, final List<NewTimingCategory> mList) {
        // Same flow as addNewTiming, except that ScheduleID goes into the authorization map, the
        // body and the URL path, and the request is a PUT with AppContant.mediaType2 as the
        // content type.
        if (scheduleName.isEmpty() || mList.isEmpty()) {
            ToastUtils.showToast(mContext, "定时名称和线路不能为空");
            return;
        }
        //去除列表数据中LineInfo为空的数据项,提交数据(编辑定时)
        final List<NewTimingCategory> finalList = new ArrayList<>();
        for (NewTimingCategory category : mList) {
            if (category.getmCategoryItem().size() > 0) {
                finalList.add(category);
            }
        }
        DialogUtil.showDialog(this, "");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("ScheduleName", scheduleName);
        headerMap.put("HouseID", houseID);
        headerMap.put("Hour", String.valueOf(hour));
        headerMap.put("Minute", String.valueOf(minute));
        headerMap.put("Repeat", repeat);
        // ScheduleID is included here, so the header value for an edit is computed over one more
        // field than for an add.
        headerMap.put("ScheduleID", scheduleID);
        headerMap.put("Enabled", String.valueOf(Enabled));
        //处理devices请求参数
        final List<AddNewTimingDao.DevicesData> devicesDatas = new ArrayList<>();
        for (int i = 0; i < finalList.size(); i++) {
            /**
             * 请求的参数: List<Lines> lines, String DeviceID, String Name
             * lines返回一个ArrayList,每一项都有lineID,name,status
             */
            //每此循环,需要新建一个DeviceData和Lines用于填充新线路
            List<AddNewTimingDao.DevicesData.LinesData> linesDataList = new ArrayList<>();
            AddNewTimingDao.DevicesData devicesData = new AddNewTimingDao.DevicesData();
            for (int j = 0; j < finalList.get(i).getmCategoryItem().size(); j++) {
                AddNewTimingDao.DevicesData.LinesData linesData = new AddNewTimingDao.DevicesData.LinesData();
                linesData.setLineID(finalList.get(i).getmCategoryItem().get(j).getLineID());
                linesData.setName(finalList.get(i).getmCategoryItem().get(j).getName());
                linesData.setStatus(finalList.get(i).getmCategoryItem().get(j).getStatus());
                linesDataList.add(linesData);
            }
            devicesData.setDeviceID(finalList.get(i).getDeviceID());
            devicesData.setLines(linesDataList);
            devicesData.setName(finalList.get(i).getmCategoryName());
            devicesDatas.add(devicesData);
        }
        headerMap.put("Devices", gson.toJson(devicesDatas));
        final AddNewTimingDao addNewTimingDao = new AddNewTimingDao();
        addNewTimingDao.setScheduleName(scheduleName);
        addNewTimingDao.setHouseID(houseID);
        addNewTimingDao.setHour(hour);
        addNewTimingDao.setMinute(minute);
        addNewTimingDao.setRepeat(repeat);
        addNewTimingDao.setScheduleID(scheduleID);
        addNewTimingDao.setEnabled(String.valueOf(Enabled));
        addNewTimingDao.setDevices(devicesDatas);
        String mAuthorization = HeaderUtils.getAuthorization(headerMap, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The schedule ID is concatenated into the path as it is, with no encoding.
                OkHttpUtils.put().url("https://api.timer-cloud.example/api/v2/schedules/" + scheduleID + "/pc").addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(addNewTimingDao)))
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        e.printStackTrace();
                        showPromptDialog(e.getMessage());
                        DialogUtil.dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Response handling matches the add flow; only the success toast text
                        // differs.
                        DialogUtil.dismissDialog();
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        if(commonDao.getData() == null){
                            showPromptDialog(commonDao.getMessage());
                            return;
                        }
                        if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage())) {
                            ToastUtils.showToast(mContext,mContext.getString(R.string.edit_success));
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast(mContext, commonDao.getMessage());
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the top bar styling is reapplied after returning from
        // LinesAddActivity.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the request code 102 launch replaces the current selection.
        // A cancelled pick leaves mList untouched.
        if (resultCode == RESULT_OK && requestCode == 102) {
            if (data != null) {
                // LinesAddActivity returns the full category list under "mNewTimingCategories",
                // including lines whose checked flag is off.
                List<NewTimingCategory> infoList = data.getParcelableArrayListExtra("mNewTimingCategories");
                detailLineData(infoList);
            }
        }
    }

    /**
     * numberPicker初始化
     */
    private void numberPickerInit() {
        //hours
        npAddNewPickerHours.setFormatter(this);
        npAddNewPickerHours.setOnValueChangedListener(this);
        npAddNewPickerHours.setOnScrollListener(this);
        // 0 to 23 for hours and 0 to 59 for minutes. The formatter pads single digits, so 7 shows
        // as 07.
        npAddNewPickerHours.setMaxValue(23);
        npAddNewPickerHours.setMinValue(0);
        //minutes
        npAddNewPickerMinute.setFormatter(this);
        npAddNewPickerMinute.setOnValueChangedListener(this);
        npAddNewPickerMinute.setOnScrollListener(this);
        npAddNewPickerMinute.setMaxValue(59);
        npAddNewPickerMinute.setMinValue(0);
        //disable focuse
        npAddNewPickerHours.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npAddNewPickerMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        //默认值设定
        String hour = tvAddTimingHour.getText().toString().trim();
        String minute = tvAddTimingMinute.getText().toString().trim();
        int hours, minutes;
        if ("0".equals(hour)) {
            hours = Integer.parseInt(hour);
        } else {
            if (hour.startsWith("0")) {
                hour = hour.substring(1);
                hours = Integer.parseInt(hour);
            } else {
                hours = Integer.parseInt(hour);
            }
        }
        if ("0".equals(minute)) {
            minutes = Integer.parseInt(minute);
        } else {
            if (minute.startsWith("0")) {
                minute = minute.substring(1);
                minutes = Integer.parseInt(minute);
            } else {
                minutes = Integer.parseInt(minute);
            }
        }
        // Setting the value here does not call onValueChange, so the text views keep the exact
        // text initView gave them.
        npAddNewPickerHours.setValue(hours);
        npAddNewPickerMinute.setValue(minutes);
    }

    /**
     * 新增回调数据处理
     */
    private void detailLineData(List<NewTimingCategory> mNewTimingCategories) {
        // The returned list becomes mList itself. The loop then removes unchecked lines from it in
        // place through an iterator, which keeps the removal clear of a concurrent-modification
        // error.
        mList = mNewTimingCategories;
        for (int i = 0; i < mList.size(); i++) {
            Iterator<LinesAllDao.LineData.LinesInfo> it = mList.get(i).getmCategoryItem().iterator();
            while (it.hasNext()) {
                LinesAllDao.LineData.LinesInfo lineInfo = it.next();
                if (!lineInfo.isChecked()) {
                    it.remove();
                }
            }
        }
        // The first result creates the adapter. Later ones push the new list into it. Since mList
        // and the argument are the same object, the adapter shows exactly what submit will send.
        if (addedAdapter == null) {
            NewTimingAddedAdapter addedAdapter = new NewTimingAddedAdapter(this, mNewTimingCategories);
            this.addedAdapter = addedAdapter;
            lvAddTimingList.setAdapter(addedAdapter);
        } else {
            addedAdapter.setNotify(mNewTimingCategories);
        }
    }

    /**
     * Rebuilds mList from the "DevicesData" extra, copying $id, LineID, ID, name and status of
     * each line into LinesInfo items added to a category per device.
     */
    private void detailEditLineData(List<PcTimingDao.PcTimingData.PcTimingDatas.DevicesData> mNewTimingCategories) {
        List<NewTimingCategory> detailList = new ArrayList<>();
        for (PcTimingDao.PcTimingData.PcTimingDatas.DevicesData data : mNewTimingCategories) {
            NewTimingCategory category = new NewTimingCategory();
            category.setmCategoryName(data.getName());
            category.setDeviceID(data.getDeviceID());
            for (PcTimingDao.PcTimingData.PcTimingDatas.DevicesData.LinesData linesData : data.getLines()) {
                LinesAllDao.LineData.LinesInfo info = new LinesAllDao.LineData.LinesInfo();
                info.set$id(linesData.get$id());
                info.setLineID(linesData.getLineID());
                info.setID(linesData.getID());
                info.setName(linesData.getName());
                info.setStatus(linesData.getStatus());
                category.addItem(info);
            }
            detailList.add(category);
            // mList and the adapter are updated inside the device loop. The first device creates
            // the adapter over detailList, and each later device calls setNotify with the same
            // growing list. With no devices, nothing here runs and mList keeps the value from
            // detailPcTimingDatas.
            this.mList = detailList;
            if (addedAdapter == null) {
                NewTimingAddedAdapter addedAdapter = new NewTimingAddedAdapter(this, this.mList);
                this.addedAdapter = addedAdapter;
                lvAddTimingList.setAdapter(addedAdapter);
            } else {
                addedAdapter.setNotify(detailList);
            }
        }
    }

    /**
     * numberpicker滑动监听
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Zero-pads single digits the same way format does, so 5 becomes "05" and 12 stays "12".
        String strVal = newVal + "";
        if (newVal < 10) {
            strVal = "0" + strVal;
        }
        // The picker that fired is found by comparing its toString output with each field's, and
        // only the matching text view is updated.
        if (TextUtils.equals(picker.toString(), npAddNewPickerHours.toString())) {
            tvAddTimingHour.setText(strVal);
        } else if (TextUtils.equals(picker.toString(), npAddNewPickerMinute.toString())) {
            tvAddTimingMinute.setText(strVal);
        }
    }

    /**
     * 被操作的新定时线路和数据编辑时候对比
     */
    private void getLinesByHouseId(final String houseID) {
        // Shows the loading dialog, signs a request containing only HouseID, and fetches the
        // house's lines on a fresh cached pool created for this one call.
        DialogUtil.showDialog(this, "");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("HouseID", houseID);
        String mAuthorization = HeaderUtils.getAuthorization(headerMap, sp);
        ExecutorService pool = ThreadPoolHelp.Builder.cached().builder();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.timer-cloud.example/api/v2/devices/" + houseID + "/schedule")
                        .addHeader("Authorization", mAuthorization)
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        // The raw response body is written to the error log on every reply.
                        Log.e("ttttt", response);
                        DialogUtil.dismissDialog();
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        // Success needs code 1 and Data that is present and not the literal
                        // false.
                        if (commonDao.getCode() == 1 && commonDao.getData() != null && !commonDao.getData().toString().equals("false")) {
                            // The same response is parsed a second time as LinesAllDao to get the
                            // typed line list that LinesAddActivity receives.
                            linesAllDao = gson.fromJson(response, LinesAllDao.class);
                            // Only edit mode needs the saved statuses copied in; in add mode the
                            // fetched lines are kept as they came.
                            if (tag.equals("edit")) {
                                detailData(linesAllDao, pcTimingDatas);
                            }
                        } else {
                            showPromptDialog(commonDao.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新数据
     */
    private void detailData(LinesAllDao linesAllDao, PcTimingDao.PcTimingData.PcTimingDatas pcTimingDatas) {
        // Returns without changes if either side is missing, because the loops below dereference
        // the lists on both sides.
        if (linesAllDao == null || linesAllDao.Data == null || pcTimingDatas == null || pcTimingDatas.getDevices() == null) {
            return;
        }
        for (int i = 0; i < pcTimingDatas.getDevices().size(); i++) {
            if (pcTimingDatas.getDevices().get(i) == null || pcTimingDatas.getDevices().get(i).getLines() == null) {
                continue;
            }
            for (int j = 0; j < pcTimingDatas.getDevices().get(i).getLines().size(); j++) {
                // Lines with no ID are skipped, since matching is done on ID alone.
                String id = pcTimingDatas.getDevices().get(i).getLines().get(j).getID();
                if (id == null || id.isEmpty()) {
                    continue;
                }
                for (int m = 0; m < linesAllDao.Data.size(); m++) {
                    if (linesAllDao.Data.get(m) == null || linesAllDao.Data.get(m).getLines() == null) {
                        continue;
                    }
                    for (int t = 0; t < linesAllDao.Data.get(m).getLines().size(); t++) {
                        // Each saved line is compared with every fetched line across all devices,
                        // so one ID that appears under several devices updates each of them.
                        if (id.equals(linesAllDao.Data.get(m).getLines().get(t).getID())) {
                            // The saved schedule's status overwrites the fetched line's status, so
                            // the lines screen shows the state the schedule sets rather than the
                            // current one.
                            linesAllDao.Data.get(m).getLines().get(t).setStatus(pcTimingDatas.getDevices().get(i).getLines().get(j).getStatus());
                        }
                    }
                }
            }
        }

    }

    @Override
    public String format(int value) {
        // Used for every row the pickers draw. For example 3 becomes "03" and 45 stays "45".
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    /**
     * Left empty; it exists only because the class implements NumberPicker.OnScrollListener and
     * registers itself on both pickers.
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }
}
