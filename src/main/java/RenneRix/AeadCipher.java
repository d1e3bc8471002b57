/*
 * Operations on a cipher that createCipher returns: chunked update, doFinal, and reading or
 * supplying the authentication tag.
 */
package RenneRix;

/**
 * A cipher made by createCipher.
 */
public interface AeadCipher {
    byte[] update(byte[] data, int offset, int size) throws Exception;
    byte[] doFinal(byte[] data) throws Exception;
    byte[] getTag();
    void setTag(byte[] tag);
}
