/*
 * Pads a number under 10 with a leading zero: 7 gives "07".
 */
package utils.formatUtils;

/**
 * 时间格式化
 */

public class TimeFormatUtils {
    public static String FormatTime(int hour) {
        return hour < 10 ? "0" + hour : hour + "";
    }
}
