/*
 * Shows a running report of gateways, devices, energy use, alarms, monthly message, offline and
 * hazard counts, and work orders, and lets the user share the report as plain text or play audio
 * from a URL carried in it. initView looks up the views, asks RunReportPresenter for the data
 * behind a progress dialog, and starts and binds MusicService. The RunReportMvpView callbacks then
 * fill the views, keep the report for sharing, set getDataSuccess and take playurl. Playback goes
 * through the MusicService.MyBinder received in MyConnection. onStop and onDestroy stop network
 * playback, and onDestroy also releases the binding made in initView.
 */
package cn.bralevik.com.myapplication.activity.mycenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.RunReportDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet.RunReportOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.mycenterp.RunReportPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.mycenterv.RunReportMvpView;
import cn.bralevik.com.myapplication.service.MusicService;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.view.SwipeRefreshView;

public class RunReportActivity extends BaseActivity implements RunReportMvpView, View.OnClickListener {
    private ImageView ivShareReport = null;
    private SwipeRefreshView mSwipeRefreshView;
    private RunReportPresenter presenter;
    private static final int UPDATE_PROGRESS = 0;
    private Handler handler = new Handler();
    //运行报告数据类
    private RunReportDao.RunReportData runReportData;
    //总览数据控件
    private TextView tvMacTotal, tvDeviceNumber, tvUserEnergySum, tvUserEnergyAvg;
    //能耗数据控件
    private TextView tvDayEnergyMacDevice, tvDayEnergyMacDeviceName, tvMonthEnergyMacGateway, tvMonthEnergyMacGatewayName, tvMonthEnergyMinGateway, tvMonthEnergyMinGatewayName;
    //设备报警次数
    private TextView tvAlarmNumber, tvErrorNumber, tvOfflineNumber, tvOtherNumber;
    //本月消息、离线与隐患统计控件
    private TextView tvMonthMessageMacGateway, tvMonthMessageMacGatewayName, tvMonthMessageMinGateway, tvMonthOfflineMacGateway, tvMonthMessageMinGatewayName, tvMonthOfflineMinGateway, tvMonthOfflineMinGatewayName, tvMonthMessageCodeMac, tvMonthMessageCodeMacName;
    //工单
    private TextView tvWorkNumber, tvWorkDistributeNumber, tvWorkUntreatedNumber, tvWorkOverhaulNumber, tvWorkInspectionNumber;
    /**
     * Play button; it is handed to the binder on each play call, and updatePlayText switches its
     * label between 播放 and 暂停.
     */
    private Button bt_play;
    private String playurl = "";   //留联网播放接口使用
    /**
     * Bar layout passed to Utils.setStatusCommon on every resume.
     */
    private LinearLayout linearTrunkBar;
    private ImageView ivRunReportBack = null;
    /**
     * Starts false, so a share tap before any result arrives shows the toast; a later failure sets
     * it back to false even after an earlier success.
     */
    private boolean getDataSuccess = false;   //判断是否获取到了数据，没获取到的话点击分享就提示没数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData registers listeners on the views
        // that initView looks up; in the other order those fields would still be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_report);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // An empty report is set up front so getText has an object to read before the success
        // callback replaces it.
        runReportData = new RunReportDao.RunReportData();
        ivShareReport = (ImageView) findViewById(R.id.iv_share_report);
        tvMacTotal = (TextView) findViewById(R.id.tv_mac_total);
        tvDeviceNumber = (TextView) findViewById(R.id.tv_device_number);
        tvUserEnergySum = (TextView) findViewById(R.id.tv_userEnergySum);
        tvUserEnergyAvg = (TextView) findViewById(R.id.tv_UserEnergyAvg);

        tvDayEnergyMacDevice = (TextView) findViewById(R.id.tv_DayEnergyMacDevice);
        tvDayEnergyMacDeviceName = (TextView) findViewById(R.id.tv_DayEnergyMacDeviceName);
        tvMonthEnergyMacGateway = (TextView) findViewById(R.id.tv_MonthEnergyMacGateway);
        tvMonthEnergyMacGatewayName = (TextView) findViewById(R.id.tv_MonthEnergyMacGatewayName);
        tvMonthEnergyMinGateway = (TextView) findViewById(R.id.tv_MonthEnergyMinGateway);
        tvMonthEnergyMinGatewayName = (TextView) findViewById(R.id.tv_MonthEnergyMinGatewayName);
        tvAlarmNumber = (TextView) findViewById(R.id.tv_AlarmNumber);
        tvErrorNumber = (TextView) findViewById(R.id.tv_ErrorNumber);
        tvOfflineNumber = (TextView) findViewById(R.id.tv_OfflineNumber);
        tvOtherNumber = (TextView) findViewById(R.id.tv_OtherNumber);
        tvMonthMessageMacGateway = (TextView) findViewById(R.id.tv_MonthMessageMacGateway);
        tvMonthMessageMacGatewayName = (TextView) findViewById(R.id.tv_MonthMessageMacGatewayName);
        tvMonthMessageMinGateway = (TextView) findViewById(R.id.tv_MonthMessageMinGateway);
        tvMonthOfflineMacGateway = (TextView) findViewById(R.id.tv_MonthOfflineMacGateway);
        tvMonthMessageMinGatewayName = (TextView) findViewById(R.id.tv_MonthMessageMinGatewayName);
        tvMonthOfflineMinGateway = (TextView) findViewById(R.id.tv_MonthOfflineMinGateway);
        tvMonthOfflineMinGatewayName = (TextView) findViewById(R.id.tv_MonthOfflineMinGatewayName);
        tvMonthMessageCodeMac = (TextView) findViewById(R.id.tv_MonthMessageCodeMac);
        tvMonthMessageCodeMacName = (TextView) findViewById(R.id.tv_MonthMessageCodeMacName);
        tvWorkNumber = (TextView) findViewById(R.id.tv_WorkNumber);
        tvWorkDistributeNumber = (TextView) findViewById(R.id.tv_WorkDistributeNumber);
        tvWorkUntreatedNumber = (TextView) findViewById(R.id.tv_WorkUntreatedNumber);
        tvWorkOverhaulNumber = (TextView) findViewById(R.id.tv_WorkOverhaulNumber);
        tvWorkInspectionNumber = (TextView) findViewById(R.id.tv_WorkInspectionNumber);
        bt_play = (Button) findViewById(R.id.bt_play);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);

        ivRunReportBack = (ImageView) findViewById(R.id.iv_run_report_back);

        //第一部分，获取数据
        presenter = new RunReportPresenter(this, new RunReportOnRequestListener());
        // The dialog is shown before the request and is dismissed only in the success or failure
        // callback below.
        DialogUtil.showDialog(this, "");
        presenter.getRunReportData();
        // The service is both started and bound: startService keeps it running apart from this
        // binding, while bindService with BIND_AUTO_CREATE delivers the binder to conn
        // asynchronously, so musicControl stays null until onServiceConnected runs.
        Intent intent = new Intent(this, MusicService.class);
        // conn must be assigned before bindService and is reused by onDestroy to unbind the same
        // connection.
        conn = new MyConnection();
        startService(intent);
        bindService(intent, conn, BIND_AUTO_CREATE);
    }
    //刷新控件的重置
    private void setRefreshDismiss() {
        // The spinner is cleared only when a refresh is in progress.
        if (mSwipeRefreshView.isRefreshing()) {
            mSwipeRefreshView.setRefreshing(false);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the bar styling is reapplied whenever the screen
        // returns to the foreground, for example after the share chooser closes.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        ivRunReportBack.setOnClickListener(this);
        ivShareReport.setOnClickListener(this);
        bt_play.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids other than the three registered in initData
        // fall through with no action.
        switch (v.getId()) {
            case R.id.iv_run_report_back:
                finish();
                break;
            case R.id.iv_share_report:
                try {
                    // Sharing is allowed only after a successful load; otherwise the user is told
                    // there is no data to share.
                    if (getDataSuccess) {
                        Intent textIntent = new Intent(Intent.ACTION_SEND);
                        // The text body is built from the stored runReportData, not read back from
                        // the on-screen views.
                        textIntent.putExtra(Intent.EXTRA_TEXT, getText());
                        textIntent.setType("text/plain");
                        // createChooser shows an app picker on every tap instead of reusing a
                        // default share target.
                        startActivity(Intent.createChooser(textIntent, "选择你要分享的应用"));
                    } else {
                        ToastUtils.showToast(this,"数据获取失败，无数据可分享。");
                    }
                } catch (Exception e) {
                    // Any exception from building or launching the share intent is reported to the
                    // user through its message in a prompt dialog.
                    showPromptDialog(e.getMessage());
                }
                break;
            case R.id.bt_play:
                playNetWork();
                break;
        }
    }
    /**
     * Builds 29 "label:value" lines in a fixed order joined by "\n", for example
     * "网关总数:12\n设备总数:40…". Values are turned into text by string concatenation, so a null value
     * appears as "null". If any getter throws, the method returns an empty string instead of
     * partial text.
     */
    private String getText(){
        try {
            String Text1 = "网关总数:" + runReportData.getGatewayNumber();
            String Text2 = "设备总数:" + runReportData.getDeviceNumber();
            String Text3 = "用户用电总合:" + runReportData.getUserEnergySum();
            String Text4 = "网关平均用电:" + runReportData.getUserEnergyAvg();
            String Text5 = "单日用电最高设备值:" + runReportData.getDayEnergyMacDevice();
            String Text6 = "单日用电最高设备名称:" + runReportData.getDayEnergyMacDeviceName();
            String Text7 = "本月用电最高网关值:" + runReportData.getMonthEnergyMacGateway();
            String Text8 = "本月用电最高网关名称:" + runReportData.getMonthEnergyMacGatewayName();
            String Text9 = "本月用电最高网关值:" + runReportData.getMonthEnergyMacGateway();
            String Text10 = "本月用电最高网关名称:" + runReportData.getMonthEnergyMacGatewayName();
            String Text11 = "本月用电最低网关值:" + runReportData.getMonthEnergyMinGateway();
            String Text12 = "本月用电最低网关名称:" + runReportData.getMonthEnergyMinGatewayName();
            String Text13 = "预警提示总数:" + runReportData.getAlarmNumber();
            String Text14 = "故障提示总数:" + runReportData.getErrorNumber();
            String Text15 = "离线提示总数:" + runReportData.getOfflineNumber();
            String Text16 = "其它提示总数:" + runReportData.getOtherNumber();
            String Text17 = "本月消息最多网关数量:" + runReportData.getMonthMessageMacGateway();
            String Text18 = "本月消息最多网关名称:" + runReportData.getMonthMessageMacGatewayName();
            String Text19 = "本月消息最少网关数量:" + runReportData.getMonthMessageMinGateway();
            String Text20 = "本月消息最少网关名称:" + runReportData.getMonthMessageMinGatewayName();
            String Text21 = "本月离线最多网关数量:" + runReportData.getMonthOfflineMacGateway();
            String Text22 = "本月离线最多网关名称:" + runReportData.getMonthOfflineMacGatewayName();
            String Text23 = "本月隐患最多类型数量:" + runReportData.getMonthMessageCodeMac();
            String Text24 = "本月隐患最多类型名称:" + runReportData.getMonthMessageCodeMacName();
            String Text25 = "本月工单总数:" + runReportData.getWorkNumber();
            String Text26 = "本月已派发工单总数:" + runReportData.getWorkDistributeNumber();
            String Text27 = "本月未处理工单总数:" + runReportData.getWorkUntreatedNumber();
            String Text28 = "本月已处理工单总数:" + runReportData.getWorkOverhaulNumber();
            String Text29 = "本月设备检修工单总数:" + runReportData.getWorkInspectionNumber();
            return
                    Text1 + "\n" +
                    Text2 + "\n" +
                    Text3 + "\n" +
                    Text4 + "\n" +
                    Text5 + "\n" +
                    Text6 + "\n" +
                    Text7 + "\n" +
                    Text8 + "\n" +
                    Text9 + "\n" +
                    Text10 + "\n" +
                    Text11 + "\n" +
                    Text12 + "\n" +
                    Text13 + "\n" +
                    Text14 + "\n" +
                    Text15 + "\n" +
                    Text16 + "\n" +
                    Text17 + "\n" +
                    Text18 + "\n" +
                    Text19 + "\n" +
                    Text20 + "\n" +
                    Text21 + "\n" +
                    Text22 + "\n" +
                    Text23 + "\n" +
                    Text24 + "\n" +
                    Text25 + "\n" +
                    Text26 + "\n" +
                    Text27 + "\n" +
                    Text28 + "\n" +
                    Text29;
        }catch (Exception e ){
            return "";
        }

    }

    /**
     * Loading and message hooks of RunReportMvpView are left empty; the progress dialog is driven
     * directly through DialogUtil.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int code) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // musicControl is null until the service connects, so the check skips the binder call when
        // leaving the screen before the binding completes.
        if (musicControl != null) {
            musicControl.stopNetWorkMusic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding from initView. The service was also started, and a started service
        // keeps running after unbinding until it is stopped.
        unbindService(conn);
        if (musicControl != null) {
            musicControl.stopNetWorkMusic();
        }
    }

    @Override
    public void getRunReportDataSuccess(RunReportDao.RunReportData runReportData) {
        // Keeps the report so that shared text matches what these views show.
        this.runReportData = runReportData;
        getDataSuccess = true;
        //获取到数据 状态设置为true  用于判断是否可分享  没数据就提示无数据
        DialogUtil.dismissDialog();
        // String.valueOf turns each value into text; a null name is shown as "null" and does not
        // throw.
        tvMacTotal.setText(String.valueOf(runReportData.getGatewayNumber()));
        tvDeviceNumber.setText(String.valueOf(runReportData.getDeviceNumber()));
        tvUserEnergySum.setText(String.valueOf(runReportData.getUserEnergySum()));
        tvUserEnergyAvg.setText(String.valueOf(runReportData.getUserEnergyAvg()));
        tvDayEnergyMacDevice.setText(String.valueOf(runReportData.getDayEnergyMacDevice()));
        tvDayEnergyMacDeviceName.setText(String.valueOf(runReportData.getDayEnergyMacDeviceName()));
        tvMonthEnergyMacGateway.setText(String.valueOf(runReportData.getMonthEnergyMacGateway()));
        tvMonthEnergyMacGatewayName.setText(String.valueOf(runReportData.getMonthEnergyMacGatewayName()));
        tvMonthEnergyMinGateway.setText(String.valueOf(runReportData.getMonthEnergyMinGateway()));
        tvMonthEnergyMinGatewayName.setText(String.valueOf(runReportData.getMonthEnergyMinGatewayName()));
        tvAlarmNumber.setText(String.valueOf(runReportData.getAlarmNumber()));
        tvErrorNumber.setText(String.valueOf(runReportData.getErrorNumber()));
        tvOfflineNumber.setText(String.valueOf(runReportData.getOfflineNumber()));
        tvOtherNumber.setText(String.valueOf(runReportData.getOtherNumber()));
        tvMonthMessageMacGateway.setText(String.valueOf(runReportData.getMonthMessageMacGateway()));
        tvMonthMessageMacGatewayName.setText(String.valueOf(runReportData.getMonthMessageMacGatewayName()));
        tvMonthMessageMinGateway.setText(String.valueOf(runReportData.getMonthMessageMinGateway()));
        tvMonthOfflineMacGateway.setText(String.valueOf(runReportData.getMonthOfflineMacGateway()));
        tvMonthMessageMinGatewayName.setText(String.valueOf(runReportData.getMonthMessageMinGatewayName()));
        tvMonthOfflineMinGateway.setText(String.valueOf(runReportData.getMonthOfflineMinGateway()));
        tvMonthOfflineMinGatewayName.setText(String.valueOf(runReportData.getMonthOfflineMinGatewayName()));
        tvMonthMessageCodeMac.setText(String.valueOf(runReportData.getMonthMessageCodeMac()));
        tvMonthMessageCodeMacName.setText(String.valueOf(runReportData.getMonthMessageCodeMacName()));
        tvWorkNumber.setText(String.valueOf(runReportData.getWorkNumber()));
        tvWorkDistributeNumber.setText(String.valueOf(runReportData.getWorkDistributeNumber()));
        tvWorkUntreatedNumber.setText(String.valueOf(runReportData.getWorkUntreatedNumber()));
        tvWorkOverhaulNumber.setText(String.valueOf(runReportData.getWorkOverhaulNumber()));
        tvWorkInspectionNumber.setText(String.valueOf(runReportData.getWorkInspectionNumber()));
        // playurl becomes non-empty only here, so the play button does nothing until a report has
        // arrived.
        playurl = runReportData.getUrl();
    }

    @Override
    public void getRunReportDataFailed() {
        // Clears the flag so that share taps show the no-data toast; the views and the stored
        // report keep whatever they held before.
        DialogUtil.dismissDialog();
        getDataSuccess = false;
    }


    /**
     * Receives the MusicService binder. The cast to MusicService.MyBinder holds only if the
     * service returns that type from onBind; otherwise it throws ClassCastException.
     */
    private class MyConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicControl = (MusicService.MyBinder) service;
        }
        /**
         * Nothing is done on disconnect, so musicControl keeps the last binder it was given.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private MyConnection conn;
    /**
     * Set in onServiceConnected and read by the play, label and stop calls.
     */
    private MusicService.MyBinder musicControl;     //音乐服务绑定

    /**
     * Same behaviour as the no-argument version; the View parameter gives it the public void
     * method(View) shape that an XML android:onClick attribute needs.
     */
    public void playNetWork(View view) {
        if (!playurl.isEmpty()) {
            musicControl.playNetWorkMusic(playurl, bt_play);
        }
    }

    /**
     * Passes playurl and the button to the binder, which does the playback; nothing happens while
     * playurl is still empty.
     */
    public void playNetWork() {
        if (!playurl.isEmpty()) {
            musicControl.playNetWorkMusic(playurl, bt_play);
        }
    }

    /**
     * Sets the button label from the binder's playing state: 暂停 while audio is playing, 播放
     * otherwise.
     */
    public void updatePlayText() {
        if (musicControl.isPlaying()) {
            bt_play.setText("暂停");
        } else {
            bt_play.setText("播放");
        }
    }
}
