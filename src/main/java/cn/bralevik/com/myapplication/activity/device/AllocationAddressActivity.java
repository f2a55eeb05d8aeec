/*
 * Collects a line count for the device whose ID arrives as the "deviceID" intent extra and hands
 * both, as strings, to AllocationAddressPresenter when the confirm button is tapped. The presenter
 * answers through showLoading, hideLoading, showMessage and finishAct, and finishAct closes the
 * screen. The count is only trimmed here, so an empty or non-numeric entry reaches the presenter
 * as typed.
 */
package cn.bralevik.com.myapplication.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.AllocationAddressOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.devicep.AllocationAddressPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.AllocationAddressMvpView;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 分配线路地址: the number of lines of one device ("deviceID"), sent on confirm; closes once assigned.
 */
public class AllocationAddressActivity extends BaseActivity implements AllocationAddressMvpView, View.OnClickListener {
    private EditText etCount;
    private LinearLayout linearTrunkBar;
    private AllocationAddressPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allocation_address);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        etCount = (EditText) findViewById(R.id.et_allocation_address_count);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        // The presenter is built in initView, which onCreate runs before initData wires the
        // clicks, so no tap can reach it before it exists; onDestroy calls its onDestory when the
        // screen goes away.
        presenter = new AllocationAddressPresenter(this, new AllocationAddressOnRequestListener());
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_allocation_address_back).setOnClickListener(this);
        findViewById(R.id.btn_allocation_address_ok).setOnClickListener(this);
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
        // Only the confirm button is tested by ID; the back arrow is the only other view given
        // this listener, so every other click closes the screen.
        if (v.getId() == R.id.btn_allocation_address_ok) {
            // The device ID is read from the intent at tap time; if the extra is absent,
            // getStringExtra yields null and that is what the presenter receives.
            presenter.allocationAddress(getIntent().getStringExtra("deviceID"), etCount.getText().toString().trim());
        } else {
            finish();
        }
    }

    @Override
    public void finishAct() {
        finish();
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
