package utils.formatUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class StatusBarCompat {

    /**
     * Colours the status bar and lets the content draw under it (0 = transparent).
     */
    public static void setStatus(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the draw flag set so that setStatusBarColor takes
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces all UI visibility flags, light status bar included, so callers must set such
        // flags after this call. Content now lays out under the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    /**
     * Status bar height in px, 0 if unknown.
     */
    public static int getStatusBarHeight(Context context) {
        // 0 when the framework has no such dimen.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
