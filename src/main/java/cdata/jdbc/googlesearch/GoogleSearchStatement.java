package cdata.jdbc.googlesearch;

import RenneRix.nfc;
import RenneRix.wfc;

import java.sql.SQLException;
import java.sql.Statement;

public class GoogleSearchStatement extends wfc implements Statement {
	
	public GoogleSearchStatement(nfc conn, int type, int concurrency, int holdability) throws SQLException {
		// Type, concurrency and holdability pass through unchanged, alongside a fixed 2.
		super(conn, 2, type, concurrency, holdability);
	}
	
}
