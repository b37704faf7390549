/*
 * Drives the categories screen against the local server that AppRun starts. Each test starts the
 * server, signs up, sets the device location or profile addresses, then builds the activity
 * through start() and reads its visible texts in order. Assertions compare positions in that text
 * list, so a section header such as "Available Services" or "Coming Soon" is checked to come
 * before the categories it groups. The public static helpers locateDevice, start and bookingInfo
 * let other tests reach the same screens the same way; here locateDevice is always called before
 * start, so the location is in place before the activity is built.
 */
package dranelio.consumer.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.bookinginfo.BookingInfoActivity;
import dranelio.consumer.bookinginfo.ServiceAddressSelectionActivity;
import dranelio.consumer.profile.ServiceAddressEditActivity;
import dranelio.consumer.prolist.AvailableProsActivity;
import dranelio.services.common.response.objects.ProForJob;

@RunWith(AppTestRunner.class)
public class CategoriesTest {

    /** By the device's location (Denver: one plumber), then by a service address out of the area. */
    @Test
    public void categoriesShowForTheLocationAndForTheServiceAddress() {
        AppRun.startServer();
        AppRun.signUp();
        locateDevice(39.7392, -104.9903);
        CategoriesActivity categories = start();
        List<String> texts = AppRun.texts(categories);
        // Checks adjacency: Plumbing's index must be exactly one past the header's, so it is the
        // first entry listed under Available Services.
        assertEquals(texts.toString(), texts.indexOf("Available Services") + 1, texts.indexOf("Plumbing"));
        // Electrical and Cleaning must both come after the Coming Soon header; if either were
        // missing, its indexOf of -1 would fail the comparison.
        assertTrue(texts.toString(), texts.indexOf("Coming Soon") < texts.indexOf("Electrical"));
        assertTrue(texts.toString(), texts.indexOf("Coming Soon") < texts.indexOf("Cleaning"));
        assertTrue(texts.toString(), texts.contains("Pros are available in your area."));

        // A profile address with ZIP 60601 is added, and a second start() builds a fresh activity;
        // the assertions below expect that address to be used instead of the device location.
        AppRun.completeProfile("60601");
        texts = AppRun.texts(start());
        assertTrue(texts.toString(), texts.contains("60601 Main St, Town"));
        // For this address no category is available, so the Available Services header is absent
        // (-1) and Plumbing is listed under Coming Soon.
        assertEquals(texts.toString(), -1, texts.indexOf("Available Services"));
        assertTrue(texts.toString(), texts.indexOf("Coming Soon") < texts.indexOf("Plumbing"));
        assertTrue(texts.toString(), texts.contains("We are not in your area yet."));
    }

    /** With no location and no address, the code's own message. */
    @Test
    public void noLocationAndNoAddressGetsTheMessage() {
        AppRun.startServer();
        AppRun.signUp();
        // Without coordinates, locateDevice turns both providers off, and no profile address has
        // been completed, so neither source is available.
        locateDevice();
        start();
        assertEquals("Unable to get location, please enable location or enter a service address",
                AppRun.answerDialog(0));
    }

    /** Another service address is picked, stored, and the categories are fetched for it; "Add new" opens the editor. */
    @Test
    public void choosingTheServiceAddressRefetchesTheCategories() {
        AppRun.startServer();
        AppRun.signUp();
        // Two addresses are added, 78701 first; the screen opens on the 78701 address, so the
        // 60601 one, at index 1 of getServiceAddresses, is the one chosen later.
        AppRun.completeProfile("78701");
        AppRun.completeProfile("60601");
        CategoriesActivity categories = start();
        assertTrue(AppRun.texts(categories).contains("Pros are available in your area."));
        AppRun.tap(categories, "78701 Main St, Town");
        // The tap starts the selection screen; its Intent is captured so the selection activity
        // can be built from it and its result fed back later with receiveResult.
        Intent asked = shadowOf(categories).getNextStartedActivity();
        Activity selection = Robolectric.buildActivity(ServiceAddressSelectionActivity.class, asked).setup().get();
        AppRun.tap(selection, "Add New Address");
        // The editor's start is only checked, not built; the next tap happens on the same
        // selection activity.
        assertEquals(ServiceAddressEditActivity.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        AppRun.tap(selection, "60601 Main St, Town");
        // The chosen address's id must be the one the selection screen stored under
        // selectedAddressId.
        int chosen = ServiceFactory.getConsumerUserService(selection).getConsumerUser().getServiceAddresses()[1].getId();
        assertEquals(chosen, ServiceFactory.getKeyValueStore(selection).getInt("selectedAddressId"));
        // The selection's result code and intent are handed to the categories activity by hand;
        // settle then gives the refetch for the new address time to finish before the texts are
        // read.
        shadowOf(categories).receiveResult(asked, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        AppRun.settle(1500);
        List<String> texts = AppRun.texts(categories);
        assertTrue(texts.toString(), texts.contains("60601 Main St, Town"));
        assertTrue(texts.toString(), texts.contains("We are not in your area yet."));
        assertEquals(texts.toString(), -1, texts.indexOf("Available Services"));
    }

    /** The banner's end-cap opens the recommended categories of its url. */
    @Test
    public void theEndCapOpensTheRecommendedCategories() {
        AppRun.startServer();
        AppRun.signUp();
        // With these coordinates the banner shows "Popular this season".
        locateDevice(30.2672, -97.7431);
        CategoriesActivity categories = start();
        AppRun.tap(categories, "Popular this season");
        // The screen the banner tap opens must list Plumbing and Cleaning but not Electrical, so
        // it shows only the banner's categories.
        List<String> texts = AppRun.texts(AppRun.next(categories));
        assertTrue(texts.toString(), texts.contains("Popular this season"));
        assertTrue(texts.toString(), texts.contains("Plumbing") && texts.contains("Cleaning"));
        assertFalse(texts.toString(), texts.contains("Electrical"));
    }

    /** A job with one pro opens the booking info; a job with several, the pros list. */
    @Test
    public void aJobOpensItsOnlyProOrThePros() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        CategoriesActivity categories = start();
        AppRun.tap(categories, "Plumbing");
        Activity category = AppRun.next(categories);
        List<String> texts = AppRun.texts(category);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Repair", "Fix a leaking faucet", "Install", "Install a water heater")));
        // This job has one pro, so the tap goes straight to booking info; the pro is read back
        // from the key-value store under KEY_PARCEL_PRO_FOR_JOB, not from the intent.
        AppRun.tap(category, "Install a water heater");
        assertTrue(AppRun.next(category) instanceof BookingInfoActivity);
        assertEquals("Maria", ServiceFactory.getKeyValueStore(category)
                .getObject(BookingInfoActivity.KEY_PARCEL_PRO_FOR_JOB, ProForJob.class).getFirstName());
        AppRun.tap(category, "Fix a leaking faucet");
        Activity pros = AppRun.next(category);
        assertTrue(pros instanceof AvailableProsActivity);
        // This job has two pros, carried in the intent's "pros" parcelable list extra.
        assertEquals(2, pros.getIntent().getParcelableArrayListExtra("pros").size());
    }

    /** The device's location, {latitude, longitude}; none: location off. */
    public static void locateDevice(double... at) {
        Context app = RuntimeEnvironment.getApplication();
        // The permission is granted in both cases, so the no-location case exercises disabled
        // providers rather than a denied permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off, so only the network provider can supply a fix, and it is enabled
        // only when coordinates are given; at[1] is read whenever at is non-empty, so a single
        // value throws ArrayIndexOutOfBoundsException.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, at.length > 0);
        if (at.length > 0) {
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(at[0]);
            location.setLongitude(at[1]);
            // The fix gets the current time as its timestamp rather than zero.
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        }
    }

    public static CategoriesActivity start() {
        // Builds a fresh activity through the full create, start and resume setup, then settles
        // 1500 ms so fetched categories are on screen before callers read its texts.
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        AppRun.settle(1500);
        return activity;
    }

    /** From the categories screen: a category, then a job that one pro offers, opens that pro's booking info. */
    public static Activity bookingInfo(String category, String job) {
        // Expects the server, user and profile to be set up already, as its callers do; after the
        // booking screen opens it settles another 1000 ms.
        Activity categories = start();
        AppRun.tap(categories, category);
        Activity jobs = AppRun.next(categories);
        AppRun.tap(jobs, job);
        Activity bookingInfo = AppRun.next(jobs);
        AppRun.settle(1000);
        return bookingInfo;
    }
}
