package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.DetectorFor4GRealTimeDao;
import cn.bralevik.com.myapplication.dao.ElectricalFireDao;
import cn.bralevik.com.myapplication.dao.FloodingDao;
import cn.bralevik.com.myapplication.dao.HtcxTcqSetDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.myCallbcak.MyStringCallback;
import utils.view.CustomSwipeRefreshLayout;

public class ControlActivity extends BaseActivity implements View.OnClickListener, IXListViewListener {
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private Gson gson;
    private Handler handler;
    private Context mContext;
    private SharedPreferences sp;
    private LinearLayout llLixian;
    private ImageView ivDeviceStatus;
    private ImageView ivAlarmContent;
    private CustomSwipeRefreshLayout floodingSw;
    private LinearLayout llDetectorRs;
    private SwipeRefreshLayout dianqiRs;
    private DetectorFor4GRealTimeDao detectorFor4GRealTimeDao;
    private TextView tvTv1;
    private TextView tvTv2;
    private TextView tvTv3;
    private TextView tvTv4;
    private TextView tvTv5;
    private TextView tvTv6;
    private TextView tvStatustv1;
    private TextView tvStatustv2;
    private TextView tvStatustv3;
    private TextView tvStatustv4;
    private TextView tvStatustv5;
    private TextView tvStatustv6;
    private TextView tvAstatus;
    private TextView tvBstatus;
    private TextView tvCstatus;
    private TextView tvFloodingSn;
    private TextView tvFloodingOfflineInterval;
    private TextView tvFloodingSaveDataInterval;
    private TextView tvAlarmSwitch;
    private TextView tvWhetherToSaveAlarmData;
    private TextView tvDeviceAddressCode;
    private TextView tvFloodingCoding;
    private TextView tvActualValue;
    private TextView tvNumeric;
    private TextView tvValueType;
    private TextView tvAlarmLevel;
    private TextView tvDeviceStatus;
    private TextView tvAlarmContent;
    private TextView tvSeeMore;
    private TextView tvAllp;
    private TextView tvAlle;
    private TextView tvFullWavel;
    private TextView tvLa;
    private TextView tvLb;
    private TextView tvLc;
    private TextView tvPa4g;
    private TextView tvPb4g;
    private TextView tvPc4g;
    private TextView tvPfa;
    private TextView tvPfb;
    private TextView tvPfc;
    private int LineNoByRs;

    private void getHtcxDetectorRealTimeDataFor4G(final String controllerID) {
        DialogUtil.showDialog(ControlActivity.this, "");
        final Map<String, String> header = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(header, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.smartdevice.example/api/v2/detector/details/lte?" + "ControllerID=" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, final int i) {
                                tvSeeMore.setVisibility(View.VISIBLE);
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                DialogUtil.dismissDialog();
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                    detectorFor4GRealTimeDao = gson.fromJson(s, DetectorFor4GRealTimeDao.class);
                                    DetectorFor4GRealTimeDao.DetectorFor4GRealTimeData.RealtimeDataData realtimeData = detectorFor4GRealTimeDao.getData().getRealtimeData();
                                    tvAlle.setText(realtimeData.getAllE() + "kw-h");
                                    tvAllp.setText(realtimeData.getAllP() + "w");
                                    tvFullWavel.setText(realtimeData.getFullwaveI() + "A");
                                    tvLa.setText(realtimeData.getIa() + "A");
                                    tvLb.setText(realtimeData.getIb() + "A");
                                    tvLc.setText(realtimeData.getIc() + "A");
                                    tvPa4g.setText(realtimeData.getPa() + "w");
                                    tvPb4g.setText(realtimeData.getPb() + "w");
                                    tvPc4g.setText(realtimeData.getPc() + "w");
                                    tvPfa.setText(realtimeData.getPfA() + "C");
                                    tvPfb.setText(realtimeData.getPfB() + "C");
                                    tvPfc.setText(realtimeData.getPfC() + "C");
                                    tvTv1.setText(realtimeData.getTv1() + "mA");
                                    tvTv2.setText(realtimeData.getTv2() + "℃");
                                    tvTv3.setText(realtimeData.getTv3() + "℃");
                                    tvTv4.setText(realtimeData.getTv4() + "℃");
                                    tvTv5.setText(realtimeData.getTv5() + "℃");
                                    tvTv6.setText(realtimeData.getAllE() + "kw-h");

                                    if (realtimeData.getTa1().equals("0")) {
                                        tvStatustv1.setText("正常");
                                    } else {
                                        tvStatustv1.setText("故障");
                                    }
                                    if (realtimeData.getTa2().equals("0")) {
                                        tvStatustv2.setText("正常");
                                    } else {
                                        tvStatustv2.setText("故障");
                                    }
                                    if (realtimeData.getTa3().equals("0")) {
                                        tvStatustv3.setText("正常");
                                    } else {
                                        tvStatustv3.setText("故障");
                                    }
                                    if (realtimeData.getTa4().equals("0")) {
                                        tvStatustv4.setText("正常");
                                    } else {
                                        tvStatustv4.setText("故障");
                                    }
                                    if (realtimeData.getTa5().equals("0")) {
                                        tvStatustv5.setText("正常");
                                    } else {
                                        tvStatustv5.setText("故障");
                                    }
                                    if (realtimeData.getTa6().equals("0")) {
                                        tvStatustv6.setText("正常");
                                    } else {
                                        tvStatustv6.setText("故障");
                                    }
                                    if (realtimeData.getAeF().equals("0")) {
                                        tvAstatus.setText("正常");
                                    } else {
                                        tvAstatus.setText("故障");
                                    }
                                    if (realtimeData.getBeF().equals("0")) {
                                        tvBstatus.setText("正常");
                                    } else {
                                        tvBstatus.setText("故障");
                                    }
                                    if (realtimeData.getCeF().equals("0")) {
                                        tvCstatus.setText("正常");
                                    } else {
                                        tvCstatus.setText("故障");
                                    }
                                }
                            }
                        });
            }
        });
    }

    private void getHtcxDetectorDetails(final String controllerID) {
        final Map<String, String> header = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(header, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.smartdevice.example/api/v2/detector/details?" + "ControllerID=" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, final int i) {
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {

                                } else {

                                }
                            }
                        });
            }
        });
    }

    // TCQSetType: 0 reset, 1 self-check, 2 mute, 3 restart
    private void HtcxDetectorTCQSet(final String controllerID, final int TCQSetType) {
        DialogUtil.showDialog(ControlActivity.this, "");
        final HtcxTcqSetDao htcxTcqSetDao = new HtcxTcqSetDao();
        htcxTcqSetDao.setControllerID(controllerID);
        htcxTcqSetDao.setTCQSetType(TCQSetType);
        Map<String, String> urlParams = new HashMap();
        urlParams.put("ControllerID", controllerID);
        urlParams.put("TCQSetType", String.valueOf(TCQSetType));
        final String mAuthorization = HeaderUtils.getAuthorization(urlParams, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("http://api.smartdevice.example/api/v2/detector/tcqset")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(htcxTcqSetDao)))
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, final int i) {
                                DialogUtil.dismissDialog();
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                    if (TCQSetType == 0) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.已复位));
                                    }
                                    if (TCQSetType == 1) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.self_checked));
                                    }
                                    if (TCQSetType == 2) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.muted));
                                    }
                                    if (TCQSetType == 3) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.restarted));
                                    }
                                } else {
                                    if (TCQSetType == 0) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.复位失败));
                                    }
                                    if (TCQSetType == 1) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.自检失败));
                                    }
                                    if (TCQSetType == 2) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.消音失败));
                                    }
                                    if (TCQSetType == 3) {
                                        ToastUtils.showToast(ControlActivity.this, getResources().getString(R.string.restart_failed));
                                    }
                                }
                                getHtcxDetectorRealTimeData(controllerID);
                            }
                        });
            }
        });
    }

    private void getFloodingRealTimeData(final String controllerID) {
        final Map<String, String> headerData = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(headerData, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.smartdevice.example/api/v2/waterimmersion/details/4g?" + "ControllerID=" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                setRefreshDismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, final int i) {
                                setRefreshDismiss();
                                Log.i("666666666666666666", s);
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                DialogUtil.dismissDialog();
                                FloodingDao floodingDao = gson.fromJson(s, FloodingDao.class);
                                if (floodingDao.getData().isConnect()) {
                                    floodingSw.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.GONE);
                                    try {
                                        showFloodingData(floodingDao);
                                    } catch (Exception e) {
                                        Log.e("1111111111", s);
                                    }
                                } else {
                                    llLixian.setVisibility(View.VISIBLE);
                                    floodingSw.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        });
    }

    private void showFloodingData(FloodingDao floodingDao) {
        tvFloodingSn.setText(floodingDao.getData().getSN());
        tvFloodingOfflineInterval.setText(String.valueOf(floodingDao.getData().getOfflineinterval()));
        tvFloodingSaveDataInterval.setText(String.valueOf(floodingDao.getData().getSavedatainterval()));
        tvAlarmSwitch.setText(floodingDao.getData().getAlarmSwitch());
        tvWhetherToSaveAlarmData.setText(floodingDao.getData().getAlarmRecord() == 1 ? mContext.getResources().getString(R.string.save) : mContext.getResources().getString(R.string.no_save));
        tvFloodingCoding.setText(String.valueOf(floodingDao.getData().getSystemCode()));
        tvDeviceAddressCode.setText(String.valueOf(floodingDao.getData().getDeviceAddr()));
        tvActualValue.setText(String.valueOf(floodingDao.getData().getValue()));
        tvNumeric.setText(floodingDao.getData().getData());
        tvValueType.setText(floodingDao.getData().getName());
        tvAlarmLevel.setText(floodingDao.getData().getAlarmLevel());
        tvDeviceStatus.setText(floodingDao.getData().getDeviceStatus());
        tvAlarmContent.setText(floodingDao.getData().getAlarmInfo());
        if ("报警".equals(floodingDao.getData().getDeviceStatus())) {
            ivDeviceStatus.setImageResource(R.drawable.general_status);
            ivAlarmContent.setImageResource(R.drawable.general_status);
            ivDeviceStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.actionsheet_red), PorterDuff.Mode.SRC_IN);
            ivAlarmContent.setColorFilter(ContextCompat.getColor(mContext, R.color.actionsheet_red), PorterDuff.Mode.SRC_IN);
            tvDeviceStatus.setTextColor(ContextCompat.getColor(mContext, R.color.actionsheet_red));
            tvAlarmContent.setTextColor(ContextCompat.getColor(mContext, R.color.actionsheet_red));
        } else {
            ivDeviceStatus.setImageResource(R.drawable.general_status);
            ivAlarmContent.setImageResource(R.drawable.general_status);
            tvDeviceStatus.setTextColor(ContextCompat.getColor(mContext, R.color.textColorFire));
            tvAlarmContent.setTextColor(ContextCompat.getColor(mContext, R.color.textColorFire));
        }
    }

    private void getsponElectricalFireRealTimeData(final String controllerID) {
        final Map<String, String> headerData = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(headerData, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.smartdevice.example/api/v2/detector/details/rs?" + "ControllerID=" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                setRefreshDismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, final int i) {
                                setRefreshDismiss();
                                tvSeeMore.setVisibility(View.VISIBLE);
                                Log.i("666666666666666666", s);
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                DialogUtil.dismissDialog();
                                ElectricalFireDao electricalFireDao = gson.fromJson(s, ElectricalFireDao.class);
                                if (electricalFireDao.getData().isConnect()) {
                                    dianqiRs.setVisibility(View.VISIBLE);
                                    llDetectorRs.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.GONE);
                                    try {
                                        LineNoByRs = electricalFireDao.getData().Para.getLineNo();
                                        showData(electricalFireDao);
                                    } catch (Exception e) {
                                        Log.e("1111111111", s);
                                    }
                                } else {
                                    dianqiRs.setVisibility(View.VISIBLE);
                                    llLixian.setVisibility(View.VISIBLE);
                                    llDetectorRs.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        });
    }

}
