// Stand-in for Umeng analytics internals (u.aly, a Thrift-style protocol) that u/aly/cu.java
// extends and names: only what cu.java needs; written from it.
package u.aly;

/** A protocol or transport failure. */
public class bv extends Exception {
    public bv(String message) {
        super(message);
    }
}
