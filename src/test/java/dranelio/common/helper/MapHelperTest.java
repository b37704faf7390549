/*
 * Robolectric tests of the job detail's address row, which is the first TextRowFragment found.
 * When an app handles the google.navigation scheme, the row opens a navigation intent for the
 * job's percent-encoded address. With no such app it falls back to a geo: map search, and when no
 * activity can be started it shows an alert titled "Error".
 */
package dranelio.common.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.ui.TextRowFragment;

/** Directions to the job's address from the job detail. */
@RunWith(AppTestRunner.class)
public class MapHelperTest {

    @Test
    public void theAddressRowOpensNavigationToTheJobsAddress() {
        Activity detail = AppRun.startedJobDetail();
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Navigate");
        // The activity is registered along with a filter for VIEW, the DEFAULT category and the
        // google.navigation scheme, so the navigation intent resolves.
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter navigation = new IntentFilter(Intent.ACTION_VIEW);
        navigation.addCategory(Intent.CATEGORY_DEFAULT);
        navigation.addDataScheme("google.navigation");
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(maps, navigation);
        tapAddress(detail);
        Intent directions = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Spaces in the address are encoded as %20 and the comma as %2C.
        assertEquals("google.navigation:q=100%20Congress%20Ave%2C%2078701", directions.getDataString());
    }

    @Test
    public void withoutNavigationAMapSearchOpensAndWithoutAnyMapAppAnAlertShows() {
        Activity detail = AppRun.startedJobDetail();
        tapAddress(detail);
        // With no navigation handler registered, the app uses the geo:0,0?q= search form.
        assertEquals("geo:0,0?q=100%20Congress%20Ave%2C%2078701", shadowOf(detail).getNextStartedActivity().getDataString());
        // This makes Robolectric's startActivity throw when no activity resolves the intent, which
        // sends the app into its alert branch.
        shadowOf(detail.getApplication()).checkActivities(true);
        tapAddress(detail);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private static void tapAddress(Activity detail) {
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            // The first text row is taken to be the address row.
            if (f instanceof TextRowFragment) {
                f.getView().performClick();
                return;
            }
        }
        throw new AssertionError("no address row");
    }
}
