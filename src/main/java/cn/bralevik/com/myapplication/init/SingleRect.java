/*
 * Lazily creates one shared RectF; bounds passed on later calls are ignored once it exists.
 */
package cn.bralevik.com.myapplication.init;

import android.graphics.RectF;

public class SingleRect {
    public static RectF oval;

    public static RectF getSingleInstance(int left, int top, int right, int bottom) {
        if (oval == null) {
            oval = new RectF( left, top, right,  bottom);
        }
        return oval;
    }
}
