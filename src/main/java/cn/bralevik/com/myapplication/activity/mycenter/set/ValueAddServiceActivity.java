/*
 * Shows whether the value-added service passed in the "serviceBean" extra is enabled. initView
 * picks one of two displays. Enabled shows the open icon and the remaining-day count. Disabled, or
 * a missing extra, hides the count, shows the closed icon and, after 600 ms, posts a prompt dialog
 * on the main handler. onDestroy clears that handler so a prompt still pending does not run after
 * the screen is gone, and the back icon only finishes the activity.
 */
package cn.bralevik.com.myapplication.activity.mycenter.set;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.MainDao;

import utils.IosDia.IosNotiDialog;
import utils.formatUtils.Utils;

/**
 * 增值服务
 */
public class ValueAddServiceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linearTrunkBar;
    private ImageView ivValueServiceBack;
    /**
     * Null when the extra is absent. That case is shown the same way as a disabled service.
     */
    private MainDao.DataBean.ServiceBean serviceBean;
    private ImageView ivAddValueShow;
    private TextView tvAddValueText;
    private TextView tvAddValueDesc;
    private TextView tvAddValueDayCount;
    private Handler handler;
    /**
     * Shared by both prompt paths. It is reset to null when the positive button is tapped, so the
     * next prompt creates a new dialog.
     */
    private IosNotiDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_add_service);

        initView();
        initData();
    }

    @Override
    protected void initView() {


        // getSerializableExtra returns null when the caller passed no serviceBean, which the outer
        // else branch handles.
        serviceBean = (MainDao.DataBean.ServiceBean) getIntent().getSerializableExtra("serviceBean");

        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivValueServiceBack = (ImageView) findViewById(R.id.iv_value_service_back);
        ivAddValueShow = (ImageView) findViewById(R.id.iv_add_value_show);
        tvAddValueText = (TextView) findViewById(R.id.tv_add_value_text);

        tvAddValueDayCount = (TextView) findViewById(R.id.tv_value_service_day_count);
        tvAddValueDesc = (TextView) findViewById(R.id.tv_add_value_desc);

        handler = new Handler();
        if (serviceBean != null) {
            if (serviceBean.isEnabled()) {
                ivAddValueShow.setBackground(getResources().getDrawable(R.drawable.open));
                tvAddValueText.setText(getResources().getString(R.string.剩余天数));
                tvAddValueDayCount.setVisibility(View.VISIBLE);
                tvAddValueDayCount.setText(serviceBean.getSurplusDays() + "");
                tvAddValueDesc.setText(getResources().getString(R.string.您已开通增值服务));
            } else {
                ivAddValueShow.setBackground(getResources().getDrawable(R.drawable.close));
                tvAddValueText.setText(getResources().getString(R.string.未开通));
                tvAddValueDayCount.setVisibility(View.GONE);
                tvAddValueDesc.setText(getResources().getString(R.string.您未开通));
                // The 600 ms delay lets the screen show before the prompt appears. It is posted on
                // the main Handler and removed in onDestroy if the activity finishes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses a dialog still held from an earlier prompt. builder() is called
                        // on it each time before the title, message and button are set.
                        if (dialog == null) {

                            dialog = new IosNotiDialog(ValueAddServiceActivity.this);
                        }
                        dialog.builder()
                                .setTitle(getResources().getString(R.string.prompt))
                                .setMsg(getResources().getString(R.string.未开通增值服务))
                                .setCancelable(true)
                                .setPositiveButton(getResources().getString(R.string.i_see), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog = null;
                                    }
                                }).show();
                    }
                }, 600);

            }
        } else {
            // Same display and delayed prompt as the disabled case above, used when no serviceBean
            // was passed.
            ivAddValueShow.setBackground(getResources().getDrawable(R.drawable.close));
            tvAddValueText.setText(getResources().getString(R.string.未开通));
            tvAddValueDayCount.setVisibility(View.GONE);
            tvAddValueDesc.setText(getResources().getString(R.string.您未开通));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog == null) {

                        dialog = new IosNotiDialog(ValueAddServiceActivity.this);
                    }
                    dialog.builder()
                            .setTitle(getResources().getString(R.string.prompt))
                            .setMsg(getResources().getString(R.string.未开通增值服务))
                            .setCancelable(true)
                            .setPositiveButton(getResources().getString(R.string.i_see), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog = null;
                                }
                            }).show();
                }
            }, 600);
        }

    }

    @Override
    protected void initData() {
        ivValueServiceBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending 600 ms prompt runnable, so it cannot try to show a dialog for a
        // finished activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_value_service_back:
                finish();
                break;
        }
    }
}
