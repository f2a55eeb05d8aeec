/*
 * Custom view that measures its height from the text's font spacing plus vertical padding. It
 * draws a reached line, then the percentage text, then an unreached line across the padded width.
 * setMax and setProgress only store values and invalidate; onDraw derives every position from them
 * on each pass.
 */
package utils.IosDia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.bralevik.com.myapplication.R;

/**
 * 下载进度: a horizontal bar with the percentage written at the progress point.
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults to 100; setMax ignores zero or negative values, so the divisions in onDraw always
     * have a positive divisor.
     */
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Clamps into 0..max, so 150 with a max of 100 is stored as 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percentage: progress 37 with max 200 gives 3700 / 200 = 18, shown as "18%".
        String text = progress * 100 / max + "%";
        float textWidth = paint.measureText(text);
        float gap = textWidth / 4;
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The text plus a gap on each side (a quarter of the text width) is reserved out of the
        // track. Track 400, text 40, gap 10: usable 340, and progress 50 of 100 puts reachedEnd at
        // left + 170.
        float reachedEnd = left + (right - left - textWidth - gap * 2) * progress / max;
        // Both lines are a third of half the view height thick.
        paint.setStrokeWidth(centerY / 3);
        paint.setColor(getResources().getColor(R.color.colorBack));
        // At zero progress no reached line is drawn, so the text starts at the left padding.
        if (progress > 0) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, paint);
        }
        // Subtracting half of descent + ascent from centerY puts the baseline where the glyphs sit
        // vertically centred.
        canvas.drawText(text, reachedEnd + gap, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(getResources().getColor(R.color.colorHint));
        // The unreached line starts after the text and its second gap and runs to the right
        // padding.
        canvas.drawLine(reachedEnd + gap * 2 + textWidth, centerY, right, centerY, paint);
    }
}
