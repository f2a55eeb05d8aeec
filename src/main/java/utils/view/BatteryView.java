/*
 * Draws an always-full battery icon scaled to the view: a grey outline, a solid grey cap on the
 * right, and a green fill inset inside the outline.
 */
package utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池: a battery outline with its cap, filled to full.
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cap takes a tenth of the width and the stroke a twelfth of the height, at least 1
        // px; e.g. 120x60 gives cap 12 and stroke 5.
        float w = getWidth(), h = getHeight(), cap = w / 10f, stroke = Math.max(h / 12f, 1f);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(stroke / 2, stroke / 2, w - cap - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - cap, h / 4, w, h * 3 / 4, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(stroke * 2, stroke * 2, w - cap - stroke * 2, h - stroke * 2, paint);
    }
}
