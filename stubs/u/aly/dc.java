// Stand-in for Umeng analytics internals (u.aly, a Thrift-style protocol) that u/aly/cu.java
// extends and names: only what cu.java needs; written from it.
package u.aly;

/** A transport: reads and writes bytes. */
public abstract class dc {
    /** Reads up to len bytes into buf at off; returns how many were read. */
    public abstract int a(byte[] buf, int off, int len) throws bv;

    /** Writes len bytes of buf from off. */
    public abstract void b(byte[] buf, int off, int len) throws bv;
}
