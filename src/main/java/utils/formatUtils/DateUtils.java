/*
 * Converts Chinese month labels to English abbreviations and checks whether a timestamp falls
 * today or yesterday on the device's calendar.
 */
package utils.formatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期
 */
public class DateUtils {
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * "MM月" text (e.g. "03月") to the English month ("Mar"); other text is returned as is.
     */
    public static String formatterDate(String month) {
        try {
            // "03月" gives 3, index 2, "Mar"; non-numeric text, 0 or 13 throws, so the input comes
            // back unchanged.
            return MONTHS[Integer.parseInt(month.replace("月", "").trim()) - 1];
        } catch (RuntimeException e) {
            return month;
        }
    }

    /**
     * day: "yyyy-MM-dd HH:mm:ss".
     */
    public static boolean IsToday(String day) throws ParseException {
        return isDaysAgo(day, 0);
    }

    public static boolean IsYesterday(String day) throws ParseException {
        return isDaysAgo(day, 1);
    }

    private static boolean isDaysAgo(String day, int days) throws ParseException {
        Calendar date = Calendar.getInstance();
        // Text that doesn't fit the pattern throws ParseException to the caller.
        date.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day));
        Calendar target = Calendar.getInstance();
        // Subtracting on DAY_OF_YEAR rolls into the previous year, so on 1 January "yesterday" is
        // 31 December of last year, and the year check still holds.
        target.add(Calendar.DAY_OF_YEAR, -days);
        return date.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && date.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }
}
