/*
 * Base for anchored popups: a subclass supplies content in initAttributes, usually through
 * setContentView, and binds views in initViews, both run by createPopup. showAtAnchorView needs
 * createPopup first; it measures the content, turns two gravity constants into drop-down offsets
 * from the anchor's bottom-left corner, and optionally dims a view by adding a black overlay,
 * which the dismiss listener removes. Setters only store fields, so they take effect only if
 * called before or inside createPopup.
 */
package utils.poputil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹窗基类: subclasses set their content in initAttributes and bind it in initViews; createPopup
 * builds the PopupWindow, and showAtAnchorView places it against a view. The setters return the
 * caller's own type.
 */
public abstract class BaseCustomPopup {
    private final Context context;
    private PopupWindow popupWindow;
    /**
     * Inflated with no parent, so the layout's root params are dropped; width and height below
     * decide the window size.
     */
    private View contentView;
    /**
     * WRAP_CONTENT until setContentView; showAtAnchorView uses the measured size for any
     * non-positive value, so MATCH_PARENT is measured too.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private float dimValue = 0.7f;
    /**
     * Null means the activity's root view; applyDim stores the resolved target here so clearDim
     * removes the overlay from the same view.
     */
    private ViewGroup dimView;
    private ColorDrawable dimDrawable;

    protected BaseCustomPopup(Context context) {
        this.context = context;
    }

    /**
     * Called first by createPopup: set the content view and options here.
     */
    protected abstract void initAttributes();

    /**
     * Called by createPopup with the inflated content view.
     */
    protected abstract void initViews(View view);

    /**
     * The unchecked cast lets chained setters return the caller's subclass type; asking for the
     * wrong type fails with ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    private <T extends BaseCustomPopup> T self() {
        return (T) this;
    }

    public <T extends BaseCustomPopup> T setContentView(int layoutId, int width, int height) {
        this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
        this.width = width;
        this.height = height;
        return self();
    }

    /**
     * Focusable, and closed by a touch outside it.
     */
    public <T extends BaseCustomPopup> T setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return self();
    }

    public <T extends BaseCustomPopup> T setBackgroundDimEnable(boolean enable) {
        backgroundDimEnable = enable;
        return self();
    }

    /**
     * Dim amount, 0 (none) to 1 (black).
     */
    public <T extends BaseCustomPopup> T setDimValue(float value) {
        dimValue = value;
        return self();
    }

    /**
     * The view to dim while showing; by default the whole activity.
     */
    public <T extends BaseCustomPopup> T setDimView(ViewGroup view) {
        dimView = view;
        return self();
    }

    public <T extends BaseCustomPopup> T createPopup() {
        initAttributes();
        // Reads contentView, width and height after initAttributes has had its chance to set them.
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        // A non-null background is needed for outside touches and back presses to dismiss a
        // PopupWindow on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every dismissal, by outside touch, back or dismiss(), clears the dim overlay.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        initViews(contentView);
        return self();
    }

    /**
     * vertGravity: a VerticalGravity value, horizGravity: a HorizontalGravity value.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        // UNSPECIFIED lets the content report its natural size, used below when width or height is
        // not a fixed pixel value.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = width > 0 ? width : contentView.getMeasuredWidth();
        int h = height > 0 ? height : contentView.getMeasuredHeight();
        int x = 0;
        int y = 0;
        // showAsDropDown places the popup's top at the anchor's bottom, so negative y moves it up;
        // e.g. anchor 40 high, popup 100: ABOVE gives -140, ALIGN_TOP -40, CENTER -70 (centres
        // line up), ALIGN_BOTTOM -100. Any other value keeps 0, directly below.
        switch (vertGravity) {
            case VerticalGravity.ABOVE:
                y = -(anchor.getHeight() + h);
                break;
            case VerticalGravity.ALIGN_TOP:
                y = -anchor.getHeight();
                break;
            case VerticalGravity.CENTER:
                y = -(anchor.getHeight() + h) / 2;
                break;
            case VerticalGravity.ALIGN_BOTTOM:
                y = -h;
                break;
        }
        // x counts from the anchor's left edge; e.g. anchor 200 wide, popup 120: LEFT -120, RIGHT
        // 200, CENTER 40, ALIGN_RIGHT 80. Any other value keeps 0, left edges aligned.
        switch (horizGravity) {
            case HorizontalGravity.LEFT:
                x = -w;
                break;
            case HorizontalGravity.RIGHT:
                x = anchor.getWidth();
                break;
            case HorizontalGravity.CENTER:
                x = (anchor.getWidth() - w) / 2;
                break;
            case HorizontalGravity.ALIGN_RIGHT:
                x = anchor.getWidth() - w;
                break;
        }
        applyDim();
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Falls back to the activity's root view only when the context is an Activity, else skips
     * dimming. The overlay takes the target's current size, so the target must already be laid
     * out; dimValue 0.7 gives alpha (int)(255 * 0.7) = 178.
     */
    private void applyDim() {
        if (!backgroundDimEnable) {
            return;
        }
        ViewGroup target = dimView;
        if (target == null && context instanceof Activity) {
            target = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        }
        if (target == null) {
            return;
        }
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        dimDrawable.setAlpha((int) (255 * dimValue));
        target.getOverlay().add(dimDrawable);
        // Remembers the resolved target so clearDim, and later shows, use the same view.
        dimView = target;
    }

    /**
     * Forgets the drawable after removing it, so a second dismissal does nothing.
     */
    private void clearDim() {
        if (dimDrawable != null && dimView != null) {
            dimView.getOverlay().remove(dimDrawable);
            dimDrawable = null;
        }
    }
}
