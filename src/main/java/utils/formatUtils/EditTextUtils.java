/*
 * Gives an EditText a send action and hides the soft keyboard when Enter is pressed. setEdittext
 * stores the InputMethodManager in a static field that hideSoftKeyboard later reads, so
 * setEdittext must run before any hide.
 */
package utils.formatUtils;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText操作工具类
 */
public class EditTextUtils {

    private static InputMethodManager imm;

    public static void setEdittext(final Activity activity, EditText content){
        imm = (InputMethodManager) content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        content.setImeOptions(EditorInfo.IME_ACTION_SEND);   //发送
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed, so the key-up and every other key pass
                // on to the view.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN){
                    hideSoftKeyboard(activity);  //隐藏软件盘
                    return true;
                }
                return false;
            }
        });
    }

    protected static void hideSoftKeyboard(Activity activity) {
        // Skipped when the window's soft input mode is exactly the hidden state, or when nothing
        // holds focus.
        if (activity.getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
