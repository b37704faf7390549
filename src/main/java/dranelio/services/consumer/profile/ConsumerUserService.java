/*
 * Manages the signed-in consumer's account, talking to the server through RestClientWrapper and
 * keeping session state in a KeyValueStore. The stored "apiKey" is the login flag that the guarded
 * methods check, and "loggedInConsumerUserJson" caches the user as JSON so getConsumerUser can
 * skip a network call. Methods that receive a user from the server persist it again, keeping the
 * cache in step with the last reply. create writes both keys, and logOut clears the key and
 * replaces the cached user.
 */
package dranelio.services.consumer.profile;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.ResponseObject;
import dranelio.services.common.response.serialize.ParameterSerializer;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;
import java.util.Map;

public class ConsumerUserService implements ConsumerUserModel {
    private RestClientWrapper restClientWrapper;
    private KeyValueStore keyValueStore;
    private EnvironmentConfig config;

    public ConsumerUserService(RestClientWrapper restClientWrapper, KeyValueStore keyValueStore, EnvironmentConfig config) {
        this.restClientWrapper = restClientWrapper;
        this.keyValueStore = keyValueStore;
        this.config = config;
    }

    @Override
    public ConsumerUser fetchConsumerUserFromServer() {
        // Stays null when no API key is stored, so callers must handle a null user.
        ConsumerUser consumerUserReturned = null;
        if (isUserLoggedIn()) {
            consumerUserReturned = this.restClientWrapper.getObject("/api/users/", ConsumerUser.class);
            persistConsumerUserLocally(consumerUserReturned);
        }
        return consumerUserReturned;
    }

    @Override
    public ConsumerUser getConsumerUser() {
        // A cached copy is used even if it is stale, and after logOut the cached empty user is
        // returned. Only a missing entry triggers a server fetch, which itself yields null when
        // logged out.
        String consumerJSONFromMemory = this.keyValueStore.get("loggedInConsumerUserJson");
        if (consumerJSONFromMemory != null) {
            return ResponseDeserializer.getInstance().deserialize(consumerJSONFromMemory, ConsumerUser.class);
        } else {
            return fetchConsumerUserFromServer();
        }
    }

    @Override
    public ConsumerUser updatePersonalInfo(String firstName, String lastName, String mobileNumber, String homeNumber) {
        String uri = "/api/users/personal_info";
        Map<String, Object> personalInfoParams = new HashMap<String, Object>();
        personalInfoParams.put("first_name", firstName);
        personalInfoParams.put("last_name", lastName);
        personalInfoParams.put("mobile_number", mobileNumber);
        personalInfoParams.put("home_number", homeNumber);
        // Unlike updatePaymentInfo, the reply is cached here without checking it for errors.
        ConsumerUser consumerUser = this.restClientWrapper.postParams(uri, personalInfoParams, ConsumerUser.class);
        persistConsumerUserLocally(consumerUser);
        return consumerUser;
    }

    @Override
    public ConsumerUser updatePaymentInfo(String cardUri, String stripeToken) {
        // The full current user, taken from the cache or the server, is posted with the two
        // payment fields set. Setting them changes only this deserialized copy, and the cache is
        // rewritten only from an error-free reply.
        ConsumerUser consumerUser = getConsumerUser();
        consumerUser.setCardUri(cardUri);
        consumerUser.setStripeToken(stripeToken);
        ConsumerUser consumerUserReturned = this.restClientWrapper.postObject("/api/users/add_payment_account", consumerUser, ConsumerUser.class);
        if (consumerUserReturned.getErrors() == null) {
            persistConsumerUserLocally(consumerUserReturned);
        }
        return consumerUserReturned;
    }

    @Override
    public boolean isUserLoggedIn() {
        // Logged in means a non-null value under "apiKey"; logOut writes null there.
        return this.keyValueStore.get("apiKey") != null;
    }

    @Override
    public void setTutorialComplete() {
        this.keyValueStore.putBoolean("tutorialComplete", true);
    }

    @Override
    public boolean isTutorialComplete() {
        // A logged-in user always counts as having finished the tutorial, whatever the stored flag
        // says.
        return isUserLoggedIn() || this.keyValueStore.getBoolean("tutorialComplete");
    }

    @Override
    public ConsumerUser create(String email, String password, String inviteCode) {
        ConsumerUser consumerUser;
        String uri = "/api/users/create_stand_alone";
        Map<String, Object> consumer = new HashMap<String, Object>();
        consumer.put("email", email);
        consumer.put("password", password);
        // The invite code is sent only when it is non-null and non-empty; otherwise the key is
        // left out of the body.
        if (inviteCode != null && inviteCode.length()> 0) {
            consumer.put("invite_code", inviteCode);
        }
        consumerUser = this.restClientWrapper.postParams(uri, consumer, ConsumerUser.class);
        // On success this follows the same setup as login: store the key, cache the user, then
        // register the app. The order matters because registerApplication needs the key.
        if (consumerUser.getErrors() == null) {
            this.keyValueStore.put("apiKey", consumerUser.getApiKey());
            persistConsumerUserLocally(consumerUser);
            registerApplication();
        }
        return consumerUser;
    }

    @Override
    public void registerApplication() {
        // When no API key is stored, no request is made.
        if (isUserLoggedIn()) {
            String uri = "/api/users/client_app";
            Map<String, Object> consumer = new HashMap<String, Object>();
            // Reports the OS and app versions from EnvironmentConfig, with the device fixed to
            // "Android". The reply is read as a plain ResponseObject and discarded.
            consumer.put("os_version", config.getOsVersion());
            consumer.put("dranelio_version", config.getAppVersion());
            consumer.put("device", "Android");
            this.restClientWrapper.postParams(uri, consumer, ResponseObject.class);
        }
    }

    @Override
    public void storeInviteCode(String inviteCode) {
        // Kept under its own key, apart from the two session keys that logOut resets.
        this.keyValueStore.put("keyInviteCode", inviteCode);
    }

    @Override
    public void logOut() {
        // Clears the key that isUserLoggedIn tests.
        this.keyValueStore.put("apiKey", null);
        // An empty user replaces the old one, so logged-out screens open without its data.
        persistConsumerUserLocally(new ConsumerUser());
    }

    /**
     * Serializes with the shared ParameterSerializer and overwrites any earlier cache entry;
     * getConsumerUser reads it back with ResponseDeserializer.
     */
    private void persistConsumerUserLocally(ConsumerUser consumerUserReturned) {
        String consumerUserReturnedInJSONFormat = ParameterSerializer.getInstance().toJson(consumerUserReturned);
        this.keyValueStore.put("loggedInConsumerUserJson", consumerUserReturnedInJSONFormat);
    }
}
