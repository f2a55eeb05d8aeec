/*
 * Waits for the phone to join the device's own Wi-Fi network and then passes the home network
 * details on to ConnectActivity. It takes the home network name, password and device id from
 * SelectWifi, shows the name, and requests fine-location permission on API 27 and above. The
 * button opens the system Wi-Fi settings. Each onRestart, such as on returning from there, runs
 * ensureWifiState, which checks the Wi-Fi state and the current SSID. When the SSID starts with
 * the R.string.wifi_name text, it starts ConnectActivity with the device id, home network name,
 * password and the phone's MAC address, then finishes; any other outcome shows a toast and stays.
 */
package cn.bralevik.com.myapplication.activity.device.setnet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;

import utils.formatUtils.MacAdressUtils;
import utils.formatUtils.PermissUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class SetWifiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView tvSetwfCancel;
    private FrameLayout flSetwfTitle;
    private TextView tvSetwfTitle;
    private ImageView ivSetwfEquipment;
    private LinearLayout llSeteifiText, linearTrunkBar;
    private ImageView ivMybox;
    private TextView tvSetwfState;
    private ImageView ivMywifi;
    private TextView tvSetwfName, tvWifiCurrentname;
    private LinearLayout llCurrent;
    private Button btnSetwf;
    /**
     * Last value read from WifiManager in ensureWifiState.
     */
    private int wifiState;
    private WifiManager wm;
    private WifiInfo info;
    private Handler handler;
    /**
     * preWifiName is the home network from SelectWifi; wifiName is the SSID currently joined,
     * without quotes.
     */
    private String wifiId, wifiName, preWifiName, wifiPwd, wifiBssid;
    /**
     * When false, onRestart only shows a warning toast; the SSID check still runs.
     */
    private boolean isRequestLocation;
    private String deviceID;
    private String macAddress1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setwifi);
        isRequestLocation = false;
        initView();
        initData();
    }


    @Override
    protected void initView() {
        Intent intent = getIntent();
        preWifiName = intent.getStringExtra("wifiName");
        Bundle extras = intent.getExtras();
        wifiPwd = extras.getString("wifiPwd");
        deviceID = extras.getString("deviceID");
        flSetwfTitle = (FrameLayout) findViewById(R.id.fl_setwf_title);
        tvSetwfCancel = (ImageView) findViewById(R.id.tv_setwf_cancel);
        tvSetwfTitle = (TextView) findViewById(R.id.tv_setwf_title);
        ivSetwfEquipment = (ImageView) findViewById(R.id.iv_setwf_equipment);
        llSeteifiText = (LinearLayout) findViewById(R.id.ll_seteifi_text);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivMybox = (ImageView) findViewById(R.id.iv_mybox);
        tvSetwfState = (TextView) findViewById(R.id.tv_setwf_state);
        ivMywifi = (ImageView) findViewById(R.id.iv_mywifi);
        tvSetwfName = (TextView) findViewById(R.id.tv_setwf_name);
        llCurrent = (LinearLayout) findViewById(R.id.ll_current);
        tvWifiCurrentname = (TextView) findViewById(R.id.tv_wifi_currentname);
        btnSetwf = (Button) findViewById(R.id.btn_setwf);
        handler = new Handler();
        // Label plus name; a missing extra shows "null", since Java string concatenation turns
        // null into that text.
        tvWifiCurrentname.setText(getResources().getString(R.string.current_wifi)+preWifiName);
        int sdkInt = Build.VERSION.SDK_INT;
        // Unlike SelectWifi, API 26 itself also skips the request here.
        if (sdkInt <= 26) {
            isRequestLocation = true;
        } else {
            requestLocationPermission();
        }

    }

    private void requestLocationPermission() {
        int localPermiss = ContextCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION);
        if (localPermiss != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .ACCESS_FINE_LOCATION}, 10);
            isRequestLocation = false;
        } else {
            isRequestLocation = true;
        }

    }

    @Override
    protected void initData() {
        tvSetwfCancel.setOnClickListener(this);
        btnSetwf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_setwf_cancel:
                finish();
                break;
            //设置网络
            case R.id.btn_setwf:
                // The extras ask the settings screen for a button bar with "完成" and "返回" labels;
                // nothing reads the result, and the check happens in onRestart instead.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.putExtra("extra_prefs_show_button_bar", true);
                intent.putExtra("extra_prefs_set_next_text", "完成");
                intent.putExtra("extra_prefs_set_back_text", "返回");
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isRequestLocation) {
            ToastUtils.showToast(this, getResources().getString(R.string.缺少获取wifi必要权限));
        }
        // Runs whether or not permission was granted.
        ensureWifiState(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isRequestLocation = true;
            } else {
                isRequestLocation = false;
                // Request code 10 matches requestLocationPermission; a denial or an empty result
                // shows the missing-permission dialog.
                PermissUtils.showMissingPermissionDialog(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 0);
    }

    private void ensureWifiState(Context context) {
        wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            wifiState = wm.getWifiState();
        }
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //返回0（WIFI_STATE_DISABLING):WLAN正在关闭
        //返回1（WIFI_STATE_DISABLED):WLAN已经关闭
        //返回2（WIFI_STATE_ENABLING):WLAN正在打开
        //返回3（WIFI_STATE_ENABLED):WLAN已经打开
        //返回4（WIFI_STATE_UNKNOWN):未知
        if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            ToastUtils.showToast(this, getResources().getString(R.string.setwifi_ensure_open_wifi));
        } else {
            info = wm.getConnectionInfo();
            wifiBssid = info == null ? null : info.getBSSID();
            // A null BSSID is treated as not joined to any network.
            if (wifiBssid == null) {
                ToastUtils.showToast(this, getResources().getString(R.string.setwifi_no_wifi_connect));
            } else {
                wifiId = Utils.getWIFISSID(context);//判断wifi名字
                if (wifiId != null) {
                    // Removes surrounding quotes, e.g. "\"Dev_01\"" becomes Dev_01; the length
                    // check stops a lone quote from reaching substring(1, 0), which would throw.
                    if (wifiId.length() > 1 && wifiId.startsWith("\"") && wifiId.endsWith("\"")) {
                        wifiName = wifiId.substring(1, wifiId.length() - 1);
                    } else {
                        wifiName = wifiId;
                    }
                    // Prefix match: if the resource text is P, any SSID beginning with P counts as
                    // the device network.
                    if (wifiName.startsWith(getResources().getString(R.string.wifi_name))) {
                        macAddress1 = MacAdressUtils.getMacAddress(this);
                        // Disabled before the hand-off so the button cannot be used again before
                        // finish completes.
                        btnSetwf.setEnabled(false);
                        Intent intent = new Intent(this, ConnectActivity.class);
                        intent.putExtra("deviceID", deviceID);
                        // Sends the home network name from SelectWifi, not the device network just
                        // matched.
                        intent.putExtra("preWifiName", preWifiName);
                        intent.putExtra("wifiPwd", wifiPwd);
                        intent.putExtra("macAddress", macAddress1);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(this, getResources().getString(R.string.setwifi_to_set_wifi));
                    }
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.setwifi_to_set_wifi));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Re-enables the button that was disabled before the hand-off to ConnectActivity.
        btnSetwf.setEnabled(true);
    }


}
