/*
 * Request bean holding a leakage enable code and an error leakage value.
 */
package cn.bralevik.com.myapplication.object;

public class LineLeakageRequestDao {

    /**
     * Both fields have no access modifier, so code in the same package can read or write them
     * without the accessors.
     */
    int Enable_Leak; //1 开启 ，2停止
    String Err_LeakValue;

    public int getEnable_Leak() {
        return Enable_Leak;
    }

    public void setEnable_Leak(int enable_Leak) {
        Enable_Leak = enable_Leak;
    }

    public String getErr_LeakValue() {
        return Err_LeakValue;
    }

    public void setErr_LeakValue(String err_LeakValue) {
        Err_LeakValue = err_LeakValue;
    }
}
