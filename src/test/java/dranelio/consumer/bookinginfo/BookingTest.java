package dranelio.consumer.bookinginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.ProJobRequestResponseParcel;
import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.messaging.ConFullConversationActivity;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.categories.CategoriesTest;
import dranelio.consumer.job.MyJobsActivity;
import dranelio.services.common.response.objects.ServiceAddress;

@RunWith(AppTestRunner.class)
public class BookingTest {

    /** The pro, the job and its price, the reviews row, the address and the two book actions. */
    @Test
    public void bookingInfoShowsTheProTheJobAndTheActions() {
        AppRun.startServer();
        AppRun.signUp();
        // completeProfile("78701") builds the street "78701 Main St" in city "Town", which is
        // where the shown address "78701 Main St, Town" below comes from.
        AppRun.completeProfile("78701");
        Activity bookingInfo = CategoriesTest.bookingInfo("Plumbing", "Install a water heater");
        List<String> texts = AppRun.texts(bookingInfo);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Maria Lopez", "Lopez Plumbing", "Contact Lopez Plumbing",
                "Contact Maria", "See customer reviews", "78701 Main St, Town", "$850", "Haul-away of the old tank",
                "Swap a tank water heater of the same size.", "Licensed plumber, 12 years in Austin.")));
        // Maria can be booked both now and for later, unlike the electrical test's pro, whose now
        // button is disabled.
        assertTrue(bookingInfo.findViewById(R.id.booking_info_action_now_button).isEnabled());
        assertTrue(bookingInfo.findViewById(R.id.booking_info_action_schedule_button).isEnabled());
        // The pro's contact row opens the conversation with her.
        AppRun.tap(bookingInfo, "Contact Maria");
        // tap clicks the text's nearest clickable ancestor and settles. next then starts the
        // intent that click asked for, or gives null after 5 s, which fails the instanceof check.
        Activity conversation = AppRun.next(bookingInfo);
        assertTrue(String.valueOf(conversation), conversation instanceof ConFullConversationActivity);
        assertEquals("Maria Lopez", conversation.getIntent().getStringExtra("messaging.their.name"));
    }

    /** A pro who is not available now cannot be booked now. */
    @Test
    public void anUnavailableProCannotBeBookedNow() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        Activity bookingInfo = CategoriesTest.bookingInfo("Electrical", "Replace a light fixture");
        assertTrue(AppRun.texts(bookingInfo).contains("Dev Patel"));
        assertFalse(bookingInfo.findViewById(R.id.booking_info_action_now_button).isEnabled());
    }

    /** A pro who may neither chat nor call has no contact row; the company's stays. */
    @Test
    public void aProWhoMayNeitherChatNorCallHasNoContactRow() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        List<String> texts = AppRun.texts(CategoriesTest.bookingInfo("Cleaning", "Standard home cleaning"));
        assertTrue(texts.toString(), texts.contains("Contact Sparkle Cleaning"));
        // The company's row is asserted as well, so a screen that lost every contact row cannot
        // pass.
        assertFalse(texts.toString(), texts.contains("Contact Sam"));
    }

    /** Book now, wait; the pro accepts, the dialog shows and My Jobs opens. */
    @Test
    public void bookNowThenTheProAccepts() {
        ActivityController<ContactingProActivity> waiting = bookNow();
        Activity contacting = waiting.get();
        // The id comes from the parcel the booking screen put on the waiting screen's intent, so
        // it names the request the server created.
        int id = requestId(contacting);
        assertTrue(status(id), status(id).contains("\"status\":\"open\""));
        // Acts as the pro through the control route, sent with the user's key and an empty body;
        // AppRun.proDoes would also send an acceptance time.
        AppRun.call("/standin/requests/" + id + "/accept", "{}");
        // Gives the waiting screen 11 s of main-looper time to learn of the acceptance and show
        // its dialog. answerDialog then waits only about 5 s more.
        AppRun.settle(11000);
        assertEquals("Maria Lopez is on the way!", AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppRun.next(contacting) instanceof MyJobsActivity);
        waiting.pause().stop();
    }

    /** With a second address chosen, Book now books that address. */
    @Test
    public void bookNowBooksTheChosenAddress() {
        // bookNow("78704") adds a second address at 78704 and marks it selected, so the open
        // request must carry that zip rather than 78701.
        ActivityController<ContactingProActivity> waiting = bookNow("78704");
        int id = requestId(waiting.get());
        assertTrue(status(id), status(id).contains("\"zip\":\"78704\""));
        waiting.pause().stop();
    }

    /** The open request is cancelled on the stand-in and the categories open. */
    @Test
    public void cancelTheOpenRequest() {
        ActivityController<ContactingProActivity> waiting = bookNow();
        Activity contacting = waiting.get();
        int id = requestId(contacting);
        // Cancelling shows two dialogs in turn: a confirmation, then the result once the server
        // has answered. The settle between them gives that answer time to arrive.
        contacting.findViewById(R.id.cancel_now_request).performClick();
        assertEquals("Are you sure you want to cancel this request?", AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE));
        AppRun.settle(1000);
        assertEquals("Your request has been cancelled.", AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppRun.next(contacting) instanceof CategoriesActivity);
        waiting.pause().stop();
        assertTrue(status(id), status(id).contains("\"status\":\"cancelled\""));
    }

    /** A pro with no time windows is booked for later and My Jobs opens. */
    @Test
    public void bookForLaterWithAProWithoutTimeWindows() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        Activity bookingInfo = CategoriesTest.bookingInfo("Cleaning", "Standard home cleaning");
        bookingInfo.findViewById(R.id.booking_info_action_schedule_button).performClick();
        AppRun.settle(1000);
        assertEquals("Schedule Request\nSam Reed usually responds within 30 min to schedule a time.",
                AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE));
        AppRun.settle(1000);
        assertTrue(AppRun.next(bookingInfo) instanceof MyJobsActivity);
        String upcoming = AppRun.call("/api/requests/upcoming_timezone", null);
        // The regex requires the first unscheduled job to be in "needs scheduling" status and
        // named after the booked job. Its id may be any number.
        assertTrue(upcoming, upcoming.matches(".*\"unscheduled_jobs\":\\[\\{\"id\":\\d+,\"status\":\"needs scheduling\",\"display_name\":\"Standard home cleaning\".*"));
    }

    /**
     * Books Maria now from her booking info and returns the waiting screen, started as Android would;
     * an address added at another zip is chosen as the address screen does.
     */
    private static ActivityController<ContactingProActivity> bookNow(String... otherZips) {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        // Each extra zip repeats the whole profile completion, which adds one more address. The
        // last address is taken as the one just added. For example, bookNow("78704") leaves
        // addresses for 78701 then 78704 and selects the 78704 one.
        for (String zip : otherZips) {
            AppRun.completeProfile(zip);
            ServiceAddress[] addresses = ServiceFactory.getConsumerUserService(RuntimeEnvironment.getApplication())
                    .getConsumerUser().getServiceAddresses();
            ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).putInt("selectedAddressId",
                    addresses[addresses.length - 1].getId());
        }
        Activity bookingInfo = CategoriesTest.bookingInfo("Plumbing", "Install a water heater");
        bookingInfo.findViewById(R.id.booking_info_action_now_button).performClick();
        AppRun.settle(1000);
        assertEquals("The pro will be notified right away.", AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE));
        AppRun.settle(1000);
        // The intent is read directly instead of through AppRun.next, which returns only the
        // Activity. Building it here keeps the ActivityController that callers need for pause and
        // stop.
        Intent next = shadowOf(bookingInfo).getNextStartedActivity();
        assertEquals(ContactingProActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ContactingProActivity> waiting = Robolectric.buildActivity(ContactingProActivity.class, next).setup();
        AppRun.settle(500);
        return waiting;
    }

    private static int requestId(Activity contacting) {
        return ((ProJobRequestResponseParcel) contacting.getIntent()
                .getParcelableExtra(ContactingProActivity.OPEN_JOB_REQUESTS_KEY)).getJob().getId();
    }

    private static String status(int id) {
        // For id 7 this posts {"requests":[{"id":7}]} with the user's key and returns the raw
        // body. The tests search that body for substrings such as "status":"open".
        return AppRun.call("/api/requests", "{\"requests\":[{\"id\":" + id + "}]}");
    }
}
