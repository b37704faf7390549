package dranelio.services.pro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.BankAccountDetails;
import dranelio.services.common.response.objects.ProUser;
import dranelio.services.common.store.InMemoryKeyValueStore;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.services.pro.ProStandIn;

import org.junit.After;
import org.junit.Test;

import standin.StandInPros;

/** ProUserService, AccountDetailsPresenter, DirectDepositPresenter, as pro 14 on the stand-in. */
public class ProAccountTest {
    private static final String KIM = "kim@pro.example";
    /**
     * Holds the last callback from either view, as "shows …", "updated", "saved" or the failure
     * message.
     */
    private String outcome;

    private final AccountDetailsView accountView = new AccountDetailsView() {
        public void showAccountInfo(ProUser user) { outcome = "shows " + user.getFirstName(); }
        public void updateSuccess() { outcome = "updated"; }
        public void updateFailure(String message) { outcome = message; }
    };
    private final DirectDepositView depositView = new DirectDepositView() {
        public void showBankAccountInfo(ProUser user) { outcome = "shows " + user.getEmail(); }
        public void updateSuccess() { outcome = "saved"; }
        public void updateFailure(String message) { outcome = message; }
    };

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    private static ProUserService users(KeyValueStore store) {
        return new ProUserService(store, new RestClientWrapper(new RemoteRestClient(), store), EnvironmentConfig.getInstance());
    }

    /**
     * Copies the stored pro JSON and changes only the first name, so an update carries all other
     * fields as stored. The key is "firstName" because the stored JSON uses Gson field names.
     */
    private static ProUser renamed(KeyValueStore store, String firstName) {
        JsonObject json = new Gson().fromJson(store.get("loggedInProUserJson"), JsonObject.class);
        json.addProperty("firstName", firstName);
        return new Gson().fromJson(json, ProUser.class);
    }

    @Test
    public void sessionRegistersTheAppRefreshesThePro_andLogsOut() throws Exception {
        ProStandIn.config();
        KeyValueStore store = ProStandIn.logIn(KIM, 14);
        ProUserService users = users(store);
        // A stale stored pro makes the next assertion prove that the refresh replaced it with the
        // server's copy.
        store.put("loggedInProUserJson", "{\"email\":\"stale@pro.example\"}");

        users.refreshProUser();
        assertEquals(KIM, users.getProUser().getEmail());
        users.registerApplication();
        JsonArray events = StandInPros.state(14).getAsJsonArray("events");
        // The last event is taken as the one this registration added, since events are appended.
        JsonObject app = events.get(events.size() - 1).getAsJsonObject().getAsJsonObject("client_app");
        // Joins the app fields with single spaces. "15" and "1.0" are the values
        // `ProStandIn.config` passed when it built the config.
        assertEquals("15 1.0  Android", app.get("os_version").getAsString() + " " + app.get("dranelio_version").getAsString()
                + " " + app.get("advertising_id").getAsString() + " " + app.get("device").getAsString());

        users.logoutProUser();
        assertFalse(users.isProLoggedIn());
        // After logout, `getProUser` still returns an object, just with no email.
        assertNull(users.getProUser().getEmail());
    }

    @Test
    public void refreshKeepsTheStoredProOnAnError_logoutAndRegisterNeedALogin() throws Exception {
        ProStandIn.config();
        KeyValueStore store = new InMemoryKeyValueStore();
        ProUserService users = users(store);
        store.put("loggedInProUserJson", "{\"email\":\"kept@pro.example\"}");
        // Counting events first lets the last assertion show that a registration without a login
        // posts nothing.
        int events = StandInPros.state(14).getAsJsonArray("events").size();

        users.logoutProUser();
        users.registerApplication();
        assertEquals("kept@pro.example", users.getProUser().getEmail());
        store.put("apiKey", "not-a-key");
        users.refreshProUser();
        assertEquals("kept@pro.example", users.getProUser().getEmail());
        // Empty stored JSON still gives an object from `getProUser`, with every field null.
        store.put("loggedInProUserJson", "");
        assertNull(users.getProUser().getEmail());
        assertEquals(events, StandInPros.state(14).getAsJsonArray("events").size());
    }

    @Test
    public void accountDetailsShowTheStoredProAndSaveAnUpdateOnTheStandIn() throws Exception {
        ProStandIn.config();
        KeyValueStore store = ProStandIn.logIn(KIM, 14);
        AccountDetailsPresenter presenter = new AccountDetailsPresenter(accountView,
                new AccountDetailsService(new RemoteRestClient(), store.get("apiKey"), store), store);

        presenter.getStoredBusinessInfo();
        assertEquals("shows Kim", outcome);
        presenter.update(renamed(store, "Kimberly"));
        assertEquals("updated", outcome);
        assertEquals("Kimberly", StandInPros.state(14).get("first_name").getAsString());
        // Showing the stored info again proves that a successful update also rewrote the stored
        // pro.
        presenter.getStoredBusinessInfo();
        assertEquals("shows Kimberly", outcome);
        // Puts the name back so pro 14 reads "Kim" again, which the other tests assert after
        // logging in.
        presenter.update(renamed(store, "Kim"));
        assertEquals("Kim", StandInPros.state(14).get("first_name").getAsString());
    }

    @Test
    public void accountDetailsReportTheServersErrorAndKeepTheStoredPro_blankWhenNoneIsStored() throws Exception {
        ProStandIn.config();
        KeyValueStore store = ProStandIn.logIn(KIM, 14);
        AccountDetailsPresenter presenter = new AccountDetailsPresenter(accountView,
                new AccountDetailsService(new RemoteRestClient(), store.get("apiKey"), store), store);

        presenter.update(renamed(store, ""));
        assertEquals("First name is required.", outcome);
        presenter.getStoredBusinessInfo();
        assertEquals("shows Kim", outcome);
        // With an empty store and no service, the view is still called, with a pro whose fields
        // are null.
        new AccountDetailsPresenter(accountView, null, new InMemoryKeyValueStore()).getStoredBusinessInfo();
        assertEquals("shows null", outcome);
    }

    @Test
    public void directDepositShowsTheStoredProAndCreatesTheBankAccountOnTheStandIn() throws Exception {
        ProStandIn.config();
        KeyValueStore store = ProStandIn.logIn(KIM, 14);
        DirectDepositPresenter presenter = new DirectDepositPresenter(depositView,
                new DirectDepositService(new RestClientWrapper(new RemoteRestClient(), store)), store);

        presenter.getStoredProUserInfo();
        assertEquals("shows " + KIM, outcome);
        presenter.update(new BankAccountDetails("Kim Lee", "021000021", "000123456789"));
        assertEquals("saved", outcome);
        assertEquals("{\"account_holder_name\":\"Kim Lee\",\"routing_number\":\"021000021\",\"account_last4\":\"6789\"}",
                StandInPros.state(14).get("bank_account").toString());

        // A five-digit routing number is refused, and the server's message is shown.
        presenter.update(new BankAccountDetails("Kim Lee", "12345", "000123456789"));
        assertEquals("A routing number has 9 digits.", outcome);
    }
}
