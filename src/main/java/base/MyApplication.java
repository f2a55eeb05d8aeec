/*
 * Sets up process-wide state when the app starts. It stores the application instance and the main
 * thread, its handler, looper and thread id in static fields for global access, and reads a
 * first-install flag from shared preferences. It then sets up locale, logging, push and map SDKs
 * according to the distribution channel. attachBaseContext runs before onCreate: it saves the
 * system language, installs multidex and applies a finalizer-watchdog workaround on some device
 * models. A nested Handler refreshes a registered MainActivity and shows message text as a toast.
 */
package base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import cn.bralevik.com.myapplication.activity.function.MainActivity;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.AnalyticsConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import utils.formatUtils.LanguageUtils;
import utils.formatUtils.LogUtils;
import utils.formatUtils.Utils;

public class MyApplication extends Application {

    public static final String TAG = "cn.bralevik.com.myapplication";

    /**
     * Read in onCreate from the preference "isFirstInstall", which defaults to true when the key
     * is absent; in the "default_channel" branch it gates push and map SDK setup.
     */
    private boolean isFirstInstall;

    /**
     * 获取上下文对象
     */
    private static MyApplication context;
    /**
     * 获取主线程的Handler
     */
    private static Handler mMainThreadHandler;

    /**
     * 获取主线程
     */
    private static Thread mMainThread;
    /**
     * 获取主线程id
     */
    private static int mMainThreadId;
    /**
     * 获取主线程的Looper
     */
    private static Looper mMainThreadLooper;

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.setSSl();
        // The static fields are filled here, so getContext and the main-thread getters return null
        // or 0 until onCreate has run.
        context = this;
        mMainThreadHandler = new Handler();
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myTid();
        mMainThreadLooper = getMainLooper();
        sp =Utils.getSp2();
        isFirstInstall= sp.getBoolean("isFirstInstall",true);

        // Setup branches on the channel. "default_sassin" only enables logs, sets the language and
        // selects GCJ02 coordinates. "default_channel" starts push and the map SDK with BD09LL
        // coordinates, but only when it is not a first install. Any other channel starts push with
        // debug mode off and collection authorization granted, and leaves the map SDK
        // uninitialized.
        if ("default_sassin".equals(getChannelName(context))) {
            Log.e("initSdk","4444");
            LogUtils.enableLog(true);
            LanguageUtils.setApplicationLanguage(this);
            SDKInitializer.setCoordType(CoordType.GCJ02);
        } else {
            LanguageUtils.setApplicationLanguage(this);
            if (getChannelName(context).equals("default_channel")) {
                Log.e("initSdk","111");
                if (!isFirstInstall) {
                    Log.e("initSdk","333");
                    JPushInterface.setDebugMode(true);
                    JPushInterface.init(this);
                    //开启日志
                    LogUtils.enableLog(true);
                    isDebug();
                    // Privacy agreement is given to both the map SDK and LocationClient only in
                    // this branch.
                    SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
                    SDKInitializer.initialize(getApplicationContext());
                    LocationClient.setAgreePrivacy(true);

                    SDKInitializer.setCoordType(CoordType.BD09LL);
                }


            } else {
                Log.e("initSdk","222");
                JPushInterface.setDebugMode(false);
                JCollectionAuth.setAuth(context , true);
                JPushInterface.init(this);
                //开启日志
                LogUtils.enableLog(true);
                isDebug();
            }

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        }

        Utils.closeAndroidPDialog();
        isMainProcess();
    }

    /**
     * 获取上下文对象
     */
    public static MyApplication getContext() {

        return context;
    }

    /**
     * 获取主线程的Handler
     */
    public static Handler getMainHandler() {

        return mMainThreadHandler;
    }

    /**
     * 获取主线程
     */
    public static Thread getMainThread() {

        return mMainThread;
    }

    /**
     * 获取主线程id
     */
    public static int getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * 获取主线程的Looper
     */
    public static Looper getMainThreadLooper() {

        return mMainThreadLooper;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Saves the system language from the raw base context before any locale override, then
        // installs multidex so secondary dex classes can load before onCreate.
        LanguageUtils.saveSystemCurrentLanguage(base);
        MultiDex.install(this);
        if (!isFirstInstall) {
            fixOppoAssetManager();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LanguageUtils.onConfigurationChanged(this);//语言变化时调用
        super.onConfigurationChanged(newConfig);
    }

    // 在部分OPPO机型上停止FinalizerWatchdogDaemon
    private void fixOppoAssetManager() {
        // 需要修复的手机型号
        String deviceInfo = getSystemModel();
        // Matching is by substring, so any model whose name contains one of the four strings
        // qualifies, including longer names that extend one of them.
        if (!TextUtils.isEmpty(deviceInfo)) {
            if (deviceInfo.contains("OPPO R9") || deviceInfo.contains("OPPO A5") || deviceInfo.contains("OPPO A59s")||deviceInfo.contains("OPPO A33")) {
                try {
                    // Uses reflection to get the watchdog daemon's singleton INSTANCE and invoke
                    // stop, which is declared on its superclass. Any failure, such as the class or
                    // member not existing on this runtime, is printed and ignored.
                    Class cl = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                    Method method = cl.getSuperclass().getDeclaredMethod("stop");
                    method.setAccessible(true);
                    Field field = cl.getDeclaredField("INSTANCE");
                    field.setAccessible(true);
                    method.invoke(field.get(null));
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    private SharedPreferences sp;


    public static DemoHandler getHandler() {
        return sHandler;
    }

    private static DemoHandler sHandler;

    /**
     * Each message's obj must be a String or null, or the cast throws. The handler first refreshes
     * the registered MainActivity if there is one, then shows a long toast when the text is
     * non-empty.
     */
    public static class DemoHandler extends Handler {

        private Context context;

        public DemoHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;
            if (sMainActivity != null) {
                sMainActivity.refreshLogInfo();
            }

            if (!TextUtils.isEmpty(message)) {
                //显示消息
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Held statically and read by DemoHandler; calling setMainActivity(null) stops the refresh
     * calls.
     */
    private static MainActivity sMainActivity;

    public static void setMainActivity(MainActivity activity) {
        sMainActivity = activity;
    }

    //判断程序是否运行在主进程中
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));
        // Returns true only when the running process entry with this pid is named exactly after
        // the package, meaning the default process and not a separately named one.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Does the same meta-data lookup as in BaseActivity, but keyed on this application's own
     * package code path; any exception, such as a null meta-data bundle, yields false.
     */
    public boolean isDebug(){
        try {
            getPackageCodePath();
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            boolean isDebug = appInfo.metaData.getBoolean(getPackageCodePath() + ".isDebug()");
            return isDebug;
        } catch (Exception e) {
            return false;
        }
    }

    public String getChannelName(Context ctx) {

        return AnalyticsConfig.getChannel(ctx);
    }

}
