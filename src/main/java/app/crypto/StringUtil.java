/*
 * Provides a null-safe emptiness check and a polynomial string hash.
 */
package app.crypto;

public class StringUtil {
    public static boolean isEmpty(String value) {
        if (value == null || value.length() <= 0) {
            return true;
        }

        return false;
    }

    public static int hashOf(String value) {
        int hash = 0;

        if (value.length() > 0) {
            char val[] = value.toCharArray();

            for (int i = 0; i < val.length; ++i) {
                // Uses the same formula as String.hashCode, so "ab" hashes to 97*31+98 = 3105.
                // Overflow wraps silently, and a null value throws.
                hash = hash * 31 + val[i];
            }
        }

        return hash;
    }
}
