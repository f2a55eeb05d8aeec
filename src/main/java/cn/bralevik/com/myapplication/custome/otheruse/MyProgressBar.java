/*
 * Draws a horizontal progress bar capped at 100. After the bar itself is drawn, it paints the
 * current progress value followed by a percent sign, centred in the view.
 */
package cn.bralevik.com.myapplication.custome.otheruse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar (0-100) of the Wi-Fi setup that writes the percentage in its middle.
 */
public class MyProgressBar extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 12 scaled pixels, converted with scaledDensity so it follows the user's
        // font size setting.
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Baseline that centres the text vertically. Ascent is negative, so for a 40 px tall view
        // with ascent -11 and descent 3, y is (40 + 11 - 3) / 2 = 24.
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(getProgress() + "%", getWidth() / 2f, y, paint);
    }
}
