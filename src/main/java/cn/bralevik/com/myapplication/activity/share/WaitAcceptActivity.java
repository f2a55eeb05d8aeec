/*
 * Lists the pending shares for one device and lets the user cancel a share or add one. On creation
 * it reads the device ID and name from intent extras and asks the presenter for the share list.
 * getListSuccess keeps the rows in a list it shares with the adapter. On the first reply
 * setAdapter builds the adapter, swipe menu and click handlers, and later replies only refresh the
 * adapter. Swiping a row offers a cancel action behind a confirmation dialog, tapping a row opens
 * SharedSettingActivity, and the add icon opens ShareUsernameActivity for a result. A successful
 * add or cancel sets isChange and reloads the list, and leaving the screen returns 201 if isChange
 * is set and 202 otherwise.
 */
package cn.bralevik.com.myapplication.activity.share;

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

import base.BaseActivity;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.WaitAcceptAdapter;
import cn.bralevik.com.myapplication.dao.WaitAcceptDao;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sharenet.WaitAcceptOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.sharep.WaitAcceptPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.sharev.WaitAcceptMvpView;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 说明  添加分享 分享记录
 */

public class WaitAcceptActivity extends BaseActivity implements View.OnClickListener, WaitAcceptMvpView {

    private ImageView ivWaitAcceptBack;
    private String userID;
    private String deviceID;
    private int loginType;
    private RelativeLayout deviceNoConn;
    //等待分享条目
    private PullToRefreshSwipeMenuListView lvWaitAccept;
    /**
     * The adapter receives this same list object, so later replies must refill it in place rather
     * than assign a new list.
     */
    private ArrayList<WaitAcceptDao.DataBean> waitAcceptDaos;
    private WaitAcceptAdapter waitAcceptAdapter;
    private IosAlertDialog dialog;
    private ImageView ivAddShare;
    /**
     * Set true by a successful add or cancel and set back to false by result code 11; it decides
     * the result code on exit.
     */
    private boolean isChange = false;
    private String deviceName;
    private TextView tvShow;
    private Handler handler;
    private SharedPreferences sp;
    private LinearLayout llActivityWaitAcceptMessage;
    private TextView tvActivityWaitAcceptEmpty;

    private WaitAcceptPresenter presenter;
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_accept);

        initView();

        initData();

    }

    protected void initView() {
        Intent intent = getIntent();
        // The launching intent must carry extras with UserID, DeviceID and deviceName, because
        // getExtras() is used without a null check.
        userID = intent.getExtras().getString("UserID");
        deviceID = intent.getExtras().getString("DeviceID");
        deviceName = intent.getExtras().getString("deviceName");
        handler = new Handler();
        sp = Utils.getSp(this);
        loginType = Utils.getLoginType(sp);
        isChange=false;
        ivWaitAcceptBack = findViewById(R.id.iv_wait_accept_back);
        deviceNoConn = findViewById(R.id.device_no_conn);
        lvWaitAccept = findViewById(R.id.lv_wait_accept);
        ivAddShare = findViewById(R.id.iv_add_share);
        tvShow = findViewById(R.id.tv_show);
        llActivityWaitAcceptMessage = findViewById(R.id.ll_activity_wait_accept_message);
        tvActivityWaitAcceptEmpty = findViewById(R.id.tv_activity_wait_accept_empty);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        // In English locales a space is appended to the name; otherwise the name is shown
        // unchanged, and a null name shows as "null".
        if (LanguageUtils.isEn(this)){
            tvShow.setText(deviceName+" ");
        }else {
            tvShow.setText(""+deviceName);
        }
        presenter = new WaitAcceptPresenter(this,new WaitAcceptOnRequestListener());
    }

    protected void initData(){
        ivWaitAcceptBack.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);
        ivAddShare.setOnClickListener(this);
        // The list is loaded here and reloaded only through startConn after an add or a cancel.
        startConn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar,this,1);
        // The receiver is registered on every resume and unregistered in onPause, so it is active
        // only while this screen is in the foreground.
        InitNetReciver.registerReciver(this,deviceNoConn);
    }

    private void startConn() {
        presenter.getShareList(deviceID);
    }


    //获取等待分享数据成功
    private void setAdapter() {

        // Pull refresh is turned off, so the list changes only when a presenter reply arrives.
        lvWaitAccept.setPullRefreshEnable(false);
        // The adapter, swipe menu and listeners are built once, on the first successful reply.
        // Later replies take the else branch and only notify the adapter, because the list was
        // refilled in place.
        if (waitAcceptAdapter == null) {
            waitAcceptAdapter = new WaitAcceptAdapter(this, waitAcceptDaos,handler);
            lvWaitAccept.setAdapter(waitAcceptAdapter);

            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem item3 = new SwipeMenuItem(
                            MyApplication.getContext());
                    item3.setBackground(new ColorDrawable(Color.rgb(249,
                            63, 37)));
                    // Each row gets one 90dp cancel item, so index 0 is the only case the click
                    // listener handles.
                    item3.setWidth(Utils.dip2px(WaitAcceptActivity.this,90));
                    item3.setTitleSize(14);
                    item3.setTitle(WaitAcceptActivity.this.getResources().getString(R.string.cancel_share));
                    item3.setTitleColor(WaitAcceptActivity.this.getResources().getColor(R.color.colorbackground));
                    menu.addMenuItem(item3);
                }
            };
            lvWaitAccept.setMenuCreator(creator);
            lvWaitAccept.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    switch (index) {
                        case 0:
                            // The dialog is created lazily and reused. The negative button drops
                            // the reference, so the next swipe gets a new instance, and onDestroy
                            // releases whatever is still held.
                            if (dialog == null) {
                                dialog = IosAlertDialog.getInstance(WaitAcceptActivity.this);
                            }
                            dialog.setTitle(getResources().getString(R.string.cancel_share)).setMsg(
                                    getResources().getString(R.string.sure_cancel_share)).setPositiveButton(getResources().getString(R.string.ensure), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The tapped row's share ID goes to the presenter, which
                                    // reports back through cancelShareSuccess.
                                    presenter.cancelShare(waitAcceptDaos.get(position).getShareID());
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog = null;
                                }
                            }).show();
                            break;
                    }
                }
            });

            lvWaitAccept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is not a data row, and position n maps to entry n-1; for example,
                    // tapping position 3 opens the entry at index 2.
                    if (position < 1) {
                        return;
                    }

                    if (waitAcceptDaos != null && waitAcceptDaos.size() > 0) {
                        Intent intent = new Intent();
                        // These keys match the ones SharedSettingActivity reads from its intent.
                        intent.putExtra("userName",waitAcceptDaos.get(position-1).getUserName());
                        intent.putExtra("DeviceID",waitAcceptDaos.get(position-1).getDeviceID());
                        intent.setClass(WaitAcceptActivity.this,SharedSettingActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }else {
            waitAcceptAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_wait_accept_back:
                // Uses the same choice as onBackPressed, so both exits report 201 after a change
                // and 202 otherwise.
                if(isChange){
                    setResult(201);
                }else {
                    setResult(202);
                }
                finish();

                break;
            case R.id.device_no_conn:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.iv_add_share://添加分享
                // A login type of 502 only gets the visitor_no_support toast; any other type opens
                // ShareUsernameActivity with this device ID.
                if(loginType == 502){
                    ToastUtils.showToast(this, this.getResources().getString(R.string.visitor_no_support));
                }else {
                    Intent intent=new Intent(this,ShareUsernameActivity.class);
                    intent.putExtra("deviceID",this.deviceID);
                    startActivityForResult(intent,0);
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked; the add button is the only caller and always uses request
        // code 0. Any code other than 10 or 11 leaves the state unchanged.
        switch (resultCode) {
            case 10://添加分享成功
                isChange=true;
                startConn();
                break;
            case 11://添加分享失败
                isChange=false;
                break;
        }
    }

    @Override
    public void onBackPressed() {

        if(isChange){
            setResult(201);
        }else {
            setResult(202);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        InitNetReciver.unRegister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null if the user last closed the dialog with its negative button, or if no
        // dialog was ever opened.
        IosAlertDialog.removeDialog(dialog);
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
    public void showMessage(int tips) {
        ToastUtils.showToast(WaitAcceptActivity.this,getResources().getString(tips));

    }

    @Override
    public void getListFailed() {
        llActivityWaitAcceptMessage.setVisibility(View.GONE);
        tvActivityWaitAcceptEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void getListSuccess(ArrayList<WaitAcceptDao.DataBean> waitAcceptDaos) {
        // The first reply keeps the presenter's list object itself; later replies clear it and
        // copy into it so the adapter's reference stays valid. Even an empty reply shows the list
        // area rather than the empty text.
        if (this.waitAcceptDaos == null) {
            this.waitAcceptDaos = waitAcceptDaos;
        } else {
            this.waitAcceptDaos.clear();
            this.waitAcceptDaos.addAll(waitAcceptDaos);
        }
        llActivityWaitAcceptMessage.setVisibility(View.VISIBLE);
        tvActivityWaitAcceptEmpty.setVisibility(View.GONE);

        setAdapter();
    }

    @Override
    public void cancelShareSuccess() {
        // Marks the change so leaving returns 201, then fetches the list again instead of removing
        // the row locally.
        isChange = true;
        startConn();
    }


}
