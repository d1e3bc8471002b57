/*
 * Checks GcmBlockMode's AES-GCM ciphers against the JDK's own "AES/GCM/NoPadding". Ciphertext and
 * tag are compared byte for byte, a decrypt must recover the plaintext, and changed ciphertext or
 * tag bytes, setting a tag on an encrypting cipher, and a 16-byte key must all be refused.
 */
package RenneRix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class GcmBlockModeTest {
    /**
     * PLAIN is 41 bytes, so it ends in a partial 16-byte block rather than whole blocks.
     */
    private static final byte[] AAD = "header".getBytes(), PLAIN = "Forty-one bytes of text, not whole blocks".getBytes();

    @Test
    void roundTripMatchesTheJdk() throws Exception {
        GcmBlockMode gcm = new GcmBlockMode();
        gcm.generateKey();
        gcm.generateIv();
        AeadCipher encrypt = gcm.createCipher(gcm.getKey(), gcm.getIv(), AAD);
        // Splitting at 20 crosses one block boundary and stops inside the second block; the
        // asserts below require update to return all 20 ciphertext bytes at once rather than
        // holding back the partial block.
        byte[] head = encrypt.update(PLAIN, 0, 20), tail = encrypt.doFinal(Arrays.copyOfRange(PLAIN, 20, PLAIN.length));

        Cipher jdk = Cipher.getInstance("AES/GCM/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(gcm.getKey(), "AES"), new GCMParameterSpec(128, gcm.getIv()));
        jdk.updateAAD(AAD);
        // The JDK's doFinal returns the ciphertext followed by the 128-bit tag, 41 + 16 = 57
        // bytes, which the slices below split into head, tail and tag.
        byte[] expected = jdk.doFinal(PLAIN);
        assertArrayEquals(Arrays.copyOf(expected, 20), head);
        assertArrayEquals(Arrays.copyOfRange(expected, 20, PLAIN.length), tail);
        assertArrayEquals(Arrays.copyOfRange(expected, PLAIN.length, expected.length), encrypt.getTag());

        // The decrypting cipher receives the expected tag when it is created, and the ciphertext
        // is passed without it: Arrays.copyOf(expected, 41) drops the last 16 bytes.
        AeadCipher decrypt = gcm.createCipher(gcm.getKey(), gcm.getIv(), AAD, encrypt.getTag());
        assertArrayEquals(PLAIN, decrypt.doFinal(Arrays.copyOf(expected, PLAIN.length)));
    }

    @Test
    void changedBytesWrongSizesAndSetTagAreRefused() throws Exception {
        GcmBlockMode gcm = new GcmBlockMode();
        gcm.generateKey();
        // A fixed 12-byte IV lets the encrypting and decrypting ciphers share it without calling
        // generateIv.
        byte[] iv = new byte[12];
        AeadCipher encrypt = gcm.createCipher(gcm.getKey(), iv, AAD);
        byte[] cipherText = encrypt.doFinal(PLAIN), tag = encrypt.getTag(), changedText = cipherText.clone(), changedTag = tag.clone();
        // Each change flips a single bit: one in ciphertext byte 3 and one in the last byte of the
        // 16-byte tag.
        changedText[3] ^= 1;
        changedTag[15] ^= 1;
        assertThrows(CryptoException.class, () -> gcm.createCipher(gcm.getKey(), iv, AAD, tag).doFinal(changedText));
        assertThrows(CryptoException.class, () -> gcm.createCipher(gcm.getKey(), iv, AAD, changedTag).doFinal(cipherText));
        assertThrows(CipherStateException.class, () -> encrypt.setTag(tag));
        // A 16-byte array is a valid AES-128 key size, yet setKey refuses it, so this mode does
        // not take every AES key length.
        assertThrows(CryptoException.class, () -> gcm.setKey(new byte[16]));
    }
}
