package cn.bralevik.com.myapplication.dao;

/**
 * Response when the device being added already exists; UserName is its owner.
 */
public class DeviceExistDao {

    /**
     * Typed as Object so any JSON value fits; check its type before casting.
     */
    private Object UserName;

    public Object getUserName() {
        return UserName;
    }
}
