/*
 * Drives the tutorial screen under Robolectric against the app's test server. It moves the
 * ViewPager from the first of its five pages to the last, then checks that the log-in and sign-up
 * buttons start their screens. The pages helper reads which drawable resources the tutorial image
 * views hold, so the test can tell whether the last page's image has been built yet.
 */
package dranelio.consumer.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.user.login.LoginActivity;
import dranelio.consumer.user.signup.SignUpActivity;

@RunWith(AppTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void fivePagesSwipeAndTheButtonsOpenLogInAndSignUp() {
        AppRun.startServer();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Before any move the last page's image is not among the views, so the pager has not built
        // that page yet.
        assertFalse(pages(tutorial).contains(R.drawable.tutorial5));
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page);
            // Settling after each move lets the page change take effect before the next one.
            AppRun.settle(50);
        }
        assertEquals(4, pager.getCurrentItem());
        assertTrue(pages(tutorial).contains(R.drawable.tutorial5));

        tutorial.findViewById(R.id.log_in_button).performClick();
        assertEquals(LoginActivity.class, AppRun.next(tutorial).getClass());
        tutorial.findViewById(R.id.sign_up_button).performClick();
        assertEquals(SignUpActivity.class, AppRun.next(tutorial).getClass());
    }

    private static Set<Integer> pages(Activity activity) {
        Set<Integer> shown = new HashSet<>();
        for (View view : AppRun.views(activity, ImageView.class)) {
            ImageView image = (ImageView) view;
            if (image.getId() == R.id.tutorial_display) {
                // Records the resource id each image was created from, through the Robolectric
                // drawable shadow, so pages are compared by resource rather than by drawable
                // object.
                shown.add(shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        return shown;
    }
}
