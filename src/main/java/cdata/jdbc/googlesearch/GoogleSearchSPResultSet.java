package cdata.jdbc.googlesearch;

import RenneRix.dib;
import RenneRix.nfc;
import RenneRix.vfc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GoogleSearchSPResultSet extends vfc implements ResultSet {
	/**
	 * Package-private, so only code in this package can create these result sets.
	 */
	GoogleSearchSPResultSet(dib cmd, nfc connection) throws SQLException {
		super(cmd, connection);
	}
}
