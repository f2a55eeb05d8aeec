// Stand-in for Umeng analytics internals (u.aly, a Thrift-style protocol) that u/aly/cu.java
// extends and names: only what cu.java needs; written from it.
package u.aly;

/** A protocol over a transport. */
public abstract class co {
    protected final dc g;

    protected co(dc transport) {
        g = transport;
    }

    /** The scheme used with this protocol. */
    public Class<? extends cw> D() {
        return cw.class;
    }
}
