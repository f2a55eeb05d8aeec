package utils.formatUtils;

import base.MyApplication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.bralevik.com.myapplication.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 通用工具: number formats, preferences, status bar, sizes and small view helpers.
 */
public class Utils {
    /**
     * Shared by getSp and getSp2. Renaming it loses the stored userID and loginType.
     */
    private static final String SP_NAME = "bralevik";

    /**
     * n fraction digits, rounded half up, no grouping and always '.', so getDf(0) output parses
     * with Integer.parseInt and getDf(2) with Float.valueOf.
     */
    public static DecimalFormat getDf(int fractionDigits) {
        // getDf(2) builds "0.00", so 3.14159 gives "3.14". getDf(0) builds "0", so 2.5 gives "3".
        StringBuilder pattern = new StringBuilder("0");
        if (fractionDigits > 0) {
            pattern.append('.');
            for (int i = 0; i < fractionDigits; i++) {
                pattern.append('0');
            }
        }
        // English symbols keep '.' even where the default locale would use ','.
        DecimalFormat df = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df;
    }

    /**
     * The app's preferences.
     */
    public static SharedPreferences getSp2() {
        // Uses the application context, so it needs no Activity, but MyApplication must already
        // hold its context.
        return getSp(MyApplication.getContext());
    }

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserID(SharedPreferences sp) {
        // "" when no user is stored.
        return sp.getString("userID", "");
    }

    /**
     * 登录类型, 502 = 游客.
     */
    public static int getLoginType(SharedPreferences sp) {
        // 0 when never saved.
        return sp.getInt("loginType", 0);
    }

    /**
     * 状态栏透明和间距处理: the title bar is padded by the status bar height. Mode 0 asks for dark
     * status bar icons (light title bar), mode 1 for light ones.
     */
    public static void setStatusCommon(LinearLayout titleBar, Activity activity, int mode) {
        // This call replaces the visibility flags, so the light-status-bar flag below must come
        // after it.
        StatusBarCompat.setStatus(activity, Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (mode == 0) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        int top = StatusBarCompat.getStatusBarHeight(activity);
        // Only a positive height is fixed. MATCH_PARENT and WRAP_CONTENT are negative and follow
        // the padding themselves. Example: height 150, padding 0, status bar 72 gives 222. A
        // second call adds nothing, because the padding already equals top.
        if (titleBar.getLayoutParams().height > 0) {
            // a fixed-height bar grows by the padding added, keeping its content height below the status bar
            titleBar.getLayoutParams().height += top - titleBar.getPaddingTop();
        }
        // Only the top padding changes.
        titleBar.setPadding(titleBar.getPaddingLeft(), top, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /**
     * 设置状态栏和导航栏颜色
     */
    public static void setStatus(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorTitleBar));
        activity.getWindow().setNavigationBarColor(Color.BLACK);
    }

    /**
     * Lets the content draw under a transparent status bar (home screens place their title bars
     * themselves).
     */
    public static void clearViewOnStatue(Activity activity) {
        StatusBarCompat.setStatus(activity, Color.TRANSPARENT);
    }

    public static int dip2px(Context context, float dp) {
        // +0.5f rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        // Uses the system display metrics, so it needs no context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Drawable id by name, 0 when there is none.
     */
    public static int getImageResourceId(String name) {
        Context context = MyApplication.getContext();
        // name has no extension, e.g. "ic_x".
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 手机号码: 11 digits starting with 1.
     */
    public static Pattern forMatPhoneNumber() {
        // 1, then 3 to 9, then 9 more digits: 11 in all. Spaces and "+86" do not match.
        return Pattern.compile("^1[3-9]\\d{9}$");
    }

    /**
     * SSID of the connected Wi-Fi without the surrounding quotes, or null.
     */
    public static String getWIFISSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // getSSID quotes UTF-8 names. Other values come back unchanged. The length check keeps a
        // lone quote from reaching substring(1, 0).
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 点击空白处隐藏键盘
     */
    public static void setOutSide(Activity activity, View view) {
        // Focus moves to view first, so the edit text loses it before the keyboard is hidden.
        view.requestFocus();
        KeyboardUtils.hideInputForce(activity);
    }

    public static void setNumberPickerDividerColor(NumberPicker picker, int color) {
        try {
            // A private framework field. If it is absent or blocked, the error is printed and the
            // divider stays as it was.
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(picker, new ColorDrawable(color));
            picker.invalidate();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    public static String FormatTime(int time) {
        return TimeFormatUtils.FormatTime(time);
    }

    /**
     * The app's HTTP calls go through OkHttpUtils, which owns its own client, so the one thing
     * left to set is the process-wide HTTPS default (used by HttpURLConnection, e.g. Glide): a
     * TLS context with the platform's own trust store.
     */
    public static void setSSl() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null arguments select the platform's default key managers, trust managers and random
            // source.
            sslContext.init(null, null, null);
            // Applies to every HttpsURLConnection opened afterwards in the process.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Android P (only) shows a warning dialog when hidden APIs are used; this turns it off.
     */
    public static void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        try {
            // Reads private ActivityThread state. Any failure is printed and ignored.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method current = cls.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object activityThread = current.invoke(null);
            Field field = cls.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
