/*
 * Shows the details of a single alarm. onCreate reads the alarm's time, names, type code, level
 * code, reading and free text from the launching Intent's extras, builds the views through
 * initView, and attaches the alarm-user list when one was passed. onStart then calls initData,
 * which turns the level code into a label and the type code into a reason line and a suggestion.
 * onResume styles the top bar, and the back icon closes the screen. The fields filled in onCreate
 * must be set before initData reads them.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.AlarmUserAdapter;
import cn.bralevik.com.myapplication.custome.otheruse.RecycleViewDivider;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;

import java.util.List;

import utils.CustomComponent.MyContentLinearLayoutManager;
import utils.formatUtils.Utils;

public class AlarmDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each of these text fields is filled once in onCreate from an Intent extra of the same name;
     * a missing key leaves an empty string.
     */
    private String alarmTime;
    private String houseName;
    private String deviceName;
    private String lineName;
    private String alarmType;
    private String alarmLevel;
    /**
     * Kept as text and pasted straight into the reason line, never parsed; a missing extra shows
     * as "0.0".
     */
    private String alarmData;
    private Context mContext;
    private LinearLayout linearTrunkBar;
    private ImageView ivAlarmDetailBack;
    private TextView tvAlarmDetailTime;
    private TextView tvAlarmDetailProjectName;
    private TextView tvAlarmDetailDeviceName;
    private TextView tvAlarmDetailLineName;
    private TextView tvAlarmDetailReason;
    private TextView tvAlarmDetailLevel;
    private TextView tvAlarmLevelSuggestion;
    private RecyclerView reAlarm;
    /**
     * Null when the Intent carries no "alarmUsers" list; in that case no adapter is ever set on
     * reAlarm.
     */
    private List<SystemMessageDao.AlarmUsers> alarmUsers;
    private AlarmUserAdapter alarmUserAdapter;
    /**
     * Made visible in initView and hidden again only for the "Other" alarm type.
     */
    private LinearLayout llLine;
    /**
     * Read only by the "Other" branch of initData, where it replaces the formatted reason text.
     */
    private String content;

    @Override
    protected void initView() {
        // Must be assigned before the layout manager, the divider and, later, the adapter are
        // created, because all of them take this context.
        mContext = this;
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivAlarmDetailBack = (ImageView) findViewById(R.id.iv_alarm_detail_back);

        tvAlarmDetailTime = (TextView) findViewById(R.id.tv_alarm_detail_time);
        tvAlarmDetailProjectName = (TextView) findViewById(R.id.tv_alarm_detail_project_name);
        tvAlarmDetailDeviceName = (TextView) findViewById(R.id.tv_alarm_detail_device_name);
        tvAlarmDetailLineName = (TextView) findViewById(R.id.tv_alarm_detail_line_name);
        tvAlarmDetailReason = (TextView) findViewById(R.id.tv_alarm_detail_reason);
        tvAlarmDetailLevel = (TextView) findViewById(R.id.tv_alarm_detail_level);
        tvAlarmLevelSuggestion = (TextView) findViewById(R.id.tv_alarm_level_suggestion);
        reAlarm = findViewById(R.id.re_alarm);
        MyContentLinearLayoutManager layoutManager = new MyContentLinearLayoutManager(mContext);
        reAlarm.setLayoutManager(layoutManager);
        // Passes LinearLayoutManager.HORIZONTAL, 1 and the background colour to the divider, so
        // rows are split in the screen's background colour.
        reAlarm.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.colorbackground)));

        llLine = findViewById(R.id.ll_line);
        // Starts visible so that every type except "Other" shows this row; initData may hide it
        // afterwards.
        llLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // initData runs on every onStart, so returning to this screen writes the same values
        // again.
        tvAlarmDetailTime.setText(alarmTime);
        tvAlarmDetailProjectName.setText(houseName);
        tvAlarmDetailDeviceName.setText(deviceName);
        tvAlarmDetailLineName.setText(lineName);

        ivAlarmDetailBack.setOnClickListener(this);
        //告警等级
        if ("1".equals(alarmLevel)) {
            tvAlarmDetailLevel.setText(getResources().getString(R.string.alarm_level_low));
        } else if ("2".equals(alarmLevel)) {
            tvAlarmDetailLevel.setText(getResources().getString(R.string.alarm_level_mid));
        } else if ("3".equals(alarmLevel)) {
            tvAlarmDetailLevel.setText(getResources().getString(R.string.alarm_level_high));
        }
        //告警原因，及与解决方案
        if ("HV".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.over_voltage)+"【"+alarmData +"V"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_voltage_so_big));
        } else if ("LV".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.under_voltage)+"【"+alarmData +"V"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_voltage_so_low));
        } else if ("HC".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.over_current)+"【"+alarmData+"A"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_current_so_big));
        } else if ("HT".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.over_tem)+"【"+alarmData+"℃"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_temperature_so_high));
        } else if ("Err_HV".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.over_voltage)+"【"+alarmData+"V"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_voltage_so_big_err));
        } else if ("Err_LV".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.under_voltage)+"【"+alarmData+"V"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_voltage_so_low_err));
        } else if ("Err_HC".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.over_current)+"【"+alarmData+"A"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_current_so_big_err));
        } else if ("Err_HT".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.over_tem)+"【"+alarmData+"℃"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_temperature_so_high_err));
        } else if ("Err_LEAK".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.leakage_data)+"【"+alarmData+"mA"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.err_leakage));
        } else if ("ENERGY".equals(alarmType)) {
            // Energy readings are shown in kWh, the only type here with that unit.
            tvAlarmDetailReason.setText(getResources().getString(R.string.electricity_consumption)+"【"+alarmData+"kWh"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.over_base_use));
        } else if ("LEAK".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.leakage_data)+"【"+alarmData+"mA"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.leak_value_higher_waring));
        } else if ("Err_ARC".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.故障电弧));
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.发生电弧故障));
        } else if ("Err_TRANS".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.瞬时故障));
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.发生瞬时故障));
        } else if ("Err_OPEND".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.缺相故障));
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.发生缺相故障));
        }else if("HIGH_ARC".equals(alarmType)){
            // The setText(int) overload looks up the string resource itself, the same as the
            // getString calls above.
            tvAlarmDetailReason.setText(R.string.ArcDetailReason);
            tvAlarmLevelSuggestion.setText(R.string.ArcLevelSuggestion);
        } else if ("INSULATION".equals(alarmType)){
            tvAlarmDetailReason.setText(R.string.insulation);
            tvAlarmLevelSuggestion.setText(R.string.insulation_suggest);
        }else if ("WAR_CUR".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.war_cur)+"【"+alarmData +"A"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_current_so_big));
        } else if ("WAR_VOL_H".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.war_vol_h)+"【"+alarmData+"V"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_voltage_so_big));
        } else if ("WAR_VOL_L".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.war_vol_l)+"【"+alarmData+"V"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_voltage_so_low));
        } else if ("WAR_TEMP".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.war_temp)+"【"+alarmData+"℃"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_temperature_so_high));
        } else if ("WAR_POWER".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.war_power)+"【"+alarmData+"W"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_power_so_big));
        } else if ("WAR_LEAK".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.war_leak)+"【"+alarmData+"mA"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.leak_value_higher_waring));
        } else if ("ARM_CUR".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.arm_cur)+"【"+alarmData+"A"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_current_so_big_err));
        } else if ("ARM_VOL_H".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.arm_vol_h)+"【"+alarmData+"V"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_voltage_so_big_err));
        } else if ("ARM_VOL_L".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.arm_vol_l)+"【"+alarmData+"V"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_voltage_so_low_err));
        } else if ("ARM_TEMP".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.arm_temp)+"【"+alarmData+"℃"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_temperature_so_high_err));
        } else if ("ARM_POWER".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.arm_power)+"【"+alarmData+"W"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.line_power_so_big_err));
        } else if ("ARM_LEAK".equals(alarmType)) {
            tvAlarmDetailReason.setText(getResources().getString(R.string.arm_leak)+"【"+alarmData+"mA"+"】");
            tvAlarmLevelSuggestion.setText(getResources().getString(R.string.err_leakage));
        } else if ("Other".equals(alarmType)) {
            llLine.setVisibility(View.GONE);
            tvAlarmDetailReason.setText(content);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initView, or its findViewById calls would find no
        // views.
        setContentView(R.layout.activity_alarm_details);
        Intent intent = getIntent();
        // Expects the launching Intent to carry an extras Bundle; each missing key falls back to
        // the default given in its call.
        alarmTime = intent.getExtras().getString("alarmTime", "");
        houseName = intent.getExtras().getString("houseName", "");
        deviceName = intent.getExtras().getString("deviceName", "");
        lineName = intent.getExtras().getString("lineName", "");
        alarmType = intent.getExtras().getString("alarmType", "");
        alarmLevel = intent.getExtras().getString("alarmLevel", "");
        alarmData = intent.getExtras().getString("alarmData", "0.0");
        content = intent.getExtras().getString("content","");
        // Returns null when the extra is absent, which is the case the null check below handles.
        alarmUsers = intent.getParcelableArrayListExtra("alarmUsers");
        // Called before the adapter is set because reAlarm and mContext are first assigned inside
        // initView.
        initView();
        if (alarmUsers != null) {
            alarmUserAdapter = new AlarmUserAdapter(mContext, alarmUsers);
            reAlarm.setAdapter(alarmUserAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate has read the extras and initView has found the views, since initData
        // uses both.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the shared status-bar styling to the top bar with the argument 1 each time the
        // screen comes to the front.
        Utils.setStatusCommon(linearTrunkBar, AlarmDetailsActivity.this, 1);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon registers this listener, in initData, so this case is the only one
        // that can arrive; it closes the screen.
        switch (view.getId()) {
            case R.id.iv_alarm_detail_back:
                finish();
                break;
        }
    }
}
