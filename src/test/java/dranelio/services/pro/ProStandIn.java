package dranelio.services.pro;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.store.InMemoryKeyValueStore;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.pro.account.ProUserService;
import dranelio.services.pro.login.ProLoginService;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;
import standin.StandInUsers;

/** Test helper: the shipped config and the stand-in; a seed pro's login; a request booked for a pro. */
public final class ProStandIn {

    private ProStandIn() {
    }

    public static EnvironmentConfig config() throws Exception {
        // environment.json names the active environment. Its own file, "<env>.json", is then
        // loaded with fixed client details "15" and "1.0", which the account test later finds in
        // the registered app.
        String env = EnvironmentConfig.extractEnvironmentName(new FileInputStream("src/main/assets/config/environment.json"));
        EnvironmentConfig config = EnvironmentConfig.buildFromInputStream(
                new FileInputStream("src/main/assets/config/" + env + ".json"), "agent", "15", "1.0", env);
        StandInServer.start();
        return config;
    }

    /** A new store holding a seed pro's login (password pro-pass-id) as the log-in presenter leaves it. */
    public static KeyValueStore logIn(String email, int proId) {
        KeyValueStore store = new InMemoryKeyValueStore();
        // No REST wrapper is given, because `proLoggedIn` only stores what the login returned.
        // Seed pros log in with "pro-pass-" followed by their id.
        new ProUserService(store, null, EnvironmentConfig.getInstance())
                .proLoggedIn(new ProLoginService(new RemoteRestClient()).login(email, "pro-pass-" + proId));
        return store;
    }

    /** A new home-owner with a complete profile books the pro for a job at the zip; returns the request id. */
    public static int book(int proId, int jobId, String zip) {
        // A new account needs the unregistered key. The nanoTime in the e-mail keeps every call
        // from reusing an existing owner, and the returned `api_key` signs all later steps.
        String key = post("/api/users/create_stand_alone", EnvironmentConfig.getInstance().getUnregisteredApiKey(),
                "email", "owner" + System.nanoTime() + "@home.example", "password", "secret1").get("api_key").getAsString();
        post("/api/users/personal_info", key, "first_name", "Pat", "last_name", "Owner", "mobile_number", "5125550100");
        int address = post("/api/users/service_address", key, "street", "1 Main St", "city", "Town", "state", "CO",
                "zip", zip).get("id").getAsInt();
        post("/api/users/add_payment_account", key, "stripe_token", StandInUsers.cardToken());
        // Booking returns a JSON array. The id of its first element is taken as the request id.
        String booked = new RemoteRestClient().postJson("/api/request/book_scheduled", params("pro", proId,
                "jobs", new int[] {jobId}, "service_address_id", address), key).getResponseBody();
        return new JsonParser().parse(booked).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject post(String path, String key, Object... pairs) {
        return new JsonParser().parse(new RemoteRestClient().postJson(path, params(pairs), key).getResponseBody()).getAsJsonObject();
    }

    /**
     * Turns alternating key, value arguments into a map. An odd count fails at `pairs[i + 1]`, a
     * key that is not a String fails the cast, and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }
}
