/*
 * Maps touch x-positions to a value between mMin and mMax and draws a grey track, a blue filled
 * part and a thumb at that value. The track is inset one radius from each padded edge, so the
 * thumb circle stays inside the view.
 */
package cn.bralevik.com.myapplication.custome.otheruse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar drawn in code: a track from mMin to mMax with a round thumb; dragging moves the
 * progress and reports it to the listener.
 */
public class BubbleSeekBar extends View {
    private float mMin = 0;
    private float mMax = 100;
    //mDelta 须等于 mMax - mMin
    private float mDelta = 100;
    private float mProgress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setmMin(float min) {
        mMin = min;
        invalidate();
    }

    public void setmMax(float max) {
        mMax = max;
        invalidate();
    }

    public void setmDelta(float delta) {
        mDelta = delta;
        invalidate();
    }

    /** Sets the progress, kept within mMin..mMax; the listener is not called. */
    public void setProgress(float progress) {
        // E.g. 150 with range 0..100 is stored as 100.
        mProgress = Math.max(mMin, Math.min(mMax, progress));
        invalidate();
    }

    public int getProgress() {
        // Rounded to the nearest integer, so 49.5 reports 50.
        return Math.round(mProgress);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to three radii (30dp) unless the parent fixes it; width takes what the
        // parent allows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 3), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float width() {
        // At least 1, so the division in onTouchEvent never divides by zero on a view narrower
        // than its padding.
        return Math.max(1, getWidth() - getPaddingRight() - radius - left());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // The thumb sits at the progress fraction of the track: range 0..100, progress 25 and a
        // 400 px track put it 100 px past the left inset; mDelta 0 pins it to the start.
        float x = left() + (mDelta > 0 ? (mProgress - mMin) / mDelta : 0) * width();
        paint.setStrokeWidth(radius / 3);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(left(), y, left() + width(), y, paint);
        paint.setColor(0xFF1E90FF);
        canvas.drawLine(left(), y, x, y, paint);
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The touch x becomes a clamped 0..1 fraction of the track, so a finger past either end
        // gives mMin or mMax.
        float f = Math.max(0, Math.min(1, (event.getX() - left()) / width()));
        setProgress(mMin + f * mDelta);
        if (listener != null) {
            listener.onProgressChanged(getProgress(), f);
            // On ACTION_UP both end callbacks fire after the regular change callback, with the
            // same values.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.getProgressOnActionUp(getProgress(), f);
                listener.getProgressOnFinally(getProgress(), f);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops parent scrolling containers from taking over the drag once it starts.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    public interface OnProgressChangedListener {
        /** 拖动中 */
        void onProgressChanged(int progress, float progressFloat);

        /** 手指抬起 */
        void getProgressOnActionUp(int progress, float progressFloat);

        /** 一次拖动结束 */
        void getProgressOnFinally(int progress, float progressFloat);
    }
}
