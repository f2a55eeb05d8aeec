// Stand-in for Umeng analytics internals (u.aly, a Thrift-style protocol) that u/aly/cu.java
// extends and names: only what cu.java needs; written from it.
package u.aly;

/** A protocol that writes and reads single bytes straight through its transport. */
public class ci extends co {
    private final byte[] one = new byte[1];

    public ci(dc transport) {
        super(transport);
    }

    /** Writes one byte. */
    public void a(byte b) throws bv {
        one[0] = b;
        g.b(one, 0, 1);
    }

    /** Reads one byte. */
    public byte u() throws bv {
        if (g.a(one, 0, 1) != 1) {
            throw new bv("end of transport");
        }
        return one[0];
    }
}
