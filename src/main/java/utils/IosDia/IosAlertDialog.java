/*
 * Wraps an Android Dialog built from ios_alert_dialog: builder() inflates the views and hides all
 * four parts, the setters fill them and mark them to be shown, and show() applies those marks and
 * sizes the window. builder() must run before any setter or show, because they all use the views
 * and dialog it creates; getInstance does this. A static field holds one shared instance, tied to
 * the Context it was made with.
 */
package utils.IosDia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;

/**
 * iOS 风格提示框: title, message and one or two buttons. A button dismisses the dialog, then calls
 * its listener. getInstance keeps one shared instance per screen (see PermissionsPromptDialog).
 */
public class IosAlertDialog {
    /**
     * Lives until getInstance is called with another Context or removeDialog clears it, and it
     * keeps that Context referenced meanwhile.
     */
    private static IosAlertDialog alertDialog;
    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    /**
     * Visibility marks set by the setters and applied only in show().
     */
    private boolean showTitle;
    private boolean showMsg;
    private boolean showPosBtn;
    private boolean showNegBtn;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * The shared, already built instance; it is rebuilt when asked for with another context.
     */
    public static IosAlertDialog getInstance(Context context) {
        synchronized (IosAlertDialog.class) {
            // Compares by identity, so each distinct Context, even one of the same activity class,
            // gets a newly built instance.
            if (alertDialog == null || alertDialog.context != context) {
                alertDialog = new IosAlertDialog(context).builder();
            }
            return alertDialog;
        }
    }

    /**
     * Dismisses the given dialog; if it is the shared one, the next getInstance builds anew.
     */
    public static void removeDialog(IosAlertDialog aDialog) {
        if (aDialog == null) {
            return;
        }
        aDialog.dismiss();
        synchronized (IosAlertDialog.class) {
            // A dialog other than the shared one is dismissed but leaves the shared field as it
            // was.
            if (aDialog == alertDialog) {
                alertDialog = null;
            }
        }
    }

    /**
     * Inflates a fresh dialog; calling it again starts over.
     */
    public IosAlertDialog builder() {
        // Closes the previous dialog first; its views and listeners are dropped with it, and all
        // show flags go back to false.
        dismiss();
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.ios_alert_dialog, null);
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title_alert);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        showTitle = showMsg = showPosBtn = showNegBtn = false;

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The panel is 75% of the screen width, e.g. 810 px on a 1080 px screen; show() sets the
        // window to the same width.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public IosAlertDialog setTitle(String title) {
        showTitle = true;
        // An empty title is replaced by the R.string.title text; any other value, null included,
        // goes to setText as given.
        txt_title.setText("".equals(title) ? context.getResources().getString(R.string.title) : title);
        return this;
    }

    public IosAlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText("".equals(msg) ? context.getResources().getString(R.string.text) : msg);
        return this;
    }

    public IosAlertDialog setCancelable(boolean cancel) {
        // Needs builder() to have run, since dialog is null before it.
        dialog.setCancelable(cancel);
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        showPosBtn = true;
        setButton(btn_pos, text, listener);
        return this;
    }

    public IosAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        showNegBtn = true;
        setButton(btn_neg, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Shows the dialog unless its activity is finishing.
     */
    public void show() {
        // With neither a title nor a message set, the title falls back to the R.string.prompt
        // text, so some text always shows.
        if (!showTitle && !showMsg) {
            txt_title.setText(context.getResources().getString(R.string.prompt));
            showTitle = true;
        }
        txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes, then overrides only the width and height before
        // setting them back.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // The views and window size are set even when the activity is finishing; only the show
        // call is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    private void dismiss() {
        // Does nothing when builder() has not run yet or the dialog is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
