/*
 * Reads the app's versionName for its own package from PackageManager.
 */
package utils.formatUtils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号
 */
public class VersionUtils {

    /**
     * The app's versionName, "" if unknown.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception must be caught; an empty string then stands for an unknown
            // version.
            return "";
        }
    }
}
