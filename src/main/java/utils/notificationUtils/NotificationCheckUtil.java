/*
 * Asks NotificationManagerCompat whether notifications are enabled for this app.
 */
package utils.notificationUtils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限
 */
public class NotificationCheckUtil {

    public static boolean notificationIsOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
