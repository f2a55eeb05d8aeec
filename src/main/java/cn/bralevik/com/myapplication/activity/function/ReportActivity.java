/*
 * Shows a device's energy report as a day or month fragment swapped into one container. The "type"
 * extra chooses the mode: 0 reports one device named by a "deviceID" extra, and any other value
 * carries a serializable device list and shows a switcher. The switcher opens a popup for picking
 * a device; a pick is forwarded to a registered ReportDataChangeInter and updates deviceID. Every
 * tab click rebuilds the fragment from the current deviceID, adding the list in list mode. A
 * network receiver stays registered only while the screen is resumed.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.dao.PopDao;
import cn.bralevik.com.myapplication.fragment.DayDataFragment;
import cn.bralevik.com.myapplication.fragment.MonthDataFragment;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.interf.ChangeDeviceInterface;
import cn.bralevik.com.myapplication.interf.ReportDataChangeInter;

import java.util.ArrayList;

import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.poputil.MyComplexPopup;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivReportBack;
    private TextView tvReportDay;
    private TextView tvReportMonth;
    private RelativeLayout deviceNoConn;
    private RelativeLayout rlReportTime, rlControlChange;
    private boolean isDay;
    private Intent intent;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private LinearLayout llActivityReportRoot;
    private TextView tvActivityReportName;
    private ImageView ivActivityReportChange;
    private String deviceID;
    /**
     * Mode taken from the "type" extra; every branch treats any non-zero value the same as 1 (list
     * mode).
     */
    private int type;
    /**
     * List from the "devices" extra in list mode; initDevice rewrites its select flags, and it is
     * handed to the popup and to each fragment.
     */
    private ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos;
    private ArrayList<PopDao> popDaos;
    private MyComplexPopup mComplexPopup;
    /**
     * Stays null until setReportDataChangeInter is called; while it is null, a popup pick neither
     * notifies anyone nor changes deviceID.
     */
    private ReportDataChangeInter inter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initView();
        initData();
    }

    /**
     * Registers the listener used by the popup's reportDeviceChanged callback; a later call
     * replaces the earlier one.
     */
    public void setReportDataChangeInter(ReportDataChangeInter inter) {
        this.inter = inter;
    }

    private LinearLayout linearTrunkBar;

    @Override
    protected void initView() {
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 for a missing "type" key, which selects single-device mode.
        type = bundle.getInt("type");
        ivReportBack = (ImageView) findViewById(R.id.iv_report_back);
        tvReportDay = (TextView) findViewById(R.id.tv_report_day);
        tvReportMonth = (TextView) findViewById(R.id.tv_report_month);
        deviceNoConn = (RelativeLayout) findViewById(R.id.device_no_conn);
        rlReportTime = (RelativeLayout) findViewById(R.id.rl_report_time);
        llActivityReportRoot = (LinearLayout) findViewById(R.id.ll_activity_report_root);
        tvActivityReportName = (TextView) findViewById(R.id.tv_control_dianxiang_name);
        rlControlChange = (RelativeLayout) findViewById(R.id.rl_control_change);
        ivActivityReportChange = (ImageView) findViewById(R.id.iv_control_change);

        linearTrunkBar = findViewById(R.id.linear_trunk_bar);

        if (type == 0) {
            ivActivityReportChange.setVisibility(View.GONE);
        } else {
            ivActivityReportChange.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        ivReportBack.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);
        tvReportDay.setOnClickListener(this);
        tvReportMonth.setOnClickListener(this);
        ivActivityReportChange.setOnClickListener(this);

        // In single-device mode deviceID comes straight from the extras; in list mode it starts
        // null and initDevice falls back to the first device.
        if (type == 0) {
            rlControlChange.setVisibility(View.GONE);
            deviceID = intent.getExtras().getString("deviceID");
        } else {
            rlControlChange.setVisibility(View.VISIBLE);
            deviceDaos = (ArrayList<HouseDao.DataBean.DeviceListBean>) intent.getExtras().getSerializable("devices");
            initDevice();
        }

        // The day tab is the default view, and it is built only after deviceID has been settled
        // above.
        setDayData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        // Paired with unRegister in onPause, so the receiver is registered only while the screen
        // is in front; deviceNoConn is handed to it.
        InitNetReciver.registerReciver(this, deviceNoConn);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InitNetReciver.unRegister(this);
    }

    /**
     * A null or empty list hides the switcher, shows a toast asking the user to add a device, and
     * leaves deviceID unchanged. Otherwise a blank deviceID falls back to the first device's ID;
     * for example, the list [A, B] with no ID gives A's ID. Each entry's select flag is then set
     * from its comparison with deviceID, and the selected entry's name is shown.
     */
    private void initDevice() {
        if (deviceDaos == null) {
            ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
            rlControlChange.setVisibility(View.GONE);
            return;
        }
        if (deviceDaos.size() <= 0) {
            rlControlChange.setVisibility(View.GONE);
            ToastUtils.showToast(this, getResources().getString(R.string.please_add_device));
        } else {
            rlControlChange.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = deviceDaos.get(0).getDeviceID();
            }
            for (int i = 0; i < deviceDaos.size(); i++) {
                if (deviceID == deviceDaos.get(i).getDeviceID()) {
                    deviceDaos.get(i).setSelect(true);
                    tvActivityReportName.setText(deviceDaos.get(i).getName());
                } else deviceDaos.get(i).setSelect(false);

            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_report_back:
                finish();
                break;
            case R.id.tv_report_day:
                // In list mode the switcher is refreshed before the fragment is rebuilt, so the
                // flags and the name follow any deviceID picked in the popup.
                if (type == 1) {
                    initDevice();
                }
                setDayData();
                break;
            case R.id.tv_report_month:
                if (type == 1) {
                    initDevice();
                }
                setMonthData();
                break;
            case R.id.device_no_conn:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.iv_control_change:
                initComplexPop();
                showComplexPop(ivActivityReportChange);
                break;
            default:
                break;
        }

    }

    private void initComplexPop() {
        // Builds a new popup on every click from the current device list and the name view, with
        // rlReportTime as its dim view.
        mComplexPopup = new MyComplexPopup(ReportActivity.this, this, deviceDaos, tvActivityReportName, 101).setDimView(rlReportTime).createPopup();
        mComplexPopup.setDeviceChangeListener(new ChangeDeviceInterface() {
            @Override
            public void reportDeviceChanged(String s, int position) {
                if (inter != null) {
                    inter.updateData(s);
                    // The bounds check stops an out-of-range position from throwing; the updated
                    // deviceID is used by the next tab click.
                    if (deviceDaos != null && deviceDaos.size() > position) {
                        deviceID = deviceDaos.get(position).getDeviceID();
                    }
                }

            }

            // Left empty, because this screen reacts only to report device changes.
            @Override
            public void controlDeviceChanged(String s, int position) {

            }

            @Override
            public void curveDeviceChanged(String s) {

            }

            @Override
            public void timingDeviceChanged(String s, int position) {

            }
        });
    }

    private void showComplexPop(View v) {

        mComplexPopup.showAtAnchorView(v, 4, 1);
    }

    /**
     * Disables the month tab and enables the day tab with swapped colours, so only the inactive
     * tab can be clicked. It then replaces the fragment in rl_report_time with a new
     * MonthDataFragment. The arguments always carry deviceID and type, and list mode also adds the
     * device list.
     */
    private void setMonthData() {
        isDay = false;
        tvReportMonth.setEnabled(false);
        tvReportDay.setEnabled(true);
        tvReportMonth.setTextColor(getResources().getColor(R.color.colorBack));
        tvReportDay.setTextColor(getResources().getColor(R.color.colorbackground));
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        MonthDataFragment dayDataFragment = new MonthDataFragment();
        Bundle bundle = new Bundle();
        if (type == 0) {
            bundle.putString("deviceID", deviceID);
            bundle.putInt("type", 0);
        } else {
            bundle.putSerializable("devices", deviceDaos);
            bundle.putString("deviceID", deviceID);
            bundle.putInt("type", 1);
        }
        dayDataFragment.setArguments(bundle);
        ft.replace(R.id.rl_report_time, dayDataFragment);
        ft.commit();
    }

    /**
     * Mirror of setMonthData for the day view, building a DayDataFragment with the same arguments.
     */
    private void setDayData() {
        isDay = true;
        tvReportMonth.setEnabled(true);
        tvReportDay.setEnabled(false);
        tvReportMonth.setTextColor(getResources().getColor(R.color.colorbackground));
        tvReportDay.setTextColor(getResources().getColor(R.color.colorBack));
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        DayDataFragment dayDataFragment = new DayDataFragment();
        Bundle bundle = new Bundle();
        if (type == 0) {
            bundle.putString("deviceID", deviceID);
            bundle.putInt("type", 0);
        } else {
            bundle.putSerializable("devices", deviceDaos);
            bundle.putString("deviceID", deviceID);
            bundle.putInt("type", 1);
        }
        dayDataFragment.setArguments(bundle);
        ft.replace(R.id.rl_report_time, dayDataFragment);
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
