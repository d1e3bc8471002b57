/*
 * Builds an in-memory result set from a Command: one column per selected attr, then every row that
 * Command.rows() returns, so constructing it runs the command.
 */
package RenneRix;

import java.sql.SQLException;
import java.sql.Types;
import org.h2.tools.SimpleResultSet;
import org.w3c.dom.Element;

/**
 * The result of a command: its columns and rows.
 */
public class BaseResultSet extends SimpleResultSet {
    public BaseResultSet(Command cmd, BaseConnection conn) throws SQLException {
        for (Element column : cmd.columns) {
            String type = Command.type(column);
            // integer and boolean map to their SQL types; every other xs:type, including the
            // default string, becomes VARCHAR.
            addColumn(column.getAttribute("name"), type.equals("integer") ? Types.INTEGER : type.equals("boolean") ? Types.BOOLEAN : Types.VARCHAR, 0, 0);
        }
        for (Object[] row : cmd.rows()) {
            addRow(row);
        }
    }
}
