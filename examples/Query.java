// Connects through DriverManager with the URL given, runs the SQL given and prints the column names
// and the rows. Run: java -cp target/googlesearch-jdbc.jar examples/Query.java URL SQL
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringJoiner;

public class Query {
    /**
     * args[0] is the JDBC URL and args[1] the SQL; both must be given.
     */
    public static void main(String[] args) throws SQLException {
        try (Connection connection = DriverManager.getConnection(args[0]);
             ResultSet rows = connection.createStatement().executeQuery(args[1])) {
            // The first pass prints the header without calling next, because || skips rows.next()
            // while header is true. Each later pass moves to the next row, and the loop ends when
            // next returns false.
            for (boolean header = true; header || rows.next(); header = false) {
                StringJoiner line = new StringJoiner("\t");
                for (int i = 1; i <= rows.getMetaData().getColumnCount(); i++) {
                    // Columns are numbered from 1, and an SQL NULL prints as null through
                    // String.valueOf.
                    line.add(header ? rows.getMetaData().getColumnName(i) : String.valueOf(rows.getObject(i)));
                }
                System.out.println(line);
            }
        }
    }
}
