/*
 * Request bean setting a leakage value and an error leakage value together with an enable code.
 */
package cn.bralevik.com.myapplication.object;

public class SetLeakageValueDao {

    /**
     * Primitive int, so it reads 0 if never set, which is neither 1 nor 2 as used in
     * LineLeakageRequestDao.
     */
    private int Enable_Leak;
    private String LeakValue;
    private String Err_LeakValue;

    public int getEnable_Leak() {
        return Enable_Leak;
    }

    public void setEnable_Leak(int enable_Leak) {
        Enable_Leak = enable_Leak;
    }

    public String getLeakValue() {
        return LeakValue;
    }

    public void setLeakValue(String leakValue) {
        LeakValue = leakValue;
    }

    public String getErr_LeakValue() {
        return Err_LeakValue;
    }

    public void setErr_LeakValue(String err_LeakValue) {
        Err_LeakValue = err_LeakValue;
    }
}
