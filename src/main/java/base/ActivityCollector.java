package base;

import android.app.Activity;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动管理: every BaseActivity registers here on create. Nothing removes an entry, so entries are
 * weak and a destroyed activity is skipped.
 */
public class ActivityCollector {
    /**
     * Static list, so entries outlive any single activity; weak references keep a destroyed
     * activity from being held here.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * The most recently created activity that is not destroyed yet, or null.
     */
    public static Activity currentActivity() {
        // Walks back from the newest entry, so the latest live registration wins.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finishes every tracked activity. An activity started but not yet created is not tracked, so
     * it survives.
     */
    public static void removeAll() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            // Skipping activities already finishing avoids calling finish twice on one.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 退出程序: finishes all activities and ends the process.
     */
    public static void AppExit() {
        removeAll();
        // Ends the process at once, so onDestroy of the activities just finished may not get to
        // run.
        Process.killProcess(Process.myPid());
    }
}
