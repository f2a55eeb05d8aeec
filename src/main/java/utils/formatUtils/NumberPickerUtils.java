/*
 * Thin helpers for number pickers: format passes two-digit padding to TimeFormatUtils, and the
 * divider colour is read from R.color.colorNormal, then set by Utils through reflection.
 */
package utils.formatUtils;

import android.content.Context;
import android.widget.NumberPicker;

import cn.bralevik.com.myapplication.R;

/**
 * 时间选择器
 */
public class NumberPickerUtils {

    /**
     * Two digits, e.g. 7 gives "07".
     */
    public static String format(int value) {
        return TimeFormatUtils.FormatTime(value);
    }

    public static void setNumberPickerDividerColor(Context context, NumberPicker picker) {
        Utils.setNumberPickerDividerColor(picker, context.getResources().getColor(R.color.colorNormal));
    }
}
