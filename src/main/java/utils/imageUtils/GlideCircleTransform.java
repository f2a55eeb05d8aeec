/*
 * Glide transformation that crops each loaded bitmap to a circle through ImageTools and, for a
 * positive border width, strokes a ring of the border colour inside its edge. The cache id carries
 * width and colour, so differently bordered results are cached apart.
 */
package utils.imageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import utils.formatUtils.ImageTools;

/**
 * Glide 圆形图片, with a border of the given width (px) and colour.
 */
public class GlideCircleTransform extends BitmapTransformation {
    private final int borderWidth;
    private final int borderColor;

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = ImageTools.createCircleImage(toTransform);
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            float half = circle.getWidth() / 2f;
            // A stroke is centred on its path, so the radius shrinks by half the width to keep the
            // ring inside the bitmap; e.g. a 100 px image with width 4 gives centre 50 and radius
            // 48, and the ring spans 46 to 50.
            new Canvas(circle).drawCircle(half, half, half - borderWidth / 2f, paint);
        }
        return circle;
    }

    @Override
    public String getId() {
        return getClass().getName() + borderWidth + "_" + borderColor;
    }
}
