/*
 * Checks and requests Android runtime permissions for contacts and SMS, and for storage and
 * camera, and sends the user to the app's system settings page when access is missing. The request
 * methods call ActivityCompat.requestPermissions with one of the class's request codes, so each
 * result reaches the activity's onRequestPermissionsResult under that code. The two methods that
 * check rationale request only when no permission in their group needs a rationale; one of them
 * falls back to a dialog that leads to settings. Both dialog methods share one static dialog
 * field.
 */
package utils.formatUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bralevik.com.myapplication.R;

import utils.IosDia.IosAlertDialog;

/**
 * 6.0 应用权限操作
 */
public class PermissUtils {
    /**
     * Request codes passed to requestPermissions; the activity tells results apart by these
     * values.
     */
    private static final int READ_SMS = 1;//读短信权限
    private static final int RECEIVE_SMS = 2;//接收短信权限
    private static final int READ_CONTACTS = 3;//读联系人权限
    private static final int READ_EXTERNAL_STORAGE = 4;//读sd卡权限
    private static final int WRITE_EXTERNAL_STORAGE = 5;//写sd卡权限
    private static final int CAMERA = 6;//相机权限

    /**
     * Requested as a whole group even when only one member is found missing.
     */
    private static String[] PERMISSIONS_CON = {//读取联系人信息权限，读取和接收短信
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    private static String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    //    对通讯录和短信读取权限的申请
    public static void myPermission(Activity context) {
        int hasReadContactPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_CONTACTS);
        //判断读
        if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED) {
            // Asks for the whole contacts and SMS group under code 3 when contacts access is
            // missing.
            ActivityCompat.requestPermissions(context, PERMISSIONS_CON, READ_CONTACTS);
        }
        int ressms = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS);
        //判断读
        if (ressms != PackageManager.PERMISSION_GRANTED) {
            // A second, separate check: if SMS reading is missing too, the same group is requested
            // again under code 1, so one call can raise two requests.
            ActivityCompat.requestPermissions(context, PERMISSIONS_CON, READ_SMS);
        }
    }

    /**
     * 读内存卡权限
     */
    public static void setReadStoragePermission(Activity activity) {
        int hasReadContactPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        //判断读
        if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED) {
            // Each of the three checks here requests the full storage and camera group, under code
            // 4, 5 or 6 depending on which permission was found missing.
            ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE, READ_EXTERNAL_STORAGE);
        }
        int hasWriteContactsPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //判断写
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE, WRITE_EXTERNAL_STORAGE);
        }
        int hasCarmer = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        //判断相机
        if (hasCarmer != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE, CAMERA);
        }
    }

    /*相机权限,内存卡读写*/
    public static void boolOpenCarmer(Activity activity) {
        // Enters only when none of the three permissions needs a rationale; otherwise the method
        // does nothing.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asks for all three at once under code 6 if any one of them is not granted.
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA);
            }
        }
    }

//      短信，读通讯录权限判定
    public static void boolAccessMessage(Activity activity) {
        // Same gate as boolOpenCarmer, applied to contacts and SMS.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_SMS) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECEIVE_SMS)) {
            //第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 here, the same value as READ_SMS.
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS}, 1);
            }
        } else {
            // Reached when any of the three needs a rationale, which per the comment above follows
            // an earlier denial; the dialog offers the settings page instead of asking again.
            showMissingPermissionDialog(activity);
        }
    }

    private static IosAlertDialog dialog;

    /**
     * 显示提示信息
     */
    public static void showMissingPermissionDialog(final Activity activity) {
        // The static field holds the latest dialog from either overload; cancel clears it, while
        // the settings button leaves it set.
        dialog = IosAlertDialog.getInstance(activity);
        dialog.setTitle(activity.getResources().getString(R.string.permission_notification))
                .setMsg(activity.getResources().getString(R.string.permission_lack))
                .setNegativeButton(activity.getResources().getString(com.diycoder.citypick.R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = null;
                    }
                }).setPositiveButton(activity.getResources().getString(R.string.set_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAppSettings(activity);
            }
        }).show();
    }
    /**
     * 显示提示信息
     */
    public static void showMissingPermissionDialog(final Activity activity,final int code) {
        dialog = IosAlertDialog.getInstance(activity);
        dialog.setTitle(activity.getResources().getString(R.string.permission_notification))
                .setMsg(activity.getResources().getString(R.string.permission_location))
                .setNegativeButton(activity.getResources().getString(com.diycoder.citypick.R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = null;
                        // Unlike the other overload, cancelling here also closes the calling
                        // activity.
                        activity.finish();
                    }
                }).setPositiveButton(activity.getResources().getString(R.string.set_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings for a result, so the activity gets code back in onActivityResult
                // and can check again when the user returns.
                startAppLocationSettings(activity,code);
            }
        }).show();
    }

    /**
     * 启动应用的设置
     */
    public static final String PACKAGE = "package:";

    public static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a URI such as package:com.example.app so the settings screen opens the details
        // page for this app.
        Uri uri = Uri.parse(PACKAGE + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 启动应用的设置
     */
    public static void startAppLocationSettings(Activity activity,int code) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse(PACKAGE + activity.getPackageName());
        intent.setData(uri);
        activity.startActivityForResult(intent,code);
    }

    /**
     * 返回判断权限是否开启
     */
    public static boolean checkPermission(Activity activity, String permission) {
        // Asks PackageManager whether the permission is granted to this app's package name.
        PackageManager pm = activity.getPackageManager();
        boolean hasPermission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(permission, activity.getPackageName()));
        return hasPermission;
    }

    public static boolean checkPermissionOr(Activity activity, String permission) {
        // Asks the same question through ContextCompat.checkSelfPermission on the activity itself.
        boolean hasPermission = (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, permission));
        return hasPermission;
    }
}
