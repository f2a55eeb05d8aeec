/*
 * Collects the home Wi-Fi name and password for the device given by the "deviceID" extra and hands
 * them to SetWifiActivity. On creation it binds the views, requests fine-location permission on
 * API 26 and above, prompts to turn on GPS when that permission is held on API 27 and above, and
 * registers with the default EventBus. Each onResume registers a WifiReceiver that is given the
 * name and password views, and onPause unregisters it. A single TextWatcher copies both fields
 * into wifiName and wifiPwd after every edit. The Next button sends wifiName, stores the password
 * in SharedPreferences under that name, and moves on.
 */
package cn.bralevik.com.myapplication.activity.device.setnet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.receiver.WifiReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.IosDia.IosAlertDialog;
import utils.MessageUtils.MessageEventData;
import utils.formatUtils.PermissUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class SelectWifi extends BaseActivity implements View.OnClickListener {
    private View viewSelect;
    private TextView tvSelectTitle,tvChangeOtherWifi;
    private ImageView ivSelectCancel;
    private TextView etWifiName;
    private EditText etWifiPassword;
    /**
     * Mirror of the name view, refreshed by MyEditText1; this is what Next sends and what keys the
     * saved password.
     */
    private String wifiName;
    /**
     * wifiPwd mirrors the password view; the local of the same name in onClick shadows it there,
     * but the eye toggle reads this field.
     */
    private String wifiPwd,deviceID;
    private ImageView ivSelectWifiPwdEye,ivSelectWifiPwdCancel;
    private MyEditText1 myEdittext; //输入框
    private MyClickListener myClickListener;
    private Button btnSelectemNext;
    /**
     * True while the password is masked; flipped by the eye icon, which swaps its icon at the same
     * time.
     */
    boolean isWifiPassword;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private WifiReceiver wifiReceiver;
    /**
     * Set only from "wifiStatus" bus messages in receiveMessage.
     */
    private boolean isWifiConnect;
    private RelativeLayout rlRootWifi;
    private FrameLayout flSetelct;
    private LinearLayout linearTrunkBar;
    /**
     * True when fine location is granted, or on API levels below 26 where no request is made.
     */
    private boolean isRequestLocation;
    private int GPS_REQUEST_CODE=1;
    /**
     * Kept so the GPS prompt reuses one dialog; cleared on cancel and handed to
     * IosAlertDialog.removeDialog in onDestroy.
     */
    private IosAlertDialog dialog;
    private static final String TAG="SelectWifi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectequioment);
        initView();
        initData();
        }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
      }

    @Override
    protected void initView() {
        isWifiConnect=false;
        isRequestLocation=false;
        Bundle extras = getIntent().getExtras();
        // Forwarded unchanged to SetWifiActivity by the Next button.
        deviceID = extras.getString("deviceID");
        rlRootWifi = (RelativeLayout) findViewById(R.id.rl_root_wifi);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        flSetelct = (FrameLayout) findViewById(R.id.fl_setelct);
        ivSelectCancel = (ImageView) findViewById(R.id.iv_select_cancel);
        tvSelectTitle = (TextView) findViewById(R.id.tv_select_title);
        viewSelect = findViewById(R.id.view_select);
        etWifiName = (TextView ) findViewById(R.id.et_wifi_name);
        etWifiPassword = (EditText) findViewById(R.id.et_wifi_password);
        ivSelectWifiPwdEye = (ImageView) findViewById(R.id.iv_select_wifiPwd_eye);
        ivSelectWifiPwdCancel= (ImageView) findViewById(R.id.iv_select_wifiPwd_cancel);
        btnSelectemNext = (Button) findViewById(R.id.btn_selectem_next);
        tvChangeOtherWifi = (TextView) findViewById(R.id.tv_change_other_wifi);
        tvChangeOtherWifi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        sp = Utils.getSp(this);
        editor = sp.edit();
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 26 no runtime request is made and permission is taken as held.
        if(sdkInt < Build.VERSION_CODES.O){
            isRequestLocation=true;
        }else{
            requestLocationPermission();
        }
        // Guards against registering twice when initView runs again on the same instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Request code 10 must match the check in onRequestPermissionsResult; when already granted on
     * API 27+ it goes straight to the GPS prompt.
     */
    private void requestLocationPermission() {
        int localPermiss= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if(localPermiss!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},10);
            isRequestLocation=false;
        }else{
            isRequestLocation=true;
            if (Build.VERSION.SDK_INT>=27){
                openGPSSEtting();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStart() {
        super.onStart();
      }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar,this,0);
        // Registered on every resume and removed in onPause, so the receiver only runs while this
        // screen is in the foreground.
        RegisterBro();
     }
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off, which leads to the prompt.
        return locationManager != null ? locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) : false;
    }
    /**
     * Returns at once if the GPS provider is on; otherwise it shows a dialog whose positive button
     * opens the location settings and whose negative button finishes this screen.
     */
    private void openGPSSEtting() {
        if(checkGpsIsOpen()){
            return;
        }
        if(dialog==null){
            dialog = IosAlertDialog.getInstance(this);
        }
        dialog.setTitle(getResources().getString(R.string.title))
                .setMsg(getResources().getString(R.string.gps_prompt))
                .setPositiveButton("设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent setWifiIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(setWifiIntent, GPS_REQUEST_CODE);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dropping the reference means a later prompt would fetch a fresh
                        // instance.
                        dialog=null;
                        finish();
                    }
                })
                .show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            // An empty result array, as when the request is interrupted, is handled like a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isRequestLocation=true;
                if(android.os.Build.VERSION.SDK_INT>=27){
                    openGPSSEtting();
                }
            } else {
                isRequestLocation=false;
                PermissUtils.showMissingPermissionDialog(this, 31);
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The null check and reset stop a second unregister when onPause runs without a resume in
        // between.
        if (wifiReceiver != null) {  //反注册广播
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }
    private void RegisterBro() {
        // The back icon's listener is set here on each resume rather than in initData.
        ivSelectCancel.setOnClickListener(this);
        wifiReceiver = new WifiReceiver(etWifiName,etWifiPassword,wifiName,sp);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.EXTRA_WIFI_INFO);
        intentFilter.addAction(WifiManager.EXTRA_NETWORK_INFO);
        intentFilter.addAction(WifiManager.EXTRA_BSSID);
        registerReceiver(wifiReceiver, intentFilter);
    }

    @Override
    protected void initData() {
        // One watcher instance serves both fields, so an edit to either refreshes both mirrors.
        if(myEdittext==null){
            myEdittext=new MyEditText1();
        }
        etWifiName.addTextChangedListener(myEdittext);
        etWifiPassword.addTextChangedListener(myEdittext);
        // Matches the masked state the password field starts in.
        isWifiPassword=true;
        ivSelectWifiPwdEye.setOnClickListener(this);
        ivSelectWifiPwdCancel.setOnClickListener(this);
        btnSelectemNext.setOnClickListener(this);
        rlRootWifi.setOnClickListener(this);
        tvChangeOtherWifi.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_selectem_next://下一步

                // The "isOther" preference marks a visitor account, and visitors are stopped
                // before anything is sent.
                boolean visitor = sp.getBoolean("isOther", false);
                if(visitor){
                    ToastUtils.showToast(this,getResources().getString(R.string.visitor_no_support));
                    return;
                }
                String trim = etWifiName.getText().toString();
                // Only a truly empty name is rejected; whitespace is not stripped, so a name of
                // spaces passes.
                if(TextUtils.isEmpty(trim)){
                    ToastUtils.showToast(this,getResources().getString(R.string.wifi_name_unable_empty));
                    return;
                }
                String wifiPwd = etWifiPassword.getText().toString();
                Intent intent = new Intent(this, SetWifiActivity.class);
                intent.putExtra("deviceID",deviceID);
                // Sends the mirrored wifiName field, not the text read just above.
                intent.putExtra("wifiName",wifiName);
                intent.putExtra("wifiPwd",wifiPwd);
                // The password is saved with the network name as its key, so name "Home" and
                // password "abc" store "Home" → "abc"; apply writes in the background.
                editor.putString(wifiName,wifiPwd);
                editor.apply();
                startActivity(intent);
                // Finishing means Back from the next screen does not return here.
                finish();
                break;
            case R.id.iv_select_cancel://返回
                finish();
                break;
            case R.id.iv_select_wifiPwd_eye:
                if (isWifiPassword) {
                    ivSelectWifiPwdEye.setImageResource(R.drawable.iconfont_yanjing_copy);
                    isWifiPassword=false;
                    //显示内容
                    etWifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivSelectWifiPwdEye.setImageResource(R.drawable.iconfont_yanjing);
                    isWifiPassword=true;
                    etWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor at the end after the transformation change, e.g. password "abc"
                // gives selection 3; skipped when the mirror is empty.
                if (!TextUtils.isEmpty(this.wifiPwd)) {
                    etWifiPassword.setSelection(this.wifiPwd.length());
                }
                break;
            case R.id.rl_root_wifi://点击布局隐藏键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Tapping the background hides the keyboard.
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
                break;
            case R.id.tv_change_other_wifi://设置其余wifi
                // Opens the system Wi-Fi list so the user can join a different network; the result
                // of request code 0 is not examined.
                Intent intent1 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent1.putExtra("extra_prefs_show_button_bar", true);
                intent1.putExtra("wifi_enable_next_on_connect", true);
                startActivityForResult(intent1,0);

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GPS dialog and then leaves the bus.
        IosAlertDialog.removeDialog(dialog);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    //消息总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEventData messageEvent) {
        // Delivered on the main thread; only "wifiStatus" events act, with "disconnect" and "link"
        // setting the flag and any other message ignored.
        String recode = messageEvent.getRecode();
        if("wifiStatus".equals(recode)){
            String msg = messageEvent.getMsg();
            if("disconnect".equals(msg)){
                isWifiConnect=false;
            }
            if("link".equals(msg)){
                isWifiConnect=true;
            }
        }
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        int[] ids = new int[] { R.id.et_wifi_password};
        return ids;
    }

    /**
     * Installed on the clear icon by the watcher in place of the activity listener; clearing the
     * text fires the watcher again, which hides the icon.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_select_wifiPwd_cancel:
                    etWifiPassword.setText("");
                    break;
            }
        }
    }
    class MyEditText1 implements TextWatcher {
        private CharSequence temp;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Both views are read on every change whatever field changed; appending "" turns the
            // text into a String.
            wifiName = etWifiName.getText() + "";
            wifiPwd = etWifiPassword.getText() + "";
            if (myClickListener == null) {
                myClickListener = new MyClickListener();
            }
            // The clear icon is shown only while a password is present.
            if (!TextUtils.isEmpty(wifiPwd)) {
                ivSelectWifiPwdCancel.setVisibility(View.VISIBLE);
                ivSelectWifiPwdCancel.setOnClickListener(myClickListener);
            } else {
                ivSelectWifiPwdCancel.setVisibility(View.GONE);
            }
        }
    }
}
