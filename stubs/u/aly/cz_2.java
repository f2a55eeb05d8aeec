// Stand-in for Umeng analytics internals (u.aly, a Thrift-style protocol) that u/aly/cu.java
// extends and names: only what cu.java needs; written from it.
package u.aly;

/** The scheme that goes with the packed protocol cu. */
public class cz_2 implements cw {
}
