/*
 * Shows the devices of one house in a pull-to-refresh swipe list and routes each device action to
 * another screen. initView reads the house and user from the launching intent, binds views and
 * builds the presenter. initData loads a cached list after 80 ms, and initAdapter then asks the
 * presenter for fresh data 100 ms later. The presenter answers through the DeviceMvpView
 * callbacks, which refill deviceDaos in place and rebind the adapter. Clicks, swipe buttons,
 * search, edit mode and multi-select all read the shared fields deviceDaos, searchList, isSearch
 * and isEdit. Results from the child screens come back through onActivityResult, which resets edit
 * mode and reloads the list.
 */
package cn.bralevik.com.myapplication.activity.device;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.BaseActivity;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.setnet.SelectWifi;
import cn.bralevik.com.myapplication.activity.house.HomeByAdminActivity;
import cn.bralevik.com.myapplication.activity.line.AutoNumActivity;
import cn.bralevik.com.myapplication.activity.line.ControlActivity;
import cn.bralevik.com.myapplication.adapter.DeviceAdapter;
import cn.bralevik.com.myapplication.dao.DeviceSetDao;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.DeviceOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.devicep.DevicePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.DeviceMvpView;
import cn.bralevik.com.myapplication.receiver.NetState;

import com.google.gson.Gson;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;
import sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem;

import utils.IosDia.IosAlertDialog;
import utils.IosDia.IosDialog;
import utils.IosDia.OnSheetMyItemClickListner;
import utils.IosDia.SheetItem;
import utils.algorithmUtils.FuzzyQueryUtils;
import utils.formatUtils.CacheUtils;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 设备管理Activity
 */
public class DeviceActivity extends BaseActivity implements DeviceMvpView, View.OnClickListener, IXListViewListener, OnSheetMyItemClickListner{

    /**
     * Request and result code pair for the "transfer to others" screen: MOVE_DEVICE goes out with
     * startActivityForResult, and onActivityResult only treats a return of DEVICE_MOVE_SUCCESS as
     * a finished transfer.
     */
    private static final int DEVICE_MOVE_SUCCESS = 11;
    private static final int MOVE_DEVICE = 10;
    /**
     * The literal 12 used when starting the "my other projects" screen has the same value as this
     * constant, so those results arrive in the MOVE_DEVICE_BY_SELF branch of onActivityResult.
     */
    private static final int MOVE_DEVICE_BY_SELF = 12;
    private static final int MOVE_DEVICE_BY_SELF_SUCCESS = 13;
    private LinearLayout deviceNoEmpty;
    private RelativeLayout deviceNoConn;
    private ImageView ivDeviceAdd;
    private ImageView ivDeviceBack;
    private PullToRefreshSwipeMenuListView lvDevice;
    /**
     * Taken from the launching intent's "HouseID" extra, with "" as the default. It is sent with
     * every device fetch and forwarded to the control, add and project screens.
     */
    private String houseID;
    /**
     * Owner of the list being shown. It is compared with localUserID to decide whether the add
     * button appears, and it is part of the cache key.
     */
    private String userID;
    private boolean isChange;
    private boolean isShareHouse;
    private boolean isAdmin;
    private LinearLayout linearTrunkBar;
    /**
     * Logged-in user read from shared preferences. When it differs from userID the add button is
     * hidden.
     */
    private String localUserID;
    /**
     * True while a pull-to-refresh fetch is being started. connectNet skips the modal loading
     * dialog while it is set, and onRefresh ignores new pulls until it is cleared.
     */
    private boolean isRefresh;
    private Handler handler;
    /**
     * Holds the device chosen by the last click or long click that opened the offline action
     * sheet. onClickItem reads it, because the sheet callback only passes the chosen item number.
     * It is also part of the cache key.
     */
    private String deviceID;
    private String deviceName;
    private static final String TAG = "DeviceActivity";
    private NetState receiver;
    private IntentFilter filter;
    private IosAlertDialog dialog;
    /**
     * Full device list of the house. After it is first assigned it keeps the same instance, and
     * later loads replace its contents with clear and addAll. Checked flags for multi-select live
     * on its items.
     */
    private ArrayList<DeviceSetDao.DataBean> deviceDaos;
    private UpdateDeviceListReciver deviceListReciver;
    private LinearLayout llDeviceEditRoot;
    private LinearLayout llDeviceTransferRoot;
    private TextView tvDeviceEdit;
    private TextView tvDeviceSelectAll;
    private TextView tvDeviceTransfer;
    private DeviceAdapter deviceAdapter;
    /**
     * Edit (multi-select) mode. While it is true, the swipe actions and the add button only show a
     * toast, and the bottom transfer bar is visible.
     */
    private boolean isEdit;
    /**
     * Number of checked items in deviceDaos. initCheckedCount recounts it from scratch rather than
     * adjusting it, and tapping transfer needs it to be above zero.
     */
    private int allDevicesSelectCount;
    /**
     * True when every item in deviceDaos is checked. It drives the select-all label: cancel when
     * true, 全选 when false.
     */
    private boolean isSelectAll;
    private Gson gson;
    /**
     * Set in initData and cleared by the first delayed network fetch, so the follow-up fetch is
     * scheduled only from the initAdapter pass that shows cached data.
     */
    private boolean isLoadCache;
    private SharedPreferences sp;
    /**
     * Login type read from preferences. The value 502 makes the add button and all three swipe
     * actions show the visitor_no_support toast instead of running.
     */
    private int loginType;
    private SearchView mSearchView;
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    /**
     * True while the search box filters the list. Item click, long click and swipe positions then
     * index into searchList instead of deviceDaos.
     */
    private boolean isSearch;
    /**
     * Result of the last fuzzy query over deviceDaos. The adapter shows this list while isSearch
     * is true, so positions line up with it.
     */
    private List<DeviceSetDao.DataBean> searchList;
    private FuzzyQueryUtils fuzzyQueryUtils;
    private DevicePresenter presenter;
    private boolean isMoveSuccessBySelf = false;  // 用于记录用户是否搜索后，进入设备私有分组并移动设备成功
    /**
     * Wrapper created on first use and reused. It carries the whole deviceDaos list, checked flags
     * included, to the bulk transfer, project and auto-numbering screens.
     */
    private DeviceSetDao deviceSetDao1;
    /**
     * Alert used for the "device not on Wi-Fi" prompt. The cancel button sets it to null, so the
     * next prompt fetches an instance again through getInstance.
     */
    private IosAlertDialog iosAlertDialog;
    private String DEVICES = "DEVICESDAO";
    /**
     * Starts true and is cleared in onResume. Until then onQueryTextChange returns at once, so no
     * filtering can run before the activity has resumed.
     */
    private boolean isEnterAfterRecycling = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches listeners to the views and
        // posts to the handler that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // 模糊查询实例化
        fuzzyQueryUtils = FuzzyQueryUtils.getInstance();
        Intent intent = getIntent();
        // getExtras() must not be null, so the starting intent has to carry extras. "UserID" has
        // no default, so a missing value leaves userID null.
        houseID = intent.getExtras().getString("HouseID","");
        userID = intent.getExtras().getString("UserID");
        isChange = intent.getExtras().getBoolean("isChange",false);
        isShareHouse = intent.getExtras().getBoolean("isShareHouse",false);
        isAdmin = intent.getExtras().getBoolean("isAdmin",false);
        handler = new Handler();
        // localUserID and loginType are read once here. A change in preferences while this screen
        // is open is not seen until it is created again.
        sp = Utils.getSp(this);
        localUserID = Utils.getUserID(sp);
        loginType = Utils.getLoginType(sp);

        ivDeviceBack = (ImageView) findViewById(R.id.iv_device_back);
        ivDeviceAdd = (ImageView) findViewById(R.id.iv_device_add);
        deviceNoConn = (RelativeLayout) findViewById(R.id.device_no_conn);
        lvDevice = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_device);
        deviceNoEmpty = (LinearLayout) findViewById(R.id.device_no_empty);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        llDeviceEditRoot = (LinearLayout) findViewById(R.id.ll_device_edit_root);
        tvDeviceEdit = (TextView) findViewById(R.id.tv_device_edit);
        llDeviceTransferRoot = (LinearLayout) findViewById(R.id.ll_device_transfer_root);
        tvDeviceSelectAll = (TextView) findViewById(R.id.tv_device_select_all);
        tvDeviceTransfer = (TextView) findViewById(R.id.tv_device_transfer);
        allDevicesSelectCount = 0; // 选中的设备数量，默认初始化为0
        mSearchView = (SearchView) findViewById(R.id.id_Search);
        // Looks up the SearchView's own icon and text field by id so their colours and text size
        // can be styled. The hint colour, for example, is set on the inner text field.
        ImageView searchButton = (ImageView)mSearchView.findViewById(R.id.search_button);
        searchButton.setColorFilter(Color.WHITE);
        mSearchView.setIconified(true);
        mSearchAutoComplete = (SearchView.SearchAutoComplete)mSearchView.findViewById(R.id.search_src_text);
        mSearchView.setQueryHint(getResources().getString(R.string.search_device));
        mSearchAutoComplete.setHintTextColor(Color.parseColor("#EDEDED"));
        mSearchAutoComplete.setTextColor(getResources().getColor(android.R.color.background_light));
        mSearchAutoComplete.setTextSize(14);
        isSearch = false; // 代表未开启搜索功能，默认初始化为false
        isEdit = false;  // 代表未开启编辑模式，默认初始化为false
        isSelectAll = false; // 代表未开启全选模式，默认初始化为false

        tvDeviceEdit.setText(getResources().getString(R.string.编辑)); // 初次设置界面，显示该文本
        // 隐藏底部的转移布局
        llDeviceTransferRoot.setVisibility(View.GONE);
        mSearchView.setVisibility(View.VISIBLE);
        // The adapter is only built in setAdapter, which runs later from a posted runnable. On a
        // fresh create this block is therefore skipped, and edit mode starts off for the adapter
        // built later.
        if(deviceAdapter != null){
            deviceAdapter.setEdit(isEdit);
            deviceAdapter.notifyDataSetChanged();// 全部刷新
        }
        // isSelectAll was just set to false, so this puts the 全选 label on the select-all button.
        isSelectAll(); // 根据全选状态，全选按钮显示对应的文本

        // 注册一个广播接收器
        deviceListReciver = new UpdateDeviceListReciver();
        // 本地单例模式的广播
        IntentFilter filter = new IntentFilter("com.bralevik.update.device.list");
        // Registered here and unregistered in onDestroy. Each "com.bralevik.update.device.list"
        // broadcast therefore reloads the list for the whole life of the activity, paused or not.
        LocalBroadcastManager.getInstance(DeviceActivity.this).registerReceiver(deviceListReciver, filter);


        // Only the owner may add devices. If "UserID" was missing, userID is null, equals returns
        // false, and the add button is hidden.
        if (!localUserID.equals(userID)) {
            // 非本人的设备列表，隐藏添加设备按钮
            ivDeviceAdd.setVisibility(View.GONE);
        } else {

            ivDeviceAdd.setVisibility(View.VISIBLE);

        }

        // 设备列表布局 有编辑模式，只有当前家庭管理员身份才可以使用（底下布局还有多设备转移模块）
        if(isAdmin){
            // Edit mode, with select-all and bulk transfer, is offered only when the isAdmin extra
            // is true. The search open and close listeners apply the same rule again.
            llDeviceEditRoot.setVisibility(View.VISIBLE);
        }else{
            llDeviceEditRoot.setVisibility(View.GONE);
        }

        handler = new Handler();

        isRefresh = false;
        // The presenter reports back through this activity's DeviceMvpView methods: showLoading,
        // setDeviceSuccess, setDeviceCache and the others below.
        presenter = new DevicePresenter(this, new DeviceOnRequestListener());
    }

    /**
     * Shares its name with the isSelectAll field. It only copies the field's state onto the
     * select-all label and changes no selection.
     */
    private void isSelectAll() {
        if (isSelectAll) { // 全选状态，显示取消文本
            tvDeviceSelectAll.setText(getResources().getString(R.string.cancel));
        } else { // 非全选状态，显示全选文本
            tvDeviceSelectAll.setText(getResources().getString(R.string.全选));
        }
    }

    @Override
    protected void initData() {
        ivDeviceBack.setOnClickListener(this);
        ivDeviceAdd.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);
        tvDeviceEdit.setOnClickListener(this);
        tvDeviceSelectAll.setOnClickListener(this);
        tvDeviceTransfer.setOnClickListener(this);
        // Created here but never read elsewhere in this class.
        gson = new Gson();
        isLoadCache = true;
        // Shows cached devices before the network answers. The runnable fills deviceDaos from the
        // cache and calls initAdapter, which both renders it and schedules the real fetch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设备列表
                ArrayList<DeviceSetDao.DataBean> list = CacheUtils.loadListCache(DeviceActivity.this, userID + "_" + houseID + "_" + deviceID + "_devices");
                // On the first pass deviceDaos takes the cached list object itself. If that value
                // is null, initAdapter shows the empty layout instead of binding an adapter.
                if (deviceDaos == null) {
                    deviceDaos = list;

                } else {
                    // Once a list exists it is refilled in place, so the instance already handed
                    // to the adapter is reused.
                    deviceDaos.clear();
                    deviceDaos.addAll(list);

                }
                initAdapter();
            }
        }, 80);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                TextUtils.isEmpty(newText);
                // Text changes before the first onResume are dropped, so no filtering happens that
                // early.
                if(isEnterAfterRecycling){
                    return false;
                }
                // 移动设备成功返回后，不再根据旧关键字重新搜索
                if(!isMoveSuccessBySelf){
                    isSearch = true; // 进入搜索模式
                    // Filters the full list by the typed text. The adapter and the click handlers
                    // then both use searchList, so a tapped position maps to the filtered entry.
                    searchList = fuzzyQueryUtils.fuzzyQuery(newText, deviceDaos);
                    if(deviceAdapter != null){
                        deviceAdapter.setDatas(searchList);
                    }
                }
                // Returning false leaves SearchView's default handling of the text change in
                // place.
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {  // 当提交了查询请求后执行这个回调方法
                // Submitting adds nothing, because filtering already happens on every text change.
                return false;
            }
        });
        // 设置打开搜索视图的监听
        mSearchView.setOnSearchClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opening the search box again allows filtering after a return from a successful
                // "my other projects" move, which had set this flag to suppress it.
                isMoveSuccessBySelf = false;
                lvDevice.setPullRefreshEnable(false); // 禁止刷新
                // The edit bar is hidden while searching, so edit mode and select-all, which work
                // on deviceDaos, cannot start on a filtered list.
                llDeviceEditRoot.setVisibility(View.GONE);
            }
        });
        // 关闭搜索框时回到非搜索模式
        this.mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Leaves search mode, so later clicks and setAdapter calls go back to the full
                // deviceDaos list.
                isSearch = false; // 进入非搜索模式
                lvDevice.setPullRefreshEnable(true); // 允许刷新
                // Restores the edit bar under the same admin-only rule used in initView.
                if(isAdmin){
                    llDeviceEditRoot.setVisibility(View.VISIBLE);
                }else{
                    llDeviceEditRoot.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Styles the top bar as the status bar area each time the screen resumes.
        Utils.setStatusCommon(linearTrunkBar,this,1);
        // Watches the network only while in the foreground, updating the deviceNoConn banner.
        // onPause unregisters it.
        InitNetReciver.registerReciver(this,deviceNoConn);
        // From here on, search text changes are handled normally.
        isEnterAfterRecycling = false;
    }


    /**
     * Starts a fetch of the house's devices. A normal load shows the modal loading dialog, while a
     * pull-to-refresh relies on the list's own spinner. Results come back through setDeviceSuccess
     * and the other view callbacks.
     */
    public void connectNet() {
        if (!isRefresh) {
            // Showing a dialog on an activity that is finishing is avoided, so a fetch started
            // during finish shows no dialog.
            if(!isFinishing()){
                DialogUtil.showDialog(this, "");
            }

        }
        // Asks the presenter for the devices of houseID.
        presenter.getDevice(houseID);

    }

    /**
     * Binds the current deviceDaos to the list. On the cache pass it also schedules one network
     * fetch 100 ms later. The isLoadCache flag is cleared inside that runnable, so the
     * setDeviceAdapter callback does not schedule another.
     */
    private void initAdapter() {
        // Stops any running pull-to-refresh spinner and shows the last refresh time before
        // rebinding.
        onLoad();
        if (isLoadCache) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoadCache = false;
                    connectNet();
                }
            }, 100);
        }
        // A null list, for example no cache on first launch, shows the empty layout. An empty but
        // non-null list goes through setAdapter, which also shows the empty layout and hides the
        // edit button.
        if (deviceDaos == null) {
            deviceNoEmpty.setVisibility(View.VISIBLE);
            lvDevice.setVisibility(View.GONE);
        } else {
            setAdapter();
        }
    }

    /**
     * @function 设置item单击
     */
    private void setItemClick() {
        // Tapping a device opens its control screen directly unless the device is offline. Offline
        // Wi-Fi devices get the action sheet instead.
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //记得-1因为加了listview头部
                if (position >= 1) {
                    // 如果是搜索模式，则点击条目事件需要更新修改
                    if(isSearch){ // 如果是搜索了，那么全部更换对应的数据集
                        // Online devices skip the whole branch and go straight to ControlActivity.
                        if(!searchList.get(position-1).isConnect()){
                            //设备离线
                            if ("WIFI".equals(searchList.get(position - 1).getLan())){
                                //wifi设备
                                if (searchList.get(position -1).getLan() != null
                                        && !TextUtils.isEmpty(searchList.get(position - 1).getLan() + "")){
                                    // Stores the tapped device in fields before showing the sheet.
                                    // For example, choosing item 2 later makes onClickItem open
                                    // ControlActivity with this deviceID and deviceName.
                                    deviceID = searchList.get(position - 1).getDeviceID();
                                    deviceName = String.valueOf(searchList.get(position - 1).getDeviceName());
                                    IosDialog iosDialog = new IosDialog(DeviceActivity.this);
                                    ArrayList<SheetItem> sheetItemList = new ArrayList<>();
                                    // The first row is a grey header entry numbered 1. onClickItem
                                    // has no case for 1, so tapping it does nothing. The other
                                    // rows are numbered 2, 4 and 3, matching the cases in
                                    // onClickItem.
                                    sheetItemList.add(new SheetItem(getResources().getString(R.string.device_outline_operate_show)
                                            , IosDialog.SheetItemColor.Gray ,true,1));
                                    sheetItemList.add(new SheetItem(getResources().getString(R.string.enter_control_list), 2));
                                    sheetItemList.add(new SheetItem(getResources().getString(R.string.device_reset_wifi), 4));
                                    sheetItemList.add(new SheetItem(getResources().getString(R.string.device_outline_analysis), 3));
                                    iosDialog.setSheetItems(sheetItemList, DeviceActivity.this);
                                    iosDialog.show();
                                    // The back key does not close the sheet, but a touch outside
                                    // it does.
                                    iosDialog.setCancelable(false);
                                    iosDialog.setCanceledOnTouchOutside(true);

                                }else {
                                    //wifi设备未联网
                                    if (iosAlertDialog == null) {
                                        iosAlertDialog = IosAlertDialog.getInstance(DeviceActivity.this);
                                    }
                                    if (iosAlertDialog != null) {
                                        iosAlertDialog.setTitle(getResources().getString(R.string.device_outline_operate))
                                                .setMsg(getResources().getString(R.string.device_set_wifi_show))
                                                .setPositiveButton(getResources().getString(R.string.set),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Intent intent=new Intent(DeviceActivity.this, SelectWifi.class);
                                                                // position is final so this click callback can read
                                                                // it later. It still indexes searchList, so the
                                                                // filtered list must not change while the dialog is
                                                                // open.
                                                                intent.putExtra("deviceID",searchList.get(position - 1).getDeviceID());
                                                                startActivity(intent);
                                                            }
                                                        })
                                                .setNegativeButton(getResources().getString(R.string.cancel),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Dropping the reference means the next offline
                                                                // prompt calls getInstance again instead of reusing
                                                                // this dialog.
                                                                iosAlertDialog = null;
                                                            }
                                                        }).show();
                                    }
                                }
                            }else {
                                //离线设备 不是wifi设备
                                Intent intent = new Intent(DeviceActivity.this, ControlActivity.class);
                                // ControlActivity always receives type 0 from this screen, plus
                                // deviceID, the device's getName() value and houseID. Bulk
                                // auto-numbering uses type 1 for AutoNumActivity instead.
                                intent.putExtra("type", 0);
                                intent.putExtra("deviceID", searchList.get(position - 1).getDeviceID());
                                intent.putExtra("deviceName", searchList.get(position - 1).getName());
                                intent.putExtra("houseID", houseID);
                                startActivity(intent);
                            }

                        }else {
                            // Connected device in search mode: opens the control screen for the
                            // filtered entry.
                            Intent intent = new Intent(DeviceActivity.this, ControlActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("deviceID", searchList.get(position - 1).getDeviceID());
                            intent.putExtra("deviceName", searchList.get(position - 1).getName());
                            intent.putExtra("houseID", houseID);
                            startActivity(intent);
                        }
                    }else{
                        // Same decisions as the search branch, but indexing the full list.
                        if(!deviceDaos.get(position -1).isConnect()){
                            //设备离线
                            if ("WIFI".equals(deviceDaos.get(position -1).getLan())){
                                //wifi设备
                                if (deviceDaos.get(position -1).getLan() != null
                                        && !TextUtils.isEmpty(deviceDaos.get(position -1).getLan() + "")){
                                    // Same hand-off to onClickItem as in the search branch: the
                                    // chosen device is remembered in fields first.
                                    deviceID = deviceDaos.get(position -1).getDeviceID();
                                    deviceName = String.valueOf(deviceDaos.get(position - 1).getDeviceName());
                                    IosDialog iosDialog = new IosDialog(DeviceActivity.this);
                                    ArrayList<SheetItem> sheetItemList = new ArrayList<>();
                                    sheetItemList.add(new SheetItem(getResources().getString(R.string.device_outline_operate_show)
                                            , IosDialog.SheetItemColor.Gray,true,1));
                                    sheetItemList.add(new SheetItem(getResources().getString(R.string.enter_control_list), 2));
                                    sheetItemList.add(new SheetItem(getResources().getString(R.string.device_reset_wifi), 4));
                                    sheetItemList.add(new SheetItem(getResources().getString(R.string.device_outline_analysis), 3));
                                    iosDialog.setSheetItems(sheetItemList, DeviceActivity.this);
                                    iosDialog.show();
                                    iosDialog.setCancelable(false);
                                    iosDialog.setCanceledOnTouchOutside(true);

                                }else {
                                    if (iosAlertDialog == null) {
                                        // The same alert instance serves both the search and the
                                        // non-search branches until a cancel clears it.
                                        iosAlertDialog = IosAlertDialog.getInstance(DeviceActivity.this);
                                    }
                                    iosAlertDialog.setTitle(getResources().getString(R.string.device_outline_operate))
                                            .setMsg(getResources().getString(R.string.device_set_wifi_show))
                                            .setPositiveButton(getResources().getString(R.string.set),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent=new Intent(DeviceActivity.this, SelectWifi.class);
                                                            // position - 1 again removes the header row before
                                                            // indexing deviceDaos.
                                                            intent.putExtra("deviceID",deviceDaos.get(position -1).getDeviceID());
                                                            startActivity(intent);
                                                        }
                                                    })
                                            .setNegativeButton(getResources().getString(R.string.cancel),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            iosAlertDialog = null;
                                                        }
                                                    }).show();

                                }
                            }else {
                                //离线设备 不是wifi设备
                                Intent intent = new Intent(DeviceActivity.this, ControlActivity.class);
                                // Offline device whose getLan() is not "WIFI": opens the control
                                // screen anyway.
                                intent.putExtra("type", 0);
                                intent.putExtra("deviceID", deviceDaos.get(position -1).getDeviceID());
                                intent.putExtra("deviceName", deviceDaos.get(position -1).getName());
                                intent.putExtra("houseID", houseID);
                                startActivity(intent);
                            }
                        }else {
                            // 非搜索模式
                            Intent intent = new Intent(DeviceActivity.this, ControlActivity.class);
                            // Connected device without search: opens the control screen for the
                            // full-list entry.
                            intent.putExtra("type", 0);
                            intent.putExtra("deviceID", deviceDaos.get(position - 1).getDeviceID());
                            intent.putExtra("deviceName", deviceDaos.get(position - 1).getName());
                            intent.putExtra("houseID", houseID);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // A long press offers the Wi-Fi action sheet whether the device is online or not. For
        // non-Wi-Fi devices it shows nothing.
        lvDevice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the list header, so only i >= 1 is handled, and i - 1 maps to the
                // data list.
                if (i >= 1) {
                    if(isSearch){ // 如果是搜索了，那么全部更换对应的数据集
                        if ("WIFI".equals(searchList.get(i - 1).getLan())){
                            //wifi设备
                            if (searchList.get(i - 1).getLan() != null
                                    && !TextUtils.isEmpty(searchList.get(i - 1).getLan() + "")){
                                // Fields are set for onClickItem exactly as in the short-click
                                // path.
                                deviceID = searchList.get(i - 1).getDeviceID();
                                deviceName = String.valueOf(searchList.get(i - 1).getDeviceName());
                                IosDialog iosDialog = new IosDialog(DeviceActivity.this);
                                ArrayList<SheetItem> sheetItemList = new ArrayList<>();
                                sheetItemList.add(new SheetItem(getResources().getString(R.string.device_outline_operate_show)
                                        , IosDialog.SheetItemColor.Gray,true,1));
                                sheetItemList.add(new SheetItem(getResources().getString(R.string.enter_control_list), 2));
                                sheetItemList.add(new SheetItem(getResources().getString(R.string.device_reset_wifi), 4));
                                sheetItemList.add(new SheetItem(getResources().getString(R.string.device_outline_analysis), 3));
                                iosDialog.setSheetItems(sheetItemList, DeviceActivity.this);
                                iosDialog.show();
                                iosDialog.setCancelable(false);
                                iosDialog.setCanceledOnTouchOutside(true);

                            }else {
                                //wifi设备未联网

                                if (iosAlertDialog == null) {
                                    iosAlertDialog = IosAlertDialog.getInstance(DeviceActivity.this);
                                }
                                if (iosAlertDialog != null) {
                                    iosAlertDialog.setTitle(getResources().getString(R.string.device_outline_operate))
                                            .setMsg(getResources().getString(R.string.device_set_wifi_show))
                                            .setPositiveButton(getResources().getString(R.string.set),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent=new Intent(DeviceActivity.this, SelectWifi.class);
                                                            intent.putExtra("deviceID",searchList.get(i - 1).getDeviceID());
                                                            startActivity(intent);
                                                        }
                                                    })
                                            .setNegativeButton(getResources().getString(R.string.cancel),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            iosAlertDialog = null;
                                                        }
                                                    }).show();

                                }

                            }
                        }

                    }else{
                        // Same long-press handling on the full list when no search is active.
                        if ("WIFI".equals(deviceDaos.get(i -1).getLan())){
                            //wifi设备
                            if (deviceDaos.get(i -1).getLan() != null
                                    && !TextUtils.isEmpty(deviceDaos.get(i -1).getLan() + "")){
                                // Remembers the long-pressed device so the sheet's choice can act
                                // on it.
                                deviceID = deviceDaos.get(i -1).getDeviceID();
                                deviceName = String.valueOf(deviceDaos.get(i - 1).getDeviceName());
                                IosDialog iosDialog = new IosDialog(DeviceActivity.this);
                                ArrayList<SheetItem> sheetItemList = new ArrayList<>();
                                sheetItemList.add(new SheetItem(getResources().getString(R.string.device_outline_operate_show)
                                        , IosDialog.SheetItemColor.Gray,true,1));
                                sheetItemList.add(new SheetItem(getResources().getString(R.string.enter_control_list), 2));
                                sheetItemList.add(new SheetItem(getResources().getString(R.string.device_reset_wifi), 4));
                                sheetItemList.add(new SheetItem(getResources().getString(R.string.device_outline_analysis), 3));
                                iosDialog.setSheetItems(sheetItemList, DeviceActivity.this);
                                iosDialog.show();
                                iosDialog.setCancelable(false);
                                iosDialog.setCanceledOnTouchOutside(true);

                            }else {
                                if (iosAlertDialog == null) {
                                    iosAlertDialog = IosAlertDialog.getInstance(DeviceActivity.this);
                                }
                                iosAlertDialog.setTitle(getResources().getString(R.string.device_outline_operate))
                                        .setMsg(getResources().getString(R.string.device_set_wifi_show))
                                        .setPositiveButton(getResources().getString(R.string.set),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent=new Intent(DeviceActivity.this, SelectWifi.class);
                                                        intent.putExtra("deviceID",deviceDaos.get(i -1).getDeviceID());
                                                        startActivity(intent);
                                                    }
                                                })
                                        .setNegativeButton(getResources().getString(R.string.cancel),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        iosAlertDialog = null;
                                                    }
                                                }).show();

                            }
                        }

                    }
                }
                // Returning true consumes the long press, so the short-click listener does not
                // also fire for it.
                return true;
            }
        });
    }

    /**
     * @function 设置滑删菜单
     */
    private void setDeleteBtn() {
        // Builds the swipe buttons for every row. The order of addMenuItem gives the indexes the
        // click listener switches on: change 0, delete 1, numbering 2.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 创建一个删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        MyApplication.getContext());
                // 设置这个按钮的背景
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // Button widths are 80 dp, converted to pixels for the current screen density.
                deleteItem.setWidth(Utils.dip2px(DeviceActivity.this, 80));
                deleteItem.setTitleSize(14);
                deleteItem.setTitle(getResources().getString(R.string.delete));
                deleteItem.setTitleColor(getResources().getColor(R.color.colorbackground));

                // 创建一个修改按钮
                SwipeMenuItem changeItem = new SwipeMenuItem(
                        MyApplication.getContext());
                // 设置这个按钮的背景
                changeItem.setBackground(R.color.scene_timing);
                changeItem.setWidth(Utils.dip2px(DeviceActivity.this, 80));
                changeItem.setTitleSize(14);
                changeItem.setTitle(getResources().getString(R.string.change));
                changeItem.setTitleColor(getResources().getColor(R.color.colorbackground));

                // 创建一个编号按钮
                SwipeMenuItem numberingItem = new SwipeMenuItem(
                        MyApplication.getContext());
                // 设置这个按钮的背景
                numberingItem.setBackground(R.color.splash);
                numberingItem.setWidth(Utils.dip2px(DeviceActivity.this, 80));
                numberingItem.setTitleSize(14);
                numberingItem.setTitle(getResources().getString(R.string.numbering));
                numberingItem.setTitleColor(getResources().getColor(R.color.colorbackground));

                // 将这个按钮交给这个SwipeMenu
                menu.addMenuItem(changeItem);
                menu.addMenuItem(deleteItem);
                menu.addMenuItem(numberingItem);
            }

        };

        // 交给listview 去设置
        lvDevice.setMenuCreator(creator);

        // listview 添加点击事件
        lvDevice.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            // Belongs to this listener, not to the activity's field of the same name. It is reused
            // across delete swipes until the cancel button clears it.
            private IosAlertDialog dialog;

            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // index is the button's position in the order set by the menu creator, and
                // position is the row.
                switch (index) {
                    case 0:
                        // Login type 502 may not change a device and only gets a toast.
                        if(loginType == 502){
                            ToastUtils.showToast(DeviceActivity.this, getResources().getString(R.string.visitor_no_support));
                        }else{
                            // Here the swipe position indexes searchList or deviceDaos directly,
                            // without the header offset used by the click listeners.
                            if(isSearch){
                                // Rows whose isIsAdmin() is false cannot be moved. A toast is
                                // shown and the method returns before any menu opens.
                                if(!searchList.get(position).isIsAdmin()){
                                    ToastUtils.showToast(DeviceActivity.this, getResources().getString(R.string.share_device_unable_change));
                                    return;
                                }
                            }else{
                                if(!deviceDaos.get(position).isIsAdmin()){
                                    ToastUtils.showToast(DeviceActivity.this, getResources().getString(R.string.share_device_unable_change));
                                    return;
                                }
                            }

                            // 如果用户处在编辑模式中，应该禁止修改。
                            if(isEdit){
                                ToastUtils.showToast(DeviceActivity.this,getResources().getString(R.string.编辑状态下无法进行该操作));
                            }else{
                                // Offers two destinations: position1 0 moves the device to another
                                // user, and position1 1 moves it to another of the user's
                                // projects. position1 is the menu row, while position is still the
                                // swiped device.
                                BottomMenuFragment bottomType=new BottomMenuFragment(DeviceActivity.this);
                                bottomType.addMenuItems(new MenuItem(getString(R.string.transfer_to_others)))
                                        .addMenuItems(new MenuItem(getString(R.string.my_other_projects)))
                                        .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(TextView menu_item, int position1) {
                                                if(position1 == 0){
                                                    Intent intent = new Intent(DeviceActivity.this, DeviceMoveActivity.class);
                                                    intent.putExtra("activityName", "device");
                                                    // transType 0 marks the single-swipe route. The bulk
                                                    // route from the bottom bar sends 1 along with the
                                                    // whole DeviceSetDao.
                                                    intent.putExtra("transType", 0); // 用于区分是从左滑，还是底部弹出
                                                    if(isSearch){
                                                        intent.putExtra("deviceID", searchList.get(position).getDeviceID());
                                                        intent.putExtra("deviceName", searchList.get(position).getName());
                                                    }else{
                                                        intent.putExtra("deviceID", deviceDaos.get(position).getDeviceID());
                                                        intent.putExtra("deviceName", deviceDaos.get(position).getName());
                                                    }
                                                    // On return, onActivityResult's MOVE_DEVICE branch
                                                    // resets edit mode and reloads only if the result is
                                                    // DEVICE_MOVE_SUCCESS.
                                                    DeviceActivity.this.startActivityForResult(intent, MOVE_DEVICE);
                                                }
                                                if(position1 == 1){
                                                    Intent intent = new Intent(DeviceActivity.this, HomeByAdminActivity.class);
                                                    if(isSearch){
                                                        intent.putExtra("deviceID", searchList.get(position).getDeviceID());
                                                    }else{
                                                        intent.putExtra("deviceID", deviceDaos.get(position).getDeviceID());
                                                    }

                                                    intent.putExtra("transType", 0); // 用于区分是从左滑，还是底部弹出
                                                    intent.putExtra("houseID",houseID);
                                                    // Request code 12 equals MOVE_DEVICE_BY_SELF. A
                                                    // MOVE_DEVICE_BY_SELF_SUCCESS result then clears the
                                                    // search box and reloads.
                                                    DeviceActivity.this.startActivityForResult(intent, 12);
                                                }

                                            }
                                        })
                                        .show();
                            }
                        }
                        break;
                    case 1:
                        if(loginType == 502){
                            ToastUtils.showToast(DeviceActivity.this, getResources().getString(R.string.visitor_no_support));
                        }else{
                            // 如果用户处在编辑模式中，应该禁止删除。
                            if(isEdit){
                                ToastUtils.showToast(DeviceActivity.this,getResources().getString(R.string.编辑状态下无法进行该操作));
                            }else{
                                // Showing an alert on a finishing or destroyed activity is avoided
                                // by checking both states first.
                                if(!isFinishing()&&!isDestroyed()){
                                    if(dialog == null){
                                        dialog = IosAlertDialog.getInstance( DeviceActivity.this);
                                    }
                                    dialog.setTitle(getResources().getString(R.string.device_delete_device))
                                            .setMsg(getResources().getString(R.string.device_ensure_delete_device))
                                            .setPositiveButton(getResources().getString(R.string.确定),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if(isSearch){
                                                                // The delete is sent for the device at the swiped
                                                                // position of whichever list is on screen.
                                                                presenter.deleteDevice(searchList.get(position).getDeviceID());
                                                            }else{
                                                                presenter.deleteDevice(deviceDaos.get(position).getDeviceID());
                                                            }
                                                        }
                                                    })
                                            .setNegativeButton(getResources().getString(R.string.cancel),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Clearing the reference makes the next delete swipe
                                                            // fetch a dialog again through getInstance.
                                                            dialog = null;
                                                        }
                                                    }).show();
                                }
                            }
                        }
                        break;
                    case 2:
                        if(loginType == 502){
                            ToastUtils.showToast(DeviceActivity.this, getResources().getString(R.string.visitor_no_support));
                        }else{
                            // 如果用户处在编辑模式中，应该禁止自动编号操作。
                            if(isEdit){
                                ToastUtils.showToast(DeviceActivity.this,getResources().getString(R.string.编辑状态下无法进行该操作));
                            }else{
                                // A single device is numbered by its controllerID. The bulk path
                                // passes the whole DeviceSetDao with type 1 instead.
                                Intent intent = new Intent(DeviceActivity.this, AutoNumActivity.class);
                                if(isSearch){
                                    intent.putExtra("controllerID",searchList.get(position).getControllerID());
                                }else{
                                    intent.putExtra("controllerID",deviceDaos.get(position).getControllerID());
                                }
                                startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so search, edit and selection state are rebuilt from scratch by
        // onCreate after a recreation.
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen, with no result set.
        finish();


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 断网状态
            case R.id.device_no_conn:
                // The no-connection banner opens the system Settings screen.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;

            case R.id.iv_device_add:
                // Adding is refused for login type 502, for shared houses and during edit mode,
                // checked in that order.
                if(loginType == 502){
                    ToastUtils.showToast(DeviceActivity.this, getResources().getString(R.string.visitor_no_support));
                }else{

                    if(isShareHouse){
                        ToastUtils.showToast(DeviceActivity.this, getResources().getString(R.string.share_house_unable_add_device));
                        return;
                    }

                    if(isEdit){
                        ToastUtils.showToast(DeviceActivity.this,getResources().getString(R.string.编辑状态下无法进行该操作));
                    }else{
                        Intent intent = new Intent(DeviceActivity.this,
                                AddDeviceActivity.class);
                        intent.putExtra("houseID",houseID);
                        intent.putExtra("Activity", "DeviceActivity");
                        // Started with request code 101. onActivityResult has no branch for 101
                        // and reloads only when the result code is 801.
                        startActivityForResult(intent, 101);
                    }

                }
                break;
            case R.id.iv_device_back:
                finish();
                break;

            case R.id.tv_device_edit:
                // 设置点击后切换文本状态
                if(isEdit){  // 返回正常模式
                    // Leaving edit mode: initEdit clears every checked flag and hides the transfer
                    // bar. The search view becomes visible again.
                    initEdit();
                    mSearchView.setVisibility(View.VISIBLE);
                }else{  // 进入编辑模式
                    // INVISIBLE rather than GONE keeps the search view's space, so the header
                    // layout does not shift while editing.
                    mSearchView.setVisibility(View.INVISIBLE);
                    isEdit = true;
                    tvDeviceEdit.setText(getResources().getString(R.string.完成));
                    // 在edit为true的时候，向上移动动画
                    setTransFerRootVisible();
                    if(lvDevice != null){
                        // Pull-to-refresh is disabled while editing, so a reload cannot replace
                        // the list under a selection. initEdit turns it back on.
                        lvDevice.setPullRefreshEnable(false);
                    }
                }
                // 刷新适配器
                if(deviceAdapter != null){
                    // The adapter gets the new mode either way and redraws every row.
                    deviceAdapter.setEdit(isEdit);
                    deviceAdapter.notifyDataSetChanged();// 全部刷新
                }
                break;
            case R.id.tv_device_select_all:
                if(isSelectAll){  // 取消全选
                    isSelectAll = false;
                    tvDeviceSelectAll.setText(getResources().getString(R.string.全选));
                    if(deviceDaos != null){
                        // Select-all and its cancel act on the full deviceDaos list.
                        // initCheckedCount then recounts, for example 4 of 4 after select-all or 0
                        // after cancel.
                        for(int i = 0;i < deviceDaos.size();i++){
                            deviceDaos.get(i).setChecked(false);
                        }
                        initCheckedCount();
                    }
                }else{ // 全选
                    isSelectAll = true;
                    tvDeviceSelectAll.setText(getResources().getString(R.string.cancel));
                    if(deviceDaos != null){
                        for(int i = 0;i < deviceDaos.size();i++){
                            deviceDaos.get(i).setChecked(true);
                        }
                        initCheckedCount();
                    }
                }
                if(deviceAdapter != null){
                    deviceAdapter.setEdit(isEdit);
                    deviceAdapter.notifyDataSetChanged();// 全部刷新
                }
                break;
            case R.id.tv_device_transfer:
                // 把选中的设备集合传递给底部弹出菜单选择的界面
                if(allDevicesSelectCount <= 0){
                    ToastUtils.showToast(DeviceActivity.this, getResources().getString(R.string.您当前未选中任何设备));
                }else{
                    if(deviceSetDao1 == null){
                        deviceSetDao1 = new DeviceSetDao();
                    }
                    // Passes the whole list, including unchecked items with their checked flags,
                    // inside the reused wrapper.
                    deviceSetDao1.setData(deviceDaos);
                    //底部弹出menu
                    BottomMenuFragment bottomType=new BottomMenuFragment(this);
                    // Bulk choices: position 0 transfers to another user, 1 moves to another
                    // project, and 2 opens auto-numbering. Rows 0 and 1 come back through
                    // onActivityResult.
                    bottomType.addMenuItems(new MenuItem(getString(R.string.transfer_to_others)))
                            .addMenuItems(new MenuItem(getString(R.string.my_other_projects)))
                            .addMenuItems(new MenuItem(getString(R.string.auto_numbering)))
                            .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                                @Override
                                public void onItemClick(TextView menu_item, int position) {
                                    if(position == 0){
                                        Intent intent = new Intent(DeviceActivity.this, DeviceMoveActivity.class);
                                        intent.putExtra("activityName", "device");
                                        intent.putExtra("transType", 1); // 用于区分是从左滑，还是底部弹出
                                        intent.putExtra("DeviceSetDao", deviceSetDao1);
                                        // Shares MOVE_DEVICE with the single-swipe route.
                                        // transType 1 marks the bulk route.
                                        DeviceActivity.this.startActivityForResult(intent, MOVE_DEVICE);
                                    }

                                    if(position == 1){
                                        Intent intent = new Intent(DeviceActivity.this, HomeByAdminActivity.class);
                                        intent.putExtra("DeviceSetDao", deviceSetDao1);
                                        intent.putExtra("transType", 1); // 用于区分是从左滑，还是底部弹出
                                        intent.putExtra("houseID",houseID);
                                        // Request code 12, handled as MOVE_DEVICE_BY_SELF on
                                        // return.
                                        DeviceActivity.this.startActivityForResult(intent, 12);
                                    }

                                    if(position == 2){
                                        Intent intent = new Intent(DeviceActivity.this, AutoNumActivity.class);
                                        intent.putExtra("DeviceSetDao", deviceSetDao1);
                                        intent.putExtra("type", 1);
                                        // Auto-numbering is started without a request code, so its
                                        // return triggers no reload.
                                        startActivity(intent);
                                    }
                                }
                            })
                            .show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Turns edit mode off and unchecks every device. It leaves isSelectAll unchanged, so callers
     * that finish a move reset that flag themselves before calling it.
     */
    private void initEdit() {
        isEdit = false;
        tvDeviceEdit.setText(getResources().getString(R.string.编辑));
        if(deviceDaos != null && deviceDaos.size() > 0){
            for(int i = 0;i < deviceDaos.size();i++){
                deviceDaos.get(i).setChecked(false);
            }
        }
        // 在edit为false的时候，向下移动动画
        setTransFerRootUnVisible();
        if(lvDevice != null){
            // Pull-to-refresh comes back on when edit mode ends.
            lvDevice.setPullRefreshEnable(true);
        }
    }

    /**
     * Recounts the checked flags over deviceDaos. For example, 2 checked of 5 gives 2, and
     * setSelectAll then compares that with 5. deviceDaos must not be null, which the callers check
     * first.
     */
    private void initCheckedCount() {
        allDevicesSelectCount = 0;  // 重新初始化被选中，设备的数量
        for(int i = 0;i < deviceDaos.size();i++){
            if(deviceDaos.get(i).isChecked()){
                allDevicesSelectCount++;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cleans up before super.onDestroy: the alert, the shared loading dialog and the local
        // broadcast receiver registered in initView.
        IosAlertDialog.removeDialog(dialog);
        DialogUtil.dismissDialog();
        LocalBroadcastManager.getInstance(DeviceActivity.this).unregisterReceiver(deviceListReciver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Balances the registration done in onResume.
        InitNetReciver.unRegister(this);
        super.onPause();
    }

    /**
     * Pull-to-refresh callback from the list. A second pull while isRefresh is set is ignored.
     */
    @Override
    public void onRefresh() {
        if (isRefresh) {
            return;
        }
        //获取当前时间
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stores the refresh time as month-day hour:minute. onLoad shows it under the list
                // header.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                Date curDate = new Date(System.currentTimeMillis());
                String time = format.format(curDate);
                RefreshTime.setRefreshTime(MyApplication.getContext(), time);

                // Set before connectNet, so the fetch skips the modal dialog and relies on the
                // list's spinner.
                isRefresh = true;
                // The network check and fetch run in a second posted runnable on the same handler,
                // right after the time is saved.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (NetStateUtils.getNetState(DeviceActivity.this)) {
                            connectNet();
                        } else {
                            // With no network, onLoad stops the spinner at once and no request is
                            // made.
                            ToastUtils.showToast(DeviceActivity.this, getResources().getString(R.string.device_net_connect_outline));
                            onLoad();
                        }
                        // Cleared right after the request is started. setRefreshFinished also
                        // clears it when the presenter reports the end of a refresh.
                        isRefresh = false;
                    }
                });

            }
        }, 200);
    }

    /**
     * Ends a pull-to-refresh: shows the stored refresh time and stops the spinner. It is harmless
     * when no refresh is running.
     */
    private void onLoad() {
        lvDevice.setRefreshTime(RefreshTime.getRefreshTime(MyApplication.getContext()));
        lvDevice.stopRefresh();

    }

    @Override
    public void onLoadMore() {

    }

    // 开启 进行动画
    private void setTransFerRootVisible() {
        // The bar is made visible first, then slid up 400 px over 400 ms.
        llDeviceTransferRoot.setVisibility(View.VISIBLE);
        // 从底部平移出现的动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(llDeviceTransferRoot, "translationY", 400, 0);
        animator.setDuration(400);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    private void setTransFerRootUnVisible() {
        // Hides the bar at once and moves its translationY from 0 to 400.
        llDeviceTransferRoot.setVisibility(View.GONE);
        // 底部平移下收起的动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(llDeviceTransferRoot, "translationY", 0, 400);
        animator.setDuration(400);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    /**
     * Callback from the offline action sheet. which is the number given to each SheetItem: 2 opens
     * control, 3 opens offline analysis and 4 opens Wi-Fi setup. It acts on the deviceID and
     * deviceName fields saved before the sheet was shown.
     */
    @Override
    public void onClickItem(int which) {
        Intent intent;
        switch (which) {
            case 2:
                //控制
                intent = new Intent(DeviceActivity.this, ControlActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("houseID", houseID);
                startActivity(intent);
                break;
            case 3:
                //离线分析
                startActivity(new Intent(DeviceActivity.this,OutlineHelpActivity.class));
                break;
            case 4:
                intent=new Intent(DeviceActivity.this, SelectWifi.class);
                intent.putExtra("deviceID",deviceID);
                // Request code 100 makes onActivityResult reload the list on return, whatever the
                // result code.
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 801 reloads the list whatever request it answers. The request-code
        // branches below only run for other result codes.
        if(resultCode==801){
            connectNet();
        }else {

            if (requestCode == 100) {
                connectNet();
            }else if(requestCode == MOVE_DEVICE){
                // Finished transfer: leaves edit mode, clears select-all, redraws the rows and
                // fetches the list again.
                if(resultCode == DEVICE_MOVE_SUCCESS){
                    isSelectAll = false;
                    initEdit();
                    if(deviceAdapter != null){
                        deviceAdapter.setEdit(isEdit);
                        deviceAdapter.notifyDataSetChanged();// 全部刷新
                    }
                    connectNet(); // 设备转移成功后，重新刷新一次设备列表。
                }
            }
            else if(requestCode == MOVE_DEVICE_BY_SELF){  // 移动设备到我的其他项目
                // Finished move to another project: the same reset as a transfer, plus leaving
                // search mode.
                if(resultCode == MOVE_DEVICE_BY_SELF_SUCCESS){
                    isSelectAll = false;
                    initEdit();
                    if(deviceAdapter != null){
                        deviceAdapter.setEdit(isEdit);
                        deviceAdapter.notifyDataSetChanged();// 全部刷新
                    }
                    isSearch = false;
                    isMoveSuccessBySelf = true;  // 表示用户搜索后，确实对某个设备转移成功
                    // Clearing the query fires onQueryTextChange with empty text.
                    // isMoveSuccessBySelf was just set to true, so that callback skips filtering
                    // and searchList is not rebuilt.
                    mSearchView.setQuery("",true);
                    mSearchView.onActionViewCollapsed();
                    connectNet(); // 设备转移成功后，重新刷新一次设备列表。
                }
            }else if(requestCode == 14){
                if(resultCode == 15){
                    isSelectAll = false;
                    initEdit();
                    if(deviceAdapter != null){
                        deviceAdapter.setEdit(isEdit);
                        deviceAdapter.notifyDataSetChanged();// 全部刷新
                    }
                    isSearch = false;
                    isMoveSuccessBySelf = true;
                    mSearchView.setQuery("",true);
                    mSearchView.onActionViewCollapsed();
                }
            }
        }
    }

    /******************
     * 请求数据成功所对应的UI方法
     ************************/


    @Override
    public void showLoading() {
        // Called by the presenter around requests. It shares DialogUtil's dialog with connectNet
        // and onDestroy.
        DialogUtil.showDialog(this,"");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int message) {
        // message is a string resource id, resolved here before the toast is shown.
        ToastUtils.showToast(DeviceActivity.this,getResources().getString(message));
    }


    @Override
    public void setRefreshFinished() {
        isRefresh = false;
    }


    @Override
    public void setDeviceAdapter() {
        // Presenter hook that rebinds the current list. isLoadCache is already false by then, so
        // no extra fetch is scheduled.
        initAdapter();
    }


    /**
     * Successful fetch: refills deviceDaos in place, or adopts the given list the first time, then
     * stops the refresh spinner and rebinds.
     */
    @Override
    public void setDeviceSuccess(ArrayList<DeviceSetDao.DataBean> deviceMvpDaos) {
        if (deviceDaos == null) {
            deviceDaos = deviceMvpDaos;
        } else {
            deviceDaos.clear();
            deviceDaos.addAll(deviceMvpDaos);
        }

        onLoad();
        setAdapter();

    }


    //设备适配器
    private void setAdapter() {
        // An empty house hides the list and the edit button and shows the empty layout.
        if (deviceDaos.size() == 0) {
            deviceNoEmpty.setVisibility(View.VISIBLE);
            lvDevice.setVisibility(View.GONE);
            tvDeviceEdit.setVisibility(View.GONE);
        } else {
            tvDeviceEdit.setVisibility(View.VISIBLE);
            deviceNoEmpty.setVisibility(View.GONE);
            lvDevice.setVisibility(View.VISIBLE);
            // The adapter, refresh listener, check callbacks, swipe menu and click listeners are
            // installed only once. Later calls only swap the data.
            if (deviceAdapter == null) {
                deviceAdapter = new DeviceAdapter(this, deviceDaos);
                lvDevice.setAdapter(deviceAdapter);
                lvDevice.setPullRefreshEnable(true);
                //设置刷新监听
                lvDevice.setXListViewListener(this);
                deviceAdapter.setOnButtonClickListener(new DeviceAdapter.onItemButtonClickListener() {

                    /**
                     * 按钮选中
                     * @param pos
                     */
                    @Override
                    public void onCheck(int pos) {
                        // pos comes from the adapter and indexes deviceDaos.
                        if(deviceDaos == null){
                            return;
                        }
                        if(deviceDaos.size() <= pos){// 防止溢出
                            return;
                        }
                        deviceDaos.get(pos).setChecked(true); // 设置为true
                        // Recount first, then derive select-all from it. For example, with 3
                        // devices and the other 2 already checked, checking this one makes the
                        // count 3, which equals the size, so the label becomes cancel.
                        initCheckedCount();
                        setSelectAll();
                        deviceAdapter.notifyDataSetChanged();// 全部刷新
                    }

                    /**
                     *  按钮取消
                     * @param pos
                     */
                    @Override
                    public void onUnCheck(int pos) {
                        if(deviceDaos == null){
                            return;
                        }
                        if(deviceDaos.size() <= pos){// 防止溢出
                            return;
                        }

                        // Unchecking any item drops the count below the size, so setSelectAll
                        // switches the label back to 全选.
                        deviceDaos.get(pos).setChecked(false); // 设置为false
                        initCheckedCount();
                        setSelectAll();
                        deviceAdapter.notifyDataSetChanged();// 全部刷新
                    }
                });
                setDeleteBtn();
                setItemClick();
            } else {
                // While searching, the current query text is applied again to the reloaded list,
                // so the filtered view and its positions stay in step.
                if (isSearch) {
                    searchList = fuzzyQueryUtils.fuzzyQuery(mSearchView.getQuery().toString(), deviceDaos);
                    deviceAdapter.setDatas(searchList);
                } else {
                    deviceAdapter.setDatas(deviceDaos);
                }
            }

        }
    }

    /**
     * Select-all is true only when every item is checked. An empty list also counts: 0 of 0 gives
     * true.
     */
    private void setSelectAll() {
        if(allDevicesSelectCount == deviceDaos.size()){
            isSelectAll = true;
        }else{
            isSelectAll = false;
        }
        isSelectAll();
    }

    /**
     * Presenter hook that saves the fetched list under the same key that initData reads on the
     * next launch.
     */
    @Override
    public void setDeviceCache(ArrayList<DeviceSetDao.DataBean> deviceMvpDaos) {

        CacheUtils.saveListCache(DeviceActivity.this, deviceMvpDaos, userID + "_" + houseID + "_" + deviceID + "_devices");
    }

    @Override
    public void sendDeleteDeviceBorad() {
        //通知主页更新设备列表
        LocalBroadcastManager.getInstance(DeviceActivity.this).sendBroadcast(new Intent("com.bralevik.update.home"));
        // After a delete, the home screen is told through a local broadcast, and this list is
        // fetched again from the presenter.
        presenter.getDevice(houseID);
    }

    /**
     * Local receiver for "com.bralevik.update.device.list". Every broadcast triggers connectNet,
     * which shows the loading dialog unless a pull-to-refresh is in progress.
     */
    class UpdateDeviceListReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到设备列表更新广播，重新获取设备列表
            connectNet();
        }
    }


}
