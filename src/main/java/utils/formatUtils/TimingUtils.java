/*
 * Encodes and displays weekly repeat days, where each day is a digit from "1" to "7" and "7" maps
 * to the sun string. addWeekDay joins the selected digits with '$', initWeekDay and setWeekDay
 * style a day button from that string or from its current state, and setRepeatText turns the
 * string into a readable label. Day tests use String.contains, so any string that holds a digit
 * counts as including that day.
 */
package utils.formatUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;

/**
 * 定时中一些操作
 */
public class TimingUtils {
    /**
     * 显示按钮
     */
    public static boolean initWeekDay(Activity activity, String type, String str, TextView button) {
        // str is one day's digit; e.g. type "7$1" with str "1" styles the button as selected and
        // returns true.
        if (type.contains(str)) {
            button.setBackground(activity.getResources().getDrawable(R.drawable.week_button_red));
            button.setTextColor(activity.getResources().getColor(R.color.colorbackground));
            return true;
        } else {
            button.setBackground(activity.getResources().getDrawable(R.drawable.week_button_transparent));
            button.setTextColor(activity.getResources().getColor(R.color.colorText));
        }
        return false;
    }

    /**
     * 切换按钮背景
     */
    public static boolean setWeekDay(Activity activity, boolean isSelect, TextView button) {
        // Toggles: isSelect is the current state, the opposite style is applied and the new state
        // returned; e.g. true gives the transparent look and returns false.
        if (isSelect) {
            button.setTextColor(activity.getResources().getColor(R.color.colorText));
            button.setBackground(activity.getResources().getDrawable(R.drawable.week_button_transparent));
            return false;
        } else {
            button.setBackground(activity.getResources().getDrawable(R.drawable.week_button_red));
            button.setTextColor(activity.getResources().getColor(R.color.colorbackground));
            return true;
        }
    }

    /**
     * 重复时间格式化
     */
    public static void setRepeatText(Activity activity, TextView textView, String type) {
        // Null or empty means no repeat days.
        if (TextUtils.isEmpty(type)) {
            textView.setText(activity.getResources().getString(R.string.no_repeat));
        } else {
            // When all seven digits are present, a single label replaces the list of days.
            if (type.contains("1") && type.contains("2") && type.contains("3") && type.contains("4") && type.contains("5") && type.contains("6") && type.contains("7")) {
                textView.setText(activity.getResources().getString(R.string.mon_to_sun));
            } else {
                // Cleared first because each block below appends to whatever the view already
                // shows.
                textView.setText("");
                // Sunday ("7") goes first, then "1" to "6", whatever their order in type.
                if (type.contains("7")) {
                    String str = textView.getText().toString();
                    if (LanguageUtils.isZh(activity)) {//中文
                        textView.setText(str + activity.getResources().getString(R.string.sun));
                    } else if (LanguageUtils.isEn(activity)) {//英文
                        // English names get a trailing space as a separator; the other branches
                        // append the name alone.
                        textView.setText(str + activity.getResources().getString(R.string.sun) + " ");
                    } else {//其他语言
                        textView.setText(str + activity.getResources().getString(R.string.sun));
                    }
                }
                if (type.contains("1")) {
                    String str = textView.getText().toString();
                    if (LanguageUtils.isZh(activity)) {//中文
                        textView.setText(str + activity.getResources().getString(R.string.mon));
                    } else if (LanguageUtils.isEn(activity)) {//英文
                        textView.setText(str + activity.getResources().getString(R.string.mon) + " ");
                    } else {//其他语言
                        textView.setText(str + activity.getResources().getString(R.string.mon));
                    }
                }
                if (type.contains("2")) {
                    String str = textView.getText().toString();
                    if (LanguageUtils.isZh(activity)) {//中文
                        textView.setText(str + activity.getResources().getString(R.string.tue));
                    } else if (LanguageUtils.isEn(activity)) {//英文
                        textView.setText(str + activity.getResources().getString(R.string.tue) + " ");
                    } else {//其他语言
                        textView.setText(str + activity.getResources().getString(R.string.tue));
                    }
                }
                if (type.contains("3")) {
                    String str = textView.getText().toString();
                    if (LanguageUtils.isZh(activity)) {//中文
                        textView.setText(str + activity.getResources().getString(R.string.wed));
                    } else if (LanguageUtils.isEn(activity)) {//英文
                        textView.setText(str + activity.getResources().getString(R.string.wed) + " ");
                    } else {//其他语言
                        textView.setText(str + activity.getResources().getString(R.string.wed));
                    }
                }
                if (type.contains("4")) {
                    String str = textView.getText().toString();
                    if (LanguageUtils.isZh(activity)) {//中文
                        textView.setText(str + activity.getResources().getString(R.string.thu));
                    } else if (LanguageUtils.isEn(activity)) {//英文
                        textView.setText(str + activity.getResources().getString(R.string.thu) + " ");
                    } else {//其他语言
                        textView.setText(str + activity.getResources().getString(R.string.thu));
                    }
                }
                if (type.contains("5")) {
                    String str = textView.getText().toString();
                    if (LanguageUtils.isZh(activity)) {//中文
                        textView.setText(str + activity.getResources().getString(R.string.fri));
                    } else if (LanguageUtils.isEn(activity)) {//英文
                        textView.setText(str + activity.getResources().getString(R.string.fri) + " ");
                    } else {//其他语言
                        textView.setText(str + activity.getResources().getString(R.string.fri));
                    }
                }
                if (type.contains("6")) {
                    String str = textView.getText().toString();
                    if (LanguageUtils.isZh(activity)) {//中文
                        textView.setText(str + activity.getResources().getString(R.string.sat));
                    } else if (LanguageUtils.isEn(activity)) {//英文
                        textView.setText(str + activity.getResources().getString(R.string.sat) + " ");
                    } else {//其他语言
                        textView.setText(str + activity.getResources().getString(R.string.sat));
                    }
                }
                String strContent = textView.getText().toString();
                // Drops the last character of the built text, which in English is the space after
                // the last day name; the length check skips this when no day was added.
                if (textView.getText().toString().length() != 0) {
                    textView.setText(textView.getText().toString().substring(0, strContent.length() - 1));
                }

            }
        }
    }

    /**
     * 添加星期
     */
    public static String addWeekDay(boolean btRepeatSunIsSelect, boolean btRepeatMonIsSelect, boolean btRepeatTueIsSelect, boolean btRepeatWedIsSelect, boolean btRepeatThuIsSelect, boolean btRepeatFriIsSelect, boolean btRepeatSatIsSelect) {
        StringBuilder sb = new StringBuilder();
        // Appends in the same order setRepeatText reads, Sunday's "7" first, each digit followed
        // by '$'.
        if (btRepeatSunIsSelect) {
            sb.append("7$");
        }
        if (btRepeatMonIsSelect) {
            sb.append("1$");
        }
        if (btRepeatTueIsSelect) {
            sb.append("2$");
        }
        if (btRepeatWedIsSelect) {
            sb.append("3$");
        }
        if (btRepeatThuIsSelect) {
            sb.append("4$");
        }
        if (btRepeatFriIsSelect) {
            sb.append("5$");
        }
        if (btRepeatSatIsSelect) {
            sb.append("6$");
        }
        // Removes the trailing '$'; e.g. Sunday, Monday and Saturday selected give "7$1$6", and no
        // selection gives "".
        if (!TextUtils.isEmpty(sb)) {
            return sb.toString().substring(0, sb.length() - 1);
        } else {
            return "" + sb;
        }
    }
}
