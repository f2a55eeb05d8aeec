/*
 * Builds the personal-center settings screen and handles its row actions. initView reads the
 * userID and serviceBean extras and the stored login data, finds the views and shows the current
 * cache size; initData then sends every row's clicks to the single onClick switch. Each row either
 * opens another screen, clears the cache after a confirm dialog, or, for the exit button, confirms
 * and calls setExit. setExit sends a PUT on a pooled thread and, on error or any response, clears
 * the stored credentials on the main thread through handler and returns to LoginActivity. One
 * dialog field is shared by both confirmations and released in onDestroy.
 */
package cn.bralevik.com.myapplication.activity.mycenter.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.ActivityCollector;
import base.AppContant;
import base.BaseActivity;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.LoginActivity;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.MainDao;
import cn.bralevik.com.myapplication.object.ExitRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DataCleanManager;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivSetBack;
    private TextView btnCenterExit;
    /**
     * Obtained from Utils.getSp in initView; the Authorization header and the credential reset
     * both go through this store and its editor.
     */
    private SharedPreferences sp;
    private RelativeLayout rlSetUpdatePwd, rlSetFankui, rlSetCacheClear,
            reLogout;
    private TextView tvActivitySetCache;
    /**
     * cache holds the formatted size text shown when the screen opens; token is read from the
     * "Token" preference in initView.
     */
    private String cache, token;
    private SharedPreferences.Editor editor;
    /**
     * Shared by the exit and clear-cache confirmations: created on first use by
     * IosAlertDialog.getInstance, set back to null only by a cancel button, and passed to
     * IosAlertDialog.removeDialog in onDestroy.
     */
    private IosAlertDialog dialog;
    /**
     * Created in initView, which runs from onCreate on the main thread, so runnables posted from
     * network callbacks run their preference and activity work on that thread.
     */
    private Handler handler;
    private LinearLayout linearTrunkBar;
    /**
     * Read once in initView; the value 502 hides the logout row and makes the password row show a
     * toast instead of opening UpdatePwdActivity.
     */
    private int loginType;
    private RelativeLayout rlSetLanguage;
    /**
     * Taken from the starting intent; forwarded to LogOutActivity and UpdatePwdActivity and sent
     * as the body of the exit request.
     */
    private String userID;

    private RelativeLayout rlAddValueService;
    private TextView tvCenterAddValueService;
    /**
     * Optional serializable extra; when it is absent, the day-count label keeps its layout text
     * and the value-added screen receives null.
     */
    private MainDao.DataBean.ServiceBean serviceBean;
    private TextView tvAddValueDayCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // initView must run first, because initData attaches listeners to the views that initView
        // looks up; reversing the order would dereference null fields.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The starting intent must carry extras, since getExtras returns null when there are none
        // and this call would then throw.
        userID = intent.getExtras().getString("userID");
        reLogout = (RelativeLayout) findViewById(R.id.rl_logout);
        serviceBean = (MainDao.DataBean.ServiceBean) intent.getSerializableExtra("serviceBean");
        handler = new Handler();

        sp = Utils.getSp(this);
        token = sp.getString("Token", "");
        loginType = Utils.getLoginType(sp);
        // INVISIBLE keeps the logout row's space in the layout, unlike the GONE used for the other
        // hidden rows.
        if (loginType == 502) {
            reLogout.setVisibility(View.INVISIBLE);
        }
        editor = sp.edit();

        ivSetBack = (ImageView) findViewById(R.id.iv_set_back);
        rlSetUpdatePwd = (RelativeLayout) findViewById(R.id.rl_set_update_pwd);

        rlSetFankui = (RelativeLayout) findViewById(R.id.rl_set_fankui);
        rlSetCacheClear = (RelativeLayout) findViewById(R.id.rl_set_cache_clear);
        tvActivitySetCache = (TextView) findViewById(R.id.tv_activity_set_cache);
        btnCenterExit = (TextView) findViewById(R.id.btn_center_exit);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);

        rlSetLanguage = (RelativeLayout) findViewById(R.id.rl_set_language);//设置语言
        rlSetLanguage.setVisibility(View.VISIBLE);

        //增值服务
        rlAddValueService = (RelativeLayout) findViewById(R.id.rl_add_value_service);
        tvCenterAddValueService = (TextView) findViewById(R.id.tv_center_add_value_service);
        tvAddValueDayCount = (TextView) findViewById(R.id.tv_add_value_day_count);
        // The value-added row is hidden whatever serviceBean holds, yet the day-count label below
        // is still filled in.
        rlAddValueService.setVisibility(View.GONE);//隐藏增值服务
        if(serviceBean != null){
            if(serviceBean.isEnabled()){
                // Example: enabled with getDays() returning 30 gives the 开通 string, then "30",
                // then the 天 string, in the bg_code color.
                tvAddValueDayCount.setText(getResources().getString(R.string.开通)+serviceBean.getDays()+getResources().getString(R.string.天));
                tvAddValueDayCount.setTextColor(getResources().getColor(R.color.bg_code));
            }else {
                tvAddValueDayCount.setText(getResources().getString(R.string.未开通));
                tvAddValueDayCount.setTextColor(getResources().getColor(R.color.device_item_power));
            }
        }

        // Reading the cache size may throw; the failure is only printed and the label keeps its
        // layout text.
        try {
            cache = DataCleanManager.getTotalCacheSize(SetActivity.this);
            tvActivitySetCache.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the local_area_network channel the password row is removed entirely, so its click
        // case is unreachable there.
        if ("local_area_network".equals(getChannelName(this))) {
            rlSetUpdatePwd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        ivSetBack.setOnClickListener(this);
        rlSetLanguage.setOnClickListener(this);
        rlSetUpdatePwd.setOnClickListener(this);
        rlSetFankui.setOnClickListener(this);
        rlSetCacheClear.setOnClickListener(this);
        btnCenterExit.setOnClickListener(this);
        rlAddValueService.setOnClickListener(this);
        reLogout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the status-bar styling to the top bar each time the screen returns to the
        // foreground.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_center_exit:
                // Reuses the shared instance if a previous dialog was not cancelled; only the
                // cancel buttons reset it.
                if (dialog == null) {
                    dialog = IosAlertDialog.getInstance(this);
                }
                // Not cancelable, so the dialog closes only through a button; the positive button
                // starts the logout request in setExit.
                dialog.setCancelable(false).setTitle(getResources().getString(R.string.exit))
                        .setMsg(getResources().getString(R.string.sure_to_exit)).setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setExit();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dropping the reference makes the next click build a fresh dialog through
                        // getInstance.
                        dialog = null;
                    }
                }).show();
                break;
            case R.id.iv_set_back:
                finish();
                break;
            // Passes the same serviceBean received by this screen, which may be null.
            case R.id.rl_add_value_service://增值服务页面
                Intent intent = new Intent(SetActivity.this,ValueAddServiceActivity.class);
                intent.putExtra("serviceBean",serviceBean);
                startActivity(intent);
                break;
            case R.id.rl_logout://注销
                // Only navigates to LogOutActivity with userID; no request is sent from this
                // screen for this row.
                Intent intent2 = new Intent();
                intent2.putExtra("userID", userID);
                intent2.setClass(SetActivity.this, LogOutActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_set_cache_clear:
                if (dialog == null) {
                    dialog = IosAlertDialog.getInstance(this);
                }
                dialog.setTitle(getResources().getString(R.string.system_waring))
                        .setMsg(getResources().getString(R.string.sure_to_clear_cache))
                        .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Clears the cache, then reads the size again with the
                                    // application context, so the label reflects what remains
                                    // after the clear.
                                    DataCleanManager.clearAllCache(MyApplication.getContext());
                                    String cacheSize = DataCleanManager.getTotalCacheSize(MyApplication.getContext());
                                    tvActivitySetCache.setText(cacheSize);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = null;
                    }
                }).show();
                break;
            case R.id.rl_set_fankui:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;

            case R.id.rl_set_language://设置语言
                startActivity(new Intent(this, LanguageSetActivity.class));
                break;
            case R.id.rl_set_update_pwd:
                // Checks run in order: login type 502 first, then the street_lights channel, and
                // only otherwise is UpdatePwdActivity opened with userID.
                if (loginType == 502) {
                    ToastUtils.showToast(this, getResources().getString(R.string.visitor_no_support));
                } else {
                    if ("street_lights".equals(getChannelName(this)))
                        ToastUtils.showToast(this, getResources().getString(R.string.please_modify_it_on_the_platform));
                    else {
                        Intent intent1 = new Intent(this, UpdatePwdActivity.class);
                        intent1.putExtra("userID", userID);
                        startActivity(intent1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /*
    注销
     */
    private void setLogout() {
        // The header and request body are built on the calling thread before the work moves to the
        // cached pool, so the runnable only captures final values.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);

        final ExitRequestDao exitRequestDao = new ExitRequestDao();
        exitRequestDao.setUserID(userID);

        // The PUT is built and executed inside a runnable on a cached thread pool rather than on
        // the main thread.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()//
                        .url("https://api.vendor.example/api/v2/users/cancel")//
                        .addHeader("Authorization", mAuthorization)//
                        .requestBody(RequestBody.create(AppContant.mediaType2, new Gson().toJson(exitRequestDao)))//
                        .build()//
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request still logs the user out locally: Password,
                                // Token and userID are reset to empty strings and the app returns
                                // to login.
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        editor.putString("Password", "");
                                        editor.putString("Token", "");
                                        editor.putString("userID", "");
                                        editor.apply();
                                        DialogUtil.dismissDialog();
                                        // Here all tracked activities are removed before
                                        // LoginActivity starts, while the success path starts it
                                        // first and removes afterwards.
                                        ActivityCollector.removeAll();
                                        Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                                // Success needs code 1 and data whose string form is not "false";
                                // for example, data false shows the server message and leaves the
                                // stored credentials untouched.
                                if (commonDao.getCode() == 1) {
                                    if (!"false".equals(commonDao.getData().toString())) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                editor.putString("Password", "");
                                                editor.putString("Token", "");
                                                editor.putString("userID", "");
                                                editor.apply();
                                                DialogUtil.dismissDialog();

                                                Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                                ActivityCollector.removeAll();
                                            }
                                        });
                                    } else {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(commonDao.getMessage());
                                    }
                                } else {
                                    DialogUtil.dismissDialog();
                                    showPromptDialog(commonDao.getMessage());
                                }
                            }
                        });
            }
        });
    }

    /*
        退出
     */
    private void setExit() {
        // Same request setup as setLogout, but the PUT goes to the logout path and the response
        // content never decides the outcome.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);

        final ExitRequestDao exitRequestDao = new ExitRequestDao();
        exitRequestDao.setUserID(userID);

        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()//
                        .url("https://api.vendor.example/api/v2/users/logout")//
                        .addHeader("Authorization", mAuthorization)//
                        .requestBody(RequestBody.create(AppContant.mediaType2, new Gson().toJson(exitRequestDao)))//
                        .build()//
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A network failure still clears the saved Password, Token and
                                // userID and routes to LoginActivity.
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        editor.putString("Password", "");
                                        editor.putString("Token", "");
                                        editor.putString("userID", "");
                                        editor.apply();
                                        DialogUtil.dismissDialog();
                                        ActivityCollector.removeAll();
                                        Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The response is parsed but not inspected; any response leads to
                                // the same local reset.
                                CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // apply writes the cleared values asynchronously, so the
                                        // login screen started below may open before the disk
                                        // write finishes.
                                        editor.putString("Password", "");
                                        editor.putString("Token", "");
                                        editor.putString("userID", "");
                                        editor.apply();
                                        DialogUtil.dismissDialog();
                                        Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        // Removing the collected activities after starting
                                        // LoginActivity leaves the login screen as the remaining
                                        // destination.
                                        ActivityCollector.removeAll();
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the shared dialog, possibly null, to IosAlertDialog.removeDialog when the activity
        // is destroyed.
        IosAlertDialog.removeDialog(dialog);
    }
}
