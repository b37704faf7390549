/*
 * Checks that EnvironmentConfig decrypts the unregistered API key from the blob that belongs to
 * its environment, using TestEnvironment to build each config and resetting it after the test.
 */
package dranelio.services.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

public class EnvironmentConfigTest {

    @After
    public void tearDown() {
        // Clears the config each test built so the next test starts from none.
        EnvironmentConfig.reset();
    }

    @Test
    public void unregisteredKeyIsDecryptedFromTheBlobOfTheEnvironment() throws Exception {
        assertEquals("anon-key-test", TestEnvironment.build("testEnvironment", "testBytes", "anon-key-test")
                .getUnregisteredApiKey());
        // The staging environment reads its key from the stagingBytes entry.
        assertEquals("anon-key-staging", TestEnvironment.build("staging", "stagingBytes", "anon-key-staging")
                .getUnregisteredApiKey());
        // an unknown environment name gives no key
        assertNull(TestEnvironment.build("dev", "testBytes", "anon").getUnregisteredApiKey());
    }
}
