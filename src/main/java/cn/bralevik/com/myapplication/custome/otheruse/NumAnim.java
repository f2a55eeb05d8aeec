/*
 * Starts a ValueAnimator from 0 to the given number over the given duration and rewrites the
 * TextView's text on every frame.
 */
package cn.bralevik.com.myapplication.custome.otheruse;

import android.animation.ValueAnimator;
import android.widget.TextView;

import utils.formatUtils.Utils;

/**
 * Counts a number shown in a TextView up from zero to its value.
 */
public class NumAnim {

    public static void startAnim(final TextView textView, float num, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, num);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame formats the animated float with the formatter returned by
                // Utils.getDf(1), so the last frame shows num itself in that format.
                textView.setText(Utils.getDf(1).format(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
