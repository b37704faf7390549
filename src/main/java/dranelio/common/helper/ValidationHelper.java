/*
 * Checks email format and minimum trimmed length of input.
 */
package dranelio.common.helper;

import android.util.Patterns;

public class ValidationHelper {

    public static boolean validEmail(String email) {
        if (email == null) {
            return false;
        }

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean doesNotHaveMinLength(String value, int length) {
        // Trims first, so "  ab " with length 3 gives true; a null value throws.
        if (value.trim().length() < length) {
            return true;
        }

        return false;
    }
}
