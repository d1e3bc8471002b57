/*
 * Turns a value into its text, or gives a default for null.
 */
package RenneRix;

public class ValueUtil {
    public static String asString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }
}
