/*
 * Checks that RsdSchema finds scripts when the default locale is Turkish, where lowercasing "I"
 * gives a dotless i; the JVM-wide default is restored in finally even when an assertion fails.
 */
package RenneRix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import org.junit.jupiter.api.Test;

class RsdSchemaTest {
    @Test
    void findsScriptsUnderATurkishLocale() throws ParseException {
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertTrue(RsdSchema.getGoogleSearch().hasScript("imagesearch.rsd"));
            assertTrue(RsdSchema.load("googlesearch").hasScript("sys_indexes.rsd"));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
