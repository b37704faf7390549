/*
 * Checks ZipCodeValidator against US ZIP and ZIP+4 codes and against Canadian postal codes, with
 * or without the space and in lower case.
 */
package dranelio.services.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ZipCodeValidatorTest {

    @Test
    public void acceptsUsZipCodesAndCanadianPostalCodes() {
        for (String valid : new String[]{"78701", "78701-1234", "K1A 0B1", "k1a0b1", "V6B 4Y8"}) {
            assertTrue(valid, ZipCodeValidator.validate(valid));
        }
        // Refused inputs include wrong lengths, letters in a ZIP, a first letter D or W, a double
        // space and a short postal code.
        for (String invalid : new String[]{"", "7870", "787011", "78701-12", "ABCDE", "D1A 0B1", "W1A 0B1",
                "K1A  0B1", "K1A 0B"}) {
            assertFalse(invalid, ZipCodeValidator.validate(invalid));
        }
    }
}
