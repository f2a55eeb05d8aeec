/*
 * Fluent builder: with() creates it, each setter writes one extra into a single Intent and returns
 * this, and select() starts PhoneAreaCodeActivity with that Intent. Extras left unset fall back to
 * the activity's defaults.
 */
package cn.bralevik.com.myapplication.phoneareacode;

import android.app.Activity;
import android.content.Intent;

/**
 * 区号选择：设置列表页的标题和颜色后 select() 打开它，
 * 选中的 AreaCodeModel 以 resultCode 0x1110 回到调用页的 onActivityResult。
 */
public class SelectPhoneCode {

    private final Activity activity;
    private final Intent intent;

    /**
     * Private, so with() is the only way to get a builder.
     */
    private SelectPhoneCode(Activity activity) {
        this.activity = activity;
        // One Intent serves the builder's whole life, so calling select() again reuses every extra
        // set so far.
        this.intent = new Intent(activity, PhoneAreaCodeActivity.class);
    }

    public static SelectPhoneCode with(Activity activity) {
        return new SelectPhoneCode(activity);
    }

    public SelectPhoneCode setTitle(String title) {
        intent.putExtra(PhoneAreaCodeActivity.TITLE, title);
        return this;
    }

    public SelectPhoneCode setStickHeaderColor(String color) {
        intent.putExtra(PhoneAreaCodeActivity.STICK_HEADER_COLOR, color);
        return this;
    }

    public SelectPhoneCode setTitleBgColor(String color) {
        intent.putExtra(PhoneAreaCodeActivity.TITLE_BG_COLOR, color);
        return this;
    }

    public SelectPhoneCode setTitleTextColor(String color) {
        intent.putExtra(PhoneAreaCodeActivity.TITLE_TEXT_COLOR, color);
        return this;
    }

    /**
     * @param locale 用户选的语言（0 跟随系统，2 英文）；2 时列表显示英文名
     */
    public SelectPhoneCode setLocal(int locale) {
        intent.putExtra(PhoneAreaCodeActivity.LOCALE, locale);
        return this;
    }

    public void select() {
        // The request code equals the activity's result code, 0x1110.
        activity.startActivityForResult(intent, PhoneAreaCodeActivity.RESULT_CODE);
    }
}
