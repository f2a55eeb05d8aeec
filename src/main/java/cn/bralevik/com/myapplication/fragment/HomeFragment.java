/*
 * Drives the home dashboard inside the main activity. It first shows house figures cached in
 * SharedPreferences, then fetches the home index from the server on a pooled thread and brings the
 * result back to the views through one main-thread Handler. setHomeData and initHouseAndDevice
 * refresh the device, house and alarm lists, write them to list caches and preferences, and feed
 * the drawer's house adapter, whose callbacks call setHomeData again when another house is picked.
 * Tiles open feature screens with the current houseID, userID and device list. A camera or album
 * picture goes through crop, multipart upload and a signed PUT before the page reloads. Scrolling
 * fades the title bar and status bar, and a local broadcast forces a reload.
 */
package cn.bralevik.com.myapplication.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.AddDeviceActivity;
import cn.bralevik.com.myapplication.activity.device.DeviceActivity;
import cn.bralevik.com.myapplication.activity.function.AbnormalEventActivity;
import cn.bralevik.com.myapplication.activity.function.BatchEditTimingActivity;
import cn.bralevik.com.myapplication.activity.function.CurveActivity;
import cn.bralevik.com.myapplication.activity.function.MainActivity;
import cn.bralevik.com.myapplication.activity.function.MessageActivity;
import cn.bralevik.com.myapplication.activity.function.ReportActivity;
import cn.bralevik.com.myapplication.activity.function.WorkOrderActivity;
import cn.bralevik.com.myapplication.activity.function.XianluWarningActivity;
import cn.bralevik.com.myapplication.activity.house.HomeControlActivity;
import cn.bralevik.com.myapplication.activity.house.HousePictureActivity;
import cn.bralevik.com.myapplication.activity.line.ControlActivity;
import cn.bralevik.com.myapplication.activity.line.SearchLineActivity;
import cn.bralevik.com.myapplication.activity.scene.SceneActivity;
import cn.bralevik.com.myapplication.activity.share.ShareActivity;
import cn.bralevik.com.myapplication.activity.timing.CrossProjectActivity;
import cn.bralevik.com.myapplication.activity.timing.PcTimingActivity;
import cn.bralevik.com.myapplication.adapter.MenuHomeAdapter;
import cn.bralevik.com.myapplication.adapter.MyHvMessageViewAdapter;
import cn.bralevik.com.myapplication.conn.HomeDataConn;
import cn.bralevik.com.myapplication.custome.otheruse.MyScrollStopView;
import cn.bralevik.com.myapplication.custome.otheruse.NumAnim;
import cn.bralevik.com.myapplication.custome.otheruse.ScrollerListview;
import cn.bralevik.com.myapplication.dao.ChangeHomePictureDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.dao.ImageDao;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;
import cn.bralevik.com.myapplication.headImage.ClipImageActivity;
import cn.bralevik.com.myapplication.headImage.FileUtil;
import cn.bralevik.com.myapplication.interf.UpdateSelectHouseInterface;
import cn.bralevik.com.myapplication.object.ExitLoginDao;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.IosDialog;
import utils.IosDia.OnSheetMyItemClickListner;
import utils.IosDia.SheetItem;
import utils.PermissionsPromptDialog;
import utils.formatUtils.CacheUtils;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.Md5Utils;
import utils.formatUtils.PermissUtils;
import utils.formatUtils.SPUtil;
import utils.formatUtils.SrlHomeRefreshUtils;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * initData registers this class as the click listener of the drawer button, the menu, add, message
 * and picture icons and the function tiles, and as the scroll listener of scrollHome. Both
 * callbacks run on the main thread.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, MyScrollStopView.OnScrollListener {
    /**
     * Created in initView on the main thread, so Runnables posted to it and the UPDATE_HOME_PAGE
     * message run on the main looper. The network callbacks use it to reach the views.
     */
    private Handler handler;
    private Button btnHomeLeftMenu;
    private ImageView ivHomeAdd;
    private MenuHomeAdapter menuHomeAdapter;
    private boolean isDrawOpen;
    private ImageView ivHomeMessage;
    private ImageView ivShowNewMessage;
    private ImageView ivHomeChangeHousePicture;
    private MainActivity mainActivity;
    private RecyclerView rlvHomeLeftView;
    private LinearLayout llHomeControl, llHomeScene, llHomeDevice, llHomeShare, llHomeQuxian, llHomeBaobiao, llHomeTiming, llHomeWaring, llHomeOperate, llPcTiming, llHomeEarlyWarning,
            llSearchLine, llHomeMore, llHomeXianluWarning, llHomeWorkOrder, llPowerOutageReminder, llHomeAbnormalEvent, llBatchEditTiming;
    private SwipeRefreshLayout srlHomeRefresh;
    private IntentFilter updateFilter;
    private UpdateBroadcastReceiver updateBroadcastReceiver;
    private int screenWidth;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Holds the ID of the first device in the current device list. It stays empty when that list
     * is empty.
     */
    private String userID, deviceID;
    private TextView tvCurrency, tvLocateHouse, tvCount, tvWaringHomeCount, tvDrawHouseCount, tvHouseUnit, tvDeviceNum, tvWgnum, tvXianluyj;
    private File file;
    /**
     * Uri of the camera output file, typed as Parcelable so onSaveInstanceState can put it in the
     * Bundle. onActivityResult casts it back to Uri for request code 100.
     */
    private Parcelable fileruri;
    private String houseID;
    /**
     * True when the owner userID of the current house differs from the logged-in userID. It blocks
     * adding devices and is passed to DeviceActivity.
     */
    private boolean isShareHouse;
    /**
     * houses backs the drawer adapter and the house counter. prehouses only carries the list
     * loaded from cache before it is copied into houses.
     */
    private ArrayList<HouseDao.DataBean.HouseListBean> prehouses, houses;
    private ArrayList<HouseDao.DataBean.DeviceListBean> devices;
    /**
     * Request codes for startActivityForResult. The camera (100), album (101) and crop (102) codes
     * and the permission codes 104 to 106 appear as literal numbers in the methods below.
     */
    private static final int CHANGE_HOME_PICTURE = 200;
    private static final int ADD_DEVICE = 111;
    private static final int CONTROL_REQUEST_CODE = 10;
    private static final int DEVICE_LIST = 4;
    private static final int SHARE_DEVICE = 5;
    private static final int HOUSE_CONTROL = 6;
    /**
     * The what value of the reload message: UpdateBroadcastReceiver sends it and the handler
     * answers it with connectNet.
     */
    private static final int UPDATE_HOME_PAGE = 7;
    private Gson gson;
    private DecimalFormat df = new DecimalFormat("0");
    private DecimalFormat df1 = new DecimalFormat("0.00");
    private TextView drawUserHeadUsername, tvFragHomePower, tvFragHomePrice;
    private String homeUrl;
    private ImageView drawUserHeadImage, homeHead;
    private RelativeLayout rlHomeTitleHead, rlHomeBackgroundPicture;
    /**
     * Read once in initView. The value 502 blocks adding devices and taking photos, showing the
     * visitor_no_support toast instead.
     */
    private int loginType;
    private ArrayList<SystemMessageDao.DataBean> messageLists;
    private ScrollerListview hvMessageView;
    /**
     * Starts from the isFirstEnter preference, which is false when absent. While it is true,
     * connectNet shows a blocking progress dialog. The error, empty-data, rejected and success
     * handlers each set it back to false.
     */
    private boolean isUserInformationChanged, isFirstEnter;
    private DrawerLayout drawerLayout;
    private MyScrollStopView scrollHome;
    private boolean isAdmin;
    /**
     * Last scrollY reported to onScroll. onHiddenChanged uses it to restore the matching status
     * bar colour when the fragment is shown again.
     */
    private int scroYNumber = 0;
    private boolean isChangedOver = false;
    private ImageView ivMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status bar setup needs the host activity, so it runs only while the fragment is
        // attached.
        if (isAdded()) {
            StatusBarCompat.setStatus(getActivity(), 0);
        }
        View view = inflater.inflate(R.layout.frag_home, container, false);
        initView(view);
        // initData registers the receiver, looks up the drawer in the activity layout and starts
        // the first request. Without an attached activity the view is returned unwired and no data
        // is loaded.
        if (isAdded() && getActivity() != null)
            initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show and hide get no onResume, so this is where the page
        // restores window state when it becomes visible again: the drawer is unlocked for swiping
        // and the status bar colour is recomputed from the last scroll offset.
        if (isAdded() && getActivity() != null && !hidden) {
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            // These are the same three bands as onScroll: below 120 the bar is transparent, from
            // 120 to 859 it is a blue whose alpha grows with the offset, and from 860 on it is the
            // opaque colorBack. Example: scroYNumber 400 gives alpha (400 - 100) / 3 = 100.
            if (scroYNumber < 120) {
                setStatusColor(0);
            } else if (scroYNumber >= 120 && scroYNumber < 860) {
                setStatusColor(Color.argb((scroYNumber - 100) / 3, 26, 124, 255));
            } else {
                setStatusColor(getResources().getColor(R.color.colorBack));
            }
            // MainActivity reports whether the user image changed. Only then are the drawer's user
            // name and head image fetched again through HomeDataConn.
            isUserInformationChanged = ((MainActivity) getActivity()).isUserImageChange();
            if (isUserInformationChanged) {
                HomeDataConn.connectNetForAll(getActivity(), sp, userID, gson, handler, drawUserHeadUsername, drawUserHeadImage, editor, srlHomeRefresh);
            }
        }
    }

    /**
     * Status bar colouring exists only from Lollipop on, so older devices skip it. A value of 0 is
     * a fully transparent colour.
     */
    private void setStatusColor(int drawColorID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getActivity() != null)
                getActivity().getWindow().setStatusBarColor(drawColorID);
        }
    }

    private void initView(View view) {
        // A burst of update broadcasts can queue several UPDATE_HOME_PAGE messages. The first one
        // handled removes the rest still waiting, so three broadcasts in quick succession cause
        // one connectNet call, not three.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_HOME_PAGE) {
                    handler.removeMessages(UPDATE_HOME_PAGE);
                    connectNet();
                }
            }
        };
        mainActivity = (MainActivity) getActivity();
        // This preference store holds the login values read here (userID, loginType, and later
        // Token) and the per-house figures this fragment writes. editor is kept for the many apply
        // calls made in the callbacks.
        sp = Utils.getSp2();
        editor = sp.edit();
        userID = Utils.getUserID(sp);
        loginType = Utils.getLoginType(sp);
        isDrawOpen = false;
        deviceID = "";
        isShareHouse = false;
        gson = new Gson();
        isFirstEnter = sp.getBoolean("isFirstEnter", false);
        ivMenu = (ImageView) view.findViewById(R.id.iv_menu);
        tvLocateHouse = (TextView) view.findViewById(R.id.tv_locate_house);
        ivShowNewMessage = (ImageView) view.findViewById(R.id.iv_show_new_message);
        ivHomeAdd = (ImageView) view.findViewById(R.id.iv_home_add);
        ivHomeMessage = (ImageView) view.findViewById(R.id.iv_home_message);
        ivHomeCount = (ImageView) view.findViewById(R.id.iv_home_count);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        tvWaringHomeCount = (TextView) view.findViewById(R.id.tv_waring_home_count);
        llHomeWaring = (LinearLayout) view.findViewById(R.id.ll_home_waring);
        llHomeOperate = (LinearLayout) view.findViewById(R.id.ll_home_operate);
        llHomeControl = (LinearLayout) view.findViewById(R.id.ll_home_control);
        llHomeScene = (LinearLayout) view.findViewById(R.id.ll_home_scene);
        llHomeDevice = (LinearLayout) view.findViewById(R.id.ll_home_device);
        llHomeShare = (LinearLayout) view.findViewById(R.id.ll_home_share);
        llHomeQuxian = (LinearLayout) view.findViewById(R.id.ll_home_quxian);
        llHomeBaobiao = (LinearLayout) view.findViewById(R.id.ll_home_baobiao);
        llHomeTiming = (LinearLayout) view.findViewById(R.id.ll_home_timing);
        llPcTiming = (LinearLayout) view.findViewById(R.id.ll_pc_timing);
        llHomeXianluWarning = (LinearLayout) view.findViewById(R.id.ll_home_xianlu_warning);
        llHomeWorkOrder = (LinearLayout) view.findViewById(R.id.ll_home_work_order);
        llPowerOutageReminder = (LinearLayout) view.findViewById(R.id.ll_power_outage_reminder);
        llHomeAbnormalEvent = (LinearLayout) view.findViewById(R.id.ll_home_abnormal_event);
        llBatchEditTiming = (LinearLayout) view.findViewById(R.id.ll_home_batch_edit_timing);
        tvXianluyj = (TextView) view.findViewById(R.id.tv_xianluyj);
        tvWgnum = (TextView) view.findViewById(R.id.tv_wgnum);
        tvDeviceNum = (TextView) view.findViewById(R.id.tv_device_num);
        // Tile visibility depends on the build channel returned by MainActivity.getChannelName.
        // Each check compares against one literal, so only the blocks for the matching channel
        // apply, and tiles not touched keep the visibility set in the layout.
        if ("electrician_doctor".equals(mainActivity.getChannelName(getActivity()))) {
            llHomeXianluWarning.setVisibility(View.VISIBLE);
            llPowerOutageReminder.setVisibility(View.VISIBLE);
        }
        if ("emergency_management_gency".equals(mainActivity.getChannelName(getActivity()))) {
            tvXianluyj.setText("网格管理");
            llHomeXianluWarning.setVisibility(View.VISIBLE);
        }
        if ("street_lights".equals(mainActivity.getChannelName(getActivity()))) {
            llHomeAbnormalEvent.setVisibility(View.VISIBLE);
            llBatchEditTiming.setVisibility(View.VISIBLE);
        }
        scrollHome = (MyScrollStopView) view.findViewById(R.id.scroll_home);
        homeHead = (ImageView) view.findViewById(R.id.home_head);
        tvFragHomePower = (TextView) view.findViewById(R.id.tv_frag_home_power);
        tvFragHomePrice = (TextView) view.findViewById(R.id.tv_frag_home_price);
        hvMessageView = (ScrollerListview) view.findViewById(R.id.hv_message_view);
        rlHomeTitleHead = (RelativeLayout) view.findViewById(R.id.rl_home_title_head);
        ivHomeChangeHousePicture = (ImageView) view.findViewById(R.id.iv_home_change_house_picture);
        srlHomeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_home_refresh);
        rlHomeBackgroundPicture = (RelativeLayout) view.findViewById(R.id.rl_home_background_picture);
        tvCurrency = (TextView) view.findViewById(R.id.tv_currency);
        // Only the default channel hides the PC timing tile and shows a currency code. The locale
        // saved by SPUtil wins; otherwise the device locale is used. Currency.toString gives the
        // ISO 4217 code, so the tag en-US yields USD.
        if ("default_sassin".equals(mainActivity.getChannelName(getActivity()))) {//默认
            llPcTiming.setVisibility(View.GONE);
            if (SPUtil.getInstance(getActivity()).getStrLocale().isEmpty()) {
                tvCurrency.setText(Currency.getInstance(Locale.getDefault()).toString());
            } else {
                Locale locale = Locale.forLanguageTag(SPUtil.getInstance(getActivity()).getStrLocale());
                tvCurrency.setText(Currency.getInstance(locale).toString());
            }
        }
        llSearchLine = (LinearLayout) view.findViewById(R.id.ll_home_search_line);
        if ("electric_general".equals(mainActivity.getChannelName(getActivity()))) {
            llSearchLine.setVisibility(View.INVISIBLE);
        }
        if ("jiang_xi_bank".equals(mainActivity.getChannelName(getActivity()))) {
            llHomeScene.setVisibility(View.GONE);
            llHomeTiming.setVisibility(View.GONE);
            llHomeXianluWarning.setVisibility(View.GONE);
        }
        // The spinner scales in and travels from 20 px to 100 px below the top of the refresh
        // layout.
        srlHomeRefresh.setProgressViewOffset(true, 20, 100);
        SrlHomeRefreshUtils.initSrl(srlHomeRefresh);
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        // The action string here must equal the one senders use with LocalBroadcastManager,
        // because only local broadcasts reach this receiver.
        updateFilter = new IntentFilter("com.bralevik.update.home");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Tile heights are derived from the screen width so the grid keeps its proportions on any
     * device. It must run after initView has found the views, and screenWidth must be set before
     * setRootHeight reads it.
     */
    private void initLlWidthAndHeight() {
        if (getActivity() != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            setRootHeight(rlHomeBackgroundPicture, 22);
            setRootHeight(llHomeWaring, 21);
            setRootHeight(llHomeOperate, 20);
            setRootHeight(llHomeControl, 20);
            setRootHeight(llHomeScene, 20);
            setRootHeight(llHomeDevice, 20);
            setRootHeight(llHomeShare, 20);
            setRootHeight(llHomeQuxian, 20);
            setRootHeight(llHomeBaobiao, 20);
            setRootHeight(llHomeTiming, 20);
        }
    }

    /**
     * rootType selects both the LayoutParams class to cast to and the size rule. 20 and 21 give a
     * quarter of the screen width times 0.85, for tiles in a LinearLayout or a RelativeLayout
     * parent. 22 gives 0.76 of the width for the header picture. A view whose parent does not
     * match the cast throws ClassCastException.
     */
    private void setRootHeight(View v, int rootType) {
        if (rootType == 20) {
            LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) v.getLayoutParams();
            // screenWidth / 4 is integer division before the multiply. With 1080 px it is 270;
            // times 0.85 that is 229.5, cast to 229. A width of 1083 also gives 229.
            double p = screenWidth / 4 * 0.85;
            linearLp.height = (int) p;
            v.setLayoutParams(linearLp);
        } else if (rootType == 21) {
            RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            double p = screenWidth / 4 * 0.85;
            relativeLp.height = (int) p;
            v.setLayoutParams(relativeLp);
        } else if (rootType == 22) {
            LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) v.getLayoutParams();
            // Example: 1080 px wide gives 1080 * 0.76 = 820.8, cast to 820 px of header height.
            linearLp.height = (int) (screenWidth * 0.76);
            v.setLayoutParams(linearLp);
        }
    }

    /**
     * Keeps the title bar clear of the status bar, wires pull-to-refresh, and fills the header
     * from values saved by an earlier load, so the page shows something before the network
     * answers.
     */
    private void initHomeData() {
        if (getActivity() != null) {
            int statusBarHeight = StatusBarCompat.getStatusBarHeight(getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                FrameLayout.LayoutParams slp = (FrameLayout.LayoutParams) rlHomeTitleHead.getLayoutParams();
                // From KitKat on, the top margin equals the status bar height, so the title bar
                // starts below the status bar area.
                slp.topMargin = statusBarHeight;
                rlHomeTitleHead.setLayoutParams(slp);
            }
            srlHomeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // The reload is posted 100 ms later rather than called directly. setHomeData
                    // or setRefreshDismiss stops the spinner when the request finishes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectNetForAll();
                        }
                    }, 100);
                }
            });
            // The title bar starts transparent, matching the below-120 band that onScroll later
            // keeps adjusting on the same background drawable.
            rlHomeTitleHead.getBackground().setAlpha(0);
        }
        if (getActivity() != null) {
            String homeHouseName = sp.getString("homeHouseName", "");
            // An empty or missing saved name falls back to the no_house string.
            String name = (TextUtils.isEmpty(homeHouseName)) ? getResources().getString(R.string.no_house) : sp.getString("homeHouseName", "");
            // houseID comes from the preference saved by the previous load. The image and figures
            // are therefore looked up under the houseID-prefixed keys that initHouseAndDevice
            // writes.
            houseID = sp.getString("houseID", "");
            String imageUrl = sp.getString(houseID + "_homeImageBack", "");
            String count = (TextUtils.isEmpty(sp.getString(houseID + "_homeEnergy", ""))) ? "0" : sp.getString("homeEnergy", "");
            String power = (TextUtils.isEmpty(sp.getString(houseID + "_homePower", ""))) ? "0" : sp.getString("homePower", "");
            String price = (TextUtils.isEmpty(sp.getString(houseID + "_homePrice", ""))) ? "0" : sp.getString("homePrice", "");
            setHeadBackImage(imageUrl);
            tvLocateHouse.setText(name);
            tvCount.setText(count);
            tvFragHomePower.setText(power);
            tvFragHomePrice.setText(price);
            isChangedOver = true;
        }
    }

    private ImageView ivHomeCount;

    /**
     * Called after each load that reaches initHouseAndDevice. It makes one full turn of
     * ivHomeCount in 1800 ms with no repeats, and fillAfter leaves the image at the final angle.
     */
    public void startAnimation() {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the 0.5f pivots put the rotation centre
        // in the middle of the image.
        RotateAnimation rAnim = new RotateAnimation(0f, 360f, 1, 0.5f, 1, 0.5f);
        rAnim.setDuration(1800);
        rAnim.setRepeatCount(0);
        rAnim.setFillAfter(true);
        ivHomeCount.startAnimation(rAnim);
    }

    private void initData() {
        // Registered here and unregistered in onDestroy. A "com.bralevik.update.home" broadcast
        // triggers a reload through UPDATE_HOME_PAGE.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateBroadcastReceiver, updateFilter);
        // Sizing and cached data come before the drawer lookup and connectNetForAll, so the page
        // is laid out and filled from preferences before any network callback touches the views.
        initLlWidthAndHeight();
        initHomeData();
        if (getActivity() != null) {
            // The drawer, with its house list, user head and house counter, lives in the activity
            // layout, not in this fragment's view, so these views are found through getActivity().
            drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.setBackgroundColor(getResources().getColor(R.color.colorHomeBack));
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            rlvHomeLeftView = (RecyclerView) drawerLayout.findViewById(R.id.rlv_home_left_view);
            drawUserHeadImage = (ImageView) drawerLayout.findViewById(R.id.draw_user_head_image);
            drawUserHeadUsername = (TextView) drawerLayout.findViewById(R.id.draw_user_head_username);
            btnHomeLeftMenu = (Button) drawerLayout.findViewById(R.id.btn_home_left_menu);
            tvDrawHouseCount = (TextView) drawerLayout.findViewById(R.id.tv_draw_house_all_count);
            tvHouseUnit = (TextView) drawerLayout.findViewById(R.id.tv_house_unit);
            // The user head URL is cached per user under userID + "_userHead". It is loaded as a
            // circle only when non-empty.
            String userPhotoUrl = sp.getString(userID + "_userHead", "");
            if (!TextUtils.isEmpty(userPhotoUrl))
                if (getActivity() != null) {
                    GlideUtils.LoadCircleImage(getActivity(), userPhotoUrl, drawUserHeadImage);
                }
        }
        btnHomeLeftMenu.setOnClickListener(this);
        ivHomeAdd.setOnClickListener(this);
        scrollHome.setScrolListener(this);
        llHomeScene.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        llHomeDevice.setOnClickListener(this);
        hvMessageView.setFocusable(false);
        // The start offset of 20 px stays below 120, so the title bar remains transparent.
        scrollHome.smoothScrollTo(0, 20);
        llHomeControl.setOnClickListener(this);
        llHomeShare.setOnClickListener(this);
        llHomeQuxian.setOnClickListener(this);
        llHomeBaobiao.setOnClickListener(this);
        llHomeTiming.setOnClickListener(this);
        ivHomeMessage.setOnClickListener(this);
        llHomeOperate.setOnClickListener(this);
        llHomeWaring.setOnClickListener(this);
        llPcTiming.setOnClickListener(this);
        llSearchLine.setOnClickListener(this);
        ivHomeChangeHousePicture.setOnClickListener(this);
        llHomeXianluWarning.setOnClickListener(this);
        llHomeWorkOrder.setOnClickListener(this);
        llPowerOutageReminder.setOnClickListener(this);
        llHomeAbnormalEvent.setOnClickListener(this);
        llBatchEditTiming.setOnClickListener(this);
        // This is the first load. Later reloads come from pull-to-refresh, the update broadcast, a
        // changed house picture and the picture upload flow.
        connectNetForAll();
    }

    /**
     * Single entry point used by initData and pull-to-refresh. It delegates to connectNet.
     */
    private void connectNetForAll() {
        connectNet();
    }

    /**
     * Fetches the home index for the logged-in user. The request runs on a cached pool thread, the
     * Authorization header comes from the saved login data, and each outcome ends in one of the
     * handlers below.
     */
    private void connectNet() {
        // The blocking dialog appears only while isFirstEnter is true. Pull-to-refresh shows its
        // own spinner instead.
        if (isFirstEnter) {
            if (getActivity() != null)
                DialogUtil.showDialog(getActivity(), "");
        }
        final String mAuthorization = HeaderUtils.getAuthorization(sp);
        // LanguageUtils.isZh picks the Chinese endpoint; any other language uses the /en variant
        // of the same path.
        if (LanguageUtils.isZh(getActivity())) {
            homeUrl = "https://api.smart-power.example/api/v2/index";
        } else {
            homeUrl = "https://api.smart-power.example/api/v2/index/en";
        }
        // The header is computed before the hop to the pool thread, so the worker only reads the
        // final local.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url(homeUrl)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                Log.e("ggggggggggg", String.valueOf(e.getMessage()));
                                // On failure the handler stops the spinner, schedules the cache
                                // fallback in setRefreshDismiss, and shows MainActivity's prompt
                                // with the exception message before closing the dialog.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRefreshDismiss();
                                        isFirstEnter = false;
                                        if (getActivity() != null)
                                            mainActivity.showPromptDialog(e.getMessage(), e);
                                        DialogUtil.dismissDialog();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("ggggggggggg", response);
                                // The CommonDao parse checks only the envelope. A null data field
                                // is treated as a timeout and reported with
                                // device_connect_outtime.
                                CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRefreshDismiss();
                                            isFirstEnter = false;
                                            if (getActivity() != null)
                                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.device_connect_outtime));
                                            DialogUtil.dismissDialog();
                                        }
                                    });
                                } else {
                                    // Success needs code 1 and a data value that does not print as
                                    // "false". Only then is the body parsed again as HouseDao for
                                    // the full home payload.
                                    if (commonDao.getCode() == 1 && !(commonDao.getData().toString()).equals("false")) {
                                        HouseDao houseDao = new Gson().fromJson(response, HouseDao.class);
                                        tvWgnum.setText(String.valueOf(houseDao.getData().getGatewayNumber()));
                                        tvDeviceNum.setText(String.valueOf(houseDao.getData().getDeviceNumber()));
                                        isAdmin = houseDao.getData().isAdministrator();
                                        // type false means the house list from this response
                                        // replaces the drawer's list.
                                        setHomeData(houseDao, false);
                                    } else {
                                        // A rejected answer (code not 1, or data "false") falls
                                        // back to the cached houses through setRefreshDismiss and
                                        // shows unable_get_house_information.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setRefreshDismiss();
                                                isFirstEnter = false;
                                                DialogUtil.dismissDialog();
                                                if (getActivity() != null)
                                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.unable_get_house_information));
                                            }
                                        });
                                    }
                                }
                            }

                        });
            }
        });
    }

    /**
     * Used after a failed or rejected load. It stops the spinner, then 300 ms later rebuilds
     * houses and devices from the list caches, so the drawer and tiles still have the data of the
     * last successful load.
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
     * Applies one HouseDao to the fragment's lists, caches them, and 200 ms later refreshes the
     * alarm list and the header on the main thread. connectNet calls it, and so does the drawer
     * adapter when a house is chosen. type true keeps the current house list and only swaps
     * devices and alarms.
     */
    private void setHomeData(final HouseDao houseDao, boolean type) {
        if (getActivity() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (srlHomeRefresh.isRefreshing()) {
                        srlHomeRefresh.setRefreshing(false);
                    }
                }
            });
            // The drawer user name and head image are also refreshed each time home data arrives.
            HomeDataConn.connectNetForAll(getActivity(), sp, userID, gson, handler, drawUserHeadUsername, drawUserHeadImage, editor, srlHomeRefresh);
            final HouseDao.DataBean dataBean = houseDao.getData();
            // On later loads the existing list is cleared and refilled instead of replaced, so it
            // stays the same object. A null device list from the server then leaves devices empty.
            if (devices == null) {
                devices = (ArrayList<HouseDao.DataBean.DeviceListBean>) dataBean.getDeviceList();
            } else {
                devices.clear();
                if (dataBean.getDeviceList() != null)
                    devices.addAll(dataBean.getDeviceList());
            }
            // This step is skipped for type true, so picking a house in the drawer does not
            // overwrite the list the drawer is showing.
            if (!type) {
                if (houses == null) {
                    houses = (ArrayList<HouseDao.DataBean.HouseListBean>) dataBean.getHouseList();
                } else {
                    houses.clear();
                    if (dataBean.getHouseList() != null)
                        houses.addAll(dataBean.getHouseList());
                }
            }
            // The alarm list follows the device list, except that a null alarm list always ends
            // with messageLists as a non-null empty list, so setMessageAdapter never receives null
            // from here.
            if (messageLists == null) {
                if (dataBean.getAlarmList() == null) {
                    messageLists = new ArrayList<>();
                } else {
                    messageLists = (ArrayList<SystemMessageDao.DataBean>) dataBean.getAlarmList();
                }
            } else {
                messageLists.clear();
                if (dataBean.getAlarmList() == null) {
                    messageLists = new ArrayList<>();
                } else {
                    messageLists.addAll(dataBean.getAlarmList());
                }
            }
            // Houses are cached per user and devices under the house ID from the response.
            // setHousesCache reads both keys back when a later load fails.
            CacheUtils.saveListCache(getActivity(), houses, userID + "_houses");
            CacheUtils.saveListCache(getActivity(), devices, dataBean.getHouseID() + "_devices");
            // Both steps are deferred 200 ms on the handler. setMessageAdapter posts once more, so
            // the adapter swap runs after this Runnable finishes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMessageAdapter(messageLists);
                    initHouseAndDevice(houseDao, dataBean);
                }
            }, 200);
        }
    }

    /**
     * Builds a new MyHvMessageViewAdapter for the scrolling alarm list on each call instead of
     * updating the old one. It returns early when detached, since the adapter needs the activity.
     */
    private void setMessageAdapter(final ArrayList<SystemMessageDao.DataBean> messageLists) {
        if (getActivity() == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                hvMessageView.setAdapter(new MyHvMessageViewAdapter(messageLists, getActivity()));
            }
        });

    }

    /**
     * Fallback path. houses is refilled from the per-user cache into the existing list object and
     * devices is loaded from the cache of the current houseID, becoming an empty list when nothing
     * is cached. Then the drawer adapter is refreshed.
     */
    private void setHousesCache() {
        if (getActivity() != null) {
            if (houses == null) {
                houses = CacheUtils.loadListCache(getActivity(), userID + "_houses");
            } else {
                houses.clear();
                prehouses = CacheUtils.loadListCache(getActivity(), userID + "_houses");
                houses.addAll(prehouses);
            }
            // This reads devices under the current house ID key, the same key setHomeData writes
            // them under.
            devices = CacheUtils.loadListCache(getActivity(), houseID + "_devices");
            if (devices != null) {
                if (devices.size() > 0) {
                    deviceID = devices.get(0).getDeviceID();
                }
            } else {
                devices = new ArrayList<>();
            }
            setHouseAdapter();
        }
    }

    /**
     * Finishes a load on the main thread. It updates the alarm badge, matches the response's house
     * in houses to set houseID, name, ownership and background, refreshes the drawer, and animates
     * the energy figure. It also stores the figures under houseID-prefixed keys for the next
     * start.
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
                // Badge rule: 0 or less hides it, 1 to 99 shows the number, and anything above 99
                // shows an ellipsis, so 150 alarms display ···.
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
                // currentHouse always takes the response's house ID, even when that ID is not
                // found in houses. houseID and the name keys below change only on a match.
                editor.putString("currentHouse", dataBean.getHouseID());
                editor.apply();
                if (houses == null) {
                    houses = new ArrayList<>();
                }
                for (int i = 0; i < houses.size(); i++) {
                    if (houses.get(i).getHouseID().equals(houseDao.getData().getHouseID())) {
                        houseID = houses.get(i).getHouseID();
                        // The house counts as shared when its userID differs from the logged-in
                        // one, which stops the add-device action in onClick.
                        if (userID.equals(houses.get(i).getUserID())) {
                            isShareHouse = false;
                        } else {
                            isShareHouse = true;
                        }
                        tvLocateHouse.setText(houses.get(i).getName());
                        editor.putString("houseID", houseID);
                        editor.putString("homeHouseName", houses.get(i).getName());
                        editor.putString(houseID + "_homeImageBack", houses.get(i).getThumbnail());
                        editor.apply();
                        setHeadBackImage(houses.get(i).getThumbnail());
                        llHomeScene.setClickable(true);
                    }
                }
                setHouseAdapter();
                startAnimation();
                // Energy values of 3 or more count up over 1000 ms through NumAnim. Smaller values
                // are formatted directly with Utils.getDf(1).
                if (dataBean.getEnergy() >= 3) {
                    NumAnim.startAnim(tvCount, (float) dataBean.getEnergy(), 1000);
                } else {
                    tvCount.setText(Utils.getDf(1).format(dataBean.getEnergy()));
                }
                tvFragHomePower.setText(Utils.getDf(2).format(dataBean.getPower()));
                tvFragHomePrice.setText(Utils.getDf(2).format(dataBean.getFee()));
                if (dataBean.isMessage()) {
                    ivShowNewMessage.setVisibility(View.VISIBLE);
                } else {
                    ivShowNewMessage.setVisibility(View.GONE);
                }
                // The dialog is dismissed only while the activity is not finishing.
                isFirstEnter = false;
                if (getActivity() != null && !getActivity().isFinishing())
                    DialogUtil.dismissDialog();
                tvWgnum.setText(String.valueOf(houseDao.getData().getGatewayNumber()));
                tvDeviceNum.setText(String.valueOf(houseDao.getData().getDeviceNumber()));

                tvFragHomePower.setText(String.valueOf(houseDao.getData().getPower()));
                tvFragHomePrice.setText(String.valueOf(houseDao.getData().getFee()));

                // Saved with the houseID prefix. initHomeData checks these keys on the next start
                // to fill the header before the network answers.
                editor.putString(houseID + "_homeEnergy", Utils.getDf(0).format(dataBean.getEnergy()));
                editor.putString(houseID + "_homePower", Utils.getDf(0).format(dataBean.getPower()));
                editor.putString(houseID + "_homePrice", Utils.getDf(0).format(dataBean.getFee()));
                editor.apply();
            }
        });
    }

    /**
     * Creates MenuHomeAdapter once with the current houses list, handler and drawer, and
     * afterwards only notifies it, so later changes go into that same list object. Then it updates
     * the drawer's house counter.
     */
    private void setHouseAdapter() {
        if (getActivity() != null) {
            if (menuHomeAdapter == null) {
                menuHomeAdapter = new MenuHomeAdapter(getActivity(), handler, houses, drawerLayout, userID);
                rlvHomeLeftView.setAdapter(menuHomeAdapter);
                menuHomeAdapter.setHouseInterface(new UpdateSelectHouseInterface() {
                    @Override
                    public void refreshSelectHouse(HouseDao houseDao, boolean type) {
                        // refreshSelectHouse receives the data of the chosen house. A null result
                        // only closes the progress dialog.
                        if (houseDao != null) {
                            setHomeData(houseDao, type);
                        } else {
                            DialogUtil.dismissDialog();
                        }
                    }

                    @Override
                    public void changeHouseOver(boolean over) {
                        // false disables the scene tile and true enables it again.
                        if (over) {
                            llHomeScene.setEnabled(true);
                        } else {
                            llHomeScene.setEnabled(false);
                        }
                    }
                });
            } else {
                menuHomeAdapter.notifyDataSetChanged();
            }
            if (houses == null)
                return;
            // In English the count is padded with a space on each side, so 3 becomes " 3 ". Other
            // languages get the bare number.
            if (LanguageUtils.isEn(getActivity())) {
                tvDrawHouseCount.setText(" " + houses.size() + " ");
            } else {
                tvDrawHouseCount.setText("" + houses.size());
            }
            // Exactly one house picks the house_unit_only string. Zero houses, and two or more,
            // use house_unit.
            if (houses.size() == 1) {
                tvHouseUnit.setText(getActivity().getResources().getString(R.string.house_unit_only));
            } else {
                tvHouseUnit.setText(getActivity().getResources().getString(R.string.house_unit));
            }
        }
    }

    /**
     * Loads the header picture into homeHead. A null or empty URL falls back to the bundled
     * drawable; any other string is loaded by Glide with memory caching kept and the transformed
     * result cached on disk.
     */
    private void setHeadBackImage(final String url) {
        if (getActivity() != null) {
            if (url == null) {
                Glide.with(getActivity()).load(R.drawable.gongyu).into(homeHead);
                return;
            }
            if (TextUtils.isEmpty(url)) {
                Glide.with(getActivity()).load(R.drawable.gongyu).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT).into(homeHead);
            } else {
                Glide.with(getActivity()).load(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT).into(homeHead);
            }
        }
    }

    /**
     * Dispatches by view ID. Most targets receive the current houseID and userID, and several
     * cases return early with a toast when a precondition fails.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_home_left_menu:
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), HomeControlActivity.class));
                }
                break;
            case R.id.iv_home_add:
                // The guards run in order: visitor login first, then shared house, then the
                // attached check. The add screen is started for result with ADD_DEVICE.
                if (loginType == 502) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.visitor_no_support));
                    return;
                }
                if (isShareHouse) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.share_house_unable_add_device));
                    return;
                }
                if (getActivity() != null) {
                    intent = new Intent(getActivity(), AddDeviceActivity.class);
                    intent.putExtra("houseID", houseID);
                    intent.putExtra("Activity", "HomeFragment");
                    startActivityForResult(intent, ADD_DEVICE);
                }
                break;
            case R.id.iv_home_change_house_picture:
                //更改房屋图片
                if (getActivity() != null) {
                    // Two channels get a three-item sheet: photo, album and preset picture. All
                    // other channels only get the preset picture picker. The numbers 1 to 3 are
                    // the values passed to onClickItem.
                    if ("zkcy_smart".equals(mainActivity.getChannelName(getActivity())) || "electrician_doctor".equals(mainActivity.getChannelName(getActivity()))) {
                        final IosDialog iosDialog = new IosDialog(getActivity());
                        ArrayList<SheetItem> sheetItems = new ArrayList<>();
                        sheetItems.add(new SheetItem(getResources().getString(R.string.photo_graph), 1));
                        sheetItems.add(new SheetItem(getResources().getString(R.string.select_form_album), 2));
                        sheetItems.add(new SheetItem(getResources().getString(R.string.get_background_picture), 3));
                        iosDialog.setSheetItems(sheetItems, new OnSheetMyItemClickListner() {
                            @Override
                            public void onClickItem(int which) {
                                switch (which) {
                                    case 1:
                                        // Photo path: visitors are refused. Otherwise toCamera
                                        // checks storage and camera permission before capturing.
                                        if (loginType == 502) {
                                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.visitor_no_support));
                                        } else {
                                            toCamera();
                                        }
                                        break;
                                    case 2:
                                        // Album path: without storage read permission, an
                                        // explanation dialog is shown and the permission is
                                        // requested with code 106. onRequestPermissionsResult then
                                        // opens the album.
                                        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            showPermissionsPromptDialog("开启存储权限是为了能正常获取相册图片,也可以去权限管理打开所需权限");
                                            ActivityCompat.requestPermissions(getActivity(),
                                                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                                    106);
                                        } else {
                                            gotoPhoto();
                                        }
                                        break;
                                    case 3:
                                        // Preset pictures: HousePictureActivity opens with type 2
                                        // and the houseID. A result code of 1 under
                                        // CHANGE_HOME_PICTURE reloads the page.
                                        Intent pictureIntent = new Intent(getActivity(), HousePictureActivity.class);
                                        pictureIntent.putExtra("type", 2);
                                        pictureIntent.putExtra("houseID", houseID);
                                        startActivityForResult(pictureIntent, CHANGE_HOME_PICTURE);
                                        break;
                                }
                            }
                        });
                        iosDialog.show();
                        iosDialog.setCancelable(false);
                        iosDialog.setCanceledOnTouchOutside(true);
                    } else {
                        final IosDialog iosDialog = new IosDialog(getActivity());
                        ArrayList<SheetItem> sheetItems = new ArrayList<>();
                        sheetItems.add(new SheetItem(getResources().getString(R.string.change_background_picture), 1));
                        iosDialog.setSheetItems(sheetItems, new OnSheetMyItemClickListner() {
                            @Override
                            public void onClickItem(int which) {
                                switch (which) {
                                    case 1:
                                        Intent pictureIntent = new Intent(getActivity(), HousePictureActivity.class);
                                        pictureIntent.putExtra("type", 2);
                                        pictureIntent.putExtra("houseID", houseID);
                                        startActivityForResult(pictureIntent, CHANGE_HOME_PICTURE);
                                        break;
                                }
                            }
                        });
                        iosDialog.show();
                        iosDialog.setCancelable(false);
                        iosDialog.setCanceledOnTouchOutside(true);
                    }
                }
                break;
            case R.id.iv_home_message:
                intent = new Intent(getActivity(), MessageActivity.class);
                // messageType selects what MessageActivity lists: 101 for this icon, 102 for the
                // operate tile, 103 for the warning tile and 104 for the power-outage tile.
                intent.putExtra("messageType", 101);
                intent.putExtra("UserID", userID);
                intent.putExtra("HouseID", houseID);
                startActivity(intent);
                // The new-message dot is hidden on tap without waiting for the server. The next
                // load shows it again if isMessage is still true.
                ivShowNewMessage.setVisibility(View.GONE);
                break;
            case R.id.iv_menu:
                if (getActivity() != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.ll_home_operate:
                intent = new Intent(getActivity(), MessageActivity.class);
                intent.putExtra("messageType", 102);
                intent.putExtra("UserID", userID);
                intent.putExtra("HouseID", houseID);
                startActivity(intent);
                break;
            case R.id.ll_home_waring:
                intent = new Intent(getActivity(), MessageActivity.class);
                intent.putExtra("messageType", 103);
                intent.putExtra("UserID", userID);
                intent.putExtra("HouseID", houseID);
                startActivity(intent);
                // The alarm badge is likewise hidden at once and restored by the next load when
                // alarms remain.
                tvWaringHomeCount.setVisibility(View.GONE);
                break;
            case R.id.ll_home_control:
                // Control, curve, report and scene need at least one device. With none, the
                // please_add_device toast is shown.
                if (devices == null || getActivity() == null || devices.size() <= 0) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                    return;
                }
                intent = new Intent(getActivity(), ControlActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("devices", devices);
                intent.putExtra("houseID", houseID);
                startActivity(intent);
                break;
            case R.id.ll_home_device:
                intent = new Intent(getActivity(), DeviceActivity.class);
                intent.putExtra("UserID", userID);
                intent.putExtra("HouseID", houseID);
                intent.putExtra("isShareHouse", isShareHouse);
                intent.putExtra("isAdmin", isAdmin);
                intent.putExtra("isChange", false);
                startActivity(intent);
                break;
            case R.id.ll_home_share:
                intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("UserID", userID);
                intent.putExtra("HouseID", houseID);
                startActivityForResult(intent, SHARE_DEVICE);
                break;
            case R.id.ll_home_quxian:
                if (devices == null || getActivity() == null || devices.size() <= 0) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                    return;
                }
                intent = new Intent(getActivity(), CurveActivity.class);
                intent.putExtra("type", 1);//房屋类型
                intent.putExtra("devices", devices);
                startActivity(intent);
                break;
            case R.id.ll_home_baobiao:
                if (devices == null || devices.size() <= 0) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                    return;
                }
                intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("devices", devices);
                intent.putExtra("type", 1);//房屋类型
                startActivity(intent);
                break;
            case R.id.ll_pc_timing:
                intent = new Intent(getActivity(), PcTimingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_home_batch_edit_timing:
                intent = new Intent(getActivity(), BatchEditTimingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_home_timing:
                intent = new Intent(getActivity(), CrossProjectActivity.class);
                intent.putExtra("HouseID", houseID);
                startActivity(intent);
                break;
            case R.id.ll_home_scene:
                if (devices == null || getActivity() == null || devices.size() <= 0) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                    return;
                }
                intent = new Intent(getActivity(), SceneActivity.class);
                intent.putExtra("HouseID", houseID);
                intent.putExtra("UserID", userID);
                startActivity(intent);
                break;
            case R.id.ll_home_search_line:
                intent = new Intent(getActivity(), SearchLineActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_home_xianlu_warning:
                // For the channel that relabels this tile in initView, the tile only shows a
                // toast. Other channels open XianluWarningActivity.
                if ("emergency_management_gency".equals(mainActivity.getChannelName(getActivity())))
                    ToastUtils.showToast(getActivity(), "敬请期待！");
                else {
                    intent = new Intent(getActivity(), XianluWarningActivity.class);
                    intent.putExtra("UserID", userID);
                    intent.putExtra("HouseID", houseID);
                    startActivity(intent);
                }
                break;
            case R.id.ll_home_work_order:
                intent = new Intent(getActivity(), WorkOrderActivity.class);
                intent.putExtra("HouseID", houseID);
                startActivity(intent);
                break;
            case R.id.ll_power_outage_reminder:
                intent = new Intent(getActivity(), MessageActivity.class);
                intent.putExtra("messageType", 104);
                intent.putExtra("UserID", userID);
                intent.putExtra("HouseID", houseID);
                startActivity(intent);
                break;
            case R.id.ll_home_abnormal_event:
                intent = new Intent(getActivity(), AbnormalEventActivity.class);
                // With a known house list, the screen gets every non-empty house ID as houseIDs;
                // with no list it gets the single current houseID. Example: houses with IDs A,
                // empty and B send [A, B].
                if (null != houses && !houses.isEmpty()) {
                    ArrayList<String> houseIDs = new ArrayList<>();
                    for (HouseDao.DataBean.HouseListBean house : houses) {
                        if (null != house.getHouseID() && !house.getHouseID().isEmpty()) {
                            houseIDs.add(house.getHouseID());
                        }
                    }
                    intent.putStringArrayListExtra("houseIDs", houseIDs);
                } else {
                    intent.putExtra("houseID", houseID);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    public void gotoPhoto() {
        //打开相册，选择图片
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Opens a chooser over the gallery pick intent. The picked image Uri comes back under
        // request code 101 and goes on to the crop screen.
        startActivityForResult(
                Intent.createChooser(intent, getResources().getString(R.string.please_select_picture)),
                101);
    }

    /**
     * 拍照
     */
    private void toCamera() {
        // Storage is checked before the camera. A missing storage permission requests code 105,
        // whose result then checks the camera. A missing camera permission requests 104. With both
        // granted, capture starts.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    105);
        } else if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.CAMERA},
                    104);
        } else {
            gotoCamera();
        }
    }

    private void gotoCamera() {
        // The output file lives in an image folder on external storage and is named by the current
        // millisecond, so time 1712 gives 1712.jpg. FileUtil.checkDirPath returns the directory
        // path used.
        file = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The Uri is kept in fileruri because a capture with EXTRA_OUTPUT may return no data
        // Intent. Request code 100 reads it back.
        fileruri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));//将拍取的照片保存到指定URI
        startActivityForResult(intent, 100);
    }

    /**
     * Fades the title bar background and the status bar together: transparent below 120, a growing
     * alpha up to 859, and fully opaque from 860. Example: scrollY 120 gives alpha 6 and 859 gives
     * 253, so the step to 255 is small.
     */
    @Override
    public void onScroll(int scrollY) {
        scroYNumber = scrollY;
        if (scrollY < 120) {
            rlHomeTitleHead.getBackground().setAlpha(0);
            setStatusColor(0);
        } else if (scrollY >= 120 && scrollY < 860) {
            // Subtracting 100 and dividing by 3 maps the 120-to-859 band onto alpha 6 to 253,
            // inside the 0-to-255 range that Color.argb and setAlpha accept.
            int alpha = (scrollY - 100) / 3;
            setStatusColor(Color.argb(alpha, 26, 124, 255));//透明度随滚动变化形成渐变
            rlHomeTitleHead.getBackground().setAlpha(alpha);
        } else {
            if (getActivity() != null)
                setStatusColor(getResources().getColor(R.color.colorBack));
            rlHomeTitleHead.getBackground().setAlpha(255);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Unregisters the receiver registered in initData and closes any dialog a load left
            // open.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateBroadcastReceiver);
            DialogUtil.dismissDialog();
        }
    }

    /**
     * An inner class so it can reach handler. It only forwards the broadcast as an
     * UPDATE_HOME_PAGE message, leaving the reload and duplicate removal to the handler.
     */
    class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = Message.obtain();
            message.what = UPDATE_HOME_PAGE;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three independent checks run here. A CHANGE_HOME_PICTURE result of 1 reloads. Result
        // code 802 from any other request opens DeviceActivity in change mode. RESULT_OK results
        // drive the camera, album and crop steps.
        if (requestCode == CHANGE_HOME_PICTURE) {
            if (resultCode == 1) {
                connectNet();
            }
        } else if (resultCode == 802) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), DeviceActivity.class);
                intent.putExtra("UserID", userID);
                intent.putExtra("HouseID", houseID);
                intent.putExtra("isChange", true);
                startActivity(intent);
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Camera result: the file written to the saved fileruri goes to the crop
                    // screen.
                    gotoClipActivity((Uri) fileruri);
                    break;
                case 101:
                    gotoClipActivity(data.getData());
                    break;
                case 102:
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // Crop result: the Uri is turned into a file path, the dialog is opened and
                    // the upload starts. The upload or update callbacks close the dialog, or
                    // connectNet does after a successful update.
                    String cropImagePath = FileUtil.getRealFilePathFromUri(getActivity(), uri);
                    DialogUtil.showDialog(getActivity(), "");
                    uploadHousePicture(cropImagePath);
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // fileruri is saved so that if the fragment is recreated while the camera is in front,
        // request code 100 can still find the photo.
        outState.putParcelable("fileuri", fileruri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // fileruri is restored only when a state Bundle exists; on a fresh start it keeps its
        // current value.
        if (savedInstanceState != null)
            fileruri = savedInstanceState.getParcelable("fileuri");
    }

    /**
     * Uploads the cropped image as multipart form data, then hands the returned URL to
     * setHousePicture. Failures and rejected answers only close the dialog.
     */
    private void uploadHousePicture(final String cropImagePath) {
        final File newfFile = new File(cropImagePath);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // houseID is read when the URL is built on the worker thread, so the upload
                // targets the house current at that moment.
                OkHttpUtils.post()
                        .url("https://api.smart-power.example/api/v2/images/" + houseID + "/house")
                        .addFile("fieldNameHere", cropImagePath, newfFile)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                DialogUtil.dismissDialog();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    DialogUtil.dismissDialog();
                                } else {
                                    // Same success rule as connectNet: code 1 and data not
                                    // printing as "false".
                                    if (commonDao.getCode() == 1 && !"false".equals(commonDao.getData().toString())) {
                                        ImageDao imageDao = gson.fromJson(response, ImageDao.class);
                                        String pictureUrl = imageDao.getData().getFieldNameHere();
                                        setHousePicture(houseID, pictureUrl);
                                    } else {
                                        DialogUtil.dismissDialog();
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Saves the uploaded URL as both Image1 and Thumbnail of the house through a signed PUT. On
     * success connectNet reloads the page, which updates the header image and closes the dialog.
     */
    public void setHousePicture(final String HouseID, String pictureUrl) {
        // The timestamp is in seconds: 12345678 ms becomes 12345.
        long time = System.currentTimeMillis() / 1000;
        final String timeStamp = time + "";
        String nonce = HeaderUtils.createRandom(false, 6);
        String AppSecret = sp.getString("Token", "");
        // The signed string lists the parameters in alphabetical key order (HouseID, Image1,
        // Nonce, Thumbnail, TimeStamp, UserID) and appends the saved Token last. Its MD5 is the
        // signature, so any change to the order or spelling changes the result.
        String strParameter = "HouseID=" + HouseID + "&Image1=" + pictureUrl + "&Nonce=" + nonce + "&Thumbnail=" + pictureUrl + "&TimeStamp=" + timeStamp + "&UserID=" + Utils.getUserID(sp) + "&Token=" + AppSecret;
        String signature = Md5Utils.md5Encode(strParameter);
        ExitLoginDao exitLoginDao = new ExitLoginDao();
        exitLoginDao.setUserID(Utils.getUserID(sp));
        exitLoginDao.setTimeStamp(timeStamp + "");
        exitLoginDao.setNonce(nonce);
        exitLoginDao.setSignature(signature);
        final String dataSign = gson.toJson(exitLoginDao);
        // The userID, timestamp, nonce and signature are serialised to JSON and wrapped by
        // HeaderUtils.addHeaderSign into the Authorization value.
        final String mAuthorization = HeaderUtils.addHeaderSign(dataSign);
        final ChangeHomePictureDao changeHomePictureDao = new ChangeHomePictureDao();
        changeHomePictureDao.setImage1(pictureUrl);
        changeHomePictureDao.setThumbnail(pictureUrl);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // The body is the JSON of ChangeHomePictureDao, with the same URL in both image
                // fields, sent with AppContant.mediaType2.
                OkHttpUtils.put()
                        .url("https://api.smart-power.example/api/v2/houses/" + HouseID)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(changeHomePictureDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                DialogUtil.dismissDialog();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    DialogUtil.dismissDialog();
                                } else {
                                    // Unlike the upload step, the update counts as successful only
                                    // when data prints exactly as "true".
                                    if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                        connectNet();
                                    } else {
                                        DialogUtil.dismissDialog();
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Hands an image Uri to ClipImageActivity with type 2. A null Uri stops the flow. The cropped
     * result returns under code 102.
     */
    private void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 105 continues the photo flow once storage is granted by checking the camera next,
        // in the same order as toCamera. A denial shows PermissUtils' missing-permission dialog.
        if (requestCode == 105) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{android.Manifest.permission.CAMERA},
                            104);
                } else {
                    gotoCamera();
                }
            } else {
                PermissUtils.showMissingPermissionDialog(getActivity());
            }
        }
        // Code 104 starts capture once the camera is granted; code 106 below opens the album once
        // storage is granted. Denials show the same missing-permission dialog.
        if (requestCode == 104) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            } else {
                PermissUtils.showMissingPermissionDialog(getActivity());
            }
        }
        if (requestCode == 106) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhoto();
            } else {
                PermissUtils.showMissingPermissionDialog(getActivity());
            }
        }
    }

    private PermissionsPromptDialog permissionsPromptDialog;

    /**
     * The prompt dialog is obtained once from PermissionsPromptDialog.getInstance with the main
     * activity and then reused. Each call sets its title and message before showing it.
     */
    private void showPermissionsPromptDialog(String tipMessage) {
        if (permissionsPromptDialog == null) {
            permissionsPromptDialog = PermissionsPromptDialog.getInstance(mainActivity);
        }
        permissionsPromptDialog.setTitle(getResources().getString(R.string.prompt)).setMsg(tipMessage).show();
    }
}
