package utils.formatUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 多语言: the choice (0 跟随系统, 1 中文, 2 English) and the system locale are kept by SPUtil.
 */
public class LanguageUtils {

    public static boolean isEn(Context context) {
        return "en".equals(currentLocale(context).getLanguage());
    }

    public static boolean isZh(Context context) {
        return "zh".equals(currentLocale(context).getLanguage());
    }

    /**
     * A context whose resources use the chosen language (for attachBaseContext).
     */
    public static Context setLocal(Context context) {
        // Works on a copy, so the passed context's configuration is left unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // setDefault also sets the process-wide Locale.getDefault.
        config.setLocale(setDefault(context));
        return context.createConfigurationContext(config);
    }

    /**
     * Applies the chosen language to the application's resources.
     */
    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(setDefault(context));
        // Changes the shared application resources in place.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Remembers the system locale, which "follow system" uses.
     */
    public static void saveSystemCurrentLanguage(Context context) {
        // The first entry of the system locale list.
        SPUtil.getInstance(context).setSystemCurrentLocal(LocaleList.getDefault().get(0));
    }

    /**
     * 语言变化时调用: takes the new system locale and re-applies the choice.
     */
    public static void onConfigurationChanged(Context context) {
        // The system locale is saved first, so "follow system" (0) picks the new one when the
        // choice is re-applied.
        saveSystemCurrentLanguage(context);
        setApplicationLanguage(context);
    }

    public static void saveSelectLanguage(Context context, int select) {
        // Saved before applying, because setApplicationLanguage reads the choice back from SPUtil.
        SPUtil.getInstance(context).saveLanguage(select);
        setApplicationLanguage(context);
    }

    /**
     * Makes the chosen locale the default one, which BaseActivity.getResources() falls back to, and returns it.
     */
    private static Locale setDefault(Context context) {
        Locale locale = getSelectLocale(context);
        Locale.setDefault(locale);
        return locale;
    }

    private static Locale getSelectLocale(Context context) {
        // Any value other than 1 or 2 follows the saved system locale.
        switch (SPUtil.getInstance(context).getSelectLanguage()) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.ENGLISH;
            default:
                return SPUtil.getInstance(context).getSystemCurrentLocal();
        }
    }

    /**
     * isEn and isZh read the context's resources, not the saved choice. "zh" matches any Chinese
     * region.
     */
    private static Locale currentLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
