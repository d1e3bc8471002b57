/*
 * An SQLException subclass, so parse errors reach JDBC callers as ordinary SQL errors.
 */
package RenneRix;

import java.sql.SQLException;

/**
 * A script or an SQL statement that cannot be read.
 */
public class ParseException extends SQLException {
    public ParseException(String message) {
        super(message);
    }
}
