/*
 * Holds one LoadingDialog in static fields so any screen can show or hide a shared loading
 * indicator. showDialog dismisses any current dialog and builds a fresh, non-cancelable one with
 * the new message. dismissDialog and clearDialog dismiss it and null the fields so the next show
 * starts over.
 */
package utils.formatUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import cn.bralevik.com.myapplication.custome.otheruse.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 加载dialog
 */
public class DialogUtil {

    /**
     * Null whenever no dialog has been built or the last one was dismissed.
     */
    private static LoadingDialog dialog;

    private static WeakReference<Context> reference;

    /**
     * Double-checked creation under the class lock; showDialog nulls the field first, so each show
     * builds a new dialog with the given message.
     */
    private static LoadingDialog newInstance(Context context, String msg) {
        if (dialog == null) {
            synchronized (DialogUtil.class) {
                if (dialog == null) {
                    // 弱引用，context可能会被GC, 则reference.get()= null
                    reference = new WeakReference<>(context);
                    dialog = new LoadingDialog(reference.get(), msg);
                }
            }
        }
        return dialog;
    }

    public static void showDialog(Activity context, String msg) {
        // A finishing activity cannot host a new window, so the call does nothing.
        if (context == null || context.isFinishing()) {
            return;
        }
        dismissDialog();
        dialog = null;
        dialog = newInstance(context, msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            reference = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearDialog(){
        try {
            // Acts only while the dialog is showing; a dialog that was built but is hidden stays
            // stored.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
                reference = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isShow(){
            if(dialog == null)
                return false;
            if(dialog.isShowing())
                return true;
            else return false;
    }


    /**
     * 判断Activity是否Run
     * @return true:is running
     */
    public static boolean isActivityRunning(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // True only when the context's runtime class is the top activity of the most recent
            // task, so a non-activity context returns false.
            if (mContext.getClass().getName().equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

}
