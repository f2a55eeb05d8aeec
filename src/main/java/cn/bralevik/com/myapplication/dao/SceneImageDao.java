/*
 * Wraps one int icon value with a getter and setter; an unset icon reads 0.
 */
package cn.bralevik.com.myapplication.dao;

public class SceneImageDao {

    int icon;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
