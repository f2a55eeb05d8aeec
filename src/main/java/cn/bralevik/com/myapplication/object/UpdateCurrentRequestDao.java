/*
 * Plain bean holding an integer maximum and a duration kept as text; it only stores and returns
 * these two values through its getters and setters.
 */
package cn.bralevik.com.myapplication.object;

/**
 * Function: 过流保护
 */
public class UpdateCurrentRequestDao {
    private int Max;//最大值
    private String Duration;
    public int getMax() {
        return Max;
    }

    public void setMax(int max) {
        Max = max;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }
}
