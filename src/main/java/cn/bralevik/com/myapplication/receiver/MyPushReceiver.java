/*
 * Handles JPush broadcast actions by comparing the intent action in onReceive. A registration ID
 * is saved to shared preferences, and a custom message becomes a local notification through
 * processCustomMessage. An arriving notification may be repeated as an in-app dialog over the
 * current activity, and a tapped notification brings the app up. printBundle only formats extras
 * for the log, and getRunningActivityName supplies the short activity name used to skip certain
 * screens. The dialog is kept in mDialog and reused by later calls on the same receiver instance.
 */
package cn.bralevik.com.myapplication.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import base.ActivityCollector;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.MessageActivity;
import cn.bralevik.com.myapplication.activity.function.SplashActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.NotificationUtils;
import utils.formatUtils.Utils;
import utils.notificationUtils.SystemUtils;

/**
 * 自定义接收器
 */
public class MyPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyPushReceiver";
    /**
     * Dialog reused across notifications on this receiver instance; it is created lazily from the
     * current activity and removed by its buttons or when the background check fails.
     */
    private IosAlertDialog mDialog;
    private String userID;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // Each branch matches one JPush action string, and any other action is only logged in the
        // final else.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            // Stores the registration ID under key regId in the preferences from Utils.getSp2();
            // apply writes in the background without blocking the receiver.
            SharedPreferences.Editor edit = Utils.getSp2().edit();
            edit.putString("regId", regId);//把token存入到sp中
            edit.apply();
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            processCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            //1、判断app进程是否存活
            if (SystemUtils.isAppAlive(context, context.getPackageName())) {

                // With the screen off, the method returns before any dialog work.
                PowerManager powerkManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (!powerkManager.isScreenOn()) {
                    return;
                }

                //2、判断app进程是否在前台
                if (SystemUtils.isApplicationBroughtToBackground(context) ) {
                    Log.i("NotificationReceiver", "the app process is alive");
                } else {
                    // When the check does not pass, a dialog still open from an earlier
                    // notification is dismissed before returning.
                    if (mDialog != null) {
                        IosAlertDialog.removeDialog(mDialog);
                    }
                    return;
                }

                // Concatenating with a literal turns a missing alert into the text null rather
                // than a null reference, so the contains call below cannot throw.
                String message = "" + bundle.getString("cn.jpush.android.ALERT");
                // Alerts whose text contains 定时 are skipped and get no in-app dialog.
                if (message.contains("定时")) {
                    return;
                }
                try {
                    // Without a tracked current activity, there is nothing to attach the dialog
                    // to.
                    if (ActivityCollector.currentActivity() == null) {
                        return;
                    }

                    // getRunningActivityName gives the simple class name, e.g. MessageActivity. No
                    // dialog is shown on the message screen, on the splash screen, or over an
                    // activity that is finishing or has lost window focus.
                    if ("MessageActivity".equals(getRunningActivityName(ActivityCollector.currentActivity()))) {
                        return;
                    } else if ("SplashActivity".equals(getRunningActivityName(ActivityCollector.currentActivity())) ||
                            ActivityCollector.currentActivity().isFinishing() || !ActivityCollector.currentActivity().hasWindowFocus()) {
                        return;
                    } else {
                        // The dialog is obtained only while mDialog is null, so it stays bound to
                        // the activity that was current at that moment; later notifications reuse
                        // it with new text and buttons.
                        if (mDialog == null) {
                            mDialog = IosAlertDialog.getInstance(ActivityCollector.currentActivity());
                        }
                        mDialog.setTitle(context.getResources().getString(R.string.prompt))
                                .setMsg(message)
                                .setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        IosAlertDialog.removeDialog(mDialog);
                                    }
                                })
                                .setPositiveButton(context.getResources().getString(R.string.watch), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The watch button opens MessageActivity from the activity
                                        // that is current at click time. It passes the stored user
                                        // ID, a fixed HouseID and messageType 103, then dismisses
                                        // the dialog.
                                        Intent intent = new Intent(ActivityCollector.currentActivity(), MessageActivity.class);
                                        intent.putExtra("UserID", Utils.getUserID(Utils.getSp2()));
                                        intent.putExtra("HouseID", "123456");
                                        intent.putExtra("messageType", 103);
                                        ActivityCollector.currentActivity().startActivity(intent);
                                        if (mDialog != null) {
                                            IosAlertDialog.removeDialog(mDialog);
                                        }
                                    }
                                });
                        // Re-checks the current activity just before showing, because the dialog
                        // must not be shown over a finishing activity.
                        if (ActivityCollector.currentActivity() != null) {
                            if (ActivityCollector.currentActivity().isFinishing() == false) {
                                mDialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the dialog path are printed and swallowed, so onReceive
                    // returns normally.
                    e.printStackTrace();
                }

            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // When the process is alive and the background check returns true, a tap does nothing
            // more. When it is alive otherwise, SplashActivity is started. When the process is
            // gone, the package's launch intent is used.
            if (SystemUtils.isAppAlive(context, context.getPackageName())) {
                //从后台唤醒
                if (SystemUtils.isApplicationBroughtToBackground(context)) {
                    return;
                }
                Log.i("NotificationReceiver", "the app process is alive");
                Intent intent1 = new Intent(context, SplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            } else {
                Log.i("NotificationReceiver", "the app process is dead");
                //如果app没活，直接启动app
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // NEW_TASK combined with RESET_TASK_IF_NEEDED starts the app the way a launcher
                // tap does, bringing an existing task forward.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchIntent);
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Reads false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one newline-prefixed line per extra. The notification ID is read as an int and
        // the connection flag as a boolean because those keys hold non-string values; every other
        // key is read as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA value is skipped with a log line instead of being
                // parsed.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Flattens the EXTRA JSON so that each top-level key gets its own line, e.g.
                    // {"a":1} adds key:cn.jpush.android.EXTRA, value: [a - 1].
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged, and the loop still prints the remaining extras.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 将自定义消息显示为通知
    private void processCustomMessage(Context context, Bundle bundle) {
        // The message body is shown unchanged. The title defaults to the app name and is replaced
        // by the title field of the EXTRA JSON when that field exists; missing or malformed extras
        // keep the default title.
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        String titleStr = context.getResources().getString(R.string.app_name);
        if (extras != null) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                extraJson.optInt("num");
                titleStr = extraJson.optString("title", context.getResources().getString(R.string.app_name));
                extraJson.optInt("iconType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Posts the notification with the launcher icon through NotificationUtils.
        NotificationUtils.shwoNotify(context, R.mipmap.ic_launcher, titleStr, message);
    }

    /**
     * Compares className with the top activity of the first task from getRunningTasks(1). A null
     * context, an empty name, a missing service or an empty task list all give false.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am != null
                ? am.getRunningTasks(1)
                : null;
        if (list != null && list.size() > 0) {
            ComponentName cpn = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cpn = list.get(0).topActivity;
            }


            if (cpn != null && className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the text between the last dot and the first @ of the object's toString, e.g.
     * cn.x.MessageActivity@1a2b gives MessageActivity. This depends on the default class-name@hash
     * format.
     */
    public static String getRunningActivityName(Context context) {
        String contextString = context.toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
    }
}
