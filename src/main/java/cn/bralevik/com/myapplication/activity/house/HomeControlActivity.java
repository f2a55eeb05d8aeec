/*
 * Shows the signed-in user's houses in a pull-to-refresh swipe-menu list, first from a per-user
 * cache and then from the network through HouseControlPresenter, which answers through the
 * HouseControlMvpView callbacks below. initView reads the user ID and login type from shared
 * preferences and builds the presenter. initData wires the listeners and, after a short delay,
 * loads the cached list; InitEmpty then schedules one network fetch. A successful fetch replaces
 * the list contents in place, rewrites the cache and redraws. Tapping a row opens the editor, and
 * the swipe menu offers move and delete, each guarded by ownership, login type and house flags;
 * changes trigger a reload and a "com.bralevik.update.home" local broadcast.
 */
package cn.bralevik.com.myapplication.activity.house;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.BaseActivity;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.DeviceMoveActivity;
import cn.bralevik.com.myapplication.adapter.HomeControlAdapter;
import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.HouseControlOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.housep.HouseControlPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.HouseControlMvpView;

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
import java.util.Locale;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.CacheUtils;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 家庭管理
 */
public class HomeControlActivity extends BaseActivity implements View.OnClickListener,
        IXListViewListener, HouseControlMvpView {
    private static final String TAG = "HomeControlActivity";
    private PullToRefreshSwipeMenuListView pullRefreshLv;
    private ImageView ivHomeControlBack, ivHomeControlAdd, noConnWaring;
    private RelativeLayout deviceNoConn;
    private TextView tvHomeControlEmpty;
    private Handler handler;
    private IosAlertDialog dialog;
    private String deviceID, userID;
    private SharedPreferences sp;
    private HomeControlAdapter adapter;
    /**
     * houseLists is the list object the adapter holds; once set it is refilled with clear and
     * addAll rather than reassigned, so notifyDataSetChanged keeps seeing the same object.
     * cacheLists holds the latest list returned by the server.
     */
    private ArrayList<HouseListDao.DataBean> houseLists, cacheLists;
    /**
     * isRefresh is true while a pull-to-refresh is running; it hides the loading dialog and blocks
     * a second refresh. isLoadCache is true only until the first network fetch after the cache
     * load has run.
     */
    private boolean isRefresh, isLoadCache;
    private HouseControlPresenter presenter;
    /**
     * A login type of 502 is refused for adding, editing, moving and deleting houses.
     */
    private int loginType;
    private Gson gson;
    private HouseListDao dao;
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_control);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        deviceID = "";
        sp = Utils.getSp(this);
        userID = Utils.getUserID(sp);
        loginType = Utils.getLoginType(sp);
        getIntent().getExtras();
        isRefresh = false;
        // Created in onCreate on the main thread, so every posted runnable runs on the UI thread;
        // the adapter gets the same handler, and onDestroy clears it.
        handler = new Handler();
        ivHomeControlBack = (ImageView) findViewById(R.id.iv_home_control_back);
        ivHomeControlAdd = (ImageView) findViewById(R.id.iv_home_control_add);
        deviceNoConn = (RelativeLayout) findViewById(R.id.device_no_conn);
        noConnWaring = (ImageView) findViewById(R.id.no_conn_waring);//没有网络的时候显示
        tvHomeControlEmpty = (TextView) findViewById(R.id.tv_home_control_empty);
        pullRefreshLv = (PullToRefreshSwipeMenuListView) findViewById(R.id.pull_refresh_lv);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        // The presenter must exist before initData runs, because the cache-load path ends in
        // connectNet, which calls presenter.getHouseList.
        presenter = new HouseControlPresenter(this, new HouseControlOnRequestListener());
    }

    @Override
    protected void initData() {
        pullRefreshLv.setXListViewListener(this);
        ivHomeControlBack.setOnClickListener(this);
        ivHomeControlAdd.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);
        // Set before the cache load so that the InitEmpty call it makes goes on to schedule the
        // network fetch.
        isLoadCache = true;
        // The cache key userID + "_houseList" matches the one used by saveListCache in
        // onGetHouseListSuccess, so each user reads back only their own saved list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the first load the cached list object becomes houseLists; on later loads its
                // contents are copied in so the adapter's reference stays valid.
                if (houseLists == null) {
                    houseLists = CacheUtils.loadListCache(HomeControlActivity.this, userID + "_houseList");
                } else {
                    houseLists.clear();
                    houseLists.addAll(CacheUtils.loadListCache(HomeControlActivity.this, userID + "_houseList"));
                }
                InitEmpty();
            }
        }, 80);
    }

    /**
     * Shows either the list or the empty-state text, based on houseLists.size(), and binds the
     * adapter only when there are houses. onGetHouseListSuccess also calls this, so the fetch
     * below runs only while isLoadCache is still true; later calls only redraw.
     */
    private void InitEmpty() {
        if (houseLists.size() > 0) {
            pullRefreshLv.setVisibility(View.VISIBLE);
            tvHomeControlEmpty.setVisibility(View.GONE);
            setHouseAdapter(houseLists);
        } else {
            pullRefreshLv.setVisibility(View.GONE);
            tvHomeControlEmpty.setVisibility(View.VISIBLE);
        }

        if (isLoadCache) {
            // The flag is cleared inside the runnable, 100 ms after the cached list is shown, when
            // the fetch actually starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectNet();
                    isLoadCache = false;
                }
            }, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and paired with InitNetReciver.unRegister in onPause;
        // deviceNoConn is the view passed for the no-network bar.
        InitNetReciver.registerReciver(this, deviceNoConn);
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    /**
     * The loading dialog is skipped during pull-to-refresh because the list header already shows
     * progress; connectNet always asks the presenter for the full house list.
     */
    private void connectNet() {
        if (!isRefresh)
            DialogUtil.showDialog(this, "");
        presenter.getHouseList();

    }

    /**
     * 设置房屋管理的适配器
     *
     * @param houseLists
     */
    private void setHouseAdapter(final ArrayList<HouseListDao.DataBean> houseLists) {
                  if(adapter!=null){
                      adapter.notifyDataSetChanged();
                  }else{
        adapter = new HomeControlAdapter(this, houseLists, handler, userID);
                      pullRefreshLv.setAdapter(adapter);
                      initRefresh(houseLists);
                  }
    }


    /**
     * 按钮点击事件
     *
     * @param houseLists 房屋数据集合
     */
    private void initRefresh(final ArrayList<HouseListDao.DataBean> houseLists) {
        pullRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header, so rows are offset by one: position 3
                // maps to houseLists.get(2).
                if (position < 1) return;
//权限设置
                if (loginType == 502) {
                    ToastUtils.showToast(HomeControlActivity.this, getResources().getString(R.string.visitor_no_support));
                    return;
                }
                // Only the owner may edit; a house whose userID differs from the signed-in user is
                // shared, and only a toast is shown.
                if (!userID.equals(houseLists.get(position - 1).getUserID())) {
                    ToastUtils.showToast(HomeControlActivity.this, getResources().getString(R.string.share_house_not_edit));
                    return;
                }
                // Opens the editor in "edit" mode with the current fields, null fields becoming
                // empty strings; price and detail address have "" appended to turn them into
                // strings. Request code 5 reloads only if the editor returns result 1.
                Intent intent = new Intent(HomeControlActivity.this, AddHomeActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("userID", userID);
                intent.putExtra("HouseID", houseLists.get(position - 1).getHouseID());
                intent.putExtra("houseName", houseLists.get(position - 1).getName() == null ? "" : houseLists.get(position - 1).getName());
                intent.putExtra("houseAddress", houseLists.get(position - 1).getAddress() == null ? "" : houseLists.get(position - 1).getAddress());
                intent.putExtra("detailAddress", houseLists.get(position - 1).getDetailedAddress() == null ? "" : houseLists.get(position - 1).getDetailedAddress() + "");
                intent.putExtra("price", houseLists.get(position - 1).getPrice() == null ? "" : houseLists.get(position - 1).getPrice() + "");
                intent.putExtra("longitude", houseLists.get(position - 1).getLongitude() == null ? "" : houseLists.get(position - 1).getLongitude());
                intent.putExtra("latitude", houseLists.get(position - 1).getLatitude() == null ? "" : houseLists.get(position - 1).getLatitude());
                startActivityForResult(intent, 5);
            }
        });

        // Builds the move and delete buttons, each 85 dp wide with 14-size title text and a
        // distinct background.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 创建 "删除" item
                SwipeMenuItem openItem = new SwipeMenuItem(MyApplication.getContext());
                // 设置item的背景
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // 设置item的宽度
                openItem.setWidth(Utils.dip2px(HomeControlActivity.this, 85));
                //设置字体大小
                openItem.setTitleSize(14);
                // 设置item的标题
                openItem.setTitle(HomeControlActivity.this.getResources().getString(R.string.delete));
                // 设置item的title字的颜色
                openItem.setTitleColor(HomeControlActivity.this.getResources().getColor(R.color.colorbackground));
                SwipeMenuItem transItem = new SwipeMenuItem(MyApplication.getContext());
                // 设置item的背景
                transItem.setBackground(R.color.scene_timing);
                // 设置item的宽度
                transItem.setWidth(Utils.dip2px(HomeControlActivity.this, 85));
                //设置字体大小
                transItem.setTitleSize(14);
                // 设置item的标题
                transItem.setTitle(HomeControlActivity.this.getResources().getString(R.string.change));
                // 设置item的title字的颜色
                transItem.setTitleColor(HomeControlActivity.this.getResources().getColor(R.color.colorbackground));
                // 将item添加到菜单中
                menu.addMenuItem(transItem);
                // 将item添加到菜单中
                menu.addMenuItem(openItem);
            }
        };
        // The creator runs for each row's swipe menu; transItem is added first, so menu index 0 is
        // move and index 1 is delete, matching the switch below.
        pullRefreshLv.setMenuCreator(creator);
        //菜单项点击事件
        pullRefreshLv.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                String houseID;
                // Unlike the row tap, position here is used as the houseLists index with no header
                // offset.
                switch (index) {
                    case 0:
                        // Moving is refused for shared houses first, then for login type 502, then
                        // for the default house.
                        if (!userID.equals(houseLists.get(position).getUserID())) {
                            showMessage(R.string.共享项目不能转移);
                            return;
                        } else if (loginType == 502) {
                            showMessage(R.string.visitor_no_support);
                            return;
                        }
                        //默认项目不可转移
                        if (houseLists.get(position).isIsDefault()) {
                            showMessage(R.string.默认项目不能转移);
                        } else {
                            // DeviceMoveActivity is told the move comes from a house; request code
                            // 11 with result 12 makes onActivityResult reload the list.
                            Intent transIntent = new Intent(HomeControlActivity.this, DeviceMoveActivity.class);
                            transIntent.putExtra("activityName", "house");
                            transIntent.putExtra("houseID", houseLists.get(position).getHouseID());
                            startActivityForResult(transIntent, 11);
                        }

                        break;
                    case 1:
                        // Delete checks run in order: ownership, login type, default house, then
                        // the currently selected house (isChecked); only a house passing all four
                        // reaches the confirm dialog.
                        if (!userID.equals(houseLists.get(position).getUserID())) {
                            ToastUtils.showToast(HomeControlActivity.this, getResources().getString(R.string.share_home_not_delete));
                        } else {
                            if (loginType == 502) {
                                ToastUtils.showToast(HomeControlActivity.this, getResources().getString(R.string.visitor_no_support));
                            } else {
                                //默认家庭不可删除
                                if (houseLists.get(position).isIsDefault()) {
                                    ToastUtils.showToast(HomeControlActivity.this, getResources().getString(R.string.default_home_not_delete));
                                } else {
                                    //选中家庭不可删除
                                    if (houseLists.get(position).isChecked()) {
                                        ToastUtils.showToast(HomeControlActivity.this, getResources().getString(R.string.select_home_not_delete));
                                    } else {
                                        houseID = houseLists.get(position).getHouseID();
                                        if (!userID.equals(houseLists.get(position).getUserID())) {
                                            ToastUtils.showToast(HomeControlActivity.this, getResources().getString(R.string.no_delete_power));
                                        } else {
                                            // The dialog is obtained lazily and reused; the cancel
                                            // button sets it to null, so the next delete obtains a
                                            // fresh instance.
                                            if (dialog == null)
                                                dialog = IosAlertDialog.getInstance(HomeControlActivity.this);
                                            dialog.setTitle(getResources().getString(R.string.ensure_delete_home))
                                                    .setMsg(getResources().getString(R.string.delete_home_message))
                                                    .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // The row position goes to the presenter with the
                                                            // house ID, and onDeleteHouseSuccess gets it back to
                                                            // remove that row.
                                                            presenter.deleteHouse(houseID, position);
                                                        }
                                                    }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog = null;
                                                }
                                            }).show();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The add button opens AddHomeActivity in "add" mode with request code 2, unless the login
        // type is 502; the no-network bar opens the system settings screen.
        switch (view.getId()) {
            case R.id.iv_home_control_back:
                finish();
                break;
            case R.id.iv_home_control_add:
                if (loginType == 502) {
                    ToastUtils.showToast(HomeControlActivity.this, getResources().getString(R.string.visitor_no_support));
                } else {
                    Intent intent = new Intent(this, AddHomeActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("userID", userID);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.device_no_conn:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull while a refresh is already running is ignored; isRefresh is set only once the 500
        // ms delay ends.
        if (isRefresh) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                // The refresh time is stored as month-day hour:minute text and shown by onLoad
                // when the header closes.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                Date date = new Date(System.currentTimeMillis());
                String date_time = format.format(date);
                RefreshTime.setRefreshTime(MyApplication.getContext(), date_time);
                // When offline, the refresh ends at once with a toast; when online, it ends in
                // onGetHouseListFinished after the fetch.
                if (NetStateUtils.getNetState(HomeControlActivity.this)) {
                    connectNet();
                } else {
                    ToastUtils.showToast(HomeControlActivity.this, getResources().getString(R.string.device_net_connect_outline));
                    onLoad();
                }
            }
        }, 500);
    }

    /**
     * Clears isRefresh so the next pull is accepted, shows the stored refresh time, and closes the
     * refresh header.
     */
    private void onLoad() {
        isRefresh = false;
        pullRefreshLv.setRefreshTime(RefreshTime.getRefreshTime(MyApplication.getContext()));
        pullRefreshLv.stopRefresh();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IosAlertDialog.removeDialog(dialog);
        // Removing all callbacks keeps pending cache loads, fetches and refresh runnables from
        // running after the activity is destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InitNetReciver.unRegister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from any request reloads and broadcasts; the move screen instead answers
        // request 11 with result 12. Other results, such as a cancelled editor, leave the list as
        // it is.
        if (resultCode == 1) {
            connectNet();
            LocalBroadcastManager.getInstance(HomeControlActivity.this).sendBroadcast(new Intent("com.bralevik.update.home"));
        } else if (requestCode == 11 && resultCode == 12) {
            connectNet();
            LocalBroadcastManager.getInstance(HomeControlActivity.this).sendBroadcast(new Intent("com.bralevik.update.home"));
        }
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        // The same dialog connectNet opens; hideLoading closes it through
        // DialogUtil.dismissDialog.
        DialogUtil.showDialog(this, "");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int msgResID) {
        ToastUtils.showToast(HomeControlActivity.this, getResources().getString(msgResID));
    }

    @Override
    public void onGetHouseListFinished() {
        // Only a pull-to-refresh needs its header closed here; a plain fetch leaves the header
        // alone.
        if (isRefresh) {
            onLoad();
        }
    }

    @Override
    public void onGetHouseListSuccess(ArrayList<HouseListDao.DataBean> mHousLists) {
        // The first time, the server list itself becomes houseLists; after that its items are
        // copied into the existing list, then saved under the per-user cache key before redrawing.
        cacheLists=mHousLists;
        if (houseLists == null)
            houseLists = cacheLists;
        else {
            houseLists.clear();
            houseLists.addAll(cacheLists);
        }
        CacheUtils.saveListCache(this, cacheLists, userID + "_houseList");
        InitEmpty();
    }

    /**
     * 删除家庭成功回调
     *
     * @param position item position
     */
    @Override
    public void onDeleteHouseSuccess(int position) {
        // Removes the row and redraws at once; the cache is rewritten only by the next successful
        // fetch.
        houseLists.remove(position);
                      adapter.notifyDataSetChanged();
        // Other screens listening for "com.bralevik.update.home" reload after any add, edit, move
        // or delete made here.
        LocalBroadcastManager.getInstance(HomeControlActivity.this).sendBroadcast(new Intent("com.bralevik.update.home"));
    }
}
