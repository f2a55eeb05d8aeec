/*
 * Builds a dialog from the loading_dialog layout in LoadingDialogStyle and fills its message text
 * from the constructor argument.
 */
package cn.bralevik.com.myapplication.custome.otheruse;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;

/**
 * 加载框: a spinner, with the message below it when there is one.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.loading_dialog);
        TextView tvMsg = findViewById(R.id.tv_loading_msg);
        tvMsg.setText(msg);
        // A null or empty message sets the text view to GONE, so it takes no space in the layout.
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
