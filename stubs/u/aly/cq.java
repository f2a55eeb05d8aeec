// Stand-in for Umeng analytics internals (u.aly, a Thrift-style protocol) that u/aly/cu.java
// extends and names: only what cu.java needs; written from it.
package u.aly;

/** Makes a protocol for a transport. */
public interface cq {
    co a(dc transport);
}
