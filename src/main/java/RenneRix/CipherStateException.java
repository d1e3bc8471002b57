/*
 * An IllegalStateException subclass that carries a message, so callers need not declare it.
 */
package RenneRix;

/**
 * Unchecked: thrown where no throws clause allows a checked exception.
 */
public class CipherStateException extends IllegalStateException {
    public CipherStateException(String message) {
        super(message);
    }
}
