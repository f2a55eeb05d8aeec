/*
 * Stores the language choice in the private preferences file opened in the constructor, as a
 * numeric selection and an optional saved locale tag, through a shared instance created on first
 * use. The instance also keeps the system locale read when it was made, which
 * getSystemCurrentLocal maps to the locale the app should use.
 */
package utils.formatUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * 存储多语言选择的
 */
public class SPUtil {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile SPUtil instance;//private修饰，属性为指向理单例的实例
    private final SharedPreferences mSharedPreferences;
    private final String SP_NAME = "language_setting";
    private final String TAG_LANGUAGE = "locale";
    private final String STR_LOCALE = "strlocale";
    private final String TAG_SYSTEM_LANGUAGE = "system_language";
    private Locale systemCurrentLocal = Locale.getDefault();//获取当前系统语言

    public SPUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences("bralevik", Context.MODE_PRIVATE);
    }

    /**
     * 保存多语言编号
     */
    public void saveLanguage(int select) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(TAG_LANGUAGE, select);
        // commit writes synchronously, unlike the apply in saveStrLocal.
        editor.commit();
    }

    /**
     * 取多语言编号
     */
    public int getSelectLanguage() {
        // Returns 0 when nothing has been saved yet.
        return mSharedPreferences.getInt(TAG_LANGUAGE, 0);
    }

    /**
     * 取标签
     */
    public String getStrLocale() {
        return mSharedPreferences.getString(STR_LOCALE, "");
    }

    //    获取系统语言
    public Locale getSystemCurrentLocal() {
        String substring = systemCurrentLocal.toLanguageTag().substring(0, 2);
        String s = systemCurrentLocal.toLanguageTag();
        // An Arabic system tag such as "ar-EG" is saved and the US locale is returned; any other
        // tag clears the saved value and is returned as is.
        if ("ar".equals(substring)) {
            saveStrLocal(s);
            return Locale.US;
        } else {
            saveStrLocal("");
            return systemCurrentLocal;
        }
    }

    public void saveStrLocal(String Language) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(STR_LOCALE, Language);
        editor.apply();
    }

    public void setSystemCurrentLocal(Locale locale) {
        systemCurrentLocal = locale;
    }

    public static SPUtil getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            synchronized (SPUtil.class) {//单例化
                if (instance == null) {
                    instance = new SPUtil(context);
                }
            }
        }
        return instance;
    }
}
