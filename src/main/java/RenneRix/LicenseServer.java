/*
 * Rejects every licence installation by throwing an SQLException that names the procedure and says
 * it was refused.
 */
package RenneRix;

import java.sql.SQLException;

/**
 * Stand-in for the licence server, which is not rebuilt here: it refuses every request, so no
 * licence is ever installed.
 */
class LicenseServer {
    static void install(String procedure) throws SQLException {
        throw new SQLException(procedure + " was refused: the licence server is not available.");
    }
}
