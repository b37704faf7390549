/*
 * Drives a job to sign-off against StandInServer, then checks the rating screen reached from the
 * rate prompt in My Jobs. The test books a job and lets the pro accept, start and submit it. It
 * approves the sign-off over REST and follows the dialog into ServiceCompleteActivity. It then
 * checks when Done turns on, that the stars and comment reach the pro's ratings list, and that a
 * second Done still returns to My Jobs without adding a rating.
 */
package dranelio.consumer.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.services.common.response.objects.CheckoutResponse;
import dranelio.services.common.response.objects.RatingWithComment;
import dranelio.services.consumer.ratings.RatingsWithCommentsService;
import standin.StandInServer;

/** Rate a completed job. */
@RunWith(AppTestRunner.class)
public class ServiceCompleteActivityTest {

    /**
     * Runs after each test: the test installs its own payment processor, so clearing it keeps it
     * from reaching later tests.
     */
    @After
    public void declineAgain() {
        StandInServer.setPaymentProcessor(null);
    }

    @Test
    public void doneFromOneStarSendsTheRatingAndCommentThenOpensMyJobs() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile();
        // Pro 11 is the pro whose ratings are read back at the end.
        int request = AppRun.bookLater(11, 102).getId();
        AppRun.proDoes(request, "accept", "start", "submit_for_signoff");
        // A processor that returns null for every charge must be in place before the sign-off
        // approval below checks out the job.
        StandInServer.setPaymentProcessor((email, card, requestId, cents) -> null);
        Map<String, Object> approval = new HashMap<>();
        approval.put("request_id", request);
        AppRun.rest().postParams("/api/request/checkout/approve_signoff", approval, CheckoutResponse.class);

        // The app's prompt to rate the last job opens the rating screen.
        Activity jobs = org.robolectric.Robolectric.buildActivity(MyJobsActivity.class).setup().get();
        AppRun.settle(1000);
        // Confirms the rate-last-job dialog that My Jobs shows once it has loaded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity rating = AppRun.next(jobs);
        assertTrue(rating instanceof ServiceCompleteActivity);
        assertTrue(AppRun.texts(rating).contains("Maria Lopez"));

        ImageButton done = (ImageButton) rating.findViewById(R.id.done);
        RatingBar stars = (RatingBar) rating.findViewById(R.id.ratingBar);
        // Done stays off with no stars and with half a star, and turns on at 3.5.
        assertFalse(done.isEnabled());
        stars.setRating(0.5f);
        assertFalse(done.isEnabled());
        stars.setRating(3.5f);
        assertTrue(done.isEnabled());
        AppRun.type(rating, 0, "On time and tidy");
        done.performClick();
        assertTrue(AppRun.next(rating) instanceof MyJobsActivity);
        RatingWithComment[] ratings = new RatingsWithCommentsService(AppRun.rest()).getProRatingWithCommentArray(11).getRatingsWithComments();
        // The newest rating is taken as the last entry in the array.
        RatingWithComment mine = ratings[ratings.length - 1];
        // The bar was set to 3.5 but the server holds 4.0, so the value sent is not the raw
        // half-star rating.
        assertEquals(4.0, mine.getRating(), 0);
        assertEquals("On time and tidy", mine.getReview());

        // A rating the server refuses (the job is rated already) is only logged; My Jobs opens all the same.
        done.performClick();
        assertTrue(AppRun.next(rating) instanceof MyJobsActivity);
        // The count is unchanged, so the second submission added nothing.
        assertEquals(ratings.length, new RatingsWithCommentsService(AppRun.rest()).getProRatingWithCommentArray(11).getRatingsWithComments().length);
    }
}
