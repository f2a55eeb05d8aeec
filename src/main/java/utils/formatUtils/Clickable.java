/*
 * Adapts a View.OnClickListener to a ClickableSpan, so a tapped text span forwards the tap to that
 * listener.
 */
package utils.formatUtils;

import android.text.style.ClickableSpan;
import android.view.View;

public class Clickable extends ClickableSpan implements View.OnClickListener {
    /**
     * Called on every tap without a check, so it must be non-null.
     */
    private final View.OnClickListener mListener;

    public Clickable(View.OnClickListener l) {
        mListener = l;
    }

    /**
     * 覆盖ClickableSpan的onClick函数
     */
    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }

}
