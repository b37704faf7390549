/*
 * Runs AddressSearchActivity under Robolectric and checks what it hands back to its caller after a
 * place is picked in the Places autocomplete screen. The DeviceGeocoder shadow replaces the
 * platform Geocoder, so each test decides through two static lists what a name search and a
 * reverse lookup return, or whether they fail. search() opens the activity, drives the Places
 * screen it launches, and feeds that screen's result back, so each test only arranges the geocoder
 * and then inspects the result intent or the dialog shown. Full details give back street, city,
 * state and zip; an empty or failing reverse lookup gives only the whole address line; a failing
 * name search shows an alert and then cancels.
 */
package dranelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.Button;

import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;

/** The address search answers its caller with the parts of the place picked. */
@RunWith(AppTestRunner.class)
@Config(shadows = AddressSearchActivityTest.DeviceGeocoder.class)
public class AddressSearchActivityTest {

    /** The device's geocoder: what a name search and a reverse lookup find (null: it fails, as offline). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so tests can set them without reaching the shadow instance; a value stays in
         * place across tests until it is assigned again.
         */
        static List<Address> byName;
        static List<Address> byLocation;

        /**
         * Null makes the listener form of the name search report an error, not an empty list of
         * results.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            if (byName == null) {
                listener.onError("offline");
            } else {
                listener.onGeocode(byName);
            }
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
            if (byLocation == null) {
                throw new IOException("offline");
            }
            return byLocation;
        }
    }

    /**
     * One place with its number and street in separate fields and a single address line; the admin
     * area is "Texas", yet the first test expects "TX" back.
     */
    private static Address congress() {
        Address a = new Address(Locale.US);
        a.setSubThoroughfare("1100");
        a.setThoroughfare("Congress Ave");
        a.setLocality("Austin");
        a.setAdminArea("Texas");
        a.setPostalCode("78701");
        a.setAddressLine(0, "1100 Congress Ave, Austin, TX 78701, USA");
        a.setLatitude(30.2747);
        a.setLongitude(-97.7404);
        return a;
    }

    /** Opens the search as a caller would, searches the text in the Places screen, hands its answer back. */
    private AddressSearchActivity search(String text) {
        AppRun.startServer();
        // setup() takes the activity through create, start and resume, and by then it has already
        // asked for the Places screen.
        AddressSearchActivity search = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
        // The request is captured so its intent can be used both to launch the Places screen and
        // to pair the returned result with it.
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(PlaceAutocompleteActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity places = Robolectric.buildActivity(PlaceAutocompleteActivity.class, asked.intent).setup().get();
        // Types the text into the first input, presses the first button, then settles so the
        // geocoder callback and the finish can complete before the check.
        AppRun.type(places, 0, text);
        AppRun.views(places, Button.class).get(0).performClick();
        AppRun.settle(100);
        assertTrue(places.isFinishing());
        // Delivers the Places screen's result code and intent to the search activity as the
        // platform would on return.
        shadowOf(search).receiveResult(asked.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        return search;
    }

    @Test
    public void pickedPlaceComesBackAsStreetCityStateAndZip() {
        DeviceGeocoder.byName = Collections.singletonList(congress());
        DeviceGeocoder.byLocation = Collections.singletonList(congress());
        AddressSearchActivity search = search("1100 Congress Ave Austin");
        // Finishing with RESULT_OK is how the caller learns that a place was picked.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("1100 Congress Ave", result.getStringExtra(AddressSearchActivity.STREET_TEXT));
        assertEquals("Austin", result.getStringExtra(AddressSearchActivity.CITY_TEXT));
        assertEquals("TX", result.getStringExtra(AddressSearchActivity.STATE_TEXT));
        assertEquals("78701", result.getStringExtra(AddressSearchActivity.ZIP_TEXT));
    }

    @Test
    public void placeWithoutDetailsComesBackAsItsWholeAddress() {
        DeviceGeocoder.byName = Collections.singletonList(congress());
        // The reverse lookup finds nothing, then fails.
        for (List<Address> found : Arrays.asList(new ArrayList<Address>(), null)) {
            DeviceGeocoder.byLocation = found;
            AddressSearchActivity search = search("1100 Congress Ave Austin");
            assertTrue(search.isFinishing());
            Intent result = shadowOf(search).getResultIntent();
            assertEquals("1100 Congress Ave, Austin, TX 78701, USA",
                    result.getStringExtra(AddressSearchActivity.SELECTED_PLACE_DESCRIPTION));
            assertNull(result.getStringExtra(AddressSearchActivity.STREET_TEXT));
        }
    }

    @Test
    public void searchFailureIsToldThenCancels() {
        // The Places screen still finishes, as search() asserts, but the search activity stays
        // open until its alert is dismissed.
        DeviceGeocoder.byName = null;
        AddressSearchActivity search = search("1100 Congress Ave Austin");
        assertFalse(search.isFinishing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Search failure.  Please try again.", shadowOf(alert).getMessage().toString());
        // Pressing the alert's positive button is what finishes the search, and the caller then
        // sees RESULT_CANCELED.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }
}
