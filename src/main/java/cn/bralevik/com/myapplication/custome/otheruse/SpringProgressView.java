/*
 * Draws a full-width rounded track in colorView and, over it, a rounded bar in colorTitleBar whose
 * width is the share currentCount / maxCount of the view. Each setter stores its value and asks
 * for a redraw, so the two may be set in any order.
 */
package cn.bralevik.com.myapplication.custome.otheruse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.bralevik.com.myapplication.R;

/**
 * Horizontal usage bar of a line: the filled part is currentCount / maxCount of the width.
 */
public class SpringProgressView extends View {

    private float maxCount;
    private float currentCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorView));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With no maximum or nothing used, only the track is drawn, which also avoids dividing by
        // zero.
        if (maxCount <= 0 || currentCount <= 0) {
            return;
        }
        // 已用部分
        rect.right = getWidth() * Math.min(currentCount / maxCount, 1f);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorTitleBar));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
