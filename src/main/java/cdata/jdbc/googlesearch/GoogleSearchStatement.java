/*
 * Gives this package its own Statement type; all behavior comes from BaseStatement except the
 * fixed generated-keys mode.
 */
package cdata.jdbc.googlesearch;

import RenneRix.BaseConnection;
import RenneRix.BaseStatement;

import java.sql.SQLException;
import java.sql.Statement;

public class GoogleSearchStatement extends BaseStatement implements Statement {
	
	/**
	 * This constructor always passes NO_GENERATED_KEYS to the base class, so callers cannot
	 * request generated keys through it.
	 */
	public GoogleSearchStatement(BaseConnection conn, int type, int concurrency, int holdability) throws SQLException {
		// Type, concurrency and holdability pass through unchanged.
		super(conn, Statement.NO_GENERATED_KEYS, type, concurrency, holdability);
	}
	
}
