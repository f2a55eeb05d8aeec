/*
 * Runs a started service that polls a new-message endpoint every ten seconds on the main looper
 * and shows an alert dialog over the current activity when the server reports a new message.
 * onStartCommand arms a self-reposting runnable once, and onDestroy clears the flag and removes
 * pending callbacks so the loop stops. Each poll reads a token from shared preferences and skips
 * the request when it is empty. When a response parses with code 1 and reports a new message, the
 * payload goes to showAlarmDialog, which reuses one dialog instance until the user confirms it.
 */
package cn.bralevik.com.myapplication.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import base.ActivityCollector;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.SplashActivity;
import cn.bralevik.com.myapplication.bean.AlarmMessageBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class AlarmPollingService extends Service {

    private static final String TAG = "AlarmPollingService";
    private static final long POLL_INTERVAL_MS = 10_000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    /**
     * Guards against arming the loop twice, and is checked inside the runnable so a run already
     * dequeued after onDestroy does nothing.
     */
    private boolean mPolling = false;
    private IosAlertDialog mAlarmDialog;

    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mPolling) {
                return;
            }
            pollAlarm();
            // Rescheduling right after issuing the request makes the interval count from the
            // request's start, not from its response.
            mHandler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands while polling post nothing, so the rate stays at one poll per
        // interval.
        if (!mPolling) {
            mPolling = true;
            mHandler.post(mPollRunnable);
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which is harmless because it is never read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mPolling = false;
        // Drops the delayed run still queued; a run already executing stops at the flag check.
        mHandler.removeCallbacks(mPollRunnable);
        super.onDestroy();
    }

    private void pollAlarm() {
        SharedPreferences sp = Utils.getSp2();
        String token = sp.getString("Token", "");
        // An empty token skips only this request; the loop keeps rescheduling, so polling resumes
        // once a token is stored.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String authorization = HeaderUtils.getAuthorization(null, sp);
        try {
            OkHttpUtils.get().url("https://api.smarthome.example/api/v2/messages/isnew")
                    .addHeader("Authorization", authorization)
                    .build()
                    .execute(new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "实时报警轮询失败: " + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG, "实时报警响应: " + response);
                            try {
                                AlarmMessageBean alarmBean = mGson.fromJson(response, AlarmMessageBean.class);
                                // Any other code, a null body or missing data is ignored without
                                // logging.
                                if (alarmBean == null || alarmBean.getCode() != 1 || alarmBean.getData() == null) {
                                    return;
                                }
                                if (alarmBean.getData().isNewMessage()) {
                                    showAlarmDialog(alarmBean.getData());
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "解析报警响应失败: " + e.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "发起报警轮询请求失败: " + e.getMessage());
        }
    }

    private void showAlarmDialog(final AlarmMessageBean.AlarmData data) {
        // Posting to the main handler keeps dialog work on the UI thread, whichever thread
        // delivers the callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = ActivityCollector.currentActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (activity instanceof SplashActivity) {
                        return;
                    }

                    // Only the exact type "alarm" gets the alarm title; any other value, including
                    // null, gets the generic prompt.
                    String title = "alarm".equals(data.getType())
                            ? activity.getString(R.string.alarm_prompt_title)
                            : activity.getString(R.string.prompt);
                    String message = TextUtils.isEmpty(data.getContent())
                            ? activity.getString(R.string.alarm_prompt_default)
                            : data.getContent();

                    // Keeping one instance means a second new message rewrites the open dialog
                    // instead of stacking another; it is cleared only by the confirm button.
                    if (mAlarmDialog == null) {
                        mAlarmDialog = new IosAlertDialog(activity).builder();
                    }
                    mAlarmDialog.setTitle(title)
                            .setMsg(message)
                            .setCancelable(true)
                            .setPositiveButton(activity.getString(R.string.ensure), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IosAlertDialog.removeDialog(mAlarmDialog);
                                    mAlarmDialog = null;
                                }
                            });
                    if (!activity.isFinishing()) {
                        mAlarmDialog.show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "显示报警弹框失败: " + e.getMessage());
                }
            }
        });
    }
}
