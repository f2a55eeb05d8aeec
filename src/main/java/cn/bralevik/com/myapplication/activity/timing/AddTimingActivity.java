/*
 * Lets the user create a new scheduled on/off timer for a device line, or edit an existing one,
 * and sends it through AddTimingPresenter. The "type" extra picks the mode: 1 starts a blank timer
 * five minutes ahead, switched on with no weekdays; any other value loads a TimingDao.DataBean
 * from the intent. The hour and minute text views hold the chosen time: the pickers are seeded
 * from them and write back into them, and completion reads them. Success callbacks set result 1
 * for add or 2 for update, then finish; a network receiver is registered in onResume and removed
 * in onPause.
 */
package cn.bralevik.com.myapplication.activity.timing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.numberpicker.CustomNumberPicker;
import cn.bralevik.com.myapplication.dao.TimingDao;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet.AddTimingonRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.timingp.AddTimingPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.timingv.AddTimingMvpView;

import java.util.Calendar;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.NumberPickerUtils;
import utils.formatUtils.TimeFormatUtils;
import utils.formatUtils.TimingUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 添加定时页
 */

public class AddTimingActivity extends BaseActivity implements View.OnClickListener,
        NumberPicker.Formatter, NumberPicker.OnValueChangeListener,
        NumberPicker.OnScrollListener, AddTimingMvpView {

    private ImageView ivAddTimingBack;
    private RelativeLayout deviceNoConn;
    private TextView tvAddTimingHour;
    private TextView tvAddTimingMinute;
    private TextView tvAddTimingStatus;
    private RelativeLayout rlAddTimingSwitchOpen;
    private ImageView ivEnterSwitchOpen;
    private RelativeLayout rlAddTimingSwitchClose;
    private ImageView ivEnterSwitchClose;
    private TextView tvAddTimingSunday;
    private TextView tvAddTimingMonday;
    private TextView tvAddTimingTuesday;
    private TextView tvAddTimingWednesday;
    private TextView tvAddTimingThursday;
    private TextView tvAddTimingFriday;
    private TextView tvAddTimingSaturday;
    private TextView tvLineAddTimingComplete;
    private LinearLayout linearTrunkBar;
    private RelativeLayout rlAddTimingShow;
    private LinearLayout llPicker;
    private CustomNumberPicker pickerHours;
    private CustomNumberPicker pickerMinute;
    private LayoutInflater mInflater;
    /**
     * Mode selector read from the "type" extra; 1 means add, any other value means edit.
     */
    private int type;
    private String deviceID;
    /**
     * Passed unchanged to the presenter; true for a new timer, or the bean's isEnabled value when
     * editing.
     */
    private boolean enable;
    /**
     * Chosen action of the timer, sent as status 1 when true and 0 when false.
     */
    private boolean isOpen; //开关
    private Intent intent;
    /**
     * Each weekday flag mirrors the selected look of its text view, because TimingUtils sets both
     * together.
     */
    private boolean sunChecked; //周日
    private boolean monChecked; //周1
    private boolean tueChecked; //周2
    private boolean wedChecked; //周3
    private boolean thurChecked; //周4
    private boolean friChecked; //周5
    private boolean satChecked; //周6
    private String userID; //用户
    private String lineNo; //线路id
    /**
     * Only assigned in edit mode, where toUpdateTiming uses it to identify the timer.
     */
    private String scheduleID; //定时id
    private boolean isEdit;
    private AddTimingPresenter presenter;

    /**
     * initView must run before initData, since initData attaches listeners to the views found
     * there and numberPickerInit parses the time text that initTime writes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_timing);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        isEdit = false;
        intent = getIntent();
        // The launching intent must carry extras, or getExtras() returns null and these reads
        // throw.
        type = intent.getExtras().getInt("type"); //得到传来的类型
        deviceID = intent.getExtras().getString("DeviceID");
        userID = intent.getExtras().getString("UserID");
        lineNo = intent.getExtras().getString("LineNo");
        // Edit mode overwrites this from the loaded bean in initTime.
        enable = true; //默认不禁用
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ivAddTimingBack = (ImageView) findViewById(R.id.iv_add_timing_back);
        deviceNoConn = (RelativeLayout) findViewById(R.id.device_no_conn);
        tvAddTimingHour = (TextView) findViewById(R.id.tv_add_timing_hour);
        tvAddTimingMinute = (TextView) findViewById(R.id.tv_add_timing_minute);
        tvAddTimingStatus = (TextView) findViewById(R.id.tv_add_timing_status);
        rlAddTimingSwitchOpen = (RelativeLayout) findViewById(R.id.rl_add_timing_switch_open);
        ivEnterSwitchOpen = (ImageView) findViewById(R.id.iv_enter_switch_open);
        rlAddTimingSwitchClose = (RelativeLayout) findViewById(R.id.rl_add_timing_switch_close);
        ivEnterSwitchClose = (ImageView) findViewById(R.id.iv_enter_switch_close);
        tvAddTimingSunday = (TextView) findViewById(R.id.tv_add_timing_sunday);
        tvAddTimingMonday = (TextView) findViewById(R.id.tv_add_timing_monday);
        tvAddTimingTuesday = (TextView) findViewById(R.id.tv_add_timing_tuesday);
        tvAddTimingWednesday = (TextView) findViewById(R.id.tv_add_timing_wednesday);
        tvAddTimingThursday = (TextView) findViewById(R.id.tv_add_timing_thursday);
        tvAddTimingFriday = (TextView) findViewById(R.id.tv_add_timing_friday);
        tvAddTimingSaturday = (TextView) findViewById(R.id.tv_add_timing_saturday);
        rlAddTimingShow = (RelativeLayout) findViewById(R.id.rl_add_timing_show);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvLineAddTimingComplete = (TextView) findViewById(R.id.tv_line_add_timing_complete);
        llPicker = (LinearLayout) findViewById(R.id.ll_picker);
        pickerHours = (CustomNumberPicker) findViewById(R.id.picker_hours);
        pickerMinute = (CustomNumberPicker) findViewById(R.id.picker_minute);
        // The presenter gets this activity as its view, so results come back through showLoading,
        // showMessage and the success callbacks below.
        presenter = new AddTimingPresenter(this, new AddTimingonRequestListener());
        // Runs last, because it writes into the text views and icons found above.
        initTime();
    }

    /**
     * 判断是修改定时还是添加定时
     */
    private void initTime() {
        // Add mode clears every weekday, switches the timer on and proposes a time five minutes
        // from now.
        if (type == 1) {
            sunChecked = false;
            monChecked = false;
            tueChecked = false;
            wedChecked = false;
            thurChecked = false;
            friChecked = false;
            satChecked = false;
            isOpen = true; //默认开
            tvAddTimingStatus.setText(getResources().getString(R.string.open));
            ivEnterSwitchOpen.setImageResource(R.drawable.xuanzhong_timing);
            ivEnterSwitchClose.setImageResource(R.drawable.weixuanzhong_timing);
            Calendar calendar = Calendar.getInstance();
            // Carries the overflow by hand: at 14:57 the minute becomes 62, so the hour shows 15
            // and the minute 02; at 23:58 the hour wraps to 00 and the minute shows 03.
            if (calendar.get(Calendar.MINUTE) + 5 >= 60) {
                if (calendar.get(Calendar.HOUR_OF_DAY) + 1 >= 24) {
                    tvAddTimingHour.setText(TimeFormatUtils.FormatTime(0));
                } else {
                    tvAddTimingHour.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.HOUR_OF_DAY) + 1));
                }
                tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.MINUTE) + 5 - 60));
            } else {
                tvAddTimingHour.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.HOUR_OF_DAY)));
                tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.MINUTE) + 5));
            }
        } else {
            // Edit mode needs the bean passed as the Serializable extra "timingDao"; a missing
            // extra would make the next line throw.
            TimingDao.DataBean dataBean = (TimingDao.DataBean) intent.getSerializableExtra("timingDao");
            scheduleID = dataBean.getScheduleID();
            // The repeat value is checked against day codes "1" to "7", where "7" is Sunday; each
            // call returns the flag for that day and is given the matching text view.
            sunChecked = TimingUtils.initWeekDay(this, dataBean.getRepeat(), "7", tvAddTimingSunday);
            monChecked = TimingUtils.initWeekDay(this, dataBean.getRepeat(), "1", tvAddTimingMonday);
            tueChecked = TimingUtils.initWeekDay(this, dataBean.getRepeat(), "2", tvAddTimingTuesday);
            wedChecked = TimingUtils.initWeekDay(this, dataBean.getRepeat(), "3", tvAddTimingWednesday);
            thurChecked = TimingUtils.initWeekDay(this, dataBean.getRepeat(), "4", tvAddTimingThursday);
            friChecked = TimingUtils.initWeekDay(this, dataBean.getRepeat(), "5", tvAddTimingFriday);
            satChecked = TimingUtils.initWeekDay(this, dataBean.getRepeat(), "6", tvAddTimingSaturday);
            enable = dataBean.isEnabled();
            // Only status 1 counts as on; any other value shows the timer as off.
            if (dataBean.getStatus() == 1) {
                isOpen = true;
                tvAddTimingStatus.setText(getResources().getString(R.string.open));
                ivEnterSwitchOpen.setImageResource(R.drawable.xuanzhong_timing);
                ivEnterSwitchClose.setImageResource(R.drawable.weixuanzhong_timing);
            } else {
                isOpen = false;
                tvAddTimingStatus.setText(getResources().getString(R.string.close));
                ivEnterSwitchOpen.setImageResource(R.drawable.weixuanzhong_timing);
                ivEnterSwitchClose.setImageResource(R.drawable.xuanzhong_timing);
            }
            tvAddTimingHour.setText(TimeFormatUtils.FormatTime(dataBean.getHour()));
            tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(dataBean.getMinute()));
        }
    }

    @Override
    protected void initData() {
        ivAddTimingBack.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);
        rlAddTimingShow.setOnClickListener(this);
        rlAddTimingSwitchOpen.setOnClickListener(this);
        rlAddTimingSwitchClose.setOnClickListener(this);
        tvAddTimingSunday.setOnClickListener(this);
        tvAddTimingMonday.setOnClickListener(this);
        tvAddTimingTuesday.setOnClickListener(this);
        tvAddTimingWednesday.setOnClickListener(this);
        tvAddTimingThursday.setOnClickListener(this);
        tvAddTimingFriday.setOnClickListener(this);
        tvAddTimingSaturday.setOnClickListener(this);
        tvLineAddTimingComplete.setOnClickListener(this);
        // Must follow initTime, because numberPickerInit sets the picker positions from the hour
        // and minute text.
        numberPickerInit();
        NumberPickerUtils.setNumberPickerDividerColor(this, pickerHours);
        NumberPickerUtils.setNumberPickerDividerColor(this, pickerMinute);
    }

    /**
     * 初始化挑选器效果
     */

    private void numberPickerInit() {
        // The formatter pads values below 10 with a zero, so the wheels show 00 to 23 and 00 to
        // 59.
        pickerHours.setFormatter(this);
        pickerHours.setOnValueChangedListener(this);
        pickerHours.setOnScrollListener(this);
        pickerHours.setMaxValue(23);
        pickerHours.setMinValue(0);
        pickerMinute.setFormatter(this);
        pickerMinute.setOnValueChangedListener(this);
        pickerMinute.setOnScrollListener(this);
        pickerMinute.setMaxValue(59);
        pickerMinute.setMinValue(0);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheels are scrolled rather than typed into.
        pickerHours.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        int hour;
        int min;
        // Strips one leading zero before parsing: "0" gives 0, "07" gives 7 and "15" gives 15.
        String s1 = tvAddTimingHour.getText().toString().trim();
        String s2 = tvAddTimingMinute.getText().toString().trim();
        if ("0".equals(s1)) {
            hour = Integer.parseInt(s1);
        } else if (s1.startsWith("0")) {
            hour = Integer.parseInt(s1.substring(1));
        } else {
            hour = Integer.parseInt(s1);
        }
        if ("0".equals(s2)) {
            min = Integer.parseInt(s2);
        } else if (s2.startsWith("0")) {
            min = Integer.parseInt(s2.substring(1));
        } else {
            min = Integer.parseInt(s2);
        }
        // Called after the ranges are set, so hour 0 to 23 and minute 0 to 59 both fall inside the
        // allowed bounds.
        pickerHours.setValue(hour);
        pickerMinute.setValue(min);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_no_conn: //设备没网
                // Opens the system settings screen through the platform action string so the user
                // can restore the connection.
                Intent settingsIntent = new Intent("android.settings.SETTINGS");
                startActivity(settingsIntent);
                break;
            case R.id.iv_add_timing_back: //返回
                finish();
                break;
            case R.id.rl_add_timing_show: //时间选择
                llPicker.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_add_timing_switch_open: //开 状态
                // Returns early when the timer is already on, leaving the icons and label as they
                // are.
                if (isOpen)
                    return;
                isOpen = true;
                ivEnterSwitchOpen.setImageResource(R.drawable.xuanzhong_timing);
                ivEnterSwitchClose.setImageResource(R.drawable.weixuanzhong_timing);
                tvAddTimingStatus.setText(getResources().getString(R.string.open));
                break;
            case R.id.rl_add_timing_switch_close: //关 状态
                if (!isOpen)
                    return;
                isOpen = false;
                ivEnterSwitchOpen.setImageResource(R.drawable.weixuanzhong_timing);
                ivEnterSwitchClose.setImageResource(R.drawable.xuanzhong_timing);
                tvAddTimingStatus.setText(getResources().getString(R.string.close));
                break;
            case R.id.tv_add_timing_sunday: //星期日
                // setWeekDay receives the current flag and the day's view, and the value it
                // returns is stored as that day's new flag.
                sunChecked = TimingUtils.setWeekDay(this, sunChecked, tvAddTimingSunday);
                break;
            case R.id.tv_add_timing_monday: //星期一
                monChecked = TimingUtils.setWeekDay(this, monChecked, tvAddTimingMonday);
                break;
            case R.id.tv_add_timing_tuesday: //星期二
                tueChecked = TimingUtils.setWeekDay(this, tueChecked, tvAddTimingTuesday);
                break;
            case R.id.tv_add_timing_wednesday: //星期三
                wedChecked = TimingUtils.setWeekDay(this, wedChecked, tvAddTimingWednesday);
                break;
            case R.id.tv_add_timing_thursday: //星期四
                thurChecked = TimingUtils.setWeekDay(this, thurChecked, tvAddTimingThursday);
                break;
            case R.id.tv_add_timing_friday: //星期五
                friChecked = TimingUtils.setWeekDay(this, friChecked, tvAddTimingFriday);
                break;
            case R.id.tv_add_timing_saturday: //星期六
                satChecked = TimingUtils.setWeekDay(this, satChecked, tvAddTimingSaturday);
                break;
            case R.id.tv_line_add_timing_complete: //添加定时完成
                //遍历获得一周重复
                String weekArr = TimingUtils.addWeekDay(sunChecked, monChecked, tueChecked,
                        wedChecked, thurChecked, friChecked, satChecked);
                // The time comes from the text views, not the pickers, which is why onValueChange
                // must keep them in step; Integer.valueOf reads "05" as 5.
                int hour = Integer.valueOf(tvAddTimingHour.getText().toString());
                int minute = Integer.valueOf(tvAddTimingMinute.getText().toString());
                int status = isOpen ? 1 : 0;
                // When offline, only a toast is shown and the presenter is never called.
                if (NetStateUtils.getNetState(this)) {
                    if (type == 1) {
                        // Adding identifies the target by device and line number.
                        presenter.toAddTiming(deviceID, lineNo, enable, weekArr, status, hour, minute); //添加定时
                    } else {
                        // Updating identifies the target by schedule ID, which only edit mode
                        // sets.
                        presenter.toUpdateTiming(enable, scheduleID, weekArr, status, hour, minute); //编辑定时
                    }
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.adddevice_check_net));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(1);
    }

    /**
     * Pads single digits for display, so 7 becomes "07" and 12 stays "12".
     */
    @Override
    public String format(int i) {
        String tmpStr = String.valueOf(i);
        if (i < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        // Uses the same zero padding as format, so the text views match what the wheels show.
        String tmpStr = "" + i1;
        if (i1 < 10) {
            tmpStr = "0" + tmpStr;
        }
        // Tells the two pickers apart by comparing toString output with each field's, then updates
        // the matching text view.
        if (TextUtils.equals(numberPicker.toString(), pickerHours.toString())) {
            //时
            tvAddTimingHour.setText(tmpStr);
        } else if (TextUtils.equals(numberPicker.toString(), pickerMinute.toString())) {
            //分
            tvAddTimingMinute.setText(tmpStr);
        }
    }

    @Override
    public void onScrollStateChange(NumberPicker numberPicker, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        // Passes the no-connection banner to the receiver; the onPause call below undoes this
        // registration.
        InitNetReciver.registerReciver(this, deviceNoConn);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InitNetReciver.unRegister(this);
    }

    @Override
    public void showLoading() {
        // Shows the loading dialog with an empty message while the presenter's request runs.
        DialogUtil.showDialog(this, "");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int resId) {
        ToastUtils.showToast(this, getResources().getString(resId));
    }

    @Override
    public void onAddTimingSuccess() {
        // Result 1 signals a new timer to the launching screen; an update returns 2 instead, so
        // the caller can tell the two cases apart.
        setResult(1);
        finish();
    }

    @Override
    public void onUpdateTimingSuccess() {
        setResult(2);
        finish();
    }
}
