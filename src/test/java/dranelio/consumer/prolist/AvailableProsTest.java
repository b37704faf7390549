/*
 * Checks the screen that lists pros for a job. One test reaches it through the categories screens
 * with a signed-up user and a complete profile, then taps a pro into BookingInfoActivity. The
 * other test starts AvailableProsActivity directly with pros parsed from JSON, to check how
 * ratings become star images. The stars helper reads each star's drawable resource and maps it
 * back to a fill value, so assertions compare numbers rather than images.
 */
package dranelio.consumer.prolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.ProForJobParcel;
import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.bookinginfo.BookingInfoActivity;
import dranelio.consumer.categories.CategoriesTest;
import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.ProForJob;

@RunWith(AppTestRunner.class)
public class AvailableProsTest {

    /**
     * Ids of the five star images on each card in position order; stars() reads one image per id.
     */
    private static final int[] STARS = {R.id.pro_star1, R.id.pro_star2, R.id.pro_star3, R.id.pro_star4, R.id.pro_star5};

    /** Each pro's card (name, company, ETA, price, stars; other tests may add reviews); tapping one opens its booking info. */
    @Test
    public void eachProShowsItsCardAndOpensItsBookingInfo() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        Activity categories = CategoriesTest.start();
        AppRun.tap(categories, "Plumbing");
        Activity category = AppRun.next(categories);
        AppRun.tap(category, "Fix a leaking faucet");
        Activity pros = AppRun.next(category);
        List<String> texts = AppRun.texts(pros);
        // Texts come in layout order, so every text between the two names belongs to the first
        // pro's card.
        int maria = texts.indexOf("Maria Lopez");
        assertTrue(texts.toString(), maria >= 0 && texts.indexOf("Dev Patel") > maria);
        assertTrue(texts.toString(), texts.subList(maria, texts.indexOf("Dev Patel")).containsAll(
                Arrays.asList("Lopez Plumbing", "ETA 3 mins", "$95")));
        // The root view of any view is the whole window, so the first card's stars are searched
        // from there; only its first star is checked.
        assertEquals(1.0, stars(AppRun.views(pros, View.class).get(0).getRootView(), 0).get(0), 0);
        AppRun.tap(pros, "Dev Patel");
        assertTrue(AppRun.next(pros) instanceof BookingInfoActivity);
        // The tapped pro is read back from the key-value store under the booking info's key, and
        // its first name identifies it.
        assertEquals("Dev", ServiceFactory.getKeyValueStore(pros)
                .getObject(BookingInfoActivity.KEY_PARCEL_PRO_FOR_JOB, ProForJob.class).getFirstName());
    }

    /** A small fraction leaves the star empty, and a rating under 1 draws its fraction. */
    @Test
    public void starsMatchTheRating() {
        ArrayList<ProForJobParcel> pros = new ArrayList<>();
        for (String rating : new String[]{"3.1", "0.6"}) {
            pros.add(new ProForJobParcel(ResponseDeserializer.getInstance().deserializeObject(
                    "{\"id\":1,\"first_name\":\"Pro\",\"rating\":" + rating + ",\"tasks\":[{\"id\":101,\"amount\":9}]}", ProForJob.class)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvailableProsActivity.class)
                .putExtra("jobName", "Fix").putParcelableArrayListExtra("pros", pros);
        Activity activity = Robolectric.buildActivity(AvailableProsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // A rating of 3.1 fills three stars, and the 0.1 left is too small to draw a fraction, so
        // stars four and five are empty; 0.6 draws as a half star.
        assertEquals(Arrays.asList(1.0, 1.0, 1.0, 0.0, 0.0), stars(root, 0));
        assertEquals(Arrays.asList(0.5, 0.0, 0.0, 0.0, 0.0), stars(root, 1));
    }

    /** The stars of the n-th card: 1 full, 0.75, 0.5, 0.25, 0 empty. */
    private static List<Double> stars(View root, int card) {
        List<Double> stars = new ArrayList<>();
        for (int id : STARS) {
            List<View> found = new ArrayList<>();
            // collect finds the matching view on every card in tree order, so index card picks
            // that card's star.
            collect(root, id, found);
            int drawable = shadowOf(((ImageView) found.get(card)).getDrawable()).getCreatedFromResId();
            // -1 marks a drawable outside the five known ones, so an unexpected image fails the
            // comparison.
            stars.add(drawable == R.drawable.star_1_2x ? 1.0 : drawable == R.drawable.star_0_75_2x ? 0.75
                    : drawable == R.drawable.star_0_5_2x ? 0.5 : drawable == R.drawable.star_0_25_2x ? 0.25
                    : drawable == R.drawable.star_0_2x ? 0.0 : -1);
        }
        return stars;
    }

    private static void collect(View view, int id, List<View> found) {
        // Pre-order: a view is added before its children are searched, so the found list follows
        // layout order.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
