/*
 * Signs up, starts ServiceAvailabilityActivity directly, checks that a region and the just-looking
 * choice are listed, and checks that tapping that choice starts CategoriesActivity.
 */
package dranelio.consumer.service;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.categories.CategoriesActivity;

@RunWith(AppTestRunner.class)
public class ServiceAvailabilityTest {

    /** Nothing starts it; started, it shows its regions, and a region opens the categories. */
    @Test
    public void aRegionOpensTheCategories() {
        AppRun.startServer();
        AppRun.signUp();
        Activity regions = Robolectric.buildActivity(ServiceAvailabilityActivity.class).setup().get();
        // The listed texts are passed as the failure message, so a failure shows what the screen
        // did list.
        assertTrue(AppRun.texts(regions).toString(), AppRun.texts(regions).containsAll(Arrays.asList("San Diego", "I'm just looking")));
        AppRun.tap(regions, "I'm just looking");
        assertTrue(AppRun.next(regions) instanceof CategoriesActivity);
    }
}
