/*
 * Builds an EnvironmentConfig from JSON text assembled in memory, with the salt, the key and one
 * encrypted blob written as byte lists.
 */
package dranelio.services.common.config;

import dranelio.services.common.util.CryptoUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * Builds EnvironmentConfig from an environment file whose blob for the given environment holds
 * the given unregistered key, encrypted with CryptoUtils.
 */
public class TestEnvironment {
    static final String SALT = "salt-0123456789a";
    static final String KEY = "key-0123456789abcdef0123456789ab";

    public static EnvironmentConfig build(String environmentName, String blobName, String unregisteredKey) throws Exception {
        // The value is encrypted with the same salt and key that the JSON carries, so the config
        // can decrypt it.
        byte[] blob = new CryptoUtils().encrypt(unregisteredKey, SALT, KEY);
        // Arrays.toString writes each byte array as a list of numbers, which JSON reads as an
        // array.
        String json = "{\"endpointUrl\":\"http://localhost\","
                + "\"saltBytes\":" + Arrays.toString(SALT.getBytes("UTF-8")) + ","
                + "\"keyBytes\":" + Arrays.toString(KEY.getBytes("UTF-8")) + ","
                + "\"" + blobName + "\":" + Arrays.toString(blob) + "}";
        // environmentName chooses which blob the config decrypts, and the other arguments are
        // passed as given.
        return EnvironmentConfig.buildFromInputStream(new ByteArrayInputStream(json.getBytes("UTF-8")),
                "agent", "15", "1.0", environmentName);
    }
}
