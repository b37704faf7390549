/*
 * Books five requests through AppRun, moves each to a different status with pro actions, then
 * checks the My Jobs list and the job detail screen for every one. bookOneOfEachStatus sets up
 * this data and returns the id of the request whose payment failed, which is expected as the first
 * row. The list test walks the screen texts in a required order. The detail test opens each
 * JobStatusRowFragment in the order rows() finds them and matches it by index against parallel
 * arrays of names, pros and expected sections.
 */
package dranelio.consumer.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.services.common.response.objects.CheckoutResponse;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.ui.JobStatusRowFragment;

/** My jobs and job detail. */
@RunWith(AppTestRunner.class)
public class MyJobsActivityTest {

    /**
     * Service address as it must appear in the list and in each detail, with a line break between
     * street and city.
     */
    private static final String ADDRESS = "100 Congress Ave\nAustin, TX 78701";

    @Test
    public void myJobsShowsTheEmptyStateThenEachStatusInItsSection() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile();
        // Kept as a controller so the same activity can be cycled through pause and resume once
        // jobs exist.
        ActivityController<MyJobsActivity> none = Robolectric.buildActivity(MyJobsActivity.class).setup();
        AppRun.settle(1000);
        assertTrue(AppRun.texts(none.get()).contains("No upcoming jobs"));

        int paymentFailed = bookOneOfEachStatus();
        // After the restart the same activity must refresh and drop the empty-state text.
        none.pause().stop().restart().start().resume();
        AppRun.settle(1000);
        assertFalse(AppRun.texts(none.get()).contains("No upcoming jobs"));
        MyJobsActivity jobs = myJobs();
        List<String> shown = AppRun.texts(jobs);
        assertFalse(shown.contains("No upcoming jobs"));
        int last = -1;
        for (String text : new String[]{"Payment Failure", "Replace a light fixture", "Due $151.55", "Needs Your Approval",
                "Add an outlet", "Active Jobs", "Install a water heater", "Unscheduled Jobs", "Call to schedule", ADDRESS,
                "Scheduled Jobs", "10:00 AM", "Wed 1/02", "Unclog a drain"}) {
            // Searches only after the previous match, so each text must come later than the one
            // before. E.g. if "Payment Failure" is at 3, at is 3 and last becomes 3; if the next
            // text is at 5, the search runs from 4, at is 1 and last becomes 5.
            int at = shown.subList(last + 1, shown.size()).indexOf(text);
            assertTrue(text + " in " + shown, at >= 0);
            last += at + 1;
        }

        // Row 0 is the payment-failure job, so its id must be the one the detail screen reads from
        // the store under KEY_JOB_DETAIL.
        rows(jobs).get(0).getView().performClick();
        Activity detail = AppRun.next(jobs);
        assertTrue(detail instanceof JobDetailConsumerActivity);
        assertEquals(paymentFailed, ServiceFactory.getKeyValueStore(detail)
                .getObject(JobDetailConsumerActivity.KEY_JOB_DETAIL, ProJobRequestResponse.class).getId());
        assertTrue(AppRun.texts(detail).contains("Replace a light fixture"));
    }

    @Test
    public void myJobsShowsTheServersMessageWhenTheListCannotBeFetched() {
        AppRun.startServer();
        // With a revoked key the list fetch fails, and the server's error text becomes the alert's
        // message.
        ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).put("apiKey", "revoked");
        myJobs();
        assertEquals("Invalid API key.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void jobDetailShowsTheSectionsOfEachStatus() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile();
        bookOneOfEachStatus();
        MyJobsActivity jobs = myJobs();
        // Index i in each array describes row i; e.g. row 3, "Fix a leaking faucet" with Maria
        // Lopez, needs no approval and shows no schedule.
        String[] names = {"Replace a light fixture", "Add an outlet", "Install a water heater", "Fix a leaking faucet", "Unclog a drain"};
        String[] pros = {"Dev Patel", "Dev Patel", "Maria Lopez", "Maria Lopez", "Maria Lopez"};
        boolean[] approval = {true, true, false, false, false};
        boolean[] schedule = {true, true, true, false, true};
        List<JobStatusRowFragment> rows = rows(jobs);
        for (int i = 0; i < names.length; i++) {
            rows.get(i).getView().performClick();
            List<String> shown = AppRun.texts(AppRun.next(jobs));
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Job", pros[i], "Contact", "Service Address", ADDRESS,
                    "Service", names[i], "Pro Profile")));
            assertEquals(names[i], approval[i], shown.contains("Approval Required"));
            // A schedule counts only when both the "Schedule" label and the 10:00 AM time are
            // shown.
            assertEquals(names[i], schedule[i], shown.contains("Schedule") && shown.contains("10:00 AM"));
        }
    }

    /** One request in each status; returns the one whose payment failed. */
    private static int bookOneOfEachStatus() {
        // This request goes through accept, start and submit_for_signoff and is then approved
        // through checkout; the list shows it under Payment Failure.
        int paymentFailed = AppRun.bookLater(12, 201).getId();
        AppRun.proDoes(paymentFailed, "accept", "start", "submit_for_signoff");
        Map<String, Object> approval = new HashMap<>();
        approval.put("request_id", paymentFailed);
        AppRun.rest().postParams("/api/request/checkout/approve_signoff", approval, CheckoutResponse.class);
        // Stopped at submit_for_signoff, so it waits for the consumer's approval.
        AppRun.proDoes(AppRun.bookLater(12, 202).getId(), "accept", "start", "submit_for_signoff");
        // Accepted and started, so it is active.
        AppRun.proDoes(AppRun.bookLater(11, 103).getId(), "accept", "start");
        // Never acted on by the pro.
        AppRun.bookLater(11, 101);
        // Accepted only.
        AppRun.proDoes(AppRun.bookLater(11, 102).getId(), "accept");
        return paymentFailed;
    }

    private static MyJobsActivity myJobs() {
        MyJobsActivity jobs = Robolectric.buildActivity(MyJobsActivity.class).setup().get();
        AppRun.settle(1000);
        return jobs;
    }

    /**
     * Keeps only the row fragments, in the fragment manager's order, which the tests take to be
     * their order on screen.
     */
    private static List<JobStatusRowFragment> rows(MyJobsActivity jobs) {
        List<JobStatusRowFragment> rows = new ArrayList<>();
        for (Fragment f : jobs.getSupportFragmentManager().getFragments()) {
            if (f instanceof JobStatusRowFragment) {
                rows.add((JobStatusRowFragment) f);
            }
        }
        return rows;
    }
}
