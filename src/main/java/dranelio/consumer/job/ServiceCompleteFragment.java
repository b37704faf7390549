/*
 * Shows a finished job's amount, the pro's name and avatar, and collects a star rating and a
 * comment, which it posts to the add-rating route for that job. onCreateView reads its data from
 * the arguments, and only the five-argument newInstance sets them. Done stays disabled until the
 * rating reaches one star. Its click shows the parent's spinner and posts the rounded-up rating
 * with the comment text. On success the fragment reports analytics and opens MyJobsActivity. On
 * failure it only logs the message and opens the same screen. The avatar loads through an
 * ImageLoader that calls back into imageFetchSuccess or imageFetchFailure.
 */
package dranelio.consumer.job;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import dranelio.common.error.FailureHandlerWrapper;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.service.AnalyticsReportingService;
import dranelio.common.service.PostFactory;
import dranelio.consumer.R;
import dranelio.services.common.http.Routes;
import dranelio.services.common.response.objects.AddRating;
import dranelio.services.common.response.serialize.CurrencyFormatter;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostView;
import dranelio.ui.DraneLioFragment;
import dranelio.ui.helper.Utils;
import dranelio.ui.image.ImageFetcher;
import dranelio.ui.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ServiceCompleteFragment extends DraneLioFragment implements PostView<AddRating>, ImageFetcher.ImageResult {
    private TextView jobAmountTextView;
    private TextView proNameTextView;
    private ImageView proImageView;
    private ImageButton doneImageButton;
    private PostPresenter<AddRating> presenter;
    private EditText commentsEditText;
    private EditText proRatingEditText;
    private RatingBar ratingBar;

    private static final String KEY_JOB_ID = "keyJobId";
    private static final String KEY_JOB_AMOUNT = "jobAmount";
    private static final String KEY_JOB_NAME = "keyJobName";
    private static final String KEY_PRO_NAME = "proName";
    private static final String KEY_PRO_IMAGE_URL = "proImageUrl";


    /**
     * Leaves the arguments unset, so onCreateView cannot use a fragment built this way.
     */
    public static ServiceCompleteFragment newInstance() {
        return new ServiceCompleteFragment();
    }

    public static ServiceCompleteFragment newInstance(int jobId, double jobAmount, String jobName, String proImageUrl, String proName) {
        ServiceCompleteFragment serviceCompleteFragment = new ServiceCompleteFragment();
        // The capacity of 5 matches the five values stored below.
        Bundle fragmentInfoBundle = new Bundle(5);
        fragmentInfoBundle.putInt(KEY_JOB_ID, jobId);
        fragmentInfoBundle.putDouble(KEY_JOB_AMOUNT, jobAmount);
        fragmentInfoBundle.putString(KEY_JOB_NAME, jobName);
        fragmentInfoBundle.putString(KEY_PRO_NAME, proName);
        fragmentInfoBundle.putString(KEY_PRO_IMAGE_URL, proImageUrl);
        serviceCompleteFragment.setArguments(fragmentInfoBundle);
        return serviceCompleteFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_service_complete, container, false);
        int jobId = getArguments().getInt(KEY_JOB_ID);
        double jobAmount = getArguments().getDouble(KEY_JOB_AMOUNT);
        String proName = getArguments().getString(KEY_PRO_NAME);
        String proImageUrl = getArguments().getString(KEY_PRO_IMAGE_URL);


        // The add-rating route is built from the job id, so each fragment posts for one job only.
        if (presenter == null) {
            presenter = PostFactory.createPresenterWithUIWrapper(getFragmentListActivity(), this, Routes.CONSUMER_POST_ADD_RATING(jobId), AddRating.class);
        }

        jobAmountTextView = (TextView) v.findViewById(R.id.job_amount);
        jobAmountTextView.setText(CurrencyFormatter.toStringNoDecimalNoDollar(jobAmount));

        proNameTextView = (TextView) v.findViewById(R.id.pro_name);
        proNameTextView.setText(proName);

        proImageView = (ImageView) v.findViewById(R.id.pro_image);

        // The result arrives through the ImageResult callbacks, which set or hide proImageView.
        // That view is assigned just above.
        getProImage(proImageUrl);
        ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
        // Done is enabled once the rating reaches one star, and disabled again below one.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (ratingBar.getRating() >= 1.0F) {
                    // Clears any leftover pressed state before the button becomes clickable again.
                    doneImageButton.setPressed(false);
                    doneImageButton.setEnabled(true);
                } else {
                    doneImageButton.setEnabled(false);
                }
            }
        });


        TextInputLayout commentsTextInput = (TextInputLayout) v.findViewById(R.id.comments_layout);
        commentsTextInput.setHint(getString(R.string.comment));
        commentsEditText = (EditText) v.findViewById(R.id.comments);

        doneImageButton = (ImageButton) v.findViewById(R.id.done);
        // Starts disabled, so no rating can be posted until the user picks at least one star.
        doneImageButton.setEnabled(false);
        doneImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getFragmentListActivity().showSpinner();
                String comments = getComments();
                // The rating is rounded up to a whole star, for example 2.5 becomes 3.
                int rate = getRating();
                Map<String, Object> param = new HashMap<>();
                param.put("rating", rate);
                param.put("comments", comments);

                // The body carries two keys, rating as an int and comments as possibly empty text.
                // The reply reaches postObjectSuccess or postObjectFailure.
                presenter.postParams(param);
            }
        });
        return v;
    }


    @Override
    public void imageFetchSuccess(Bitmap proImageBitmap) {
        // The fetched bitmap is cropped to a circle before display.
        proImageView.setImageBitmap(Utils.getCircleBitmap(proImageBitmap));
    }

    @Override
    public void imageFetchFailure(String message) {

        // INVISIBLE, not GONE, keeps the image's space in the layout when the fetch fails.
        proImageView.setVisibility(View.INVISIBLE);
    }

    private String getComments() {
        // Reads the view afresh on each call, so it needs a live view. getView() returns null once
        // the view is destroyed.
        return ((EditText) getView().findViewById(R.id.comments)).getText().toString();
    }

    private int getRating() {
        // Math.ceil turns the fractional star value into a whole number, for example 1.0 stays 1
        // and 3.5 becomes 4.
        return ((int) Math.ceil(((RatingBar) getView().findViewById(R.id.ratingBar)).getRating()));
    }

    @Override
    public void postObjectSuccess(AddRating response) {
        getFragmentListActivity().hideSpinner();
        AnalyticsReportingService analyticsReportingService = ServiceFactory.getAnalyticsReportingService(getActivity());
        // Rating and comments are read again from the live view here, not taken from the values
        // that were posted.
        analyticsReportingService.ratesRequest(getArguments().getInt(KEY_JOB_ID), getRating(), getComments(), getArguments().getDouble(KEY_JOB_AMOUNT), getArguments().getString(KEY_JOB_NAME), getArguments().getString(KEY_PRO_NAME));
        Intent intent = new Intent(getActivity(), MyJobsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void postObjectFailure(String message) {
        getFragmentListActivity().hideSpinner();
        FailureHandlerWrapper.logErrorMessage(ServiceCompleteFragment.class.getSimpleName(), message);
        // A failed post shows no alert. The error is only logged, and the user is sent to the jobs
        // list just as on success.
        Intent intent = new Intent(getActivity(), MyJobsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    private void getProImage(String imageUrl) {
        ImageFetcher.ImageResult result = this;
        // Uses the shared image cache and passes this fragment as the result callback.
        ImageLoader imageLoader = new ImageLoader(ServiceFactory.getImageCache(getActivity()), result, getFragmentListActivity());
        imageLoader.fetchImage(imageUrl);
    }
}
