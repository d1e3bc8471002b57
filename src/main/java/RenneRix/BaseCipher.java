/*
 * Holds a cipher's key, IV and tag length, and checks key and tag sizes against the KeySizeSpec
 * ranges that subclasses put in keySizes and tagSizes. Subclasses generate keys and IVs and build
 * AeadCipher instances from key, IV, AAD and, for the second form, a tag.
 */
package RenneRix;

import java.util.Arrays;

/**
 * Key, IV and tag length of a cipher. Sizes are in bits.
 */
public abstract class BaseCipher {
    protected KeySizeSpec[] blockSizes, keySizes, tagSizes;
    protected int keySize, blockSize, macSize;
    private int tagLength;
    private byte[] key, iv;

    public abstract void generateKey() throws CryptoException;
    public abstract void generateIv() throws CryptoException;
    public abstract AeadCipher createCipher(byte[] key, byte[] iv, byte[] aad) throws CryptoException;
    public abstract AeadCipher createCipher(byte[] key, byte[] iv, byte[] aad, byte[] tag) throws CryptoException;

    public void setKey(byte[] key) throws CryptoException {
        // The check is in bits: a 16-byte key is tested as 128, and the key is stored only if some
        // spec allows that size.
        if (Arrays.stream(keySizes).noneMatch(spec -> spec.allows(key.length * 8))) throw new CryptoException("Invalid key size: " + key.length * 8 + " bits.");
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setTagLength(int bits) throws CryptoException {
        if (Arrays.stream(tagSizes).noneMatch(spec -> spec.allows(bits))) throw new CryptoException("Invalid tag size: " + bits + " bits.");
        tagLength = bits;
    }

    /** In bytes. */
    public int getTagLength() {
        // tagLength is kept in bits, so a 128-bit tag gives 16 here.
        return tagLength / 8;
    }
}
