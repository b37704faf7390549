/*
 * Implements the account-details model by posting the user to the profile-update endpoint and
 * turning the reply into a ProUser. A 200 reply is deserialized normally and also written to the
 * key-value store under the logged-in user key. Any other status is deserialized with the extra
 * true flag and returned without touching the store. Callers then tell the two cases apart by
 * checking the returned user's errors.
 */
package dranelio.services.pro.account;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranelio.services.common.http.RestClient;
import dranelio.services.common.http.RestResponse;
import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.ProUser;
import dranelio.services.common.store.KeyValueStore;

import java.net.HttpURLConnection;

public class AccountDetailsService implements AccountDetailsModel {
    private RestClient restClient;
    private String apiKey;
    private KeyValueStore keyValueStore;

    public AccountDetailsService(RestClient restClient, String apiKey, KeyValueStore store) {
        this.restClient = restClient;
        this.apiKey = apiKey;
        this.keyValueStore = store;
    }

    @Override
    public ProUser update(ProUser user) {
        // The request body uses lower-case underscore names (a field named firstName would be sent
        // as first_name), while the stored copy uses plain Gson with the Java field names.
        String jsonPayload = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().toJson(user);
        RestResponse response = restClient.postJson("/api/pros/update_profile", jsonPayload, apiKey);

        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            ProUser updatedUser = ResponseDeserializer.getInstance().deserialize(response.getResponseBody(), ProUser.class);
            persistUpdatedUser(updatedUser);
            return updatedUser;
        } else {
            return ResponseDeserializer.getInstance().deserialize(response.getResponseBody(), ProUser.class, true);
        }
    }


    /**
     * Writes under the same key the presenters read from, so later reads of the stored user see
     * this reply.
     */
    private void persistUpdatedUser(ProUser user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        keyValueStore.put("loggedInProUserJson", json);
    }
}
