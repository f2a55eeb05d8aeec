/*
 * Drives the home screen of the flat-mode main activity: it shows the selected house's name,
 * picture, energy, power, fee, gateway and device counts and alarm badge, and opens feature
 * screens from its tiles. On creation it shows values cached in SharedPreferences, then connectNet
 * fetches live data on a thread pool. A good reply goes through setHomeData, which refills the
 * shared house, device and message lists, caches them, and after 200 ms lets initHouseAndDevice
 * update views and persist values keyed by houseID. Failed replies fall back to cached lists
 * through setRefreshDismiss. A local broadcast, pull-to-refresh and a finished picture upload all
 * trigger the same reload.
 */
package cn.bralevik.com.myapplication.fragment.flat;

import android.Manifest;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.AddDeviceActivity;
import cn.bralevik.com.myapplication.activity.device.DeviceActivity;
import cn.bralevik.com.myapplication.activity.flat.FlatMainActivity;
import cn.bralevik.com.myapplication.activity.function.CurveActivity;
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
import cn.bralevik.com.myapplication.activity.timing.NewTimingActivity;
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
 * Listens for clicks on every home tile and for scroll offsets of the home scroll view, which fade
 * the title bar and status bar in.
 */
public class FlatHomeFragment extends Fragment implements View.OnClickListener, MyScrollStopView.OnScrollListener {
    /**
     * Created in initView, registered with LocalBroadcastManager in initData and unregistered in
     * onDestroy, so each registration has a matching unregister.
     */
    private IntentFilter updateFilter;
    private UpdateBroadcastReceiver updateBroadcastReceiver;
    private LinearLayout llHomeWaring, llHomeOperate, llHomeControl,
            llHomeScene, llHomeDevice, llHomeShare, llHomeQuxian,
            llHomeBaobiao, llHomeTiming, llHomeMore, llHomeXianluWarning,
            llPcTiming, llSearchLine, llHomeWorkOrder;
    private DrawerLayout drawerLayout;
    private MenuHomeAdapter menuHomeAdapter;
    private FlatMainActivity mainActivity;
    private ImageView ivHomeMessage, ivHomeCount, homeHead, ivShowNewMessage, ivMenu, ivHomeAdd, ivHomeChangeHousePicture;
    /**
     * Main-thread Handler from initView; network callbacks post their view work through it, and it
     * turns UPDATE_HOME_PAGE messages into a connectNet call.
     */
    private Handler handler;
    /**
     * Preferences from Utils.getSp2(); holds per-user and per-house keys such as houseID,
     * homeHouseName and houseID-prefixed cached energy, power, fee and background image.
     */
    private SharedPreferences sp;
    private String userID;
    private TextView tvLocateHouse, tvCount, tvDrawHouseCount;
    private TextView tvHouseUnit, tvFragHomePower, tvFragHomePrice, tvWaringHomeCount;
    private TextView tvWgnum, tvDeviceNum, tvXianluyj;
    private MyScrollStopView scrollHome;
    private ScrollerListview hvMessageView;
    /**
     * Given to MenuHomeAdapter by reference, so once it exists it is cleared and refilled in
     * place; the drawer then sees new items after notifyDataSetChanged without a new adapter.
     */
    private ArrayList<HouseDao.DataBean.HouseListBean> houses;
    /**
     * Holds the house list read from the offline cache in setHousesCache before it is copied into
     * houses.
     */
    private ArrayList<HouseDao.DataBean.HouseListBean> prehouses;
    private ArrayList<HouseDao.DataBean.DeviceListBean> devices;
    private ArrayList<SystemMessageDao.DataBean> messageLists;
    private RecyclerView rlvHomeLeftView;
    private ImageView drawUserHeadImage;
    private TextView drawUserHeadUsername, tvCurrency;
    private Button btnHomeLeftMenu;
    /**
     * isFirstEnter comes from the stored isFirstEnter flag and makes connectNet show a loading
     * dialog; every reply path sets it back to false. isAdmin comes from the server reply and is
     * passed on to DeviceActivity.
     */
    private boolean isFirstEnter, isAdmin;
    private Gson gson;
    private DecimalFormat df = new DecimalFormat("0"), df1 = new DecimalFormat("0.00");
    private SharedPreferences.Editor editor;
    /**
     * houseID is the currently shown house and the prefix of every per-house preference key;
     * homeUrl is chosen per language in connectNet.
     */
    private String houseID, homeUrl;
    private RelativeLayout rlHomeBackgroundPicture, rlHomeTitleHead;
    private LinearLayout llHomeEarlyWarning;
    private boolean isDrawOpen;//记录侧滑栏是否显示
    /**
     * ID of the first device of the current house after each load; stays empty when the house has
     * no devices.
     */
    private String deviceID;
    private boolean isUserInformationChanged;
    private SwipeRefreshLayout srlHomeRefresh;
    /**
     * Screen width in pixels, read in initLlWidthAndHeight and used by setRootHeight to size the
     * tiles.
     */
    private int screenWidth;
    /**
     * Login type from preferences; the value 502 blocks taking a photo and adding a device in
     * onClick.
     */
    private int loginType;
    /**
     * Set in initHouseAndDevice: true when the current house's owner userID differs from the
     * logged-in user; blocks adding devices and is passed to DeviceActivity.
     */
    private boolean isShareHouse;// 是否是共享房产
    private PermissionsPromptDialog permissionsPromptDialog;
    /**
     * Last scroll offset from onScroll, used by onHiddenChanged to restore the matching status bar
     * colour when the fragment is shown again.
     */
    private int scroYNumber = 0;//记录滑动的
    private boolean isChangedOver = false;
    private static final int ADD_DEVICE = 111;
    private static final int CONTROL_REQUEST_CODE = 10;
    private static final int DEVICE_LIST = 4;
    private static final int SHARE_DEVICE = 5;
    private static final int HOUSE_CONTROL = 6;
    /**
     * Message code sent by UpdateBroadcastReceiver and handled by the handler to reload the home
     * data.
     */
    private static final int UPDATE_HOME_PAGE = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status bar call needs the host activity, so it only runs once the fragment is
        // attached.
        if (isAdded()) {
            StatusBarCompat.setStatus(getActivity(), 0);
        }
        View view = inflater.inflate(R.layout.flat_frag_home, container, false);
        initView(view);
        // initView always runs so every view field is set; initData registers the receiver,
        // touches the drawer and starts the network load, all of which need the activity.
        if (isAdded() && getActivity() != null) {
            initData();
        }
        return view;
    }

    /**
     * fragment隐藏与显示改变
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // When the fragment becomes visible again the drawer is unlocked and the status bar colour
        // is recomputed from the saved scroll offset, since another screen may have changed both.
        if (!hidden) {
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            // Same bands as onScroll: e.g. scroYNumber 400 gives (400 - 100) / 3 = 100 as the
            // alpha of the blue status colour; 860 and above use the solid back colour.
            if (scroYNumber < 120) {
                setStatusColor(0);
            } else if (scroYNumber >= 120 && scroYNumber < 860) {
                int temp = scroYNumber - 100;
                int b = temp / 3;
                int color = Color.argb(b, 26, 124, 255);
                setStatusColor(color);
            } else {
                setStatusColor(getResources().getColor(R.color.colorBack));
            }
            // Asks the host activity whether the user picture changed; if so the drawer's user
            // name and picture are reloaded through HomeDataConn.
            isUserInformationChanged = ((FlatMainActivity) (getActivity())).isUserImageChange();
            if (isUserInformationChanged) {
                HomeDataConn.connectNetForAll(getActivity(), sp, userID, gson, handler, drawUserHeadUsername, drawUserHeadImage, editor, srlHomeRefresh);
            }
        }
    }

    //5.0之前什么反应没有
    private void setStatusColor(int color) {
        // Before Lollipop the status bar colour cannot be set, so the call is skipped and nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Finds the home views, reads the user's settings, creates the handler and the broadcast
     * receiver, and applies channel-specific tile visibility; it does not register listeners or
     * load data, which initData does.
     */
    private void initView(View view) {
        /*
          初始化控件
         */
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Pending UPDATE_HOME_PAGE messages are removed first, so several broadcasts
                // queued close together lead to one reload instead of one per broadcast.
                if (msg.what == UPDATE_HOME_PAGE) {
                    handler.removeMessages(UPDATE_HOME_PAGE);
                    connectNet();
                }
            }
        };
        // The host is cast to FlatMainActivity, so this fragment must only be attached to that
        // activity; its channel name and prompt dialogs are used throughout.
        mainActivity = (FlatMainActivity) getActivity();
        sp = Utils.getSp2();
        editor = sp.edit();
        userID = Utils.getUserID(sp);
        loginType = Utils.getLoginType(sp);
        isDrawOpen = false;
        deviceID = "";
        isShareHouse = false;
        gson = new Gson();
        // Defaults to false when the key was never written, so no loading dialog appears unless
        // the flag was stored as true.
        isFirstEnter = sp.getBoolean("isFirstEnter", false);
        ivMenu = view.findViewById(R.id.iv_menu);
        tvLocateHouse = view.findViewById(R.id.tv_locate_house);
        ivShowNewMessage = view.findViewById(R.id.iv_show_new_message);
        ivHomeAdd = view.findViewById(R.id.iv_home_add);
        ivHomeMessage = view.findViewById(R.id.iv_home_message);
        ivHomeCount = view.findViewById(R.id.iv_home_count);
        tvCount = view.findViewById(R.id.tv_count);
        tvWaringHomeCount = view.findViewById(R.id.tv_waring_home_count);
        llHomeWaring = view.findViewById(R.id.ll_home_waring);
        llHomeOperate = view.findViewById(R.id.ll_home_operate);
        llHomeControl = view.findViewById(R.id.ll_home_control);
        llHomeScene = view.findViewById(R.id.ll_home_scene);
        llHomeDevice = view.findViewById(R.id.ll_home_device);
        llHomeShare = view.findViewById(R.id.ll_home_share);
        llHomeQuxian = view.findViewById(R.id.ll_home_quxian);
        llHomeBaobiao = view.findViewById(R.id.ll_home_baobiao);
        llHomeTiming = view.findViewById(R.id.ll_home_timing);
        llPcTiming = view.findViewById(R.id.ll_pc_timing);
        llHomeXianluWarning = view.findViewById(R.id.ll_home_xianlu_warning);
        llHomeWorkOrder = view.findViewById(R.id.ll_home_work_order);
        tvXianluyj = view.findViewById(R.id.tv_xianluyj);
        tvWgnum = view.findViewById(R.id.tv_wgnum);
        tvDeviceNum = view.findViewById(R.id.tv_device_num);
        // The line-warning tile is hidden by default and made visible only for two channel names;
        // the second one also relabels it.
        if ("electrician_doctor".equals(mainActivity.getChannelName(getActivity()))) {
            llHomeXianluWarning.setVisibility(View.VISIBLE);//这个模块默认隐藏，只在特定渠道展示
        }
        if ("emergency_management_gency".equals(mainActivity.getChannelName(getActivity()))) {//紧急管理
            tvXianluyj.setText("网格管理");
            llHomeXianluWarning.setVisibility(View.VISIBLE);
        }
        scrollHome = view.findViewById(R.id.scroll_home);
        homeHead = view.findViewById(R.id.home_head);
        tvFragHomePower = view.findViewById(R.id.tv_frag_home_power);
        tvFragHomePrice = view.findViewById(R.id.tv_frag_home_price);
        hvMessageView = view.findViewById(R.id.hv_message_view);
        rlHomeTitleHead = view.findViewById(R.id.rl_home_title_head);
        ivHomeChangeHousePicture = view.findViewById(R.id.iv_home_change_house_picture);
        srlHomeRefresh = view.findViewById(R.id.srl_home_refresh);
        rlHomeBackgroundPicture = view.findViewById(R.id.rl_home_background_picture);
        tvCurrency = view.findViewById(R.id.tv_currency);

        // For this channel the PC timing tile is hidden and the currency code shown is taken from
        // the stored locale tag, or from the device locale when none is stored.
        if ("default_sassin".equals(mainActivity.getChannelName(getActivity()))) {
            llPcTiming.setVisibility(View.GONE);//默认单独版隐藏PC定时
            //币种修改
            if (SPUtil.getInstance(getActivity()).getStrLocale().isEmpty()) {
                tvCurrency.setText(Currency.getInstance(Locale.getDefault()).toString());
            } else {
                // The stored tag must carry a region, because Currency.getInstance throws
                // IllegalArgumentException for a locale without a country.
                Locale local = Locale.forLanguageTag(SPUtil.getInstance(getActivity()).getStrLocale());
                tvCurrency.setText(Currency.getInstance(local).toString());
            }
        }
        llSearchLine = view.findViewById(R.id.ll_home_search_line);
        // INVISIBLE rather than GONE keeps the tile's space in the grid so the other tiles keep
        // their positions.
        if ("electric_general".equals(mainActivity.getChannelName(getActivity()))) {
            llSearchLine.setVisibility(View.INVISIBLE);
        }
        /*
            下拉刷新
         */
        srlHomeRefresh.setProgressViewOffset(true, 20, 100);
        // The offset moves the refresh spinner between 20 and 100 pixels from the top;
        // SrlHomeRefreshUtils applies the shared styling.
        SrlHomeRefreshUtils.initSrl(srlHomeRefresh);
        // The receiver listens for this local broadcast action; registration happens later in
        // initData once the activity is known.
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        updateFilter = new IntentFilter("com.bralevik.update.home");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 根据屏幕宽度动态设置各模块的高度
     */
    private void initLlWidthAndHeight() {
        // Tile heights follow the screen width so the grid keeps its proportions on any device;
        // each call to setRootHeight picks a ratio by its type code.
        if (getActivity() != null) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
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
     * rootType selects both the ratio and the LayoutParams class, which must match the view's
     * parent or the cast throws ClassCastException. For a 1080-pixel width, types 20 and 21 give
     * (1080 / 4) * 0.85 = 229 pixels and type 22 gives 1080 * 0.76 = 820 pixels; the width is
     * divided by 4 in integers first, so 1081 also gives 270 before scaling.
     */
    private void setRootHeight(View view, int rootType) {
        if (rootType == 20) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = (int) ((screenWidth / 4) * 0.85);
            view.setLayoutParams(layoutParams);
        } else if (rootType == 21) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = (int) ((screenWidth / 4) * 0.85);
            view.setLayoutParams(layoutParams);
        } else if (rootType == 22) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = (int) (screenWidth * 0.76);
            view.setLayoutParams(layoutParams);
        }
    }

    /*
        主页数据加载相关初始化
     */
    private void initHomeData() {
        // Pushes the title bar below the status bar, hooks pull-to-refresh to a reload, then fills
        // the header from cached preferences so the screen has values before the network reply
        // arrives.
        if (getActivity() != null) {
            //计算标题容器的位置
            int statusHeight = StatusBarCompat.getStatusBarHeight(getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rlHomeTitleHead.getLayoutParams();
                params.topMargin = statusHeight;
                rlHomeTitleHead.setLayoutParams(params);
            }
            //加入下拉刷新
            srlHomeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The reload is posted 100 ms later through the handler rather than run inside
                    // the refresh callback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectNetForAll();
                        }
                    }, 100);
                }
            });
            //背景
            rlHomeTitleHead.getBackground().setAlpha(0);
        }
        // Cached header values are read under keys made from houseID plus a suffix, e.g. houseID
        // h1 reads h1_homeEnergy, h1_homePower and h1_homePrice, each shown as 0 when missing;
        // initHouseAndDevice writes these keys after each successful load.
        if (getActivity() != null) {
            String homeHouseName;
            String houseName = sp.getString("homeHouseName", "");
            if (TextUtils.isEmpty(houseName)) {
                homeHouseName = getResources().getString(R.string.no_house);
            } else {
                homeHouseName = sp.getString("homeHouseName", "");
            }
            houseID = sp.getString("houseID", "");
            String imageIndex = houseID + "_homeImageBack";
            String homeHead = sp.getString(imageIndex, "");//每个房产一个
            String homeEnergy, homePower, homePrice;
            String energyIndex = houseID + "_homeEnergy";
            if (TextUtils.isEmpty(sp.getString(energyIndex, ""))) {
                homeEnergy = "0";
            } else {
                homeEnergy = sp.getString(energyIndex, "");
            }
            String powerIndex = houseID + "_homePower";
            if (TextUtils.isEmpty(sp.getString(powerIndex, ""))) {
                homePower = "0";
            } else {
                homePower = sp.getString(powerIndex, "");
            }
            String priceIndex = houseID + "_homePrice";
            if (TextUtils.isEmpty(sp.getString(priceIndex, ""))) {
                homePrice = "0";
            } else {
                homePrice = sp.getString(priceIndex, "");
            }
            setHeadBackImage(homeHead);
            tvLocateHouse.setText(homeHouseName);
            tvCount.setText(homeEnergy);
            tvFragHomePower.setText(homePower);
            tvFragHomePrice.setText(homePrice);
            // Marks that the cached header values have been applied.
            isChangedOver = true;
        }
    }

    /*
       主页图标旋转动画
    */
    public void startAnimation() {
        //从0度转到360度，以控件自身中心为旋转中心
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn about the icon's centre over 1.8 seconds; fillAfter keeps the end state.
        // It runs once per successful load from initHouseAndDevice.
        rotate.setDuration(1800);//1.8秒旋转一周
        rotate.setRepeatCount(0);//不重复
        rotate.setFillAfter(true);//当动画结束后，保持动画状态
        ivHomeCount.startAnimation(rotate);
    }

    /**
     * 数据加载
     */
    private void initData() {
        //广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateBroadcastReceiver, updateFilter);
        /*
            初始化宽度高度
         */
        initLlWidthAndHeight();
        // Cached values are shown before the drawer is wired and before the network load starts,
        // so the header is never blank while waiting.
        initHomeData();
        /*
            侧滑栏
         */
        if (getActivity() != null) {
            // The drawer belongs to the activity layout, so it and the views inside it are found
            // through the activity, not this fragment's view.
            drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.setBackgroundColor(getResources().getColor(R.color.colorHomeBack));
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            rlvHomeLeftView = drawerLayout.findViewById(R.id.rlv_home_left_view);
            drawUserHeadImage = drawerLayout.findViewById(R.id.draw_user_head_image);
            drawUserHeadUsername = drawerLayout.findViewById(R.id.draw_user_head_username);
            btnHomeLeftMenu = drawerLayout.findViewById(R.id.btn_home_left_menu);
            tvDrawHouseCount = drawerLayout.findViewById(R.id.tv_draw_house_all_count);
            tvHouseUnit = drawerLayout.findViewById(R.id.tv_house_unit);
            // The user's picture URL is cached per user under userID plus _userHead; nothing is
            // loaded when it is empty.
            String userHeadIndex = userID + "_userHead";
            String userImage = sp.getString(userHeadIndex, "");
            if (!TextUtils.isEmpty(userImage)) {
                if (getActivity() != null) {
                    GlideUtils.LoadCircleImage(getActivity(), userImage, drawUserHeadImage);
                }
            }
        }
        // btnHomeLeftMenu is only assigned inside the block above, so this relies on the activity
        // being present, which onCreateView checks before calling initData.
        btnHomeLeftMenu.setOnClickListener(this);
        ivHomeAdd.setOnClickListener(this);
        scrollHome.setScrolListener(this);
        llHomeScene.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        llHomeDevice.setOnClickListener(this);
        hvMessageView.setFocusable(false);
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
        //加载网络数据
        connectNetForAll();
    }

    /**
     * 加载主页各种数据，并设置数据
     */
    private void connectNetForAll() {
        // Single entry point for a full reload, used by initData and pull-to-refresh; it currently
        // delegates to connectNet.
        connectNet();
    }

    /**
     * 加载首页数据
     */
    private void connectNet() {
        // Shows the loading dialog only on the first load; later reloads rely on the refresh
        // spinner.
        if (isFirstEnter && getActivity() != null) {
            DialogUtil.showDialog(getActivity(), "");
        }
        // The Authorization header is built from preferences before the thread starts, so the
        // worker only captures the final string.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);
        // Chinese and English interfaces call different paths of the index API, and the reply text
        // is localised accordingly.
        if (LanguageUtils.isZh(getActivity())) {
            //中文版本
            homeUrl = "http://api.appvendor.example/api/v2/index";
        } else {
            //英文版本
            homeUrl = "http://api.appvendor.example/api/v2/index/en";
        }
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url(homeUrl)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                Log.e("ggggggggggg", String.valueOf(e.getMessage()));
                                // Failure handling is posted to the handler so the spinner, dialog
                                // and prompt are touched on the main thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // setRefreshDismiss also schedules a load of the cached
                                        // lists, so the drawer and tiles keep the last known data.
                                        setRefreshDismiss();
                                        isFirstEnter = false;
                                        if (getActivity() != null) {
                                            mainActivity.showPromptDialog(e.getMessage(), e);
                                        }
                                        DialogUtil.dismissDialog();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Log.i("ggggggggggg", s);
                                // The reply is first parsed as the generic CommonDao envelope; a
                                // missing data field is reported as a connection timeout.
                                CommonDao commonDao = new Gson().fromJson(s, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRefreshDismiss();
                                            isFirstEnter = false;
                                            if (getActivity() != null) {
                                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.device_connect_outtime));
                                            }
                                            DialogUtil.dismissDialog();
                                        }
                                    });
                                    return;
                                }
                                // Success needs code 1 and data that is not the literal false,
                                // e.g. a reply with code 1 and data false takes the failure
                                // branch; only then is the full text parsed again as HouseDao.
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                    HouseDao houseDao = new Gson().fromJson(s, HouseDao.class);
                                    tvWgnum.setText(String.valueOf(houseDao.getData().getGatewayNumber()));
                                    tvDeviceNum.setText(String.valueOf(houseDao.getData().getDeviceNumber()));
                                    isAdmin = houseDao.getData().isAdministrator();
                                    // false means this is not a house switch, so setHomeData also
                                    // replaces the house list.
                                    setHomeData(houseDao, false);
                                } else {
                                    //调用了，但是失败了
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRefreshDismiss();
                                            isFirstEnter = false;
                                            DialogUtil.dismissDialog();
                                            if (getActivity() != null) {
                                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.unable_get_house_information));
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Stops the spinner if it is running, then after 300 ms reloads houses and devices from the
     * offline cache and refreshes the drawer.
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
     * 设置主页数据
     */
    private void setHomeData(final HouseDao houseDao, boolean isChangeHome) {
        // Called by connectNet with isChangeHome false and by the drawer adapter when a house is
        // chosen; it refreshes the shared lists, caches them and schedules the view update.
        if (getActivity() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (srlHomeRefresh.isRefreshing()) {
                    srlHomeRefresh.setRefreshing(false);
                }
            }
        });
        // The drawer's user name and picture are reloaded on every home data update.
        HomeDataConn.connectNetForAll(getActivity(), sp, userID, gson, handler, drawUserHeadUsername, drawUserHeadImage, editor, srlHomeRefresh);
        final HouseDao.DataBean dataBean = houseDao.getData();
        // On the first load the server's list object itself becomes devices; later loads clear and
        // refill that same object, and a null list from the server leaves it empty.
        if (devices == null) {
            devices = (ArrayList<HouseDao.DataBean.DeviceListBean>) dataBean.getDeviceList();
        } else {
            devices.clear();
            if (dataBean.getDeviceList() != null) {
                devices.addAll(dataBean.getDeviceList());
            }
        }
        // When switching houses the drawer keeps its existing house list; only a full load
        // replaces it.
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
        // A null alarm list always leaves an empty message list, so setMessageAdapter never
        // receives null.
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
        //离线缓存
        CacheUtils.saveListCache(getActivity(), houses, userID + "_houses");
        CacheUtils.saveListCache(getActivity(), devices, dataBean.getHouseID() + "_devices");
        // Views are updated 200 ms later through the handler, after the lists above are filled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMessageAdapter(messageLists);
                initHouseAndDevice(houseDao, dataBean);
            }
        }, 200);
    }

    /**
     * A new adapter is built on each call, so the message view always shows the list passed in.
     */
    private void setMessageAdapter(final ArrayList<SystemMessageDao.DataBean> messageLists) {
        if (getActivity() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                hvMessageView.setAdapter(new MyHvMessageViewAdapter(messageLists, getActivity()));
            }
        });
    }

    /**
     * Offline path: houses are refilled in place so the drawer adapter keeps its reference,
     * devices are read for the current houseID, and deviceID follows the first cached device.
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
     * 初始化房产，设备相关
     *
     * @param houseDao
     * @param dataBean
     */
    private void initHouseAndDevice(final HouseDao houseDao, final HouseDao.DataBean dataBean) {
        // deviceID follows the first device of the refreshed list; a null list becomes empty so
        // later size checks are safe.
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
                // Alarm badge: 0 hides it, 1 to 99 shows the number, e.g. 5 shows 5, and anything
                // above 99, e.g. 150, shows an ellipsis.
                if (dataBean.getAlarmMessage() > 0) {
                    tvWaringHomeCount.setVisibility(View.VISIBLE);
                    if (dataBean.getAlarmMessage() > 99) {
                        tvWaringHomeCount.setText("···");
                    } else {
                        tvWaringHomeCount.setText(String.format("%s", dataBean.getAlarmMessage()));
                    }
                } else {
                    tvWaringHomeCount.setVisibility(View.GONE);
                }
                // The house ID from the reply is stored as currentHouse before the house list is
                // searched.
                editor.putString("currentHouse", dataBean.getHouseID());
                editor.apply();
                if (houses == null) {
                    houses = new ArrayList<>();
                }
                // Looks up the reply's house in the house list; on a match it updates houseID, the
                // share flag, the title, the background and the stored name and image. With no
                // match the previous houseID and header stay.
                for (int i = 0; i < houses.size(); i++) {
                    if (houses.get(i).getHouseID().equals(houseDao.getData().getHouseID())) {
                        houseID = houses.get(i).getHouseID();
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
                // Energy of 3 or more counts up over 1000 ms; smaller values are shown at once
                // with Utils.getDf(1).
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
                // Clearing the flag means later reloads skip the loading dialog; the dialog is
                // only dismissed while the activity is not finishing.
                isFirstEnter = false;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogUtil.dismissDialog();
                }
                tvWgnum.setText(String.valueOf(houseDao.getData().getGatewayNumber()));
                tvDeviceNum.setText(String.valueOf(houseDao.getData().getDeviceNumber()));
                tvFragHomePower.setText(String.valueOf(houseDao.getData().getPower()));
                tvFragHomePrice.setText(String.valueOf(houseDao.getData().getFee()));
                // Values are persisted under the current houseID with Utils.getDf(0), so
                // initHomeData shows them on the next start before the network reply.
                String homeEnergyIndex = houseID + "_homeEnergy";
                editor.putString(homeEnergyIndex, Utils.getDf(0).format(dataBean.getEnergy()));
                String homePowerIndex = houseID + "_homePower";
                editor.putString(homePowerIndex, Utils.getDf(0).format(dataBean.getPower()));
                String homePriceIndex = houseID + "_homePrice";
                editor.putString(homePriceIndex, Utils.getDf(0).format(dataBean.getFee()));
                editor.apply();
            }
        });
    }

    /**
     * The drawer adapter is created once with the shared houses list and handler; later calls only
     * notify it. Its callbacks feed a chosen house into setHomeData and disable the scene tile
     * while a switch is in progress.
     */
    private void setHouseAdapter() {
        if (getActivity() != null) {
            if (menuHomeAdapter == null) {
                menuHomeAdapter = new MenuHomeAdapter(getActivity(), handler, houses, drawerLayout, userID);
                rlvHomeLeftView.setAdapter(menuHomeAdapter);
                menuHomeAdapter.setHouseInterface(new UpdateSelectHouseInterface() {
                    @Override
                    public void refreshSelectHouse(HouseDao mSwitchHouseDao, boolean isChangeHome) {
                        // A null house from the adapter means the switch produced no data, so only
                        // the loading dialog is closed.
                        if (mSwitchHouseDao != null) {
                            setHomeData(mSwitchHouseDao, isChangeHome);
                        } else {
                            DialogUtil.dismissDialog();
                        }
                    }

                    @Override
                    public void changeHouseOver(boolean isOver) {
                        if (isOver) {
                            //房屋切换完成
                            llHomeScene.setEnabled(true);
                        } else {
                            //房屋切换中
                            llHomeScene.setEnabled(false);
                        }
                    }
                });
            } else {
                menuHomeAdapter.notifyDataSetChanged();
            }
            // The adapter is still created when houses is null, but the count and unit labels are
            // left as they were.
            if (houses == null) {
                return;
            }
            // English text pads the count with spaces because it sits between words; other
            // languages show the bare number.
            if (LanguageUtils.isEn(getActivity())) {
                tvDrawHouseCount.setText(" " + houses.size() + " ");
            } else {
                tvDrawHouseCount.setText("" + houses.size());
            }
            // Exactly one house uses the singular unit string; zero and more use the plural.
            if (houses.size() == 1) {
                tvHouseUnit.setText(getActivity().getResources().getString(R.string.house_unit_only));
            } else {
                tvHouseUnit.setText(getActivity().getResources().getString(R.string.house_unit));
            }
        }
    }

    /**
     * Null or empty image addresses show the bundled default picture; otherwise the address is
     * loaded with the transformed result kept in Glide's disk cache.
     */
    private void setHeadBackImage(final String imageUrl) {
        if (getActivity() != null) {
            if (imageUrl == null) {
                Glide.with(getActivity()).load(R.drawable.gongyu).into(homeHead);
            } else {
                if (TextUtils.isEmpty(imageUrl)) {
                    //如果地址为空，防止报错
                    Glide.with(getActivity()).load(R.drawable.gongyu).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT).into(homeHead);
                } else {
                    Glide.with(getActivity()).load(imageUrl).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT).into(homeHead);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes each tile by view ID; most open an activity with the current userID and houseID
        // as extras.
        switch (view.getId()) {
            case R.id.ll_home_search_line://地图找线路
                startActivity(new Intent(getActivity(), SearchLineActivity.class));
                break;
            case R.id.btn_home_left_menu:
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), HomeControlActivity.class));
                }
                break;
            case R.id.iv_home_change_house_picture://点击修改图片
                if (getActivity() != null) {
                    // Two channels get a three-item sheet with camera, album and preset
                    // background; every other channel only gets the preset background choice.
                    if ("zkcy_smart".equals(mainActivity.getChannelName(getActivity())) || "electrician_doctor".equals(mainActivity.getChannelName(getActivity()))) {
                        IosDialog iosDialog = new IosDialog(getActivity());
                        ArrayList<SheetItem> items = new ArrayList<>();
                        items.add(new SheetItem(getResources().getString(R.string.photo_graph), 1));
                        items.add(new SheetItem(getResources().getString(R.string.select_form_album), 2));
                        items.add(new SheetItem(getResources().getString(R.string.get_background_picture), 3));
                        iosDialog.setSheetItems(items, new OnSheetMyItemClickListner() {
                            @Override
                            public void onClickItem(int which) {
                                switch (which) {
                                    case 1:
                                        // Login type 502 is refused the camera; other types go
                                        // through toCamera's permission chain.
                                        if (loginType == 502) {
                                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.visitor_no_support));
                                        } else {
                                            toCamera();
                                        }
                                        break;
                                    case 2:
                                        // Without storage permission the prompt is shown and
                                        // permission requested with code 106;
                                        // onRequestPermissionsResult then opens the album when
                                        // granted.
                                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            showPermissionsPromptDialog("开启存储权限是为了能正常获取相册图片,也可以去权限管理打开所需权限");
                                            ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE}, 106);
                                        } else {
                                            gotoPhoto();
                                        }
                                        break;
                                    case 3:
                                        // HousePictureActivity returns result code 1 when the
                                        // picture changed, which onActivityResult turns into a
                                        // reload.
                                        Intent intent = new Intent(getActivity(), HousePictureActivity.class);
                                        intent.putExtra("type", 2);
                                        intent.putExtra("houseID", houseID);
                                        startActivityForResult(intent, CHANGE_HOME_PICTURE);
                                        break;
                                }
                            }
                        });
                        iosDialog.show();
                        iosDialog.setCancelable(false);
                        iosDialog.setCanceledOnTouchOutside(true);
                    } else {
                        IosDialog iosDialog = new IosDialog(getActivity());
                        ArrayList<SheetItem> items = new ArrayList<>();
                        items.add(new SheetItem(getResources().getString(R.string.change_background_picture), 1));
                        iosDialog.setSheetItems(items, new OnSheetMyItemClickListner() {
                            @Override
                            public void onClickItem(int which) {
                                switch (which) {
                                    case 1:
                                        Intent intent = new Intent(getActivity(), HousePictureActivity.class);
                                        intent.putExtra("type", 2);
                                        intent.putExtra("houseID", houseID);
                                        startActivityForResult(intent, CHANGE_HOME_PICTURE);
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
            case R.id.ll_home_xianlu_warning://线路预警和网格管理
                // For this channel the tile is a placeholder that only shows a toast; elsewhere it
                // opens line warnings.
                if ("emergency_management_gency".equals(mainActivity.getChannelName(getActivity()))) {//紧急管理
                    ToastUtils.showToast(getActivity(), "敬请期待！");
                } else {
                    Intent xianLuIntent = new Intent(getActivity(), XianluWarningActivity.class);
                    xianLuIntent.putExtra("UserID", userID);
                    xianLuIntent.putExtra("HouseID", houseID);
                    startActivity(xianLuIntent);
                }
                break;
            case R.id.ll_home_work_order://工单
                Intent workOrderIntent = new Intent(getActivity(), WorkOrderActivity.class);
                workOrderIntent.putExtra("HouseID", houseID);
                startActivity(workOrderIntent);
                break;
            //定时
            case R.id.ll_home_timing:
                Intent timingIntent = new Intent(getActivity(), NewTimingActivity.class);
                timingIntent.putExtra("HouseID", houseID);
                startActivity(timingIntent);
                break;
            case R.id.ll_pc_timing:
                startActivity(new Intent(getActivity(), PcTimingActivity.class));
                break;
            case R.id.ll_home_quxian://曲线
                // Curve, report, control and scene tiles need at least one device; with none they
                // only show the add-device toast. The devices list goes along as an extra.
                if (devices != null && getActivity() != null && devices.size() > 0) {
                    Intent curveIntent = new Intent(getActivity(), CurveActivity.class);
                    curveIntent.putExtra("type", 1);
                    curveIntent.putExtra("devices", devices);
                    startActivity(curveIntent);
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                }
                break;
            case R.id.ll_home_share:
                Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
                shareIntent.putExtra("UserID", userID);
                shareIntent.putExtra("HouseID", houseID);
                // The result comes back through onActivityResult, where only result code 802 has
                // an effect for this request.
                startActivityForResult(shareIntent, SHARE_DEVICE);
                break;
            case R.id.ll_home_baobiao:
                if (devices != null && devices.size() > 0) {
                    Intent reportIntent = new Intent(getActivity(), ReportActivity.class);
                    reportIntent.putExtra("devices", devices);
                    reportIntent.putExtra("type", 1);
                    startActivity(reportIntent);
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                }
                break;
            case R.id.ll_home_control:
                if (devices != null && getActivity() != null && devices.size() > 0) {
                    Intent controlIntent = new Intent(getActivity(), ControlActivity.class);
                    controlIntent.putExtra("type", 1);
                    controlIntent.putExtra("devices", devices);
                    controlIntent.putExtra("houseID", houseID);
                    startActivity(controlIntent);
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                }
                break;
            case R.id.ll_home_scene:
                if (devices != null && getActivity() != null && devices.size() > 0) {
                    Intent sceneIntent = new Intent(getActivity(), SceneActivity.class);
                    sceneIntent.putExtra("HouseID", houseID);
                    sceneIntent.putExtra("UserID", userID);
                    startActivity(sceneIntent);
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_add_device));
                }
                break;
            case R.id.ll_home_device:
                Intent deviceIntent = new Intent(getActivity(), DeviceActivity.class);
                deviceIntent.putExtra("UserID", userID);
                deviceIntent.putExtra("HouseID", houseID);
                deviceIntent.putExtra("isShareHouse", isShareHouse);
                deviceIntent.putExtra("isAdmin", isAdmin);
                deviceIntent.putExtra("isChange", false);
                startActivity(deviceIntent);
                break;
            case R.id.ll_home_waring:
                Intent warming = new Intent(getActivity(), MessageActivity.class);
                warming.putExtra("messageType", 103);
                warming.putExtra("UserID", userID);
                warming.putExtra("HouseID", houseID);
                startActivity(warming);
                // The alarm badge is hidden as soon as the alarm list is opened and only comes
                // back with the next load.
                tvWaringHomeCount.setVisibility(View.GONE);
                break;
            case R.id.iv_home_message:
                Intent message = new Intent(getActivity(), MessageActivity.class);
                message.putExtra("messageType", 101);
                message.putExtra("UserID", userID);
                message.putExtra("HouseID", houseID);
                startActivity(message);
                ivShowNewMessage.setVisibility(View.GONE);
                break;
            case R.id.ll_home_operate:
                Intent operate = new Intent(getActivity(), MessageActivity.class);
                operate.putExtra("messageType", 102);
                operate.putExtra("UserID", userID);
                operate.putExtra("HouseID", houseID);
                startActivity(operate);
                break;
            case R.id.iv_menu:
                if (getActivity() != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.iv_home_add:
                // Adding a device is refused for login type 502 and for houses shared with this
                // user; the request code 111 is the same value as ADD_DEVICE.
                if (loginType == 502) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.visitor_no_support));
                    return;
                }
                if (isShareHouse) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.share_house_unable_add_device));
                    return;
                }
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
                    intent.putExtra("houseID", houseID);
                    intent.putExtra("Activity", "HomeFragment");
                    startActivityForResult(intent, 111);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens a chooser over image pickers; the chosen image returns with request code 101 and goes
     * on to cropping.
     */
    public void gotoPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String title = getResources().getString(R.string.please_select_picture);
        Intent wrapperIntent = Intent.createChooser(intent, title);
        startActivityForResult(wrapperIntent, 101);
    }

    /**
     * Requests storage first with code 105, then camera with code 104, and only then opens the
     * camera; onRequestPermissionsResult continues the same chain after each grant.
     */
    private void toCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE}, 105);
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.CAMERA}, 104);
        } else {
            gotoCamera();
        }
    }

    /**
     * The photo is written to a file named by the current milliseconds under an image folder on
     * external storage; its Uri is kept in fileruri because the camera returns no data when
     * EXTRA_OUTPUT is set.
     */
    private void gotoCamera() {
        file = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileruri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, 100);
    }

    @Override
    public void onScroll(int y) {
        // Fades the title bar in three bands: below 120 fully transparent, 120 to 859 with alpha
        // (y - 100) / 3, e.g. y 120 gives 6, y 500 gives 133 and y 859 gives 253, and 860 or more
        // fully opaque with the solid status colour.
        scroYNumber = y;//记录滑动的高度
        if (y < 120) {
            rlHomeTitleHead.getBackground().setAlpha(0);//更改透明度
            setStatusColor(0);
        } else if (y >= 120 && y < 860) {
            int b = (y - 100) / 3;//根据滑动距离计算透明度
            int color = Color.argb(b, 26, 124, 255);
            setStatusColor(color);
            rlHomeTitleHead.getBackground().setAlpha(b);  //0~255透明度值
        } else {
            if (getActivity() != null) {
                setStatusColor(getResources().getColor(R.color.colorBack));
            }
            rlHomeTitleHead.getBackground().setAlpha(255);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered and the dialog closed only while the activity is still
        // reachable.
        super.onDestroy();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateBroadcastReceiver);
            DialogUtil.dismissDialog();
        }
    }

    /**
     * Turns the update broadcast into a handler message, so the reload runs on the main thread and
     * repeated broadcasts collapse into one.
     */
    class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message m = Message.obtain();
            m.what = UPDATE_HOME_PAGE;
            handler.sendMessage(m);
        }
    }

    /**
     * Camera output Uri, kept as a Parcelable so onSaveInstanceState can store it across activity
     * recreation.
     */
    private Parcelable fileruri;
    private static final int CHANGE_HOME_PICTURE = 200;//修改房产图片
    private File file;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the preset picture screen means the house picture changed, so the
        // home data is reloaded.
        if (requestCode == CHANGE_HOME_PICTURE) {
            if (resultCode == 1) {
                connectNet();
            }
        } else {
            // For every other request code, result 802 opens DeviceActivity in change mode; the
            // switch below still runs afterwards.
            if (resultCode == 802) {
                if (getActivity() != null) {
                    Intent deviceIntent = new Intent(getActivity(), DeviceActivity.class);
                    deviceIntent.putExtra("UserID", userID);
                    deviceIntent.putExtra("HouseID", houseID);
                    deviceIntent.putExtra("isChange", true);
                    startActivity(deviceIntent);
                }
            }
        }
        // Picture flow: 100 (camera) and 101 (album) pass their image to cropping, and 102 brings
        // the cropped image back to be uploaded.
        switch (requestCode) {
            case 100:// 调用相机拍照时
                if (resultCode == Activity.RESULT_OK) {
                    // Uses the Uri saved in gotoCamera, restored from the saved state if the
                    // activity was recreated meanwhile.
                    gotoClipActivity((Uri) fileruri);
                }
                break;
            case 101:// 从相册获取
                if (resultCode == Activity.RESULT_OK) {
                    gotoClipActivity(data.getData());
                }
                break;
            // 取得裁剪后的图片
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    //上传裁剪后的图片作为房产图片
                    final Uri mUri = data.getData();
                    if (mUri == null) {
                        return;
                    }
                    // The content Uri is turned into a file path because the upload sends a File;
                    // the dialog stays open until the upload or the reload that follows ends.
                    String imagePath = FileUtil.getRealFilePathFromUri(getActivity(), mUri);
                    DialogUtil.showDialog(getActivity(), "");
                    uploadHousePicture(imagePath);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the camera Uri so it survives the activity being destroyed while the camera app is
        // in front.
        outState.putParcelable("fileuri", fileruri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the camera Uri before onActivityResult can need it.
        if (savedInstanceState != null) {
            fileruri = savedInstanceState.getParcelable("fileuri");
        }
    }

    /**
     * Posts the cropped file as a multipart upload for the current houseID; on success the
     * returned image address is passed to setHousePicture, and every failure path closes the
     * loading dialog opened in onActivityResult.
     */
    private void uploadHousePicture(final String cropImagePath) {
        final File newfFile = new File(cropImagePath);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .post()
                        .url("http://api.appvendor.example/api/v2/images/" + houseID + "/house")
                        .addFile("fieldNameHere", cropImagePath, newfFile)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                DialogUtil.dismissDialog();
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    DialogUtil.dismissDialog();
                                    return;
                                }
                                // Same success rule as connectNet: code 1 and data that is not the
                                // literal false.
                                if (commonDao.getCode() == 1 && !("false".equals(commonDao.getData().toString()))) {
                                    ImageDao imageDao = gson.fromJson(s, ImageDao.class);
                                    String imageUrl = imageDao.getData().getFieldNameHere();
                                    setHousePicture(houseID, imageUrl);
                                } else {
                                    DialogUtil.dismissDialog();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Sets the uploaded image as the house picture and thumbnail with a signed PUT, then reloads
     * the home data on success.
     */
    public void setHousePicture(final String houseID, String imageUrl) {
        // Timestamp in seconds plus a random nonce from HeaderUtils.createRandom with length 6 go
        // into both the signed text and the header object.
        long timeStamp = System.currentTimeMillis() / 1000;//时间戳
        String nonce = HeaderUtils.createRandom(false, 6);
        String mToken = sp.getString("Token", "");
        // The signed text lists the fields as key=value pairs joined by ampersands in this fixed
        // order with the token last; any change to the keys, order or values gives a different MD5
        // signature.
        String beforeSign = "HouseID=" + houseID + "&Image1=" + imageUrl + "&Nonce=" + nonce + "&Thumbnail=" + imageUrl + "&TimeStamp=" + timeStamp + "&UserID=" + Utils.getUserID(sp) + "&Token=" + mToken;
        String signature = Md5Utils.md5Encode(beforeSign);
        ExitLoginDao exitLoginDao = new ExitLoginDao();
        exitLoginDao.setUserID(Utils.getUserID(sp));
        exitLoginDao.setTimeStamp(timeStamp + "");
        exitLoginDao.setNonce(nonce);
        exitLoginDao.setSignature(signature);
        // The user ID, timestamp, nonce and signature are serialised to JSON and turned into the
        // Authorization header by HeaderUtils.addHeaderSign.
        final String mAuthorization = HeaderUtils.addHeaderSign(gson.toJson(exitLoginDao));
        final ChangeHomePictureDao changeHomePictureDao = new ChangeHomePictureDao();
        changeHomePictureDao.setImage1(imageUrl);
        changeHomePictureDao.setThumbnail(imageUrl);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put()
                        .url("http://api.appvendor.example/api/v2/houses/" + houseID)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(changeHomePictureDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                DialogUtil.dismissDialog();
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao commonDao = new Gson().fromJson(s, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    DialogUtil.dismissDialog();
                                    return;
                                }
                                // This call only counts as done when data is the literal true;
                                // connectNet then reloads, and its callbacks close the loading
                                // dialog.
                                if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                    connectNet();
                                } else {
                                    DialogUtil.dismissDialog();
                                }
                            }
                        });
            }
        });
    }

    /**
     * A null Uri is ignored; otherwise the image goes to ClipImageActivity with type 2 and the
     * cropped result returns with request code 102.
     */
    private void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ClipImageActivity.class);
        intent.putExtra("type", 2);
        // 把图片Uri写入intent,到剪切界面显示图片
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Continues the permission chains: 105 is storage before the camera and then checks the
        // camera, 104 is the camera, 106 is storage for the album. An empty result array, as with
        // an interrupted request, counts as denied and shows the missing-permission dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 105) {//拍照前的存储权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.CAMERA}, 104);
                } else {
                    gotoCamera();
                }
            } else {
                PermissUtils.showMissingPermissionDialog(getActivity());
            }
        }
        if (requestCode == 104) {//相机权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            } else {
                PermissUtils.showMissingPermissionDialog(getActivity());
            }
        }
        if (requestCode == 106) {//打开读取相册权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhoto();
            } else {
                PermissUtils.showMissingPermissionDialog(getActivity());
            }
        }
    }


    /**
     * The prompt dialog is built once from the host activity and reused, with only its title and
     * message set again on each call.
     */
    private void showPermissionsPromptDialog(String content) {
        if(permissionsPromptDialog == null)
        {
            permissionsPromptDialog = PermissionsPromptDialog.getInstance(mainActivity);
        }
        permissionsPromptDialog.setTitle(getResources().getString(R.string.prompt))
                .setMsg(content)
                .show();
    }

}
