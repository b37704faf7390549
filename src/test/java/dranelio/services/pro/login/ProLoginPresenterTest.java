/*
 * Drives ProLoginPresenter against the server for pro 13 and checks what a login leaves behind:
 * the view callback that ran, the pro stored through ProUserService, and the events the server
 * recorded. wire() builds one object graph in which the presenter, the user service and the
 * referral service share the same in-memory store and config. Because of that, a referral
 * persisted before login is visible to the presenter afterwards. A wrong password has to reach the
 * view as the server's message and leave no logged-in pro.
 */
package dranelio.services.pro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.store.InMemoryKeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.services.pro.ProStandIn;
import dranelio.services.pro.account.ProUserService;
import dranelio.services.pro.referral.ReferralService;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import standin.StandInPros;

public class ProLoginPresenterTest {
    private final InMemoryKeyValueStore store = new InMemoryKeyValueStore();
    /**
     * Set by the anonymous view, "logged in" on success and otherwise the failure message, so one
     * string records which callback ran and with what.
     */
    private String outcome;
    private ProUserService users;
    private ReferralService referrals;
    private ProLoginPresenter presenter;

    /**
     * Has to run at the start of each test, because tearDown resets the config it obtains.
     */
    private void wire() throws Exception {
        EnvironmentConfig config = ProStandIn.config();
        RestClientWrapper wrapper = new RestClientWrapper(new RemoteRestClient(), store);
        users = new ProUserService(store, wrapper, config);
        referrals = new ReferralService(store, wrapper, users);
        presenter = new ProLoginPresenter(new ProLoginService(new RemoteRestClient()), new ProLoginView() {
            public void loginSuccess() { outcome = "logged in"; }
            public void loginFailure(String message) { outcome = message; }
        }, store, users, referrals);
    }

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    @Test
    public void logInStoresTheProRegistersTheAppAndSendsTheReferral() throws Exception {
        wire();
        Map<String, String> referral = new HashMap<>();
        referral.put("referred_by", "11");
        referral.put("referred_to_network_pro_id", "77");
        // Persisted before login so that the presenter has a referral to send once the pro is
        // stored.
        referrals.persistReferralData(referral);

        presenter.loginSubmitted("sam@pro.example", "pro-pass-13");
        assertEquals("logged in", outcome);
        assertTrue(users.isProLoggedIn());
        assertEquals("sam@pro.example", users.getProUser().getEmail());
        // App registration, then the referral, are expected as the last two events in that order;
        // the referral's "referred_by" key arrives renamed to "referred_by_pro_id".
        JsonArray events = StandInPros.state(13).getAsJsonArray("events");
        assertEquals("1.0", events.get(events.size() - 2).getAsJsonObject().getAsJsonObject("client_app")
                .get("dranelio_version").getAsString());
        assertEquals("{\"referred_by_pro_id\":\"11\",\"referred_to_network_pro_id\":\"77\"}",
                events.get(events.size() - 1).toString());
    }

    @Test
    public void wrongPasswordReportsTheServersErrorAndStoresNothing() throws Exception {
        wire();
        // The server rejects this password, and its own message is what the view is expected to
        // receive.
        presenter.loginSubmitted("sam@pro.example", "not-the-password");
        assertEquals("Wrong password.", outcome);
        assertFalse(users.isProLoggedIn());
    }
}
