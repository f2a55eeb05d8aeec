/*
 * Both methods read the display metrics of the context's resources on every call, so nothing is
 * cached and results are in pixels.
 */
package utils;

import android.content.Context;

/**
 * 屏幕尺寸 (px)
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
