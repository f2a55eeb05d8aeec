/*
 * Lets the user create or edit a timed schedule for a scene: an hour, a minute and a set of
 * weekdays on which it repeats. initView reads the intent extras and chooses add mode (type 1),
 * which fills in a time five minutes ahead, or update mode (type 0), which restores the time and
 * weekdays that were passed in. initData then wires the click listeners and seeds the two number
 * pickers from the hour and minute labels, so it must run after initView. Scrolling a picker
 * rewrites its label, and tapping a weekday toggles one of seven flags. The complete button packs
 * the flags into a repeat string and sends it to the presenter with the picker values. The view
 * callbacks then show a dialog or a toast, or set a result code and close.
 */
package cn.bralevik.com.myapplication.activity.scene;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.numberpicker.CustomNumberPicker;
import cn.bralevik.com.myapplication.dao.AddSceneTimingDao;
import cn.bralevik.com.myapplication.dao.UpdateSceneTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sceneNet.AddSceneOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.scenep.SceneTimingPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.scenev.SceneTimingMvpView;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.NumberPickerUtils;
import utils.formatUtils.TimeFormatUtils;
import utils.formatUtils.TimingUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 场景的定时
 *
 *
 */

public class SceneTimingActivity extends BaseActivity implements NumberPicker.Formatter, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, View.OnClickListener,SceneTimingMvpView {

    private LinearLayout linearTrunkBar;
    private ImageView ivAddSceneTimingBack;
    private TextView tvSceneTimingComplete;
    private TextView tvAddTimingHour;
    private TextView tvAddTimingMinute;
    private TextView tvSceneTimingSunday;
    private TextView tvSceneTimingMonday;
    private TextView tvSceneTimingTuesday;
    private TextView tvSceneTimingWednesday;
    private TextView tvSceneTimingThursday;
    private TextView tvSceneTimingFriday;
    private TextView tvSceneTimingSaturday;
    private LinearLayout llSceneTimingPicker;
    private CustomNumberPicker npScenePickerHours;
    private CustomNumberPicker npScenePickerMinute;
    private RelativeLayout rlSceneTimingShow;
    /**
     * Both values come from the intent extras and default to an empty string when the key is
     * absent.
     */
    private String sceneID, userID;
    /**
     * Whether the timing is switched on, kept as a string and passed to the presenter unchanged;
     * it defaults to "true".
     */
    private String enable;
    /**
     * The seven weekday flags are true while that day is selected; TimingUtils sets them at
     * start-up and toggles them on tap.
     */
    private boolean sunChecked;
    private boolean monChecked;
    private boolean tueChecked;
    private boolean wedChecked;
    private boolean thurChecked;
    private boolean friChecked;
    private boolean satChecked;
    private Handler handler;
    private Gson gson;
    private ExecutorService fixedThreadPool;
    /**
     * 1 means a new timing and 0 means updating one; with any other value the flags stay false and
     * the complete button sends nothing.
     */
    private int timingType;
    private AddSceneTimingDao addSceneTimingDao;
    private UpdateSceneTimingDao updateSceneTimingDao;
    /**
     * Result codes given to setResult so the calling screen can tell an added timing from an
     * updated one.
     */
    private static final int ADD_SCENE_TIMING_SUCCESS = 20;
    private static final int UPDATE_SCENETIMING_SUCCESS = 22;
    private SharedPreferences sp;
    private SceneTimingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_timing);
        // initView must run first because numberPickerInit in initData parses the hour and minute
        // text that initView writes.
        initView();

        initData();
    }

    @Override
    protected void initView() {
        handler = new Handler();
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivAddSceneTimingBack = (ImageView) findViewById(R.id.iv_add_scene_timing_back);
        tvSceneTimingComplete = (TextView) findViewById(R.id.tv_scene__timing_complete);
        tvAddTimingHour = (TextView) findViewById(R.id.tv_add_timing_hour);
        tvAddTimingMinute = (TextView) findViewById(R.id.tv_add_timing_minute);
        tvSceneTimingSunday = (TextView) findViewById(R.id.tv_scene_timing_sunday);
        tvSceneTimingMonday = (TextView) findViewById(R.id.tv_scene_timing_monday);
        tvSceneTimingTuesday = (TextView) findViewById(R.id.tv_scene_timing_tuesday);
        tvSceneTimingWednesday = (TextView) findViewById(R.id.tv_scene_timing_wednesday);
        tvSceneTimingThursday = (TextView) findViewById(R.id.tv_scene_timing_thursday);
        tvSceneTimingFriday = (TextView) findViewById(R.id.tv_scene_timing_friday);
        tvSceneTimingSaturday = (TextView) findViewById(R.id.tv_scene_timing_saturday);
        llSceneTimingPicker = (LinearLayout) findViewById(R.id.ll_scene_timing_picker);
        npScenePickerHours = (CustomNumberPicker) findViewById(R.id.np_scene_picker_hours);
        npScenePickerMinute = (CustomNumberPicker) findViewById(R.id.np_scene_picker_minute);
        rlSceneTimingShow = (RelativeLayout) findViewById(R.id.rl_scene_timing_show);
        //通过 intent 区分添加定时和更新定时
        //并为 timingType 赋值
        timingType = getIntent().getExtras().getInt("sceneTimingType",1);
        // getExtras() returns null when the intent carries no extras, so the launching screen must
        // always supply a bundle.
        sceneID = getIntent().getExtras().getString("sceneID", "");
        userID = getIntent().getExtras().getString("userID", "");
        sp = Utils.getSp(SceneTimingActivity.this);
        fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
        enable = getIntent().getExtras().getString("Enabled","true");
        gson = new Gson();
        presenter = new SceneTimingPresenter(this, new AddSceneOnRequestListener());
        if (timingType == 1) {
            //初次添加定时的时候,只设置当前的时间
            sunChecked = false;
            monChecked = false;
            tueChecked = false;
            wedChecked = false;
            thurChecked = false;
            friChecked = false;
            satChecked = false;
            // Default time is now plus five minutes, e.g. 10:20 gives 10 and 25, and 14:57 gives
            // 15 and 62 - 60 = 2.
            Calendar calendar = Calendar.getInstance();
            int minute = calendar.get(Calendar.MINUTE);
            //设置默认的时间
            if (minute + 5 >= 60) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // At 23:58 the hour rolls to 0 and the minute becomes 3; only the hour and minute
                // wrap, with no date involved.
                if (hour + 1 >= 24) {
                    tvAddTimingHour.setText(TimeFormatUtils.FormatTime(0));
                } else {
                    tvAddTimingHour.setText(TimeFormatUtils.FormatTime(hour + 1));
                }
                tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(minute + 5 - 60));
            } else {
                tvAddTimingHour.setText(TimeFormatUtils.FormatTime(calendar.get(Calendar.HOUR_OF_DAY)));
                tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(minute + 5));
            }
        } else if (timingType == 0) {
            //更新定时时,显示已有的时间和重复日期
            int Hour = getIntent().getExtras().getInt("Hour", 0);
            int minute = getIntent().getExtras().getInt("Minute", 0);
            String repeat = getIntent().getExtras().getString("Repeat", "");
            // Each call tests one weekday key against the repeat string, with 7 for Sunday and 1
            // to 6 for Monday to Saturday, and its result becomes that day's flag.
            sunChecked = TimingUtils.initWeekDay(this, repeat, "7", tvSceneTimingSunday);
            monChecked = TimingUtils.initWeekDay(this, repeat, "1", tvSceneTimingMonday);
            tueChecked = TimingUtils.initWeekDay(this, repeat, "2", tvSceneTimingTuesday);
            wedChecked = TimingUtils.initWeekDay(this, repeat, "3", tvSceneTimingWednesday);
            thurChecked = TimingUtils.initWeekDay(this, repeat, "4", tvSceneTimingThursday);
            friChecked = TimingUtils.initWeekDay(this, repeat, "5", tvSceneTimingFriday);
            satChecked = TimingUtils.initWeekDay(this, repeat, "6", tvSceneTimingSaturday);
            tvAddTimingHour.setText(TimeFormatUtils.FormatTime(Hour));
            tvAddTimingMinute.setText(TimeFormatUtils.FormatTime(minute));
        }
    }
    //初始化时分选择器
    private void numberPickerInit() {
        // Using this activity as the formatter gives two-digit wheel labels such as "05".
        npScenePickerHours.setFormatter(this);
        npScenePickerHours.setOnValueChangedListener(this);
        npScenePickerHours.setOnScrollListener(this);
        // The ranges are set before setValue below so the seeded values fall inside 0-23 and 0-59.
        npScenePickerHours.setMaxValue(23);
        npScenePickerHours.setMinValue(0);
        npScenePickerMinute.setFormatter(this);
        npScenePickerMinute.setOnValueChangedListener(this);
        npScenePickerMinute.setOnScrollListener(this);
        npScenePickerMinute.setMaxValue(59);
        npScenePickerMinute.setMinValue(0);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling.
        npScenePickerHours.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        npScenePickerMinute.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The labels must hold only digits here; any other text makes Integer.parseInt throw.
        String strHours = tvAddTimingHour.getText().toString().trim();
        String strMinute = tvAddTimingMinute.getText().toString().trim();
        int newHours;
        int newMinute;
        if ("0".equals(strHours)) {
            newHours = Integer.parseInt(strHours);
        } else if (strHours.startsWith("0")) {
            strHours = strHours.substring(1);
            newHours = Integer.parseInt(strHours);
        } else {
            newHours = Integer.parseInt(strHours);
        }

        if ("0".equals(strMinute)) {
            newMinute = Integer.parseInt(strMinute);
        } else if (strMinute.startsWith("0")) {
            strMinute = strMinute.substring(1);
            newMinute = Integer.parseInt(strMinute);
        } else {
            newMinute = Integer.parseInt(strMinute);
        }

        // Seeding the wheels from the labels keeps the wheels and the text in step from the start.
        npScenePickerHours.setValue(newHours);
        npScenePickerMinute.setValue(newMinute);
    }


    /**
     * Required by NumberPicker.OnScrollListener; scroll state is not used.
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    protected void initData() {
        ivAddSceneTimingBack.setOnClickListener(this);
        tvSceneTimingComplete.setOnClickListener(this);
        tvSceneTimingSunday.setOnClickListener(this);
        tvSceneTimingMonday.setOnClickListener(this);
        tvSceneTimingTuesday.setOnClickListener(this);
        tvSceneTimingWednesday.setOnClickListener(this);
        tvSceneTimingThursday.setOnClickListener(this);
        tvSceneTimingFriday.setOnClickListener(this);
        tvSceneTimingSaturday.setOnClickListener(this);
        rlSceneTimingShow.setOnClickListener(this);
        numberPickerInit(); //init time pickers
        NumberPickerUtils.setNumberPickerDividerColor(SceneTimingActivity.this, npScenePickerHours);
        NumberPickerUtils.setNumberPickerDividerColor(SceneTimingActivity.this, npScenePickerMinute);
    }

    //格式化 Numberpicker
    @Override
    public String format(int value) {
        // Pads single digits, e.g. 7 gives "07" while 12 stays "12".
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    //for picker
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Same two-digit padding as format, e.g. newVal 5 gives "05".
        String string = "" + newVal;
        if (newVal < 10) {
            string = "0" + string;
        }
        // The label to update is chosen by comparing the changed picker's string form with each of
        // the two pickers.
        if (TextUtils.equals(picker.toString(), npScenePickerHours.toString())) {
            tvAddTimingHour.setText(string);
        } else if (TextUtils.equals(picker.toString(), npScenePickerMinute.toString())) {
            tvAddTimingMinute.setText(string);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first creation.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_scene_timing_back:
                finish();
                break;
            case R.id.rl_scene_timing_show: //显示npPicker
                // The picker panel is only made visible here and no case in this method hides it
                // again.
                llSceneTimingPicker.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_scene__timing_complete:
                // Without a network connection nothing is sent and only a toast is shown.
                if (NetStateUtils.getNetState(SceneTimingActivity.this)) {
                    // The seven flags are packed into the repeat string in Sunday-to-Saturday
                    // order.
                    String addWeekDay = TimingUtils.addWeekDay(sunChecked, monChecked, tueChecked, wedChecked, thurChecked, friChecked, satChecked);
                    if (timingType == 1) {
                        //enable表示是否开启定时
                        //getValue 获取NumberPicker滚轮选择的时间
                        //addWeekDay.表示需要重复执行该定时的情景
                        //sceneID表示场景ID
                        presenter.addSceneTiming(enable, npScenePickerHours.getValue(), npScenePickerMinute.getValue(), addWeekDay, sceneID);
                    } else if (timingType == 0) {
                        //是更新定时
                        String schedule_SceneID=getIntent().getExtras().getString("Schedule_SceneID","");
                        // The schedule ID comes from the extras and is an empty string if it was
                        // not passed.
                        presenter.updateSceneTiming( enable,npScenePickerHours.getValue(), npScenePickerMinute.getValue(), addWeekDay, sceneID, schedule_SceneID);
                    }
                }else {
                    ToastUtils.showToast(SceneTimingActivity.this, getResources().getString(R.string.adddevice_check_net));
                }
                break;
            case R.id.tv_scene_timing_sunday:
                // setWeekDay returns the toggled state, so the result must be stored back in the
                // flag or the next tap would read a stale value.
                sunChecked = TimingUtils.setWeekDay(this, sunChecked, tvSceneTimingSunday);
                break;
            case R.id.tv_scene_timing_monday:
                monChecked = TimingUtils.setWeekDay(this, monChecked, tvSceneTimingMonday);
                break;
            case R.id.tv_scene_timing_tuesday:
                tueChecked = TimingUtils.setWeekDay(this, tueChecked, tvSceneTimingTuesday);
                break;
            case R.id.tv_scene_timing_wednesday:
                wedChecked = TimingUtils.setWeekDay(this, wedChecked, tvSceneTimingWednesday);
                break;
            case R.id.tv_scene_timing_thursday:
                thurChecked = TimingUtils.setWeekDay(this, thurChecked, tvSceneTimingThursday);
                break;
            case R.id.tv_scene_timing_friday:
                friChecked = TimingUtils.setWeekDay(this, friChecked, tvSceneTimingFriday);
                break;
            case R.id.tv_scene_timing_saturday:
                satChecked = TimingUtils.setWeekDay(this, satChecked, tvSceneTimingSaturday);
                break;
        }
    }


    @Override
    public void showLoading() {
        // Shows the loading dialog with an empty message.
        DialogUtil.showDialog(this,"");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();

    }

    @Override
    public void showMessage(int msg) {
        // msg is a string resource ID, not text; it is resolved before the toast is shown.
        ToastUtils.showToast(this, this.getResources().getString(msg));
    }

    @Override
    public void onUpdateSceneTimingSuccess() {
        // The result code is set before finish() so the caller receives it.
        setResult(UPDATE_SCENETIMING_SUCCESS);
        finish();
    }

    @Override
    public void onAddSceneTimingSuccess() {
        setResult(ADD_SCENE_TIMING_SUCCESS);
        finish();
    }

}
