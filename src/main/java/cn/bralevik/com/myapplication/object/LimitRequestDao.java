/*
 * Carries one Limit value as a String with a getter and setter.
 */
package cn.bralevik.com.myapplication.object;

public class LimitRequestDao {

    private String Limit;

    public String getLimit() {
        return Limit;
    }

    public void setLimit(String Limit) {
        this.Limit = Limit;
    }
}
