/*
 * Tests the feedback box on the categories and service-availability screens: typed text is sent
 * with the send button, the box empties, and the server keeps the suggestion with its kind. Text
 * typed with surrounding spaces is expected back trimmed, blank input leaves the button disabled,
 * and a refused send sets a hint in the box instead. Waits poll with AppRun.settle, up to 50
 * rounds of 200 ms each, until the box clears or the hint changes, so a slow send fails the
 * assertion rather than hanging.
 */
package dranelio.consumer.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.service.ServiceAvailabilityActivity;

import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.categories.CategoriesTest;

@RunWith(AppTestRunner.class)
public class FeedbackTest {

    /** The text typed on the categories screen reaches the stand-in with its kind; the box is cleared. */
    @Test
    public void feedbackReachesTheStandIn() throws Exception {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        Activity categories = CategoriesTest.start();
        // nanoTime makes the text unique, so the containment check can only match this run's
        // suggestion.
        String text = "Pool cleaning " + System.nanoTime();
        // Spaces are typed on both sides; the stored suggestion is expected without them.
        AppRun.type(categories, 0, "  " + text + " ");
        categories.findViewById(R.id.feedback_image_button).performClick();
        EditText box = categories.findViewById(R.id.feedback_edit_text_row);
        for (int wait = 0; wait < 50 && box.length() > 0; wait++) {
            AppRun.settle(200);
        }
        // The JSON must name the kind "category" and hold the trimmed text; the stored dump is the
        // assertion message on failure.
        assertTrue(stored(), stored().contains("{\"kind\":\"category\",\"suggestion\":\"" + text + "\""));
        assertEquals("", box.getText().toString());
    }

    /** Empty or blank text cannot be sent. */
    @Test
    public void blankFeedbackIsNotSent() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        Activity categories = CategoriesTest.start();
        // The button follows the text: "x" enables it, while spaces only or empty disable it.
        AppRun.type(categories, 0, "x");
        assertTrue(categories.findViewById(R.id.feedback_image_button).isEnabled());
        AppRun.type(categories, 0, "   ");
        assertFalse(categories.findViewById(R.id.feedback_image_button).isEnabled());
        AppRun.type(categories, 0, "");
        assertFalse(categories.findViewById(R.id.feedback_image_button).isEnabled());
    }

    /** Feedback the stand-in refuses (a key it no longer knows) gets the code's own hint. */
    @Test
    public void refusedFeedbackGetsTheHint() {
        AppRun.startServer();
        // No sign-up: an apiKey the server does not recognise is stored, so the feedback request
        // is refused.
        ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).put("apiKey", "user-forgotten");
        Activity regions = Robolectric.buildActivity(ServiceAvailabilityActivity.class).setup().get();
        AppRun.type(regions, 0, "Austin");
        regions.findViewById(R.id.feedback_image_button).performClick();
        EditText box = regions.findViewById(R.id.feedback_edit_text_row);
        for (int wait = 0; wait < 50 && !"Feedback failed!".equals(String.valueOf(box.getHint())); wait++) {
            AppRun.settle(200);
        }
        assertEquals("Feedback failed!", String.valueOf(box.getHint()));
    }

    /** The feedback the stand-in holds. */
    private static String stored() throws Exception {
        // Reads the static field "feedback" of the server's Store class by reflection; get(null)
        // works only for a static field, and String.valueOf turns a null value into "null".
        java.lang.reflect.Field field = Class.forName("standin.Store").getDeclaredField("feedback");
        field.setAccessible(true);
        return String.valueOf(field.get(null));
    }
}
