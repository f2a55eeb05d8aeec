/*
 * Shows one device's energy use and fees for a single day as a list with totals, and lets the user
 * step back or forward a day or pick a date. onStart runs initData, which resolves the device ID
 * from the arguments, resets the selected day to today and registers a device-change callback with
 * the hosting ReportActivity. Every path that changes the day or the device ends in getDayReort.
 * getDayReort starts the request from a pool thread and passes results back through the
 * main-thread handler, which switches between the list with totals and the empty view. The
 * requestSeq counter lets only the latest request's reply reach the screen.
 */
package cn.bralevik.com.myapplication.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.ReportActivity;
import cn.bralevik.com.myapplication.adapter.DayAdapter;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.dao.ReportDao;
import cn.bralevik.com.myapplication.dao.UserDao;
import cn.bralevik.com.myapplication.interf.ReportDataChangeInter;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.SPUtil;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class DayDataFragment extends Fragment implements View.OnClickListener {

    private DecimalFormat df = new DecimalFormat("0.0");
    private DecimalFormat df1 = new DecimalFormat("0.00");
    /**
     * 0 means a single device passed under "deviceID"; any other value means a device list under
     * "devices", where "deviceID" is only an optional preselection.
     */
    private int type;
    private ArrayList<UserDao> userDaos;
    private SharedPreferences sp;
    private Handler handler;
    private ImageView ivFragDayLeft;
    private TextView tvFragDayTime;
    private ImageView ivFragDayRight;
    private ListView lvFragDay;
    private LinearLayout llDayNoData;
    private RelativeLayout rlDayCount;
    private TextView tvDayUse;
    private TextView tvDayCount;
    ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos;
    private ArrayList<ReportDao.DataBean> datas;
    /**
     * Raised by each getDayReort call; a callback holding an older number is dropped, so a slow
     * reply for an earlier day or device cannot overwrite newer data.
     */
    private volatile int requestSeq;
    private String deviceID;
    private SimpleDateFormat formatter;
    private SimpleDateFormat enFormatter;
    /**
     * The selected day as yyyy-MM-dd, the form used both in the request path and in the signed
     * parameters.
     */
    private String day;
    private Date selectDate;
    /**
     * Today as of the last initData run; the next-day button refuses to move past this day.
     */
    private Date limitDate;
    private Date preDate;
    private Date nextDate;
    private Date currentDate;
    /**
     * 当前日期的年份
     */
    private String currentYear;
    /**
     * 当前日期的月份
     */
    private String currentMonth;
    /**
     * 当前日期的日期
     */
    private String currentDay;

    /**
     * 系统当前日期的时间戳格式恒为2017-07-12这种格式
     */
    private SimpleDateFormat yearFormater;
    /**
     * 选择时间控件
     */
    private TimePickerView pvTime;
    private TextView tvCurrency;

    private ReportActivity reportActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fram_day_data, null);
        ivFragDayLeft = (ImageView) view.findViewById(R.id.iv_frag_day_left);
        tvFragDayTime = (TextView) view.findViewById(R.id.tv_frag_day_time);
        ivFragDayRight = (ImageView) view.findViewById(R.id.iv_frag_day_right);
        lvFragDay = (ListView) view.findViewById(R.id.lv_frag_day);
        tvDayUse = (TextView) view.findViewById(R.id.tv_day_use);
        tvDayCount = (TextView) view.findViewById(R.id.tv_day_count);
        llDayNoData = (LinearLayout) view.findViewById(R.id.ll_day_no_data);
        rlDayCount = (RelativeLayout) view.findViewById(R.id.rl_day_count);
        // Arguments and the status bar are touched only while attached; if this check fails, type
        // keeps its default 0 and the single-device path is taken.
        if (isAdded()&&getActivity()!=null) {
            type = getArguments().getInt("type");
            StatusBarCompat.setStatus(getActivity(), 0);
        }
        tvCurrency = (TextView) view.findViewById(R.id.tv_currency);
         reportActivity = (ReportActivity)getActivity();
        String channelName = reportActivity.getChannelName(getActivity());
        // The currency label is filled only for this channel, and other channels keep the layout's
        // text. A stored locale tag takes precedence over the device default, so the label follows
        // the locale saved in SPUtil rather than the system one.
        if ("default_sassin".equals(channelName)) {
            if (SPUtil.getInstance(getActivity()).getStrLocale().isEmpty()) {
                tvCurrency.setText(Currency.getInstance(Locale.getDefault()).toString());
            } else {
                Locale locale = Locale.forLanguageTag(SPUtil.getInstance(getActivity()).getStrLocale());
                tvCurrency.setText(Currency.getInstance(locale).toString());
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Handler is created here on the main thread, so every post from the network callbacks
        // runs on the UI thread. onStart runs each time the fragment starts, so initData runs
        // again and resets the view to today.
        handler = new Handler();
        sp = Utils.getSp2();
        if (isAdded()&&getActivity()!=null) {
            initData();
        }
    }

    public void initData() {
        //监听图表左右按钮
        ivFragDayLeft.setOnClickListener(this);
        ivFragDayRight.setOnClickListener(this);
        // Display formats are month and day with Chinese unit characters, or "MM.dd" for English;
        // yearFormater gives the yyyy-MM-dd request form.
        formatter = new SimpleDateFormat("MM月dd日");
        enFormatter = new SimpleDateFormat("MM.dd");
        yearFormater = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = new Date();
        // Year, month and day are cut from the yyyy-MM-dd string by position: characters 0 to 3, 5
        // to 6, and 8 onward. initTimePicker parses them back to set the picker's upper bound.
        currentYear = yearFormater.format(currentDate).substring(0, 4);
        currentMonth = yearFormater.format(currentDate).substring(5, 7);
        currentDay = yearFormater.format(currentDate).substring(8);
        // Both start as the same instant, so on first show the next-day button is refused right
        // away.
        selectDate = limitDate = currentDate;
        if (LanguageUtils.isEn(getActivity())) {
            tvFragDayTime.setText(enFormatter.format(selectDate));
        } else {
            tvFragDayTime.setText(formatter.format(selectDate));
        }
        day = yearFormater.format(limitDate);
        tvFragDayTime.setOnClickListener(this);
        // When the device list is missing or empty, a toast is shown and the method returns before
        // the callback is registered or any data is loaded.
        if (type == 0) {
            deviceID =  getArguments().getString("deviceID");
        } else {
            deviceDaos = (ArrayList<HouseDao.DataBean.DeviceListBean>) getArguments().getSerializable("devices");
            if (deviceDaos != null) {
                if (deviceDaos.size() > 0) {
                    // An explicit deviceID argument takes precedence; without one, the first
                    // device in the list is used.
                    deviceID =  getArguments().getString("deviceID");
                    if (TextUtils.isEmpty(deviceID)) {
                        deviceID = deviceDaos.get(0).getDeviceID();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                    return;
                }
            } else {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                return;
            }
        }
        //接收选择控制的设备
        if(getActivity()!=null){
            ((ReportActivity)getActivity()).setReportDataChangeInter(new ReportDataChangeInter() {
            @Override
            public void updateData(String deviceID) {
                DayDataFragment.this.deviceID = deviceID;
                getDayReort(day);
            }
        });}
        initDevice();
    }

    //判断是设备
    private void initDevice() {
        // Loads only when a non-empty device ID is known; a null or empty ID gets the add-device
        // toast instead.
        if(getActivity()!=null){
        if (deviceID == null) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
        } else if (TextUtils.isEmpty(deviceID)) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
        } else {
            getDayReort(day);
        }}
    }

    private void getDayReort(String day) {
        // Cleared at once, so the field does not hold the previous day's rows while the new
        // request is in flight.
        datas = new ArrayList<>();
        // Taking a new number here makes any reply still pending from an earlier call stale.
        final int seq = ++requestSeq;
        Gson gson = new Gson();
        if (getActivity() != null) {
            DialogUtil.showDialog(getActivity(), "");
        }
        // HeaderUtils signs the date, the device and type "1" with the stored preferences to build
        // the Authorization header. The URL path carries the same device, type and date.
        Map<String, String> item = new HashMap<>();
        item.put("Date", day);
        item.put("DeviceID", deviceID);
        item.put("Type", "1");
        String mAuthorization = HeaderUtils.getAuthorization(item, sp);
        // The HTTP call is started from a cached pool thread and its callbacks may arrive off the
        // main thread, so every UI change below goes through handler.
        ThreadPoolHelp.Builder.cached()
                .builder()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpUtils
                                .get()
                                .url("https://api.energy-service.example/api/v2/energy/" + deviceID + "/1/" + day)//type 1  天
                                .addHeader("Authorization", mAuthorization)
                                .build()
                                .execute(new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        e.printStackTrace();
                                        // A stale failure is ignored so it cannot blank out data
                                        // from a newer request.
                                        if (seq != requestSeq) return;
                                        setDefault(e.getMessage(), e);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (seq != requestSeq) return;
                                        // The reply is parsed twice: first as CommonDao to check
                                        // code and data, then as ReportDao for the rows. Null
                                        // data, a code other than 1, or data whose string form is
                                        // "false" all lead to the no-data prompt.
                                        CommonDao failDao = gson.fromJson(response, CommonDao.class);
                                        if (failDao.getData() == null) {
                                            setDefault(reportActivity.getString(R.string.no_data));
                                        } else {
                                            if (failDao.getCode() == 1 && !("false").equals(failDao.getData().toString())) {
                                                ReportDao reportDao = gson.fromJson(response, ReportDao.class);
                                                final ArrayList<ReportDao.DataBean> rows = (ArrayList<ReportDao.DataBean>) reportDao.getData();
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Checked again on the main thread, because a newer
                                                        // request may have started between the post and this
                                                        // run.
                                                        if (seq != requestSeq) return;
                                                        datas = rows;
                                                        DialogUtil.dismissDialog();
                                                        //数据分类
                                                        if (datas.size() > 0) {
                                                            // Totals are summed over all rows and then formatted
                                                            // with Utils.getDf(1) and Utils.getDf(2). For
                                                            // example, energies 1.2 and 0.8 give 2.0, and fees
                                                            // 0.5 and 0.25 give 0.75.
                                                            double allUse = 0.0;
                                                            double allMoney = 0.0;
                                                            for (int i = 0; i < datas.size(); i++) {
                                                                allUse = allUse + datas.get(i).getEnergy();
                                                                allMoney = allMoney + datas.get(i).getFees();
                                                            }
                                                            lvFragDay.setVisibility(View.VISIBLE);
                                                            rlDayCount.setVisibility(View.VISIBLE);
                                                            llDayNoData.setVisibility(View.GONE);
                                                            tvDayUse.setText("" + Utils.getDf(1).format(allUse));
                                                            tvDayCount.setText("" + Utils.getDf(2).format(allMoney));
                                                            if (getActivity() != null) {
                                                                DayAdapter dayAdapter = new DayAdapter(getActivity(), datas);
                                                                lvFragDay.setAdapter(dayAdapter);
                                                            }
                                                        } else {
                                                            // An empty row list shows the no-data view without a
                                                            // prompt dialog, unlike setDefault.
                                                            lvFragDay.setVisibility(View.GONE);
                                                            rlDayCount.setVisibility(View.GONE);
                                                            llDayNoData.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                });
                                            } else {
                                                setDefault(reportActivity.getString(R.string.no_data));

                                            }
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Posts the empty state to the main thread: clears the rows, hides the list and totals, shows
     * the message through the activity's prompt, and closes the loading dialog that getDayReort
     * opened.
     */
    private void setDefault(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                datas = new ArrayList<>();
                llDayNoData.setVisibility(View.VISIBLE);
                lvFragDay.setVisibility(View.GONE);
                rlDayCount.setVisibility(View.GONE);
                if (getActivity() != null)
                    reportActivity.showPromptDialog(msg);
                DialogUtil.dismissDialog();
            }
        });
    }

    /**
     * Builds the same empty state as the one-argument form, but passes the exception to the
     * activity's prompt together with the message.
     */
    private void setDefault(final String msg, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                datas = new ArrayList<>();
                llDayNoData.setVisibility(View.VISIBLE);
                lvFragDay.setVisibility(View.GONE);
                rlDayCount.setVisibility(View.GONE);
                if (getActivity() != null)
                    reportActivity.showPromptDialog(msg,e);
                DialogUtil.dismissDialog();
            }
        });
    }

    private void initTimePicker() {
        // The picker opens on the current moment, not on selectDate. Its range ends today, rebuilt
        // from the stored year, month and day strings, with 1 taken off the month because Calendar
        // months count from 0.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Integer.parseInt(currentYear), Integer.parseInt(currentMonth) - 1, Integer.parseInt(currentDay));//后面的月份是从0-11,0代表1月
        //时间选择器
        pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvFragDayTime.setText(getTimeFormat(date));
                day = yearFormater.format(date);
                selectDate = date;
                getDayReort(day);
            }
        })
                .setTitleText(getResources().getString(R.string.select_date))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.pickerview_year), getResources().getString(R.string.pickerview_month), getResources().getString(R.string.pickerview_day), "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setTextColorCenter(getResources().getColor(R.color.test))
                .setContentSize(17)
                .setTitleSize(16)
                .setSubCalSize(15)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x80414141) //设置外部遮罩颜
                .setDecorView(null)
                .setDividerColor(getResources().getColor(R.color.colorHomeBack))
                .build();

        pvTime.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button has no lower bound: each press moves one day back, sets both totals to
            // "0" and reloads through initDevice.
            case R.id.iv_frag_day_left://上一天
                preDate = getPreDate(selectDate);
                selectDate = preDate;
                day = yearFormater.format(selectDate);
                tvDayCount.setText("0");
                tvDayUse.setText("0");
                initDevice();
                if (getActivity() != null) {
                    if (LanguageUtils.isEn(getActivity())) {
                        tvFragDayTime.setText(enFormatter.format(selectDate));
                    } else {
                        tvFragDayTime.setText(formatter.format(selectDate));
                    }
                }
                break;
            case R.id.tv_frag_day_time:
                if (getActivity() != null) {
                    initTimePicker();
                }
                break;
            case R.id.iv_frag_day_right://下一天
                if (getActivity() != null) {
                    // Compared as yyyy-MM-dd strings rather than as Date values, because a date
                    // from the picker can carry a time of day different from limitDate. Equal
                    // strings mean today is already shown, so only a toast appears.
                    if(yearFormater.format(selectDate).equals(yearFormater.format(limitDate))){
                        ToastUtils.showToast(getActivity(),getResources().getString(R.string.xrefreshview_footer_hint_complete));
                    }else{
                        nextDate = getNextDate(selectDate);
                        selectDate = nextDate;
                        day = yearFormater.format(selectDate);
                        tvDayCount.setText("0");
                        tvDayUse.setText("0");
                        initDevice();
                        if (LanguageUtils.isEn(getActivity())) {
                            tvFragDayTime.setText(enFormatter.format(selectDate));
                        } else {
                            tvFragDayTime.setText(formatter.format(selectDate));
                        }
                    }
                }

                break;
        }
    }

    /**
     * Gives the label form of a date: "MM.dd" when LanguageUtils reports English, the Chinese
     * month-day form otherwise.
     */
    public String getTimeFormat(Date date) {
        String time = null;
        if (LanguageUtils.isEn(getActivity())) {
            time = enFormatter.format(date);
        } else {
            time = formatter.format(date);
        }
        return time;
    }

    /**
     * 获取前一天
     */
    public Date getPreDate(Date date) {
        // Calendar.add rolls across month and year boundaries, so the 1st steps back to the last
        // day of the previous month; the time of day is kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        date = calendar.getTime();
        return date;
    }

    /**
     * 获取下一天
     */
    public Date getNextDate(Date date) {
        // Month and year roll forward the same way, so the last day of a month steps to the 1st of
        // the next.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        date = calendar.getTime();
        return date;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
