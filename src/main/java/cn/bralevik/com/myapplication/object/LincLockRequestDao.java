/*
 * Wraps a single Enabled value, kept as a String rather than a boolean.
 */
package cn.bralevik.com.myapplication.object;

public class LincLockRequestDao {

    private String Enabled;

    public String getEnabled() {
        return Enabled;
    }

    public void setEnabled(String Enabled) {
        this.Enabled = Enabled;
    }
}
