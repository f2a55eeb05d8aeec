package u.aly;

import java.util.BitSet;

/**
 * Protocol that can also write and read a {@link BitSet} as packed bytes.
 */
public final class cu extends ci {
    public cu(dc input) {
        super(input);
    }

    @Override
    public Class<? extends cw> D() {
        return cz_2.class;
    }

    /**
     * Writes a BitSet as a stream of bytes
     * @param bitSet the bits to write
     * @param sizeOfBitSet number of bits to write
     * @throws bv
     */
    public void a(BitSet bitSet, int sizeOfBitSet) throws bv {
        // Bytes go out most significant first, so the last byte holds bits 0 to 7; the reader must
        // use the same order.
        byte[] encoded = b(bitSet, sizeOfBitSet);
        for (byte b : encoded) {
            a(b);
        }
    }

    /**
     * Read a bit set, given a size of the bit-set as well
     * @param sizeOfBitSet number of bits to read
     * @return BitSet
     * @throws bv
     */
    public BitSet b(int sizeOfBitSet) throws bv {
        // Rounds up to whole bytes, so 10 bits read 2 bytes and 0 bits read none.
        int bytesNeeded = (int) Math.ceil(sizeOfBitSet / 8.0);
        byte[] raw = new byte[bytesNeeded];
        for (int i = 0; i < bytesNeeded; i++) {
            raw[i] = u();
        }
        return a(raw);
    }

    public static BitSet a(byte[] bytes) {
        BitSet bits = new BitSet();
        for (int i = 0; i < bytes.length * 8; i++) {
            // Bit i sits in the byte counted from the end of the array, at position i % 8 in that
            // byte.
            if ((bytes[bytes.length - i / 8 - 1] & (1 << (i % 8))) > 0) {
                bits.set(i);
            }
        }
        return bits;
    }

    public static byte[] b(final BitSet bits, int sizeOfBitSet) {
        // Bits at or above num * 8 would index before byte 0 and throw, so sizeOfBitSet must cover
        // bits.length().
        int num = (int) Math.ceil(sizeOfBitSet / 8.0);
        byte[] bytes = new byte[num];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.get(i)) {
                // Example with num = 2: bit 9 sets 0x02 in bytes[0], bit 0 sets 0x01 in bytes[1].
                bytes[num - i / 8 - 1] |= 1 << (i % 8);
            }
        }
        return bytes;
    }

    public static class a implements cq {
        @Override
        public co a(dc input) {
            return new cu(input);
        }
    }
}
