/*
 * Shows one device's details from the launching intent (add date, network type, SSID, serial
 * number, firmware state and address) and lets the user copy values, open a firmware update, pick
 * a location on a map and save the address to the server. onCreate inflates the layout, initView
 * copies the intent extras into fields, and initData wires the click handlers and fills the rows.
 * initData decides whether the update row is live from the network type, the app channel and
 * versionCompareTo. Picking an address runs ensurePermission, then toMapAct, then a map screen;
 * onActivityResult writes its answer back into Address, DetailedAddress, the coordinates and
 * cityCode, and tv_complete sends those fields in a PUT request. Result code 101 goes back to the
 * caller when a child screen returns it, when the address save succeeds, or when isDeviceUpdate is
 * set on leaving.
 */
package cn.bralevik.com.myapplication.activity.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.house.GoogleMapActivity;
import cn.bralevik.com.myapplication.activity.house.MapActivity1;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.DeviceAddressUpdateDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.PermissionsPromptDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * One listener serves every row registered in initData; onClick dispatches on the view id.
 */
public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivDeviceInfoBack;
    private TextView tvDeviceAddTime;
    private TextView tvDeviceCurrentNetwork;
    private TextView tvDeviceUpdate;
    private RelativeLayout rlDeviceUpdate,rlDeviceSnCode,rlDeviceSSID,rlDeviceAddress;
    private TextView tvDeviceSnCode,tvDeviceSSID,tvDeviceAddress;
    private String controllerID;
    private String deviceID;
    /**
     * boot_Version is read without a default and is the value the GPRS branch checks instead of
     * currentVersion.
     */
    private String currentVersion,boot_Version;
    private String newVersion;
    private String scanTime,deviceLan,wifiName;
    /**
     * Defaults to true when the extra is absent; false makes the update row show the offline toast
     * instead of opening the update screen.
     */
    private boolean deviceConn;
    private boolean isAdmin;
    private boolean isNetConn;
    private String deviceSN;
    private Context context;
    /**
     * Set only when a child screen returns 101; the back icon and onBackPressed then return 101 to
     * the caller.
     */
    private boolean isDeviceUpdate;
    /**
     * Used only to render scanTime as year.month.day, shared by all instances.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private LinearLayout linearTrunkBar;
    private TextView tvComplete;
    private EditText etAddHomeAddress;
    private View vSSID;
    /**
     * These start with placeholder values that initView replaces with intent extras and map
     * results replace later; they are what tv_complete sends.
     */
    private String Address = "";
    private String DetailedAddress = "";
    private String longitude = String.valueOf(0),latitude = String.valueOf(0);
    /**
     * Kept as text: initView stores the int extra "city", map results overwrite it, and
     * tv_complete parses it back to an int.
     */
    private String cityCode;
    /**
     * Search text handed to the map screen, rebuilt by toMapAct each time the map opens.
     */
    private String allAdress = "";
    private SharedPreferences sp;
    /**
     * Read from preferences with default 501; 502 is the value that makes the update row show the
     * visitor_no_support toast.
     */
    private int loginType;
    private Gson gson;

    @Override
    protected void initView() {
        context = this;
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivDeviceInfoBack = (ImageView) findViewById(R.id.iv_device_info_back);
        tvDeviceAddTime = (TextView) findViewById(R.id.tv_device_add_time);
        tvDeviceCurrentNetwork = (TextView) findViewById(R.id.tv_device_current_network);
        tvDeviceSnCode = (TextView) findViewById(R.id.tv_device_sn_code);
        tvDeviceUpdate = (TextView) findViewById(R.id.tv_device_update);
        rlDeviceUpdate = (RelativeLayout) findViewById(R.id.rl_device_update);
        rlDeviceSnCode = (RelativeLayout) findViewById(R.id.rl_device_sn_code);
        rlDeviceSSID = (RelativeLayout) findViewById(R.id.rl_device_ssid);
        tvDeviceSSID = (TextView) findViewById(R.id.tv_device_ssid);
        etAddHomeAddress = (EditText) findViewById(R.id.et_add_home_address);
        tvDeviceAddress = (TextView) findViewById(R.id.tv_device_address);
        rlDeviceAddress = (RelativeLayout) findViewById(R.id.rl_device_address);
        tvComplete = (TextView) findViewById(R.id.tv_complete);
        vSSID = findViewById(R.id.v_ssid);

        // sp is also used later for the stored map type and for building the Authorization header.
        sp = Utils.getSp(this);
        loginType = sp.getInt("loginType", 501);

        isDeviceUpdate = false;
        // getExtras() is used directly, so the launching intent must carry an extras bundle;
        // missing keys fall back to the defaults given in each call.
        Intent intent = getIntent();
        controllerID = intent.getExtras().getString("controllerID","");
        deviceID = intent.getExtras().getString("deviceID","");
        currentVersion = intent.getExtras().getString("currentVersion","");
        newVersion = intent.getExtras().getString("newVersion","");
        deviceConn = intent.getExtras().getBoolean("deviceConn",true);
        isAdmin = intent.getExtras().getBoolean("isAdmin",false);
        scanTime = intent.getExtras().getString("scanTime","");
        wifiName = intent.getExtras().getString("wifiName","");
        deviceSN = intent.getExtras().getString("deviceSN","");
        // Defaults to WIFI, so initData's empty-network branch is reached only when the caller
        // passes an empty string.
        deviceLan = intent.getExtras().getString("deviceLan","WIFI");
        // These use getStringExtra without defaults and stay null when the extra is absent.
        boot_Version = intent.getStringExtra("boot_Version");
        Address = intent.getStringExtra("Address");
        DetailedAddress = intent.getStringExtra("DetailedAddress");
        longitude = intent.getStringExtra("Longitude");
        latitude = intent.getStringExtra("Latitude");
        // The int city code becomes text, e.g. 310100 becomes "310100"; an absent extra gives "0".
        cityCode = String.valueOf(intent.getIntExtra("city", 0));

        gson = new Gson();
        // The label is the address resource string followed by the region text.
        tvDeviceAddress.setText(context.getString(R.string.address) + Address);
        EditTextUtils.setEdittext(this, etAddHomeAddress);
        etAddHomeAddress.setText(DetailedAddress);
    }

    @Override
    protected void initData() {
        // Listeners are registered before the update row's clickability is set below, because
        // setOnClickListener makes a view clickable again; in the other order every
        // setClickable(false) would be undone.
        rlDeviceSSID.setOnClickListener(this);
        ivDeviceInfoBack.setOnClickListener(this);
        rlDeviceUpdate.setOnClickListener(this);
        rlDeviceSnCode.setOnClickListener(this);
        rlDeviceAddress.setOnClickListener(this);
        tvComplete.setOnClickListener(this);

        Date date=new Date();
        // scanTime is in seconds, hence the factor of 1000, e.g. "1600000000" becomes
        // 1600000000000 ms; a non-numeric value leaves the current time in the Date, and it is
        // still shown because only emptiness is checked below.
        try {
            long scanTimes = Long.parseLong(scanTime);
            date.setTime(scanTimes * 1000);
        } catch (NumberFormatException e) {
        }
        if(!TextUtils.isEmpty(scanTime)){
            tvDeviceAddTime.setText(simpleDateFormat.format(date));
        }
        // Each network type sets the network label, whether the SSID row and its divider show, and
        // whether the update row is live; only LTE, LTE-G, lan and GPRS can make it live, and only
        // on the listed channels.
        if (!TextUtils.isEmpty(deviceLan)) {
            if ("LTE".equals(deviceLan) || "LTE-G".equals(deviceLan)) {
                tvDeviceCurrentNetwork.setText("4G");
                rlDeviceSSID.setVisibility(View.VISIBLE);
                vSSID.setVisibility(View.VISIBLE);
                tvDeviceSSID.setText(wifiName);
                // Only these channel names may offer updates for 4G modems; this list also has
                // default_channel_dev, which the lan and GPRS lists lack.
                if("default_channel_dev".equals(getChannelName(this))||"electrician_doctor".equals(getChannelName(this))||
                        "default_channel".equals(getChannelName(this))||"vivo".equals(getChannelName(this))||"oppo".equals(getChannelName(this))||
                        "wandoujia".equals(getChannelName(this))||"baidu".equals(getChannelName(this))||"c360".equals(getChannelName(this))||
                        "yingyongbao".equals(getChannelName(this))||"anzhi".equals(getChannelName(this))||"huawei".equals(getChannelName(this))||
                        "xiaomi".equals(getChannelName(this))||"meizu".equals(getChannelName(this))){
                    // The minimum firmware differs by modem: LTE needs 2.0.9 or later, and LTE-G
                    // needs 2.0.1 or later. If neither holds, this branch shows the bare currentVersion
                    // and disables the row.
                    if (("LTE".equals(deviceLan) && versionCompareTo(currentVersion, "2.0.9") >= 0) ||
                            ("LTE-G".equals(deviceLan) && versionCompareTo(currentVersion, "2.0.1") >= 0)) {
                        rlDeviceUpdate.setClickable(true);
                        // Update is offered only when newVersion is strictly higher, e.g. "2.1.0"
                        // against "2.0.9" returns 1; an equal or missing newVersion shows the
                        // up-to-date text with the current version in brackets.
                        if (versionCompareTo(newVersion, currentVersion) > 0) {
                            tvDeviceUpdate.setText(getResources().getString(R.string.发现新版本));
                            rlDeviceUpdate.setClickable(true);
                        } else {
                            rlDeviceUpdate.setClickable(false);
                            tvDeviceUpdate.setText(getResources().getString(R.string.已是最新版本) + "(" + currentVersion + ")");
                        }
                    } else {
                        rlDeviceUpdate.setClickable(false);
                        tvDeviceUpdate.setText(currentVersion);
                    }
                }else{
                    rlDeviceUpdate.setClickable(false);
                    tvDeviceUpdate.setText(currentVersion);
                }
            } else if ("lan".equals(deviceLan)) {
                // lan is shown in upper case as LAN and has no SSID row.
                tvDeviceCurrentNetwork.setText(deviceLan.toUpperCase());
                if("electrician_doctor".equals(getChannelName(this))||"default_channel".equals(getChannelName(this))||"vivo".equals(getChannelName(this))||
                        "oppo".equals(getChannelName(this))||"wandoujia".equals(getChannelName(this))||"baidu".equals(getChannelName(this))||
                        "c360".equals(getChannelName(this))||"yingyongbao".equals(getChannelName(this))||"anzhi".equals(getChannelName(this))||
                        "huawei".equals(getChannelName(this))||"xiaomi".equals(getChannelName(this))||"meizu".equals(getChannelName(this))){
                            // Wired devices need firmware 2.3.2 or later before updates can be
                            // offered.
                            if(versionCompareTo(currentVersion, "2.3.2") >= 0){
                                // Same rule as the 4G branch: only a strictly newer newVersion
                                // makes the row clickable.
                                if(versionCompareTo(newVersion, currentVersion) > 0) {
                                    tvDeviceUpdate.setText(getResources().getString(R.string.发现新版本));
                                    rlDeviceUpdate.setClickable(true);
                                }else {
                                    tvDeviceUpdate.setText(getResources().getString(R.string.已是最新版本) + "(" + currentVersion + ")" );
                                    rlDeviceUpdate.setClickable(false);
                                }
                            }else{
                                rlDeviceUpdate.setClickable(false);
                                tvDeviceUpdate.setText(currentVersion);
                            }
                }else{
                    rlDeviceUpdate.setClickable(false);
                    tvDeviceUpdate.setText(currentVersion);
                }
            } else if ("GPRS".equals(deviceLan)) {
                tvDeviceCurrentNetwork.setText("GPRS");
                rlDeviceSSID.setVisibility(View.VISIBLE);
                vSSID.setVisibility(View.VISIBLE);
                tvDeviceSSID.setText(wifiName);
                if ("electrician_doctor".equals(getChannelName(this))||"default_channel".equals(getChannelName(this))||"vivo".equals(getChannelName(this))||
                        "oppo".equals(getChannelName(this))||"wandoujia".equals(getChannelName(this))||"baidu".equals(getChannelName(this))||
                        "c360".equals(getChannelName(this))||"yingyongbao".equals(getChannelName(this))||"anzhi".equals(getChannelName(this))||
                        "huawei".equals(getChannelName(this))||"xiaomi".equals(getChannelName(this))||"meizu".equals(getChannelName(this))){
                    // This branch checks boot_Version against 1.0.4, not currentVersion; the offer
                    // itself still compares newVersion with currentVersion.
                    if (versionCompareTo(boot_Version,"1.0.4") >= 0) {
                        rlDeviceUpdate.setClickable(true);
                        if (versionCompareTo(newVersion,currentVersion) > 0) {
                            tvDeviceUpdate.setText(getResources().getString(R.string.发现新版本));
                            rlDeviceUpdate.setClickable(true);
                        }else {
                            rlDeviceUpdate.setClickable(false);
                            tvDeviceUpdate.setText(getResources().getString(R.string.已是最新版本) + "(" + currentVersion + ")");
                        }
                    }else{
                        rlDeviceUpdate.setClickable(false);
                        tvDeviceUpdate.setText(currentVersion);
                    }

                }else{
                    rlDeviceUpdate.setClickable(false);
                    tvDeviceUpdate.setText(currentVersion);
                }

            } else if ("NB-IoT".equals(deviceLan)) {
                // NB-IoT, LTE_T and LTE_O show the SSID row but never offer an update; the two LTE
                // variants are labelled 4G.
                rlDeviceSSID.setVisibility(View.VISIBLE);
                vSSID.setVisibility(View.VISIBLE);
                tvDeviceSSID.setText(wifiName);
                tvDeviceCurrentNetwork.setText("" + deviceLan);
                rlDeviceUpdate.setClickable(false);
                tvDeviceUpdate.setText(currentVersion);
            }else if ("LTE_T".equals(deviceLan)) {
                tvDeviceCurrentNetwork.setText("4G");
                rlDeviceSSID.setVisibility(View.VISIBLE);
                vSSID.setVisibility(View.VISIBLE);
                tvDeviceSSID.setText(wifiName);
                rlDeviceUpdate.setClickable(false);
                tvDeviceUpdate.setText(currentVersion);
            }else if ("LTE_O".equals(deviceLan)) {
                tvDeviceCurrentNetwork.setText("4G");
                rlDeviceSSID.setVisibility(View.VISIBLE);
                vSSID.setVisibility(View.VISIBLE);
                tvDeviceSSID.setText(wifiName);
                rlDeviceUpdate.setClickable(false);
                tvDeviceUpdate.setText(currentVersion);
            }
            else {
                // Any other type, including the default WIFI, uses the Wi-Fi name as the network
                // label and shows only the version text.
                if(TextUtils.isEmpty(wifiName)){
                    tvDeviceCurrentNetwork.setText("");
                }else{
                    tvDeviceCurrentNetwork.setText(wifiName);
                }
                tvDeviceUpdate.setText(currentVersion);
                rlDeviceUpdate.setClickable(false);
            }
        } else {
            tvDeviceCurrentNetwork.setText("");
            tvDeviceUpdate.setText(currentVersion);
            rlDeviceUpdate.setClickable(false);
        }

        // The SN row is filled only when a serial number was passed.
        if(!TextUtils.isEmpty(deviceSN)){
            tvDeviceSnCode.setText(deviceSN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView because findViewById needs the inflated layout,
        // and initView before initData because initData reads the fields it fills.
        setContentView(R.layout.activity_device_info);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_device_info_back:
                // Returns 101 to the caller only when a child screen has reported a device change.
                if (isDeviceUpdate) {
                    setResult(101);
                }
                finish();
                break;
            case R.id.rl_device_sn_code:
                if (!TextUtils.isEmpty(tvDeviceSnCode.getText())) {
                    // The SN is copied exactly as shown; the SSID is trimmed first.
                    toCopy(tvDeviceSnCode.getText()+"");
                }
                break;
            case R.id.rl_device_ssid:
                if (!TextUtils.isEmpty(tvDeviceSSID.getText())) {
                    toCopy(tvDeviceSSID.getText().toString().trim());
                }
                break;
            case R.id.rl_device_update:
                // The checks run in this order, so a visitor sees only the visitor toast even if
                // the device is also offline; only an admin with an online device and a working
                // network reaches UpdateDeviceActivity.
                if (loginType == 502) {
                    ToastUtils.showToast(this, getResources().getString(R.string.visitor_no_support));
                } else if (!deviceConn) {
                    ToastUtils.showToast(this, getResources().getString(R.string.device_is_offline));
                } else if (!isAdmin) {
                    ToastUtils.showToast(this, getResources().getString(R.string.no_admin_power));
                } else {
                    isNetConn = NetStateUtils.getNetState(this);
                    if (!isNetConn) {
                        ToastUtils.showToast(this, getResources().getString(R.string.please_check_net_state));
                    } else {
                        Intent intent = new Intent(this, UpdateDeviceActivity.class);
                        intent.putExtra("controllerID", controllerID);
                        intent.putExtra("deviceID", deviceID);
                        intent.putExtra("currentVersion", currentVersion);
                        intent.putExtra("newVersion", newVersion);
                        // Request 402 has no case in onActivityResult; only a resultCode of 101
                        // from it matters, handled after the switch there.
                        startActivityForResult(intent, 402);
                    }
                }
                break;
            case R.id.rl_device_address:
                ensurePermission();
                break;
            case R.id.tv_complete:
                // The Gson-serialized DAO is the PUT body; Province and Area are always sent as 0.
                DeviceAddressUpdateDao addressUpdateDao = new DeviceAddressUpdateDao();
                addressUpdateDao.setCity(Integer.parseInt(cityCode));
                addressUpdateDao.setAddress(Address);
                addressUpdateDao.setDetailedAddress(etAddHomeAddress.getText().toString());
                addressUpdateDao.setLatitude(latitude);
                addressUpdateDao.setLongitude(longitude);
                addressUpdateDao.setProvince(0);
                addressUpdateDao.setArea(0);
                // The map repeats the body's values as strings plus DeviceID and goes only to
                // HeaderUtils.getAuthorization, which builds the Authorization header from it and
                // sp.
                HashMap<String, String> map = new HashMap<>();
                map.put("City",cityCode);
                map.put("Address",Address);
                map.put("DetailedAddress",etAddHomeAddress.getText().toString());
                map.put("Longitude",longitude);
                map.put("Latitude",latitude);
                map.put("Province", String.valueOf(0));
                map.put("Area", String.valueOf(0));
                map.put("DeviceID",deviceID);

                // Computed on the UI thread before the worker starts, from the detail text as it
                // stands when Complete is tapped.
                final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
                // The progress dialog is dismissed in both onError and onResponse.
                DialogUtil.showDialog(DeviceInfoActivity.this,"");
                ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
                    @Override
                    public void run() {
                        // PUTs the JSON body to the device's address resource; the outcome arrives
                        // in the MyStringCallback below.
                        OkHttpUtils.put()
                                .url("https://api.device-cloud.example/api/v2/devices/" + deviceID + "/address")
                                .addHeader("Authorization", mAuthorization)
                                .requestBody(RequestBody.create(AppContant.mediaType2,gson.toJson(addressUpdateDao)))
                                .build()
                                .execute(new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        e.printStackTrace();
                                        // The exception message is shown in a prompt dialog.
                                        showPromptDialog(e.getMessage());
                                        DialogUtil.dismissDialog();
                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        DialogUtil.dismissDialog();
                                        CommonDao commonDao = new Gson().fromJson(s,CommonDao.class);

                                        // Success needs code 1 and a data value whose string form
                                        // is exactly "true"; anything else shows the server's
                                        // message.
                                        if(commonDao.getCode() == 1 && commonDao.getData() != null && commonDao.getData().toString().equals("true")){
                                            ToastUtils.showToast(DeviceInfoActivity.this,getString(R.string.save_success));
                                            // 101 tells the caller the device data changed, as
                                            // after a firmware update.
                                            setResult(101);
                                            finish();
                                        }
                                        else {
                                            showPromptDialog(commonDao.getMessage());
                                        }
                                    }
                                });
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon: 101 only after a child screen reported a change.
        if (isDeviceUpdate) {
            setResult(101);
        }
        super.onBackPressed();
    }

    /**
     * Collects only the permissions not yet granted; if any are missing it shows the explanation
     * dialog and requests them with code 1, and the map then opens from
     * onRequestPermissionsResult; if none are missing the map opens at once.
     */
    private void ensurePermission(){
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!permissionList.isEmpty()){
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            showPermissionsPromptDialog("需要申请'位置权限、设备信息权限'才能正常地图功能,也可以去权限管理打开所需权限");
            ActivityCompat.requestPermissions(DeviceInfoActivity.this, permissions, 1);
        }else {
            toMapAct();
        }
    }

    private void toMapAct() {
        // Debug builds and the default_sassin channel put the detail before the region, other
        // channels put the region first, and dashes are removed from the region; e.g. Address
        // "A-B-C" with DetailedAddress "D" gives "DABC" or "ABCD".
        if(!isDebug()){
            if("default_sassin".equals(getChannelName(DeviceInfoActivity.this))){
                // An empty or null region leaves only the detail text.
                if (Address != null && !TextUtils.isEmpty(Address)) {
                    allAdress = DetailedAddress + Address.replaceAll("-", "");
                } else {
                    allAdress = "" + DetailedAddress;
                }
            }else{
                if (Address != null && !TextUtils.isEmpty(Address)) {
                    allAdress = Address.replaceAll("-", "") + DetailedAddress;
                } else {
                    allAdress = "" + DetailedAddress;
                }
            }
        }else{
            if (Address != null && !TextUtils.isEmpty(Address)) {
                allAdress = DetailedAddress + Address.replaceAll("-", "");
            } else {
                allAdress = "" + DetailedAddress;
            }
        }
        // On the default_sassin channel the stored mapType picks the screen: its one matching
        // value opens MapActivity1 with request 13, anything else, unset included, opens
        // GoogleMapActivity with 35; other channels always use MapActivity1 with 13.
        if("default_sassin".equals(getChannelName(this))){
            if("baidu".equals(sp.getString("mapType", ""))){
                Intent intent = new Intent(DeviceInfoActivity.this,
                        MapActivity1.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);

                intent.putExtra("allAdress", allAdress);
                intent.putExtra("houseName", "");
                startActivityForResult(intent, 13);
            }else {
                Intent intent = new Intent(DeviceInfoActivity.this,
                        GoogleMapActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);

                intent.putExtra("allAdress", allAdress);
                intent.putExtra("houseName", "");
                startActivityForResult(intent, 35);
            }
        }else {
            Intent intent = new Intent(DeviceInfoActivity.this,
                    MapActivity1.class);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);

            intent.putExtra("allAdress", allAdress);
            intent.putExtra("houseName", "");
            startActivityForResult(intent, 13);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 1:
                // Any single denial stops with the missing-permission toast and the map stays
                // closed; an empty result array, which the platform gives when the request is
                // interrupted, shows the unknown-error toast.
                if (grantResults.length > 0){
                    for (int result : grantResults){
                        if (result != PackageManager.PERMISSION_GRANTED){
                            ToastUtils.showToast(DeviceInfoActivity.this, getResources().getString(R.string.缺少必要权限));
                            return;
                        }
                    }
                    toMapAct();
                }else {
                    ToastUtils.showToast(DeviceInfoActivity.this, getResources().getString(R.string.未知错误));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 13 is answered by MapActivity1 with resultCode 15, request 35 by
        // GoogleMapActivity with RESULT_OK or 100.
        switch (requestCode) {
            case 13:
                if (resultCode == 15) {
                    if(data != null){
                        String provinceName = data.getExtras().getString("province", "");
                        String cityName = data.getExtras().getString("city", "");
                        cityCode = data.getExtras().getString("cityCode", "");
                        String district = data.getExtras().getString("district", "");
                        String detailedAddress = data.getExtras().getString("detail", "");
                        longitude = data.getExtras().getString("longitude", "");
                        latitude = data.getExtras().getString("latitude", "");

                        Log.i("555555555555",provinceName+":"+cityName+":"+district+":"+detailedAddress +":"+longitude +":"+latitude );

                        // The region is stored dash-joined, e.g. province P, city C and district D
                        // give "P-C-D"; toMapAct strips the dashes when the map is reopened.
                        Address = provinceName+ "-" +cityName  + "-" + district;
                        DetailedAddress = detailedAddress + "";

                        tvDeviceAddress.setText(Address);
                        // The cursor is moved to the end of the new detail text.
                        if (!TextUtils.isEmpty(DetailedAddress)) {
                            etAddHomeAddress.setText(DetailedAddress);
                            etAddHomeAddress.setSelection(etAddHomeAddress.getText().length());
                        } else {
                            etAddHomeAddress.setText("");
                        }
                    }
                }
                break;
            case 35:
                if (resultCode == RESULT_OK) {
                    longitude = data.getStringExtra("longitude");
                    latitude = data.getStringExtra("latitude");
                    // A location from this map carries no city code, so it is reset to "0".
                    cityCode = String.valueOf(0);
                    String detail = data.getStringExtra("detail");
                    String countryName = data.getStringExtra("countryName");
                    String locality = data.getStringExtra("locality");

                    // If neither part came back the previous Address is kept; otherwise it becomes
                    // "locality-countryName".
                    if (locality != null || countryName != null) {
                        Address = locality + "-" + countryName;
                    }
                    // A missing detail keeps the previous DetailedAddress.
                    if (detail != null) {
                        DetailedAddress = "" + detail;
                    }
                    tvDeviceAddress.setText(Address);
                    if (!TextUtils.isEmpty(DetailedAddress)) {
                        etAddHomeAddress.setText(DetailedAddress);
                        etAddHomeAddress.setSelection(etAddHomeAddress.getText().length());
                    } else {
                        etAddHomeAddress.setText("");
                    }
                }

                // 100 from that screen falls back to MapActivity1 under request 13, with the
                // current coordinates and the dash-joined Address as search text.
                if (resultCode == 100) {
                    Intent intent = new Intent(DeviceInfoActivity.this,
                            MapActivity1.class);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);

                    intent.putExtra("allAdress", Address);
                    intent.putExtra("houseName", "");
                    startActivityForResult(intent, 13);
                }
                break;
        }
        // Checked for every request code: any child returning 101 marks the device as updated and
        // passes 101 straight on to this screen's caller.
        if (resultCode == 101) {
            isDeviceUpdate = true;
            setResult(101);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDeviceUpdate = false;
    }
    private void toCopy(String content) {
        // This is the android.text ClipboardManager, whose setText puts plain text on the
        // clipboard; the toast appears only if the service was obtained.
        ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (c != null) {
            c.setText(content);
            ToastUtils.showToast(this, getResources().getString(R.string.copy_to_clipboard));
        }
    }

    // Compares dotted version strings (optional leading "V"); returns 1, -1 or 0
    public static int versionCompareTo(String one, String two) {
        // Null or empty on either side compares as equal, so callers' "> 0" checks treat a missing
        // newVersion as no update.
        if (one == null || two == null || one.isEmpty() || two.isEmpty()) return 0;
        // Only an upper-case V prefix is removed here; other letters are dropped by the regex
        // below.
        if (one.substring(0,1).equals("V")) {
            one = one.substring(1);
        }
        if (two.substring(0,1).equals("V")) {
            two = two.substring(1);
        }
        one = one == null ? "" : one;
        two = two == null ? "" : two;

        // Everything except digits and dots is removed, e.g. "2.3.2b" becomes "2.3.2".
        one = one.replaceAll("[^\\d\\.]+", "");
        two = two.replaceAll("[^\\d\\.]+", "");

        String[] c1 = one.split("\\.");
        String[] c2 = two.split("\\.");

        List<Integer> Cone, Ctwo;
        Cone = new ArrayList<Integer>();
        Ctwo = new ArrayList<Integer>();

        // Each dotted part is parsed as an int, so "2.0.09" reads as 2, 0, 9.
        for (int i = 0; i < c1.length; i++) {
            Cone.add(Integer.parseInt(c1[i]));
        }
        for (int i = 0; i < c2.length; i++) {
            Ctwo.add(Integer.parseInt(c2[i]));
        }

        // The shorter list is padded with zeros, so "2.1" equals "2.1.0".
        int length = (Cone.size() > Ctwo.size()) ? Cone.size() : Ctwo.size();

        while (Cone.size() < length) Cone.add(0);
        while (Ctwo.size() < length) Ctwo.add(0);

        // Parts are compared from left to right and the first difference decides, e.g. "V2.0.10"
        // against "2.0.9" gives [2,0,10] and [2,0,9] and returns 1 at the third part.
        for (int i = 0; i < length; i++) {
            if (Cone.get(i) > Ctwo.get(i)) {
                return 1;
            } else if (Cone.get(i) < Ctwo.get(i)) {
                return -1;
            }
        }
        return 0;
    }
    /**
     * Created on first use and reused for later prompts; its title is the prompt resource string.
     */
    private PermissionsPromptDialog permissionsPromptDialog;
    private void showPermissionsPromptDialog(String msg) {
        if (permissionsPromptDialog == null) {
            permissionsPromptDialog = PermissionsPromptDialog.getInstance(DeviceInfoActivity.this);
        }
        permissionsPromptDialog.setTitle(getResources().getString(R.string.prompt)).setMsg(msg).show();
    }
}
