/*
 * Returns new random byte arrays of the requested size from one shared SecureRandom.
 */
package RenneRix;

import java.security.SecureRandom;

public class RandomBytes {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] generate(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
