/*
 * Builds the SQLExceptions the driver throws: create formats a message and uses the category as
 * the SQLState, unsupported serves the JDBC methods the driver does not need, and localize returns
 * messages unchanged.
 */
package RenneRix;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

public class ErrorFactory {
    /** message is a format for args; category becomes the SQLState. */
    public static SQLException create(String category, String message, Object... args) {
        // For example, create("Schema", "Unknown column: %s", "Nope") gives the message Unknown
        // column: Nope with SQLState Schema.
        return new SQLException(String.format(message, args), category);
    }

    /** For the JDBC methods the driver has no use for. */
    static SQLFeatureNotSupportedException unsupported() {
        return new SQLFeatureNotSupportedException();
    }

    /** No translations ship. */
    public static String localize(String message) {
        return message;
    }
}
