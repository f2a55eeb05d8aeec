/*
 * Adds a device to a house from a typed or scanned code, an optional map location and a name. The
 * OK button checks the code and the network, then asks AddDevicePresenter to verify it.
 * setVerifySuccess receives the controller ID and opens a naming dialog whose buttons call
 * presenter.setAddDevice. The location comes back from MapActivity1 (request 13) or
 * GoogleMapActivity (request 35) through onActivityResult and is kept in fields that the submit
 * reads. The presenter's later callbacks set result code 801 or 802, send a local "update home"
 * broadcast and finish.
 */
package cn.bralevik.com.myapplication.activity.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.BaseActivity;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;
import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.house.GoogleMapActivity;
import cn.bralevik.com.myapplication.activity.house.MapActivity1;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.AddDeviceOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.devicep.AddDevicePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.AddDeviceMvpView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import utils.IosDia.BaseDialog;
import utils.IosDia.IosAlertDialog;
import utils.PermissionsPromptDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.PermissUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class AddDeviceActivity extends BaseActivity implements AddDeviceMvpView, View.OnClickListener {
    private Button btnAddDeviceOk;
    private SharedPreferences sp;
    private String userID;
    private RelativeLayout deviceNoConn;
    private EditText etAddDeviceInput;
    private EditText etAddHomeAddress;
    private String scanResult;
    private ImageView ivAddDeviceBack;
    private LinearLayout linearTrunkBar;
    private RelativeLayout rlAddScenRoot;
    private Gson gson;
    private IosAlertDialog iosAlertDialog;
    private Context mContext;
    private AddDevicePresenter presenter;
    /**
     * Set only by setVerifySuccess, and addDevice opens only when it is non-empty, so the naming
     * dialog always submits a non-empty ID.
     */
    private String controllerID;
    private String houseID;
    private String name;
    private boolean isInput;
    /**
     * Read from the launching intent's "Activity" extra and passed unchanged to setAddDevice.
     */
    private String activityName;
    private String price;
    private TextView etAddHomeLocation;
    /**
     * These location fields all start empty, so a device added without a map pick sends empty
     * strings. After a MapActivity1 pick houseAddress holds "province-city-district"; after a
     * GoogleMapActivity pick it holds "locality-countryName".
     */
    private String houseAddress = "";
    private String detailAddress = "";
    private String longitude = "";
    private String latitude = "";
    private String allAdress = "";
    /**
     * Created lazily by showPermissionsPromptDialog and reused for both the camera prompt and the
     * location prompt.
     */
    private PermissionsPromptDialog permissionsPromptDialog;
    private LinearLayout liAddHomeLocation;
    /**
     * City code from the map result: the "cityCode" extra after a MapActivity1 pick, or "0" after
     * a Google pick.
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        gson = new Gson();
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mContext = this;
        ivAddDeviceBack = (ImageView) findViewById(R.id.iv_add_device_back);
        deviceNoConn = (RelativeLayout) findViewById(R.id.device_no_conn);
        rlAddScenRoot = (RelativeLayout) findViewById(R.id.rl_add_scen_root);
        btnAddDeviceOk = (Button) findViewById(R.id.btn_add_device_ok);
        etAddDeviceInput = (EditText) findViewById(R.id.et_add_device_input);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        liAddHomeLocation = (LinearLayout) findViewById(R.id.li_add_home_location);
        etAddHomeLocation = (TextView) findViewById(R.id.et_add_home_location);
        etAddHomeAddress = (EditText) findViewById(R.id.et_add_home_address);
        etAddHomeAddress.setText("");

        // The launching intent must carry extras with "houseID" and "Activity", because
        // getExtras() is dereferenced directly.
        Intent intent = getIntent();
        houseID = intent.getExtras().getString("houseID");
        activityName = intent.getExtras().getString("Activity");
        sp = Utils.getSp(this);
        userID = Utils.getUserID(sp);
        // The presenter gets this activity as its view, so its results arrive through the
        // AddDeviceMvpView callbacks below.
        presenter = new AddDevicePresenter(this, new AddDeviceOnRequestListener());
    }

    @Override
    protected void initData() {
        ivAddDeviceBack.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);
        rlAddScenRoot.setOnClickListener(this);
        btnAddDeviceOk.setOnClickListener(this);
        liAddHomeLocation.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        // The receiver is registered on every resume and unregistered in onPause, so it is live
        // only while this screen is in front. The no-connection banner is handed to it.
        InitNetReciver.registerReciver(this, deviceNoConn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        InitNetReciver.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_device_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.device_no_conn:
                // Clicking the no-connection banner opens the general system settings so the user
                // can restore connectivity.
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;
            case R.id.rl_add_scen_root:
                // Request code 100 matches the camera branch of onRequestPermissionsResult. The
                // return makes scanning wait for that grant callback.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionsPromptDialog("开启相机权限是为了实用摄像头进行扫描功能,也可以去权限管理打开所需权限");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                    return;
                }
                start();
                break;
            case R.id.btn_add_device_ok:
                // Emptiness is checked on the untrimmed text, and the value is trimmed only when
                // it is passed on for verification.
                String etAddDeviceInputText = etAddDeviceInput.getText() + "";
                if (TextUtils.isEmpty(etAddDeviceInputText)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.adddevice_code_no_empty));
                    return;
                }
                if (!NetStateUtils.getNetState(this)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.adddevice_check_net));
                    return;
                }
                // Nothing is added here. Verification runs first, and the naming dialog appears
                // only after setVerifySuccess delivers a controller ID.
                getControllerID(etAddDeviceInputText.trim());
                break;
            case R.id.li_add_home_location:
                ensurePermission();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a non-cancelable naming dialog after verification. Both buttons dismiss it and submit
     * through presenter.setAddDevice, except when OK is pressed with an empty name.
     */
    private void addDevice() {
        final BaseDialog updateNameDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.item_rename_text);
        RelativeLayout rl_update_device_name_root = updateNameDialog.findViewById(R.id.rl_update_device_name_root);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        if (display != null) {
            // The dialog is sized to three quarters of the screen width; for example, 1080 px
            // gives a width of 810 px.
            int screeindth = display.getWidth();
            rl_update_device_name_root.setLayoutParams(new FrameLayout.LayoutParams((int) (screeindth * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView tv_rename = updateNameDialog.findViewById(R.id.tv_rename);
        tv_rename.setText(getResources().getString(R.string.edit_device_name));
        // Without setCancelable(false), back or an outside tap could close the dialog without any
        // submit.
        updateNameDialog.setCancelable(false);
        // The dialog is shown only while the activity is not finishing, because showing a window
        // for a finishing activity fails.
        if (!this.isFinishing()) {
            updateNameDialog.show();
        }
        final EditText etNewDevicwName = updateNameDialog.findViewById(R.id.et_rename_new);
        EditTextUtils.setEdittext(this, etNewDevicwName);

        etNewDevicwName.setText("");
        etNewDevicwName.setSelection(etNewDevicwName.getText().toString().length());
        Button item_rename_cancel = updateNameDialog.findViewById(R.id.item_rename_cancel);
        Button item_rename_ok = updateNameDialog.findViewById(R.id.item_rename_ok);
        item_rename_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updateNameDialog != null) {
                    updateNameDialog.dismiss();
                    // Cancel still adds the device, using a default name made of the smart_device
                    // string plus HeaderUtils.createRandom(false, 3).
                    name = getResources().getString(R.string.smart_device) + HeaderUtils.createRandom(false, 3);
                    if (TextUtils.isEmpty(name)) {
                        name = getResources().getString(R.string.smart_device) + HeaderUtils.createRandom(false, 3);
                    }
                    // The detail address is read from the edit field at submit time, so edits made
                    // after a map pick are kept. The region, coordinates and code come from the
                    // last map result.
                    presenter.setAddDevice(controllerID, houseID, name, activityName, code, houseAddress, etAddHomeAddress.getText().toString(), longitude, latitude);
                }
            }
        });
        item_rename_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and submits nothing; the dialog is already dismissed
                // at that point, so the device is not added.
                name = etNewDevicwName.getText().toString();
                updateNameDialog.dismiss();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(AddDeviceActivity.this, AddDeviceActivity.this.getResources().getString(R.string.device_name_unable_empty));
                } else {
                    if (TextUtils.isEmpty(name)) {
                        name = getResources().getString(R.string.smart_device) + HeaderUtils.createRandom(false, 3);
                    }
                    presenter.setAddDevice(controllerID, houseID, name, activityName, code, houseAddress, etAddHomeAddress.getText().toString(), longitude, latitude);
                }
            }
        });
    }

    /**
     * Requests fine location and phone state together under request code 1, or goes straight to
     * the map when both are already granted.
     */
    private void ensurePermission() {
        List<String> mPermissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!mPermissionList.isEmpty()) {
            String[] requestPermissions = mPermissionList.toArray(new String[0]);//将List转为数组
            showPermissionsPromptDialog("需要申请'位置权限、设备信息权限'才能正常使用地图功能，请授权所需权限。");
            ActivityCompat.requestPermissions(this, requestPermissions, 1);
        } else {
            toMapAct();
        }
    }

    /**
     * Joins the region, with its dashes removed, and the detail address into allAdress. It then
     * opens the map picker that matches the channel. For example, houseAddress "A-B-C" with detail
     * "Room 5" gives "ABCRoom 5" on a non-default release channel, and "Room 5ABC" on channel
     * "default_sassin" or when isDebug() is true.
     */
    private void toMapAct() {
        // The prompt shown by ensurePermission is closed here, whether toMapAct is reached
        // directly or after the grant.
        if (permissionsPromptDialog != null) {
            permissionsPromptDialog.dismiss();
        }
        if (!isDebug()) {
            if ("default_sassin".equals(getChannelName(this))) {
                if (houseAddress != null && !TextUtils.isEmpty(houseAddress)) {
                    allAdress = detailAddress + houseAddress.replaceAll("-", "");
                } else {
                    allAdress = "" + detailAddress;
                }
            } else {
                if (houseAddress != null && !TextUtils.isEmpty(houseAddress)) {
                    allAdress = houseAddress.replaceAll("-", "") + detailAddress;
                } else {
                    allAdress = "" + detailAddress;
                }
            }
        } else {
            if (houseAddress != null && !TextUtils.isEmpty(houseAddress)) {
                allAdress = detailAddress + houseAddress.replaceAll("-", "");
            } else {
                allAdress = "" + detailAddress;
            }
        }
        // Only channel "default_sassin" can open GoogleMapActivity, and only when the stored
        // "mapType" is not "baidu". Every other channel always uses MapActivity1 with request 13.
        if ("default_sassin".equals(getChannelName(this))) {
            if ("baidu".equals(sp.getString("mapType", ""))) {
                Intent intent = new Intent(this, MapActivity1.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("allAdress", allAdress);
                intent.putExtra("houseName", "");
                startActivityForResult(intent, 13);
            } else {
                Intent intent = new Intent(this, GoogleMapActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("allAdress", allAdress);
                intent.putExtra("houseName", "");
                startActivityForResult(intent, 35);
            }
        } else {
            Intent intent = new Intent(this, MapActivity1.class);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            intent.putExtra("allAdress", allAdress);
            intent.putExtra("houseName", "");
            startActivityForResult(intent, 13);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK answer to request code 0 is treated as a scan result carrying a "result"
        // extra.
        if (resultCode == RESULT_OK && requestCode == 0) {
            ensureScanResult(data);
        }
        // MapActivity1 answers request 13 with result code 15. Its extras replace the city code,
        // coordinates and address, and empty strings are used for missing keys.
        if (resultCode == 15 && requestCode == 13 && data != null) {
            String province = data.getExtras().getString("province", "");
            String city = data.getExtras().getString("city", "");
            code = data.getExtras().getString("cityCode", "");
            String district = data.getExtras().getString("district", "");
            String detail = data.getExtras().getString("detail", "");
            longitude = data.getExtras().getString("longitude", "");
            latitude = data.getExtras().getString("latitude", "");
            Log.i("555555555555", province + ":" + city + ":" + district + ":" + detail + ":" + longitude + ":" + latitude);
            // Province "A", city "B" and district "C" give "A-B-C". toMapAct later strips the
            // dashes when building allAdress.
            houseAddress = province + "-" + city + "-" + district;
            detailAddress = detail + "";
            etAddHomeLocation.setText(houseAddress);
            if (!TextUtils.isEmpty(detailAddress)) {
                etAddHomeAddress.setText(detailAddress);
                etAddHomeAddress.setSelection(etAddHomeAddress.getText().length());
            } else {
                etAddHomeAddress.setText("");
            }
        }
        // GoogleMapActivity (request 35) answers RESULT_OK with locality, countryName and detail;
        // Google picks carry no city code, so the city is reset to "0".
        if (resultCode == RESULT_OK && requestCode == 35 && data != null) {
            longitude = data.getStringExtra("longitude");
            latitude = data.getStringExtra("latitude");
            code = String.valueOf(0);
            String countryName = data.getStringExtra("countryName");
            String locality = data.getStringExtra("locality");
            // When both names are null, houseAddress keeps its previous value.
            if (locality != null || countryName != null) {
                houseAddress = locality + "-" + countryName;
            }
            detailAddress = data.getStringExtra("detail") == null ? "" : data.getStringExtra("detail");
            etAddHomeLocation.setText(houseAddress);
            etAddHomeAddress.setText(detailAddress);
        }
        // Result code 100 from MapActivity1 reopens the pick in GoogleMapActivity with the same
        // coordinates and the allAdress built by the last toMapAct.
        if (resultCode == 100 && requestCode == 13) {
            Intent intent = new Intent(this, GoogleMapActivity.class);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            intent.putExtra("allAdress", allAdress);
            intent.putExtra("houseName", "");
            startActivityForResult(intent, 35);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is the camera request from the scan button: the prompt is closed, and scanning
        // starts only if the first result is granted.
        if (requestCode == 100) {
            if (permissionsPromptDialog != null) {
                permissionsPromptDialog.dismiss();
            }
            PermissionsPromptDialog.removeDialog(null);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                start();
            } else {
                PermissUtils.showMissingPermissionDialog(this);
            }
        }
        // This is the location request from ensurePermission: every requested permission must be
        // granted before toMapAct runs. An empty result array shows the generic error toast
        // instead.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showToast(this, getResources().getString(R.string.缺少必要权限));
                        return;
                    }
                }
                toMapAct();
            } else {
                ToastUtils.showToast(this, getResources().getString(R.string.未知错误));
            }
        }

    }

    /**
     * Opens the system page where this package can be given all-files access. The negative button
     * only closes the dialog.
     */
    private void showManageExternalStoragePermissionPrompt() {
        new AlertDialog.Builder(this)
                .setTitle("需要存储管理权限")
                .setMessage("为了正常使用该功能，请开启存储管理权限。")
                .setPositiveButton("去设置", (dialog, which) -> {
                    //跳转到设置页面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    /**
     * 处理扫码结果
     */
    private void ensureScanResult(Intent data) {
        // Puts the scanned text into the input field and moves the cursor to its end.
        scanResult = data.getExtras().getString("result");
        etAddDeviceInput.setText(scanResult);
        if (etAddDeviceInput.getText() != null) {
            etAddDeviceInput.setSelection(etAddDeviceInput.getText().length());
        }
    }

    /**
     * Starts verification of the serial number; the outcome arrives through setVerifySuccess or
     * showMessage.
     */
    private void getControllerID(final String sn) {
        presenter.setVerify(sn);
    }

    @Override
    public void showLoading() {
        DialogUtil.showDialog(this, "");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int message) {
        ToastUtils.showToast(this, getResources().getString(message));
    }

    /**
     * An empty controller ID shows an error and stops the flow; otherwise the naming dialog opens,
     * unless the activity is finishing.
     */
    @Override
    public void setVerifySuccess(String ControllerID) {
        controllerID = ControllerID;
        if (TextUtils.isEmpty(controllerID)) {
            showMessage(R.string.unable_get_controlID);
        } else {
            if (!this.isFinishing()) {
                addDevice();
            }
        }
    }

    /**
     * Result code 801 is handed back to the caller; the back button returns RESULT_CANCELED
     * instead.
     */
    @Override
    public void setDeviceResult() {
        setResult(801);
    }

    /**
     * Result code 802 is the alternative result handed back to the caller.
     */
    @Override
    public void setHomeResult() {
        setResult(802);
    }

    /**
     * Notifies local receivers of action "com.bralevik.update.home" and then finishes, which
     * delivers whichever result code was set earlier.
     */
    @Override
    public void sendBroadcastForAdd() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("com.bralevik.update.home");
        broadcastManager.sendBroadcast(intent);
        finish();
    }

    @Override
    public void showOtherName(String message) {
        // The message from the presenter is placed between the "device have been used" text and
        // the "please share" text.
        ToastUtils.showToast(this, getResources().getString(R.string.device_have_been_user) + message + getResources().getString(R.string.please_share_use));
    }

    /**
     * The single prompt instance is reused, and its message is replaced on each call.
     */
    private void showPermissionsPromptDialog(String resultText) {
        if (permissionsPromptDialog == null) {
            permissionsPromptDialog = PermissionsPromptDialog.getInstance(this);
        }
        permissionsPromptDialog.setTitle(getResources().getString(R.string.prompt)).setMsg(resultText).show();
    }

    /**
     * Opens the QR scanner with a fixed configuration. The callback writes the decoded content
     * into the input field rather than verifying it, so the user still has to press OK.
     */
    private void start() {
        //配置
        QrConfig options = new QrConfig.Builder()
                .setDesText("扫描二维码")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(false)//显示从相册选择按钮
                .setNeedCrop(false)//识别二维码后是否调用系统裁剪
                .setCornerColor(Color.parseColor("#E42E30"))//设置扫描框颜色
                .setLineColor(Color.parseColor("#E42E30"))//设置扫描线颜色
                .setLineSpeed(2000)//设置扫描线速度
                .setScanType(1)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                .setScanViewType(1)//设置扫描框类型（二维码还是条形码，默认为二维码）
                .setCustombarcodeformat(57)//此项只有在扫码类型为TYPE_CUSTOM时才有效
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(false)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("二维码")//设置Title文字
                .setTitleBackgroudColor(Color.parseColor("#262020"))//设置Title背景色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .setShowZoom(false)//是否手动调整焦距。默认为否
                .setAutoZoom(false)
                .setFingerZoom(true)
                .setDoubleEngine(true)
                .setScreenOrientation(3)//设置屏幕方向，支持竖屏，横屏和自动切换
                .setOpenAlbumText("选择要识别的图片")//选择二维码图片的选项文本
                .setLooperScan(false)//是否循环扫码，默认为否（用Handle循环来实现！）
                .setLooperWaitTime(Integer.parseInt("3") * 1000)//循环间隔
                .setScanLineStyle(1)//设置扫描线的样式（网格或线条）
                .setAutoLight(false)//在光线低的时候，是否自动开启闪光灯
                .setShowVibrator(false)//扫描成功是否震动手机
                .create();
        QrManager.getInstance()//初始化QrManager!
                .init(options)
                .startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result) {

                        Log.e("code", "onScanSuccess: "+result);

                        String content = result.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            // Content that does not start with "J" and is longer than 30
                            // characters is split on commas, and the first field starting with
                            // "SN_" loses that prefix. For example,
                            // "TYPE_GATEWAY,SN_ABC123,VER_0001X" (32 characters) becomes "ABC123".
                            // If no field matches, the content is kept whole.
                            if (!content.startsWith("J") && content.length() > 30) {
                                String[] data_array = content.split(",");
                                for (String data : data_array) {
                                    if (data.startsWith("SN_")) {
                                        content = data.substring(3);
                                        break;
                                    }
                                }
                            }
                        }
                        etAddDeviceInput.setText(content);
                        etAddDeviceInput.setSelection(content.length());
                    }
                });
    }

    /**
     * The id returned here belongs to the code input field and is reported to the BaseActivity
     * hook of this name.
     */
    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_add_device_input};
    }
}
