/*
 * Wraps an Android Dialog built from a layout, sized to 85% of the screen width. Chained setters
 * fill the title, message, two clickable links and two buttons, and show displays it. getInstance
 * caches one built instance per context in a static field, and removeDialog clears it; both
 * synchronize on the class. Links respond to taps because the link text view uses
 * LinkMovementMethod and each link is a SpannableString carrying a Clickable span.
 */
package utils.IosDia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;

import utils.formatUtils.Clickable;

/**
 * 隐私协议弹框: title, a scrollable message followed by two clickable links, and two buttons. A
 * button dismisses the dialog, then calls its listener.
 */
public class PrivacyPolicyDialog {
    /**
     * The cached instance; it is read and replaced only while holding the class lock.
     */
    private static PrivacyPolicyDialog policyDialog;
    /**
     * Compared by identity in getInstance; the dialog and its views are built with this context.
     */
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView txt_msg_url;
    private Button btn_neg;
    private Button btn_pos;

    private PrivacyPolicyDialog(Context context) {
        this.context = context;
    }

    /**
     * The shared, already built instance; it is rebuilt when asked for with another context.
     */
    public static PrivacyPolicyDialog getInstance(Context context) {
        synchronized (PrivacyPolicyDialog.class) {
            // A different context, such as another activity, replaces the cached instance with a
            // freshly built one; the old one is not dismissed here.
            if (policyDialog == null || policyDialog.context != context) {
                policyDialog = new PrivacyPolicyDialog(context).builder();
            }
            return policyDialog;
        }
    }

    /**
     * Dismisses the given dialog; if it is the shared one, the next getInstance builds anew.
     */
    public static void removeDialog(PrivacyPolicyDialog aDialog) {
        if (aDialog == null) {
            return;
        }
        // Dismissing needs no lock; only clearing the field does. The identity check leaves the
        // cache alone if getInstance has already replaced this instance.
        aDialog.dismiss();
        synchronized (PrivacyPolicyDialog.class) {
            if (aDialog == policyDialog) {
                policyDialog = null;
            }
        }
    }

    private PrivacyPolicyDialog builder() {
        // Inflated with a null parent because the Dialog supplies the window; the lint warning for
        // that is suppressed.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.privacy_policy_dialog, null);
        LinearLayout lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title_alert);
        txt_msg = view.findViewById(R.id.txt_msg);
        txt_msg_url = view.findViewById(R.id.txt_msg_url);
        // Without this movement method the spans from setMsgUrl would render, but taps would not
        // reach Clickable.
        txt_msg_url.setMovementMethod(LinkMovementMethod.getInstance());
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Width is 85% of the screen width in pixels, truncated (1080 px gives 918); height wraps
        // the content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public PrivacyPolicyDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public PrivacyPolicyDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public PrivacyPolicyDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Sets the first link (e.g. 《用户协议》) shown after the message.
     */
    public PrivacyPolicyDialog setMsgUrl(String text, View.OnClickListener listener) {
        // setText replaces any earlier links, so call this before setMsgUrl2.
        txt_msg_url.setText(link(text, listener));
        return this;
    }

    /**
     * Adds the second link (e.g. 《隐私政策》).
     */
    public PrivacyPolicyDialog setMsgUrl2(String text, View.OnClickListener listener) {
        // Appends a space and the link to the existing text, so each further call adds another
        // link.
        txt_msg_url.append(" ");
        txt_msg_url.append(link(text, listener));
        return this;
    }

    private SpannableString link(String text, View.OnClickListener listener) {
        SpannableString link = new SpannableString(text);
        // The span covers the whole text; EXCLUSIVE_EXCLUSIVE keeps it from spreading over the
        // space and link appended after it.
        link.setSpan(new Clickable(listener), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }

    public PrivacyPolicyDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    public PrivacyPolicyDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btn_neg, text, listener);
        return this;
    }

    /**
     * Each call replaces the button's earlier listener; listener is called without a check, so it
     * must be non-null.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means this dialog is already dismissed when the listener runs.
                dismiss();
                listener.onClick(v);
            }
        });
    }

    /**
     * Shows the dialog unless its activity is finishing.
     */
    public void show() {
        // When the activity is finishing its window is going away, so showing is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    private void dismiss() {
        // The dialog is only dismissed when it is showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
