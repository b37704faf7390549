/*
 * Builds the app's EnvironmentConfig from bundled assets in two reads: a pointer file under
 * config/ names the current environment, and that name picks a second JSON file under config/.
 * That file's stream, the environment name, both version strings and a derived user-agent go to
 * EnvironmentConfig.buildFromInputStream. Any failure is rethrown unchecked.
 */
package dranelio.consumer.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;

import dranelio.services.common.config.EnvironmentConfig;

public class EnvironmentConfigConsumer {
    private static final String ENVIRONMENT_FILE_NAME = "environment.json";
    private static final String CONFIG_FILE_PATH = "config/";

    public static EnvironmentConfig initEnvironment(Context context, String androidVersion, String appVersion) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(CONFIG_FILE_PATH + ENVIRONMENT_FILE_NAME);
            String currentEnvironment = EnvironmentConfig.extractEnvironmentName(inputStream);
            // For example, an environment name of staging selects config/staging.json.
            String environmentFile = currentEnvironment + ".json";
            inputStream = assetManager.open(CONFIG_FILE_PATH + environmentFile);
            String userAgentString = "Dranelio/" + appVersion + " (Android; " + androidVersion + ")";
            return EnvironmentConfig.buildFromInputStream(inputStream, userAgentString, androidVersion, appVersion, currentEnvironment);
        } catch (Exception e) {
            // Callers get a RuntimeException wrapping the cause, so a missing asset stops startup
            // rather than returning null.
            throw new RuntimeException(e);
        }
    }
}
