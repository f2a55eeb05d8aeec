/*
 * Shows one device's measured curve for one line and one day as a line chart. initView and
 * initData first build the formatters, views, presenter and a seven-day strip, then take the
 * device from the intent. After a 100 ms delay the presenter is asked for the device's lines. The
 * reply arrives in setLinesAdapter, which picks the first line and requests its curve. That reply
 * arrives in setCurveDatas, which splits the points into phase lists and draws them through
 * LineCharUtils. Picking a line, day, value type or device rewrites the shared fields day,
 * valueType, lineId, lineNum and model, and getData sends a new request with them.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.HeaderGridAdapter;
import cn.bralevik.com.myapplication.custome.otheruse.HeaderGridView;
import cn.bralevik.com.myapplication.custome.otheruse.MyScrollStopView;
import cn.bralevik.com.myapplication.dao.CurveLineDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.dao.NewCurveDao;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.interf.ChangeDeviceInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.CurveOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.CurvePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.CurveMvpView;

import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import utils.PopupWindowUtil;
import utils.formatUtils.DateUtils;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.LineCharUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.poputil.MyComplexPopup;

/**
 * @desc 曲线页面
 */
public class CurveActivity extends BaseActivity implements CurveMvpView,View.OnClickListener{

    /**
     * Line id sent with every curve request; it stays empty until setLinesAdapter copies it from
     * the first returned line.
     */
    private String lineId = "";
    /**
     * Value type sent to the server: "Power", "Current", "Voltage", "Energy", "Temp" or "Leakage",
     * as chosen in the type popup; it is reset to "Power" each time lines load.
     */
    private String valueType="Power";
    /**
     * Nothing here reassigns it, so every curve request passes 0.
     */
    private int CalculationType = 0;                    //计算类型
    private int lineNum;                                //顾名思义，线的号码
    /**
     * Selected day as a "yyyy-MM-dd" string; setDayAndMonth, the day strip and the time picker all
     * write it.
     */
    private String day;                                 //那天的“天”
    /**
     * Model of the selected line; if it contains "3P", setCurveDatas also fills the phase B and C
     * lists.
     */
    private String model = "";
    /**
     * Raw points of the latest response; getData resets it to an empty list before each request.
     */
    private ArrayList<NewCurveDao.NewCurveData.CurveData> todayDatas;
    private ArrayList<NewCurveDao.NewCurveData.CurveData> yestodayDatas;
    private LineChart lineChartCurve;
    private HeaderGridView headGridviewCurve;
    private LinearLayout llCurveNoData;
    private TextView tvCurveNoData;
    private CurvePresenter presenter;
    private SharedPreferences sp ;
    private ArrayList<CurveLineDao.DataBean> controls;
    /**
     * These buffers are static, so every instance of this activity shares them; getData replaces
     * them with new lists before each request, and setCurveDatas clears and refills them.
     */
    private static ArrayList<Float> myTodayDatas;                 //当前数据
    private static List<Float> phaseADatas;
    private static List<Float> phaseBDatas;
    private static List<Float> phaseCDatas;
    private static ArrayList<Float> myYestodayDatas;              //同比数据
    /**
     * Chart data built from mlists and the phase lists; set to null before each request.
     */
    private static LineData mTemperatureData;                     //曲线数据
    /**
     * X-axis labels, one time string per point, at the same index as phaseADatas.
     */
    private static ArrayList<String> mlists;                      //存放横坐标数据
    private ImageView ivJieTouX;
    private LinearLayout llSelectType;
    private Intent intent;
    /**
     * 0 means a single device passed as the "deviceID" extra; any other value means a "devices"
     * list is passed and the device switcher is shown.
     */
    private int type;
    private SimpleDateFormat yearFormater;
    private Date currentDate;
    private RelativeLayout deviceNoConn;
    private String deviceID;
    private RelativeLayout rlControlChange;
    private ImageView ivControlDianxiang;
    private TextView tvControlDianxiangName;
    private ImageView ivControlChange;

    private LinearLayout llFirstTime;
    private TextView tvFirstDay;
    private TextView tvFirstMonth;
    private TextView tvSecondDay;
    private TextView tvSecondMonth;
    private TextView tvSeventhDay;
    private TextView tvSeventhMonth;
    private TextView tvThirdDay;
    private TextView tvThirdMonth;
    private TextView tvFourthDay;
    private TextView tvFourthMonth;
    private TextView tvFifthDay;
    private TextView tvFifthMonth;
    private TextView tvSixthDay;
    private TextView tvSixthMonth;
    private SimpleDateFormat dayFormatter;
    private SimpleDateFormat monthFoematter;
    private TextView tvCureType;
    private PopupWindow mPopupWindow;
    private MyComplexPopup mComplexPopup;
    private Handler handler;
    /**
     * True until the device popup is first built; on that first build, the first device is marked
     * selected once.
     */
    private boolean isFirstEnter;
    /**
     * Only filled when type is not 0; ensureDevice and the device popup read it.
     */
    private ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos;          //房间设备列表
    private SimpleDateFormat enFormatter;
    private SimpleDateFormat yearFormatter;
    /**
     * The current* parts are cut from the "yyyy-MM-dd" text of the launch time and give the time
     * picker its end limit; selectYear holds the whole picked date text despite its name.
     */
    private String currentYear, currentMonth, currentDay,selectYear,selectMonth,selectDay;
    private TextView tvCurveDayTime;
    private TimePickerView pvTime;
    private Date selectDate;
    private Date limitDate;
    private SimpleDateFormat formatter;
    private RelativeLayout llCurveRoot;
    private LinearLayout linearTrunkBar;
    private MyScrollStopView scrollRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData: initData uses the views, yearFormatter and handler
        // that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curve);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Date label formats: "MM月dd日" by default and "MM.dd" when the UI language is English;
        // getTimeFormat picks one of them.
        formatter = new SimpleDateFormat("MM月dd日");
        enFormatter = new SimpleDateFormat("MM.dd");
        yearFormater = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = new Date();

        //日期选择器
        currentYear = yearFormater.format(currentDate).substring(0,4);
        currentMonth = yearFormater.format(currentDate).substring(5,7);
        currentDay = yearFormater.format(currentDate).substring(8);

        isFirstEnter = true;
        intent = getIntent();
        // The launching intent must carry extras, or getExtras() returns null; a missing "type"
        // key reads as 0, the Bundle default, which selects the single-device path.
        type = intent.getExtras().getInt("type");
        sp = Utils.getSp(this);
        ivJieTouX = (ImageView) findViewById(R.id.iv_jietoux);
        llSelectType = (LinearLayout) findViewById(R.id.ll_select_type);
        // When getChannelName(this) returns this channel string, the type selector is disabled and
        // the value type stays as it is.
        if (getChannelName(this).equals("emergency_management_gency")) llSelectType.setEnabled(false);
        tvCurveDayTime = (TextView) findViewById(R.id.tv_curve_day_time);
        llCurveRoot = (RelativeLayout) findViewById(R.id.ll_curve_root);
        tvCurveNoData = (TextView) findViewById(R.id.tv_curve_no_data);
        ivCurveBack = (ImageView) findViewById(R.id.iv_curve_back);
        deviceNoConn = (RelativeLayout) findViewById(R.id.device_no_conn);
        tvFirstDay = (TextView) findViewById(R.id.tv_first_day);
        tvFirstMonth = (TextView) findViewById(R.id.tv_first_month);
        tvSecondDay = (TextView) findViewById(R.id.tv_second_day);
        tvSecondMonth = (TextView) findViewById(R.id.tv_second_month);
        tvThirdDay = (TextView) findViewById(R.id.tv_third_day);
        tvThirdMonth = (TextView) findViewById(R.id.tv_third_month);
        tvFourthDay = (TextView) findViewById(R.id.tv_fourth_day);
        tvFourthMonth = (TextView) findViewById(R.id.tv_fourth_month);
        tvFifthDay = (TextView) findViewById(R.id.tv_fifth_day);
        tvFifthMonth = (TextView) findViewById(R.id.tv_fifth_month);
        tvSixthDay = (TextView) findViewById(R.id.tv_sixth_day);
        tvSixthMonth = (TextView) findViewById(R.id.tv_sixth_month);
        rlControlChange = (RelativeLayout) findViewById(R.id.rl_control_change);
        ivControlDianxiang = (ImageView) findViewById(R.id.iv_control_dianxiang);
        tvControlDianxiangName = (TextView) findViewById(R.id.tv_control_dianxiang_name);
        ivControlChange = (ImageView) findViewById(R.id.iv_control_change);
        tvSeventhDay = (TextView) findViewById(R.id.tv_seventh_day);
        tvSeventhMonth = (TextView) findViewById(R.id.tv_seventh_month);
        llFirstTime = (LinearLayout) findViewById(R.id.ll_first_time);
        lineChartCurve = (LineChart) findViewById(R.id.line_chart_curve);
        headGridviewCurve = (HeaderGridView) findViewById(R.id.head_gridview_curve);
        scrollRoot = (MyScrollStopView) findViewById(R.id.scroll_root);
        llCurveNoData = (LinearLayout) findViewById(R.id.ll_curve_no_data);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvCureType = (TextView) findViewById(R.id.tv_Type);
        // Shows the raw "Power" text until setLinesAdapter sets the localized label.
        tvCureType.setText(valueType);
        handler = new Handler();
        yearFormatter = new SimpleDateFormat("yyyy-MM-dd");
        dayFormatter = new SimpleDateFormat("dd");
        monthFoematter = new SimpleDateFormat("MM月");
        // Both the chart and its no-data text stay hidden until the first curve response arrives.
        tvCurveNoData.setVisibility(View.GONE);
        lineChartCurve.setVisibility(View.GONE);
        // The presenter gets this activity as its view, so its results come back through
        // setLinesAdapter, setCurveDatas, getLinesTimeOut, showMessage and the loading callbacks.
        presenter = new CurvePresenter(this, new CurveOnRequestListener());
        // Needs currentYear, currentMonth and currentDay from above to set the picker's upper
        // limit.
        initTimePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so the two calls always
        // come in pairs across the foreground cycle.
        Utils.setStatusCommon(linearTrunkBar, this,0);
        InitNetReciver.registerReciver(this, deviceNoConn);
    }

    @Override
    protected void initData() {
        ivCurveBack.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);
        ivControlChange.setOnClickListener(this);
        tvFirstDay.setOnClickListener(this);
        tvSecondDay.setOnClickListener(this);
        tvThirdDay.setOnClickListener(this);
        tvFourthDay.setOnClickListener(this);
        tvFifthDay.setOnClickListener(this);
        tvSixthDay.setOnClickListener(this);
        tvSeventhDay.setOnClickListener(this);
        llSelectType.setOnClickListener(this);
        tvCurveDayTime.setOnClickListener(this);

        // Fills the seven-day strip and sets day to today before any request, so the first getData
        // asks for today.
        setDayAndMonth();
        // With type 0, a single device id comes straight from the extras; with any other type, the
        // first device of the "devices" list is used and its name is shown on the switcher.
        if (type == 0) {
            rlControlChange.setVisibility(View.GONE);
            deviceID = intent.getExtras().getString("deviceID");
        } else {
            rlControlChange.setVisibility(View.VISIBLE);
            // Unchecked cast: the "devices" extra must be a serialized ArrayList of
            // DeviceListBean.
            deviceDaos = (ArrayList<HouseDao.DataBean.DeviceListBean>) intent.getExtras().getSerializable("devices");
            // A null or empty list hides the switcher, shows a toast and returns, so no lines
            // request is ever sent.
            if (deviceDaos == null) {
                rlControlChange.setVisibility(View.GONE);
                ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
                return;
            }
            if (deviceDaos.size()<=0) {
                rlControlChange.setVisibility(View.GONE);
                ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
                return;
            }else {
                rlControlChange.setVisibility(View.VISIBLE);
            }
            deviceID = deviceDaos.get(0).getDeviceID();
            tvControlDianxiangName.setText(deviceDaos.get(0).getName());
        }
        // Reached when the type 0 path finds no "deviceID" extra.
        if (deviceID == null) {
            ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
            return;
        }
        // deviceID is known to be non-null here, so appending "" changes nothing; the check is
        // false only for an empty id, which leads to the toast.
        if (!TextUtils.isEmpty(deviceID + "")) {
            // The lines request runs 100 ms later through the handler; onDestroy removes pending
            // callbacks, so a finished activity does not send it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectNet();
                }
            },100);
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
        }
    }

    //请求曲线数据接口的方法
    private void connectNet() {
        //请求线信息
        presenter.getLines(deviceID);
    }

    //请求数据的方法
    private void getData(String date, String valueType, String lineId, int lineNum) {
        // Every buffer is replaced by a new empty list before the request; setCurveDatas relies on
        // this, because it adds to the phase lists and mlists without checking them for null.
        todayDatas = new ArrayList<NewCurveDao.NewCurveData.CurveData>();
        yestodayDatas = new ArrayList<NewCurveDao.NewCurveData.CurveData>();
        myTodayDatas = new ArrayList<Float>();
        phaseADatas = new ArrayList<>();
        phaseBDatas = new ArrayList<>();
        phaseCDatas = new ArrayList<>();
        myYestodayDatas = new ArrayList<Float>();
        mlists = new ArrayList<String>();
        mTemperatureData = null;
        // The reply comes back through setCurveDatas with the points for this device, type, line
        // and day.
        presenter.getCurveDatas(deviceID, valueType, CalculationType, date, lineId, lineNum);
    }

    //线配置
    private void setLineAdapter() {
        // A new adapter is built each time lines load; it marks position 0 as selected, which
        // matches the first line that setLinesAdapter picked.
        final HeaderGridAdapter adapter = new HeaderGridAdapter(this, controls);
        headGridviewCurve.setAdapter(adapter);
        adapter.setSelectPosition(0);
        // Tapping a line copies its number, model and id into the shared fields, resets the strip
        // and day to today, then requests today's curve for that line.
        headGridviewCurve.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //线的号码取得
                lineNum = controls.get(position).getLineNo();
                adapter.setSelectPosition(position);//设置选中position
                model = controls.get(position).getModel();//设置model
                lineId = controls.get(position).getLineID();
                setDayAndMonth();
                getData(day,valueType, lineId, lineNum);
                tvCurveDayTime.setText(getTimeFormat(currentDate));
            }
        });
        headGridviewCurve.setFocusable(false);
        scrollRoot.smoothScrollTo(0,20);
    }

    /**
     * In the day strip, the disabled cell is the selected day: it gets colorbackground, and every
     * enabled cell gets colorControlText.
     */
    public void setTextColor(TextView tv) {
        if (!tv.isEnabled()) {
            tv.setTextColor(getResources().getColor(R.color.colorbackground));
        } else {
            tv.setTextColor(getResources().getColor(R.color.colorControlText));
        }
    }

    private ImageView ivCurveBack;
    /**
     * Resets currentDate to now and day to today, then labels the cells from first (six days back)
     * to seventh (today). Only the seventh cell starts disabled, marking it selected. In English
     * the month text passes through DateUtils.formatterDate; otherwise it is shown as "MM月".
     */
    private void setDayAndMonth() {
        currentDate = new Date();
        day = yearFormatter.format(currentDate);
        tvSeventhDay.setText(dayFormatter.format(currentDate));
        tvSeventhDay.setEnabled(false); setTextColor(tvSeventhDay);
        if (LanguageUtils.isEn(this)) {
            tvSeventhMonth.setText(DateUtils.formatterDate(monthFoematter.format(currentDate)));
        } else {
            tvSeventhMonth.setText(monthFoematter.format(currentDate));
        }
        tvSixthDay.setText(dayFormatter.format(getPreDate(currentDate, 1)));
        tvSixthDay.setEnabled(true); setTextColor(tvSixthDay);
        if (LanguageUtils.isEn(this)) {
            tvSixthMonth.setText(DateUtils.formatterDate(monthFoematter.format(getPreDate(currentDate, 1))));
        } else {
            tvSixthMonth.setText(monthFoematter.format(getPreDate(currentDate, 1)));
        }
        tvFifthDay.setText(dayFormatter.format(getPreDate(currentDate, 2)));
        tvFifthDay.setEnabled(true); setTextColor(tvFifthDay);
        if (LanguageUtils.isEn(this)) {
            tvFifthMonth.setText(DateUtils.formatterDate(monthFoematter.format(getPreDate(currentDate, 2))));
        } else {
            tvFifthMonth.setText(monthFoematter.format(getPreDate(currentDate, 2)));
        }
        tvFourthDay.setText(dayFormatter.format(getPreDate(currentDate, 3)));
        tvFourthDay.setEnabled(true); setTextColor(tvFourthDay);
        if (LanguageUtils.isEn(this)) {
            tvFourthMonth.setText(DateUtils.formatterDate(monthFoematter.format(getPreDate(currentDate, 3))));
        } else {
            tvFourthMonth.setText(monthFoematter.format(getPreDate(currentDate, 3)));
        }
        tvThirdDay.setText(dayFormatter.format(getPreDate(currentDate, 4)));
        tvThirdDay.setEnabled(true); setTextColor(tvThirdDay);
        if (LanguageUtils.isEn(this)) {
            tvThirdMonth.setText(DateUtils.formatterDate(monthFoematter.format(getPreDate(currentDate, 4))));
        } else {
            tvThirdMonth.setText(monthFoematter.format(getPreDate(currentDate, 4)));
        }
        tvSecondDay.setText(dayFormatter.format(getPreDate(currentDate, 5)));
        tvSecondDay.setEnabled(true); setTextColor(tvSecondDay);
        if (LanguageUtils.isEn(this)) {
            tvSecondMonth.setText(DateUtils.formatterDate(monthFoematter.format(getPreDate(currentDate, 5))));
        } else {
            tvSecondMonth.setText(monthFoematter.format(getPreDate(currentDate, 5)));
        }
        tvFirstDay.setText(dayFormatter.format(getPreDate(currentDate, 6)));
        tvFirstDay.setEnabled(true); setTextColor(tvFirstDay);
        if (LanguageUtils.isEn(this)) {
            tvFirstMonth.setText(DateUtils.formatterDate(monthFoematter.format(getPreDate(currentDate, 6))));
        } else {
            tvFirstMonth.setText(monthFoematter.format(getPreDate(currentDate, 6)));
        }

    }

    /**
     * Steps back p calendar days with Calendar.add, which carries across month and year ends; for
     * example, the first day of a month minus 1 gives the last day of the month before. p = 0
     * returns the same instant.
     */
    public Date getPreDate(Date date, int p) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -p);
        return calendar.getTime();
    }

    @Override
    public void onClick(View v) {
        // Day cells map to offsets from currentDate: first = 6 days back, second = 5, third = 4,
        // fourth = 3, fifth = 2, sixth = 1, seventh = 0. With type 1 and no devices, ensureDevice
        // shows a toast and nothing else happens. Otherwise only an enabled cell reacts: it
        // becomes the disabled, selected one, then day, the request and the date label follow.
        switch (v.getId()) {
            case R.id.device_no_conn:
                // Opens the system settings screen.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.iv_control_change:
                // The device popup is rebuilt on every tap before it is shown.
                initComplexPop();
                showComplexPop(v);
                break;                                    //选择设备
            case R.id.tv_fifth_day:                             //第五天
                // The empty if-body falls through to break, which has the same effect as the
                // return in the other day cases.
                if (type == 1 && ensureDevice()) {
                } else {
                    if (tvFifthDay.isEnabled()){
                        // The flags run first to seventh; only the fifth is false, marking the day
                        // two days back as selected.
                        setTvEnable(true,true,true,true,false,true,true);
                        day = yearFormatter.format(getPreDate(currentDate,2));
                        getData(day, valueType, lineId, lineNum);
                        tvCurveDayTime.setText(getTimeFormat(getPreDate(currentDate,2)));
                    }
                }
                break;
            case R.id.tv_first_day:                             //第一天
                if (type == 1 && ensureDevice()) {
                    return;
                } else {
                    if (tvFirstDay.isEnabled()){
                        setTvEnable(false,true,true,true,true,true,true);
                        day = yearFormatter.format(getPreDate(currentDate,6));
                        getData(day, valueType, lineId, lineNum);
                        tvCurveDayTime.setText(getTimeFormat(getPreDate(currentDate,6)));
                    }
                }
                break;
            case R.id.tv_fourth_day:                            //第四天
                if (type == 1 && ensureDevice()) {
                    return;
                } else {
                    if (tvFourthDay.isEnabled()){
                        setTvEnable(true,true,true,false,true,true,true);
                        day = yearFormatter.format(getPreDate(currentDate,3));
                        getData(day, valueType, lineId, lineNum);
                        tvCurveDayTime.setText(getTimeFormat(getPreDate(currentDate,3)));
                    }
                }
                break;
            case R.id.tv_second_day:                            //第二天
                if (type == 1 && ensureDevice()) {
                    return;
                } else {
                    if (tvSecondDay.isEnabled()){
                        setTvEnable(true,false,true,true,true,true,true);
                        day = yearFormatter.format(getPreDate(currentDate,5));
                        getData(day, valueType, lineId, lineNum);
                        tvCurveDayTime.setText(getTimeFormat(getPreDate(currentDate,5)));
                    }
                }
                break;
            case R.id.tv_seventh_day:                           //第七天
                if (type == 1 && ensureDevice()) {
                } else {
                    if (tvSeventhDay.isEnabled()) {
                        setTvEnable(true,true,true,true,true,true,false);
                        day = yearFormatter.format(getPreDate(currentDate, 0));
                        getData(day, valueType, lineId, lineNum);
                        tvCurveDayTime.setText(getTimeFormat(getPreDate(currentDate, 0)));
                    }
                }
                break;
            case R.id.tv_sixth_day:                             //第六天
                if (type == 1 && ensureDevice()) {
                    return;
                } else {
                    if (tvSixthDay.isEnabled()){
                        setTvEnable(true,true,true,true,true,false,true);
                        day = yearFormatter.format(getPreDate(currentDate,1));
                        getData(day, valueType, lineId, lineNum);
                        tvCurveDayTime.setText(getTimeFormat(getPreDate(currentDate,1)));
                    }
                }
                break;
            case R.id.tv_third_day:                         //第3天
                if (type == 1 && ensureDevice()) {
                } else {
                    if (tvThirdDay.isEnabled()) {
                        setTvEnable(true,true,false,true,true,true,true);
                        day = yearFormatter.format(getPreDate(currentDate, 4));
                        getData(day, valueType, lineId, lineNum);
                        tvCurveDayTime.setText(getTimeFormat(getPreDate(currentDate, 4)));
                    }
                }
                break;
            case R.id.ll_select_type:                           //类型选择
                // Anchors the value-type menu at the arrow image.
                showPopupWindow(ivJieTouX);
                break;
            case R.id.iv_curve_back:                                        //返回
                finish();
                break;
            case R.id.tv_curve_day_time:                                    //时间选择
                // pvTime is built by initTimePicker during initView, so it exists before any
                // click.
                pvTime.show();
                break;
        }
    }


    /**
     * The picker opens on now and accepts dates from a fixed start through the launch day.
     * Calendar months start at 0, so the parsed month text is reduced by 1; for example, month
     * text "01" becomes 0.
     */
    private void initTimePicker() {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Integer.parseInt(currentYear), Integer.parseInt(currentMonth) - 1, Integer.parseInt(currentDay));

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The label and day are updated before the device check, so with type 1 and no
                // devices the label still changes but no request is sent.
                tvCurveDayTime.setText(getTimeFormat(date));

                day = yearFormater.format(date);

                selectDate = date;
                selectYear = yearFormater.format(selectDate);

                if (type == 1) {
                    boolean deviceEmpty = ensureDevice();
                    if (deviceEmpty) return;
                }
                // Compares the picked date with each strip day from today backward (i = days
                // back). Each miss before a match re-enables every cell; a match marks cell 7 − i
                // as selected and stops. For example, picking yesterday misses at i = 0 and
                // matches at i = 1, so only the sixth cell is disabled. A date outside the strip
                // leaves every cell enabled.
                for (int i=0;i<7;i++) {
                    if(selectYear.equals(yearFormater.format(getPreDate(currentDate,i)))) {
                        if (i==0) {
                            setTvEnable(true,true,true,true,true,true,false);
                            break;
                        } else if (i==1) {
                            setTvEnable(true,true,true,true,true,false,true);
                            break;
                        } else if (i==2) {
                            setTvEnable(true,true,true,true,false,true,true);
                            break;
                        } else if (i==3) {
                            setTvEnable(true,true,true,false,true,true,true);
                            break;
                        } else if (i==4) {
                            setTvEnable(true,true,false,true,true,true,true);
                            break;
                        } else if (i==5) {
                            setTvEnable(true,false,true,true,true,true,true);
                            break;
                        } else if (i==6) {
                            setTvEnable(false,true,true,true,true,true,true);
                            break;
                        }
                    } else { setTvEnable(true,true,true,true,true,true,true); }
                }
                // The request goes out whether or not the picked date is in the strip.
                getData(day, valueType, lineId, lineNum);
            }



        }).setTitleText(getResources().getString(R.string.select_date))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.pickerview_year), getResources().getString(R.string.pickerview_month),
                        getResources().getString(R.string.pickerview_day), "", "", "")
                .isCenterLabel(false)
                .setTextColorCenter(getResources().getColor(R.color.test))
                .setContentSize(18)
                .setTitleSize(16)
                .setSubCalSize(15)
                .setDate(currentCalendar)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x80414141) //设置外部遮罩颜色
                .setDecorView(null)
                .setDividerColor(getResources().getColor(R.color.colorHomeBack))
                .build();
    }


    /**
     * Returns true, after a toast, when the device list is null or empty, and false otherwise;
     * callers treat true as a reason to stop.
     */
    private boolean ensureDevice() {
        if (deviceDaos == null) {
            ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
            return true;
        }else if (deviceDaos.size()<=0) {
            ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
            return true;
        }else {
            return false;
        }
    }

    /**
     * English gives "MM.dd"; any other language gives "MM月dd日".
     */
    public String getTimeFormat(Date date) {
        if (LanguageUtils.isEn(this)) {
            return enFormatter.format(date);
        } else {
            return formatter.format(date);
        }
    }

    /**
     * deviceDaos must be non-null here, because size() and get(0) are called on it. The first call
     * marks device 0 as selected, to match the device that initData chose.
     */
    private void initComplexPop() {
        if (isFirstEnter) {
            if (deviceDaos.size() > 0) {
                deviceDaos.get(0).setSelect(true);
            }
            isFirstEnter = false;
        }
        mComplexPopup = null;
        // A new popup replaces the old one on every call and is given deviceDaos and the name
        // label.
        mComplexPopup = (MyComplexPopup) new MyComplexPopup(this, this,deviceDaos, tvControlDianxiangName, 100)
                .setDimView(llCurveRoot).createPopup();
        mComplexPopup.setDeviceChangeListener(new ChangeDeviceInterface() {
            @Override
            public void controlDeviceChanged(String deviceId, int deviceName) {

            }

            @Override
            public void timingDeviceChanged(String deviceId, int deviceName) {

            }

            @Override
            public void reportDeviceChanged(String deviceId, int reportType) {

            }

            // Only this callback acts: it switches deviceID and requests the lines again, so
            // setLinesAdapter resets the line to the first one and the type to power.
            @Override
            public void curveDeviceChanged(String deviceId) {
                deviceID = deviceId;
                connectNet();
            }
        });
    }

    private void showComplexPop(View view) {
        mComplexPopup.showAtAnchorView(view, 4,
                1);
    }

    /**
     * Takes one flag per cell, first to seventh. A false flag disables that cell and marks it as
     * the selected day; setTextColor then recolors each cell to match.
     */
    private void setTvEnable(
            boolean first,boolean second,boolean third,
            boolean fourth,boolean fifth,boolean sixth,boolean seventh) {
        tvFirstDay.setEnabled(first); setTextColor(tvFirstDay);
        tvSecondDay.setEnabled(second); setTextColor(tvSecondDay);
        tvThirdDay.setEnabled(third); setTextColor(tvThirdDay);
        tvFourthDay.setEnabled(fourth); setTextColor(tvFourthDay);
        tvFifthDay.setEnabled(fifth); setTextColor(tvFifthDay);
        tvSixthDay.setEnabled(sixth); setTextColor(tvSixthDay);
        tvSeventhDay.setEnabled(seventh); setTextColor(tvSeventhDay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed connectNet runnable if it has not run yet.
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registerReciver call in onResume.
        InitNetReciver.unRegister(this);
    }

    @Override
    public void showLoading() {
        // Shows the loading dialog with an empty message.
        DialogUtil.showDialog(this, "");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int msg) {
        ToastUtils.showToast(this, getResources().getString(msg));
    }

    /**
     * Shows the no-data layout and hides the whole scroll content when the lines request times
     * out.
     */
    @Override
    public void getLinesTimeOut() {
        llCurveNoData.setVisibility(View.VISIBLE);
        scrollRoot.setVisibility(View.GONE);
    }

    //返回线的数据
    @Override
    public void setLinesAdapter(ArrayList<CurveLineDao.DataBean> controls) {
        // The existing list object is kept and refilled, so later line taps read the new entries
        // through the same controls field.
        if (this.controls != null) {
            this.controls.clear();
            this.controls.addAll(controls);
        } else {
            this.controls = controls;
        }
        // Expects at least one line, since get(0) on an empty list throws. The first line becomes
        // the default for model, number and id.
        model = this.controls.get(0).getModel(); //model默认第一个
        lineNum = this.controls.get(0).getLineNo();
        lineId = this.controls.get(0).getLineID();
        // Every lines load, including after a device switch, returns to the power curve with its
        // localized label.
        valueType = "Power";
        tvCureType.setText("功率");
        //加载线配置和展示
        setLineAdapter();
        // Uses the day last set by setDayAndMonth, a strip tap or the picker.
        getData(day, valueType, lineId, lineNum);
    }

    //曲线表数据，当前数据和同比数据
    @Override
    public void setCurveDatas(NewCurveDao curveDao) {
        // The loop assigns the response list whenever it is non-null and non-empty; otherwise
        // todayDatas keeps the empty list that getData made.
        scrollRoot.smoothScrollTo(0,20);
        for (int i = 0; curveDao.getData().getDatas() != null && i < curveDao.getData().getDatas().size(); i++) {
            todayDatas = (ArrayList<NewCurveDao.NewCurveData.CurveData>) curveDao.getData().getDatas();
        }
        // Clears the shared buffers in case they still hold points from an earlier response.
        if (myTodayDatas != null) {
            myTodayDatas.clear();
        }
        if (phaseADatas != null) {
            phaseADatas.clear();
        }
        if (phaseBDatas != null) {
            phaseBDatas.clear();
        }
        if (phaseCDatas != null) {
            phaseCDatas.clear();
        }
        if (myYestodayDatas != null) {
            myYestodayDatas.clear();
        }
        if (mlists != null) {
            mlists.clear();
        }
        if (todayDatas == null) {
            todayDatas = new ArrayList<NewCurveDao.NewCurveData.CurveData>();
        }
        if (yestodayDatas == null) {
            yestodayDatas = new ArrayList<NewCurveDao.NewCurveData.CurveData>();
        }

        // Each point adds value1 to phase A and its time to mlists; for a "3P" model it also adds
        // value2 to phase B and value3 to phase C. For example, 24 points on a "3P" line give four
        // lists of 24, while on any other model phase B and C stay empty.
        for (int i = 0; i < todayDatas.size(); i++) {
            phaseADatas.add((float) todayDatas.get(i).getValue1());   //取到当前数据
            mlists.add(todayDatas.get(i).getTime());                //取到时间数
            if (model != null)
                if (model.contains("3P")) {
                    phaseBDatas.add((float) todayDatas.get(i).getValue2());
                    phaseCDatas.add((float) todayDatas.get(i).getValue3());
                }
        }
        // The chart is shown even when the response has no points; in that case the lists passed
        // to LineCharUtils are empty.
        tvCurveNoData.setVisibility(View.GONE);                                //隐藏无数据提示字
        lineChartCurve.setVisibility(View.VISIBLE);                            //显示曲线数据
        llCurveNoData.setVisibility(View.GONE);
        scrollRoot.setVisibility(View.VISIBLE);

        //展示曲线的数据和设置
        mTemperatureData = LineCharUtils.getLineData(this, model,mlists, phaseADatas, phaseBDatas, phaseCDatas);
        // The chart is drawn from the same phase lists that were used to build mTemperatureData.
        LineCharUtils.showChart(this,lineChartCurve, mTemperatureData, phaseADatas, phaseBDatas, phaseCDatas);
    }

    /**
     * Builds a new focusable, wrap-content popup for each open of the value-type menu and places
     * it at the position computed from the anchor and content views.
     */
    private void showPopupWindow(View view) {
        final View contentView = getPopupWindowContentView();

        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background drawable lets touches outside the popup dismiss it on older platform
        // versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] point = PopupWindowUtil.calculatePopWindowPos(view, contentView);
        // Moves the computed x position 20 pixels to the left before showing the popup.
        point[0] -= 20;
        mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, point[0], point[1]);
    }

    /**
     * Each of the six menu items sets valueType and its Chinese label, then requests the curve for
     * the current day and line; after any click the popup is dismissed.
     */
    private View getPopupWindowContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View contentView = inflater.inflate(R.layout.popup_content_layout, null);
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.menu_item1:
                        valueType = "Power";
                        tvCureType.setText("功率");
                        getData(day, valueType, lineId, lineNum);
                        break;
                    case R.id.menu_item2:
                        valueType = "Current";
                        tvCureType.setText("电流");
                        getData(day, valueType, lineId, lineNum);
                        break;
                    case R.id.menu_item3:
                        valueType = "Voltage";
                        tvCureType.setText("电压");
                        getData(day, valueType, lineId, lineNum);
                        break;
                    case R.id.menu_item4:
                        valueType = "Energy";
                        tvCureType.setText("电能");
                        getData(day, valueType, lineId, lineNum);
                        break;
                    case R.id.menu_item5:
                        valueType = "Temp";
                        tvCureType.setText("温度");
                        getData(day, valueType, lineId, lineNum);
                        break;
                    case R.id.menu_item6:
                        valueType = "Leakage";
                        tvCureType.setText("剩余电流");
                        getData(day, valueType, lineId, lineNum);
                        break;
                }
                // Null check, since mPopupWindow is only assigned once showPopupWindow has run.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        };

        contentView.findViewById(R.id.menu_item1).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item4).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item5).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item6).setOnClickListener(menuItemOnClickListener);
        return contentView;
    }
}
