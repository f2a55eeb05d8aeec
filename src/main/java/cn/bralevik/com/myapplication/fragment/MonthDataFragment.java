/*
 * Shows one device's energy use and fees for each day of a chosen month, with totals for the
 * month. The month is held in selectDate, and day holds it as a yyyy-MM-dd string. The arrows, the
 * year-month picker and the activity's device-change callback each update the month or deviceID
 * and then call getDayReort. getDayReort fetches the report on a cached thread pool, parses it
 * with Gson, and posts every view change through handler. setDefault is the shared path for errors
 * and empty data: it clears the list and prompts through ReportActivity.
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

public class MonthDataFragment extends Fragment implements View.OnClickListener {

    /**
     * Left and right arrows that step selectDate back or forward by one calendar month.
     */
    private ImageView ivFragMonthLeft;
    private ImageView ivFragMonthRight;
    private DecimalFormat df = new DecimalFormat("0.0");
    private DecimalFormat df1 = new DecimalFormat("0.00");
    private TextView tvFragMonthTime;
    private ListView lvFragDay;
    private SimpleDateFormat monthFormatter;
    /**
     * The selected date as yyyy-MM-dd, sent as the Date parameter and as the last segment of the
     * request path.
     */
    private String day;
    private SharedPreferences sp;
    /**
     * The same Date instance is assigned to currentDate, limitDate and selectDate at init, so
     * limitDate stays fixed at the moment the fragment was created.
     */
    private Date currentDate,selectDate,preDate,nextDate,limitDate;
    private ArrayList<ReportDao.DataBean> datas;
    private SimpleDateFormat formatter,enFormatter;
    /**
     * Year, month and day strings cut from currentDate at init; initTimePicker uses them as the
     * latest date the picker allows.
     */
    private String currentYear;
    private String currentMonth;
    private String currentDay;
    /**
     * Created on the main thread in onCreateView, so runnables posted to it from network callbacks
     * run where views may be touched.
     */
    private Handler handler;
    private ReportActivity reportActivity;
    private TextView tvMonthUse;
    private TextView tvMonthCount;
    private LinearLayout llMonthNoData;
    private RelativeLayout rlMonthCount;
    /**
     * Read from the arguments; 0 means one device is passed as "deviceID", and any other value
     * also expects a "devices" list.
     */
    private int type;
    private String deviceID;
    private ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos;
    private float monthCount;
    private float monthUse;
    private ArrayList<UserDao> userDaos;
    private TextView tvCurrency;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fram_month_data,null);
        // The cast requires the host activity to be a ReportActivity; its prompt dialog and
        // callback registration are used later.
        reportActivity = (ReportActivity) getActivity();
        ivFragMonthLeft = (ImageView)view.findViewById(R.id.iv_frag_month_left);
        tvFragMonthTime = (TextView)view.findViewById(R.id.tv_frag_month_time);
        ivFragMonthRight = (ImageView)view.findViewById(R.id.iv_frag_month_right);
        lvFragDay = (ListView)view.findViewById(R.id.lv_frag_day);
        tvMonthUse = (TextView)view.findViewById(R.id.tv_month_use);
        tvMonthCount = (TextView)view.findViewById(R.id.tv_month_count);
        llMonthNoData = (LinearLayout) view.findViewById(R.id.ll_month_no_data);
        rlMonthCount = (RelativeLayout)view.findViewById(R.id.rl_month_count);
        tvCurrency = (TextView) view.findViewById(R.id.id_tvCurrency);

        // The currency label is filled only for this channel name. A stored locale tag is used if
        // it is non-empty; otherwise the device's default locale is used.
        if("default_sassin".equals(reportActivity.getChannelName(getActivity()))){
            if(SPUtil.getInstance(getActivity()).getStrLocale().isEmpty()){
                tvCurrency.setText(Currency.getInstance(Locale.getDefault()).toString());
            }else{
                Locale locale = Locale.forLanguageTag(SPUtil.getInstance(getActivity()).getStrLocale());
                tvCurrency.setText(Currency.getInstance(locale).toString());
            }
        }


        // Bundle.getInt returns 0 when "type" is missing, which selects the single-device branch
        // in initData.
        type = getArguments().getInt("type");


        if (isAdded() && getActivity() != null) {
            StatusBarCompat.setStatus(getActivity(), 0);
        }
        if (isAdded() && getActivity() != null) {
            handler = new Handler();
            sp = Utils.getSp2();

            // Registers listeners, sets the starting month and issues the first request; runs only
            // while the fragment is attached.
            initData();
        }

        return view;

    }

    @Override
    public void onStart() {

        super.onStart();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        ivFragMonthLeft.setOnClickListener(this);
        ivFragMonthRight.setOnClickListener(this);
        tvFragMonthTime.setOnClickListener(this);


        // Starts on the current month, which is also the latest month the right arrow can reach.
        currentDate = new Date();
        limitDate = currentDate;
        selectDate = currentDate;



        // Chinese year-month label format; enFormatter gives the yyyy-MM label used when
        // LanguageUtils reports English.
        formatter = new SimpleDateFormat("yyyy年MM月");
        enFormatter = new SimpleDateFormat("yyyy-MM");
        monthFormatter = new SimpleDateFormat("yyyy-MM-dd");

        if(LanguageUtils.isEn(getActivity())){
            tvFragMonthTime.setText(enFormatter.format(selectDate));
        }else{
            tvFragMonthTime.setText(formatter.format(selectDate));
        }
        day = monthFormatter.format(currentDate);
        // The fixed yyyy-MM-dd layout puts the year in characters 0–3, the month in 5–6 and the
        // day from index 8 onward.
        currentYear = monthFormatter.format(currentDate).substring(0,4);
        currentMonth = monthFormatter.format(currentDate).substring(5,7);
        currentDay = monthFormatter.format(currentDate).substring(8);
        // Any type other than 0 needs a non-empty devices list. If the list is missing or empty, a
        // toast is shown and initData returns before the device-change callback is registered and
        // before any request is made.
        if(type == 0){
            deviceID = getArguments().getString("deviceID");
        }else{
            deviceDaos = (ArrayList<HouseDao.DataBean.DeviceListBean>) getArguments().getSerializable("devices");
            if(deviceDaos == null){
                ToastUtils.showToast(getActivity(),getResources().getString(R.string.please_add_device));
                return;
            }
            if(deviceDaos.size() <= 0){
                ToastUtils.showToast(getActivity(),getResources().getString(R.string.please_add_device));
                return;
            }
            // A deviceID passed in the arguments takes priority; only when it is null or empty is
            // the first listed device used.
            deviceID = getArguments().getString("deviceID");
            if(TextUtils.isEmpty(deviceID)){
                deviceID = deviceDaos.get(0).getDeviceID();
            }
        }
        //切换设备时，更新数据
        if(getActivity() != null){
            ((ReportActivity)getActivity()).setReportDataChangeInter(new ReportDataChangeInter() {
                @Override
                public void updateData(String deviceID) {
                    // Replaces the shared deviceID and refetches the month held in day, so the
                    // selected month is kept across a device switch.
                    MonthDataFragment.this.deviceID = deviceID;
                    getDayReort(day);
                }
            });
        }
        initDevice();


    }
    private void initDevice() {

        if(getActivity() != null) {
            // TextUtils.isEmpty also returns true for null, so no request is made without a device
            // id and a toast is shown instead.
            if (deviceID == null) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                return;
            }
            if (TextUtils.isEmpty(deviceID)) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                return;
            }


            // Fetches the month that day currently points to.
            getDayReort(day);
        }
    }

    private void setDefault(final String msg) {
        // Posted because it is called from network callbacks. The getActivity check keeps a
        // detached fragment from touching views or the activity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null){
                    datas = new ArrayList<ReportDao.DataBean>();
                    llMonthNoData.setVisibility(View.VISIBLE);
                    lvFragDay.setVisibility(View.GONE);
                    rlMonthCount.setVisibility(View.GONE);
                    DialogUtil.dismissDialog();

                    reportActivity.showPromptDialog(msg);
                }

            }
        });
    }
    /**
     * Has the same effect as the one-argument version: shows the no-data layout and prompts with
     * msg.
     */
    private void setDefault(final String msg, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null){
                    datas = new ArrayList<ReportDao.DataBean>();
                    llMonthNoData.setVisibility(View.VISIBLE);
                    lvFragDay.setVisibility(View.GONE);
                    rlMonthCount.setVisibility(View.GONE);
                    DialogUtil.dismissDialog();

                    reportActivity.showPromptDialog(msg);
                }

            }
        });
    }

    private void getDayReort(final String day) {
        // Cleared before the request, so the list is empty until a successful response replaces
        // it.
        datas = new ArrayList<ReportDao.DataBean>();
        final Gson gson = new Gson();
        if(getActivity() != null) {
            // The loading dialog is dismissed in setDefault or in the success runnable posted
            // below.
            DialogUtil.showDialog(getActivity(),"");
        }

        // These parameters only feed the Authorization header; the same device, type and date also
        // appear in the request path.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("Date",day);
        paramsMap.put("DeviceID",deviceID);
        paramsMap.put("Type","2");

        // Computed on the calling thread before the work moves to the pool.
        final String mAuthorization = HeaderUtils.getAuthorization(paramsMap, sp);

        // The HTTP call is started from a cached pool thread. View updates in its callbacks still
        // go through handler.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("https://api.example/api/v2/energy/"+deviceID+"/2"+"/"+day)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                // Network failures show the exception message as the prompt.
                                setDefault(e.getMessage(),e);
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                // The response is parsed twice: first into CommonDao to check the
                                // code and data, then into ReportDao for the per-day list.
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // A null data field is treated as no data, whatever the code is.
                                if (commonDao.getData() == null) {
                                    setDefault(reportActivity.getString(R.string.no_data));

                                    return;
                                }
                                if (commonDao.getCode() == 1) {
                                    //返回数据有时会是data:false
                                    if("false".equals(commonDao.getData().toString())){
                                        setDefault(reportActivity.getString(R.string.no_data));
                                        return;
                                    }
                                    // Reached only when code is 1 and data is neither null nor the
                                    // literal false.
                                    ReportDao reportDao = gson.fromJson(response, ReportDao.class);
                                    datas = (ArrayList<ReportDao.DataBean>) reportDao.getData();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            // Sums energy and fees over all days. For example,
                                            // days with energy 1.5 and 2.0 give a month use of
                                            // 3.5; the totals are formatted with Utils.getDf(1)
                                            // and Utils.getDf(2).
                                            if (datas.size() > 0) {
                                                double monthUse = 0.0;
                                                double monthPrice = 0.0;
                                                for (int i = 0; i < datas.size(); i++) {
                                                    monthUse = monthUse + datas.get(i).getEnergy();
                                                    monthPrice = monthPrice + datas.get(i).getFees();
                                                }
                                                llMonthNoData.setVisibility(View.GONE);
                                                lvFragDay.setVisibility(View.VISIBLE);
                                                rlMonthCount.setVisibility(View.VISIBLE);
                                                tvMonthUse.setText(Utils.getDf(1).format(monthUse) + "");
                                                tvMonthCount.setText(Utils.getDf(2).format(monthPrice) + "");
                                                // A new adapter is built on each successful
                                                // response, so the list always reflects only the
                                                // latest datas.
                                                DayAdapter dayAdapter = new DayAdapter(getActivity(), datas);
                                                lvFragDay.setAdapter(dayAdapter);
                                            } else {
                                                // An empty list shows the no-data layout but, unlike
                                                // setDefault, opens no prompt dialog.
                                                llMonthNoData.setVisibility(View.VISIBLE);
                                                lvFragDay.setVisibility(View.GONE);
                                                rlMonthCount.setVisibility(View.GONE);
                                            }

                                        }
                                    });


                                } else {
                                    setDefault(reportActivity.getString(R.string.no_data));

                                }
                            }
                        });
            }
        });
    }


    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // The earliest selectable month is fixed in code; endDate limits the picker to the date
        // captured at init.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013,0,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Integer.parseInt(currentYear),Integer.parseInt(currentMonth)-1,Integer.parseInt(currentDay));
        //时间选择器
        TimePickerView pvCustomTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Updates the label, day and selectDate before fetching, so the arrows then step
                // from the picked month.
                tvFragMonthTime.setText(getTimeFormat(date));
                day = monthFormatter.format(date);
                selectDate = date;
                getDayReort(day);
            }
        })
                .setTitleText(getResources().getString(R.string.select_date))
                .setType(new boolean[]{true,true,false,false,false,false})
                .setLabel(getResources().getString(R.string.pickerview_year),getResources().getString(R.string.pickerview_month),"","","","")
                .isCenterLabel(false)
                .setTextColorCenter(getResources().getColor(R.color.test))
                .setContentSize(17)
                .setTitleSize(16)
                .setSubCalSize(15)
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setBackgroundId(0x80414141)
                .setDecorView(null)
                .setDividerColor(getResources().getColor(R.color.colorHomeBack))
                .build();

        pvCustomTime.show();
    }

    /**
     * Builds the month label with the same language rule used by initData and onClick.
     */
    public String getTimeFormat(Date date){
        if(LanguageUtils.isEn(getActivity())){
            return enFormatter.format(date);
        }else{
            return formatter.format(date);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_frag_month_left:
                // Moves back one month. The totals are reset to "0" before initDevice issues the
                // new request.
                preDate = getPreDate(selectDate);
                selectDate = preDate;
                day = monthFormatter.format(selectDate);
                tvMonthUse.setText("0");
                tvMonthCount.setText("0");
                initDevice();
                // The label is updated after the request is started; the request itself uses only
                // day and deviceID.
                if(getActivity() != null) {
                    if (LanguageUtils.isEn(getActivity())) {
                        tvFragMonthTime.setText(enFormatter.format(selectDate));
                    } else {
                        tvFragMonthTime.setText(formatter.format(selectDate));
                    }
                }
                break;
            case R.id.iv_frag_month_right:
                if(getActivity() == null){
                    return;
                }

                // Both dates are compared as year-month strings, so moving forward stops at the
                // month of limitDate, even when a different day of that month is selected.
                if(formatter.format(selectDate).equals(formatter.format(limitDate))){

                    ToastUtils.showToast(getActivity(),getResources().getString(R.string.xrefreshview_footer_hint_complete));
                    return;
                }
                // Moves forward one month, then follows the same reset-and-fetch steps as the left
                // arrow.
                nextDate = getNextDate(selectDate);
                selectDate = nextDate;
                day = monthFormatter.format(selectDate);
                tvMonthUse.setText("0");
                tvMonthCount.setText("0");
                initDevice();
                if(LanguageUtils.isEn(getActivity())) {
                    tvFragMonthTime.setText(enFormatter.format(selectDate));
                }else {
                    tvFragMonthTime.setText(formatter.format(selectDate));
                }
                break;
            case R.id.tv_frag_month_time:
                if(getActivity() != null) {
                    // Opens the year-month picker; its selection listener triggers the fetch.
                    initTimePicker();
                }
                break;
        }
    }

    /**
     * 得到给定时间的前一个月
     */
    public Date getPreDate(Date date1) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        // Calendar.add clamps the day of the month. For example, day 31 stepped into a 30-day
        // month becomes day 30, and later steps start from that clamped day.
        calendar.add(Calendar.MONTH, -1);//月份减一
        return calendar.getTime();
    }
    /**
     * 得到给定时间的后一个月
     */
    public Date getNextDate(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Clamps the day of the month in the same way as getPreDate.
        calendar.add(Calendar.MONTH, 1);//月份加一
        return calendar.getTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
