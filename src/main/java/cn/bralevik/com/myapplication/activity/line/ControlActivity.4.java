package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.DetectorRealTimeDao;
import cn.bralevik.com.myapplication.dao.Htxc4gTcqSetDao;
import cn.bralevik.com.myapplication.dao.SmokeMuteDao;
import cn.bralevik.com.myapplication.dao.SoundLightRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;
import com.zhy.http.okhttp.OkHttpUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

    private PullToRefreshSwipeMenuListView rcvContorl;
    private ImageView ivControlBack;
    private ImageView ivControlChange;
    private ImageView ivControlMore;

    private TopRightMenu mTopRightMenu;
    private List<MenuItem> menuItems;
    private SwipeRefreshLayout mSwipeRefreshView;
    private RelativeLayout deviceNoConn;
    private SwipeRefreshLayout mNiTeSwipe;
    private CustomSwipeRefreshLayout dianqiNt;
    private SwipeRefreshLayout dianqiRs;
    private CustomSwipeRefreshLayout soundLightSw;
    private CustomSwipeRefreshLayout floodingSw;
    private Handler handler;
    private Intent intent;
    private Context mContext;
    private DetectorRealTimeDao detectorRealTimeDao;
    private SharedPreferences sp;
    private String controllerID;
    private String productKey;
    private TextView tvSmokeMute;
    private TextView tvNiteMute;
    private TextView tvStartAlarm;
    private TextView tvStopAlarm;
    private TextView tvSeeMore;
    private TextView tvStartHtcxAreTest;
    private TextView tvHtcxAreLineMute;
    private TextView tvHtcxAreLineReset;
    private TextView tvHtcxAreLineRestart;
    private TextView tvStartHtcx4gAreTest;
    private TextView tvHtcx4gAreLineMute;
    private TextView tvHtcx4gAreLineReset;
    private TextView tvHtcx4gAreLineRestart;
    /**
     * Cached pool from the thread-pool helper: each control request runs its blocking OkHttp
     * execute() on its own worker, so several button taps can be in flight at once and none of
     * them blocks the UI thread.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();

    private Gson gson;
    private String ScitechAlarm = "a1d7mqB2A5H";
    private String NT_Smoke = "a1B7mqB2A5H";
    private String Flooding_ProductKey = "RSSJ4G2";
    private String Sound_Light_ProductKey = "NT9141";
    private String HtcxDetectorProductKeyFor4G = "a1qPZUHas4u";//华探查询代码产品为4G
    private String HtcxDetectorProductKey = "a19Ngg0XzYx";//华探查询代码产品为非Lora
    private String ElectricalFireRsProductKey = "rsB7mqB2A5H";//电气火灾rs
    private String NtElectricalFireProductKey = "NT8127R";//电气火灾nt

    @Override
    protected void initData() {
        tvStartAlarm.setOnClickListener(this);
        tvStopAlarm.setOnClickListener(this);
        tvSeeMore.setOnClickListener(this);
        ivControlBack.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);
        ivControlChange.setOnClickListener(this);
        ivControlMore.setOnClickListener(this);
        rcvContorl.setPullRefreshEnable(true);
        rcvContorl.setXListViewListener(this);
        tvSmokeMute.setOnClickListener(this);
        // Each refresh listener waits 100 ms on the handler before reloading, and it always
        // reloads the controllerID current at that moment.
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getScitechAlarmRealtimeData(controllerID);
                    }
                }, 100);
            }
        });
        mNiTeSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNTsmokeRealtimeData(controllerID);
                    }
                }, 100);
            }
        });
        dianqiRs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getsponElectricalFireRealTimeData(controllerID);
                    }
                }, 100);
            }
        });
        floodingSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFloodingRealTimeData(controllerID);
                    }
                }, 100);
            }
        });
        soundLightSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSoundLightRealTimeData(controllerID);
                    }
                }, 100);
            }
        });
        dianqiNt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNtElectricalFireRealTimeData(controllerID);
                    }
                }, 100);
            }
        });
        //华探查询代码
        tvStartHtcxAreTest.setOnClickListener(this);
        tvHtcxAreLineMute.setOnClickListener(this);
        tvHtcxAreLineReset.setOnClickListener(this);
        tvHtcxAreLineRestart.setOnClickListener(this);
        //华探查询代码4G
        tvStartHtcx4gAreTest.setOnClickListener(this);
        tvHtcx4gAreLineMute.setOnClickListener(this);
        tvHtcx4gAreLineReset.setOnClickListener(this);
        tvHtcx4gAreLineRestart.setOnClickListener(this);
        //nt8141静音
        tvNiteMute.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the system Settings screen so the user can restore the connection.
            case R.id.device_no_conn:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.iv_control_back://返回
                finish();
                break;
            case R.id.iv_control_change://设备切换
                initComplexPop();
                showComplexPop(v);
                break;
            case R.id.iv_control_more://更多菜单设置
                // The menu is built only on the first tap. Every later tap replaces menuItems with
                // an empty list before setMenu, so setMenu gets items only once.
                if (mTopRightMenu == null) {
                    mTopRightMenu = new TopRightMenu(this);
                    menuItems = new ArrayList<>();
                    // The device types listed here (smoke, detector, electrical-fire, flooding and
                    // sound-light product keys) get only the edit and info entries. Any other
                    // productKey, including an unknown one, gets the full line-controller menu.
                    // productKey must not be null, or equals() throws.
                    if (productKey.equals(ScitechAlarm) ||
                            productKey.equals(HtcxDetectorProductKey) ||
                            productKey.equals(HtcxDetectorProductKeyFor4G) ||
                            productKey.equals(NT_Smoke) ||
                            productKey.equals(ElectricalFireRsProductKey) ||
                            productKey.equals(NtElectricalFireProductKey) ||
                            productKey.equals(Flooding_ProductKey) ||
                            productKey.equals(Sound_Light_ProductKey)) {
                        menuItems.add(new MenuItem(R.drawable.edit_device_name, getResources().getString(R.string.edit_device)));
                        menuItems.add(new MenuItem(R.drawable.shebei_hui, getResources().getString(R.string.device_info)));
                    } else {
                        menuItems.add(new MenuItem(R.drawable.edit_device_name, getResources().getString(R.string.edit_device)));
                        menuItems.add(new MenuItem(R.drawable.xianlu_hui, getResources().getString(R.string.set_wifi_line)));
                        menuItems.add(new MenuItem(R.drawable.shebei_hui, getResources().getString(R.string.device_info)));
                        menuItems.add(new MenuItem(R.drawable.dingshi_hui, getResources().getString(R.string.set_timing)));
                        menuItems.add(new MenuItem(R.drawable.quxian_hui, getResources().getString(R.string.curve_message)));
                        menuItems.add(new MenuItem(R.drawable.baobiao_hui, getResources().getString(R.string.report)));

                        menuItems.add(new MenuItem(R.drawable.gongxiang_hui, getResources().getString(R.string.share)));
                        // The early-warning entry appears only when the app channel name is
                        // exactly "early_warning".
                        if ("early_warning".equals(getChannelName(ControlActivity.this))) {
                            menuItems.add(new MenuItem(R.drawable.earlywar, getResources().getString(R.string.ahead_warning)));
                        }
                        menuItems.add(new MenuItem(R.drawable.move, getResources().getString(R.string.move)));
                        menuItems.add(new MenuItem(R.drawable.auto_num, getResources().getString(R.string.auto_numbering)));
                    }
                } else {
                    menuItems = new ArrayList<>();
                }
                setMenu(mTopRightMenu, (ArrayList) menuItems);
                break;
            case R.id.tv_smoke_mute://4g烟感消音
                // Only this smoke mute is wired to tvSmokeMute; the NT8141 mute uses its own
                // button and endpoint.
                SmokeMute(controllerID);
                break;
            case R.id.tv_see_more://探测器详情
                Intent intent = new Intent();
                // Passes along whatever detectorRealTimeDao holds at this point; it may still be
                // null if no real-time data has loaded.
                intent.putExtra("detectorRealTimeDao", detectorRealTimeDao);
                intent.setClass(this, FireMonitoringDetectorActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_start_alarm://声光报警器开启
                // 4 turns the sound-light alarm on and 5 turns it off; the value is sent as the
                // string "4" or "5" in the Value field, with key OptDown.
                SoundLightAlarm(4);
                break;
            case R.id.tv_stop_alarm://声光报警器关闭
                SoundLightAlarm(5);
                break;
            //华探查询代码复位自检静音
            case R.id.tv_start_htcx_are_test://自检
                // Command codes shared by both detector variants: 0 resets, 1 runs self-test, 2
                // mutes, 3 restarts. The toast branches below rely on these same four values.
                HtcxDetectorTCQSet(controllerID, 1);
                break;
            case R.id.tv_htcx_are_line_reset://复位
                HtcxDetectorTCQSet(controllerID, 0);
                break;
            case R.id.tv_htcx_are_line_mute://消音
                HtcxDetectorTCQSet(controllerID, 2);
                break;
            case R.id.tv_htcx_are_line_restart://重启
                HtcxDetectorTCQSet(controllerID, 3);
                break;
            case R.id.tv_nite_mute://nt8141静音
                SmokeNiTeMute(controllerID);
                break;
            //华探查询代码复位自检静音4g
            case R.id.tv_start_htcx4g_are_test://自检
                HtcxDetector4gTCQSet(controllerID, 1);
                break;
            case R.id.tv_htcx4g_are_line_reset://复位
                HtcxDetector4gTCQSet(controllerID, 0);
                break;
            case R.id.tv_htcx4g_are_line_mute://消音
                HtcxDetector4gTCQSet(controllerID, 2);
                break;
            case R.id.tv_htcx4g_are_line_restart://重启
                HtcxDetector4gTCQSet(controllerID, 3);
                break;
        }
    }

    //声光报警器
    private void SoundLightAlarm(int value) {
        DialogUtil.showDialog(this, "");
        final SoundLightRequestDao soundLightRequestDao = new SoundLightRequestDao();
        soundLightRequestDao.setControllerID(controllerID);
        soundLightRequestDao.setValue(String.valueOf(value));
        soundLightRequestDao.setKey("OptDown");
        // The signing map holds only ControllerID, not Value or Key, so the signature covers just
        // the controller; the on and off requests for the same controller get the same header.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ControllerID", controllerID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        // The Authorization header is computed on the calling thread before the task is queued, so
        // it is signed over exactly the ControllerID put in the map above; a later change to
        // controllerID does not affect a request already queued.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.devicecloud.example/api/v2/nt9141/silencing/lte")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,
                                gson.toJson(soundLightRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                // onError shows the prompt by posting to the handler, because a
                                // dialog must be shown from the UI thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // onResponse dismisses the dialog and shows toasts without posting
                                // to the handler, so it relies on MyStringCallback delivering
                                // onResponse on the main thread.
                                DialogUtil.dismissDialog();
                                Log.i("666666666666666666", response);
                                CommonDao jalaJsonDao = gson.fromJson(response, CommonDao.class);
                                // Success needs both code 1 and a data payload whose string form
                                // is not "false"; a code-1 reply whose data is the boolean false
                                // still counts as failure. A null data field makes toString()
                                // throw here.
                                if (jalaJsonDao.getCode() == 1 && !jalaJsonDao.getData().toString().equals("false")) {
                                    ToastUtils.showToast(mContext, "成功");
                                } else {
                                    ToastUtils.showToast(mContext, "失败");
                                }
                            }
                        });
            }
        });
    }

    //nt8141静音
    private void SmokeNiTeMute(String mControllerID) {
        DialogUtil.showDialog(this, "");
        final SmokeMuteDao smokeMuteDao = new SmokeMuteDao();
        smokeMuteDao.setControllerID(mControllerID);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ControllerID", mControllerID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.devicecloud.example/api/v2/nt8141/silencing")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,
                                gson.toJson(smokeMuteDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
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
                            public void onResponse(String response, int id) {
                                DialogUtil.dismissDialog();
                                CommonDao jalaJsonDao = gson.fromJson(response, CommonDao.class);
                                if (jalaJsonDao.getCode() == 1 && !jalaJsonDao.getData().toString().equals("false")) {
                                    ToastUtils.showToast(mContext, "静音成功");
                                } else {
                                    ToastUtils.showToast(mContext, "静音失败");
                                }
                            }
                        });
            }
        });
    }

    //华探查询代码４Ｇ复位自检静音
    private void HtcxDetector4gTCQSet(final String mControllerID, final int TCQSetType) {
        DialogUtil.showDialog(this, "");
        final Htxc4gTcqSetDao htxc4gTcqSetDao = new Htxc4gTcqSetDao();
        htxc4gTcqSetDao.setControllerID(mControllerID);
        htxc4gTcqSetDao.setValue(TCQSetType);
        Map<String, String> map = new HashMap<String, String>();
        // Unlike the other control calls, Value is part of the signed map here as well as the
        // body, so the header differs per command type (0 to 3) and must be rebuilt whenever the
        // value changes.
        map.put("ControllerID", mControllerID);
        map.put("Value", String.valueOf(TCQSetType));
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.devicecloud.example/api/v2/detector/control/lte")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,
                                gson.toJson(htxc4gTcqSetDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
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
                            public void onResponse(String response, int id) {
                                DialogUtil.dismissDialog();
                                CommonDao jalaJsonDao = gson.fromJson(response, CommonDao.class);
                                if (jalaJsonDao.getCode() == 1 && !jalaJsonDao.getData().toString().equals("false")) {
                                    // Each code 0 to 3 picks its own success or failure message.
                                    // Any other value shows no toast but still triggers the
                                    // refresh below.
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
                                // Refresh the 4G detector state after every reply, success or
                                // failure, so the screen reflects what the device actually did;
                                // the onError path does not refresh.
                                getHtcxDetectorRealTimeDataFor4G(mControllerID);
                            }
                        });
            }
        });
    }

    //烟感静音
    private void SmokeMute(String mControllerID) {
        DialogUtil.showDialog(this, "");
        final SmokeMuteDao smokeMuteDao = new SmokeMuteDao();
        smokeMuteDao.setControllerID(mControllerID);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ControllerID", mControllerID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.devicecloud.example/api/v2/smoke/silencing")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,
                                gson.toJson(smokeMuteDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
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
                            public void onResponse(String response, int id) {
                                DialogUtil.dismissDialog();
                                CommonDao jalaJsonDao = gson.fromJson(response, CommonDao.class);
                                if (jalaJsonDao.getCode() == 1 && !jalaJsonDao.getData().toString().equals("false")) {
                                    ToastUtils.showToast(mContext, "静音成功");
                                } else {
                                    ToastUtils.showToast(mContext, "静音失败");
                                }
                            }
                        });
            }
        });
    }
}
