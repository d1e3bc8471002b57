/*
 * reset derives the hash key H and the initial counter block J0 from the key and IV. update XORs
 * data with key stream while keeping its position across calls, and records the ciphertext.
 * encryptFinal or decryptFinal then hashes the AAD and the ciphertext into the tag. init sets the
 * tag, the counter offset and the direction, then calls reset, which must run before any update.
 */
package RenneRix;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM over the JDK's AES: CTR for the data, GHASH for the tag.
 */
public class GcmEngine {
    private Cipher aes;
    private long[] h;
    private byte[] prefix, aad, tag, keyStream;
    private int start, tagFixSize;
    /**
     * processed counts the bytes that update has handled since reset; it selects both the
     * key-stream block and the byte within it.
     */
    private long counter, processed;
    private boolean encrypt, reverseOrder;
    /**
     * Holds the ciphertext seen so far in either direction, because the tag always covers
     * ciphertext.
     */
    private final ByteArrayOutputStream cipherText = new ByteArrayOutputStream();

    public void init(byte[] key, byte[] iv, byte[] aad, byte[] tag, int tagFixSize, long counter, boolean encrypt) throws CryptoException {
        this.tag = tag;
        this.counter = counter;
        this.encrypt = encrypt;
        reset(key, iv, aad, tagFixSize);
    }

    public void setReverseOrder(boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
    }

    public void reset(byte[] key, byte[] iv, byte[] aad, int tagFixSize) throws CryptoException {
        try {
            aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // H is AES of the all-zero block, split into two big-endian longs for multiply.
            ByteBuffer zero = ByteBuffer.wrap(aes.doFinal(new byte[16]));
            h = new long[]{zero.getLong(), zero.getLong()};
        } catch (Exception e) {
            throw new CryptoException(e.getMessage());
        }
        // J0: a 12-byte IV and the counter 1, or the GHASH of any other IV.
        byte[] j0 = iv.length == 12 ? ByteBuffer.allocate(16).put(iv).putInt(1).array() : lengths(ghash(new long[2], iv), 0, iv.length);
        // counterBlock keeps these first 12 bytes and varies only the last 4.
        prefix = Arrays.copyOf(j0, 12);
        // For a 12-byte IV, start is 1.
        start = ByteBuffer.wrap(j0).getInt(12);
        this.aad = aad == null ? new byte[0] : aad;
        this.tagFixSize = tagFixSize;
        processed = 0;
        // Clearing these lets one engine take a new message after reset; tag, counter and
        // direction are kept.
        cipherText.reset();
    }

    /** Counter block 0 is J0, the data's start at 1; counter offsets them. */
    private byte[] counterBlock(long value) throws Exception {
        // The int cast wraps the counter within 32 bits.
        int count = (int) (start + value);
        // ByteBuffer writes big-endian; reverseOrder writes the counter little-endian instead.
        return aes.doFinal(ByteBuffer.allocate(16).put(prefix).putInt(reverseOrder ? Integer.reverseBytes(count) : count).array());
    }

    public byte[] update(byte[] data, int offset, int size) throws Exception {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++, processed++) {
            // A new key-stream block starts every 16 bytes, so chunk sizes do not change the
            // output. With counter 0 and a 12-byte IV, byte 20 uses block start+2 = 3 at position
            // 4.
            if (processed % 16 == 0) keyStream = counterBlock(counter + 1 + processed / 16);
            out[i] = (byte) (data[offset + i] ^ keyStream[(int) (processed % 16)]);
        }
        // Encryption records its output and decryption its input, so cipherText always holds
        // ciphertext.
        cipherText.write(encrypt ? out : Arrays.copyOfRange(data, offset, offset + size), 0, size);
        return out;
    }

    private byte[] computeTag() throws Exception {
        // GHASH runs over the zero-padded AAD, then the zero-padded ciphertext, then the length
        // block. The result is XORed with AES of J0 and cut to tagFixSize bytes.
        byte[] text = cipherText.toByteArray(), s = lengths(ghash(ghash(new long[2], aad), text), aad.length, text.length), mask = counterBlock(0);
        for (int i = 0; i < 16; i++) s[i] ^= mask[i];
        return Arrays.copyOf(s, tagFixSize);
    }

    public byte[] encryptFinal(byte[] data) throws Exception {
        byte[] out = update(data, 0, data.length);
        // getTag returns this tag only after this call.
        tag = computeTag();
        return out;
    }

    public byte[] decryptFinal(byte[] data) throws Exception {
        byte[] out = update(data, 0, data.length);
        // The tag must come from init or setTag. A missing tag, a different tag or one of another
        // length throws, and no plaintext is returned.
        if (tag == null || !MessageDigest.isEqual(tag, computeTag())) throw new CryptoException("The authentication tag does not match.");
        return out;
    }

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    /** GHASH of data, zero-padded to whole blocks, from y on. */
    private long[] ghash(long[] y, byte[] data) {
        // Rounds up to whole blocks, so 20 bytes become 32; each block is XORed into y and
        // multiplied by H. Empty data adds no block and leaves y unchanged.
        ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(data, (data.length + 15) / 16 * 16));
        while (in.hasRemaining()) y = multiply(y[0] ^ in.getLong(), y[1] ^ in.getLong());
        return y;
    }

    /** Ends GHASH with the block of both lengths in bits. */
    private byte[] lengths(long[] y, long first, long second) {
        // The lengths arrive in bytes and are converted to bits here.
        long[] s = ghash(y, ByteBuffer.allocate(16).putLong(first * 8).putLong(second * 8).array());
        return ByteBuffer.allocate(16).putLong(s[0]).putLong(s[1]).array();
    }

    /** (xh, xl) times H in GF(2^128), bit 0 the most significant. */
    private long[] multiply(long xh, long xl) {
        long zh = 0, zl = 0, vh = h[0], vl = h[1];
        for (int i = 0; i < 128; i++) {
            // Walks x from its most significant bit and adds the current multiple of H for each
            // set bit.
            if (((i < 64 ? xh << i : xl << (i - 64)) & Long.MIN_VALUE) != 0) {
                zh ^= vh;
                zl ^= vl;
            }
            boolean carry = (vl & 1) != 0;
            // Each right shift advances V to the next power of x; a bit shifted out of the low end
            // is folded back into the top by the XOR below.
            vl = vl >>> 1 | vh << 63;
            vh >>>= 1;
            if (carry) vh ^= 0xE100000000000000L;
        }
        return new long[]{zh, zl};
    }
}
