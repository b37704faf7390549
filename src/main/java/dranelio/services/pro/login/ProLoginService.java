/*
 * Logs a pro in by posting the email and password as JSON to the log-in endpoint, using the
 * unregistered API key, and then turns the response body into a ProUser. A 200 response is
 * deserialized with the two-argument call. Any other status uses the form that takes true as an
 * extra argument. The presenter then tells the two outcomes apart by whether the user's errors are
 * null.
 */
package dranelio.services.pro.login;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RestClient;
import dranelio.services.common.http.RestResponse;
import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.ProUser;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class ProLoginService implements ProLoginModel {
    /**
     * The key is static but is reassigned from EnvironmentConfig by every constructor call, so all
     * instances share the most recently read value.
     */
    private static String UNREGISTERED_API_KEY;
    private RestClient restClient;

    public ProLoginService(RestClient restClient) {
        UNREGISTERED_API_KEY = EnvironmentConfig.getInstance().getUnregisteredApiKey();
        this.restClient = restClient;
    }

    @Override
    public ProUser login(String username, String password) {
        RestResponse response = makeCall(username, password);

        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            return ResponseDeserializer.getInstance().deserialize(response.getResponseBody(), ProUser.class);
        } else {
            return ResponseDeserializer.getInstance().deserialize(response.getResponseBody(), ProUser.class, true);
        }
    }

    private RestResponse makeCall(String username, String password) {
        Map<String, Object> params = new HashMap<>();
        // The username argument is sent under the "email" key.
        params.put("email", username);
        params.put("password", password);
        return restClient.postJson("/api/pros/log_in", params, UNREGISTERED_API_KEY);
    }
}
