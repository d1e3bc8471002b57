/*
 * Parses either SELECT columns FROM table [WHERE ...] or EXEC/EXECUTE procedure name = value, ...,
 * then loads the table's .rsd or the procedure's .rsb script from the connection. While parsing,
 * the WHERE clause is split into input values for the script's op and row filters. rows() later
 * runs the op; for a search it sends the inputs to the Custom Search API as query parameters, then
 * filters and projects the rows. Rows are arrays in the script's attr order throughout, and only
 * the final projection reorders them into the selected columns.
 */
package RenneRix;

import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.xml.xpath.*;
import org.json.*;
import org.w3c.dom.*;

/**
 * One command: parses its SQL, reads its script (columns, inputs, settings) through the connection
 * and runs the op that the script names.
 */
public class Command {
    private static final Pattern TOKEN = Pattern.compile("\\s*('(?:[^']|'')*'|\\d+(?:\\.\\d+)?|[\\w@]+|<>|!=|<=|>=|\\S)");
    /**
     * Only these tokens make a comparison filter; <> and != both take the not-equal branch of
     * compare.
     */
    private static final List<String> OPERATORS = List.of("=", "<>", "!=", "<", "<=", ">", ">=");
    /** Script input to Custom Search API parameter. */
    private static final Map<String, String> API_PARAMETERS = new HashMap<>();

    static {
        for (String pair : ("TraditionalChineseSearch=c2coff CountryRestrictions=cr Date=dateRestrict FileType=fileType"
                + " DuplicateFilter=filter Geolocation=gl UserInterfaceLanguage=hl ImageColorType=imgColorType"
                + " ImageDominantColor=imgDominantColor ImageSize=imgSize ImageType=imgType LinkSite=linkSite"
                + " LanguageRestrictions=lr RelatedSite=relatedSite Rights=rights SearchSafety=safe Site=siteSearch").split(" ")) {
            // Keys are upper-cased to match the keys of inputs, so DATE maps to dateRestrict.
            API_PARAMETERS.put(upper(pair.split("=")[0]), pair.split("=")[1]);
        }
    }

    private interface Expr { Object eval(EvalContext row) throws Exception; }

    private final BaseConnection conn;
    private final List<String> tokens = new ArrayList<>();
    /**
     * Index of the next unread token; peek, next, accept and expect read and advance it.
     */
    private int pos;
    final boolean procedure;
    private final String name;
    private final Element script;
    /**
     * Every attr in script order; each row array is indexed by this order.
     */
    private final List<Element> attrs;
    /**
     * The selected attrs, which may repeat; BaseResultSet reads them to build its columns.
     */
    final List<Element> columns = new ArrayList<>();
    /**
     * Script inputs by upper-case name, consulted by predicate and search.
     */
    private final Map<String, Element> inputDefs = new LinkedHashMap<>();
    /** The values given to inputs (and SearchTerms), by upper-case name. */
    private final Map<String, String> inputs = new LinkedHashMap<>();
    /**
     * Conditions that every row must pass; they are joined by AND.
     */
    private final List<Expr> filters = new ArrayList<>();

    public Command(BaseConnection conn, String sql) throws SQLException {
        this.conn = conn;
        Matcher matcher = TOKEN.matcher(sql);
        while (matcher.find()) tokens.add(matcher.group(1));
        procedure = accept("EXEC") || accept("EXECUTE");
        List<String> selected = new ArrayList<>();
        if (!procedure) {
            expect("SELECT");
            // * selects every attr; otherwise names are read until no comma follows.
            if (!accept("*")) do selected.add(next()); while (accept(","));
            expect("FROM");
        }
        name = next();
        // The script must be loaded before the column list and the WHERE clause are resolved,
        // because both are checked against its attr and input elements.
        script = conn.getScript(name + (procedure ? ".rsb" : ".rsd"));
        if (script == null) {
            throw ErrorFactory.create("Schema", "Unknown %s: %s", procedure ? "procedure" : "table", name);
        }
        attrs = elements(script, "attr");
        for (Element input : elements(script, "input")) inputDefs.put(upper(input.getAttribute("name")), input);
        // Names match attrs case-insensitively, so an unknown name throws Unknown column here,
        // before any request is sent; a repeated name gives a repeated column.
        for (String column : selected) columns.add(attrs.get(attrIndex(column)));
        if (selected.isEmpty()) columns.addAll(attrs);
        // Arguments are optional, so EXEC name alone leaves inputs empty. Each argument is name =
        // literal; a leading @ is dropped and the name is upper-cased, so @Name and NAME set the
        // same input.
        if (procedure && pos < tokens.size()) {
            do {
                String input = upper(next().replaceFirst("^@", ""));
                expect("=");
                inputs.put(input, String.valueOf(literal(next())));
            } while (accept(","));
        } else if (!procedure && accept("WHERE")) {
            // Only AND joins conditions; OR or any other leftover token reaches the syntax error
            // below.
            do predicate(); while (accept("AND"));
        }
        // Any token left unread, such as a trailing keyword, makes the whole statement fail.
        if (pos < tokens.size()) {
            throw new ParseException("Syntax error near: " + tokens.get(pos));
        }
    }

    /** input = literal (or > and >= for a datetime) goes to the op; other preds filter the rows. */
    private void predicate() throws SQLException {
        // Looks ahead without consuming, so if the input form does not match, operand() rereads
        // the same tokens from pos.
        String key = upper(peek(0)), op = peek(1);
        Element input = inputDefs.get(key);
        boolean datetime = input != null && type(input).equals("datetime");
        // SearchTerms needs no input element. A datetime input also accepts > and >=, whose
        // literal is stored like =. For example, Site = 'docs.example.org' stores SITE and adds no
        // filter.
        if ((input != null || key.equals("SEARCHTERMS")) && (op.equals("=") || datetime && op.startsWith(">")) && literal(peek(2)) != null) {
            inputs.put(key, literal(peek(2)).toString());
            // Skips the name, the operator and the literal.
            pos += 3;
            return;
        }
        Expr left = operand();
        if (OPERATORS.contains(peek(0))) {
            String operator = next();
            Expr right = operand();
            // Both sides are evaluated for each row when rows() applies the filters.
            filters.add(row -> compare(left.eval(row), operator, right.eval(row)));
        } else {
            filters.add(row -> {
                Object value = left.eval(row);
                // A lone operand keeps the row only for TRUE or a nonzero number; false, null,
                // text and zero drop it.
                return Boolean.TRUE.equals(value) || value instanceof Number && ((Number) value).doubleValue() != 0;
            });
        }
    }

    private Expr operand() throws SQLException {
        String token = next();
        Object value = literal(token);
        // literal gives null for NULL, so NULL is recognised by name and becomes a constant null.
        if (value != null || token.equalsIgnoreCase("NULL")) {
            return row -> value;
        }
        if (accept("(")) {
            // CONTAINS is the only function; the error repeats the name as written, for example
            // FOO.
            if (!token.equalsIgnoreCase("CONTAINS")) {
                throw ErrorFactory.create("Function", "Unknown function: %s", token);
            }
            BaseFunction function = new ContainsFunction();
            List<Expr> args = new ArrayList<>();
            // An empty list () is accepted, and the number of arguments is not checked here.
            if (!accept(")")) {
                do args.add(operand()); while (accept(","));
                expect(")");
            }
            return row -> {
                Object[] params = new Object[args.size()];
                for (int i = 0; i < params.length; i++) params[i] = args.get(i).eval(row);
                // Arguments are evaluated on each row before the call, so a column argument gives
                // that row's value.
                return function.evaluate(row, params);
            };
        }
        // Called only so that an unknown column fails at parse time; the value itself is read for
        // each row through the EvalContext.
        attrIndex(token);
        return row -> row.getValue(token);
    }

    private static boolean compare(Object left, String operator, Object right) {
        // A null on either side makes every operator false, including <> and !=.
        if (left == null || right == null) return false;
        // Two numbers compare as BigDecimal, so Integer 1600 equals BigDecimal 1600.0. Anything
        // else compares as case-sensitive text, where 10 sorts before 9.
        int c = left instanceof Number && right instanceof Number
            ? new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()))
            : left.toString().compareTo(right.toString());
        switch (operator) {
            case "=": return c == 0;
            case "<": return c < 0;
            case "<=": return c <= 0;
            case ">": return c > 0;
            case ">=": return c >= 0;
            // Reached only by <> and !=, the remaining members of OPERATORS.
            default: return c != 0;
        }
    }

    /** Runs the script's op; gives the selected columns of the rows that pass the filters. */
    List<Object[]> rows() throws SQLException {
        List<Object[]> rows = new ArrayList<>(), result = new ArrayList<>();
        try {
            // The XPath string value is the first op attribute's text, or an empty string when the
            // script has none, which falls to default.
            switch (xpath(script, "//*[@op]/@op")) {
                case "googlesearchadoSelect":
                    search(rows);
                    break;
                case "googlesearchadoTestConnection":
                    // Sends q=test with no extra parameters to the WebSearch script's endpoint. A
                    // non-200 answer throws; success adds no rows.
                    request(conn.getScript("WebSearch.rsd"), "test", Map.of());
                    break;
                case "coreListIndexes":
                    String wanted = inputs.get("TABLENAME");
                    for (String file : conn.schema.getScriptNames()) {
                        // Script names are compared in upper case; without a TableName input,
                        // every table script is listed.
                        if (!file.endsWith(".RSD") || wanted != null && !file.equals(upper(wanted + ".rsd"))) continue;
                        Element table = conn.getScript(file);
                        String title = xpath(table, "//*[@title]/@title");
                        for (Element attr : elements(table, "attr")) {
                            if ("true".equals(attr.getAttribute("key"))) {
                                // Rows are read by attr position, so these nine values must follow
                                // the order of the attr elements in this table's script.
                                rows.add(new Object[]{"PK_" + title, attr.getAttribute("name"), null, null, title, true, true, type(attr), null});
                            }
                        }
                    }
                    break;
                case "coreClearMetadataCache":
                    String cacheType = upper(inputs.getOrDefault("CACHETYPE", "All")), entry = inputs.get("NAME");
                    // ALL gives an empty suffix that every key ends with. A type starting with
                    // TABLE gives .RSD, one starting with PROCEDURE gives .RSB, and any other type
                    // gives null, which removes nothing.
                    String suffix = cacheType.equals("ALL") ? "" : cacheType.startsWith("TABLE") ? ".RSD" : cacheType.startsWith("PROCEDURE") ? ".RSB" : null;
                    // A Name input overrides CacheType: Name = 'WebSearch' removes every key
                    // starting with WEBSEARCH., whatever its suffix.
                    conn.cache.keySet().removeIf(key -> entry != null ? key.startsWith(upper(entry) + ".") : suffix != null && key.endsWith(suffix));
                    break;
                case "coreInstallLicense":
                    for (Element input : inputDefs.values()) {
                        String inputName = input.getAttribute("name");
                        // Every input marked required must have been given before install is
                        // called.
                        if ("true".equals(input.getAttribute("required")) && !inputs.containsKey(upper(inputName))) {
                            throw ErrorFactory.create("Procedure", "The required input %s is missing.", inputName);
                        }
                    }
                    LicenseServer.install(name);
                    break;
                default:
                    // A script with no op gives its columns and no rows.
            }
            for (Object[] row : rows) {
                boolean keep = true;
                // The EvalContext looks columns up by attr position, and the first false filter
                // skips the rest.
                for (int i = 0; keep && i < filters.size(); i++) keep = (Boolean) filters.get(i).eval(column -> row[attrIndex(column)]);
                // columns holds the same Element objects as attrs, so indexOf finds each selected
                // column's position in the full row.
                if (keep) result.add(columns.stream().map(column -> row[attrs.indexOf(column)]).toArray());
            }
        } catch (SQLException e) {
            // SQLExceptions, ParseException among them, pass through unchanged and keep their type
            // and SQLState; any other exception is wrapped with its message.
            throw e;
        } catch (Exception e) {
            throw new SQLException(e.getMessage(), e);
        }
        return result;
    }

    /** googlesearchadoSelect: a row for each item of the API's answer. */
    private void search(List<Object[]> rows) throws Exception {
        Map<String, String> parameters = new LinkedHashMap<>();
        for (Map.Entry<String, String> input : inputs.entrySet()) {
            // SEARCHTERMS has no API parameter and is skipped here; request sends it as q.
            String parameter = API_PARAMETERS.get(input.getKey()), value = input.getValue();
            if (parameter == null) continue;
            // Only WHERE-clause inputs reach this point, so every key that has a parameter also
            // has an inputDefs entry. A converted date becomes d plus the number of days from its
            // first ten characters up to today, so a date 10 days ago gives d10.
            if ("true".equals(inputDefs.get(input.getKey()).getAttribute("other:converttopastdates"))) {
                value = "d" + ChronoUnit.DAYS.between(LocalDate.parse(value.substring(0, 10)), LocalDate.now());
            } else if (parameter.equals("c2coff") || parameter.equals("filter")) {
                // filter sends true as 1 and false as 0. c2coff is inverted, so
                // TraditionalChineseSearch = 'true' sends c2coff=0.
                value = Boolean.parseBoolean(value) == parameter.equals("filter") ? "1" : "0";
            } else if (parameter.equals("cr")) {
                // For example, US becomes countryUS.
                value = "country" + value;
            }
            parameters.put(parameter, value);
        }
        if (name.equalsIgnoreCase("ImageSearch")) parameters.put("searchType", "image");
        JSONObject json = request(script, inputs.get("SEARCHTERMS"), parameters);
        // The XPaths1 value becomes a JSON Pointer once its /json prefix is dropped; when it
        // points at no array, no rows are produced.
        Object items = json.optQuery(xpath(script, "//*[@attr='XPaths1']/@value").replaceFirst("^/json", ""));
        for (Object item : items instanceof JSONArray ? (JSONArray) items : new JSONArray()) {
            Object[] row = new Object[attrs.size()];
            for (int i = 0; i < row.length; i++) {
                String column = attrs.get(i).getAttribute("name"), path = attrs.get(i).getAttribute("other:xpath"), type = type(attrs.get(i));
                // Without other:xpath, the path is the column name with a lower-case first letter,
                // so HtmlTitle reads /htmlTitle.
                if (path.isEmpty()) path = Character.toLowerCase(column.charAt(0)) + column.substring(1);
                // The SearchTerms column repeats the input instead of reading the item.
                Object value = column.equals("SearchTerms") ? inputs.get("SEARCHTERMS") : ((JSONObject) item).optQuery("/" + path);
                String text = value == null || value == JSONObject.NULL ? null : value.toString();
                // Missing values and JSON null become null. Integer and boolean texts are parsed,
                // so a non-numeric value in an integer column throws, and rows() wraps the error.
                row[i] = text == null ? null : type.equals("integer") ? Integer.valueOf(text) : type.equals("boolean") ? Boolean.valueOf(text) : text;
            }
            // Each row holds every attr in script order; rows() applies the filters and the
            // projection later.
            rows.add(row);
        }
    }

    /** GET on the script's BaseURL, or the connection's. */
    private JSONObject request(Element endpoint, String q, Map<String, String> parameters) throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("key", conn.props.getProperty("APIKey"));
        query.put("cx", conn.props.getProperty("CustomSearchId"));
        query.put("q", q);
        query.putAll(parameters);
        // A BaseURL connection property overrides the script's BaseURL value. Entries with null
        // values, such as an unset APIKey or no SearchTerms, are left out. Values are URL-encoded
        // as UTF-8, but names are not.
        String url = conn.props.getProperty("BaseURL", xpath(endpoint, "//*[@attr='BaseURL']/@value")) + "?" + query.entrySet().stream()
            .filter(p -> p.getValue() != null).map(p -> p.getKey() + "=" + URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
        HttpURLConnection http = (HttpURLConnection) URI.create(url).toURL().openConnection();
        int status = http.getResponseCode();
        // An error answer is read from the error stream, and its JSON body is expected to hold
        // /error/message.
        String body = new String((status == 200 ? http.getInputStream() : http.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
        if (status != 200) {
            throw new StreamException(status + ": " + new JSONObject(body).optQuery("/error/message"));
        }
        return new JSONObject(body);
    }

    static String type(Element element) {
        String type = element.getAttribute("xs:type");
        // getAttribute returns an empty string for a missing attribute, so an untyped element
        // counts as string.
        return type.isEmpty() ? "string" : type;
    }

    private int attrIndex(String column) throws SQLException {
        for (int i = 0; i < attrs.size(); i++) {
            // The first case-insensitive match wins.
            if (attrs.get(i).getAttribute("name").equalsIgnoreCase(column)) return i;
        }
        throw ErrorFactory.create("Schema", "Unknown column: %s", column);
    }

    private static List<Element> elements(Element root, String tag) {
        // Matches descendants at any depth, in document order.
        NodeList nodes = root.getElementsByTagName(tag);
        List<Element> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) list.add((Element) nodes.item(i));
        return list;
    }

    private static String xpath(Element root, String expression) throws XPathExpressionException {
        // The result is an empty string when nothing matches.
        return XPathFactory.newInstance().newXPath().evaluate(expression, root);
    }

    /** A 'string' ('' read as ') or a number, else null. */
    private static Object literal(String token) {
        // The length check stops a lone quote token from being read as a string: 'it''s' gives
        // it's.
        if (token.length() > 1 && token.startsWith("'")) return token.substring(1, token.length() - 1).replace("''", "'");
        // A token starting with a digit is a number, so 1.50 gives BigDecimal 1.50; words,
        // operators and NULL give null.
        return !token.isEmpty() && Character.isDigit(token.charAt(0)) ? new BigDecimal(token) : null;
    }

    private static String upper(String name) {
        return name.toUpperCase(Locale.ROOT);
    }

    private String peek(int ahead) {
        // Past the end it returns an empty string, so accept and expect fail there instead of
        // throwing.
        return pos + ahead < tokens.size() ? tokens.get(pos + ahead) : "";
    }

    private String next() throws ParseException {
        // Unlike peek, this treats running out of tokens as an error.
        if (pos == tokens.size()) throw new ParseException("Unexpected end of the statement.");
        return tokens.get(pos++);
    }

    private boolean accept(String word) {
        // Keywords match case-insensitively, so select and SELECT are the same.
        boolean found = peek(0).equalsIgnoreCase(word);
        if (found) pos++;
        return found;
    }

    private void expect(String word) throws ParseException {
        if (!accept(word)) throw new ParseException("Expected " + word + " near: " + peek(0));
    }
}
