package cn.bralevik.com.myapplication.activity.line;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.ControlLineAdapter;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import utils.formatUtils.CacheUtils;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.myCallbcak.MyStringCallback;
import utils.view.CustomSwipeRefreshLayout;

public class ControlActivity extends BaseActivity implements View.OnClickListener,IXListViewListener{
    private String deviceID;
    private String userID;
    private Handler handler;
    private boolean isFirstRequest;
    private long upDeviceTime = 0;
    private long delay = 500;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private ArrayList<ControlDao.DataBean.LinesBean> controls;
    private ControlLineAdapter controlAdapter;
    private boolean controlAuthority=true;
    private boolean isRefresh;
    private PullToRefreshSwipeMenuListView rcvContorl;
    private LinearLayout llLixian;
    private Gson gson;
    private String preDeviceName;
    private boolean isChangeDevice;
    private int city;
    private String DetailedAddress;
    private String Latitude;
    private String Longitude;
    private String wifiName;
    private String boot_Version;
    private String deviceSecret;
    private String productKey;
    private String deviceName;
    private String scanTime;
    private String deviceSN;
    private String deviceLan;
    private String currentVersion;
    private String newVersion;
    private int PowerInterval;
    private int EnergyInterval;
    private int TempInterval;
    private boolean deviceConn;
    private String Address;
    private TextView tvTitleDeviceName;
    private String controllerID;
    private boolean isAdmin;
    private String tempControllerID="";
    private String houseID;
    private static boolean isFirstConnect;
    private boolean isFirstenter;
    private boolean getControlId;
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private String ControlPwd = "";
    private String DirectCurrentProductKey = "a1NWrOwdXKN";
    private String ScitechAlarm = "a1d7mqB2A5H";
    private String NT_Smoke = "a1B7mqB2A5H";
    private String Flooding_ProductKey = "RSSJ4G2";
    private String Sound_Light_ProductKey = "NT9141";
    private String HtcxDetectorProductKeyFor4G = "a1qPZUHas4u";
    private String HtcxDetectorProductKey = "a19Ngg0XzYx";
    private String ElectricalFireRsProductKey = "rsB7mqB2A5H";
    private String NtElectricalFireProductKey = "NT8127R";
    private CustomSwipeRefreshLayout dianqiNt;
    private SwipeRefreshLayout dianqiRs;
    private CustomSwipeRefreshLayout floodingSw;
    private CustomSwipeRefreshLayout soundLightSw;
    private SwipeRefreshLayout mNiTeSwipe;
    private SwipeRefreshLayout mSwipeRefreshView;
    private LinearLayout liHtcxDetector;
    private LinearLayout liHtcxDetector4g;
    private LinearLayout liScitechAlarm;
    private ImageView ivSmoteBattery;
    private ImageView iv_smote_power;
    private ImageView iv_smote_signal_power;
    private ImageView iv_smote_signal_to_noise;
    private ImageView iv_smote_status;
    private ImageView iv_smote_value;



    /**
     * 查询设备并更新Mqtt
     */
    private void updateDevice() {
        // The start time is recorded so that, on the first request, the loading dialog stays up
        // for at least `delay` ms. For example, with `delay` at 500 and a reply after 120 ms, the
        // dismissal is posted 380 ms later.
        upDeviceTime = System.currentTimeMillis();

        // With no device ID, no request is sent. The pull-to-refresh state is ended and a timeout
        // message is shown instead.
        if (TextUtils.isEmpty(deviceID)) {
            onLoad();
            ToastUtils.showToast(this,getResources().getString(R.string.device_connect_outtime));
            return;
        }

        // The blocking dialog is shown only for a normal load. A pull-to-refresh already shows its
        // own indicator, and a finishing activity must not open a dialog.
        if (!isRefresh&&!isFinishing()) {
            DialogUtil.showDialog(ControlActivity.this, "");
        }

        // This flag is static, so clearing it here affects every instance of this activity, not
        // just this one.
        isFirstConnect=false;
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        // The Authorization header is built from the same parameter map that identifies the
        // device, before the work moves to the pool thread.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);


        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {


                OkHttpUtils
                        .get()
                        .url("https://api.vendor.example/api/v2/devices/" + deviceID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {

                            // A transport failure dismisses the dialog and ends a refresh. It also
                            // clears `isFirstRequest`, so later loads skip the minimum dialog
                            // delay.
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        if (isRefresh){
                                            onLoad();
                                        }

                                        showPromptDialog(e.getMessage(), e);
                                        isFirstRequest = false;
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {



                                llLixian.setVisibility(View.GONE);



                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                // A reply counts as usable only when its code is 1 and its data is
                                // not the literal "false". Anything else takes the load-failure
                                // branch below.
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                    ControlDao controlDao = gson.fromJson(s, ControlDao.class);

                                    // The full reply is parsed a second time as `ControlDao` only
                                    // after the generic check passes.
                                    controlAuthority= controlDao.getData().isControl_Authority();
                                    // A missing control password is ignored, so a failure here
                                    // does not stop the rest of the reply being applied.
                                    try {
                                        ControlPwd=controlDao.getData().getControlPwd();
                                        controlAdapter.setControlPwd(ControlPwd);
                                    }catch (Exception e){}
                                    PowerInterval=controlDao.getData().getPowerInterval();
                                    EnergyInterval=controlDao.getData().getEnergyInterval();
                                    TempInterval=controlDao.getData().getTempInterval();
                                    deviceConn = controlDao.getData().isConnect();
                                    isAdmin = controlDao.getData().isAdmin();
                                    // Null string fields become empty strings so that later
                                    // `equals` checks and preference writes never see null. The
                                    // LAN type alone defaults to "WIFI".
                                    productKey = controlDao.getData().getProductKey() == null ? "" : (String) controlDao.getData().getProductKey();
                                    deviceName = controlDao.getData().getDeviceName() == null ? "" : (String) controlDao.getData().getDeviceName();
                                    deviceSecret = controlDao.getData().getDeviceSecret() == null ? "" : (String) controlDao.getData().getDeviceSecret();

                                    scanTime = controlDao.getData().getScanTime() == null ? "": controlDao.getData().getScanTime() + "";
                                    wifiName = controlDao.getData().getSSID() == null ? "" : (String) controlDao.getData().getSSID();
                                    deviceSN = controlDao.getData().getSN() == null ? "" : (String) controlDao.getData().getSN() ;
                                    deviceLan = controlDao.getData().getLan() == null ? "WIFI" : (String) controlDao.getData().getLan();



                                    // When a list already exists, it is refilled in place so the
                                    // same list object stays in use. If the reply has no lines,
                                    // the old contents are kept unchanged.
                                    if (controls!=null){
                                        if (controlDao.getData().getLines()!=null) {
                                            controls.clear();
                                            controls.addAll(controlDao.getData().getLines());
                                        }

                                    }else{
                                        // On the first load, the parsed list itself is taken, or a
                                        // new empty list if the reply has none. After this block
                                        // `controls` is never null.
                                        if (controlDao.getData().getLines()==null){
                                            controls = new ArrayList<ControlDao.DataBean.LinesBean>();
                                        }else{
                                            controls= (ArrayList<ControlDao.DataBean.LinesBean>) controlDao.getData().getLines();
                                        }
                                    }


                                    // Every line takes the device's connection state. One offline
                                    // device marks all its lines offline.
                                    if (deviceConn){
                                        for (int i1 = 0; i1 < controls.size(); i1++) {
                                            controls.get(i1).setOnline(true);
                                        }
                                    }else{
                                        for (int i1 = 0; i1 < controls.size(); i1++) {
                                            controls.get(i1).setOnline(false);
                                        }
                                    }



                                    // The cache key combines user and device, for example
                                    // "u1_d9_controlLine", so each user's view of each device is
                                    // cached separately.
                                    CacheUtils.saveListCache(ControlActivity.this,controls,userID + "_" + deviceID + "_controlLine");
                                    currentVersion = controlDao.getData().getVersion();
                                    boot_Version = controlDao.getData().getBoot_Version();
                                    newVersion = controlDao.getData().getNewVersion();
                                    controllerID=controlDao.getData().getControllerID();
                                    // When the controller ID changes and an earlier one was known,
                                    // the earlier controller gets `uploadFrequency` with "600",
                                    // "0", "0" before the new ID replaces it. On the very first
                                    // reply, the ID is only recorded.
                                    if (!controllerID.equals(tempControllerID)){
                                        if (!tempControllerID.isEmpty()){
                                            uploadFrequency("600","0","0",tempControllerID);
                                        }else {
                                            tempControllerID=controllerID;
                                        }
                                    }
                                    // `tempControllerID` always ends up equal to the newest
                                    // controller ID, so the next reply compares against it.
                                    tempControllerID=controllerID;
                                    Address = controlDao.getData().getAddress();
                                    DetailedAddress=controlDao.getData().getDetailedAddress();
                                    Longitude=controlDao.getData().getLongitude();
                                    Latitude=controlDao.getData().getLatitude();
                                    city=  controlDao.getData().getCity();
                                    preDeviceName=controlDao.getData().getName();


                                    // The controller ID and connection state are stored under
                                    // per-user, per-device keys. `productKey`, `deviceName` and
                                    // `deviceSecret` use fixed keys, so each load overwrites the
                                    // values from the previous device.
                                    editor.putString(userID + "_" + deviceID+"_controllerID", controllerID);
                                    editor.putBoolean(userID + "_" + deviceID+"_deviceConn", deviceConn);
                                    editor.putString("productKey", productKey);
                                    editor.putString("deviceName", deviceName);
                                    editor.putString("deviceSecret", deviceSecret);
                                    editor.apply();



                                    // All list, title, dialog and MQTT work below runs through
                                    // `handler` as one posted task, after the fields above are
                                    // set.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (isRefresh) {
                                                onLoad();
                                            }

                                            getControlId =true;
                                            if (!TextUtils.isEmpty(preDeviceName)) {
                                                tvTitleDeviceName.setText(preDeviceName);
                                            }

                                            // MQTT is started only after the credentials and
                                            // controller ID from this reply have been stored.
                                            startMqtt();

                                            // On the first request, the dialog is dismissed at
                                            // once if `delay` has already passed. Otherwise the
                                            // dismissal is posted for the remaining time.
                                            if (isFirstRequest) {
                                                if (System.currentTimeMillis() - upDeviceTime > delay) {
                                                    DialogUtil.dismissDialog();
                                                    isFirstRequest = false;
                                                } else {
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DialogUtil.dismissDialog();
                                                            isFirstRequest = false;
                                                        }
                                                    }, delay - (System.currentTimeMillis() - upDeviceTime));
                                                }
                                            } else {
                                                DialogUtil.dismissDialog();
                                            }

                                            // A device change sends message 2 exactly once,
                                            // because the flag is cleared right after sending.
                                            if (isChangeDevice) {
                                                Message message1 = Message.obtain();
                                                message1.what = 2;
                                                handler.sendMessage(message1);

                                                isChangeDevice = false;
                                            }

                                            if (controls == null) {
                                                ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.unable_get_line_details));
                                                return;
                                            }
                                            // The first-enter flag is keyed by user, house and
                                            // device, and defaults to true when it has never been
                                            // stored.
                                            isFirstenter=sp.getBoolean(userID + "_" + houseID + "_" + deviceID + "_isFirstenter",true);
                                            setAdapter(controls);
                                            // The LAN value passed on repeats the "WIFI" default
                                            // used above when the reply has none.
                                            isFirstToSetWifi(controlDao.getData().getLan() == null ? "WIFI" : controlDao.getData().getLan()+"");
                                        }
                                    });

                                    // The product key decides which panel is shown. Each branch
                                    // hides the other panels, starts its own real-time fetch, and
                                    // uses the controller ID from this reply. Any exception is
                                    // caught here so it does not reach the callback.
                                    try {

                                        // This branch leaves every panel's visibility as it
                                        // already is.
                                        if (DirectCurrentProductKey.equals(productKey)) {
                                            // direct current devices keep the current layout

                                        }else if (HtcxDetectorProductKeyFor4G.equals(productKey)) {

                                            getHtcxDetectorRealTimeDataFor4G(controllerID);


                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.VISIBLE);
                                            rcvContorl.setVisibility(View.GONE);
                                            liScitechAlarm.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                        }else if (HtcxDetectorProductKey.equals(productKey)) {
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);

                                            // The same product key shows the 4G panel and uses the
                                            // 4G fetch only when the LAN type is exactly "LTE".
                                            // Any other value, including null, uses the standard
                                            // panel.
                                            if ("LTE".equals(controlDao.getData().getLan())){
                                                getHtcxDetectorRealTimeDataFor4G(controllerID);
                                                liHtcxDetector4g.setVisibility(View.VISIBLE);
                                                rcvContorl.setVisibility(View.GONE);
                                                liScitechAlarm.setVisibility(View.GONE);
                                                mSwipeRefreshView.setVisibility(View.GONE);
                                                liHtcxDetector.setVisibility(View.GONE);
                                                floodingSw.setVisibility(View.GONE);
                                                soundLightSw.setVisibility(View.GONE);
                                            }else{
                                                getHtcxDetectorRealTimeData(controllerID);
                                                rcvContorl.setVisibility(View.GONE);
                                                liScitechAlarm.setVisibility(View.GONE);
                                                mSwipeRefreshView.setVisibility(View.GONE);
                                                liHtcxDetector4g.setVisibility(View.GONE);
                                                liHtcxDetector.setVisibility(View.VISIBLE);
                                                floodingSw.setVisibility(View.GONE);
                                                soundLightSw.setVisibility(View.GONE);
                                            }



                                        }else if (ElectricalFireRsProductKey.equals(productKey)){
                                            getsponElectricalFireRealTimeData(controllerID);

                                            mNiTeSwipe.setVisibility(View.GONE);
                                            rcvContorl.setVisibility(View.GONE);
                                            liScitechAlarm.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                        }else if (NtElectricalFireProductKey.equals(productKey)){
                                            getNtElectricalFireRealTimeData(controllerID);
                                            dianqiNt.setVisibility(View.VISIBLE);
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            rcvContorl.setVisibility(View.GONE);
                                            liScitechAlarm.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                        } else if (ScitechAlarm.equals(productKey)) {

                                            rcvContorl.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            liScitechAlarm.setVisibility(View.VISIBLE);
                                            mSwipeRefreshView.setVisibility(View.VISIBLE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                            getScitechAlarmRealtimeData(controllerID);
                                            // Icons are set only while the activity is not
                                            // finishing.
                                            if(!ControlActivity.this.isFinishing()) {
                                                ivSmoteBattery.setImageResource(R.drawable.electricity5);
                                                iv_smote_power.setImageResource(R.drawable.dianneng);
                                                iv_smote_signal_power.setImageResource(R.drawable.iv_smote_signal_power);
                                                iv_smote_signal_to_noise.setImageResource(R.drawable.signal_to_noise);
                                                iv_smote_status.setImageResource(R.drawable.normal_smoke_status);
                                                iv_smote_value.setImageResource(R.drawable.wendu_set);
                                            }
                                        }else if (NT_Smoke.equals(productKey)){
                                            rcvContorl.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            mNiTeSwipe.setVisibility(View.VISIBLE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                            getNTsmokeRealtimeData(controllerID);

                                        }else if (Flooding_ProductKey.equals(productKey)){

                                            rcvContorl.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.VISIBLE);
                                            soundLightSw.setVisibility(View.GONE);

                                            getFloodingRealTimeData(controllerID);
                                        } else if (Sound_Light_ProductKey.equals(productKey)) {

                                            rcvContorl.setVisibility(View.GONE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.VISIBLE);

                                            getSoundLightRealTimeData(controllerID);
                                        }else {

                                            // Any product key not matched above falls back to the
                                            // line list.
                                            rcvContorl.setVisibility(View.VISIBLE);
                                            liHtcxDetector.setVisibility(View.GONE);
                                            liHtcxDetector4g.setVisibility(View.GONE);
                                            mSwipeRefreshView.setVisibility(View.GONE);
                                            mNiTeSwipe.setVisibility(View.GONE);
                                            dianqiRs.setVisibility(View.GONE);
                                            dianqiNt.setVisibility(View.GONE);
                                            floodingSw.setVisibility(View.GONE);
                                            soundLightSw.setVisibility(View.GONE);
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                } else {
                                    // A rejected reply follows the same minimum-dialog timing as
                                    // success: shown at once if `delay` has passed, otherwise
                                    // posted for the rest. It then ends a refresh, dismisses the
                                    // dialog and shows the load-failure message.
                                    if (isFirstRequest) {
                                        if (System.currentTimeMillis() - upDeviceTime > delay) {
                                            if (isRefresh){
                                                onLoad();
                                            }
                                            DialogUtil.dismissDialog();
                                            ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.load_line_fault));
                                            isFirstRequest = false;
                                        } else {
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isRefresh){
                                                        onLoad();
                                                    }
                                                    DialogUtil.dismissDialog();
                                                    ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.load_line_fault));
                                                    isFirstRequest = false;
                                                }
                                            }, delay - (System.currentTimeMillis() - upDeviceTime));
                                        }
                                    } else {
                                        // After the first request, the failure is reported
                                        // immediately, with no delay.
                                        if (isRefresh){
                                            onLoad();
                                        }
                                        DialogUtil.dismissDialog();
                                        ToastUtils.showToast(ControlActivity.this,getResources().getString(R.string.load_line_fault));
                                    }

                                }
                            }
                        });


            }
        });
    }


}
