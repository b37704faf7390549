/*
 * Registers the device for push messages and reports its registration ID to the server.
 * setupRegistration checks for Google Play Services, keeps a GoogleCloudMessaging instance in a
 * static field, then starts a background task that registers with the sender ID. The new ID is
 * compared with the one stored under "gcmRegistrationId" in the key-value store and is posted to
 * the push-notification route only when it differs. The store is updated only after an HTTP 200,
 * so a failed step leaves the old value and the next call tries again.
 */
package dranelio.common.notification;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.googleplayservice.PlayServiceChecker;
import dranelio.services.common.http.RestClient;
import dranelio.services.common.http.RestResponse;
import dranelio.services.common.http.Routes;
import dranelio.services.common.store.KeyValueStore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class GcmRegistrationHelper {

    /**
     * Shared by every call: set in setupRegistration and read by the background task.
     */
    private static GoogleCloudMessaging gcm;
    private static final String TAG = GcmRegistrationHelper.class.getName();

    public static void setupRegistration(final Activity activity, final RestClient restClient, final String userApiKey, final String senderId, final String baseUrl){
        // Without usable Play Services nothing is registered, and the method only writes a log
        // line.
        if(PlayServiceChecker.checkPlayServicesAndThrowDialog(activity) == true){  //check for play service apk
            gcm = GoogleCloudMessaging.getInstance(activity);
            registerInBackground(activity, restClient, userApiKey, senderId, baseUrl);
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }

    private static void registerInBackground(final Activity activity, final RestClient restClient, final String userApiKey, final String senderId, final String baseUrl) {
        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {

            @Override public void execute() {
                try {
                    if (gcm == null) {
                        // Reached only if the static field was never set; the instance then comes
                        // from the application context.
                        gcm = GoogleCloudMessaging.getInstance(activity.getApplicationContext());
                    }
                    // May throw IOException, which ends the task in the catch below before
                    // anything is posted or stored.
                    String registrationId = gcm.register(senderId);
                    KeyValueStore keyValueStore = ServiceFactory.getKeyValueStore(activity);
                    String currentRegistrationId = keyValueStore.get("gcmRegistrationId");
                    // With no stored ID, equalsIgnoreCase(null) is false, so the first
                    // registration is always submitted; it is stored once the server takes it.
                    if (registrationId.isEmpty() == false && registrationId.equalsIgnoreCase(currentRegistrationId) == false) {
                        submitDeviceToken(restClient, userApiKey, baseUrl, registrationId, keyValueStore);
                    }
                } catch (IOException ex) {
                    // No retry is made here; because no ID was stored, the next setupRegistration
                    // call repeats the whole sequence.
                    String message = ex.getMessage();
                    Log.e(TAG, message);
                }
            }

            // True only for HTTP 200, and only then is the ID stored.
            private boolean submitDeviceToken(RestClient restClient, String userApiKey, String baseUrl, String registrationId, KeyValueStore keyValueStore) {
                RestResponse restResponse = makeGcmRegistrationCall(restClient, userApiKey, baseUrl, registrationId);
                // Any other status, such as 201 or 500, counts as failure, so the same ID is sent
                // again next time.
                boolean isSuccess = restResponse.getStatusCode() == HttpURLConnection.HTTP_OK;
                if (isSuccess) {
                    keyValueStore.put("gcmRegistrationId", registrationId);
                }
                return(isSuccess);
            }

            private RestResponse makeGcmRegistrationCall(RestClient restClient, String userApiKey, String baseUrl, String registrationId) {
                // The JSON body has one field, android_device_token, set to the new ID; userApiKey
                // is passed along to postJson.
                Map<String, Object> postParams = new HashMap<String, Object>();
                postParams.put("android_device_token", registrationId);
                String enablePushNotificationsRoute = Routes.ENABLE_PUSH_NOTIFICATIONS(baseUrl);
                return restClient.postJson(enablePushNotificationsRoute, postParams, userApiKey);
            }
        });

    }
}
