/*
 * Pairs an Ids string with a boxed Integer Value, which stays null, not zero, until setValue runs.
 */
package cn.bralevik.com.myapplication.dao;

public class AddAutoNumDao {

    private String Ids;
    private Integer Value;

    public String getIds() {
        return Ids;
    }

    public void setIds(String ids) {
        Ids = ids;
    }

    public Integer getValue() {
        return Value;
    }

    public void setValue(Integer value) {
        Value = value;
    }
}
