/*
 * Lists a house's members with their scene flag, loaded through MemberPermissionsPresenter for the
 * id passed in the "houseId" extra. Pull-to-refresh waits two seconds, records the refresh time,
 * then reloads if the network is up. isRefresh marks a refresh in progress; onLoad clears it after
 * a result and stops the header. Tapping a row opens MemberSettingActivity with that row's fields
 * under request code 30. The flag it returns is written back into the same row through the
 * position saved at click time.
 */
package cn.bralevik.com.myapplication.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.MemberPermissionAdapter;
import cn.bralevik.com.myapplication.dao.MemberPermissionsDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.PermissionsOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.housep.MemberPermissionsPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.PermissionsMvpView;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;

/**
 * @ Description:      权限管理页面
 * @ Others: 查看权限页面的位置：我的->家庭地址管理->点击某一项->右下角“查看权限”
 */
public class PermissionsActivity extends BaseActivity implements PermissionsMvpView, IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Item click positions are mapped to dataBeanList as position-1, so list position 1 is the
     * first data row.
     */
    private  PullToRefreshSwipeMenuListView lvMemberPermissions;        // 自定义下拉刷新ListView

    private  MemberPermissionsPresenter presenter;

    private  MemberPermissionAdapter memberPermissionAdapter;

    /**
     * Saved in onItemClick and read again in onActivityResult; for example, a tap at position 3
     * edits dataBeanList index 2.
     */
    private int position;                                                                    // 选择的index

    /**
     * Set only when the delayed refresh task runs, not when onRefresh is called; while it is true,
     * further onRefresh calls return at once.
     */
    private boolean isRefresh;                                                                      // 判断列表是否刷新

    /**
     * Holds the last successful result and is the same list object given to the adapter; a null
     * result leaves this field null, while the adapter gets a new empty list.
     */
    private List<MemberPermissionsDao.DataBean> dataBeanList;                                       // 解析出来的列表数据

    /**
     * Created with the activity, so its tasks run on the thread that built it; it both delays
     * refreshes and is handed to each adapter.
     */
    private  Handler handler = new Handler();

    private String houseId;                                                                         // 房屋ID

    private ImageView ivBack;                                                                       // 返回

    private LinearLayout llNoMember;                                                                // 为解绑或者无户主的界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        presenter = new MemberPermissionsPresenter(this, new PermissionsOnRequestListener());
        // 权限界面 自定义下拉刷新ListView初始化
        lvMemberPermissions = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_memberPermissions);
        // 自定义下拉刷新ListView 使能
        lvMemberPermissions.setPullRefreshEnable(true);
        // 下拉刷新List界面 监听器
        lvMemberPermissions.setXListViewListener(this);
        // 是否刷新
        isRefresh = false;
        // 返回
        ivBack = (ImageView) findViewById(R.id.iv_home_background_back);
        // 为解绑或者无户主的界面
        llNoMember  = (LinearLayout) findViewById(R.id.ll_no_member);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // 房屋ID
        houseId = intent.getStringExtra("houseId");
        // 获取户主列表
        getMemberPermissions(houseId);

        lvMemberPermissions.setOnItemClickListener(this);

        // 返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsActivity.this.finish();
            }
        });
    }

    /**
     * 获取户主列表
     */
    private void getMemberPermissions(String houseId) {
        presenter.getPermissionsData(houseId);
    }

    //    设置刷新控件监听
    // 刷新
    @Override
    public void onRefresh() {
        if (isRefresh) {
            return;
        }
        // The work below runs 2000 ms after the pull, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Produces text such as "05-14 09:30", which RefreshTime stores and onLoad later
                // shows in the header.
                SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                // 设置刷新时间
                RefreshTime.setRefreshTime(PermissionsActivity.this, sf.format(new Date()));
                // Set before the reload is requested, so whichever load callback arrives next
                // calls onLoad.
                isRefresh = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NetStateUtils.getNetState(PermissionsActivity.this)) {
                            presenter.getPermissionsData(houseId);
                        } else {
                            // With no network the flag is cleared here directly, and a toast
                            // replaces the reload.
                            isRefresh = false;
                            ToastUtils.showToast(PermissionsActivity.this, getResources().getString(R.string.device_net_connect_outline));
                        }

                    }
                });
            }

        }, 2000);
    }


    /**
     * Clears the refresh flag and collapses the header; called after a load ends during a refresh.
     */
    private void onLoad() {
        isRefresh = false;
        // Reads back the time that onRefresh stored just before the reload.
        lvMemberPermissions.setRefreshTime(RefreshTime.getRefreshTime(this));  //  返回上一个刷新时间
        lvMemberPermissions.stopRefresh();
    }

    // 加载更多
    @Override
    public void onLoadMore() {

    }

    /**
     * The failure callbacks reset isRefresh and stop the header, so later pulls can refresh again.
     */
    @Override
    public void onLoadPermissionsDataFailed(String message) {
        // During the first load isRefresh is false, so only the prompt dialog is shown and the
        // header is left alone.
        if (isRefresh) {
            onLoad();
        }
        showPromptDialog(message);
    }

    @Override
    public void onLoadPermissionsDataFailed(String message, Exception e) {
        if (isRefresh) {
            onLoad();
        }
        showPromptDialog(message,e);
    }

    /**
     * 获取户主列表成功
     */
    @Override
    public void onLoadPermissionsDataSuccess(ArrayList<MemberPermissionsDao.DataBean> dates) {
        dataBeanList = dates;
        // 设置适配器
        setAdapter((ArrayList<MemberPermissionsDao.DataBean>) dates);
        if (isRefresh) {
            onLoad();
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter(ArrayList<MemberPermissionsDao.DataBean> memberPermissions) {
        // Null and empty results both show the no-member view; the adapter is replaced with an
        // empty one in those cases.
        if (memberPermissions == null) {
            memberPermissions = new ArrayList<MemberPermissionsDao.DataBean>();
        }
        memberPermissionAdapter = new MemberPermissionAdapter(PermissionsActivity.this, handler, memberPermissions);
        lvMemberPermissions.setAdapter(memberPermissionAdapter);
        // Only the row count decides which view shows, so a reload that returns members hides the
        // no-member view again.
        if (memberPermissions.size() > 0) {
            llNoMember.setVisibility(View.GONE);
        } else {
            llNoMember.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中权限管理的某一项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选中项index
        this.position = position;
        // These extra keys are the names MemberSettingActivity reads in its initData.
        Intent intent = new Intent();
        // 房屋ID
        intent.putExtra("HouseID",houseId);
        // 指定用户ID
        intent.putExtra("UserID",dataBeanList.get(position-1).getUserID());
        // 是否为场景模式
        intent.putExtra("IsScene",dataBeanList.get(position-1).isScene());
        // 指定用户的别名
        intent.putExtra("NickName",dataBeanList.get(position-1).getNickName());
        // 指定用户名
        intent.putExtra("UserName",dataBeanList.get(position-1).getUserName());
        intent.setClass(PermissionsActivity.this, MemberSettingActivity.class);
        // Request code 30 is the value onActivityResult checks before applying the returned flag.
        startActivityForResult(intent, 30);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MemberSettingActivity finishes with RESULT_OK on both of its exit paths, so any return
        // from it under code 30 passes this check.
        if (resultCode == RESULT_OK && requestCode == 30) {

            // A missing extra gives false.
            boolean isScene = data.getBooleanExtra("IsScene",false);
            // 选中项是否场景模式
            dataBeanList.get(position-1).setScene(isScene);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(int message) {

    }
}
