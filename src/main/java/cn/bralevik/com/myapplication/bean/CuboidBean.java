/*
 * Plain data holder pairing a line id and name with a float X/Y position; values are stored
 * exactly as set, with no checks.
 */
package cn.bralevik.com.myapplication.bean;

/**
 * Where a line's name is drawn on the region map.
 */
public class CuboidBean {

    private String LineId;
    private String LineName;
    /**
     * Float coordinates; their unit and origin are not fixed here.
     */
    private float X;
    private float Y;

    public void setLineId(String LineId) {
        this.LineId = LineId;
    }

    public String getLineName() {
        return LineName;
    }

    public void setLineName(String LineName) {
        this.LineName = LineName;
    }

    public float getX() {
        return X;
    }

    public void setX(float X) {
        this.X = X;
    }

    public float getY() {
        return Y;
    }

    public void setY(float Y) {
        this.Y = Y;
    }
}
