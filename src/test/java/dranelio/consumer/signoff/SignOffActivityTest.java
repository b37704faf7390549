/*
 * Runs the sign-off flow for a booked job. signOff() books a request, has the pro accept, start
 * and submit line items, then opens the approval screen from the job detail's banner fragment.
 * Each test taps the last image button to approve and follows where the app goes: a failure screen
 * when no payment processor is set, a success screen after a charge, or an alert when the job was
 * already approved. The request id is kept in a field, and the processor is cleared after every
 * test.
 */
package dranelio.consumer.signoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.job.ServiceCompleteActivity;
import dranelio.services.common.response.objects.CheckoutResponse;
import dranelio.services.common.response.objects.UserUpcomingJobs;
import dranelio.ui.TextRowFragment;
import standin.StandInServer;

/** Approve the pro's sign-off and pay. */
@RunWith(AppTestRunner.class)
public class SignOffActivityTest {

    /**
     * Id of the request signOff() booked; it is set on each call and read by the assertions.
     */
    private int request;

    @After
    public void declineAgain() {
        // Clears the processor after each test, so a charge stub set by one test does not reach
        // the next.
        StandInServer.setPaymentProcessor(null);
    }

    @Test
    public void approvingShowsTheLineItemsThenTheServersMessageWhenUnpaid() {
        Activity signOff = signOff();
        // Labor shows 2 × 70 as $140.00, the material $45.50 and the discount $10.00; $189.98 is
        // the amount the paid test sees charged.
        assertTrue(AppRun.texts(signOff).toString(), AppRun.texts(signOff).containsAll(Arrays.asList("$189.98",
                "Labor", "Hang the fixture", "$140.00", "Material", "Fixture", "$45.50", "Discount", "Returning customer", "$10.00")));
        approve(signOff);
        Activity failure = AppRun.next(signOff);
        assertTrue(failure instanceof SignOffFailureActivity);
        assertTrue(AppRun.texts(failure).contains("Your card was not charged: this server takes no payments."));
        // The unpaid request is listed first among the payment-failed jobs of the upcoming jobs
        // endpoint.
        assertEquals(request, AppRun.rest().getObject("/api/requests/upcoming_timezone", UserUpcomingJobs.class)
                .getPaymentFailedJobs()[0].getId());
    }

    @Test
    public void approvingAPaidCheckoutLeadsOnToRatingTheJob() {
        final long[] charged = new long[1];
        // The stub records the cents it is asked to charge and returns null, which this test
        // expects to lead to the success screen.
        StandInServer.setPaymentProcessor((email, card, requestId, cents) -> {
            charged[0] = cents;
            return null;
        });
        Activity signOff = signOff();
        approve(signOff);
        Activity success = AppRun.next(signOff);
        assertTrue(success instanceof SignOffSuccessActivity);
        assertTrue(AppRun.texts(success).contains("Payment Complete"));
        // 18998 cents is the $189.98 shown on the sign-off screen.
        assertEquals(18998, charged[0]);
        // The success screen's home button leads on to rating the job.
        shadowOf(success).clickMenuItem(android.R.id.home);
        Activity rating = AppRun.next(success);
        assertTrue(rating instanceof ServiceCompleteActivity);
        assertTrue(AppRun.texts(rating).contains("Dev Patel"));
    }

    @Test
    public void approvingAJobNoLongerWaitingShowsTheServersMessage() {
        StandInServer.setPaymentProcessor((email, card, requestId, cents) -> null);
        Activity signOff = signOff();
        Map<String, Object> approval = new HashMap<>();
        approval.put("request_id", request);
        // Approving through the REST endpoint first means the screen's own approval finds the job
        // no longer waiting.
        AppRun.rest().postParams("/api/request/checkout/approve_signoff", approval, CheckoutResponse.class);
        approve(signOff);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payment Failure", shadowOf(alert).getTitle().toString());
        assertEquals("This job is not waiting for your sign-off.", shadowOf(alert).getMessage().toString());
        // Confirming the alert closes the sign-off screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(0);
        assertTrue(signOff.isFinishing());
    }

    /** A job the pro submitted with labour, material and a discount, opened from its job detail banner. */
    private Activity signOff() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile();
        // The booking's id is stored for later assertions.
        request = AppRun.bookLater(12, 201).getId();
        AppRun.proDoes(request, "accept", "start");
        // The pro's submission holds labor of 2 at 70, materials of 1 at 45.5 and a fixed discount
        // of 10.
        AppRun.post("/standin/requests/" + request + "/submit_for_signoff", "{\"line_items\":["
                + "{\"kind\":\"labor\",\"name\":\"Hang the fixture\",\"quantity\":2,\"unit_price\":70},"
                + "{\"kind\":\"materials\",\"name\":\"Fixture\",\"quantity\":1,\"unit_price\":45.5},"
                + "{\"kind\":\"fixed discount\",\"name\":\"Returning customer\",\"quantity\":1,\"unit_price\":10}]}");
        Activity detail = AppRun.openFirstJob();
        // The approval banner is the first TextRowFragment on the detail screen, and clicking its
        // view opens the sign-off screen.
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (f instanceof TextRowFragment) {
                f.getView().performClick();
                Activity signOff = AppRun.next(detail);
                AppRun.settle(1000);
                return signOff;
            }
        }
        // Reached only when the detail screen has no TextRowFragment.
        throw new AssertionError("no approval banner");
    }

    private static void approve(Activity signOff) {
        List<?> buttons = AppRun.views(signOff, ImageButton.class);
        ((ImageButton) buttons.get(buttons.size() - 1)).performClick();
        AppRun.settle(2000);
    }
}
