package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import base.BaseActivity;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.DeviceInfoActivity;
import cn.bralevik.com.myapplication.activity.function.CurveActivity;
import cn.bralevik.com.myapplication.activity.function.EarlyWarningActivity;
import cn.bralevik.com.myapplication.activity.function.PowerTransferActivity;
import cn.bralevik.com.myapplication.activity.function.ReportActivity;
import cn.bralevik.com.myapplication.activity.share.WaitAcceptActivity;
import cn.bralevik.com.myapplication.activity.timing.TimingActivity;
import cn.bralevik.com.myapplication.conn.ControlConn;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.interf.MySensorEventListener;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class ControlActivity extends BaseActivity implements View.OnClickListener, IXListViewListener {

    private RelativeLayout deviceNoConn;
    private boolean isNetConn;
    private MqttClient mqttClient;
    private ImageView ivControlMore;
    private boolean deviceConn;
    private SharedPreferences sp;
    private int type;
    private ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos;
    private String userID;
    private String deviceID;
    private String deviceName;
    private int loginType;
    private LinearLayout linearTrunkBar;
    private boolean isFirstRequest;
    private Intent intent;

    private SensorManager sensorManager;
    private MySensorEventListener eventListener;
    private boolean flag;
    private String Longitude;
    private String Latitude;
    private String controllerID;
    private int city;

    private String wifiName;
    private String DetailedAddress;
    private String Address;
    private boolean isAdmin;
    private String scanTime;
    private String deviceSN;
    private String deviceLan;
    private String boot_Version;
    private Context mContext;
    private TextView tvControlDianxiangName;
    private int currentSelect = 0;
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    // Product key of the alarm device type, whose "more" menu opens the device info page at position 1
    private String ScitechAlarm = "a1d7mqB2A5H";


    private List<MenuItem> menuItems;
    private TopRightMenu mTopRightMenu;
    private TextView tvTitleDeviceName;

    /**
     * Builds and shows the "more" drop-down. The click handler uses the item position, so the
     * order of entries in list must match the cases below (0 rename, 1 line Wi-Fi settings, 2
     * device info, 3 timing, 4 curve, 5 report, 6 sharing, 7 channel-dependent page, 8 auto
     * numbering).
     */
    private void setMenu(final TopRightMenu mTopRightMenu, ArrayList list) {
        mTopRightMenu
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(500)
                .showIcon(true)
                .dimBackground(true)
                .needAnimationStyle(true)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(list)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // Any position outside 0 to 8 falls through the switch and does nothing.
                        switch (position) {
                            case 0:
                                // A login type of 502 gets the visitor_no_support toast and cannot
                                // rename the device.
                                if (loginType == 502) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.visitor_no_support));
                                    return;
                                }
                                // When type is 1, the rename, line settings, timing, curve and
                                // report entries first need at least one device in deviceDaos.
                                // setNoDevice shows its own toast when there is none.
                                if (type == 1) {
                                    if (setNoDevice()) return;
                                }

                                ControlConn.showDialogAndRename(ControlActivity.this, preDeviceName, sp, deviceID, userID, handler,
                                        tvControlDianxiangName, currentSelect, deviceDaos, tvTitleDeviceName);
                                break;
                            case 1:
                                // For the ScitechAlarm product, this entry opens the device info
                                // page with the same extras and request code as position 2,
                                // instead of the line Wi-Fi settings. It returns early, so the
                                // type and controls checks below never run for that product.
                                if (productKey.equals(ScitechAlarm)) {
                                    // The network state is read fresh on each click, not taken
                                    // from an earlier value, so the check reflects the connection
                                    // at the moment of the tap.
                                    isNetConn = NetStateUtils.getNetState(ControlActivity.this);
                                    if (isNetConn) {
                                        Intent intent = new Intent(ControlActivity.this, DeviceInfoActivity.class);
                                        intent.putExtra("controllerID", controllerID);
                                        intent.putExtra("deviceID", deviceID);
                                        intent.putExtra("currentVersion", currentVersion);
                                        intent.putExtra("newVersion", newVersion);
                                        intent.putExtra("deviceConn", deviceConn);
                                        intent.putExtra("isAdmin", isAdmin);
                                        intent.putExtra("scanTime", scanTime);
                                        intent.putExtra("wifiName", wifiName);//wifi
                                        intent.putExtra("deviceSN", deviceSN);//sn
                                        intent.putExtra("deviceLan", deviceLan);
                                        intent.putExtra("boot_Version", boot_Version);
                                        intent.putExtra("Address", Address);
                                        intent.putExtra("DetailedAddress", DetailedAddress);
                                        intent.putExtra("Longitude", Longitude);
                                        intent.putExtra("Latitude", Latitude);
                                        intent.putExtra("city", city);
                                        // Request code 402 is shared with position 2, so the
                                        // result handler cannot tell which menu entry opened the
                                        // device info page.
                                        startActivityForResult(intent, 402);
                                        return;
                                    } else {
                                        ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.please_check_net_state));
                                        return;
                                    }
                                }
                                if (type == 1) {
                                    if (setNoDevice()) return;
                                }
                                // The line-dependent pages open only when controls holds at least
                                // one line. Otherwise the no_line toast is shown and nothing
                                // starts.
                                if (Utils.isEmpty(controls)) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.no_line));
                                } else {
                                    Intent intent = new Intent(ControlActivity.this, SetWifiLineActivity.class);
                                    intent.putExtra("deviceID", deviceID);
                                    intent.putExtra("lineDaos", controls);
                                    // Request code 0 marks a return from the line Wi-Fi settings
                                    // page.
                                    startActivityForResult(intent, 0);
                                }
                                break;
                            case 2:
                                isNetConn = NetStateUtils.getNetState(ControlActivity.this);
                                if (isNetConn) {
                                    Intent intent = new Intent(ControlActivity.this, DeviceInfoActivity.class);
                                    intent.putExtra("controllerID", controllerID);
                                    intent.putExtra("deviceID", deviceID);
                                    intent.putExtra("currentVersion", currentVersion);
                                    intent.putExtra("newVersion", newVersion);
                                    intent.putExtra("deviceConn", deviceConn);
                                    intent.putExtra("isAdmin", isAdmin);
                                    intent.putExtra("scanTime", scanTime);
                                    intent.putExtra("wifiName", wifiName);//wifi
                                    intent.putExtra("deviceSN", deviceSN);//sn
                                    intent.putExtra("deviceLan", deviceLan);
                                    intent.putExtra("boot_Version", boot_Version);
                                    intent.putExtra("Address", Address);
                                    intent.putExtra("DetailedAddress", DetailedAddress);
                                    intent.putExtra("Longitude", Longitude);
                                    intent.putExtra("Latitude", Latitude);
                                    intent.putExtra("city", city);
                                    startActivityForResult(intent, 402);
                                } else {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.please_check_net_state));
                                }
                                break;
                            case 3:
                                if (type == 1) {
                                    if (setNoDevice()) return;
                                }
                                if (Utils.isEmpty(controls)) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.no_line));
                                } else {
                                    Intent intent = new Intent(ControlActivity.this, TimingActivity.class);
                                    intent.putExtra("deviceID", deviceID);
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                }
                                break;
                            case 4:
                                if (type == 1) {
                                    if (setNoDevice()) return;
                                }
                                if (Utils.isEmpty(controls)) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.no_line));
                                } else {
                                    Intent intent = new Intent(ControlActivity.this, CurveActivity.class);
                                    intent.putExtra("type", 0);
                                    intent.putExtra("deviceID", deviceID);
                                    startActivity(intent);
                                }
                                break;
                            case 5:
                                if (type == 1) {
                                    if (setNoDevice()) return;
                                }
                                if (Utils.isEmpty(controls)) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.no_line));
                                } else {
                                    Intent intent = new Intent(ControlActivity.this, ReportActivity.class);
                                    intent.putExtra("type", 0);
                                    intent.putExtra("deviceID", deviceID);
                                    startActivity(intent);
                                }
                                break;
                            case 6:
                                if (loginType == 502) {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.visitor_no_support));
                                    return;
                                }
                                isNetConn = NetStateUtils.getNetState(ControlActivity.this);
                                if (isNetConn) {
                                    // Only an admin with a network connection can open the
                                    // share-acceptance page. Other users get a toast and stay on
                                    // this screen.
                                    if (isAdmin) {
                                        Intent intent = new Intent(ControlActivity.this, WaitAcceptActivity.class);
                                        intent.putExtra("UserID", userID);
                                        intent.putExtra("DeviceID", deviceID);
                                        intent.putExtra("deviceName", preDeviceName);
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.not_device_admin));
                                    }
                                } else {
                                    ToastUtils.showToast(ControlActivity.this, ControlActivity.this.getResources().getString(R.string.please_check_net_state));
                                }
                                break;
                            case 7:
                                // The build channel selects the page: the early_warning channel
                                // opens EarlyWarningActivity and every other channel opens
                                // PowerTransferActivity. Both receive only controllerID.
                                if ("early_warning".equals(ControlActivity.this.getChannelName(ControlActivity.this))) {
                                    Intent intent = new Intent(ControlActivity.this, EarlyWarningActivity.class);
                                    intent.putExtra("controllerID", controllerID);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(ControlActivity.this, PowerTransferActivity.class);
                                    intent.putExtra("controllerID", controllerID);
                                    startActivity(intent);
                                }
                                break;
                            // This is the last case, so it needs no break.
                            case 8:
                                Intent intent = new Intent(ControlActivity.this, AutoNumActivity.class);
                                intent.putExtra("controllerID", controllerID);
                                startActivity(intent);
                        }
                    }
                }).showAsDropDown(ivControlMore, -225, 0);
    }

    /**
     * Returns true, after showing the please_add_device toast, when deviceDaos is null or empty.
     * Callers return at once on true. An empty list and a list never loaded are treated the same
     * way.
     */
    private boolean setNoDevice() {
        if (deviceDaos == null) {
            ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
            return true;
        }

        if (deviceDaos.size() <= 0) {
            ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tempControllerID starts as "" and is only sent when a controller ID has been stored. The
        // upload runs before the MQTT client is shut down.
        if (!tempControllerID.isEmpty()) {
            uploadFrequency("600", "0", "0", tempControllerID);
        }
        // The MQTT teardown runs before handler callbacks are cleared. Pending messages are then
        // dropped, so none can reach views after destruction.
        outMqtt();
        IosAlertDialog.removeDialog(iosAlertDialog);
        flag = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Releasing the menu references lets the destroyed activity and its views be collected.
        menuItems = null;
        mTopRightMenu = null;
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Clearing flag and unregistering the sensor and network receiver here pairs with
        // onResume. Every resume registers them again, so they must be removed on every pause to
        // avoid double registration.
        flag = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(eventListener);
        }
        InitNetReciver.unRegister(this);
    }




    private void releaseMqtt() {
        outMqtt();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Unsubscribe and disconnect are blocking MQTT calls, so they run on the thread pool, not the
     * UI thread. Nothing happens unless the client exists and is connected.
     */
    private void outMqtt() {
        if (mqttClient != null && mqttClient.isConnected()) {
            // On the street_lights channel the topics start with "/". On other channels they start
            // directly with productKey. For example, productKey "pk" and deviceName "d1" give
            // "/pk/d1/power" or "pk/d1/power". The topic strings here must match the ones used
            // when subscribing.
            if (ControlActivity.this.getChannelName(mContext).equals("street_lights")) {
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // mqttClient is a field read again on the worker thread, so each step
                            // re-checks it for null before use.
                            if (mqttClient != null) {
                                mqttClient.unsubscribe("/" + productKey + "/" + deviceName + "/power");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe("/" + productKey + "/" + deviceName + "/status");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe("/" + productKey + "/" + deviceName + "/arcStatus ");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe("/" + productKey + "/" + deviceName + "/power3 ");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe("/" + productKey + "/" + deviceName + "/user/device_reply");
                            }
                            if (mqttClient != null) {
                                mqttClient.disconnect();
                            }
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/power");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/status");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/arcStatus ");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/power3 ");
                            }
                            if (mqttClient != null) {
                                mqttClient.unsubscribe(productKey + "/" + deviceName + "/user/device_reply");
                            }
                            if (mqttClient != null) {
                                mqttClient.disconnect();
                            }
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * An empty string, never null, so the isEmpty check in onDestroy is safe without a null test.
     */
    private String tempControllerID = "";

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is reapplied on every resume, since another activity may have changed it.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        flag = true;
        if (sensorManager != null) {
            // The accelerometer listener is registered again each time the screen returns to the
            // foreground and removed in onPause.
            sensorManager.registerListener(eventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }

        // The network receiver needs deviceNoConn and handler, so both must be set before the
        // first resume.
        InitNetReciver.reGisterReceiver(this, deviceNoConn, handler);
    }

    private String newVersion;
    private String currentVersion;
    private String productKey;
    private ArrayList<ControlDao.DataBean.LinesBean> controls;

    private Handler handler;
    private PullToRefreshSwipeMenuListView rcvContorl;
    private String preDeviceName;
    private boolean isRefresh;
    private IosAlertDialog iosAlertDialog;


    /**
     * Pull-to-refresh entry. isFirstRequest is set and the progress dialog is shown even when a
     * refresh is already running.
     */
    @Override
    public void onRefresh() {
        isFirstRequest = true;
        DialogUtil.showDialog(this, "");
        // isRefresh is set only inside the delayed task and cleared only in onLoad. It blocks new
        // refreshes once the 500 ms delay has run, until the current refresh finishes.
        if (isRefresh) {
            return;
        }
        // The 500 ms delay keeps the pull animation visible before the request starts. A single
        // refresh cannot send a second request during that time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stored refresh time uses month-day hour:minute in the device locale, for
                // example "03-07 14:05".
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(MyApplication.getContext(), sdf.format(new Date()));
                isRefresh = true;
                // The check runs on the handler's thread so that updateDevice and the offline
                // toast and dialog stay on the same thread as the UI.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NetStateUtils.getNetState(ControlActivity.this)) {
                            updateDevice();
                        } else {
                            ToastUtils.showToast(MyApplication.getContext(), ControlActivity.this.getResources().getString(R.string.device_net_connect_outline));
                            DialogUtil.dismissDialog();
                            onLoad();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Stops the pull-to-refresh animation and records the refresh time.
     */
    private void onLoad() {
        // Must be called when every refresh ends, whether it succeeds or not. It is the only place
        // that clears isRefresh, so skipping it would block every later pull-to-refresh.
        rcvContorl.setRefreshTime(RefreshTime.getRefreshTime(MyApplication.getContext()));
        rcvContorl.stopRefresh();
        isRefresh = false;
    }


}
