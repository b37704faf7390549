/*
 * Loads and lists one pro's reviews. drawActivity rebuilds the header, makes sure the presenter
 * exists and shows the spinner. On a background thread it then reads the pro id that HeroFragment
 * stored under KEY_PRO_ID and asks the presenter for that pro's ratings. The presenter reports
 * back through the two render methods of RatingsWithCommentsView, which this activity implements
 * and passes to it as itself. Both render methods move their work to the UI thread and hide the
 * spinner.
 */
package dranelio.consumer.ratings;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.RatingWithCommentArray;
import dranelio.services.consumer.ratings.RatingsWithCommentsPresenter;
import dranelio.services.consumer.ratings.RatingsWithCommentsService;
import dranelio.services.consumer.ratings.RatingsWithCommentsView;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.DividerFragment;
import dranelio.ui.HeaderToolbarFragment;

public class RatingsWithCommentsActivity extends ConFragmentListActivity implements RatingsWithCommentsView {

    public static final String KEY_PRO_ID = "keyProId";

    private RatingsWithCommentsPresenter presenter;

    @Override
    protected void drawActivity() {
        removeAllViewsFromActivity();
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false, getResources().getString(R.string.reviews)), "FragmentListActivityHeaderTag");
        // The presenter must exist before the background task starts, because that task calls it
        // directly.
        setupPresenter();

        showSpinner();

        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                // The id comes from the shared key-value store rather than the intent, so the pro
                // most recently stored there is the one loaded.
                int proId = ServiceFactory.getKeyValueStore(RatingsWithCommentsActivity.this).getInt(KEY_PRO_ID);
                presenter.getProRatingWithCommentArray(proId);
            }
        });
    }

    private void setupPresenter() {
        if (presenter == null) {
            RestClientWrapper restClientWrapper = new RestClientWrapper(new RemoteRestClient(),
                    ServiceFactory.getKeyValueStore(this));
            RatingsWithCommentsService ratingsWithCommentsService = new RatingsWithCommentsService(restClientWrapper);
            this.presenter = new RatingsWithCommentsPresenter(ratingsWithCommentsService, this);
        }
    }

    @Override
    public void renderRatingWithCommentArraySuccess(final RatingWithCommentArray ratingWithCommentArray) {

        // Callbacks can arrive from the background thread, so view changes are posted to the UI
        // thread and skipped if the activity has gone.
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                // Clearing first means a repeated result replaces the rows instead of adding to
                // them: 4 reviews give 4 rows and 3 dividers, and an empty array leaves the list
                // blank.
                removeAllViewsFromScrollableList();
                for (int i = 0; i < ratingWithCommentArray.getRatingsWithComments().length; i++) {
                    RatingsWithCommentsRowFragment fragment = RatingsWithCommentsRowFragment
                            .newInstance(ratingWithCommentArray.getRatingsWithComments()[i]);
                    addFragmentToScrollableList(fragment);
                    if (i < ratingWithCommentArray.getRatingsWithComments().length - 1) {
                        DividerFragment divider = new DividerFragment();
                        addFragmentToScrollableList(divider);
                    }
                }
                hideSpinner();
            }
        });
    }

    @Override
    public void renderRatingWithCommentArrayFailure(final String message) {
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                // The spinner is hidden before the alert so it does not keep spinning behind the
                // error.
                hideSpinner();
                FailureAlert.show(RatingsWithCommentsActivity.this, "Error", message);
            }
        });
    }
}
