/*
 * Base for encrypting ciphers: doFinal passes the data to processFinal through buffer and returns
 * whatever buffer holds afterwards. reset rekeys with key, IV and tag size but takes no AAD.
 */
package RenneRix;

public abstract class GcmEncryptBase {
    protected boolean noPadding, streamMode, aeadMode;
    protected byte[] buffer;

    protected GcmEncryptBase(byte[] iv, int blockSize, int ivSize, int inputStep, int outputStep, int tagSize) {
    }

    public abstract void reset(byte[] key, byte[] iv, int tagFixSize) throws CryptoException;

    protected abstract void processFinal() throws Exception;

    public byte[] doFinal(byte[] data) throws Exception {
        buffer = data;
        processFinal();
        return buffer;
    }
}
