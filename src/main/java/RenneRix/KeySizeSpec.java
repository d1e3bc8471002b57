/*
 * Describes one allowed range of cipher sizes, which BaseCipher uses to check keys and tags.
 */
package RenneRix;

/**
 * A range of sizes in bits, from min to max in steps of step (0: min alone).
 */
public class KeySizeSpec {
    private final int min, max, step;

    public KeySizeSpec(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    boolean allows(int bits) {
        // (128, 256, 64) allows 128, 192 and 256 but not 160 or 320; with step 0, only min passes.
        return bits == min || bits > min && bits <= max && step > 0 && (bits - min) % step == 0;
    }
}
