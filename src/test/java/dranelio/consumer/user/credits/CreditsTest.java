/*
 * Tests the credits screen against the test server: the balance shown, redeeming a code on the
 * screen, and the errors for an empty code and an unknown one. The credits helper signs up a new
 * user and claims each given code directly on the server before the screen is built, so the screen
 * opens with those credits. save presses the save menu item and waits.
 */
package dranelio.consumer.user.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;

/** The credits screen as the drawer opens it. */
@RunWith(AppTestRunner.class)
public class CreditsTest {

    @Test
    public void balanceIsTheSumOfTheCreditsOnTheServer() {
        CreditsActivity credits = credits("WELCOME10", "FRIEND5");
        // The two claimed codes are worth 10 and 5, so the server holds 15.0 and the screen shows
        // $15.00.
        assertEquals(15.0, AppRun.server("/api/users/", null).get("available_credits").getAsDouble(), 0);
        assertTrue(AppRun.settleUntil(() -> AppRun.texts(credits).contains("$15.00")));
    }

    @Test
    public void redeemedCodeAddsItsCredit() {
        CreditsActivity credits = credits("WELCOME10");
        AppRun.type(credits, 0, "friend5");
        // Typing alone changes nothing: the balance stays $10.00 until save is pressed.
        assertTrue(AppRun.settleUntil(() -> AppRun.texts(credits).contains("$10.00")));
        save(credits);
        assertTrue(AppRun.settleUntil(() -> AppRun.texts(credits).contains("$15.00")));
        assertEquals(15.0, AppRun.server("/api/users/", null).get("available_credits").getAsDouble(), 0);
        // A successful redeem leaves the code field empty.
        assertEquals("", ((EditText) AppRun.views(credits, EditText.class).get(0)).getText().toString());
    }

    @Test
    public void unknownCodeShowsTheServersErrorAndAnEmptyOneIsRefused() {
        CreditsActivity credits = credits();
        save(credits);
        TextInputLayout field = (TextInputLayout) AppRun.views(credits, TextInputLayout.class).get(0);
        // An empty code is refused by the field check, with an error on the field and no alert.
        assertEquals("Please enter valid Credit Code", field.getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppRun.type(credits, 0, "NOSUCHCODE");
        save(credits);
        AppRun.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // An unknown code reaches the server, whose message appears in an alert, and the balance
        // stays $0.00.
        assertEquals("Invalid promo code.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(AppRun.settleUntil(() -> AppRun.texts(credits).contains("$0.00")));
    }

    /** A new user who has claimed the codes, on the credits screen. */
    private static CreditsActivity credits(String... codes) {
        AppRun.startServer();
        AppRun.signUp();
        for (String code : codes) {
            // Each code is placed in JSON text and claimed on the server before the screen opens.
            AppRun.server("/api/users/credits/claim", "{\"promo_credit_code\":\"" + code + "\"}");
        }
        return Robolectric.buildActivity(CreditsActivity.class).setup().get();
    }

    private static void save(CreditsActivity credits) {
        shadowOf(credits).clickMenuItem(R.id.save);
        AppRun.settle(500);
    }
}
