/*
 * Wraps one boxed RemoteLock Integer, so the value is null when never set.
 */
package cn.bralevik.com.myapplication.object;

public class RemoteLockRequestDao {

    private Integer RemoteLock;

    public Integer getRemoteLock() {
        return RemoteLock;
    }

    public void setRemoteLock(Integer remoteLock) {
        RemoteLock = remoteLock;
    }
}
