/*
 * Runs SQL through DriverManager against the stubs.CustomSearchServer HTTP server, started with
 * the key key and stubs/pages.json, and checks result lines, error messages and cache contents.
 * start launches the server once for all tests and builds two URLs whose BaseURL points at it: one
 * with the accepted key and one with a wrong key. query turns a result into text lines for short
 * assertions.
 */
package RenneRix;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.nio.file.Path;
import java.sql.*;
import java.util.*;
import org.junit.jupiter.api.*;
import stubs.CustomSearchServer;

class DriverTest {
    /**
     * SearchTerms in the WHERE clause becomes the q parameter, not a filter.
     */
    private static final String DRIVER = "SELECT Title FROM WebSearch WHERE SearchTerms = 'driver'";
    private static HttpServer server;
    private static String url, wrongKey;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        server = CustomSearchServer.start(0, "key", Path.of("stubs/pages.json"));
        url = "jdbc:googlesearch:APIKey=key;CustomSearchId=cx;BaseURL=http://127.0.0.1:" + server.getAddress().getPort() + "/customsearch/v1/";
        // Only APIKey=key contains =key, so CustomSearchId and BaseURL stay unchanged.
        wrongKey = url.replace("=key", "=wrong");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /** The column names, then each row: values joined by |. */
    private static List<String> query(String url, String sql) throws SQLException {
        List<String> lines = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(url); ResultSet rows = connection.createStatement().executeQuery(sql)) {
            // The first pass reads only metadata for the header; later passes need rows.next() to
            // be true, so an empty result gives only the header line.
            for (boolean header = true; header || rows.next(); header = false) {
                StringJoiner line = new StringJoiner("|");
                for (int i = 1; i <= rows.getMetaData().getColumnCount(); i++) {
                    line.add(header ? rows.getMetaData().getColumnName(i) : String.valueOf(rows.getObject(i)));
                }
                lines.add(line.toString());
            }
        }
        return lines;
    }

    private static String error(String url, String sql) {
        return assertThrows(SQLException.class, () -> query(url, sql)).getMessage();
    }

    @Test
    void webSearchSendsInputsToTheApi() throws SQLException {
        assertEquals(List.of("Title", "JDBC Driver Basics", "Writing a Database Driver"), query(url, DRIVER));
        // Lower-case names resolve case-insensitively, but the header keeps the script's spelling.
        // Site is sent as siteSearch and narrows the answer to one row.
        assertEquals(List.of("HtmlTitle|Link", "JDBC <b>Driver</b> Basics|https://docs.example.org/jdbc"),
            query(url, "select htmltitle, link from websearch where searchterms = 'driver' and Site = 'docs.example.org'"));
    }

    @Test
    void imageSearchReadsTheNestedImageColumns() throws SQLException {
        // These columns come from paths inside each item, and the integer columns print as
        // numbers.
        assertEquals(List.of("Title|ImageWidth|ImageHeight|Size|ImageThumbnail|ImageContext",
            "Lighthouse at Dawn|1600|1067|284311|https://photos.example.com/t/dawn.jpg|https://photos.example.com/dawn",
            "Old Lighthouse Keepers|800|600|96512|https://history.example.org/t/keepers.png|https://history.example.org/keepers"),
            query(url, "SELECT Title, ImageWidth, ImageHeight, Size, ImageThumbnail, ImageContext FROM ImageSearch WHERE SearchTerms = 'lighthouse'"));
    }

    @Test
    void errorsReachTheCallerAsSqlExceptions() {
        // Unknown table and column names fail when the Command is built; the wrong key fails at
        // the HTTP request; a missing FROM is a ParseException.
        assertEquals("Unknown table: Nope", error(url, "SELECT * FROM Nope"));
        assertEquals("Unknown column: Nope", error(url, DRIVER.replace("Title", "Nope")));
        assertTrue(error(wrongKey, DRIVER).contains("API key not valid"));
        assertThrows(ParseException.class, () -> query(url, "SELECT * WebSearch"));
    }

    @Test
    void containsKeepsTheRowsWhoseTextHoldsTheValue() throws SQLException {
        // CONTAINS matches case-sensitively: JDBC keeps one row and jdbc keeps none.
        assertEquals(List.of("Title", "JDBC Driver Basics"), query(url, DRIVER + " AND CONTAINS(Title, 'JDBC') = 1"));
        assertEquals(List.of("Title"), query(url, DRIVER + " AND CONTAINS(Title, 'jdbc') = 1"));
        // NULL text gives 0, so every row is kept, while a NULL search value is an error.
        assertEquals(query(url, DRIVER), query(url, DRIVER + " AND CONTAINS(NULL, 'x') = 0"));
        assertEquals("The parameter is not a valid value.", error(url, DRIVER + " AND CONTAINS(Title, NULL) = 1"));
        assertEquals("Unknown function: FOO", error(url, DRIVER + " AND FOO(Title) = 1"));
    }

    @Test
    void sysConnectTestsTheKey() throws SQLException {
        // Sys_Connect has no columns, so the header is an empty line and no rows follow.
        assertEquals(List.of(""), query(url, "SELECT * FROM Sys_Connect"));
        assertTrue(error(wrongKey, "SELECT * FROM Sys_Connect").contains("API key not valid"));
    }

    @Test
    void sysIndexesListsNoIndexes() throws SQLException {
        // WebSearch has no key attrs, so only the header comes back.
        assertEquals(List.of("IndexName|ColumnName|CatalogName|SchemaName|TableName|IsUnique|IsPrimary|Type|SortOrder"),
            query(url, "SELECT * FROM Sys_Indexes WHERE TableName = 'WebSearch'"));
    }

    @Test
    void proceduresClearTheCacheAndRefuseLicences() throws SQLException {
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
            // keySet is a live view, so later assertions see what each EXEC removed.
            Set<String> cache = connection.unwrap(BaseConnection.class).cache.keySet();
            statement.executeQuery(DRIVER);
            statement.execute("EXEC SYS_CLEARMETADATACACHE CacheType = 'Procedures'");
            // Procedures removes the .RSB entries, the running procedure's own script among them,
            // and leaves the table script that the query loaded.
            assertEquals(Set.of("WEBSEARCH.RSD"), cache);
            statement.execute("EXECUTE SYS_CLEARMETADATACACHE @Name = 'WebSearch'");
            // A Name removes that script under any suffix; this statement loaded the procedure's
            // script again.
            assertEquals(Set.of("SYS_CLEARMETADATACACHE.RSB"), cache);
            statement.execute("EXEC SYS_CLEARMETADATACACHE");
            // With no inputs, CacheType defaults to All and every entry goes.
            assertEquals(Set.of(), cache);
        }
        // A licence procedure with all its required inputs reaches LicenseServer, which refuses.
        assertTrue(error(url, "EXEC SYS_ACTIVATELICENSE ProductKey = 'k', FileLocation = 'f'").contains("refused"));
        // A missing required input fails before LicenseServer is called.
        assertEquals("The required input Email is missing.", error(url, "EXEC SYS_INSTALLTRIALLICENSE Name = 'n', FileLocation = 'f'"));
    }
}
