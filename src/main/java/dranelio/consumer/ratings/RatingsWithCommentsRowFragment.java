/*
 * Shows one review row: reviewer name, star rating, date and comment text. newInstance turns a
 * RatingWithComment into display-ready strings and a rating and stores them in the argument
 * Bundle. onCreateView reads them back into the inflated row layout. buildStars then creates five
 * star images, chooses each one from the rating and adds them to the layout's pro_stars container.
 */
package dranelio.consumer.ratings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranelio.consumer.R;
import dranelio.services.common.response.objects.RatingWithComment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RatingsWithCommentsRowFragment extends Fragment {

    private static final String KEY_REVIEWER_NAME = "keyReviewerName";
    private static final String KEY_STAR_RATING = "keyStarRating";
    private static final String KEY_REVIEWER_DATE = "keyReviewerDate";
    private static final String KEY_COMMENT = "keyComment";

    /**
     * Shared by every row and built without a locale, so day and month names follow the device's
     * default locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, MMM d, yyyy");

    public static RatingsWithCommentsRowFragment newInstance(RatingWithComment ratingWithComment) {
        RatingsWithCommentsRowFragment fragment = new RatingsWithCommentsRowFragment();

        Bundle bundle = new Bundle();
        // The name starts empty, so missing parts drop out: "jane" and "doe" give "Jane D.", a
        // last name alone gives " D." with a leading space, and neither gives an empty string.
        String reviewerName = "";
        if (ratingWithComment.getReviewerFirstName() != null && ratingWithComment.getReviewerFirstName().length() > 0) {
            // Only the first letter is upper-cased, using Locale.US so the result does not change
            // with the device language; the rest of the first name is kept as given.
            reviewerName = ratingWithComment.getReviewerFirstName().substring(0,1).toUpperCase(Locale.US)
                    + ratingWithComment.getReviewerFirstName().substring(1);
        }
        if (ratingWithComment.getReviewerLastName() != null && ratingWithComment.getReviewerLastName().length() > 0) {
            // The last name is cut to its upper-cased initial followed by a period.
            reviewerName = reviewerName + " " + ratingWithComment.getReviewerLastName().substring(0,1).toUpperCase(Locale.US) + ".";
        }

        // A null review date becomes an empty string instead of being formatted.
        String formattedDate = ratingWithComment.getReviewDate() != null ? DATE_FORMAT.format(ratingWithComment.getReviewDateAsDate().getTime()) : "";
        bundle.putString(KEY_REVIEWER_NAME, reviewerName);
        bundle.putDouble(KEY_STAR_RATING, ratingWithComment.getRating());
        bundle.putString(KEY_REVIEWER_DATE, formattedDate);
        bundle.putString(KEY_COMMENT, ratingWithComment.getReview());
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedState) {
        View view = layoutInflater.inflate(R.layout.fragment_ratings_row, parent, false);
        String reviewerName = getArguments().getString(KEY_REVIEWER_NAME);
        Double starRating = getArguments().getDouble(KEY_STAR_RATING);
        String reviewDate = getArguments().getString(KEY_REVIEWER_DATE);
        String reviewComment = getArguments().getString(KEY_COMMENT);

        ((TextView) view.findViewById(R.id.reviewer_name)).setText(reviewerName);
        buildStars(view, starRating);
        ((TextView) view.findViewById(R.id.review_date)).setText(reviewDate);
        ((TextView) view.findViewById(R.id.review_comment)).setText(reviewComment);

        return view;
    }

    private void buildStars(View view, double starRating) {
        LinearLayout stars = (LinearLayout) view.findViewById(R.id.pro_stars);
        for (int i = 5; i > 0; i--) {
            // A new ImageView is made for each star and sized as a square from the
            // pro_hero_star_size dimension.
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.pro_hero_star_size),
                    getResources().getDimensionPixelSize(R.dimen.pro_hero_star_size)));

            // Star i is full when the rating reaches i and empty at i-1 or below. A rating in
            // (i-1, i) uses a partial image chosen by its fractional part.
            if (starRating >= i) {
                // image should be full star
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_1_2x));
            } else if (starRating <= i - 1) {
                // image should be empty star
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_0_2x));
            } else {
                // determine which fractional star to use
                double rem = starRating - ((int) starRating);
                // For 2.3, stars 1 and 2 are full, star 3 gets the quarter image from its 0.3
                // remainder, and stars 4 and 5 are empty because 2.3 <= 3.
                if (rem >= 0.75) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_0_75_2x));
                } else if (rem >= 0.5) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_0_5_2x));
                } else if (rem >= 0.25) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_0_25_2x));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_0_2x));
                }
            }
            // The order of the adds matters here - the later ones are farther to the left
            stars.addView(imageView,0);
        }
    }
}
