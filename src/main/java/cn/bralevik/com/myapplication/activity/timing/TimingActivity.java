package cn.bralevik.com.myapplication.activity.timing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.TimingAdapter;
import cn.bralevik.com.myapplication.adapter.TimingDeviceAdapter;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.dao.TimingDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet.TimingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.timingp.TimingPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.timingv.TimingMvpView;

import java.util.ArrayList;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 线路定时：左边选线路，右边是该线路的定时（开关、点按编辑、长按删除、新增）。
 * type 0：一个设备（deviceID）；type 1：先在设备列表（devices）里选设备。
 */
public class TimingActivity extends BaseActivity implements TimingMvpView, View.OnClickListener {
    /**
     * Each is used as the "type" extra and as the request code, and AddTimingActivity returns the
     * same value as its result code.
     */
    private static final int ADD_TIMING = 1;
    private static final int EDIT_TIMING = 2;
    private LinearLayout linearTrunkBar;
    private ImageView ivTimingBack, ivTimingAdd;
    private Spinner spTimingDevice;
    private ListView lvTimingLines, lvTimingList;
    private TextView tvTimingEmpty;
    private String deviceID;
    /**
     * null means no line is selected; it is reset whenever a device's lines reload, and
     * startAddTiming refuses to open the editor while it is null.
     */
    private String lineNo;
    /**
     * Set only in type 1, from the "devices" extra.
     */
    private ArrayList<HouseDao.DataBean.DeviceListBean> devices;
    private ArrayList<ControlDao.DataBean.LinesBean> lines = new ArrayList<>();
    private ArrayList<TimingDao.DataBean> timings = new ArrayList<>();
    private TimingDeviceAdapter deviceAdapter;
    private TimingAdapter timingAdapter;
    private TimingPresenter presenter;
    private SharedPreferences sp;
    private IosAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        sp = Utils.getSp(this);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        ivTimingBack = findViewById(R.id.iv_timing_back);
        ivTimingAdd = findViewById(R.id.iv_timing_add);
        spTimingDevice = findViewById(R.id.sp_timing_device);
        lvTimingLines = findViewById(R.id.lv_timing_lines);
        lvTimingList = findViewById(R.id.lv_timing_list);
        tvTimingEmpty = findViewById(R.id.tv_timing_empty);
        // This adapter lists the lines of the current device; setDefSelect marks the highlighted
        // row and is called with -1 when there are no lines.
        deviceAdapter = new TimingDeviceAdapter(this, lines);
        lvTimingLines.setAdapter(deviceAdapter);
        timingAdapter = new TimingAdapter(this, timings, sp);
        lvTimingList.setAdapter(timingAdapter);
        presenter = new TimingPresenter(this, new TimingOnRequestListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        ivTimingBack.setOnClickListener(this);
        ivTimingAdd.setOnClickListener(this);
        lvTimingLines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLine(position);
            }
        });
        lvTimingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Editing passes the tapped row's DataBean as "timingDao" together with type 2.
                startAddTiming(EDIT_TIMING, timings.get(position));
            }
        });
        lvTimingList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(timings.get(position).getScheduleID());
                return true;
            }
        });
        // A missing "type" extra defaults to 0, the single-device path.
        if (getIntent().getIntExtra("type", 0) == 1) {
            devices = (ArrayList<HouseDao.DataBean.DeviceListBean>) getIntent().getSerializableExtra("devices");
            ArrayList<String> names = new ArrayList<>();
            for (HouseDao.DataBean.DeviceListBean device : devices) {
                names.add(device.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spTimingDevice.setAdapter(adapter);
            spTimingDevice.setVisibility(View.VISIBLE);
            // 选中设备（含初始的第一个）后加载其线路
            spTimingDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Runs for the spinner's initial selection as well, so the first device's
                    // lines load without a tap.
                    deviceID = devices.get(position).getDeviceID();
                    presenter.getDeviceLines(deviceID);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            deviceID = getIntent().getStringExtra("deviceID");
            presenter.getDeviceLines(deviceID);
        }
    }

    private void selectLine(int position) {
        deviceAdapter.setDefSelect(position);
        lineNo = String.valueOf(lines.get(position).getLineNo());
        presenter.getTimings(deviceID, lineNo);
    }

    private void startAddTiming(int type, TimingDao.DataBean timingDao) {
        // Blocks both add and edit until a line is selected, with the no_line toast.
        if (lineNo == null) {
            ToastUtils.showToast(this, getResources().getString(R.string.no_line));
            return;
        }
        Intent intent = new Intent(this, AddTimingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("DeviceID", deviceID);
        intent.putExtra("UserID", Utils.getUserID(sp));
        intent.putExtra("LineNo", lineNo);
        if (timingDao != null) {
            intent.putExtra("timingDao", timingDao);
        }
        // type doubles as the request code, so an add uses request 1 and an edit uses request 2.
        startActivityForResult(intent, type);
    }

    private void confirmDelete(final String scheduleID) {
        if (dialog == null) {
            dialog = IosAlertDialog.getInstance(this);
        }
        dialog.setCancelable(true).setTitle(getResources().getString(R.string.delete))
                .setMsg(getResources().getString(R.string.sure_delete))
                .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success the presenter calls onDeletetimingSuccess, which reloads the
                        // current line.
                        presenter.deleteTiming(scheduleID);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = null;
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_timing_back:
                finish();
                break;
            case R.id.iv_timing_add:
                startAddTiming(ADD_TIMING, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddTimingActivity 新增返回 1，修改返回 2
        if (resultCode == ADD_TIMING || resultCode == EDIT_TIMING) {
            // The request code is ignored; either result code reloads the timings of the line
            // still held in deviceID and lineNo.
            presenter.getTimings(deviceID, lineNo);
        }
    }

    @Override
    public void onGetDeviceSuccess(ArrayList<ControlDao.DataBean.LinesBean> data) {
        // Replaces the old device's lines and clears the previous line and its timings first, so
        // rows from another device are never left showing; for example, lines [1, 2] lead to
        // selectLine(0) and lineNo "1".
        lines.clear();
        lines.addAll(data);
        lineNo = null;
        timings.clear();
        timingAdapter.notifyDataSetChanged();
        // With no lines, nothing is highlighted and only the empty text is shown.
        if (lines.isEmpty()) {
            deviceAdapter.setDefSelect(-1);
            tvTimingEmpty.setVisibility(View.VISIBLE);
        } else {
            selectLine(0);
        }
    }

    @Override
    public void onGetDeviceListTimeOut() {
        // A timeout resets the same state as an empty line list, so add and edit stay blocked
        // until lines load.
        lines.clear();
        deviceAdapter.setDefSelect(-1);
        lineNo = null;
        timings.clear();
        timingAdapter.notifyDataSetChanged();
        tvTimingEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetTimingSuccess(ArrayList<TimingDao.DataBean> data) {
        timings.clear();
        timings.addAll(data);
        timingAdapter.notifyDataSetChanged();
        // The empty text is updated here and in the two device callbacks above.
        tvTimingEmpty.setVisibility(timings.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeletetimingSuccess() {
        hideLoading();
        ToastUtils.showToast(this, getResources().getString(R.string.delete_success));
        // Reloads the same device and line, so the deleted row disappears from the list.
        presenter.getTimings(deviceID, lineNo);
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
    public void showMessage(int message) {
        ToastUtils.showToast(this, getResources().getString(message));
    }

    @Override
    protected void onDestroy() {
        // Releases the dialog and detaches the presenter before super.onDestroy, in the same order
        // as the scene timing list.
        IosAlertDialog.removeDialog(dialog);
        presenter.onDestory();
        super.onDestroy();
    }
}
