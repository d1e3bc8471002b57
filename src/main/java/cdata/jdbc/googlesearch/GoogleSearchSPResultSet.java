/*
 * Gives this package its own result set type; all behavior comes from BaseResultSet.
 */
package cdata.jdbc.googlesearch;

import RenneRix.BaseConnection;
import RenneRix.BaseResultSet;
import RenneRix.Command;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GoogleSearchSPResultSet extends BaseResultSet implements ResultSet {
	/**
	 * Package-private, so only classes in this package can create one; it only passes the command
	 * and connection to the base class.
	 */
	GoogleSearchSPResultSet(Command cmd, BaseConnection connection) throws SQLException {
		super(cmd, connection);
	}
}
