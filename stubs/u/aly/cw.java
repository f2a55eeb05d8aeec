// Stand-in for Umeng analytics internals (u.aly, a Thrift-style protocol) that u/aly/cu.java
// extends and names: only what cu.java needs; written from it.
package u.aly;

/** A scheme: how a struct is written with a protocol. */
public interface cw {
}
