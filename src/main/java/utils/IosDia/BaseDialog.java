package utils.IosDia;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing the given layout with the given style; callers find its views.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        // The layout is set in the constructor, so findViewById works right after construction.
        setContentView(layoutResId);
    }
}
