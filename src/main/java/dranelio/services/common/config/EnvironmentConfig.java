/*
 * Holds app configuration as one process-wide instance that Gson builds from a JSON stream. Values
 * passed in by the caller (user agent, OS and app versions, environment name) are set on top of
 * it. buildFromInputStream must run before getInstance, which throws until then and again after
 * reset clears the instance. The environment name picks which encrypted byte array
 * getUnregisteredApiKey hands to CryptoUtils, together with the shared salt and key arrays.
 * extractEnvironmentName reads only the "environment" entry from a separate flat JSON object. Both
 * reading paths consume and close the stream they are given.
 */
package dranelio.services.common.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dranelio.services.common.util.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;

public class EnvironmentConfig {
    private static EnvironmentConfig instance;

    /**
     * Gson fills any field whose name appears in the JSON, so these arrays and the strings below
     * can come from the config file instead of keeping their initial values.
     */
    private byte[] keyBytes = new byte[32];
    private byte[] saltBytes = new byte[16];
    // encrypted unregistered API keys, one per environment
    private byte[] testBytes = new byte[48];
    private byte[] productionBytes = new byte[48];
    private byte[] stagingBytes = new byte[48];
    private byte[] deviceLocalBytes = new byte[48];

    /**
     * environmentName, userAgent, osVersion and appVersion are overwritten by
     * buildFromInputStream's arguments, even when the JSON also supplies them.
     */
    private String environmentName;
    private String endpointUrl;
    private String userAgent;
    private String intercomApiKey;
    private String intercomAppId;
    private String stripeApiKey;
    private String gcmRegistrationId;
    private String osVersion;
    private String appVersion;
    private String mixpanelApiToken;
    private boolean exceptionHandling;
    private String adjustAppToken;
    private String adjustNewSignUpToken;

    public boolean hasExceptionHandling() {
        return exceptionHandling;
    }

    public void setExceptionHandling(boolean exceptionHandling) {
        this.exceptionHandling = exceptionHandling;
    }

    public String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    public void setGcmRegistrationId(String gcmRegistrationId) {
        this.gcmRegistrationId = gcmRegistrationId;
    }

    public String getIntercomAppId() {
        return intercomAppId;
    }

    public void setIntercomAppId(String intercomAppId) {
        this.intercomAppId = intercomAppId;
    }

    public String getIntercomApiKey() {
        return intercomApiKey;
    }

    public void setIntercomApiKey(String intercomApiKey) {
        this.intercomApiKey = intercomApiKey;
    }

    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public String getEndpointUrl() {
        return endpointUrl;
    }

    /**
     * Compares the environment name exactly and case-sensitively against four names. A new
     * CryptoUtils decrypts the matching array with the shared salt and key. Any other name,
     * including null, returns null without decrypting anything.
     */
    public String getUnregisteredApiKey() {
        CryptoUtils crypto = new CryptoUtils();
        if("production".equals(environmentName)){
            return crypto.decrypt(productionBytes, saltBytes, keyBytes);
        }else if("staging".equals(environmentName)){
            return crypto.decrypt(stagingBytes, saltBytes, keyBytes);
        }else if("device-local".equals(environmentName)){
            return crypto.decrypt(deviceLocalBytes, saltBytes, keyBytes);
        }else if("testEnvironment".equals(environmentName)){
            return crypto.decrypt(testBytes, saltBytes, keyBytes);
        }

        return null;
    }

    public boolean isProduction() {
        return "production".equals(environmentName);
    }

    public String getMixpanelApiToken() {
        return mixpanelApiToken;
    }

    public void setMixpanelApiToken(String mixpanelApiToken) {
        this.mixpanelApiToken = mixpanelApiToken;
    }

    public String getStripeApiKey() {
        return stripeApiKey;
    }

    public void setStripeApiKey(String stripeApiKey) {
        this.stripeApiKey = stripeApiKey;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Throws instead of returning null, so callers such as the RemoteRestClient constructor fail
     * at once when buildFromInputStream has not run or reset was called.
     */
    public static EnvironmentConfig getInstance() {
        if(instance == null) {
            throw new RuntimeException("EnvironmentConfig initialization didn't work");
        }
        return instance;
    }

    public static EnvironmentConfig buildFromInputStream(InputStream inputStream,
                                                        String userAgent,
                                                        String osVersion,
                                                        String appVersion,
                                                        String environmentName) {
        String environmentConfigStr = inputStream2String(inputStream);

        // Each call creates a new object that replaces any earlier instance. The four assignments
        // after it then override whatever the JSON held for those fields.
        instance = new Gson().fromJson(environmentConfigStr, EnvironmentConfig.class);
        instance.userAgent = userAgent;
        instance.osVersion = osVersion;
        instance.appVersion = appVersion;
        instance.environmentName = environmentName;

        return instance;
    }

    public static String extractEnvironmentName(InputStream inputStream) {
        String jsonStr = inputStream2String(inputStream);

        // The TypeToken keeps the Map<String, String> generic type so Gson parses the object as
        // string pairs. For {"environment":"staging"} this returns "staging", and a missing entry
        // gives null.
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> environmentNameMap = new Gson().fromJson(jsonStr, type);

        return environmentNameMap.get("environment");
    }

    /**
     * Reads one byte at a time to the end of the stream, and closes the stream on success and on
     * failure. IO errors are wrapped in RuntimeException. toString decodes the bytes with the
     * platform default charset. A null stream fails with "Environment file not found".
     */
    private static String inputStream2String(InputStream inputStream) {
        if (inputStream != null) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try {
                int readByte;
                while ((readByte = inputStream.read()) != -1) {
                    content.write(readByte);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }


            return content.toString();
        }

        throw new RuntimeException("Environment file not found");
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public String getAdjustAppToken() {
        return adjustAppToken;
    }

    public void setAdjustAppToken(String adjustAppToken) {
        this.adjustAppToken = adjustAppToken;
    }

    public String getAdjustNewSignUpToken() {
        return adjustNewSignUpToken;
    }

    public void setAdjustNewSignUpToken(String adjustNewSignUpToken) {
        this.adjustNewSignUpToken = adjustNewSignUpToken;
    }
}
