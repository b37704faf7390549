/*
 * Tracks the pro's login in the key-value store. A stored apiKey entry marks the pro as logged in,
 * and the user itself lives as JSON under the logged-in user key. proLoggedIn writes both entries
 * and logoutProUser removes both. registerApplication and refreshProUser only contact the server
 * while the apiKey entry is present. refreshProUser replaces the stored user only when the fetched
 * one has no errors.
 */
package dranelio.services.pro.account;

import com.google.gson.Gson;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.response.objects.ProUser;
import dranelio.services.common.response.objects.ResponseObject;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;

public class ProUserService {
    public static final String ADVERTISING_ID = "advertising_id";

    private KeyValueStore keyValueStore;
    private RestClientWrapper restClientWrapper;
    private EnvironmentConfig config;

    public ProUserService(KeyValueStore keyValueStore, RestClientWrapper restClientWrapper, EnvironmentConfig config) {
        this.keyValueStore = keyValueStore;
        this.restClientWrapper = restClientWrapper;
        this.config = config;
    }

    public boolean isProLoggedIn() {
        // Only a null from the store counts as logged out; any stored value counts as logged in.
        return keyValueStore.get("apiKey") != null;
    }

    public void proLoggedIn(ProUser user) {
        // Both entries go under fixed keys, and logoutProUser removes exactly these two.
        keyValueStore.put("apiKey", user.getApiKey());
        persistProUser(user);
    }

    public void registerApplication() {
        if (isProLoggedIn()) {
            // When no advertising id has been stored, an empty string is sent, so the field is
            // still present in the request.
            String advertisingId = "";
            if (keyValueStore.containsKey(ADVERTISING_ID)) {
                advertisingId = keyValueStore.get(ADVERTISING_ID);
            }

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("os_version", config.getOsVersion());
            map.put("dranelio_version", config.getAppVersion());
            map.put(ADVERTISING_ID, advertisingId);
            map.put("device", "Android");

            // The reply is parsed as a plain ResponseObject and then discarded.
            restClientWrapper.postParams("/api/pros/client_app", map, ResponseObject.class);
        }
    }

    public void refreshProUser() {
        if (isProLoggedIn()) {
            ProUser user = restClientWrapper.getObject("/api/pros", ProUser.class);
            // A reply with errors leaves the previously stored user in place.
            if (user.getErrors() == null) {
                persistProUser(user);
            }
        }
    }

    public void logoutProUser() {
        if (isProLoggedIn()) {
            keyValueStore.remove("loggedInProUserJson");
            keyValueStore.remove("apiKey");
        }
    }

    public ProUser getProUser() {
        String json = keyValueStore.get("loggedInProUserJson");

        // Both null and an empty string yield a new empty ProUser instead of null.
        if (json != null && json.length() > 0) {
            return new Gson().fromJson(json, ProUser.class);
        } else {
            return new ProUser();
        }
    }

    public void persistProUser(ProUser user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        keyValueStore.put("loggedInProUserJson", json);
    }
}
