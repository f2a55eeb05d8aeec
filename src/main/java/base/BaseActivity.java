/*
 * Provides a common base for screens. On creation it styles the status bar and registers the
 * activity with ActivityCollector, and attachBaseContext and configuration changes go through
 * LanguageUtils so the chosen locale applies. It keeps one prompt dialog per activity, maps known
 * server message strings to localized text before showing them, and clears dialogs and toasts when
 * the screen stops or is destroyed. Every startActivityForResult call passes a duplicate-launch
 * check that compares the target and time with the previous launch. A static field tracks
 * whichever subclass instance is between onResume and onPause, and touch dispatch hides the
 * keyboard when a press lands outside the focused EditText.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.bralevik.com.myapplication.R;

import com.umeng.analytics.AnalyticsConfig;

import utils.IosDia.IosAlertDialog;
import utils.exception.MyStringException;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.KeyboardUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.view.MyToast;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Shared by all subclasses: it is set in onResume and cleared in onPause, so it is null while
     * no instance of this class is resumed.
     */
    private static Activity mForegroundActivity = null;
    /**
     * Holds the target class name or action of the most recent launch; with mActivityJumpTime it
     * records the uptime in milliseconds at which that launch was made.
     */
    private String mActivityJumpTag;
    private long mActivityJumpTime;
    /**
     * Reused across calls to showPromptDialog; both button handlers set it back to null, so the
     * next call fetches a fresh instance from IosAlertDialog.getInstance.
     */
    private IosAlertDialog dialog;
    /**
     * These are declared for subclasses to implement; no code in this class calls them.
     */
    protected abstract void initView();
    protected abstract void initData();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏和导航栏颜色
        Utils.setStatus(this);
        ActivityCollector.addActivity(this);
    }

    protected boolean isCheckActivityJump() {//默认进行防跳转检查
        return true;
    }

    public void showToastMessage(String message) {
        ToastUtils.showToast(getApplicationContext(), message);
    }

    public void showPromptDialog(String message) {
        // The dialog is fetched before the finishing check, so a finishing activity still caches
        // an instance but shows nothing.
        if (dialog == null) {
            dialog = IosAlertDialog.getInstance(this);
        }
        if (isFinishing()) {
            return;
        }
        // Translates fixed server messages into localized strings. "failed", "device not exists"
        // and "DeviceState:Nonexistent" all map to device_not_exists. Any other message, including
        // null, is shown unchanged.
        if ("failed".equals(message)) {
            message=getResources().getString(R.string.device_not_exists);
        }else if ("device not exists".equals(message)) {
            message=getResources().getString(R.string.device_not_exists);
        }else if ("invalid parameter".equals(message)) {
            message=getResources().getString(R.string.invalid_parameter);
        }
        else if ("DeviceState:NotAdded".equals(message)) {
            message=getResources().getString(R.string.deviceState_notAdded);
        }else if ("DeviceState:Share".equals(message)) {
            message=getResources().getString(R.string.deviceState_Share);
        }else if ("DeviceState:Nonexistent".equals(message)) {
            message=getResources().getString(R.string.device_not_exists);
        }else if ("UserState:Nonexistent".equals(message)) {
            message=getResources().getString(R.string.userState_nonexistent);
        }else if ("UpdateDevice:Unsuccessful".equals(message)) {
            message=getResources().getString(R.string.updateDevice_unsuccessful);
        }else if ("Shared equipment".equals(message)) {
            message=getResources().getString(R.string.shared_equipment);
        }else if ("The target user is consistent with the current user".equals(message)) {
            message=getResources().getString(R.string.consistent_with_the_current_user);
        }else if ("quantity of equipment>=200".equals(message)) {
            message=getResources().getString(R.string.quantity_of_equipment);
        }else if ("House Nonexistent".equals(message)) {
            message=getResources().getString(R.string.house_nonexistent);
        }else if ("Default housing".equals(message)) {
            message=getResources().getString(R.string.default_housing);
        }else if ("Is not administrator".equals(message)) {
            message=getResources().getString(R.string.is_not_administrator);
        }else if ("No operation privilege".equals(message)) {
            message=getResources().getString(R.string.no_scene_permissions);
        }
        // The dialog is not cancelable, so the user must press one of the two buttons; each button
        // only clears the cached field.
        dialog.setCancelable(false)
                .setTitle(getResources().getString(R.string.prompt))
                .setMsg(message)
                .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog = null;
                    }
                })
                .setNegativeButton(getResources().getString(com.diycoder.citypick.R.string.cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog = null;
                    }
                }).show();
    }

    /**
     * Follows the same flow as the message overload, but the title is the generic error string and
     * the body is built by MyStringException from the given title and exception.
     */
    public void showPromptDialog(String title, Exception e) {
        if (dialog == null) {
            dialog = IosAlertDialog.getInstance(this);
        }
        if (isFinishing()) {
            return;
        }
        dialog.setCancelable(false)
                .setTitle(getResources().getString(R.string.err))
                .setMsg(MyStringException.getInstance().showStringExceptionMessage(title, e, getApplicationContext()))
                .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog = null;
                    }
                }).setNegativeButton(getResources().getString(com.diycoder.citypick.R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog = null;
            }
        }).show();
    }

    @Override
    public Resources getResources() {
        // Each call overwrites the configuration of these resources with a freshly defaulted
        // Configuration and the current display metrics, then returns the same Resources object.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // A launch that fails the self check is dropped silently. Activity routes startActivity
        // calls through this method, so those calls are filtered too.
        if (startActivitySelfCheck(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    protected boolean startActivitySelfCheck(Intent intent) {
        // 预处理
        String cmpName = null;
        // Identifies the target by its explicit component class first, then by its action. An
        // intent with neither is always allowed and does not update the last-launch record.
        if (intent.getComponent() != null) {
            cmpName = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            cmpName = intent.getAction();
        } else {
            return true;
        }
        Boolean flag = true;
        // 符合条件的Acitivty跳转进行检查
        if (cmpName.equals(mActivityJumpTag)) {
            if (mActivityJumpTime >= (SystemClock.uptimeMillis() - 500)) {
                flag = false;
            }
        }
        // The record is updated even when the launch is rejected, so rapid repeated taps keep
        // restarting the 500 ms window from the latest attempt.
        mActivityJumpTag = cmpName;
        mActivityJumpTime = SystemClock.uptimeMillis();
        return flag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the locale from LanguageUtils before anything else in the
        // activity uses it.
        super.attachBaseContext(LanguageUtils.setLocal(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // LanguageUtils reapplies the app language before the superclass handles the new
        // configuration.
        LanguageUtils.onConfigurationChanged(this);//语言变化时调用
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mForegroundActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mForegroundActivity = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the prompt dialog once the screen is no longer visible; the cached field itself
        // is left as it is.
        IosAlertDialog.removeDialog(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the shared dialog helper, this activity's prompt dialog and any pending
        // toasts.
        DialogUtil.clearDialog();
        IosAlertDialog.removeDialog(dialog);
        MyToast.reset();
        ToastUtils.cancelAll();
    }

    /**
     * 键盘处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, and the event is always passed on to super so normal
        // touch handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyboardUtils.hideInputForce(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 依据触摸区域是否在EditText上，以区别是否隐藏键盘
     *
     * @param v  输入框
     * @param ev 触摸到屏幕的事件
     * @return 是否要隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        // A focus that is not an EditText, including null when nothing has focus, never triggers
        // hiding.
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] leftTop = {0, 0};
        //获取输入框当前的location位置
        v.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        if (ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom) {
            // 是点击输入框
            return false;
        } else {
            // 不是点击输入框
            return true;
        }
    }

    /**
     * Returns null; nothing in this class calls it.
     */
    public int[] hideSoftByEditViewIds() {
        return null;
    }

    @Override
    public void finish() {
        // Hides the soft keyboard using the focused view's window token before finishing; when no
        // view has focus, the keyboard is left alone.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        super.finish();
    }

    /**
     * Returns the static field, which is null when no instance is resumed.
     */
    public static Activity getForegroundActivity() {
        if (null != mForegroundActivity) {
            return mForegroundActivity;
        } else {
            return null;
        }
    }

    public boolean isDebug(){
        try {
            // Reads a boolean meta-data entry whose key is the foreground activity's package code
            // path plus ".isDebug()". Any exception, such as no resumed activity or a null
            // meta-data bundle, yields false.
            getForegroundActivity().getPackageCodePath();
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            boolean isDebug = appInfo.metaData.getBoolean(getForegroundActivity().getPackageCodePath() + ".isDebug()");
            return isDebug;
        } catch (Exception e) {
            return false;
        }
    }

    public String getChannelName(Context ctx) {
        // Reads the channel name through the analytics library's AnalyticsConfig.
        return AnalyticsConfig.getChannel(ctx);
    }
}
