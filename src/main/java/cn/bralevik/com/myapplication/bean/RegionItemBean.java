/*
 * Holds one map region's fixed Path with its fill colour and bounding box; drawItem paints it and
 * isTouch hit-tests a point against it. The bounds given to the left/top/right/bottom setters
 * serve as the clip for hit testing, so they must cover the path before isTouch is called, or
 * touches outside them are missed.
 */
package cn.bralevik.com.myapplication.bean;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

/**
 * One region of the map drawn by RegionMapView: its path, colour and bounds.
 */
public class RegionItemBean {

    /**
     * Final: the shape is fixed at construction; only colour and bounds change.
     */
    private final Path path;
    private int drawColor;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private String pathData;

    public RegionItemBean(Path path) {
        this.path = path;
    }

    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setPathData(String pathData) {
        this.pathData = pathData;
    }

    /**
     * Whether the point (in path coordinates) lies inside this region.
     */
    public boolean isTouch(float x, float y) {
        Region region = new Region();
        // The clip rounds right and bottom up, so an edge at 99.4 becomes 100 and the path's last
        // pixel stays inside; left and top are truncated, e.g. 10.7 becomes 10. The touch point is
        // also truncated, so 12.9 tests pixel 12.
        region.setPath(path, new Region((int) left, (int) top, (int) Math.ceil(right), (int) Math.ceil(bottom)));
        return region.contains((int) x, (int) y);
    }

    /**
     * Fills the region with its colour; a selected region also gets an outline.
     */
    public void drawItem(Canvas canvas, Paint paint, boolean isSelected) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(drawColor);
        canvas.drawPath(path, paint);
        if (isSelected) {
            // The outline reuses the same Paint, which stays in STROKE style with a black colour
            // for whoever draws next.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF000000);
            canvas.drawPath(path, paint);
        }
    }
}
