/*
 * Lets the user pick another house to move one or more devices into. On creation it reads the
 * device IDs from the intent: a single deviceID when transType is 0, otherwise every checked entry
 * of a passed DeviceSetDao. It then asks HomeByAdminPresenter for the house list, and the
 * presenter reports back through the view callbacks here. The list callback drops the current
 * house and shows the rest, or an empty notice. Tapping a row runs visitor and ownership checks
 * and a confirm dialog, then sends the target house ID and the comma-joined device IDs to the
 * presenter; success sets result 13 and finishes.
 */
package cn.bralevik.com.myapplication.activity.house;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.HomeByAdminAdapter;
import cn.bralevik.com.myapplication.dao.DeviceSetDao;
import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.HomeByAdminOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.housep.HomeByAdminPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.HomeByAdminMvpView;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class HomeByAdminActivity extends BaseActivity implements View.OnClickListener,IXListViewListener,HomeByAdminMvpView {
    private int loginType;
    private SharedPreferences sp;
    private String userID;
    private PullToRefreshSwipeMenuListView homeByAdminRefresh;
    private ArrayList<HouseListDao.DataBean> houseLists;
    private HomeByAdminAdapter homeByAdminAdapter;
    private Handler handler;
    /**
     * True while a pull-to-refresh is running; it suppresses the blocking loading dialog in
     * connectNet and makes onGetHouseListBySelfFinished collapse the refresh header.
     */
    private boolean isRefresh;
    private boolean isLoadCache;
    private IosAlertDialog dialog;
    private ImageView ivAdminHouseBack;
    private String deviceID;
    private ArrayList<String> deviceIDs;
    private DeviceSetDao deviceSetDao;
    private ArrayList<DeviceSetDao.DataBean> deviceDaos;
    private int transType;
    private String houseId;
    private TextView tvHomeByEmpty;
    /**
     * Result code handed back to the calling screen after a successful transfer.
     */
    private static final int MOVE_DEVICE_BY_SELF_SUCCESS = 13;
    /**
     * Filtered list given to the adapter; it is cleared and refilled in place, so the adapter
     * built on the first load keeps seeing the same object and notifyDataSetChanged is enough
     * later.
     */
    private ArrayList<HouseListDao.DataBean> cacheLists;

    /**
     * 转移请求
     */
    private HomeByAdminPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_by_admin);
        initView();
        initData();
    }
    @Override
    protected void initView() {
        deviceIDs=new ArrayList<>();
        handler=new Handler();
        isRefresh=false;
        deviceID="";
        sp = Utils.getSp(this);
        loginType = Utils.getLoginType(sp);
        userID = Utils.getUserID(sp);
        homeByAdminRefresh = findViewById(R.id.homeByAdmin_pull_refresh_lv);
        tvHomeByEmpty = findViewById(R.id.tv_home_by_admin_empty);
        tvHomeByEmpty.setText(getResources().getString(R.string.no_other_project));
        ivAdminHouseBack = findViewById(R.id.iv_home_control_back);
        presenter = new HomeByAdminPresenter(this, new HomeByAdminOnRequestListener());
        Intent intent=getIntent();
        // The intent must carry extras, since getExtras() is dereferenced directly; a missing
        // transType counts as 0, the single-device mode.
        transType = intent.getExtras().getInt("transType", 0);
        houseId = intent.getStringExtra("houseID");
        if (transType==0){
            deviceID = intent.getExtras().getString("deviceID","");
            if (deviceIDs==null){
                deviceIDs=new ArrayList<>();
            }else {
                deviceIDs.clear();
            }
            deviceIDs.add(deviceID);
        }else {
            // In multi-device mode only entries with the checked flag are collected, e.g. three
            // entries with the first and third checked give deviceIDs = [id1, id3].
            deviceSetDao = (DeviceSetDao) intent.getSerializableExtra("DeviceSetDao");
            deviceDaos = deviceSetDao.getData();
            if (deviceIDs==null){
                deviceIDs=new ArrayList<>();
            }else {
                deviceIDs.clear();
            }
            for (int i=0;i<deviceDaos.size();i++){
                if (deviceDaos.get(i).isChecked()){
                    deviceIDs.add(deviceDaos.get(i).getDeviceID());
                }
            }
        }
    }
    @Override
    protected void initData() {
        homeByAdminRefresh.setXListViewListener(this);
        ivAdminHouseBack.setOnClickListener(this);
        isLoadCache = true;
        // First load: isRefresh is still false, so connectNet shows the blocking dialog.
        connectNet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_control_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Ignores a new pull while one is already in flight.
        if (isRefresh) {
            return;
        }
        // After 500 ms it marks the refresh as running, stores the current time as "MM-dd HH:mm"
        // for the header, then reloads if the network is up; offline it shows a toast and resets
        // the header through onLoad.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isRefresh = true;
                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                String time = df.format(new Date());
                RefreshTime.setRefreshTime(MyApplication.getContext(), time);
                if (NetStateUtils.getNetState(HomeByAdminActivity.this)) {
                    connectNet();
                } else {
                    ToastUtils.showToast(HomeByAdminActivity.this, getResources().getString(R.string.device_net_connect_outline));
                    onLoad();
                }
            }
        }, 500);
    }

    /**
     * Clears the running flag so the next pull is accepted, shows the stored time and collapses
     * the header.
     */
    private void onLoad() {
        isRefresh = false;
        homeByAdminRefresh.setRefreshTime(RefreshTime.getRefreshTime(MyApplication.getContext()));
        homeByAdminRefresh.stopRefresh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onGetAdminHouseListSuccess(ArrayList<HouseListDao.DataBean> mHousLists) {
        if (cacheLists == null) {
            cacheLists = new ArrayList<>();
        } else {
            cacheLists.clear();
        }
        for (int i=0;i<mHousLists.size();i++){
            // houseId must be non-null here. This excludes the house the devices are in now, e.g.
            // houses A, B, C with houseId B leave A and C.
            if (!houseId.equals(mHousLists.get(i).getHouseID())){
                cacheLists.add(mHousLists.get(i));
            }
        }
        // An empty result hides the list and shows the no-other-project text instead.
        if (cacheLists==null||cacheLists.size()==0){
            homeByAdminRefresh.setVisibility(View.GONE);
            tvHomeByEmpty.setVisibility(View.VISIBLE);
        }else {
            homeByAdminRefresh.setVisibility(View.VISIBLE);
            tvHomeByEmpty.setVisibility(View.GONE);
        }
        setHouseAdapter(cacheLists);
    }

    @Override
    public void onMoveDeviceBySelfSuccess() {
        HomeByAdminActivity.this.setResult(MOVE_DEVICE_BY_SELF_SUCCESS);
        finish();
    }

    @Override
    public void onGetHouseListBySelfFinished() {
        // Only a pull-to-refresh needs its header collapsed here; the first load uses the blocking
        // dialog instead.
        if (isRefresh){
            onLoad();
        }
    }

    private void connectNet() {
        if (!isRefresh) {
            // A pull-to-refresh already shows its own header indicator, so the dialog is only for
            // the initial load.
            DialogUtil.showDialog(this, "");
        }
        presenter.getAdminHouseList();
    }

    private void setHouseAdapter(final ArrayList<HouseListDao.DataBean> houseLists) {
        // Later loads only notify, because the existing adapter and item listener already hold
        // cacheLists, which has just been refilled.
        if (homeByAdminAdapter != null) {
            homeByAdminAdapter.notifyDataSetChanged();
        } else {
            homeByAdminAdapter = new HomeByAdminAdapter(this, houseLists, handler, userID);
            homeByAdminRefresh.setAdapter(homeByAdminAdapter);
            initRefresh(houseLists);
        }
    }

    private void initRefresh(final ArrayList<HouseListDao.DataBean> houseLists) {
        homeByAdminRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is skipped and row n maps to houseLists index n-1, so the first data
                // row is at position 1.
                if (position < 1) return;
                // Login type 502 gets the visitor-not-supported message and cannot transfer.
                if (loginType == 502) {
                    ToastUtils.showToast(HomeByAdminActivity.this, getResources().getString(R.string.visitor_no_support));
                    return;
                }
                // Devices can only go to houses owned by the current user; a shared house shows
                // the not-editable message.
                if (!userID.equals(houseLists.get(position-1).getUserID())){
                    ToastUtils.showToast(HomeByAdminActivity.this, getResources().getString(R.string.share_house_not_edit));
                    return;
                }
                //点击转移设备的逻辑

                if (dialog == null) {
                    // The dialog is reused across taps; Cancel sets it to null, so the next tap
                    // gets a fresh instance.
                    dialog = IosAlertDialog.getInstance(HomeByAdminActivity.this);
                }
                dialog.builder()
                        .setTitle(getResources().getString(R.string.prompt))
                        .setMsg(getResources().getString(R.string.transfer_prompt))
                        .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Any exception from joining the IDs or sending the request is
                                    // only printed, and the screen stays open.
                                    String  stringIDs= getStringIDs(deviceIDs);
                                    //请求接口
                                    presenter.transferDeviced(houseLists.get(position - 1).getHouseID(), stringIDs);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog = null;
                            }
                        }).show();
            }
        });
    }

    /**
     * The first ID replaces the builder and each later one is appended after a comma, e.g. [a, b,
     * c] gives "a,b,c", a single ID gives it alone and an empty list gives an empty string.
     */
    private String getStringIDs(ArrayList<String> deviceIDsList) {
        StringBuilder deviceIDs=new StringBuilder();
        boolean isFirst=true;
        for (int i=0;i<deviceIDsList.size();i++){
            if (isFirst){
                isFirst=false;
                deviceIDs=new StringBuilder(deviceIDsList.get(i));
            }else{
                deviceIDs.append(",");
                deviceIDs.append(deviceIDsList.get(i));
            }
        }
        return deviceIDs.toString();
    }

    @Override
    public void showLoading() {
        // Called by the presenter around requests; it uses the same dialog helper as connectNet.
        DialogUtil.showDialog(this, "");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }
    @Override
    public void showMessage(int strID) {
        // Takes a string resource ID from the presenter and shows its text as a toast.
        ToastUtils.showToast(this,getResources().getString(strID));
    }
}
