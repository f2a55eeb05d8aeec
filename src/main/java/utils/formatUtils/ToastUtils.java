package utils.formatUtils;

import android.content.Context;
import android.widget.Toast;

import utils.view.MyToast;

/**
 * 吐司: all variants share MyToast's single toast, so cancelAll clears whichever is showing.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        // Short duration.
        MyToast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Long toast, for texts that carry details (e.g. an exception message).
     */
    public static void show(Context context, String text) {
        // Same duration as showToastB.
        MyToast.makeText(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Long toast for broadcast notices (Wi-Fi state).
     */
    public static void showToastB(Context context, String text) {
        MyToast.makeText(context, text, Toast.LENGTH_LONG);
    }

    public static void cancelAll() {
        MyToast.reset();
    }
}
