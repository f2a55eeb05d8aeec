package utils;

import android.view.View;

/**
 * Works out screen coordinates for a popup content view shown next to an anchor view. The popup is
 * always right-aligned to the screen edge. It opens below the anchor, or above it when the space
 * under the anchor is shorter than the popup.
 */
public class PopupWindowUtil {
    /**
     * Example: screen 1080x1920, anchor top at 1700, height 100, popup 400x300. The space below is
     * 120, which is less than 300, so the result is x=680, y=1400.
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        int[] location_xy = new int[2];
        // 获取需要在其上方显示的控件的位置信息
        int[] windowPos = new int[2];
        anchorView.getLocationOnScreen(windowPos);
        // 获取锚点控件的高度
        int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // 计算contentView的高宽，使用UNSPECIFIED
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        int dialogHeight = contentView.getMeasuredHeight();
        int dialogWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - windowPos[1] - anchorHeight < dialogHeight);

        if (isNeedShowUp) {
            location_xy[0] = screenWidth - dialogWidth;
            location_xy[1] = windowPos[1] - dialogHeight;
        } else {
            location_xy[0] = screenWidth - dialogWidth;
            location_xy[1] = windowPos[1] + anchorHeight;
        }
        return location_xy;
    }
}
