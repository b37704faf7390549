package dranelio.services.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.android.LocationProvider;
import dranelio.services.common.android.LocationUpdateListenerHC;
import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.Categories;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.FullConversation;
import dranelio.services.common.service.PostView;
import dranelio.services.common.store.InMemoryKeyValueStore;
import dranelio.services.consumer.categories.AvailableCategoriesPresenter;
import dranelio.services.consumer.categories.AvailableCategoriesService;
import dranelio.services.consumer.categories.AvailableCategoriesView;
import dranelio.services.consumer.login.ConsumerLoginPresenter;
import dranelio.services.consumer.login.ConsumerLoginService;
import dranelio.services.consumer.login.ConsumerLoginView;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.tutorial.SignupWithPromoCodePresenter;
import dranelio.services.consumer.user.credits.ConsumerCreditsService;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import standin.StandInServer;
import standin.StandInUsers;

/** Sign-up, categories and login through the service layer, against the stand-in back-end and the shipped config. */
public class StandInSessionTest {
    /**
     * A one-element array lets the anonymous views write the latest result; each step overwrites
     * it.
     */
    private final String[] outcome = new String[1];

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    @Test
    public void signUpFetchCategoriesThenLogIn() throws Exception {
        // environment.json names the environment, and the config is read from the file with that
        // name.
        String env = EnvironmentConfig.extractEnvironmentName(new FileInputStream("src/main/assets/config/environment.json"));
        EnvironmentConfig config = EnvironmentConfig.buildFromInputStream(
                new FileInputStream("src/main/assets/config/" + env + ".json"), "agent", "15", "1.0", env);
        StandInServer.start();
        InMemoryKeyValueStore store = new InMemoryKeyValueStore();
        RestClientWrapper wrapper = new RestClientWrapper(new RemoteRestClient(), store);
        ConsumerUserService users = new ConsumerUserService(wrapper, store, config);
        String email = "home" + System.nanoTime() + "@owner.example";

        new SignupWithPromoCodePresenter(users, new ConsumerCreditsService(wrapper), new PostView<ConsumerUser>() {
            public void postObjectSuccess(ConsumerUser user) { outcome[0] = "signed up " + user.getEmail(); }
            public void postObjectFailure(String message) { outcome[0] = message; }
        }).signup(email, "secret1", "FRIEND5");
        assertEquals("signed up " + email, outcome[0]);
        // Sign-up leaves an apiKey entry in the shared store.
        assertNotNull(store.get("apiKey"));

        final Categories[] categories = new Categories[1];
        new AvailableCategoriesPresenter(new AvailableCategoriesService(wrapper, users, -1), new AvailableCategoriesView() {
            public void renderCategories(Categories c) { categories[0] = c; }
            public void renderError(String message) { outcome[0] = message; }
            public void inServiceArea() { outcome[0] = "in area"; }
            public void outOfServiceArea() { outcome[0] = "out of area"; }
        }, new LocationProvider() {
            public LatLngHC getLatLngHC() { return new LatLngHC(30.27, -97.74); }
            public void addLocationUpdateListener(LocationUpdateListenerHC listener) { }
            public void triggerLocationUpdate() { }
        }).fetchCategories(null);
        assertEquals("in area", outcome[0]);
        assertEquals("Plumbing", categories[0].getAvailableCategories().get(0).getName());

        // A query value with a space and an ampersand reaches the server whole.
        Map<String, Object> params = new HashMap<>();
        params.put("their_participant_uuid", "pro 1&x");
        // The server's error repeats the value exactly, which shows the space and ampersand were
        // encoded and decoded intact.
        assertEquals("There is no participant pro 1&x.", wrapper.getObject(
                "/api/users/messaging/conversation_timezone", params, FullConversation.class).getErrorsString()[0]);

        assertEquals(email, users.getConsumerUser().getEmail());
        // Completes the profile on the server with an expiry of 12/2099, so the fetched user has
        // an address and payment info.
        StandInUsers.completeProfile(email, "12", "2099");
        ConsumerUser beforeLogOut = users.fetchConsumerUserFromServer();
        assertEquals("1 Main St", beforeLogOut.getServiceAddresses()[0].getStreet());
        assertTrue(beforeLogOut.isPaymentInfoComplete());
        // Log-out clears the locally held user: no email, no addresses, no expiry, and payment
        // info not complete.
        users.logOut();
        ConsumerUser afterLogOut = users.getConsumerUser();
        assertNull(afterLogOut.getEmail());
        assertEquals(0, afterLogOut.getServiceAddresses().length);
        assertNull(afterLogOut.getExpYear());
        assertFalse(afterLogOut.isPaymentInfoComplete());
        ConsumerLoginView loginView = new ConsumerLoginView() {
            public void loginSuccess(ConsumerUser user) { outcome[0] = "logged in " + user.getEmail(); }
            public void loginFailure(String message) { outcome[0] = message; }
        };
        ConsumerLoginPresenter login = new ConsumerLoginPresenter(new ConsumerLoginService(wrapper), loginView, store, users);
        // One presenter handles both attempts; the wrong password reports the server's message and
        // leaves the right one free to succeed.
        login.loginSubmitted(email, "wrong-password");
        assertEquals("Wrong password.", outcome[0]);
        login.loginSubmitted(email, "secret1");
        assertEquals("logged in " + email, outcome[0]);
        assertTrue(users.isUserLoggedIn());
    }
}
