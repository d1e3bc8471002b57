/*
 * Registers itself with DriverManager when the class loads and turns jdbc:googlesearch: URLs into
 * GoogleSearchConnection objects. connect layers the URL's Name=Value pairs over the caller's
 * Properties, so URL values win and the caller's values fill the rest.
 */
package cdata.jdbc.googlesearch;

import java.sql.*;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Connects with the properties in jdbc:googlesearch:Name=Value;Name=Value...
 */
public class GoogleSearchDriver implements Driver {
	private static final String PREFIX = "jdbc:googlesearch:";

	static {
		try {
			DriverManager.registerDriver(new GoogleSearchDriver());
		} catch (SQLException e) {
			// A failed registration makes class loading fail.
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		// Returning null for a foreign URL lets DriverManager try other drivers, as JDBC requires.
		if (!acceptsURL(url)) return null;
		// info becomes the defaults, so getProperty falls back to it while URL pairs take
		// precedence.
		Properties props = new Properties(info);
		for (String pair : url.substring(PREFIX.length()).split(";")) {
			int eq = pair.indexOf('=');
			// Splits at the first =, so values may contain = but not ;. Pairs without = or with an
			// empty name are ignored.
			if (eq > 0) props.setProperty(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return new GoogleSearchConnection(props);
	}

	public boolean acceptsURL(String url) { return url != null && url.startsWith(PREFIX); }
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
	public int getMajorVersion() { return 1; }
	public int getMinorVersion() { return 0; }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
