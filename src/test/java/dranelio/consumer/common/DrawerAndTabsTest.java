/*
 * Checks the navigation shared by the consumer screens: the side drawer's user details, links and
 * logout, the bottom tabs with their unread-message badge, and the offer to rate a pro for a
 * finished job. Each test begins with loggedIn, which starts the server and signs up, then builds
 * the screen with show so that it has window focus. Messages are posted to a pro's messages
 * endpoint, addressed to the user's messaging_uuid, and the badge is read back as plain text among
 * the screen's views. The screen each tap opens is taken with AppRun.next, which lets one test
 * walk through all the tabs in turn.
 */
package dranelio.consumer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.job.MyJobsActivity;
import dranelio.consumer.job.ServiceCompleteActivity;
import dranelio.consumer.messaging.ConMessagesPreviewActivity;
import dranelio.consumer.profile.ProfileActivity;
import dranelio.consumer.profile.SupportsActivity;
import dranelio.consumer.tutorial.TutorialActivity;
import dranelio.consumer.user.credits.CreditsActivity;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.response.objects.ProUser;
import standin.StandInUsers;

@RunWith(AppTestRunner.class)
public class DrawerAndTabsTest {

    @Test
    public void theDrawerShowsTheUserAndVersionAndOpensCreditsAndSupport() {
        // The sign-up email is returned so it can be expected in the drawer header.
        String email = loggedIn();
        // The names are set on the stored user before the screen is built, so the drawer header
        // can show the full name "Ann Owner".
        ServiceFactory.getConsumerUserService(RuntimeEnvironment.getApplication())
                .updatePersonalInfo("Ann", "Owner", "5125550199", "");
        Activity home = show(CategoriesActivity.class);
        openDrawer(home);
        List<String> shown = AppRun.texts(home);
        assertTrue(shown.contains("Ann Owner"));
        assertTrue(shown.contains(email));
        assertTrue(shown.contains("Version 1.0"));
        // The OS line is built from Build.VERSION.RELEASE of the SDK the test runs under, so the
        // expected text is computed, not fixed.
        assertTrue(shown.contains("OS Version " + Build.VERSION.RELEASE));
        AppRun.tap(home, "Credits & Invite Codes");
        assertEquals(CreditsActivity.class, AppRun.next(home).getClass());
        // The drawer is opened again before the second item, after the Credits tap has started
        // another screen.
        openDrawer(home);
        AppRun.tap(home, "Support");
        assertEquals(SupportsActivity.class, AppRun.next(home).getClass());
    }

    @Test
    public void logoutAsksClearsTheLoginAndReturnsToTheTutorial() {
        loggedIn();
        Activity home = show(CategoriesActivity.class);
        openDrawer(home);
        AppRun.tap(home, "Log Out");
        AlertDialog ask = AppRun.alert();
        assertEquals("Are you sure you want to log out?", shadowOf(ask).getMessage().toString());
        // Logging out happens only after the positive button is pressed; afterwards the tutorial
        // opens and isUserLoggedIn is false.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(TutorialActivity.class, AppRun.next(home).getClass());
        assertFalse(ServiceFactory.getConsumerUserService(home).isUserLoggedIn());
    }

    @Test
    public void theTabsOpenTheirScreensAndTheBadgeCountsUnreadMessages() {
        String email = loggedIn();
        // The messaging uuid is read from what the server holds for this email, so both posts
        // below reach this user.
        String uuid = AppRun.held(email).get("messaging_uuid").getAsString();
        AppRun.post("/standin/pros/11/messages", "{\"recipient_uuid\": \"" + uuid + "\", \"body\": \"On my way\"}");
        AppRun.post("/standin/pros/11/messages", "{\"recipient_uuid\": \"" + uuid + "\", \"body\": \"Here\"}");
        // The bar applies the count only to a focused screen, which on a device has its focus before the answer.
        final Activity[] shown = new Activity[1];
        // The one-element array carries the built activity out of the lambda, since a lambda can
        // only capture effectively final locals.
        StandInUsers.answerAfter(() -> shown[0] = show(CategoriesActivity.class));
        Activity screen = shown[0];
        AppRun.settle(500);
        // Two posted messages make the badge read "2".
        assertTrue(AppRun.texts(screen).contains("2"));
        AppRun.tap(screen, "Jobs");
        screen = AppRun.next(screen);
        assertEquals(MyJobsActivity.class, screen.getClass());
        AppRun.tap(screen, "Messages");
        screen = AppRun.next(screen);
        assertEquals(ConMessagesPreviewActivity.class, screen.getClass());
        AppRun.tap(screen, "Account");
        screen = AppRun.next(screen);
        assertEquals(ProfileActivity.class, screen.getClass());
        // The walk goes Jobs, Messages, Account and ends back on CategoriesActivity through Book.
        AppRun.tap(screen, "Book");
        assertEquals(CategoriesActivity.class, AppRun.next(screen).getClass());
    }

    @Test
    public void withoutTheJobsTabTheBadgeAndEachTabKeepTheirScreen() {
        String email = loggedIn();
        String uuid = AppRun.held(email).get("messaging_uuid").getAsString();
        AppRun.post("/standin/pros/11/messages", "{\"recipient_uuid\": \"" + uuid + "\", \"body\": \"On my way\"}");
        ProUser withoutSchedule = new ProUser();
        // A pro user whose permissions hide the full schedule is persisted before the screen is
        // built; with it the Jobs tab is gone.
        withoutSchedule.getPermissions().setShowFullSchedule(false);
        ServiceFactory.getProUserService(RuntimeEnvironment.getApplication()).persistProUser(withoutSchedule);
        final Activity[] shown = new Activity[1];
        StandInUsers.answerAfter(() -> shown[0] = show(CategoriesActivity.class));
        Activity screen = shown[0];
        AppRun.settle(500);
        List<String> texts = AppRun.texts(screen);
        assertFalse(texts.contains("Jobs"));
        // The badge text comes right after the Messages label in the text list; the one posted
        // message gives "1".
        assertEquals("1", texts.get(texts.indexOf("Messages") + 1));
        AppRun.tap(screen, "Messages");
        screen = AppRun.next(screen);
        assertEquals(ConMessagesPreviewActivity.class, screen.getClass());
        // With Jobs removed, Messages is the item at index 1, and it must be the selected item on
        // the messages screen.
        assertEquals(1, ((AHBottomNavigation) AppRun.views(screen, AHBottomNavigation.class).get(0)).getCurrentItem());
        AppRun.tap(screen, "Account");
        assertEquals(ProfileActivity.class, AppRun.next(screen).getClass());
    }

    @Test
    public void aCompleteUnratedJobBringsTheOfferToRateIt() {
        String email = loggedIn();
        // A request with status "complete unrated" exists before the home screen is built, and the
        // rating offer is expected as soon as it shows.
        StandInUsers.addRequest(email, "complete unrated");
        Activity home = show(CategoriesActivity.class);
        AlertDialog offer = AppRun.alert();
        assertEquals("Your job is complete. Would you like to rate your pro?", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ServiceCompleteActivity.class, AppRun.next(home).getClass());
        // The offered job is passed on through the key-value store under keyCurrentRequest; its
        // status shows it is the request added above.
        ProJobRequestResponse job = ServiceFactory.getKeyValueStore(home).getObject("keyCurrentRequest", ProJobRequestResponse.class);
        assertEquals("complete unrated", job.getStatus());
    }

    /** Taps the toolbar's drawer button; Robolectric draws no frames, so the slide then ends at once. */
    private static void openDrawer(Activity activity) {
        // The first ImageButton inside the first Toolbar is taken as the drawer toggle.
        Toolbar toolbar = (Toolbar) AppRun.views(activity, Toolbar.class).get(0);
        AppRun.views(toolbar, ImageButton.class).get(0).performClick();
        ((DrawerLayout) AppRun.views(activity, DrawerLayout.class).get(0)).openDrawer(GravityCompat.START, false);
        // A short settle after opening, so the drawer's views are on screen before callers read
        // texts.
        AppRun.settle(50);
    }

    /** Shows the screen with the window focus a device gives it. */
    private static Activity show(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().windowFocusChanged(true).get();
    }

    private static String loggedIn() {
        AppRun.startServer();
        return AppRun.signUp();
    }
}
