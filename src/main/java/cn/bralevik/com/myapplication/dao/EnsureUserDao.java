package cn.bralevik.com.myapplication.dao;

/**
 * Response of the user name check; Data is "true" or "false".
 */
public class EnsureUserDao {

    private int Code;
    /**
     * Data is text, so compare it with "true" rather than reading it as a boolean.
     */
    private String Data;

    public int getCode() {
        return Code;
    }

    public String getData() {
        return Data;
    }
}
