// Stand-in for the permission kit library (com.permission.kit): only the members this app calls;
// written from its callers.
package com.permission.kit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/** Checks and requests runtime permissions. */
public class PermissionKit {
    private static final PermissionKit INSTANCE = new PermissionKit();

    public static PermissionKit getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls onSuccess at once when all are granted; otherwise asks the system, whose answer goes to
     * the activity's onRequestPermissionsResult with requestCode.
     */
    public void requestPermission(Activity activity, int requestCode, OnPermissionListener listener, String... permissions) {
        if (hasPermission(activity, permissions)) {
            listener.onSuccess(requestCode, permissions);
        } else {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /** Tells the user which permissions are missing and offers the app's settings page. */
    public void guideSetting(final Activity activity, boolean cancelable, int requestCode, onCustomGuide guide, String... permissions) {
        new AlertDialog.Builder(activity)
                .setMessage("缺少权限：" + TextUtils.join("，", permissions) + "\n请在设置中开启。")
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                }).show();
    }
}
