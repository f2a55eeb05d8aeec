/*
 * Shows and edits a user's reminder settings. On creation it reads the user ID and a value-added
 * flag from the launching intent, wires the switches and the delay row to one click handler, warns
 * if notifications are off, then fetches the setting list on a pooled thread. A successful fetch
 * is cached per user under userID + "_remind" and applied to the switches; a failed fetch falls
 * back to that cache. Each tap sends a PUT with one setting ID and value, and the switch or delay
 * label only changes after the server confirms. The field reminds is shared by the fetch, the
 * cache fallback and every update, and changeSwitch does nothing while it is null.
 */
package cn.bralevik.com.myapplication.activity.mycenter.set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.RemindDao;
import cn.bralevik.com.myapplication.object.SettingRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.IosNotiDialog;
import utils.formatUtils.CacheUtils;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;
import utils.notificationUtils.NotificationCheckUtil;

/**
 * Description :系统设置界面
 */
public class SystemSetActivity extends BaseActivity implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    private LinearLayout linearTrunkBar;
    private ImageView ivSystemSetBack;
    private ImageView ibtnDuanwangWitch;
    private ImageView ibtnCaozuoWitch;
    private ImageView ibtnTimingOperateWitch;
    private RelativeLayout rlTimingTime;
    private ImageView ibtnElectricWitch;
    private ImageView ibtnCurrentWitch;
    private ImageView ibtnTemperatrueWitch;
    private ImageView ibtnPowerWitch;
    private ImageView ibtnEnergyWitch;
    /**
     * Read from the launching intent's "userID" extra; it forms the cache key userID + "_remind"
     * used both to save and to reload the settings list.
     */
    private String userID;
    /**
     * Scratch result of the lookup in changeSwitch; it is reset at the start of each call, so no
     * value carries over between taps.
     */
    private String settingID;
    private SharedPreferences sp;
    /**
     * Latest settings list, from the server or from the per-user cache. connect starts it empty,
     * and setDefault can leave it null when the cache holds nothing.
     */
    private ArrayList<RemindDao.DataBean> reminds;
    /**
     * Timing delay in minutes, 0 meaning no reminder. It starts from the layout text in initData,
     * is overwritten by the server entry in initSwitch, and follows the picker through
     * onValueChange while the delay dialog is open.
     */
    private int currentValue;
    private TextView tvTimingDelay;
    private TextView tvMinute;
    private ImageView ibtnPhoneWitch;
    /**
     * From the "value-added" extra, false when absent; while false, turning on the operation or
     * SMS switch shows a prompt instead of sending.
     */
    private boolean valueAddEnabled;
    /**
     * One notice dialog shared by the notification prompt and the value-added prompt. It is
     * created only when null and set back to null by the permission prompt's cancel button and by
     * the value-added prompt's button.
     */
    private IosNotiDialog dialog;
    /**
     * SMS row, hidden in initView for three distribution channels.
     */
    private RelativeLayout reSms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_set);

        // initView must run first: initData attaches listeners to the views it finds and reads
        // tvTimingDelay's text.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The launching intent must carry extras, because both the user ID and the value-added
        // flag are read from them.
        userID = intent.getExtras().getString("userID");
        // These preferences feed HeaderUtils, which builds the authorization header for both the
        // GET and the PUT requests.
        sp = Utils.getSp(this);

        valueAddEnabled = intent.getExtras().getBoolean("value-added", false);
        ivSystemSetBack = (ImageView) findViewById(R.id.iv_system_set_back);
        ibtnDuanwangWitch = (ImageView) findViewById(R.id.ibtn_duanwang_witch);
        ibtnCaozuoWitch = (ImageView) findViewById(R.id.ibtn_caozuo_witch);
        ibtnTimingOperateWitch = (ImageView) findViewById(R.id.ibtn_timing_operate_witch);
        rlTimingTime = (RelativeLayout) findViewById(R.id.rl_timing_time);
        ibtnElectricWitch = (ImageView) findViewById(R.id.ibtn_electric_witch);
        ibtnCurrentWitch = (ImageView) findViewById(R.id.ibtn_current_witch);
        ibtnTemperatrueWitch = (ImageView) findViewById(R.id.ibtn_temperatrue_witch);
        ibtnPowerWitch = (ImageView) findViewById(R.id.ibtn_power_witch);
        ibtnEnergyWitch = (ImageView) findViewById(R.id.ibtn_energy_witch);
        tvTimingDelay = (TextView) findViewById(R.id.tv_timing_delay);
        ibtnPhoneWitch = (ImageView) findViewById(R.id.ibtn_phone_witch);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvMinute = (TextView) findViewById(R.id.tv_minute);
        reSms = (RelativeLayout) findViewById(R.id.id_rlSms);
        // The SMS row is hidden when the channel equals any of three fixed names; every other
        // channel keeps it as the layout shows it.
        if("default_sassin".equals(getChannelName(this))){
            reSms.setVisibility(View.GONE);
        }
        if("commission_easy_electric".equals(getChannelName(this))){
            reSms.setVisibility(View.GONE);
        }
        if("zkcy_smart".equals(getChannelName(this))){
            reSms.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the common status treatment to linearTrunkBar with mode 1 on every resume, not
        // only on first creation.
        Utils.setStatusCommon(linearTrunkBar,this,1);
    }

    @Override
    protected void initData() {
        ivSystemSetBack.setOnClickListener(this);
        ibtnDuanwangWitch.setOnClickListener(this);
        ibtnCaozuoWitch.setOnClickListener(this);
        ibtnTimingOperateWitch.setOnClickListener(this);
        ibtnPhoneWitch.setOnClickListener(this);
        ibtnElectricWitch.setOnClickListener(this);
        ibtnCurrentWitch.setOnClickListener(this);
        ibtnTemperatrueWitch.setOnClickListener(this);
        ibtnPowerWitch.setOnClickListener(this);
        ibtnEnergyWitch.setOnClickListener(this);
        rlTimingTime.setOnClickListener(this);
        // Seeds currentValue from the layout's default text. Integer.parseInt throws if that text
        // is not a whole number, so the default must stay numeric.
        currentValue = Integer.parseInt(tvTimingDelay.getText() + "");

        // 判断是否开启通知栏权限
        if (!NotificationCheckUtil.notificationIsOpen(this)) {
            if (dialog == null) {
                dialog = new IosNotiDialog(this);
            }
            dialog.builder().setTitle(getResources().getString(R.string.noti_no_start))
                    .setMsg(getResources().getString(R.string.noti_no_start_text))
                    .setPositiveButton(getResources().getString(R.string.set_now), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            // This action replaces the generic settings action given to the
                            // constructor, so the app-details screen for this package opens, where
                            // notifications can be turned on.
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getApplication().getPackageName(), null));
                            startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the shared field lets the next prompt build a fresh dialog.
                    dialog = null;
                }
            }).show();
        }
        connect();
    }

    /**
     * Starts with an empty list, shows the loading dialog and issues the GET on a cached thread
     * pool. Each handled outcome ends in initSwitch or setDefault, and both dismiss the loading
     * dialog.
     */
    private void connect() {
        reminds = new ArrayList<>();
        final Gson gson = new Gson();
        // The header is computed from sp before the background task starts, and the task only
        // reads this final copy.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);
        DialogUtil.showDialog(this, "");
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.vendor.example/api/v2/users/settings").addHeader("Authorization", mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A network failure restores the cached list and shows a timeout toast.
                        setDefault(getResources().getString(R.string.device_connect_outtime));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        // A reply with no data goes straight to the cache fallback, so the code
                        // and message are only checked when data is present.
                        if (commonDao.getData() == null) {
                            setDefault(getResources().getString(R.string.unable_get_setting));
                            return;
                        }
                        // Success needs code 1 and the message "success" in any letter case. The
                        // same body is then parsed a second time as RemindDao to get the typed
                        // list.
                        if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage().toLowerCase())) {
                            RemindDao remindDao = gson.fromJson(response, RemindDao.class);
                            reminds = (ArrayList<RemindDao.DataBean>) remindDao.getData();
                            // 先将最近的数据存到缓存中
                            CacheUtils.saveListCache(SystemSetActivity.this, reminds, userID + "_remind");
                            // Switch updates are posted with runOnUiThread, which runs them at
                            // once when the caller is already on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initSwitch();
                                }
                            });
                        } else {
                            setDefault(getResources().getString(R.string.unable_get_setting));
                        }
                    }
                });
            }
        });
    }

    /**
     * Walks every entry and matches its settingID against fixed IDs, one per switch plus one for
     * the timing delay. A switch is shown on only when the value is 1, so any other value shows it
     * off. Entries with unknown IDs are ignored, and switches with no entry keep their current
     * state.
     */
    private void initSwitch() {
        DialogUtil.dismissDialog();
        for (int i = 0; i < reminds.size(); i++) {
            RemindDao.DataBean dataBean = reminds.get(i);
            if ("5967302443faee29442910c0".equals(dataBean.getSettingID())) {
                if (dataBean.getValue() == 1) {
                    ibtnDuanwangWitch.setSelected(true);
                } else {
                    ibtnDuanwangWitch.setSelected(false);
                }
            } else if ("59a52d9706af2621c8c9b622".equals(dataBean.getSettingID())) {
                if (dataBean.getValue() == 1) {
                    ibtnCaozuoWitch.setSelected(true);
                } else {
                    ibtnCaozuoWitch.setSelected(false);
                }
            } else if ("59a52dcb06af2621c8c9b624".equals(dataBean.getSettingID())) {
                if (dataBean.getValue() == 1) {
                    ibtnTimingOperateWitch.setSelected(true);
                } else {
                    ibtnTimingOperateWitch.setSelected(false);
                }
            } else if ("59a52df106af2621c8c9b626".equals(dataBean.getSettingID())) {
                if (dataBean.getValue() == 1) {
                    ibtnPhoneWitch.setSelected(true);
                } else {
                    ibtnPhoneWitch.setSelected(false);
                }
            }else if ("59a52e3d06af2621c8c9b629".equals(dataBean.getSettingID())) {
                if (dataBean.getValue() == 1) {
                    ibtnElectricWitch.setSelected(true);
                } else {
                    ibtnElectricWitch.setSelected(false);
                }
            } else if ("59a52e6006af2621c8c9b62c".equals(dataBean.getSettingID())) {
                if (dataBean.getValue() == 1) {
                    ibtnCurrentWitch.setSelected(true);
                } else {
                    ibtnCurrentWitch.setSelected(false);
                }
            } else if ("59a52e7e06af2621c8c9b62e".equals(dataBean.getSettingID())) {
                if (dataBean.getValue() == 1) {
                    ibtnTemperatrueWitch.setSelected(true);
                } else {
                    ibtnTemperatrueWitch.setSelected(false);
                }
            } else if ("59a52ea406af2621c8c9b62f".equals(dataBean.getSettingID())) {
                if (dataBean.getValue() == 1) {
                    ibtnPowerWitch.setSelected(true);
                } else {
                    ibtnPowerWitch.setSelected(false);
                }
            } else if ("59a52ec806af2621c8c9b631".equals(dataBean.getSettingID())) {
                if (dataBean.getValue() == 1) {
                    ibtnEnergyWitch.setSelected(true);
                } else {
                    ibtnEnergyWitch.setSelected(false);
                }
            } else if ("59a52f4506af2621c8c9b633".equals(dataBean.getSettingID())) {
                // The delay entry's value is in minutes. A value of 0 shows the not-remind text
                // and hides the minute unit; a value of 3 shows "3" with the unit visible.
                currentValue = dataBean.getValue();
                if (currentValue == 0) {
                    tvTimingDelay.setText(getResources().getString(R.string.not_remind));
                    tvMinute.setVisibility(View.GONE);
                } else {
                    tvTimingDelay.setText(currentValue + "");
                    tvMinute.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs on the UI thread. It dismisses the loading dialog, toasts s, then restores the list
     * last cached for this user. When the cache load gives null, reminds stays null, the switches
     * keep their layout state and later taps send nothing.
     */
    private void setDefault(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                ToastUtils.showToast(SystemSetActivity.this, s);

                reminds = CacheUtils.loadListCache(SystemSetActivity.this, userID + "_remind");
                if (reminds == null) {
                    return;
                }
                initSwitch();

            }
        });
    }

    /**
     * 获取渠道名称
     *
     * @param ctx 此处习惯性的设置为activity，实际上context就可以
     */
    @Override
    public String getChannelName(Context ctx) {
        // Returns the channel set up for the analytics library; initView compares it with fixed
        // names to decide whether the SMS row shows.
        return AnalyticsConfig.getChannel(ctx);
    }

    @Override
    public void onClick(View v) {
        // Each switch calls changeSwitch with type 0, which sends the inverse of its current
        // selection; the delay row opens a picker instead.
        switch (v.getId()) {
            case R.id.iv_system_set_back://返回键
                finish();
                break;
            case R.id.ibtn_duanwang_witch://断网提醒切换
                changeSwitch(getResources().getString(R.string.lxtx), ibtnDuanwangWitch, 0, 0);
                break;
            case R.id.ibtn_caozuo_witch://操作提醒切换
                // Turning the switch off is always allowed. Turning it on only goes ahead when
                // showNoValue returns false, that is, when value-added service is enabled.
                if (ibtnCaozuoWitch.isSelected() || !showNoValue()) {
                    changeSwitch(getResources().getString(R.string.dxtx), ibtnCaozuoWitch, 0, 0);
                }
                break;
            case R.id.ibtn_timing_operate_witch://定时操作切换
                changeSwitch(getResources().getString(R.string.leak), ibtnTimingOperateWitch, 0, 0);
                break;
            case R.id.ibtn_phone_witch://SMS
                if (ibtnPhoneWitch.isSelected() || !showNoValue()) {
                    changeSwitch(getResources().getString(R.string.phone), ibtnPhoneWitch, 0, 0);
                }
                break;
            case R.id.ibtn_electric_witch:
                changeSwitch(getResources().getString(R.string.hv), ibtnElectricWitch, 0, 0);
                break;
            case R.id.ibtn_current_witch:
                changeSwitch(getResources().getString(R.string.hc), ibtnCurrentWitch, 0, 0);
                break;
            case R.id.ibtn_temperatrue_witch:
                changeSwitch(getResources().getString(R.string.ht), ibtnTemperatrueWitch, 0, 0);
                break;
            case R.id.ibtn_power_witch:
                changeSwitch(getResources().getString(R.string.lv), ibtnPowerWitch, 0, 0);
                break;
            case R.id.ibtn_energy_witch:
                changeSwitch(getResources().getString(R.string.dncx), ibtnEnergyWitch, 0, 0);
                break;
            case R.id.rl_timing_time://定时执行延时
                // Outside touches and the back key are disabled, so only the Cancel and OK buttons
                // close this dialog.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                View view = View.inflate(this, R.layout.dialog_numberpicker, null);
                dialog.setContentView(view);

                TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
                TextView tvOk = (TextView) view.findViewById(R.id.tv_dialog_ok);
                NumberPicker p = (NumberPicker) view.findViewById(R.id.number_dialog_picker);
                // Blocking descendant focus keeps the picker's text field from taking focus and
                // opening the keyboard.
                p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                Utils.setNumberPickerDividerColor(p, getResources().getColor(R.color.colorNormal));
                // Index 0 shows the not-remind text and indexes 1 to 5 show minute counts, so with
                // the range 0..5 the picker value equals the delay in minutes.
                final String[] data = new String[]{getResources().getString(R.string.not_remind), "1", "2", "3", "4", "5"};
                p.setDisplayedValues(data);
                p.setMinValue(0);
                p.setMaxValue(5);
                for (int i = 0; i < 6; i++) {
                    if (currentValue + "" == data[i]) {
                        currentValue = i;
                        break;
                    }
                }
                // Opens on the stored delay; a delay of 3 selects the entry "3".
                p.setValue(currentValue);

                // Each scroll writes into currentValue through onValueChange, before OK or Cancel
                // is pressed.
                p.setOnValueChangedListener(this);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (reminds == null) {
                            return;
                        }
                        // Type 1 makes changeSwitch send the picked minutes as given, instead of
                        // inverting a switch.
                        changeSwitch(getResources().getString(R.string.dsrwzx), ibtnCurrentWitch, 1, currentValue);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * 未开通增值服务时弹出提示
     *
     * @return 是否弹出了提示
     */
    private boolean showNoValue() {
        // Shows the prompt and returns true only when value-added service is off; callers treat
        // true as a reason not to send.
        if (!valueAddEnabled) {
            if (dialog == null) {
                dialog = new IosNotiDialog(this);
            }
            dialog.builder().setTitle(getResources().getString(R.string.prompt))
                    .setMsg(getResources().getString(R.string.未开通增值服务))
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.i_see), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the shared field so later prompts build a new dialog.
                            dialog = null;

                        }
                    }).show();
            return true;
        }
        return false;
    }

    /**
     * Sends one setting change. s is looked up among the entries' settingID values. Type 1 sends
     * the given currentValue, which shadows the field; any other type sends the inverse of itbn's
     * selection, so a selected switch sends 0. The screen only changes after the server confirms.
     */
    private void changeSwitch(String s, final ImageView itbn, final int type, final int currentValue) {
        // With no list there is nothing to look up, so nothing is sent and no toast shows.
        if (reminds == null) {
            return;
        }
        final SettingRequestDao settingRequestDao = new SettingRequestDao();
        // settingID is a field and is only overwritten on a match, so it is cleared first and
        // nothing is sent when no entry's ID equals s. When several entries match, the last one
        // wins.
        settingID = null;
        for (int i = 0; i < reminds.size(); i++) {
            if (s.equals(reminds.get(i).getSettingID())) {
                settingID = reminds.get(i).getSettingID();
            }
        }
        if (settingID == null) {
            ToastUtils.showToast(SystemSetActivity.this, getResources().getString(R.string.save_set_failure));
            return;
        }
        settingRequestDao.setSettingID(settingID);
        if (1 == type) {
            settingRequestDao.setValue(currentValue);
        } else {
            if (itbn.isSelected()) {
                settingRequestDao.setValue(0);
            } else {
                settingRequestDao.setValue(1);
            }
        }
        final Gson gson = new Gson();
        Map<String, String> headerMap = new HashMap<>();
        // The ID and value go to HeaderUtils.getAuthorization together with sp; these are the same
        // ID and value that the JSON body carries.
        headerMap.put("SettingID", settingRequestDao.getSettingID());
        headerMap.put("Value", settingRequestDao.getValue() + "");
        gson.toJson(settingRequestDao);
        final String mAuthorization = HeaderUtils.getAuthorization(headerMap, sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("https://api.vendor.example/api/v2/users/settings").addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(settingRequestDao))).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(SystemSetActivity.this, getResources().getString(R.string.device_connect_outtime));
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        // A reply without data counts as a failed save and leaves the switch
                        // unchanged.
                        if (commonDao.getData() == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(SystemSetActivity.this, getResources().getString(R.string.save_set_failure));
                                }
                            });
                            return;
                        }
                        // The change only counts as saved when the code is 1 and the data's string
                        // form is "true".
                        if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For the delay, the label shows the sent minutes, or the
                                    // not-remind text for 0. For a switch, the selection flips,
                                    // matching the inverse value that was sent.
                                    if (type == 1) {
                                        if (currentValue == 0) {
                                            tvTimingDelay.setText(getResources().getString(R.string.not_remind));
                                            tvMinute.setVisibility(View.GONE);
                                        } else {
                                            tvTimingDelay.setText(currentValue + "");
                                            tvMinute.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (itbn.isSelected()) {
                                            itbn.setSelected(false);
                                        } else {
                                            itbn.setSelected(true);
                                        }
                                    }
                                }
                            });


                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(SystemSetActivity.this, getResources().getString(R.string.save_set_failure));

                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Stores the picker's latest index, which equals the delay in minutes, for the OK handler
        // to send.
        currentValue = newVal;
    }
}
