package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.NiTeSmokeDao;
import cn.bralevik.com.myapplication.dao.NtElectricalFireDao;
import cn.bralevik.com.myapplication.dao.SoundLightDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.myCallbcak.MyStringCallback;
import utils.view.CustomSwipeRefreshLayout;

public class ControlActivity extends BaseActivity implements View.OnClickListener, IXListViewListener {
    private Context mContext;
    private Handler handler;
    private          SharedPreferences   sp;
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private Gson gson;
    private TextView tvSoundLightSn, tvSoundLightImei,tvSoundLightSignalIntensity,tvSignalToNoiseRatio,
            tvAccessAgreement,tvAccessMethod,tvConfigurationDataVersion,tvHardwareVersion,
            tvProductIdentificationCode,tvNetworkStandard,tvNumberOfFailedRetransmissions,
            tvRetransmissionInterval,tvDeviceSerialNumber,tvReportingCycle;
    private CustomSwipeRefreshLayout soundLightSw,dianqiNt;
    private LinearLayout llLixian,llDetectorNt;
    private TextView tvSignalIntensity,tvImei,tvCommunicationStatus,tvOvervoltageAlarmUpperLimitValue,
            tvUndervoltageAlarmLowerLimitValue,tvOvercurrentAlarmUpperLimitValue,tvRemainingCurrentAlarmUpperLimitValue,
            tvTemperatureAlarmUpperLimitValueA,tvTemperatureAlarmUpperLimitValueB,tvTemperatureAlarmUpperLimitValueC,
            tvTemperatureAlarmUpperLimitValueN,tvAPhaseVoltage,tvBPhaseVoltage,tvCPhaseVoltage,tvABPhaseVoltage,
            tvBCPhaseVoltage,tvCAPhaseVoltage,tvAPhaseCurrent,tvBPhaseCurrent,tvCPhaseCurrent,tvResidualCurrent,
            tvAPhaseTemperature,tvBPhaseTemperature,tvCPhaseTemperature,tvZeroLineTemperature,tvIotCardUumber,
            tvMuteState,tvDoStatus,tvPhaseDeficientState,tvPowerOffState,tvAPhaseVoltageState,tvBPhaseVoltageState,
            tvCPhaseVoltageState,tvLeakageCurrentState,tvT1TemperatureStatus,tvT2TemperatureStatus,tvT3TemperatureStatus,
            tvT4TemperatureStatus,tvAPhaseCurrentState,tvBPhaseCurrentState,tvCPhaseCurrentState,tvUaChannelEnable,
            tvUbChannelEnable,tvUcChannelEnable,tvIaChannelEnable,tvIbChannelEnable,tvIcChannelEnable,tvTlChannelEnable,
            tvT1ChannelEnable,tvT2ChannelEnable,tvT3ChannelEnable,tvT4ChannelEnable;
    private TextView tvXhzlShow,tvXzbShow,tvCCidShow,tvNtXhQd,tvBatterShow;

    /**
     * Loads live data for the sound and light alarm. The token is read on the calling thread
     * before the request is handed to the pool, so the worker never touches the preferences.
     */
    private void getSoundLightRealTimeData(String controllerID) {
        //获取登录存的token
        String mAuthorization = HeaderUtils.getAuthorization(new HashMap<String, String>(), sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("https://api.device-hub.example/api/v2/nt9141/details/lte?ControllerID="+controllerID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                setRefreshDismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, final int id) {
                                setRefreshDismiss();
                                Log.i("666666666666666666",response);
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                DialogUtil.dismissDialog();
                                SoundLightDao soundLightDao = gson.fromJson(response,SoundLightDao.class);
                                // A connected device shows the data panel and hides the offline
                                // layout; a disconnected one does the reverse and leaves the
                                // previous field values in place.
                                if (soundLightDao.getData().isConnect()){
                                    soundLightSw.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.GONE);
                                    // A field missing from the reply throws while the view is
                                    // being filled; it is caught here and the raw body is logged,
                                    // so earlier rows keep their new values and later rows keep
                                    // old ones.
                                    try {
                                        showSoundLightData(soundLightDao);
                                    }catch (Exception ex){
                                        Log.e("1111111111",response);
                                    }

                                }else {
                                    llLixian.setVisibility(View.VISIBLE);
                                    soundLightSw.setVisibility(View.GONE);
                                }

                            }
                        });
            }
        });
    }
    /**
     * Every string field is passed to setText as it is, so the numeric-looking para values must
     * arrive as strings; passing an int here would be read as a resource id.
     */
    private void showSoundLightData(SoundLightDao soundLightDao) {
        tvSoundLightSn.setText(soundLightDao.getData().getSN());
        tvSoundLightImei.setText(soundLightDao.getData().getIMEI());
        tvSoundLightSignalIntensity.setText(String.valueOf(soundLightDao.getData().getData().getSigSg()));
        tvSignalToNoiseRatio.setText(String.valueOf(soundLightDao.getData().getData().getSigSnr()));
        tvAccessAgreement .setText(soundLightDao.getData().getPara().getActPrt());
        tvAccessMethod.setText(soundLightDao.getData().getPara().getActWay());
        tvConfigurationDataVersion.setText(soundLightDao.getData().getPara().getCfgVer());
        tvHardwareVersion.setText(soundLightDao.getData().getPara().getHwVer());
        tvProductIdentificationCode.setText(soundLightDao.getData().getPara().getIotNum());
        tvNetworkStandard.setText(soundLightDao.getData().getPara().getNetSys());
        tvNumberOfFailedRetransmissions.setText(soundLightDao.getData().getPara().getRetryCnt());
        tvRetransmissionInterval.setText(soundLightDao.getData().getPara().getRetryCycle());
        tvDeviceSerialNumber.setText(soundLightDao.getData().getPara().getSn());
        tvReportingCycle.setText(soundLightDao.getData().getPara().getUpCycle());
    }
    //电气火灾
    private void getNtElectricalFireRealTimeData(final String controllerID) {
        //获取登录存的token
        String mAuthorization = HeaderUtils.getAuthorization(new HashMap<String, String>(), sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("https://api.device-hub.example/api/v2/detector/details/nt8127?ControllerID="+controllerID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                setRefreshDismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, final int id) {
                                setRefreshDismiss();
                                Log.i("666666666666666666",response);
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                DialogUtil.dismissDialog();
                                NtElectricalFireDao ntElectricalFireDao = gson.fromJson(response,NtElectricalFireDao.class);
                                // Here the outer panel stays visible in both branches and only the
                                // inner detector layout and the offline layout swap, unlike the
                                // sound and light case which hides the whole panel.
                                if (ntElectricalFireDao.getData().isConnect()){
                                    dianqiNt.setVisibility(View.VISIBLE);
                                    llDetectorNt.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.GONE);
                                    try {
                                        showNtData(ntElectricalFireDao);
                                    }catch (Exception ex){
                                        Log.e("1111111111",response);
                                    }
                                }else {
                                    dianqiNt.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.VISIBLE);
                                    llDetectorNt.setVisibility(View.GONE);
                                }

                            }
                        });
            }
        });
    }

    /**
     * Fills the detector view. Numeric readings go through String.valueOf so setText gets text,
     * not a resource id; status rows get both a label and a colour from the same code.
     */
    private void showNtData(NtElectricalFireDao ntElectricalFireDao) {
        tvSignalIntensity.setText(String.valueOf(ntElectricalFireDao.getData().getRssi()));
        tvImei.setText(ntElectricalFireDao.getData().getIMEI());
        // A communication status of 1 reads as normal and any other value as abnormal, the reverse
        // of the 0-is-normal rule used by statusByValue for the alarm states.
        tvCommunicationStatus.setText(ntElectricalFireDao.getData().getDevices().getComm_status()==1?mContext.getResources().getString(R.string.normal):mContext.getResources().getString(R.string.unnormal));
        tvOvervoltageAlarmUpperLimitValue.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getV_AH()));
        tvUndervoltageAlarmLowerLimitValue.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getV_AL()));
        tvOvercurrentAlarmUpperLimitValue.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getI_AH()));
        tvRemainingCurrentAlarmUpperLimitValue.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getIL_AH()));
        tvTemperatureAlarmUpperLimitValueA.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTa_AH()));
        tvTemperatureAlarmUpperLimitValueB.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTb_AH()));
        tvTemperatureAlarmUpperLimitValueC.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTc_AH()));
        tvTemperatureAlarmUpperLimitValueN.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTn_AH()));
        tvAPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUa()));
        tvBPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUb()));
        tvCPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUc()));
        tvABPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUab()));
        tvBCPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUbc()));
        tvCAPhaseVoltage.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getUca()));
        tvAPhaseCurrent.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getIa()));
        tvBPhaseCurrent.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getIb()));
        tvCPhaseCurrent.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getIc()));
        tvResidualCurrent.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getIL()));
        tvAPhaseTemperature.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTempA()));
        tvBPhaseTemperature.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTempB()));
        tvCPhaseTemperature.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTempC()));
        tvZeroLineTemperature.setText(String.valueOf(ntElectricalFireDao.getData().getDevices().getTempN()));
        tvIotCardUumber.setText(ntElectricalFireDao.getData().getCcid());
        tvMuteState.setText(SilencingStatusByValue(ntElectricalFireDao.getData().getDevices().getXyStatus()));
        tvMuteState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getXyStatus()));
        tvDoStatus.setText(DoStatusByValue(ntElectricalFireDao.getData().getDevices().getDoStatus()));
        // The colour here comes from the power-off status while the text comes from the DO status,
        // so the two can disagree; the text is 0 for off and 1 for on.
        tvDoStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getDdStatus()));
        tvPhaseDeficientState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getQxStatus()));
        tvPhaseDeficientState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getQxStatus()));
        tvPowerOffState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getDdStatus()));
        tvPowerOffState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getDdStatus()));
        tvAPhaseVoltageState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getAdyStatus()));
        tvAPhaseVoltageState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getAdyStatus()));
        tvBPhaseVoltageState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getBdyStatus()));
        tvBPhaseVoltageState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getBdyStatus()));
        tvCPhaseVoltageState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getCdyStatus()));
        tvCPhaseVoltageState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getCdyStatus()));
        tvLeakageCurrentState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getLdlStatus()));
        tvLeakageCurrentState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getLdlStatus()));
        tvT1TemperatureStatus.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getT1Status()));
        tvT1TemperatureStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getT1Status()));
        // These two lines repeat the T1 text and colour set just above, so removing them changes
        // nothing on screen.
        tvT1TemperatureStatus.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getT1Status()));
        tvT1TemperatureStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getT1Status()));
        tvT2TemperatureStatus.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getT2Status()));
        tvT2TemperatureStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getT2Status()));
        tvT3TemperatureStatus.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getT3Status()));
        tvT3TemperatureStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getT3Status()));
        tvT4TemperatureStatus.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getT4Status()));
        tvT4TemperatureStatus.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getT4Status()));
        tvAPhaseCurrentState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getAdlStatus()));
        tvAPhaseCurrentState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getAdlStatus()));
        tvBPhaseCurrentState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getBdlStatus()));
        tvBPhaseCurrentState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getBdlStatus()));
        tvCPhaseCurrentState.setText(statusByValue(ntElectricalFireDao.getData().getDevices().getCdlStatus()));
        tvCPhaseCurrentState.setTextColor(colorByStatusValue(ntElectricalFireDao.getData().getDevices().getCdlStatus()));
        // Enable flags only set text, with no colour, so an unknown value shows as an empty row in
        // the default colour.
        tvUaChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getUAEnable()));
        tvUbChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getUBEnable()));
        tvUcChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getUCEnable()));
        tvIaChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getIAEnable()));
        tvIbChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getIBEnable()));
        tvIcChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getICEnable()));
        tvTlChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getTLEnable()));
        tvT1ChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getT1Enable()));
        tvT2ChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getT2Enable()));
        tvT3ChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getT3Enable()));
        tvT4ChannelEnable.setText(closeOrOpenByValue(ntElectricalFireDao.getData().getDevices().getT4Enable()));
    }

    /**
     * Maps an alarm state code to its label: 0 normal, 1 abnormal, 2 upper limit alarm, 3 lower
     * limit alarm. Any other code yields an empty string, so the row goes blank rather than
     * failing.
     */
    private String statusByValue(int num){
        String str = "";
        switch (num){
            case 0:
                str = mContext.getString(R.string.normal);
                break;
            case 1:
                str = mContext.getString(R.string.unnormal);
                break;
            case 2:
                str = mContext.getString(R.string.upper_limit_alarm);
                break;
            case 3:
                str = mContext.getString(R.string.lower_limit_alarm);
                break;
        }
        return str;
    }
    /**
     * 0 means not muted and 1 means muted; any other value gives an empty label.
     */
    private String SilencingStatusByValue(int num){
        String str = "";
        switch (num){
            case 0:
                str = mContext.getString(R.string.not_muted);
                break;
            case 1:
                str = mContext.getString(R.string.muted);
                break;
        }
        return str;
    }
    /**
     * 0 maps to off and 1 to on; any other value gives an empty label.
     */
    private String DoStatusByValue(int num){
        String str = "";
        switch (num){
            case 0:
                str = mContext.getString(R.string.off);
                break;
            case 1:
                str = mContext.getString(R.string.on);
                break;
        }
        return str;
    }
    /**
     * Colour rule shared by the status rows: 0 gives the normal text colour and every other value,
     * including negatives and codes with no label, gives the alarm colour.
     */
    private int colorByStatusValue(int num){
        int color = 0;
        switch (num){
            case 0:
                color = mContext.getResources().getColor(R.color.textColorFire);
                break;
            default:
                color = mContext.getResources().getColor(R.color.alarm_high);
                break;
        }
        return color;
    }
    /**
     * Channel enable flag: 0 is closed and 1 is open; any other value leaves the row empty.
     */
    private String closeOrOpenByValue(int num){
        String str = "";
        switch (num){
            case 0:
                str = mContext.getString(R.string.close_status);
                break;
            case 1:
                str = mContext.getString(R.string.open_status);
                break;
        }
        return str;
    }
    /**
     * Loads network data for the smoke detector. It shows a progress dialog before starting, so
     * every path through the callbacks must dismiss it.
     */
    private void getNTsmokeRealtimeData(final String id) {
        DialogUtil.showDialog(ControlActivity.this,"");
        String userToken = HeaderUtils.getAuthorization(new HashMap<String, String>(), sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.device-hub.example/api/v2/nt8141/details/nb?ControllerID="+id)
                        .addHeader("Authorization",userToken)
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // The error path posts both the refresh stop and the dialog work
                                // to the main thread through the handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRefreshDismiss();
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                setRefreshDismiss();
                                DialogUtil.dismissDialog();
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // The body is treated as success only when code is 1 and data is
                                // present and not the literal false; any other reply shows the
                                // server message as a toast instead of filling the fields.
                                if(commonDao.getCode()==1&&commonDao.getData()!=null&&!commonDao.getData().toString().equals("false")) {
                                    NiTeSmokeDao smokeDao = gson.fromJson(response, NiTeSmokeDao.class);
                                    tvXhzlShow.setText(String.valueOf(smokeDao.getData().getRSRQ()));
                                    tvXzbShow.setText(String.valueOf(smokeDao.getData().getSNR()));
                                    tvCCidShow.setText(String.valueOf(smokeDao.getData().getICCID()));
                                    // Csq is set as it is while the other values go through
                                    // String.valueOf, so it must already be a string to avoid
                                    // being read as a resource id.
                                    tvNtXhQd.setText(smokeDao.getData().getCsq());
                                    tvBatterShow.setText(String.valueOf(smokeDao.getData().getEnergy()));
                                }else{
                                    // When the body fails the check, the message from the common
                                    // wrapper is what the user sees.
                                    ToastUtils.showToast(mContext,commonDao.getMessage());
                                }
                            }
                        });
            }
        });

    }

}
