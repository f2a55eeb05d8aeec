/*
 * A popup that lists a house's devices, lets the user filter them by name and switches the
 * controlled device. setPopData binds the list, the empty-state view and the search box; typing
 * runs fuzzyQuery over deviceDaos and passes the matches to the adapter. Tapping a row calls one
 * of two switchDevice overloads. Each shows a loading dialog and sends an authorized GET for that
 * device on a background thread. Then, through the supplied Handler, it either marks the chosen
 * device selected, updates selectName, notifies the listener and dismisses, or shows a failure
 * toast and dismisses. The deviceDaos list passed in is the caller's own, and its select flags are
 * changed in place.
 */
package utils.poputil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.PopAdapter;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.interf.ChangeDeviceInterface;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.eclipse.paho.client.mqttv3.MqttClient;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * description：复杂弹窗的封装-继承BaseCustomPopup父类
 */

public class ComplexPopup extends BaseCustomPopup{
    /**
     * Preferences handed to HeaderUtils.getAuthorization when each request header is built.
     */
    private SharedPreferences sp= Utils.getSp2();
    private static final String TAG = "ComplexPopup";
    private TextView tvPopwindowClose,tvSearch;
    private EditText editSearch;
    private TextView deviceEmpty;
    private ListView lvPopwindowDevice;
    private PopAdapter popAdapter;
    /**
     * Device list from the caller; the adapter is created over this same list, and switchDevice
     * flips its select flags in place, so the caller sees the new selection.
     */
    private ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos;
    private Activity activity;

    private TextView selectName;

    private Handler handler;
    private MqttClient mqttClient;
    private String controlID;
    private String productKey;
    /**
     * Trimmed current search text, rewritten on every edit.
     */
    private String mName="";
    /**
     * Buffer that fuzzyQuery clears and refills; the returned reference is stored in
     * mSearchResult, so after the first search both fields point at the same list.
     */
    private List<HouseDao.DataBean.DeviceListBean> mResult=new ArrayList<>();
    /**
     * Stays empty until the search box is edited; the item click handler uses its emptiness to
     * decide whether a position refers to deviceDaos or to the search matches.
     */
    private  List<HouseDao.DataBean.DeviceListBean>mSearchResult=new ArrayList<>();

    /**
     * Only stores references; views are bound later in setPopData, reached through initViews.
     */
    public ComplexPopup(Context context, Activity activity, ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos, TextView selectName, Handler handler, MqttClient mqttClient, String controlID, String productKey) {
        super(context);
        this.deviceDaos = deviceDaos;
        this.activity = activity;
        this.selectName = selectName;
        this.handler = handler;
        this.mqttClient = mqttClient;
        this.controlID = controlID;
        this.productKey = productKey;
    }

    @Override
    protected void initAttributes() {

        // All three branches use the same layout, focus, outside-touch and 0.5 dim settings and
        // differ only in height: more than three devices get a fixed 356 dp (converted by
        // Utils.dp2px), while a null list or up to three devices wrap their content.
        if (deviceDaos == null){
            //设置contentView
            setContentView(R.layout.alert_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);

            setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.5f);
        }else if (deviceDaos.size() > 3){
            //设置contentView
            setContentView(R.layout.alert_dialog, ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(356));

            setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.5f);
        }else {
            //设置contentView
            setContentView(R.layout.alert_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);

            setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.5f);
        }
    }

    private ChangeDeviceInterface deviceInterface;
    public void setChangeDeviceListener(ChangeDeviceInterface deviceInterface){
        this.deviceInterface = deviceInterface;
    }

    @Override
    protected void initViews(View view) {
        //配置弹窗内，控件的对应操作
        setPopData(view);
    }

    private void setPopData(View view) {
        tvPopwindowClose = (TextView) view.findViewById(R.id.tv_popwindow_close);
        tvSearch= (TextView) view.findViewById(R.id.tv_search);
        editSearch= (EditText) view.findViewById(R.id.et_search);
        deviceEmpty = (TextView) view.findViewById(R.id.device_empty);

        lvPopwindowDevice = (ListView) view.findViewById(R.id.lv_popwindow_device);


        // With a null list the empty view is shown and the method returns before any listener or
        // adapter is set up, so the close button and search box get no handlers in this case.
        if (deviceDaos == null){
            lvPopwindowDevice.setVisibility(View.GONE);
            deviceEmpty.setVisibility(View.VISIBLE);
            return;
        }else {
            if (deviceDaos.size() > 0) {
                lvPopwindowDevice.setVisibility(View.VISIBLE);
                deviceEmpty.setVisibility(View.GONE);
                // For up to three devices the list is sized to its rows by setListviewHeight;
                // longer lists rely on the fixed popup height set in initAttributes.
                if (deviceDaos.size() <= 3) {
                    setListviewHeight();
                }
            } else {
                lvPopwindowDevice.setVisibility(View.GONE);
                deviceEmpty.setVisibility(View.VISIBLE);
            }
        }
        tvPopwindowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {   //搜索框内容变化
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters the whole deviceDaos list, not the previous matches. An
                // empty query matches every name, so after the box is cleared mSearchResult holds
                // all devices and is non-empty whenever deviceDaos is.
                mName=s.toString().trim();
               mSearchResult= fuzzyQuery(deviceDaos,mName);
             // The matches are handed to the adapter only once it exists; the adapter is created
             // further down in this method.
             if (mSearchResult!=null&&popAdapter!=null) {
                 popAdapter.setDataNotify(mSearchResult);
             }

            }
        });

        popAdapter = new PopAdapter(activity,deviceDaos);
        lvPopwindowDevice.setAdapter(popAdapter);

        // Scrolls the list to the flagged device; if several are flagged, the last one wins
        // because each one calls setSelection again.
        if (deviceDaos != null && deviceDaos.size() > 0){
            for (int i = 0; i < deviceDaos.size(); i++) {
                if(deviceDaos.get(i).isSelect()){
                    lvPopwindowDevice.setSelection(i);
                }
            }
        }

        lvPopwindowDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
              // The position is read against deviceDaos until a search has produced matches, and
              // against mSearchResult after that; a search with no matches falls back to
              // deviceDaos.
              if (mSearchResult.isEmpty()){
                  switchDevice(position, deviceDaos);
              }else {
                  switchDevice(position, deviceDaos,mSearchResult);
              }
            }
        });

    }

    /**
     * 模糊查询
     */
    private List<HouseDao.DataBean.DeviceListBean> fuzzyQuery(List<HouseDao.DataBean.DeviceListBean> list, CharSequence search) {
        //不区分大小写匹配
        Pattern pattern = Pattern.compile(Pattern.quote(search + ""),
                Pattern.CASE_INSENSITIVE);
        // Pattern.quote makes the query literal, so characters such as '.' or '*' match as typed.
        // CASE_INSENSITIVE with find() matches anywhere in the name, so "lamp" matches "Desk Lamp
        // 2". The same mResult list is cleared, refilled and returned on each call.
        mResult.clear();
        for (int j = 0; j < list.size(); j++) {
            Matcher matcher = pattern.matcher(list.get(j).getName());
            if (matcher.find()) {
                mResult.add(list.get(j));
            }
        }
        return mResult;
    }




        /**
         * 切换设备（搜索结果中选择）
         */
        private void switchDevice(final int position, final List<HouseDao.DataBean.DeviceListBean> deviceDaos, final List<HouseDao.DataBean.DeviceListBean> mResultDeviceDaos) {
            Gson gson = new Gson();

            //显示加载框
            DialogUtil.showDialog(activity, "");


            // The tapped match's DeviceID is the only entry in the map given to
            // HeaderUtils.getAuthorization, together with the preferences, to build the header
            // value.
            Map<String, String> map = new HashMap<>();
            map.put("DeviceID", mResultDeviceDaos.get(position).getDeviceID());

            final String mAuthorization = HeaderUtils.getAuthorization(map,sp);


            // The request runs on a new thread; every callback that touches views, toasts or the
            // dialog is posted through handler, which has to run on the UI thread for those calls
            // to work.
            new Thread() {
                @Override
                public void run() {
                    OkHttpUtils
                            .get()
                            .url("https://smarthome.example/api/v2/devices/" + mResultDeviceDaos.get(position).getDeviceID())
                            .addHeader("Authorization", mAuthorization)
                            .build()
                            .execute(new MyStringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    e.printStackTrace();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.switch_device_failure));
                                            DialogUtil.dismissDialog();
                                            dismiss();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(String response, final int id) {
                                    CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                                    // Success needs code 1 and data whose string form is not
                                    // "false"; any other response, like a failed request, shows
                                    // the switch-failure toast and dismisses the popup.
                                    if (commonDao.getCode() == 1&&!commonDao.getData().toString().equals("false")) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Each device in deviceDaos is selected only if its
                                                // DeviceID equals that of the tapped match, and
                                                // every other device is cleared; the pass repeats
                                                // once per search match and gives the same result
                                                // each time.
                                                for (int i=0;i<mSearchResult.size();i++){
                                                    for (int j=0;j<deviceDaos.size();j++){
                                                        if (mSearchResult.get(position).getDeviceID().equals(deviceDaos.get(j).getDeviceID())){
                                                            deviceDaos.get(j).setSelect(true);


                                                        }else {
                                                            deviceDaos.get(j).setSelect(false);
                                                        }
                                                    }
                                                }
                                                selectName.setText(mSearchResult.get(position).getName());
                                                popAdapter.notifyDataSetChanged();
                                                if (deviceInterface != null){
                                                    // The listener gets the match's index in deviceDaos,
                                                    // not its position in the search list; with matches
                                                    // taken from indices 3 and 6, tapping the first
                                                    // reports 3.
                                                    deviceInterface.controlDeviceChanged(mSearchResult.get(position).getDeviceID(), deviceDaos.indexOf(mSearchResult.get(position)));
                                                }
                                                dismiss();
                                            }
                                        });
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(activity, activity.getResources().getString(R.string.switch_device_failure));
                                                DialogUtil.dismissDialog();
                                                dismiss();
                                            }
                                        });
                                    }
                                }
                            });
                }
            }.start();
        }

    /**
     * Same request, header and failure handling as the search overload, but position indexes
     * deviceDaos directly.
     */
    private void switchDevice(final int position, final List<HouseDao.DataBean.DeviceListBean> deviceDaos) {
        Gson gson = new Gson();

        //显示加载框
        DialogUtil.showDialog(activity, "");


        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceDaos.get(position).getDeviceID());

        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);


        new Thread() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("https://smarthome.example/api/v2/devices/" + deviceDaos.get(position).getDeviceID())
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.switch_device_failure));
                                        DialogUtil.dismissDialog();
                                        dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, final int id) {
                                CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                                if (commonDao.getCode() == 1&&!commonDao.getData().toString().equals("false")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Sets select on the tapped row and clears it on every
                                            // other row, so exactly one device is selected
                                            // afterwards.
                                            for (int i = 0;i<deviceDaos.size();i++){
                                                if (i==position){
                                                    deviceDaos.get(position).setSelect(true);
                                                }else {
                                                    deviceDaos.get(i).setSelect(false);
                                                }
                                            }
                                            selectName.setText(deviceDaos.get(position).getName());
                                            popAdapter.notifyDataSetChanged();
                                            if (deviceInterface != null){
                                                // The list position itself is reported here because
                                                // no filtering is involved.
                                                deviceInterface.controlDeviceChanged(deviceDaos.get(position).getDeviceID(), position);
                                            }
                                            dismiss();
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.switch_device_failure));
                                            DialogUtil.dismissDialog();
                                            dismiss();
                                        }
                                    });
                                }
                            }
                        });
            }
        }.start();
        }






    /**
     * Measures one row inflated without a parent, using UNSPECIFIED specs to get its natural
     * height. The list height becomes that row height times the device count, plus one pixel per
     * device; for example, 3 rows of 120 px give 363 px.
     */
    private void setListviewHeight() {
       View view = View.inflate(activity, R.layout.item_popwindow_device, null);

        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        ViewGroup.LayoutParams params = lvPopwindowDevice.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height * deviceDaos.size() + deviceDaos.size();
        }

    /**
     * Null until setPopData has reached the adapter setup, and stays null when that method
     * returned early for a null device list.
     */
    public PopAdapter getPopAdapter() {
        return popAdapter;
    }
}
