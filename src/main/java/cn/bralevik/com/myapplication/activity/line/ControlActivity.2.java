package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.otheruse.ShadowDrawable;

import com.google.gson.Gson;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import utils.formatUtils.SrlHomeRefreshUtils;
import utils.formatUtils.Utils;
import utils.view.CustomSwipeRefreshLayout;

/**
 * Screen that shows live readings, states and controls for one device. It listens for view clicks
 * and for pull-to-refresh and load-more events of the device list. The layout holds several
 * detector panels (acoustic, secondary line, nt, ntmin, ntmin-4g, flooding, sound-light), each
 * with its own swipe-refresh container.
 */
public class ControlActivity extends BaseActivity implements View.OnClickListener, IXListViewListener {
    private TextView tvI_CTmag;//电流互感器倍率
    private TextView tvAccessAgreement;//接入协议
    private TextView tvAccessMethod;//接入方式
    private TextView tvConfigurationDataVersion;//配置数据版本
    private TextView tvHardwareVersion;//硬件版本号
    private TextView tvDeviceSerialNumber;//设备序列号
    private TextView tvFloodingSn;//IOT水浸设备SN
    private TextView tvFloodingOfflineInterval;//水浸离线间隔
    private TextView tvFloodingSaveDataInterval;//水浸数据存储间隔
    private TextView tvAlarmSwitch;//水浸报警总开关
    private TextView tvFloodingCoding;
    private TextView tvDeviceAddressCode;//设备地址码
    private TextView tvActualValue;//实际值
    private TextView tvAlarmLevel;//报警等级
    private TextView tvDeviceStatus;//设备状态
    private TextView tvAlarmContent;//报警内容
    private ImageView ivDeviceStatus;
    private ImageView ivAlarmContent;

    private TextView tvCCidShow;
    private TextView tvBatterShow;

    /**
     * Set to true in initView, so every new screen starts in its first-connection state.
     */
    private boolean isFirstConn;
    private Context mContext;
    private Intent intent;
    private Gson gson;
    /**
     * Set to false in initView; starts false for each new screen.
     */
    private boolean getControlId;
    /**
     * Set to false in initView; starts false for each new screen.
     */
    private boolean isChangeDevice;
    private PullToRefreshSwipeMenuListView rcvContorl;

    private String houseID;
    /**
     * Editor from the same preferences as sp. Changes made through it are stored only after
     * apply() or commit().
     */
    private SharedPreferences.Editor editor;

    /**
     * Read from the stored preferences in initView, not from the intent.
     */
    private int loginType;
    private boolean isAdmin;
    private RelativeLayout deviceNoConn;
    private LinearLayout llLixian;

    private LinearLayout llControlBottom;
    private LinearLayout llControlRoot;

    /**
     * Set to true in initView.
     */
    private boolean flag;
    /**
     * Set to false in initView.
     */
    private boolean isRefresh;

    private ImageView ivSmoteBattery;
    private LinearLayout liScitechAlarm;
    private ImageView iv_smote_power;
    private ImageView iv_smote_signal_to_noise;
    private ImageView iv_smote_value;
    private ImageView iv_smote_status;
    private ImageView iv_smote_signal_power;
    private CustomSwipeRefreshLayout dianqiNt;
    private SwipeRefreshLayout dianqiRs;
    private CustomSwipeRefreshLayout floodingSw;
    private CustomSwipeRefreshLayout soundLightSw;
    /**
     * Set to false in initView, so no device counts as connected until the connection logic
     * changes it.
     */
    private boolean deviceConn;
    private SwipeRefreshLayout mNiTeSwipe;
    private LinearLayout llDetectorNt;
    private LinearLayout llDetectorRs;

    private TextView tvCommunicationStatus;//通讯状态
    private TextView tvAPhaseVoltage;//A相电压
    private TextView tvBPhaseVoltage;//B相电压
    private TextView tvCPhaseVoltage;//C相电压
    private TextView tvABPhaseVoltage;//AB线电压
    private TextView tvBCPhaseVoltage;//BC线电压
    private TextView tvCAPhaseVoltage;//CA线电压
    private TextView tvAPhaseCurrent;//A相电流
    private TextView tvBPhaseCurrent;//B相电流
    private TextView tvCPhaseCurrent;//C相电流
    private TextView tvAPhaseTemperature;//A相温度
    private TextView tvBPhaseTemperature;//B相温度
    private TextView tvCPhaseTemperature;//C相温度
    private TextView tvDoStatus;//DO状态
    private TextView tvAPhaseVoltageState;
    private TextView tvBPhaseVoltageState;
    private TextView tvCPhaseVoltageState;
    private TextView tvAPhaseCurrentState;
    private TextView tvBPhaseCurrentState;
    private TextView tvCPhaseCurrentState;

    // FJA 二次线路----------------------------------------------------
    private TextView tvAlleRs;
    private TextView tvAllpRs;
    private TextView tvCurrent_A_Rs;
    private TextView tvCurrent_B_Rs;
    private TextView tvCurrent_C_Rs;
    private LinearLayout linearTrunkBar;
    private RelativeLayout rlControlChange;

    private SwipeRefreshLayout mSwipeRefreshView;

    private LinearLayout liHtcxDetector4g;
    private TextView tvAlle;
    private TextView tvAllp;

    private TextView tvFullWavel;

    private TextView tvAstatus;
    private TextView tvBstatus;
    private TextView tvCstatus;

    private TextView tvHtcx4gAreLineMute;
    private TextView tvHtcx4gAreLineReset;
    private TextView tvHtcx4gAreLineRestart;

    private LinearLayout liHtcxDetector;
    private TextView tvHtcxAreLineMute;
    private TextView tvHtcxAreLineReset;
    private TextView tvHtcxAreLineRestart;

    private TextView tvGridFrequency;//电网频率
    private TextView tvAlls;//系统状态字
    private TextView tvConnectionmode;//通信连接方式

    private TextView tvAllP;//总有功功率

    private TextView Qa;
    private TextView Qb;
    private TextView Qc;
    private TextView IaTs;
    private TextView IbTs;
    private TextView IcTs;
    private TextView VaTs;
    private TextView VbTs;
    private TextView VcTs;
    private TextView TiA;
    private TextView TiB;
    private TextView TiC;
    private TextView UVsetvalue;
    private TextView SubStateA;
    private TextView SubStateF;
    private TextView InState;
    private TextView OutState;
    private TextView messageId;
    private TextView OIasetvalue;
    private TextView OIbsetvalue;
    private TextView OIcsetvalue;


    /**
     * Static, so one value is shared by all instances of this activity in the process. initView
     * sets it to true, so opening a second instance also resets it for the first.
     */
    private static boolean isFirstConnect;

    private SharedPreferences sp;


    // ---------------------------------控制页面---------------------------------------------

    private ImageView ivControlBack;
    private TextView tvControlDianxiangName;
    private ImageView ivControlChange;
    private ImageView ivControlMore;

    /**
     * Starts as an empty string rather than null in initView.
     */
    private String preDeviceName;
    private boolean isSetWifi;
    /**
     * Set to true in initView.
     */
    private boolean isFirstRequest;


    @Override
    protected void initView() {
        // Assigned first so that anything later in this method that uses mContext sees the
        // activity.
        mContext = this;
        dianqiRs = findViewById(R.id.sw_dianqi_rs);
        floodingSw = findViewById(R.id.sw_flooding);
        soundLightSw = findViewById(R.id.sw_sound_light);
        tvSoundLightSn = findViewById(R.id.tv_sound_light_sn);//声光报警设备SN
        tvSoundLightImei = findViewById(R.id.tv_sound_light_imei);//声光报警设备IMEI
        tvSoundLightSignalIntensity = findViewById(R.id.tv_sound_light_signal_intensity);//声光报警信号强度
        tvSignalToNoiseRatio = findViewById(R.id.tv_signal_to_noise_ratio);//信噪比
        tvAccessAgreement = findViewById(R.id.tv_access_agreement);//接入协议
        tvAccessMethod = findViewById(R.id.tv_access_method);//接入方式
        tvConfigurationDataVersion = findViewById(R.id.tv_configuration_data_version);//配置数据版本
        tvHardwareVersion = findViewById(R.id.tv_hardware_version);//硬件版本号
        tvProductIdentificationCode = findViewById(R.id.tv_product_identification_code);//产品识别码
        tvNetworkStandard = findViewById(R.id.tv_network_standard);//联网标准
        tvNumberOfFailedRetransmissions = findViewById(R.id.tv_number_of_failed_retransmissions);//发送失败重试次数
        tvRetransmissionInterval = findViewById(R.id.tv_retransmission_interval);//重发间隔时间
        tvDeviceSerialNumber = findViewById(R.id.tv_device_serial_number);//设备序列号
        tvReportingCycle = findViewById(R.id.tv_reporting_cycle);//参数上报周期
        tvStartAlarm = findViewById(R.id.tv_start_alarm);//开始报警
        tvStopAlarm = findViewById(R.id.tv_stop_alarm);//停止报警
        tvFloodingSn = findViewById(R.id.tv_flooding_sn);//IOT水浸设备SN
        tvFloodingOfflineInterval = findViewById(R.id.tv_flooding_offline_interval);//水浸离线间隔
        tvFloodingSaveDataInterval = findViewById(R.id.tv_flooding_save_data_interval);//水浸数据存储间隔
        tvAlarmSwitch = findViewById(R.id.tv_alarm_switch);//水浸报警总开关
        tvWhetherToSaveAlarmData = findViewById(R.id.tv_whether_to_save_alarm_data);//报警是否存数据
        tvFloodingCoding = findViewById(R.id.tv_flooding_coding);//编码
        tvDeviceAddressCode = findViewById(R.id.tv_device_address_code);//设备地址码
        tvActualValue = findViewById(R.id.tv_actual_value);//实际值
        tvNumeric = findViewById(R.id.tv_numeric);//数值复选（多测点使用）
        tvValueType = findViewById(R.id.tv_value_type);//设置的数值类型（多测点使用）
        tvAlarmLevel = findViewById(R.id.tv_alarm_level);//报警等级
        tvDeviceStatus = findViewById(R.id.tv_device_status);//设备状态
        tvAlarmContent = findViewById(R.id.tv_alarm_content);//报警内容
        ivDeviceStatus = findViewById(R.id.iv_device_status);//显示设备状态箭头
        ivAlarmContent = findViewById(R.id.iv_alarm_content);//显示报警内容箭头
        dianqiNt = findViewById(R.id.sw_dianqi_nt);
        // Local only; this method needs the ScrollView just to pass it to dianqiNt.
        ScrollView mControlSlideDetecotrSv = findViewById(R.id.sl_detector_nt);
        // The custom refresh layout is given the ScrollView it wraps. This must run after both
        // views are found and before the layout handles any gesture.
        dianqiNt.setScrollView(mControlSlideDetecotrSv);
        tvSmokeMute = findViewById(R.id.tv_smoke_mute);
        mSwipeRefreshView = findViewById(R.id.sw_scitechAlarm);
        // Standard SwipeRefreshLayout call. With scale true, the spinner grows in while it moves
        // from 20 px to 100 px down from the top. The same offsets are used for every refresh
        // container below, so all panels look alike.
        mSwipeRefreshView.setProgressViewOffset(true, 20, 100);
        // Applies the shared refresh styling to the acoustic detector container.
        SrlHomeRefreshUtils.initSrl(mSwipeRefreshView);
        mNiTeSwipe = findViewById(R.id.sw_NiTeSw);
        tvXhzlShow = findViewById(R.id.tv_xhzl_show);
        tvXzbShow = findViewById(R.id.tv_xzb_show);
        tvCCidShow = findViewById(R.id.tv_ccid_show);

        tvNtXhQd = findViewById(R.id.tv_xhqd_show);
        tvBatterShow = findViewById(R.id.tv_batter_show);
        tvNiteMute = findViewById(R.id.tv_nite_mute);
        // Draws a shadow behind the nt mute button using the shared colors. Utils.dp2px(8) turns 8
        // dp into pixels, so the shadow size stays the same across screen densities.
        ShadowDrawable.setShadowDrawable(tvNiteMute, 2, getResources().getColor(R.color.test), 0,
                getResources().getColor(R.color.shadow_color),
                Utils.dp2px(8), 0, 0);
        // Same 20 to 100 px spinner travel as the acoustic container, applied to each remaining
        // panel.
        mNiTeSwipe.setProgressViewOffset(true, 20, 100);
        dianqiRs.setProgressViewOffset(true, 20, 100);
        floodingSw.setProgressViewOffset(true, 20, 100);
        soundLightSw.setProgressViewOffset(true, 20, 100);
        dianqiNt.setProgressViewOffset(true, 20, 100);
        SrlHomeRefreshUtils.initSrl(mSwipeRefreshView);
        // Same shadow settings as the nt mute button, applied to the smoke mute button.
        ShadowDrawable.setShadowDrawable(tvSmokeMute, 2, getResources().getColor(R.color.test), 0,
                getResources().getColor(R.color.shadow_color),
                Utils.dp2px(8),0,0);

        //声学探测器部分
        ivSmoteBattery = findViewById(R.id.iv_smote_battery);
        liScitechAlarm = findViewById(R.id.li_scitechAlarm);
        iv_smote_power = findViewById(R.id.iv_smote_power);//电源
        tv_smote_power = findViewById(R.id.tv_smote_power);
        iv_smote_signal_to_noise = findViewById(R.id.iv_smote_signal_to_noise);//信噪比
        tv_smote_signal_to_noise = findViewById(R.id.tv_smote_signal_to_noise);
        iv_smote_value = findViewById(R.id.iv_smote_value);//阈值
        tv_smote_value = findViewById(R.id.tv_smote_value);
        iv_smote_status = findViewById(R.id.iv_smote_status);//儿童看护
        tv_smote_status = findViewById(R.id.tv_smote_status);
        iv_smote_signal_power = findViewById(R.id.iv_smote_signal_power);//信号强度
        tv_smote_signal_power = findViewById(R.id.tv_smote_signal_power);
        tv_smote_battery_power = findViewById(R.id.tv_smote_battery_power);
        //二次线路检测
        llLixian = findViewById(R.id.ll_lixian);
        llDetectorRs = findViewById(R.id.li_detector_rs);
        tvAlleRs = findViewById(R.id.tv_alle_rs);
        tvAllpRs = findViewById(R.id.tv_AllPrs);
        tvVolate_A_Rs = findViewById(R.id.tv_voltage_a_rs);
        tvVolate_B_Rs = findViewById(R.id.tv_voltage_b_rs);
        tvVolate_C_Rs = findViewById(R.id.tv_voltage_c_rs);
        tvCurrent_A_Rs = findViewById(R.id.tv_current_a_rs);
        tvCurrent_B_Rs = findViewById(R.id.tv_current_b_rs);
        tvCurrent_C_Rs = findViewById(R.id.tv_current_c_rs);
        tvPower_A_Rs = findViewById(R.id.tv_power_a_rs);
        tvPower_B_Rs = findViewById(R.id.tv_power_b_rs);
        tvPower_C_Rs = findViewById(R.id.tv_power_c_rs);
        tvLeakage_Rs = findViewById(R.id.tv_leakage_rs);
        tvTemp_1_Rs = findViewById(R.id.tv_temp_1_rs);
        tvTemp_2_Rs = findViewById(R.id.tv_temp_2_rs);
        tvTemp_3_Rs = findViewById(R.id.tv_temp_3_rs);
        tvTemp_4_Rs = findViewById(R.id.tv_temp_4_rs);

        tv_start_rs_are_test = findViewById(R.id.tv_start_rs_are_test);
        tv_rs_are_line_mute = findViewById(R.id.tv_rs_are_line_mute);
        tv_rs_are_line_reset = findViewById(R.id.tv_rs_are_line_reset);
        tv_rs_are_line_restart = findViewById(R.id.tv_rs_are_line_restart);

        // --------------------------------nt----------------------------------------
        llDetectorNt = findViewById(R.id.ll_detector_nt);

        tvSignalIntensity = findViewById(R.id.tv_signal_intensity);//信号强度
        tvImei = findViewById(R.id.tv_imei);//imei
        //--------------------- 电流
        tvCommunicationStatus = findViewById(R.id.tv_communication_status);//通讯状态
        tvOvervoltageAlarmUpperLimitValue = findViewById(R.id.tv_overvoltage_alarm_upper_limit_value);//过压报警上限值
        tvUndervoltageAlarmLowerLimitValue = findViewById(R.id.tv_undervoltage_alarm_lower_limit_value);//欠压报警下限值
        tvOvercurrentAlarmUpperLimitValue = findViewById(R.id.tv_overcurrent_alarm_upper_limit_value);//过流报警上限值
        tvRemainingCurrentAlarmUpperLimitValue = findViewById(R.id.tv_remaining_current_alarm_upper_limit_value);//剩余电流报警上限
        tvTemperatureAlarmUpperLimitValueA = findViewById(R.id.tv_temperature_alarm_upper_limit_value_A);//温度报警上限值A
        tvTemperatureAlarmUpperLimitValueB = findViewById(R.id.tv_temperature_alarm_upper_limit_value_B);//温度报警上限值B
        tvTemperatureAlarmUpperLimitValueC = findViewById(R.id.tv_temperature_alarm_upper_limit_value_C);//温度报警上限值C
        tvTemperatureAlarmUpperLimitValueN = findViewById(R.id.tv_temperature_alarm_upper_limit_value_N);//温度报警上限值N
        // --------------电压
        tvAPhaseVoltage = findViewById(R.id.tv_a_phase_voltage);//A相电压
        tvBPhaseVoltage = findViewById(R.id.tv_b_phase_voltage);//B相电压
        tvCPhaseVoltage = findViewById(R.id.tv_c_phase_voltage);//C相电压
        tvABPhaseVoltage = findViewById(R.id.tv_ab_phase_voltage);//AB线电压
        tvBCPhaseVoltage = findViewById(R.id.tv_bc_phase_voltage);//BC线电压
        tvCAPhaseVoltage = findViewById(R.id.tv_ca_phase_voltage);//CA线电压

        //--------------电流
        tvAPhaseCurrent = findViewById(R.id.tv_a_phase_current);//A相电流
        tvBPhaseCurrent = findViewById(R.id.tv_b_phase_current);//B相电流
        tvCPhaseCurrent = findViewById(R.id.tv_c_phase_current);//C相电流
        tvResidualCurrent = findViewById(R.id.tv_residual_current);//剩余电流
        // --------------温度
        tvAPhaseTemperature = findViewById(R.id.tv_a_phase_temperature);//A相温度
        tvBPhaseTemperature = findViewById(R.id.tv_b_phase_temperature);//B相温度
        tvCPhaseTemperature = findViewById(R.id.tv_c_phase_temperature);//C相温度
        tvZeroLineTemperature = findViewById(R.id.tv_zero_line_temperature);//零线温度
        // --------------状态
        tvMuteState = findViewById(R.id.tv_mute_state);//静音状态
        tvDoStatus = findViewById(R.id.tv_do_status);//DO状态
        tvPhaseDeficientState = findViewById(R.id.tv_phase_deficient_state);//缺相
        tvPowerOffState = findViewById(R.id.tv_power_off_state);//失电
        tvAPhaseVoltageState = findViewById(R.id.tv_a_phase_voltage_state);//A相电压
        tvBPhaseVoltageState = findViewById(R.id.tv_b_phase_voltage_state);//B相电压
        tvCPhaseVoltageState = findViewById(R.id.tv_c_phase_voltage_state);//C相电压
        tvLeakageCurrentState = findViewById(R.id.tv_leakage_current_state);//漏电流
        // ---------------------------温度状态
        tvT1TemperatureStatus = findViewById(R.id.tv_t1_temperature_status);
        tvT2TemperatureStatus = findViewById(R.id.tv_t2_temperature_status);
        tvT3TemperatureStatus = findViewById(R.id.tv_t3_temperature_status);
        tvT4TemperatureStatus = findViewById(R.id.tv_t4_temperature_status);
        //--------------------- 传感器使能位
        tvUaChannelEnable = findViewById(R.id.tv_ua_channel_enable);
        tvUbChannelEnable = findViewById(R.id.tv_ub_channel_enable);
        tvUcChannelEnable = findViewById(R.id.tv_uc_channel_enable);
        tvIotCardUumber = findViewById(R.id.tv_iot_card_number);
        tvIaChannelEnable = findViewById(R.id.tv_ia_channel_enable);
        tvIbChannelEnable = findViewById(R.id.tv_ib_channel_enable);
        tvIcChannelEnable = findViewById(R.id.tv_ic_channel_enable);

        tvTlChannelEnable = findViewById(R.id.tv_tl_channel_enable);
        tvT1ChannelEnable = findViewById(R.id.tv_t1_channel_enable);
        tvT2ChannelEnable = findViewById(R.id.tv_t2_channel_enable);
        tvT3ChannelEnable = findViewById(R.id.tv_t3_channel_enable);
        tvT4ChannelEnable = findViewById(R.id.tv_t4_channel_enable);


        tvAPhaseCurrentState = findViewById(R.id.tv_a_phase_current_state);//A相
        tvBPhaseCurrentState = findViewById(R.id.tv_b_phase_current_state);//B相
        tvCPhaseCurrentState = findViewById(R.id.tv_c_phase_current_state);//C相

        //--------------------------ntmin-4g--------------------------------------
        liHtcxDetector4g=findViewById(R.id.li_htcx4g_detector_4g);
        tvAlle=findViewById(R.id.tv_alle);
        tvAllp=findViewById(R.id.tv_AllP4g);
        tvFullWavel=findViewById(R.id.tv_fullwavel);
        tvLa=findViewById(R.id.tv_la);
        tvLb=findViewById(R.id.tv_lb);
        tvLc=findViewById(R.id.tv_lc);
        tvPa4g=findViewById(R.id.pa);
        tvPb4g=findViewById(R.id.pb);
        tvPc4g=findViewById(R.id.pc);
        tvPfa=findViewById(R.id.pfa);
        tvPfb=findViewById(R.id.pfb);
        tvPfc=findViewById(R.id.pfc);
        tvTv1=findViewById(R.id.tv_tv1);
        tvTv2=findViewById(R.id.tv_tv2);
        tvTv3=findViewById(R.id.tv_tv3);
        tvTv4=findViewById(R.id.tv_tv4);
        tvTv5=findViewById(R.id.tv_tv5);
        tvTv6=findViewById(R.id.tv_tv6);
        tvStatustv1=findViewById(R.id.tv_tv1_status);
        tvStatustv2=findViewById(R.id.tv_tv2_status);
        tvStatustv3=findViewById(R.id.tv_tv3_status);
        tvStatustv4=findViewById(R.id.tv_tv4_status);
        tvStatustv5=findViewById(R.id.tv_tv5_status);
        tvStatustv6=findViewById(R.id.tv_tv6_status);
        tvAstatus=findViewById(R.id.tv_a_status);
        tvBstatus=findViewById(R.id.tv_b_status);
        tvCstatus=findViewById(R.id.tv_c_status);
        tvStartHtcx4gAreTest=findViewById(R.id.tv_start_htcx4g_are_test);
        tvHtcx4gAreLineMute=findViewById(R.id.tv_htcx4g_are_line_mute);
        tvHtcx4gAreLineReset=findViewById(R.id.tv_htcx4g_are_line_reset);
        tvHtcx4gAreLineRestart=findViewById(R.id.tv_htcx4g_are_line_restart);

        //--------------------------ntmin--------------------------------------
        liHtcxDetector=findViewById(R.id.li_htcx_detector);
        tvStartHtcxAreTest=findViewById(R.id.tv_start_htcx_are_test);
        tvHtcxAreLineMute=findViewById(R.id.tv_htcx_are_line_mute);
        tvHtcxAreLineReset=findViewById(R.id.tv_htcx_are_line_reset);
        tvHtcxAreLineRestart=findViewById(R.id.tv_htcx_are_line_restart);
        tvRssi=findViewById(R.id.tv_rssi);
        tvTa=findViewById(R.id.tv_Ta);
        tvSa=findViewById(R.id.tv_sa);
        tvSb=findViewById(R.id.tv_sb);
        tvSc=findViewById(R.id.tv_sc);
        tvAlls=findViewById(R.id.tv_Alls);
        tvConnectionmode=findViewById(R.id.tv_connectionmode);

        //---------------------------
        tvPhaseIa=findViewById(R.id.tv_PhaseIa);
        tvPhaseIb=findViewById(R.id.tv_PhaseIb);
        tvPhaseIc=findViewById(R.id.tv_PhaseIc);
        tvPa=findViewById(R.id.tv_Pa);
        tvPb=findViewById(R.id.tv_Pb);
        tvPc=findViewById(R.id.tv_Pc);
        tvAllP=findViewById(R.id.tv_AllP);
        tvLineUab=findViewById(R.id.tv_LineUab);
        tvLineUbc=findViewById(R.id.tv_LineUbc);
        tvLineUca=findViewById(R.id.tv_LineUca);
        tvPhaseVa=findViewById(R.id.tv_PhaseVa);
        tvPhaseVb=findViewById(R.id.tv_PhaseVb);
        tvPhaseVc=findViewById(R.id.tv_PhaseVc);
        Qa=findViewById(R.id.Qa);
        Qb=findViewById(R.id.Qb);
        Qc=findViewById(R.id.Qc);
        IaTs=findViewById(R.id.IaTs);
        IbTs=findViewById(R.id.IbTs);
        IcTs=findViewById(R.id.IcTs);
        VaTs=findViewById(R.id.VaTs);
        VbTs=findViewById(R.id.VbTs);
        VcTs=findViewById(R.id.VcTs);
        TiA=findViewById(R.id.TiA);
        TiB=findViewById(R.id.TiB);
        TiC=findViewById(R.id.TiC);
        UVsetvalue=findViewById(R.id.UVsetvalue);
        SubStateA=findViewById(R.id.SubStateA);
        SubStateF=findViewById(R.id.SubStateF);
        InState=findViewById(R.id.InState);
        OutState=findViewById(R.id.OutState);
        tvTime=findViewById(R.id.tv_time);
        messageId=findViewById(R.id.messageId);
        OIasetvalue=findViewById(R.id.OIasetvalue);
        OIbsetvalue=findViewById(R.id.OIbsetvalue);
        OIcsetvalue=findViewById(R.id.OIcsetvalue);
        tvTs2status=findViewById(R.id.tv_ts2status);
        tvI_CTmag=findViewById(R.id.tv_I_CTmag);
        tvTtType=findViewById(R.id.tv_TtType);
        tvPowerfactor=findViewById(R.id.tv_Powerfactor);
        tvTv=findViewById(R.id.tv_Tv);
        tvTf=findViewById(R.id.tv_Tf);
        tvGridFrequency=findViewById(R.id.tv_GridFrequency);
        tvSeeMore = findViewById(R.id.tv_see_more);
        // INVISIBLE, not GONE, so the view still takes up its space in the layout while hidden.
        tvSeeMore.setVisibility(View.INVISIBLE);
        // The state flags are all reset here, so their values never carry over from an earlier
        // screen through these fields. The exception is isFirstConnect, which is static.
        isFirstRequest = true;
        isFirstConn = true;
        intent = getIntent();
        getControlId = false;
        isChangeDevice = false;
        flag = true;
        isRefresh = false;
        deviceConn = false;
        isFirstConnect = true;
        isAdmin = false;
        // getExtras() returns null when the intent has no extras, and the next line would then
        // throw. The caller must always put at least "type" into the intent.
        Bundle bundle = intent.getExtras();
        // getInt returns 0 when "type" is missing, so a missing key is treated the same as type 0.
        type = bundle.getInt("type");
        // Falls back to an empty string when "houseID" is missing, so houseID is never null after
        // this line.
        houseID = intent.getExtras().getString("houseID", "");
        // loginType, editor and userID below all come from this same preferences instance.
        sp = Utils.getSp(this);
        loginType = Utils.getLoginType(sp);
        editor = sp.edit();
        userID = Utils.getUserID(sp);
        isSetWifi = false;
        // Empty string, so later comparisons against the previous device name need no null check.
        preDeviceName = "";

        // One Gson instance is created per screen and reused.
        gson = new Gson();
        rlControlChange = findViewById(R.id.rl_control_change);//切换
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);//切换状态栏
        ivControlBack = findViewById(R.id.iv_control_back);//回退
        deviceNoConn = findViewById(R.id.device_no_conn);//设备未连接
        rcvContorl = findViewById(R.id.rcv_contorl);//设备列表
        // The device list starts hidden; it is shown later by code outside this method.
        rcvContorl.setVisibility(View.INVISIBLE);
        tvTitleDeviceName = findViewById(R.id.tv_control_device_name_title);
        tvControlDianxiangName = findViewById(R.id.tv_control_dianxiang_name);
        ivControlChange = findViewById(R.id.iv_control_change);
        llControlRoot = findViewById(R.id.ll_control_root);
        ivControlMore = findViewById(R.id.iv_control_more);

        llControlBottom = findViewById(R.id.ll_control_bottom);
        // Must stay last: it runs only after every view is bound and type, houseID, sp, editor,
        // userID and the state flags are set.
        initHandlerAndConn();


    }

}
