/*
 * Both checks scan the running-process list from ActivityManager; processes() swaps in an empty
 * list when the manager or its list is null, so either check then returns false. Matching is by
 * exact process name.
 */
package utils.notificationUtils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用进程状态
 */
public class SystemUtils {

    /**
     * true when a process of packageName is running.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        for (ActivityManager.RunningAppProcessInfo info : processes(context)) {
            // equals is called on packageName, so it must not be null whenever any process is
            // listed.
            if (packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * true when this app's main process is in the foreground, as MyPushReceiver reads it.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        for (ActivityManager.RunningAppProcessInfo info : processes(context)) {
            if (context.getPackageName().equals(info.processName)) {
                // Only a process named exactly like the package counts, so processes with a
                // suffixed name never match; the first match decides the result.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    private static List<ActivityManager.RunningAppProcessInfo> processes(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager == null ? null : manager.getRunningAppProcesses();
        return list == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : list;
    }
}
