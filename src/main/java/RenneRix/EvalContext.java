/*
 * Lets a filter read a column's value from the current row by name.
 */
package RenneRix;

import java.sql.SQLException;

/**
 * The row a predicate is evaluated on.
 */
public interface EvalContext {
    Object getValue(String column) throws SQLException;
}
