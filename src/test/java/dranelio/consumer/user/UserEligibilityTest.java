/*
 * Checks three cases where the booking screen refuses to book: an incomplete profile, an expired
 * card and a logged-out user. Each test starts the test server, sets up the user, opens the
 * booking screen and presses Book now. It then reads the alert with confirm and follows where
 * accepting it leads. bookNow stores a pro under the key the booking screen reads before building
 * that screen. confirm presses the alert's positive button and settles, so the next-activity
 * checks see what that button started.
 */
package dranelio.consumer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.bookinginfo.BookingInfoActivity;
import dranelio.consumer.categories.CategoriesTest;
import dranelio.consumer.notification.RouteToLandingPageActivity;
import dranelio.consumer.profile.PaymentInfoActivity;
import dranelio.consumer.profile.ProfileActivity;
import dranelio.consumer.user.signup.SignUpActivity;
import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.ProForJob;
import standin.StandInUsers;

@RunWith(AppTestRunner.class)
public class UserEligibilityTest {

    @Test
    public void bookingWithAnIncompleteProfileLeadsToTheProfile() {
        AppRun.startServer();
        AppRun.signUp();
        Activity booking = bookNow();
        assertEquals("Please complete your profile before booking.", confirm());
        ShadowActivity.IntentForResult next = shadowOf(booking).getNextStartedActivityForResult();
        assertEquals(ProfileActivity.class.getName(), next.intent.getComponent().getClassName());
        // The profile screen is started for a result, not by a plain start, with request code 10.
        assertEquals(10, next.requestCode);
    }

    @Test
    public void bookingWithAnExpiredCardLeadsToThePaymentInfo() {
        AppRun.startServer();
        String email = AppRun.signUp();
        // An expiry of month 1, 2020 is already past, and the fetch that follows refreshes the
        // locally held user so the booking screen sees that card.
        StandInUsers.completeProfile(email, "1", "2020");
        ServiceFactory.getConsumerUserService(RuntimeEnvironment.getApplication()).fetchConsumerUserFromServer();
        Activity booking = bookNow();
        assertEquals("Your credit card has expired. Please update your payment info.", confirm());
        assertEquals(PaymentInfoActivity.class, AppRun.next(booking).getClass());
    }

    /** After Log Out a push opens the categories without the old user's address, and booking asks for an account. */
    @Test
    public void bookingAfterLogOutAsksForAnAccount() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        ServiceFactory.getConsumerUserService(RuntimeEnvironment.getApplication()).logOut();
        // The categories screen is given a device position; its texts are then checked for the
        // absence of the old user's 78701 address.
        CategoriesTest.locateDevice(30.2672, -97.7431);
        // The routing screen is started with a "ty" extra of "jdn", and the test expects it to
        // forward to the categories screen.
        Activity landing = Robolectric.buildActivity(RouteToLandingPageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RouteToLandingPageActivity.class).putExtra("ty", "jdn")).setup().get();
        Activity categories = AppRun.next(landing);
        // Waits so the categories screen has loaded before its texts are read.
        AppRun.settle(1000);
        List<String> texts = AppRun.texts(categories);
        // Passing the texts as the message prints the whole screen's text if this fails.
        assertFalse(texts.toString(), texts.contains("78701 Main St, Town"));
        AppRun.tap(categories, "Plumbing");
        Activity jobs = AppRun.next(categories);
        AppRun.tap(jobs, "Install a water heater");
        Activity booking = AppRun.next(jobs);
        AppRun.settle(500);
        booking.findViewById(R.id.booking_info_action_now_button).performClick();
        assertEquals("You need an account to book a pro.", confirm());
        assertEquals(SignUpActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the booking screen of a pro the pros list handed over, and presses Book now. */
    private static Activity bookNow() {
        ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).putObject(BookingInfoActivity.KEY_PARCEL_PRO_FOR_JOB,
                ResponseDeserializer.getInstance().deserializeObject(StandInUsers.proForJob(), ProForJob.class));
        Activity booking = Robolectric.buildActivity(BookingInfoActivity.class).setup().get();
        AppRun.settle(500);
        booking.findViewById(R.id.booking_info_action_now_button).performClick();
        return booking;
    }

    private static String confirm() {
        AlertDialog dialog = AppRun.alert();
        String message = shadowOf(dialog).getMessage().toString();
        // The next screen starts from this click, and settling lets that happen before the caller
        // checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        return message;
    }
}
