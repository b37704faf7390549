/*
 * Robolectric tests of push registration. Opening the categories screen as a signed-up user stores
 * a GCM registration id under "gcmRegistrationId" and sends it to the server, unless the stored id
 * already matches. A send that the server refuses is not recorded, so the next setup sends again.
 * When Play services are reported missing, an error dialog shows and nothing is stored or sent.
 * openCategories prepares location and the user, and serverPushToken reads the token back from the
 * user's server state.
 */
package dranelio.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.app.LauncherActivity;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.services.common.http.FakeRestClient;
import standin.StandInUsers;

/** The categories screen registers a logged-in device for push. */
@RunWith(AppTestRunner.class)
public class GcmRegistrationHelperTest {

    @Test
    public void theCategoriesScreenSendsTheNewRegistrationIdToTheServer() {
        String email = openCategories(null);
        String registrationId = ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).get("gcmRegistrationId");
        assertNotNull(registrationId);
        // The id the app stored must match the push token the server holds.
        assertEquals(registrationId, serverPushToken(email));
    }

    @Test
    public void anUnchangedRegistrationIdIsNotSentAgain() throws Exception {
        // Registering ahead of time gives an id that is stored before launch, so the app sees no
        // change and the server token stays null.
        String registered = GoogleCloudMessaging.getInstance(RuntimeEnvironment.getApplication()).register("YOUR_GCM_SENDER_ID");
        String email = openCategories(registered);
        assertNull(serverPushToken(email));
    }

    @Test
    public void aTokenTheServerRefusesIsSentAgainNextTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FakeRestClient server = new FakeRestClient();
        // The first send is refused with a 500 status.
        server.status = 500;
        GcmRegistrationHelper.setupRegistration(activity, server, "key", "sender", "users");
        // Registration runs in the background, so the test waits 500 ms before checking.
        AppRun.settle(500);
        assertNotNull(server.lastUrl);
        // lastUrl is cleared so the next assertion can only pass if a second request is sent.
        server.lastUrl = null;
        server.status = 200;
        GcmRegistrationHelper.setupRegistration(activity, server, "key", "sender", "users");
        AppRun.settle(500);
        // A new send after the refusal shows that the failed attempt was not recorded as done.
        assertNotNull(server.lastUrl);
        assertNotNull(ServiceFactory.getKeyValueStore(activity).get("gcmRegistrationId"));
    }

    @Test
    @Config(shadows = GcmRegistrationHelperTest.NoPlayServices.class)
    public void withoutPlayServicesTheErrorDialogShowsAndNothingIsRegistered() {
        String email = openCategories(null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).get("gcmRegistrationId"));
        assertNull(serverPushToken(email));
    }

    /** Signs a new user up, then starts the app, which lands on the categories screen. */
    private static String openCategories(String storedRegistrationId) {
        Context app = RuntimeEnvironment.getApplication();
        // The device is in Austin, and the app may read its location.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2672);
        here.setLongitude(-97.7431);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppRun.startServer();
        String email = AppRun.signUp();
        // The id is stored after sign-up and before launch, so the categories screen sees it as
        // already registered.
        if (storedRegistrationId != null) {
            ServiceFactory.getKeyValueStore(app).put("gcmRegistrationId", storedRegistrationId);
        }
        // LauncherActivity must route a signed-up user to the categories screen.
        Activity categories = AppRun.next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        assertEquals(CategoriesActivity.class, categories.getClass());
        // Waits 1.5 s for registration and the server call to finish.
        AppRun.settle(1500);
        return email;
    }

    /** The push token the stand-in holds for the user. */
    private static String serverPushToken(String email) {
        JsonElement token = new JsonParser().parse(StandInUsers.state(email)).getAsJsonObject().get("push_token");
        // A JSON null push_token means no token was sent, and is returned as Java null.
        return token.isJsonNull() ? null : token.getAsString();
    }

    /** A device without Play services. */
    @Implements(GooglePlayServicesUtilLight.class)
    public static class NoPlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minimumVersion) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
