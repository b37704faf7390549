/*
 * Tests the sign-up screen against the test server: creating an account, invite and promo codes,
 * field and server refusals, and the links to the terms and privacy pages. The signUp helper
 * starts the server, types the email, password and code into the first three text fields and
 * presses the image button. okAlert reads the alert and accepts it; errors collects the field
 * errors in screen order. url checks the screen's class and returns what its web view last loaded.
 */
package dranelio.consumer.user.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.services.common.config.EnvironmentConfig;
import dranelio.ui.PrivacyActivity;
import dranelio.ui.R;
import dranelio.ui.TermsActivity;

@RunWith(AppTestRunner.class)
public class SignUpActivityTest {

    @Test
    public void signUpCreatesTheAccountStoresTheLoginAndRegistersTheApp() {
        // nanoTime makes the address new on each run, so the server has not seen it.
        String email = "ann" + System.nanoTime() + "@home.example";
        Activity signUp = signUp(email, AppRun.PASSWORD, "");
        assertEquals(CategoriesActivity.class, AppRun.next(signUp).getClass());
        assertTrue(ServiceFactory.getConsumerUserService(signUp).isUserLoggedIn());
        JsonObject held = AppRun.held(email);
        // Without a code the account starts with no credit.
        assertEquals(0, held.get("available_credits").getAsDouble(), 0);
        // The device registered at sign-up carries the OS and app versions from EnvironmentConfig
        // and the device name Android.
        JsonObject device = held.getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals(EnvironmentConfig.getInstance().getOsVersion(), device.get("os_version").getAsString());
        assertEquals(EnvironmentConfig.getInstance().getAppVersion(), device.get("dranelio_version").getAsString());
        assertEquals("Android", device.get("device").getAsString());
    }

    @Test
    public void anInviteCodeGoesWithTheAccountAndAPromoCodeIsClaimedAfterIt() {
        String invited = "bo" + System.nanoTime() + "@home.example";
        Activity signUp = signUp(invited, AppRun.PASSWORD, "FRIEND5");
        // The invite code's alert is read and accepted first, and only then is the categories
        // screen checked.
        assertEquals("A friend invited you. Sign up to get $5.00 credit.", okAlert());
        assertEquals(CategoriesActivity.class, AppRun.next(signUp).getClass());
        // The invite adds 5 to the new account.
        assertEquals(5, AppRun.held(invited).get("available_credits").getAsDouble(), 0);

        // The first user is logged out so the second sign-up starts without a session.
        ServiceFactory.getConsumerUserService(signUp).logOut();
        String promoted = "cy" + System.nanoTime() + "@home.example";
        signUp = signUp(promoted, AppRun.PASSWORD, "WELCOME10");
        assertEquals("Welcome! $10.00 credit is waiting for your first job.", okAlert());
        assertEquals(CategoriesActivity.class, AppRun.next(signUp).getClass());
        // The promo code adds 10 to the second account.
        assertEquals(10, AppRun.held(promoted).get("available_credits").getAsDouble(), 0);
    }

    @Test
    public void aMalformedEmailAShortPasswordAndATakenEmailAreRefused() {
        Activity signUp = signUp("ann@home", "12345", "");
        // Both refusals show at once, email first and then password, in screen order.
        assertEquals("[Please enter valid Email, Please enter valid Password]", errors(signUp).toString());

        // Takes an address already registered on the server; logging out afterwards lets the
        // screen's next press be a fresh sign-up.
        String taken = AppRun.signUp();
        ServiceFactory.getConsumerUserService(signUp).logOut();
        AppRun.type(signUp, 0, taken);
        AppRun.type(signUp, 1, AppRun.PASSWORD);
        signUp.findViewById(R.id.image_button).performClick();
        assertEquals("That e-mail address is already taken.", shadowOf(AppRun.alert()).getMessage().toString());
        // A refused sign-up stays on this screen.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void theFooterOpensTermsAndPrivacy() {
        AppRun.startServer();
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.terms_of_service_link).performClick();
        // Each footer link opens its own web screen with its own address.
        assertEquals("http://app-vendor.example/terms/", url(AppRun.next(signUp), TermsActivity.class));
        signUp.findViewById(R.id.privacy_policy_link).performClick();
        assertEquals("http://app.example/privacy", url(AppRun.next(signUp), PrivacyActivity.class));
    }

    @Test
    public void termsComeBackAfterLeavingThem() {
        AppRun.startServer();
        ActivityController<TermsActivity> terms = Robolectric.buildActivity(TermsActivity.class).setup();
        // Stopping and restarting the terms screen must leave the same page loaded.
        terms.pause().stop().restart().start().resume();
        assertEquals("http://app-vendor.example/terms/", url(terms.get(), TermsActivity.class));
    }

    private static Activity signUp(String email, String password, String code) {
        AppRun.startServer();
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        AppRun.type(signUp, 0, email);
        AppRun.type(signUp, 1, password);
        // The code field is typed even when the code is empty, which leaves it blank.
        AppRun.type(signUp, 2, code);
        signUp.findViewById(R.id.image_button).performClick();
        return signUp;
    }

    private static String okAlert() {
        AlertDialog alert = AppRun.alert();
        String message = shadowOf(alert).getMessage().toString();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The message is read before the click, so it is kept after the dialog closes.
        return message;
    }

    private static List<String> errors(Activity activity) {
        List<String> errors = new ArrayList<>();
        for (View view : AppRun.views(activity, TextInputLayout.class)) {
            CharSequence error = ((TextInputLayout) view).getError();
            // Only rows that show an error are added, so the list holds just the refused fields.
            if (error != null) {
                errors.add(error.toString());
            }
        }
        return errors;
    }

    private static String url(Activity screen, Class<?> type) {
        assertEquals(type, screen.getClass());
        // Checks the screen's class first, then reads the URL from the first web view found.
        return shadowOf((WebView) AppRun.views(screen, WebView.class).get(0)).getLastLoadedUrl();
    }
}
