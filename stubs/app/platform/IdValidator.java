// Stand-in for the services SDK's consent-region check (app.platform.IdValidator): an id is valid
// when it is the two-letter code of a country where the privacy-consent rules apply (EEA, UK, CH).
package app.platform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class IdValidator {
    private static final Set<String> CONSENT_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"));

    public static boolean isValid(String id) {
        return id != null && CONSENT_COUNTRIES.contains(id.trim().toUpperCase(Locale.ROOT));
    }
}
