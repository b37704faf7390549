package dranelio.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.app.LauncherActivity;
import dranelio.consumer.categories.CategoriesActivity;

/** J50: the categories screen registers a logged-in device for push. */
@RunWith(AppTestRunner.class)
@Config(shadows = GcmRegistrationHelperTest.ShadowPlayServices.class)
public class GcmRegistrationHelperTest {

    @Test
    public void theCategoriesScreenSendsTheNewRegistrationIdToTheServer() throws Exception {
        String email = openCategories(true, null);
        String registrationId = ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).get("gcmRegistrationId");
        assertNotNull(registrationId);
        assertEquals(registrationId, serverPushToken(email));
    }

    @Test
    public void anUnchangedRegistrationIdIsNotSentAgain() throws Exception {
        String registered = GoogleCloudMessaging.getInstance(RuntimeEnvironment.getApplication()).register("YOUR_GCM_SENDER_ID");
        String email = openCategories(true, registered);
        assertNull(serverPushToken(email));
    }

    @Test
    public void withoutPlayServicesTheErrorDialogShowsAndNothingIsRegistered() throws Exception {
        String email = openCategories(false, null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).get("gcmRegistrationId"));
        assertNull(serverPushToken(email));
    }

    /** Signs a new user up, then starts the app, which lands on the categories screen. */
    private static String openCategories(boolean playServices, String storedRegistrationId) {
        Context app = RuntimeEnvironment.getApplication();
        if (playServices) {
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            shadowOf(app.getPackageManager()).installPackage(gms);
        }
        // The device is in Austin, and the app may read its location.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2672);
        here.setLongitude(-97.7431);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppRun.startServer();
        String email = AppRun.signUp();
        if (storedRegistrationId != null) {
            ServiceFactory.getKeyValueStore(app).put("gcmRegistrationId", storedRegistrationId);
        }
        Activity categories = AppRun.next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        assertEquals(CategoriesActivity.class, categories.getClass());
        AppRun.settle(1500);
        return email;
    }

    /** The push token the stand-in holds for the user. */
    private static String serverPushToken(String email) throws Exception {
        Method byEmail = Class.forName("standin.Store").getDeclaredMethod("userByEmail", String.class);
        byEmail.setAccessible(true);
        Object user = byEmail.invoke(null, email);
        Field token = user.getClass().getDeclaredField("pushToken");
        token.setAccessible(true);
        return (String) token.get(user);
    }

    /** The device's Play Services: usable when its package is installed, else missing. */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            try {
                context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                return ConnectionResult.SUCCESS;
            } catch (PackageManager.NameNotFoundException e) {
                return ConnectionResult.SERVICE_MISSING;
            }
        }
    }
}
