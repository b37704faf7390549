/*
 * Builds one pro's hero card: banner image, name, ETA, company, review count, response and
 * completion times, price and a five-star rating row. The newInstance overloads store the pro and
 * two display flags in the fragment's argument Bundle, and onCreateView reads them back to fill
 * the inflated layout. buildStars picks a full, empty or fractional star image for each slot from
 * the pro's rating. When asked to, and when the pro has ratings, it also makes the stars, name and
 * company open the reviews screen. That screen learns which pro to load from the shared key-value
 * store under RatingsWithCommentsActivity.KEY_PRO_ID.
 */
package dranelio.consumer.prolist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.ProForJobParcel;
import dranelio.common.service.AnalyticsReportingService;
import dranelio.consumer.R;
import dranelio.consumer.ratings.RatingsWithCommentsActivity;
import dranelio.services.common.response.objects.ProForJob;
import dranelio.services.common.response.serialize.CurrencyFormatter;
import dranelio.ui.DraneLioFragment;

public class HeroFragment extends DraneLioFragment {

    /**
     * Argument keys; Android restores fragment arguments when the fragment is recreated, so the
     * card can be rebuilt from getArguments() alone.
     */
    private static final String KEY_PRO_FOR_JOB = "keyProForJob";
    private static final String KEY_BOOLEAN_WITH_ARROW = "keyBooleanWithArrow";
    private static final String KEY_BOOLEAN_RATING_CLICKABLE = "keyBooleanRatingClickable";
    private SimpleDraweeView heroImage;

    /**
     * Both shorter overloads pass false for the flags they omit, so a plain card has no arrow and
     * no clickable rating.
     */
    public static HeroFragment newInstance(ProForJob proForJob) {
        return newInstance(proForJob, false, false);
    }

    public static HeroFragment newInstance(ProForJob proForJob, boolean withArrow) {
        return newInstance(proForJob, withArrow, false);
    }

    public static HeroFragment newInstance(ProForJob proForJob, boolean withArrow, boolean ratingClickable) {
        HeroFragment proHeroFragment = new HeroFragment();

        Bundle bundle = new Bundle();
        // The pro is wrapped in ProForJobParcel so it can go into the Bundle, and onCreateView
        // unwraps it the same way.
        bundle.putParcelable(KEY_PRO_FOR_JOB, new ProForJobParcel(proForJob));
        bundle.putBoolean(KEY_BOOLEAN_WITH_ARROW, withArrow);
        bundle.putBoolean(KEY_BOOLEAN_RATING_CLICKABLE, ratingClickable);
        proHeroFragment.setArguments(bundle);

        return proHeroFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        RelativeLayout heroLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_pro_hero, parent, false);

        final ProForJob pro = ((ProForJobParcel) getArguments().getParcelable(KEY_PRO_FOR_JOB)).getProForJob();

        // Set the image if it is available
        heroImage = (SimpleDraweeView) heroLayout.findViewById(R.id.pro_hero_background_image);
        // A null or empty URL hides the image with INVISIBLE, which keeps its space in the layout,
        // unlike the GONE used for the ETA below.
        if (pro.getBannerImageUrl() != null && !pro.getBannerImageUrl().isEmpty()) {
            heroImage.setImageURI(pro.getBannerImageUrl());
        } else {
            heroImage.setVisibility(View.INVISIBLE);
        }

        TextView proNameText = (TextView) heroLayout.findViewById(R.id.pro_name);
        proNameText.setText(pro.getFirstName() + " " + pro.getLastName());

        TextView distanceAwayText = (TextView) heroLayout.findViewById(R.id.distance_away);
        // The ETA is shown only for available pros; for unavailable ones the view is taken out of
        // the layout with GONE.
        if (pro.isAvailable()) {
            distanceAwayText.setVisibility(View.VISIBLE);
            // Update distance away if greater than 45 minutes to 45+ minutes.
            int distanceAwayInMin = pro.getDistanceAway();
            // Only values above 45 are capped in the text: 50 shows "ETA 45+ mins", while 45
            // itself shows "ETA 45 mins".
            if (distanceAwayInMin > 45) {
                distanceAwayText.setText("ETA 45+ mins");
            } else {
                distanceAwayText.setText("ETA " + distanceAwayInMin + " mins");
            }
        } else {
            // Hide the view
            distanceAwayText.setVisibility(View.GONE);
        }

        TextView companyNameText = (TextView) heroLayout.findViewById(R.id.company_name);
        companyNameText.setText(pro.getCompany());

        TextView numberOfRatingsText = (TextView) heroLayout.findViewById(R.id.review_count);
        numberOfRatingsText.setText(Integer.valueOf(pro.getNumberOfRatings()).toString() + " reviews");

        TextView avgResponseText = (TextView) heroLayout.findViewById(R.id.avg_response);
        String responseTime = pro.getResponseTime();
        // The literal "n/a", in any letter case, hides the response and completion labels and
        // values with INVISIBLE; calling equalsIgnoreCase on the constant means a null
        // responseTime takes the else branch instead of throwing.
        if ("n/a".equalsIgnoreCase(responseTime)) {
            heroLayout.findViewById(R.id.response_period).setVisibility(View.INVISIBLE);
            heroLayout.findViewById(R.id.pro_avg_job_complete).setVisibility(View.INVISIBLE);
            heroLayout.findViewById(R.id.response_period_label).setVisibility(View.INVISIBLE);
        } else {
            TextView avgCompleteText = (TextView) heroLayout.findViewById(R.id.avg_job_complete);
            TextView avgResponseTimeText = (TextView) heroLayout.findViewById(R.id.average_response_time);
            avgResponseTimeText.setText(responseTime);
            TextView avgJobCompleteTimeText = (TextView) heroLayout.findViewById(R.id.average_job_compete_time);
            avgJobCompleteTimeText.setText(pro.getJobCompletionTime());
        }

        // If there is a price, display it
        if (pro.getTasks() != null && pro.getTasks().length > 0) {
            // Only the first task's amount is shown, formatted without decimals; with no tasks the
            // cost view keeps whatever the layout gives it.
            TextView priceText = (TextView) heroLayout.findViewById(R.id.cost);
            priceText.setText(CurrencyFormatter.toStringNoDecimal(pro.getTasks()[0].getAmount()));
        }

        // Rating clicks are opt-in through the third newInstance flag, which both shorter
        // overloads set to false.
        boolean clickableRating = getArguments().getBoolean(KEY_BOOLEAN_RATING_CLICKABLE);
        buildStars(heroLayout, pro, clickableRating);
        return heroLayout;

    }

    private void buildStars(View heroLayout, final ProForJob pro, boolean clickableRating) {
        // The reviews link is wired only when it was asked for and the pro has at least one
        // rating, so a pro with zero reviews never opens the reviews screen from here.
        if (clickableRating && pro.getNumberOfRatings() > 0) {
            View stars = heroLayout.findViewById(R.id.pro_stars);
            View proName = heroLayout.findViewById(R.id.pro_name);
            View companyName = heroLayout.findViewById(R.id.company_name);

            // The id is captured in a final local for the listener and is the value handed to the
            // reviews screen.
            final int proForJobId = pro.getId();
            View.OnClickListener ratingClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics event is reported before the reviews screen starts.
                    new AnalyticsReportingService(getActivity()).viewsReviews(pro.getFullName(),
                            pro.getId(), pro.getRating(), ServiceFactory.getKeyValueStore(getActivity())
                                    .get("keyCategoryName"));

                    Intent ratingsWithCommentsIntent = new Intent(getActivity(), RatingsWithCommentsActivity.class);
                    // The pro id goes into the shared key-value store, not the intent;
                    // RatingsWithCommentsActivity reads it back under the same key in its
                    // background load.
                    ServiceFactory.getKeyValueStore(getActivity()).putInt(RatingsWithCommentsActivity.KEY_PRO_ID, proForJobId);
                    startActivity(ratingsWithCommentsIntent);
                }
            };

            // One listener serves all three views, so tapping the stars, the name or the company
            // does the same thing.
            stars.setOnClickListener(ratingClickListener);
            proName.setOnClickListener(ratingClickListener);
            companyName.setOnClickListener(ratingClickListener);

        }

        double proRating = pro.getRating();

        // Slots are filled from 5 down to 1; each i maps to its own fixed star view, so the loop
        // order does not change where a star appears.
        for (int i = 5; i > 0; i--) {
            int imageViewId = 0;
            switch (i) {
                case 1: imageViewId = R.id.pro_star1; break;
                case 2: imageViewId = R.id.pro_star2; break;
                case 3: imageViewId = R.id.pro_star3; break;
                case 4: imageViewId = R.id.pro_star4; break;
                case 5: imageViewId = R.id.pro_star5; break;
            }
            ImageView imageView = (ImageView) heroLayout.findViewById(imageViewId);

            // Star i is full once the rating reaches i: for 3.6, stars 1 to 3 are full.
            if (proRating >= i) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_1_2x));
            } else {
                // rating + 1 <= i means the rating is at or below i - 1, so the star is empty: for
                // 3.6, star 5 is empty because 4.6 <= 5, while star 4 falls through to the
                // fractional branch.
                if ((proRating +1) <= i) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_0_2x));
                } else {
                    // The fraction is the part of the rating above its whole number. With 3.6, 3.6
                    // - 3 = 0.6, which picks the half-star image; under 0.25 the star stays empty.
                    double rem = proRating - ( (int) proRating);
                    // Thresholds are tested from the largest down, so each fraction gets the
                    // biggest image it reaches: 4.8 leaves 0.8 and gets the three-quarter star,
                    // while 2.3 leaves 0.3 and gets the quarter star.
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
            }
        }
    }

}
