/*
 * Tells whether a country code belongs to the EEA or the United Kingdom, ignoring letter case.
 */
package bubble.fire.utilities;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CompatUtils {
    // ISO 3166 codes of the European Economic Area (EU 27, Iceland, Liechtenstein, Norway) and the
    // United Kingdom.
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO",
            "GB"));

    public static boolean checkIfUserFromEAA(String country) {
        // Null and "" return false here, before toUpperCase could run on null.
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        // Locale.US keeps the case mapping fixed, so "it" always becomes "IT", whatever the
        // device's default locale.
        return EEA_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }
}
