/*
 * Transfers devices or a whole house to another user identified by phone number. What moves is
 * fixed at creation from the intent: "activityName" equal to "house" means the house in "houseID",
 * anything else means the device IDs collected according to "transType". Confirming asks the
 * presenter whether the phone is registered; isRegistered then either confirms a house move at
 * once or requests that user's houses, lists them, and after a pick and a confirmation moves the
 * devices into the chosen house. The presenter reports back through finishAct, houseMoveSuccess,
 * showDialog and the loading and message callbacks, which set the result code and close.
 */
package cn.bralevik.com.myapplication.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.DeviceSetDao;
import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.DeviceMoveOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.devicep.DeviceMovePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.DeviceMoveMvpView;

import java.util.ArrayList;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 转移给他人: devices ("device", picked house of the target user) or a whole house ("house").
 * Result 11 after a device move, 12 after a house move.
 */
public class DeviceMoveActivity extends BaseActivity implements DeviceMoveMvpView, View.OnClickListener {
    /**
     * Result codes handed back to the caller: 11 from finishAct after devices move, 12 from
     * houseMoveSuccess after a house moves.
     */
    private static final int DEVICE_MOVE_SUCCESS = 11;
    private static final int HOUSE_MOVE_SUCCESS = 12;
    private ImageView ivDeviceMoveBack;
    private EditText etDeviceMovePhone;
    private Button btnDeviceMoveOk;
    private ListView lvDeviceMoveHouse;
    private LinearLayout linearTrunkBar;
    private DeviceMovePresenter presenter;
    /**
     * Created lazily by confirm or showDialog and then shared by both; each use calls builder()
     * again before setting title, message and buttons.
     */
    private IosAlertDialog dialog;
    private String activityName;
    private String houseID;
    /**
     * Captured on the confirm tap and reused by the later callbacks, so the house list and the
     * move both use the number that was checked, even if the field is edited afterwards.
     */
    private String phone;
    private ArrayList<String> deviceIDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_move);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ivDeviceMoveBack = (ImageView) findViewById(R.id.iv_device_move_back);
        etDeviceMovePhone = (EditText) findViewById(R.id.et_device_move_phone);
        btnDeviceMoveOk = (Button) findViewById(R.id.btn_device_move_ok);
        lvDeviceMoveHouse = (ListView) findViewById(R.id.lv_device_move_house);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        presenter = new DeviceMovePresenter(this, new DeviceMoveOnRequestListener());

        Intent intent = getIntent();
        activityName = intent.getStringExtra("activityName");
        houseID = intent.getStringExtra("houseID");
        deviceIDs = new ArrayList<>();
        // transType 0, which is also the default when the extra is missing, adds the single
        // "deviceID" extra (null if absent); any other value collects the checked rows of the
        // serialized DeviceSetDao, so a list with nothing checked leaves deviceIDs empty.
        if (intent.getIntExtra("transType", 0) == 0) {
            // 左滑: one device
            deviceIDs.add(intent.getStringExtra("deviceID"));
        } else {
            // 底部弹出: the checked devices of the list
            DeviceSetDao deviceSetDao = (DeviceSetDao) intent.getSerializableExtra("DeviceSetDao");
            for (DeviceSetDao.DataBean bean : deviceSetDao.getData()) {
                if (bean.isChecked()) {
                    deviceIDs.add(bean.getDeviceID());
                }
            }
        }
    }

    @Override
    protected void initData() {
        ivDeviceMoveBack.setOnClickListener(this);
        btnDeviceMoveOk.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_device_move_back:
                finish();
                break;
            case R.id.btn_device_move_ok:
                // Trimmed so a number made only of spaces counts as empty and is rejected before
                // any request is made.
                phone = etDeviceMovePhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMessage(R.string.phone_number_unable_empty);
                } else {
                    presenter.ensureIsRegister(phone);
                }
                break;
            default:
                break;
        }
    }

    /** 用户已注册: a house moves at once after confirming; devices need a house of that user. */
    @Override
    public void isRegistered() {
        // The constant is on the left so a missing "activityName" extra (null) compares false and
        // takes the device path.
        if ("house".equals(activityName)) {
            confirm(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.moveHouse(phone, houseID);
                }
            });
        } else {
            presenter.getHouseList(phone);
        }
    }

    @Override
    public void noRegistered() {
        showMessage(R.string.the_user_not_register);
    }

    @Override
    public void getHouseListSuccess(final ArrayList<HouseListDao.DataBean> dataBeens) {
        ArrayList<String> names = new ArrayList<>();
        for (HouseListDao.DataBean bean : dataBeens) {
            names.add(bean.getName());
        }
        lvDeviceMoveHouse.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvDeviceMoveHouse.setVisibility(View.VISIBLE);
        // The item listener is replaced on each call, and the dataBeens it captures is the list
        // from this call, so a tap after a reload uses the newer houses.
        lvDeviceMoveHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                confirm(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.moveDevice(phone, deviceIDs, dataBeens.get(position).getHouseID());
                    }
                });
            }
        });
    }

    /**
     * Shows the transfer prompt; only the positive button runs onOk, and the cancel button is
     * given no listener.
     */
    private void confirm(View.OnClickListener onOk) {
        if (dialog == null) {
            dialog = IosAlertDialog.getInstance(this);
        }
        dialog.builder()
                .setTitle(getResources().getString(R.string.prompt))
                .setMsg(getResources().getString(R.string.transfer_prompt))
                .setPositiveButton(getResources().getString(R.string.确定), onOk)
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    /**
     * Ends the device path; the house path ends in houseMoveSuccess instead, which also hides the
     * loading dialog before setting its result.
     */
    @Override
    public void finishAct() {
        setResult(DEVICE_MOVE_SUCCESS);
        finish();
    }

    @Override
    public void houseMoveSuccess() {
        hideLoading();
        setResult(HOUSE_MOVE_SUCCESS);
        finish();
    }

    /** 共享中的设备不能转移 */
    @Override
    public void showDialog() {
        if (dialog == null) {
            dialog = IosAlertDialog.getInstance(this);
        }
        // Reuses the cached dialog with a single positive button that carries no action, so it
        // only informs.
        dialog.builder()
                .setTitle(getResources().getString(R.string.prompt))
                .setMsg(getResources().getString(R.string.share_device_unable_change))
                .setPositiveButton(getResources().getString(R.string.确定), null)
                .show();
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
}
