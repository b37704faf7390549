/*
 * Checks the reviews screen in two ways. One test reaches it from a pro's booking info and reads
 * each review's texts and stars. The other test calls renderRatingWithCommentArraySuccess directly
 * with parsed JSON to check fractional stars. Stars are read back from each image's drawable
 * resource as fill values from 0 to 1.
 */
package dranelio.consumer.ratings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.categories.CategoriesTest;
import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.RatingWithCommentArray;

@RunWith(AppTestRunner.class)
public class RatingsWithCommentsTest {

    /** The booking info's reviews row opens each review: name, stars, date and comment. */
    @Test
    public void theProsReviewsShow() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        Activity bookingInfo = CategoriesTest.bookingInfo("Plumbing", "Install a water heater");
        AppRun.tap(bookingInfo, "See customer reviews");
        Activity reviews = AppRun.next(bookingInfo);
        AppRun.settle(1000);
        List<String> texts = AppRun.texts(reviews);
        int tom = texts.indexOf("Tom B.");
        assertTrue(texts.toString(), tom > 0);
        // A review's texts run name, date and comment, so four texts from the first reviewer reach
        // the next reviewer's name.
        assertEquals(Arrays.asList("Tom B.", "Fri, Oct 2, 2026", "Fixed it in twenty minutes.", "Ann C."), texts.subList(tom, tom + 4));
        assertEquals(Arrays.asList(1.0, 1.0, 1.0, 1.0, 1.0), stars(reviews, 0));
        // The first review draws five full stars; the second draws four and then an empty one.
        assertEquals(Arrays.asList(1.0, 1.0, 1.0, 1.0, 0.0), stars(reviews, 1));
    }

    /** A fractional rating draws its whole stars and then the fraction. */
    @Test
    public void aFractionalRatingDrawsItsStars() {
        // Built with no intent, the screen gets its reviews only from the direct render call
        // below.
        RatingsWithCommentsActivity reviews = Robolectric.buildActivity(RatingsWithCommentsActivity.class).setup().get();
        reviews.renderRatingWithCommentArraySuccess(ResponseDeserializer.getInstance().deserialize(
                "{\"ratings_with_comments\":[{\"reviewer_first_name\":\"jo\",\"rating\":3.5},{\"rating\":0.8}]}",
                RatingWithCommentArray.class));
        AppRun.settle(300);
        // A rating of 3.5 gives three full stars and a half; 0.8 draws as 0.75 in the first star,
        // and a review with no name still gets its stars.
        assertEquals(Arrays.asList(1.0, 1.0, 1.0, 0.5, 0.0), stars(reviews, 0));
        assertEquals(Arrays.asList(0.75, 0.0, 0.0, 0.0, 0.0), stars(reviews, 1));
    }

    /** The stars of the n-th review: 1 full, 0.75, 0.5, 0.25, 0 empty. */
    private static List<Double> stars(Activity activity, int review) {
        List<Double> stars = new ArrayList<>();
        for (View view : AppRun.views(activity, LinearLayout.class)) {
            // review-- counts down on each star row, so the n-th row with id pro_stars, counting
            // from zero, is read; layouts with other ids are skipped.
            if (view.getId() == R.id.pro_stars && review-- == 0) {
                for (int i = 0; i < ((LinearLayout) view).getChildCount(); i++) {
                    // Each child is taken as an ImageView, and its drawable's resource id maps to
                    // a fill value, with -1 for any other image.
                    int drawable = shadowOf(((ImageView) ((LinearLayout) view).getChildAt(i)).getDrawable()).getCreatedFromResId();
                    stars.add(drawable == R.drawable.star_1_2x ? 1.0 : drawable == R.drawable.star_0_75_2x ? 0.75
                            : drawable == R.drawable.star_0_5_2x ? 0.5 : drawable == R.drawable.star_0_25_2x ? 0.25
                            : drawable == R.drawable.star_0_2x ? 0.0 : -1);
                }
                return stars;
            }
        }
        throw new AssertionError("no review " + review);
    }
}
