/*
 * Wraps an Android Dialog with a title and a message view in one shared instance. getInstance
 * creates it on first use and runs builder, which inflates the layout, hides both text views and
 * sizes the panel to three quarters of the display width. setTitle and setMsg fill in text and
 * mark their view to be shown. show then makes those views visible, pins the window to the top,
 * and displays it unless the Activity is finishing. removeDialog clears the shared instance so the
 * next getInstance builds a fresh one.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;

/**
 * 既有标题又有内容的对话框，或者没标题只有内容的对话框
 */
public class PermissionsPromptDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Display display;
    private boolean showMsg = false;
    private boolean showTitle = false;
    private Activity activity;
    private SpannableStringBuilder style;
    private static PermissionsPromptDialog alertDialog;

    /**
     * The context is cast to Activity, so any other Context type fails here. show later asks that
     * Activity whether it is finishing.
     */
    public PermissionsPromptDialog(Context context) {
        this.context = context;
        activity = (Activity) context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
    }

    /**
     * Double-checked creation: only the first caller's context is used, and later contexts are
     * ignored until removeDialog clears the instance.
     */
    public static PermissionsPromptDialog getInstance(Context context) {
        if (alertDialog == null) {
            synchronized (PermissionsPromptDialog.class) {
                if (alertDialog == null) {
                    alertDialog = new PermissionsPromptDialog(context).builder();
                }
            }
        }
        return alertDialog;
    }

    /**
     * Must run before setTitle, setMsg or show, because it creates the views and the dialog they
     * use.
     */
    public PermissionsPromptDialog builder() {
        // 获取Dialog布局
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(
                R.layout.permissions_prompt_layout, null);
        style = new SpannableStringBuilder();

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        // show title
        txt_title = view.findViewById(R.id.txt_title_alert);
        txt_title.setVisibility(View.GONE);
        // show message
        txt_msg = view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // A touch outside the dialog does not close it, so dismiss has to be called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public PermissionsPromptDialog setTitle(String title) {
        showTitle = true;
        // An empty title falls back to the R.string.title resource text.
        if ("".equals(title)) {
            txt_title.setText(context.getResources().getString(R.string.title));
        } else {
            txt_title.setText(title);
        }
        txt_title.setTextSize(16);
        return this;
    }

    public PermissionsPromptDialog setMsg(String msg) {
        showMsg = true;

        if ("".equals(msg)) {
            txt_msg.setText(context.getResources().getString(R.string.text));
        } else {
            txt_msg.setText(msg);
        }

        txt_msg.setTextColor(Color.parseColor("#555555"));
        txt_msg.setTextSize(14);
        return this;
    }

    /**
     * Visibility is only ever switched to VISIBLE, so a title or message set once stays shown on
     * the shared instance. If neither was set, the title slot shows the R.string.prompt text.
     */
    private void setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.setText(context.getResources().getString(R.string.prompt));
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first means only width, height and gravity change. For
        // example, a 1080 px wide display gives a width of 810 px.
        lp.copyFrom(dialog.getWindow().getAttributes());
        // 设置宽度
        lp.width = (int) (display.getWidth() * 0.75);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 显示在顶部
        lp.gravity = Gravity.TOP;
        dialog.getWindow().setAttributes(lp);
    }

    public void show() {
        setLayout();
        // Avoids opening a window for an Activity that is already going away.
        if (!activity.isFinishing()) {
            if (null != dialog) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The argument is not used, and the dialog is not dismissed. Only the shared reference is
     * cleared.
     */
    public static void removeDialog(PermissionsPromptDialog aDialog) {
        alertDialog = null;
    }
}
