/*
 * Background drawable that fills a circle or a rounded rectangle in one colour, with a shadow
 * layer on the same paint. setShadowDrawable is the only way to build one; it switches the view to
 * a software layer and installs the drawable. onBoundsChange shrinks the bounds so the shape plus
 * its blurred, offset shadow fit inside them, and draw then paints the shape into that rect.
 */
package cn.bralevik.com.myapplication.custome.otheruse;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 带阴影的背景：圆形（shape 2）或圆角矩形，阴影留在边界内，偏移 offsetX/offsetY。
 */
public class ShadowDrawable extends Drawable {
    /**
     * Any shape value other than this one draws a rounded rectangle.
     */
    private static final int SHAPE_CIRCLE = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shape;
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    private final RectF rect = new RectF();

    private ShadowDrawable(int shape, int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.shape = shape;
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        paint.setColor(bgColor);
        // The shadow comes from the paint itself, so it blurs by shadowRadius and shifts by
        // offsetX and offsetY wherever the shape is drawn.
        paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
    }

    /**
     * 给 view 设置阴影背景；阴影层只在软件绘制时画出，所以关掉该 view 的硬件加速。
     */
    public static void setShadowDrawable(View view, int shape, int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(shape, bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Inset by shadowRadius on every side and moved back against the offset. Bounds
        // 0,0,100,100 with shadowRadius 10, offsetX 4 and offsetY 6 give 6,4,86,84, so the shadow
        // shifted by (4,6) and blurred by 10 reaches exactly 0..100.
        rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        if (shape == SHAPE_CIRCLE) {
            // The circle is centred in the inset rect and uses its shorter side as the diameter.
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, paint);
        } else {
            canvas.drawRoundRect(rect, shapeRadius, shapeRadius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the shadow and the rounded corners leave see-through
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
