/*
 * Home screen: it fetches the current house's summary from the server, shows it, caches it, and
 * routes taps on its tiles to the feature screens. connectNet sends an authorized GET on a worker
 * thread. The reply is parsed into HouseDao and passed to setHomeData, which refills the shared
 * devices, houses and messageLists lists, writes them to the list cache, and after 200 ms has
 * initHouseAndDevice draw counts, values and the house name on the main thread. The same reload
 * runs after a pull-to-refresh, a local "com.bralevik.update.home" broadcast, a house switch in
 * the drawer, or a changed picture. When isPwdProtectOpened is set and a password is stored,
 * guarded taps open a password dialog first, and EventBus strings arm or cancel an idle timer that
 * clears canOperate again.
 */
package cn.bralevik.com.myapplication.activity.flat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.ActivityCollector;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.AddDeviceActivity;
import cn.bralevik.com.myapplication.activity.device.DeviceActivity;
import cn.bralevik.com.myapplication.activity.function.CurveActivity;
import cn.bralevik.com.myapplication.activity.function.MainActivity;
import cn.bralevik.com.myapplication.activity.function.MessageActivity;
import cn.bralevik.com.myapplication.activity.function.ReportActivity;
import cn.bralevik.com.myapplication.activity.house.HomeControlActivity;
import cn.bralevik.com.myapplication.activity.house.HousePictureActivity;
import cn.bralevik.com.myapplication.activity.line.ControlActivity;
import cn.bralevik.com.myapplication.activity.scene.SceneActivity;
import cn.bralevik.com.myapplication.activity.share.ShareActivity;
import cn.bralevik.com.myapplication.activity.timing.CrossProjectAddTimingActivity;
import cn.bralevik.com.myapplication.activity.timing.TimingActivity;
import cn.bralevik.com.myapplication.adapter.MenuHomeAdapter;
import cn.bralevik.com.myapplication.conn.HomeDataConn;
import cn.bralevik.com.myapplication.custome.otheruse.NumAnim;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;
import cn.bralevik.com.myapplication.interf.UpdateSelectHouseInterface;
import cn.bralevik.com.myapplication.service.AlarmPollingService;
import cn.bralevik.com.myapplication.service.MyService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.IosDia.BaseDialog;
import utils.IosDia.IosAlertDialog;
import utils.IosDia.IosDialog;
import utils.IosDia.OnSheetMyItemClickListner;
import utils.IosDia.SheetItem;
import utils.formatUtils.CacheUtils;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.SrlHomeRefreshUtils;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * The activity is its own click listener for every tile, its own touch listener for the head view,
 * and the init listener for the TextToSpeech engine it creates.
 */
public class FlatMainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TextToSpeech.OnInitListener {
    /**
     * Request code for HousePictureActivity; onActivityResult reloads the home data when that
     * screen returns result code 1.
     */
    private static final int CHANGE_HOME_PICTURE = 200;
    private static final int STATE_HOME = 0;
    private static final int STATE_MALL = 1;
    private static final int STATE_CENTER = 2;
    /**
     * Request codes for ShareActivity and AddDeviceActivity; onActivityResult does not compare
     * against these two directly and only reacts to result code 802 for them.
     */
    private static final int SHARE_DEVICE = 5;
    private static final int ADD_DEVICE = 111;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast, because the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;
    private DrawerLayout drawer;
    private RecyclerView rlvHomeLeftView;
    private PopupWindow mPopupWindow;
    private View popView;
    private DrawerLayout drawerLayout;
    private Button btnHomeLeftMenu;
    private LinearLayout headview, llPhone, llJiankong;
    private MenuHomeAdapter menuHomeAdapter;
    private ImageView drawUserHeadImage, homeHead, ivHomeMessage, ivShowNewMessage, ivHomeAdd, ivHomeChangeHousePicture, ivMenu, ivHomeCount;
    private TextView drawUserHeadUsername, tvLocateHouse, tvWaringHomeCount, tvMainHomePrice, tvMainHomePower, tvDrawHouseCount, tvHouseUnit, tvCount, tvHome, tvMe;
    private String deviceID, homeUrl, userID, houseID;
    /**
     * isFirstEnter makes connectNet show a loading dialog. Every completion path of that request
     * sets it back to false, so only the first load after start shows the dialog.
     */
    private boolean isShareHouse, isFirstEnter;
    private LinearLayout llHomeControl, llHomeScene, llHomeQuxian, llHomeDevice, llHomeBaobiao, llHomeAlarm, llHomePersonalCenter, llHomeShare, llHomeDingShi, llHomeOperate;
    /**
     * Used with password and canOperate: a guarded tap is intercepted only when this is true, the
     * stored password is non-empty and canOperate is false.
     */
    public boolean isPwdProtectOpened;
    /**
     * Device list of the current house, passed as an extra to the report, control, curve and
     * timing screens. Once it exists it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<HouseDao.DataBean.DeviceListBean> devices;
    /**
     * Holds the cached house list only long enough to copy it into houses.
     */
    private ArrayList<HouseDao.DataBean.HouseListBean> prehouses;
    /**
     * This reference is handed to MenuHomeAdapter when the adapter is first built. Later updates
     * therefore clear and refill it in place, so notifyDataSetChanged shows the new houses without
     * a new adapter.
     */
    private ArrayList<HouseDao.DataBean.HouseListBean> houses;
    private ArrayList<SystemMessageDao.DataBean> messageLists;
    /**
     * Password dialog, built on the first showPopupWindow call and reused afterwards.
     */
    private BaseDialog dialog;
    private Context mContext;
    private TextToSpeech textToSpeech;
    private Gson gson;
    /**
     * Each message re-posts message 0 after POLL_INTERVAL. The first message sent in onCreate
     * therefore starts a 5000 ms loop that runs until onDestroy removes the pending message.
     */
    private Handler pollingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            pollingHandler.sendEmptyMessageDelayed(0, POLL_INTERVAL);
        }
    };
    private boolean isPolling;
    private UpdateBroadcastReceiver updateBroadcastReceiver;
    private IntentFilter updateFilter;
    private SharedPreferences sp;
    private IosAlertDialog iosAlertDialog;
    private SharedPreferences.Editor editor;
    private String password;
    /**
     * Multiplied by 1000 in postProtectOpenedDelayed to get the delay in milliseconds.
     */
    public int noActionIntTime; //无任何操作的时长，单位：秒
    /**
     * Set true by a correct password in showPopupWindow and false by operateRunnable. While it is
     * true, guarded tiles open their screens directly.
     */
    public boolean canOperate;
    private SwipeRefreshLayout srlHomeRefresh;
    private RelativeLayout rlHomeTitleHead;
    private static final int POLL_INTERVAL = 5000;
    /**
     * Carries operateRunnable through postDelayed and removeCallbacks; its handleMessage only
     * calls the superclass.
     */
    private Handler mSecureOperateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * The value 502 blocks the add-device screen with a toast, both on a direct tap and when a tap
     * is replayed after the password.
     */
    private int loginType;
    private RelativeLayout reImageBack;

    public boolean isUserImageChange() {
        return userImageChange;
    }

    public void setUserImageChange(boolean userImageChange) {
        this.userImageChange = userImageChange;
    }

    private boolean userImageChange;
    private LinearLayout llImageBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.clearViewOnStatue(this);
        setContentView(R.layout.flat_frag_home);
        initView();
        initData();
        initCanOperateData();
        // Starts the self-rescheduling pollingHandler loop.
        pollingHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
mContext = this;
// Passing this as the listener means onInit runs once the engine is ready and sets the Chinese
// locale.
textToSpeech = new TextToSpeech(this, this);

// A new screen starts with no device selected and the house treated as owned until
// initHouseAndDevice reads the real owner.
deviceID = "";
isShareHouse = false;
// password and isFirstEnter are read from the "bralevik" preferences. sp is replaced a few lines
// below, so later reads such as user head, Authorization and the password re-read in
// safeOperateLocked use the second store.
sp = this.getSharedPreferences("bralevik", MODE_PRIVATE);
password = sp.getString("Password", "");
isFirstEnter = sp.getBoolean("isFirstEnter", false);
editor = sp.edit();
gson = new Gson();
drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
headview = (LinearLayout) this.findViewById(R.id.headview);
rlvHomeLeftView = (RecyclerView) findViewById(R.id.rlv_home_left_view);
btnHomeLeftMenu = (Button) this.findViewById(R.id.btn_home_left_menu);
llHomeControl = (LinearLayout) this.findViewById(R.id.ll_home_control);
llHomeScene = (LinearLayout) this.findViewById(R.id.ll_home_scene);
llHomeQuxian = (LinearLayout) this.findViewById(R.id.ll_home_quxian);
llHomeDevice = (LinearLayout) this.findViewById(R.id.ll_home_device);
llHomeBaobiao = (LinearLayout) this.findViewById(R.id.ll_home_baobiao);
llHomeAlarm = (LinearLayout) this.findViewById(R.id.ll_home_waring);
llHomeShare = (LinearLayout) this.findViewById(R.id.ll_home_share);
llHomeDingShi = (LinearLayout) this.findViewById(R.id.ll_home_timing);
llHomeOperate = (LinearLayout) this.findViewById(R.id.ll_home_operate);
llPhone = ((LinearLayout) this.findViewById(R.id.ll_phone));
llJiankong = ((LinearLayout) this.findViewById(R.id.ll_jiankong));
llHomePersonalCenter = (LinearLayout) this.findViewById(R.id.ll_personal_center);
tvWaringHomeCount = (TextView) this.findViewById(R.id.tv_waring_home_count);
tvLocateHouse = (TextView) this.findViewById(R.id.tv_locate_house);
ivHomeMessage = (ImageView) this.findViewById(R.id.iv_home_message);
ivShowNewMessage = (ImageView) this.findViewById(R.id.iv_show_new_message);
homeHead = (ImageView) this.findViewById(R.id.home_head);
ivSafeOperation = (ImageView) this.findViewById(R.id.iv_lock);
// editor is re-taken from the new store so that later writes land in the same store that later
// reads use.
sp = Utils.getSp2();
editor = sp.edit();
// userID prefixes the cache and preference keys for the house list and the user head image.
userID = Utils.getUserID(sp);
updateBroadcastReceiver = new UpdateBroadcastReceiver();
//实例化过滤器并设置要过滤的广播
updateFilter = new IntentFilter("com.bralevik.update.home");
ivMenu = this.findViewById(R.id.iv_menu);
ivHomeAdd = this.findViewById(R.id.iv_smart_box_device_add);
ivHomeChangeHousePicture = this.findViewById(R.id.iv_home_change_house_picture);
reImageBack = this.findViewById(R.id.rl_home_background_picture);
ivHomeCount = this.findViewById(R.id.iv_home_count);
tvMainHomePower = (TextView) this.findViewById(R.id.tv_frag_home_power);
tvMainHomePrice = (TextView) this.findViewById(R.id.tv_frag_home_price);
tvCount = (TextView) this.findViewById(R.id.tv_count);
srlHomeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.srl_home_refresh);
// true lets the spinner scale while it moves; it starts 20 px from the top and settles at 100 px.
srlHomeRefresh.setProgressViewOffset(true, 20, 100);
SrlHomeRefreshUtils.initSrl(srlHomeRefresh);
// EventBus throws if the same subscriber registers twice, so registration is skipped when it has
// already happened.
if (!EventBus.getDefault().isRegistered(this)) {
    EventBus.getDefault().register(this);
}

    }


    @Override
    protected void initData() {
        llHomeControl.setOnClickListener(this);
        llHomeScene.setOnClickListener(this);
        llHomeShare.setOnClickListener(this);
        llHomeQuxian.setOnClickListener(this);
        llHomeBaobiao.setOnClickListener(this);
        llHomeAlarm.setOnClickListener(this);
        llHomeDingShi.setOnClickListener(this);
        llHomeOperate.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        llJiankong.setOnClickListener(this);
        llHomePersonalCenter.setOnClickListener(this);
        ivHomeMessage.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivHomeAdd.setOnClickListener(this);
        ivHomeChangeHousePicture.setOnClickListener(this);
        llHomeDevice.setOnClickListener(this);
        ivSafeOperation.setOnClickListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(updateBroadcastReceiver, updateFilter);

// Runs before the network call so the cached background picture shows at once, and the refresh
// listener is in place before the first reload.
initHomeData();
// Same view as drawer; the drawer-scoped lookups below find the header views that sit inside the
// drawer.
drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
drawerLayout.setBackgroundColor(getResources().getColor(R.color.colorHomeBack));
drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
rlvHomeLeftView = (RecyclerView) drawerLayout.findViewById(R.id.rlv_home_left_view);
drawUserHeadImage = (ImageView) drawerLayout.findViewById(R.id.draw_user_head_image);
drawUserHeadUsername = (TextView) drawerLayout.findViewById(R.id.draw_user_head_username);
btnHomeLeftMenu = (Button) drawerLayout.findViewById(R.id.btn_home_left_menu);
tvDrawHouseCount = (TextView) drawerLayout.findViewById(R.id.tv_draw_house_all_count);
tvHouseUnit = (TextView) drawerLayout.findViewById(R.id.tv_house_unit);
// The head image is loaded only when a URL was cached under the user's key; otherwise the layout's
// default image stays.
String userHead = sp.getString(userID + "_userHead", "");
if (!TextUtils.isEmpty(userHead)) {
    GlideUtils.LoadCircleImage(this, userHead, drawUserHeadImage);
}
// The first reload; it runs after the header views are found because setHomeData passes them on.
connectNetForAll();

btnHomeLeftMenu.setOnClickListener(this);
LinearLayoutManager pLayoutManager = new LinearLayoutManager(this);
rlvHomeLeftView.setLayoutManager(pLayoutManager);
// onTouch always returns true, so touches on the head view are consumed there and do not reach
// views behind it.
headview.setOnTouchListener(this);
startService(new Intent(this, MyService.class));
startService(new Intent(this, AlarmPollingService.class));

    }


    /**
     * Single entry point for a full reload; it delegates to connectNet.
     */
    private void connectNetForAll() {
        this.connectNet();

    }

    /**
     * Builds the language-specific URL and sends the GET on a cached thread pool. The reply takes
     * one of three paths. If data is null, the screen shows a timeout toast. If code is 1 and data
     * is usable, the reply goes to setHomeData. In every other case the screen shows an
     * unable-to-load toast. Every failure path stops the spinner and falls back to the cached
     * house list.
     */
    private void connectNet() {
        if (isFirstEnter) {
            DialogUtil.showDialog(FlatMainActivity.this, "");
        }
        // The token is read once on the calling thread and captured as final for the worker
        // runnable.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);
        // The Chinese-language check picks the plain index URL; any other language gets the URL
        // ending in "/en".
        if (LanguageUtils.isZh(FlatMainActivity.this)) {
            homeUrl = "https://api.vendor.example/api/v2/index";
        } else {
            homeUrl = "https://api.vendor.example/api/v2/index/en";
        }
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url(homeUrl)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                // UI work is posted to handler so it runs on the main thread no
                                // matter which thread delivers the callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stops the spinner and, 300 ms later, reloads the cached
                                        // house list, so the drawer still shows the last saved
                                        // houses after a failed request.
                                        setRefreshDismiss();
                                        isFirstEnter = false;
                                        showPromptDialog(e.getMessage(), e);
                                        DialogUtil.dismissDialog();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The loading dialog is dismissed before parsing, so it closes
                                // even when the reply carries no usable data.
                                DialogUtil.dismissDialog();
                                Log.i("ggggggggggg", response);
                                // A first, generic parse checks code and data before the reply is
                                // parsed again as the full HouseDao type.
                                CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRefreshDismiss();
                                            isFirstEnter = false;
                                            ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.device_connect_outtime));

                                        }
                                    });
                                    return;
                                }
                                // Success needs code 1 and a data value whose string form is not
                                // "false". With code 1 and data false, the reply takes the failure
                                // branch.
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                    HouseDao houseDao = new Gson().fromJson(response, HouseDao.class);
                                    // Kept for the isAdmin extra that the device screen receives.
                                    isAdmin = houseDao.getData().isAdministrator();
                                    // false means this is a full reload, so setHomeData also
                                    // replaces the house list.
                                    setHomeData(houseDao, false);
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRefreshDismiss();
                                            isFirstEnter = false;
                                            ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.unable_get_house_information));

                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            //判断两次返回时间差 > 2s 就提示
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showToast(this, getResources().getString(R.string.press_exit_app));
                exitTime = System.currentTimeMillis();
            } else {
                ActivityCollector.AppExit();
            }
        }
    }


    /**
     * Failure-path cleanup: stops the spinner now and restores the cached houses and devices 300
     * ms later.
     */
    private void setRefreshDismiss() {
        if (srlHomeRefresh.isRefreshing()) {
            srlHomeRefresh.setRefreshing(false);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setHousesCache();
            }
        }, 300);
    }

    /**
     * Restores from the list cache: houses under userID + "_houses" and devices under the
     * "currentHouse" preference + "_devices". These are the same keys setHomeData and
     * initHouseAndDevice write.
     */
    private void setHousesCache() {
        if (houses == null) {
            houses = CacheUtils.loadListCache(FlatMainActivity.this, userID + "_houses");
        } else {
            // The existing list is cleared and refilled rather than replaced, so the adapter that
            // holds this reference sees the cached houses.
            houses.clear();
            prehouses = CacheUtils.loadListCache(FlatMainActivity.this, userID + "_houses");
            houses.addAll(prehouses);
        }
        devices = CacheUtils.loadListCache(this, sp.getString("currentHouse", "") + "_devices");
        if (devices != null) {
            if (devices.size() > 0) {
                // The first cached device becomes deviceID. If the list is empty, the previous
                // deviceID is kept.
                deviceID = devices.get(0).getDeviceID();
            }
        } else {
            // A missing cache entry becomes an empty list, so the device checks in onClick treat
            // it as no devices.
            devices = new ArrayList<>();
        }
        setHouseAdapter();
    }

    @Override
    public void onClick(View v) {

switch (v.getId()) {
    case R.id.btn_home_left_menu:
        if (isPwdProtectOpened && !password.isEmpty() && !canOperate) {
            showPopupWindow(R.id.btn_home_left_menu);
        } else {
            startActivity(new Intent(FlatMainActivity.this, HomeControlActivity.class));
        }
        break;
    case R.id.iv_home_change_house_picture:
        // A one-item action sheet; item id 1 opens the picture picker.
        final IosDialog dialog = new IosDialog(this);
        ArrayList<SheetItem> sheetItems = new ArrayList<>();
        sheetItems.add(new SheetItem(getResources().getString(R.string.change_background_picture), 1));
        dialog.setSheetItems(sheetItems, new OnSheetMyItemClickListner() {
            @Override
            public void onClickItem(int which) {
                if (which == 1) {
                    Intent intent1 = new Intent(FlatMainActivity.this, HousePictureActivity.class);
                    // type 2 and the current houseID are passed to the picture screen. The request
                    // code CHANGE_HOME_PICTURE lets onActivityResult reload the page when that
                    // screen returns code 1.
                    intent1.putExtra("type", 2);
                    intent1.putExtra("houseID", houseID);
                    startActivityForResult(intent1, CHANGE_HOME_PICTURE);
                }
            }
        });
        dialog.show();
        // The back key cannot dismiss the sheet, but a touch outside it can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        break;
    case R.id.iv_home_message:
        Intent intent1 = new Intent(this, MessageActivity.class);
        // MessageActivity is opened with messageType 101 here, 102 from the operate tile and 103
        // from the alarm tile.
        intent1.putExtra("messageType", 101);
        intent1.putExtra("UserID", userID);
        intent1.putExtra("HouseID", houseID);
        startActivity(intent1);
        // The new-message dot is hidden as soon as the list is opened; the next initHouseAndDevice
        // shows it again if the server still reports new messages.
        ivShowNewMessage.setVisibility(View.GONE);
        break;
    case R.id.iv_menu:
        if (isPwdProtectOpened && !password.isEmpty() && !canOperate) {
            showPopupWindow(R.id.iv_menu);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        break;

    case R.id.iv_smart_box_device_add:
            if (isPwdProtectOpened && !password.isEmpty() && !canOperate) {
                    showPopupWindow(R.id.iv_smart_box_device_add);
                } else {
            // Order of checks: a loginType of 502 is refused first, then a shared house, and only
            // an owned house reaches AddDeviceActivity.
            if (loginType == 502) {
                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.visitor_no_support));
            } else {
                // isShareHouse is true when the current house's owner id differs from userID, as
                // set in initHouseAndDevice.
                if (isShareHouse) {
                    ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.share_house_unable_add_device));
                } else {
                    Intent intent = new Intent(FlatMainActivity.this, AddDeviceActivity.class);
                    intent.putExtra("houseID", houseID);
                    intent.putExtra("Activity", "HomeFragment");
                    startActivityForResult(intent, ADD_DEVICE);
                }
            }
        }
        break;
    case R.id.ll_home_baobiao:
            if (isPwdProtectOpened && !password.isEmpty() && !canOperate){
                    showPopupWindow(R.id.ll_home_baobiao);
                }else {
            // Screens that need devices stop here with a toast when the list is null or empty; the
            // return leaves onClick, and nothing follows the switch.
            if (devices == null || devices.size() <= 0) {
                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.please_add_device));
                return;
            }
            Intent intent12 = new Intent(FlatMainActivity.this, ReportActivity.class);
            intent12.putExtra("devices", devices);
            intent12.putExtra("type", 1);
            startActivity(intent12);
        }
        break;
    case R.id.ll_home_control:
            if (isPwdProtectOpened && !password.isEmpty() && !canOperate){
                    showPopupWindow(R.id.ll_home_control);
                }else {
            if (devices == null || devices.size() <= 0) {
                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.please_add_device));
                return;
            }
            Intent intent5 = new Intent(FlatMainActivity.this, ControlActivity.class);
            intent5.putExtra("type", 1);
            intent5.putExtra("devices", devices);
            intent5.putExtra("houseID", houseID);
            startActivity(intent5);
        }
        break;
    case R.id.ll_home_device:
            if (isPwdProtectOpened && !password.isEmpty() && !canOperate){
                    showPopupWindow(R.id.ll_home_device);
                }else {
            Intent intent7 = new Intent(FlatMainActivity.this, DeviceActivity.class);
            intent7.putExtra("UserID", userID);
            intent7.putExtra("HouseID", houseID);
            intent7.putExtra("isShareHouse", isShareHouse);
            intent7.putExtra("isAdmin", isAdmin);
            // isChange false tells DeviceActivity this is a normal open; onActivityResult sends
            // true after a result code of 802.
            intent7.putExtra("isChange", false);
            startActivity(intent7);
        }
        break;
    case R.id.ll_home_operate:
            if (isPwdProtectOpened && !password.isEmpty() && !canOperate){
                    showPopupWindow(R.id.ll_home_operate);
                }else {
            Intent intent4 = new Intent(FlatMainActivity.this, MessageActivity.class);
            intent4.putExtra("messageType", 102);
            intent4.putExtra("UserID", userID);
            intent4.putExtra("HouseID", houseID);
            startActivity(intent4);
        }
        break;
    case R.id.ll_home_quxian:
            if (isPwdProtectOpened && !password.isEmpty() && !canOperate){
                    showPopupWindow(R.id.ll_home_quxian);
                }else {
            if (devices == null || devices.size() <= 0) {
                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.please_add_device));
                return;
            }
            Intent intent13 = new Intent(FlatMainActivity.this, CurveActivity.class);
            intent13.putExtra("type", 1);
            intent13.putExtra("devices", devices);
            startActivity(intent13);
        }
        break;
    case R.id.ll_home_scene:
            if (isPwdProtectOpened && !password.isEmpty() && !canOperate){
                    showPopupWindow(R.id.ll_home_scene);
                }else {
            if (devices == null || devices.size() <= 0) {
                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.please_add_device));
                return;
            }
            Intent intent6 = new Intent(FlatMainActivity.this, SceneActivity.class);
            intent6.putExtra("HouseID", houseID);
            intent6.putExtra("UserID", userID);
            startActivity(intent6);
        }
        break;
    case R.id.ll_home_share:
            if (isPwdProtectOpened && !password.isEmpty() && !canOperate){
                    showPopupWindow(R.id.ll_home_share);
                }else {
            Intent intent = new Intent(FlatMainActivity.this, ShareActivity.class);
            intent.putExtra("UserID", userID);
            intent.putExtra("HouseID", houseID);
            // Started for a result with SHARE_DEVICE; the only result code onActivityResult reacts
            // to on this path is 802.
            startActivityForResult(intent, SHARE_DEVICE);
        }
        break;
    case R.id.ll_home_timing:
            // Opens the add-timing screen in "add" mode for the current house, with no password
            // check or device check.
            Intent intent_timing = new Intent(FlatMainActivity.this, CrossProjectAddTimingActivity.class);
            intent_timing.putExtra("houseID", houseID);
            intent_timing.putExtra("tag", "add");
            startActivity(intent_timing);
        break;
    case R.id.ll_home_waring:
        Intent intent2 = new Intent(FlatMainActivity.this, MessageActivity.class);
        intent2.putExtra("messageType", 103);
        intent2.putExtra("UserID", userID);
        intent2.putExtra("HouseID", houseID);
        startActivity(intent2);
        // The alarm badge is hidden when alarms are viewed; initHouseAndDevice shows it again if
        // the next reply still counts alarms.
        tvWaringHomeCount.setVisibility(View.GONE);
        break;
    case R.id.ll_personal_center:
        Intent intent33 = new Intent(FlatMainActivity.this, PersonalCenterActivity.class);
        startActivity(intent33);
        break;
    case R.id.ll_phone:
        startActivity(new Intent(FlatMainActivity.this, MainActivity.class));
        break;

        }
    }

    /**
     * Stops the spinner and hands the drawer's user name and head views to HomeDataConn. It then
     * refills devices, houses (only when isChangeHome is false) and messageLists, caches houses
     * and devices, and 200 ms later calls initHouseAndDevice to draw the screen.
     */
    private void setHomeData(final HouseDao houseDao, boolean isChangeHome) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (srlHomeRefresh.isRefreshing()) {
                    srlHomeRefresh.setRefreshing(false);
                }
            }
        });
        // The drawer's user views, the editor and the spinner all go to HomeDataConn, which fills
        // in the user part of the drawer.
        HomeDataConn.connectNetForAll(FlatMainActivity.this, sp, userID, gson, handler, drawUserHeadUsername, drawUserHeadImage, editor, srlHomeRefresh);
        HouseDao.DataBean dataBean = houseDao.getData();
        // On the first load the list from the reply becomes the shared devices list itself; after
        // that it is cleared and refilled in place.
        if (devices == null) {
            devices = (ArrayList<HouseDao.DataBean.DeviceListBean>) dataBean.getDeviceList();
        } else {
            devices.clear();
            if (dataBean.getDeviceList() != null) {
                devices.addAll(dataBean.getDeviceList());
            }
        }
        // A house switch from the drawer passes true, which keeps the existing house list and
        // replaces only devices and messages.
        if (!isChangeHome) {
            if (houses == null) {
                houses = (ArrayList<HouseDao.DataBean.HouseListBean>) dataBean.getHouseList();
            } else {
                houses.clear();
                if (dataBean.getHouseList() != null) {
                    houses.addAll(dataBean.getHouseList());
                }
            }
        }
        if (messageLists == null) {
            if (dataBean.getAlarmList() == null) {
                messageLists = new ArrayList<>();
            } else {
                messageLists = (ArrayList<SystemMessageDao.DataBean>) dataBean.getAlarmList();
            }
        } else {
            messageLists.clear();
            // A null alarm list leaves an empty list in place of the cleared one.
            if (dataBean.getAlarmList() == null) {
                messageLists = new ArrayList<>();
            } else {
                messageLists.addAll(dataBean.getAlarmList());
            }
        }
        // Houses are cached per user and devices per house id; setHousesCache reads both back
        // after a failed request.
        CacheUtils.saveListCache(FlatMainActivity.this, houses, userID + "_houses");
        CacheUtils.saveListCache(FlatMainActivity.this, devices, dataBean.getHouseID() + "_devices");
        // The screen update waits 200 ms and runs on handler, after the lists have been filled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHouseAndDevice(houseDao, dataBean);
            }
        }, 200);
    }

    private void setMessageAdapter(final ArrayList<SystemMessageDao.DataBean> messageLists) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void initHomeData() {
        int statusHeight = StatusBarCompat.getStatusBarHeight(this);
        // A pull waits 100 ms and then runs a full reload; connectNet and setRefreshDismiss stop
        // the spinner on every path.
        srlHomeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectNetForAll();
                    }
                }, 100);
            }
        });
        String homeName = sp.getString("homeHouseName", "");
        if (TextUtils.isEmpty(homeName)) {
            homeName = getResources().getString(R.string.no_house);
        } else {
            homeName = sp.getString("homeHouseName", "");
        }
        String houseId = sp.getString("houseID", "");
        // Picture key written by initHouseAndDevice as houseID + "_homeImageBack", so the last
        // house's background shows before the network reply.
        String homeBackPicture = sp.getString(houseId + "_homeImageBack", "");
        String homeEnergy = sp.getString(houseId + "_homeEnergy", "");
        if (!TextUtils.isEmpty(homeEnergy)) {
            homeEnergy = sp.getString("homeEnergy", "");
        }
        String home_power = sp.getString(houseId + "_homePower", "");
        if (!TextUtils.isEmpty(home_power)) {
            home_power = sp.getString("homePower", "");
        }

        String home_price = sp.getString(houseId + "_homePrice", "");
        if (!TextUtils.isEmpty(home_price)) {
            home_price = sp.getString("homePrice", "");
        }

        setHeadBackImage(homeBackPicture);

    }

    /**
     * Applies a reply on the main thread. It sets deviceID from the first device, updates the
     * alarm badge, and matches the reply's house in houses to set the title, owner flag and
     * background. It then refreshes the drawer and shows energy, power and fee, and saves the
     * current house and values to preferences.
     */
    private void initHouseAndDevice(final HouseDao houseDao, final HouseDao.DataBean dataBean) {
        if (devices != null) {
            if (devices.size() > 0) {
                deviceID = devices.get(0).getDeviceID();
            }
        } else {
            devices = new ArrayList<>();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Badge rules: 0 hides it, 1 to 99 shows the number (7 shows "7"), and over 99
                // shows "···" (150 shows "···").
                if (dataBean.getAlarmMessage() > 0) {
                    tvWaringHomeCount.setVisibility(View.VISIBLE);
                    if (dataBean.getAlarmMessage() > 99) {
                        tvWaringHomeCount.setText("···");
                    } else {
                        tvWaringHomeCount.setText(dataBean.getAlarmMessage() + "");
                    }
                } else {
                    tvWaringHomeCount.setVisibility(View.GONE);
                }
                // The "currentHouse" key is what setHousesCache uses to find this house's cached
                // devices.
                editor.putString("currentHouse", dataBean.getHouseID());
                editor.apply();
                if (houses == null)
                    houses = new ArrayList<>();
                // Finds the house whose id matches the reply. If none matches, houseID, the title
                // and the owner flag keep their previous values.
                for (int i = 0; i < houses.size(); i++) {
                    if (houses.get(i).getHouseID().equals(houseDao.getData().getHouseID())) {
                        houseID = houses.get(i).getHouseID();
                        // The owner id is compared with the logged-in user; any other owner marks
                        // the house as shared, which blocks the add-device action.
                        if (userID.equals(houses.get(i).getUserID())) {
                            isShareHouse = false;
                        } else {
                            isShareHouse = true;
                        }
                        tvLocateHouse.setText(houses.get(i).getName());
                        editor.putString("houseID", houseID);
                        editor.putString("homeHouseName", houses.get(i).getName());
                        // The thumbnail is saved under the house's key so that initHomeData can
                        // show it on the next start before any reply arrives.
                        editor.putString(houseID + "_homeImageBack", houses.get(i).getThumbnail());
                        editor.apply();
                        setHeadBackImage(houses.get(i).getThumbnail());
                        llHomeScene.setClickable(true);
                    }
                }
                setHouseAdapter();
                startAnimation();
                // Energy of 3 or more counts up through NumAnim over 1000 ms; smaller values, for
                // example 2.5, are set directly in the format from Utils.getDf(1).
                if (dataBean.getEnergy() >= 3) {
                    NumAnim.startAnim(tvCount, (float) dataBean.getEnergy(), 1000);
                } else {
                    tvCount.setText(Utils.getDf(1).format(dataBean.getEnergy()) + "");
                }
                // df has pattern "0" and rounds to a whole number, so 123.6 becomes "124". df1 has
                // pattern "0.00", so a fee of 3.456 shows as "3.46".
                tvMainHomePower.setText(df.format(dataBean.getPower()) + "");
                tvMainHomePrice.setText(df1.format(dataBean.getFee()) + "");
                        if (dataBean.isMessage()) {
                            ivShowNewMessage.setVisibility(View.VISIBLE);
                        } else {
                            ivShowNewMessage.setVisibility(View.GONE);

                    }
                    isFirstEnter = false;
                    // The loading dialog is dismissed only while the activity is still alive.
                    if (!isFinishing()) {
                        DialogUtil.dismissDialog();
                    }
                    // Values are stored under the house-id prefix, one set per house.
                    editor.putString(houseID + "_homeEnergy", df.format(dataBean.getEnergy()) + "");
                    editor.putString(houseID + "_homePower", df.format(dataBean.getPower()) + "");
                    editor.putString(houseID + "_homePrice", df.format(dataBean.getFee()) + "");

                    editor.apply();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateBroadcastReceiver);

        DialogUtil.dismissDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        pollingHandler.removeMessages(0);
    }

    /**
     * Shared number formats: df gives whole numbers and df1 gives two decimal places, used by
     * initHouseAndDevice.
     */
    private DecimalFormat df = new DecimalFormat("0");
    private DecimalFormat df1 = new DecimalFormat("0.00");

    /**
     * Turns each update broadcast into a THREAD_HANDLE_NET message. Because handler drops pending
     * duplicates before reloading, a burst of three broadcasts queued together leads to one
     * connectNet.
     */
    class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = Message.obtain();
            message.what = THREAD_HANDLE_NET;
            handler.sendMessage(message);
        }
    }

    private boolean mIsKickedOffline = false;
    private boolean mIsUserSigExpired = false;
    /**
     * Set from the reply in connectNet and passed to DeviceActivity as isAdmin.
     */
    private boolean isAdmin;

    /**
     * Builds the drawer adapter once around the shared houses list and later only notifies it of
     * changes. It then writes the house count and picks the singular unit for exactly one house,
     * so 1 shows house_unit_only while 0 or 3 show house_unit. English pads the count with spaces.
     */
    private void setHouseAdapter() {
        if (menuHomeAdapter == null) {
            menuHomeAdapter = new MenuHomeAdapter(FlatMainActivity.this, handler, houses, drawerLayout, userID);
            rlvHomeLeftView.setAdapter(menuHomeAdapter);
            menuHomeAdapter.setHouseInterface(new UpdateSelectHouseInterface() {
                @Override
                public void refreshSelectHouse(HouseDao houseDao, boolean isChangeHome) {
                    connectNetForAll();
                    if (houseDao != null) {
                        setHomeData(houseDao, isChangeHome);
                    } else {
                        DialogUtil.dismissDialog();
                    }
                }

                @Override
                public void changeHouseOver(boolean change) {
                    // The adapter reports whether the house switch finished; the scene tile is
                    // enabled only when it did.
                    if (change) {
                        llHomeScene.setEnabled(true);
                    } else {
                        llHomeScene.setEnabled(false);
                    }
                }
            });
        } else {
            //如果之前已经初始化过就不需要重新设置adapter,因为这样会有过多的消耗
            //仅仅是数据的变化需要做通知动作就行;
            menuHomeAdapter.notifyDataSetChanged();
        }
        // Without a house list, the count and unit texts keep their old values.
        if (houses == null) {
            return;
        }
        if (LanguageUtils.isEn(FlatMainActivity.this)) {
            tvDrawHouseCount.setText(" " + houses.size() + " ");
        } else {
            tvDrawHouseCount.setText(houses.size() + "");
        }
        if (houses.size() == 1) {
            tvHouseUnit.setText(getResources().getString(R.string.house_unit_only));
        } else {
            tvHouseUnit.setText(getResources().getString(R.string.house_unit));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * One full turn around the image centre in 1800 ms; setFillAfter keeps the end state after the
     * animation ends.
     */
    public void startAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1800);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        ivHomeCount.startAnimation(rotateAnimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANGE_HOME_PICTURE) {
            if (resultCode == 1) {
                this.connectNet();
            }
        } else if (resultCode == 802) {
            Intent intent7 = new Intent(FlatMainActivity.this, DeviceActivity.class);
            intent7.putExtra("UserID", userID);
            intent7.putExtra("HouseID", houseID);
            intent7.putExtra("isChange", true);

            startActivity(intent7);
        }
    }

    /**
     * Null and empty thumbnails both load the bundled placeholder; any other value is loaded as an
     * image address. Every load is skipped once the activity is finishing or destroyed, because
     * Glide refuses to start a load for a destroyed activity.
     */
    private void setHeadBackImage(final String thumbnail) {
        if (thumbnail == null) {
            if (!isFinishing() && !isDestroyed()) {
                Glide.with(this).load(R.drawable.gongyu).into(homeHead);
            }
            return;
        }
        if (TextUtils.isEmpty(thumbnail)) {
            if (!isFinishing() && !isDestroyed()) {
                Glide.with(this).load(R.drawable.gongyu).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(homeHead);
            }
        } else {
            if (!isFinishing() && !isDestroyed()) {
                Glide.with(this).load(thumbnail).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(homeHead);
            }
        }
    }

    @Override
    public void onInit(int status) {
        // Only a successful start sets the Chinese locale; a missing or unsupported language shows
        // a toast, and a failed start does nothing.
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.CHINESE);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ToastUtils.show(mContext,"语音不可用");
            }
        }
    }

    private ImageView ivSafeOperation;

    /**
     * Reuses one dialog, fills its input as a masked password field, and shows it full width at
     * the bottom, 10 px up. Its button listeners are set again on each call, so Confirm always
     * replays the viewId of the most recent guarded tap.
     */
    public void showPopupWindow(final int viewId) {
        // 弹窗为空时才创建，防止空指针
        if (dialog == null) {
            dialog = new BaseDialog(this, R.style.ActionSheetDialogStyle, R.layout.dialog_layout);
        }
        final Button ensure;
        Button cancel;
        ImageView iv_name_cancel, iv_type_icon;
        cancel = (Button) dialog.findViewById(R.id.btn_dialog_line_cancel);
        ensure = (Button) dialog.findViewById(R.id.btn_dialog_line_ensure);
        iv_type_icon = (ImageView) dialog.findViewById(R.id.iv_dialog_line_image);
        final EditText etName = (EditText) dialog.findViewById(R.id.et_dialog_line_name);
        etName.setHint("请输入密码");
        iv_name_cancel = (ImageView) dialog.findViewById(R.id.iv_dialog_name_cancel);
        iv_type_icon.setVisibility(View.GONE);
        etName.setTransformationMethod(PasswordTransformationMethod.getInstance());
        EditTextUtils.setEdittext(this, etName);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 10;
        window.setAttributes(params);
        // show runs only when the dialog is not already on screen, so a second guarded tap just
        // rebinds the buttons.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty entry shows a toast and closes the dialog; the user must tap the tile
                // again.
                if (TextUtils.isEmpty(etName.getText())) {
                    ToastUtils.showToast(FlatMainActivity.this, "密码不能为空");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }
                // The trimmed input must equal the stored password, so " 1234 " matches "1234". A
                // match sets canOperate, which lets later guarded taps through until
                // operateRunnable clears it.
                if (password.equals(etName.getText().toString().trim())) {
                    canOperate = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Replays the action of the tapped view with the same checks onClick uses,
                    // such as the device-list and visitor checks.
                    switch (viewId) {
                        case R.id.btn_home_left_menu:
                            startActivity(new Intent(FlatMainActivity.this, HomeControlActivity.class));
                            break;
                        case R.id.iv_menu:
                            drawerLayout.openDrawer(GravityCompat.START);
                            break;
                        case R.id.iv_smart_box_device_add:
                            if (loginType == 502) {
                                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.visitor_no_support));
                            } else {
                                if (isShareHouse) {
                                    ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.share_house_unable_add_device));
                                } else {
                                    Intent intent = new Intent(FlatMainActivity.this, AddDeviceActivity.class);
                                    intent.putExtra("houseID", houseID);
                                    intent.putExtra("Activity", "HomeFragment");
                                    startActivityForResult(intent, ADD_DEVICE);
                                }
                            }
                            break;

                        case R.id.ll_home_baobiao:
                            if (devices == null || devices.size() <= 0) {
                                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.please_add_device));
                                return;
                            }
                            Intent intent12 = new Intent(FlatMainActivity.this, ReportActivity.class);
                            intent12.putExtra("devices", devices);
                            intent12.putExtra("type", 1);
                            startActivity(intent12);
                            break;
                        case R.id.ll_home_control:
                            if (devices == null || devices.size() <= 0) {
                                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.please_add_device));
                                return;
                            }
                            Intent intent5 = new Intent(FlatMainActivity.this, ControlActivity.class);
                            intent5.putExtra("type", 1);
                            intent5.putExtra("devices", devices);
                            intent5.putExtra("houseID", houseID);
                            startActivity(intent5);
                            break;

                        case R.id.ll_home_operate:
                            Intent intent4 = new Intent(FlatMainActivity.this, MessageActivity.class);
                            intent4.putExtra("messageType", 102);
                            intent4.putExtra("UserID", userID);
                            intent4.putExtra("HouseID", houseID);
                            startActivity(intent4);
                            break;

                        case R.id.ll_home_device://设备
                            Intent intent7 = new Intent(FlatMainActivity.this, DeviceActivity.class);
                            intent7.putExtra("UserID", userID);
                            intent7.putExtra("HouseID", houseID);
                            intent7.putExtra("isShareHouse", isShareHouse);
                            intent7.putExtra("isAdmin", isAdmin);
                            intent7.putExtra("isChange", false);
                            startActivity(intent7);
                            break;

                        case R.id.ll_home_quxian:
                            if (devices == null || devices.size() <= 0) {
                                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.please_add_device));
                                return;
                            }
                            Intent intent13 = new Intent(FlatMainActivity.this, CurveActivity.class);
                            intent13.putExtra("type", 1);
                            intent13.putExtra("devices", devices);
                            startActivity(intent13);
                            break;

                        case R.id.ll_home_scene:
                            if (devices == null || devices.size() <= 0) {
                                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.please_add_device));
                                return;
                            }
                            Intent intent6 = new Intent(FlatMainActivity.this, SceneActivity.class);
                            intent6.putExtra("HouseID", houseID);
                            intent6.putExtra("UserID", userID);
                            startActivity(intent6);
                            break;
                        case R.id.ll_home_share:
                            Intent intent = new Intent(FlatMainActivity.this, ShareActivity.class);
                            intent.putExtra("UserID", userID);
                            intent.putExtra("HouseID", houseID);
                            startActivityForResult(intent, SHARE_DEVICE);
                            break;

                        case R.id.ll_home_timing:
                            if (devices == null || devices.size() <= 0) {
                                ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.please_add_device));
                                return;
                            }
                            Intent intent15 = new Intent(FlatMainActivity.this, TimingActivity.class);
                            intent15.putExtra("devices", devices);
                            intent15.putExtra("type", 1);
                            startActivity(intent15);
                            break;
                        case R.id.ll_home_waring:
                            Intent intent2 = new Intent(FlatMainActivity.this, MessageActivity.class);
                            intent2.putExtra("messageType", 103);
                            intent2.putExtra("UserID", userID);
                            intent2.putExtra("HouseID", houseID);
                            startActivity(intent2);
                            tvWaringHomeCount.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // A wrong password leaves the dialog open so the user can try again.
                    ToastUtils.showToast(FlatMainActivity.this, "密码输入不正确");
                }
            }
        });
        iv_name_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear icon empties the input only; the dialog stays open.
                etName.setText("");
            }
        });
    }

    //倒计时结束执行
    public void safeOperateLocked(boolean isLock) {
        // The password is re-read from the current preference store. When protection is on, a
        // password is set and isLock is false, MainActivity opens with the action
        // "no_action_to_home". operateRunnable always passes false here.
        password = sp.getString("Password", "");
        if (isPwdProtectOpened && !password.isEmpty()) {
            if (!isLock) {
                Intent i = new Intent(FlatMainActivity.this, MainActivity.class);
                i.setAction("no_action_to_home");
                startActivity(i);
                return;
            }
        }
    }

    //当isPwdProtectOpened打开时才开启定时器,postDelayed代表：在时间完成后系统会调用safeOperateLocked()这个方法
    public void postProtectOpenedDelayed() {
        if (isPwdProtectOpened) {
            Log.e("sle", "postProtectOpenedDelayed");
            // For example, noActionIntTime 60 gives a 60000 ms delay; the int product stays in
            // range up to 2147483 seconds. postDelayed adds another pending run each time it is
            // called and does not replace an earlier one.
            mSecureOperateHandler.postDelayed(operateRunnable, noActionIntTime * 1000);
        }
    }

    //当isPwdProtectOpened打开时才移除handler的回调Runnable对象operateRunnable
    public void removeProtectOpenedCallbacks() {
        if (isPwdProtectOpened) {
            // removeCallbacks drops every pending post of operateRunnable, including repeated
            // ones.
            mSecureOperateHandler.removeCallbacks(operateRunnable);
            Log.e("sle", "removeProtectOpenedCallbacks");
        }
    }

    /**
     * When the idle time runs out, guarded tiles ask for the password again, and safeOperateLocked
     * sends the user to MainActivity.
     */
    private Runnable operateRunnable = new Runnable() {
        @Override
        public void run() {
            canOperate = false;
            safeOperateLocked(canOperate);
            Log.e("dzw", "safeOperateLocked");
        }
    };

    /**
     * sticky = true means a matching string posted before registration is delivered when initView
     * registers. ThreadMode.MAIN runs both timer calls on the main thread, the same thread
     * mSecureOperateHandler uses.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEvent(String string) {
        if ("removeProtectOpenedCallbacks".equals(string)) {
            this.removeProtectOpenedCallbacks();
        }
        if ("postProtectOpenedDelayed".equals(string)) {
            this.postProtectOpenedDelayed();
        }
    }

    private void initCanOperateData() {
    }

    /**
     * Created with the thread that builds the activity, so its messages and posted runnables run
     * on the UI thread. Worker-thread callbacks use it to update views.
     */
    private Handler handler = new Handler() {
        // 该方法在主线程中处理子线程发来的消息(更新UI)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THREAD_HANDLE_NET:
                    // Other queued reload messages are removed first, so several queued requests
                    // collapse into one connectNet.
                    handler.removeMessages(THREAD_HANDLE_NET);
                    connectNet();
                    break;
                case THREAD_HANDLE_WIFI:
                    DialogUtil.dismissDialog();
                    ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.device_connect_outtime));
                    break;
                case THREAD_HANDLE_CLOSE:
                    ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.正在巡检线路));
                    // A toast shows now and the loading dialog is dismissed 3000 ms later.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.dismissDialog();
                        }
                    }, 3000);
                    break;
                case THREAD_HANDLE_CLOSE_FAIL:
                    DialogUtil.dismissDialog();
                    ToastUtils.showToast(FlatMainActivity.this, getResources().getString(R.string.线路巡检失败));
                    break;
            }
        }
    };
    /**
     * These are constant variables (final with constant values), which is what lets handler's
     * switch use them as case labels even though they are declared after it; all four values are
     * distinct.
     */
    private final int THREAD_HANDLE_NET = 33;
    private final int THREAD_HANDLE_WIFI = 7;
    private final int THREAD_HANDLE_CLOSE = 9;
    private final int THREAD_HANDLE_CLOSE_FAIL = 8;


}
