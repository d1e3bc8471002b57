/*
 * The JDBC connection this driver returns: it takes the driver's properties, creates a
 * GoogleSearchStatement for each createStatement call and wraps each procedure Command in a
 * GoogleSearchSPResultSet.
 */
package cdata.jdbc.googlesearch;

import RenneRix.BaseConnection;
import RenneRix.Command;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class GoogleSearchConnection extends BaseConnection implements Connection {

	public GoogleSearchConnection(Properties props) throws SQLException {
		super(props);
	}

	@Override
	public Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
		return new GoogleSearchStatement(this, type, concurrency, holdability);
	}

	@Override
	protected ResultSet createSPResultSet(Command cmd) throws SQLException {
		return new GoogleSearchSPResultSet(cmd, this);
	}
}
