/*
 * Shows one service category as a scrollable list of its jobs, and opens the next screen for
 * whichever job the user taps. The category comes from the key-value store, not from the intent. A
 * tap saves the job id and category name to the store, then runs the pros lookup on a background
 * thread. The presenter reports back through renderProsForJob or renderError. If exactly one pro
 * is found, the booking page opens directly; otherwise the list of available pros opens. The list
 * ends with a feedback block.
 */
package dranelio.consumer.categories;

import android.content.Intent;
import android.view.View;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.location.LocationProviderAndroid;
import dranelio.common.parcels.ProForJobParcel;
import dranelio.consumer.R;
import dranelio.consumer.bookinginfo.BookingInfoActivity;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.feedback.FeedbackFragment;
import dranelio.consumer.prolist.AvailableProsActivity;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.ProForJob;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.integrationpartner.ConsumerAddIntegrationPartnerPresenter;
import dranelio.services.consumer.integrationpartner.ConsumerAddIntegrationPartnerService;
import dranelio.services.consumer.integrationpartner.ConsumerAddIntegrationPartnerView;
import dranelio.services.consumer.prolist.ProsForJobPresenter;
import dranelio.services.consumer.prolist.ProsForJobService;
import dranelio.services.consumer.prolist.ProsForJobView;
import dranelio.services.consumer.response.objects.categories.Category;
import dranelio.services.consumer.response.objects.categories.ConCategoryJob;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.BannerFragment;
import dranelio.ui.DividerFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.TextRowFragment;

import java.util.ArrayList;

public class CategoryActivity extends ConFragmentListActivity implements ProsForJobView {

    /**
     * Store key for the Category object that drawActivity reads; it must already be stored before
     * this screen draws.
     */
    public static final String KEY_CATEGORY = "keyCategory";
    /**
     * Store key for the tapped job's category name, written on each tap.
     */
    public static final String KEY_CATEGORY_NAME = "keyCategoryName";
    private ProsForJobPresenter presenter;
    /**
     * Set by the click listener before the fetch starts, so renderProsForJob can name the job on
     * the pros page.
     */
    private ConCategoryJob selectedCategoryJob;
    private ConsumerAddIntegrationPartnerPresenter addIntegrationPartnerPresenter;

    @Override
    protected void drawActivity() {
        // The presenters are created on the first draw only; later redraws reuse them because
        // setupPresenter checks each for null.
        setupPresenter();
        removeAllViewsFromActivity();
        HeaderToolbarFragment headerToolbarFragment = HeaderToolbarFragment.newInstance(false, "Available services");
        addFragmentToActivity(headerToolbarFragment, "FragmentListActivityHeaderTag");

        // getAssetId is called on the result at once, so a missing category fails here.
        Category category = ServiceFactory.getKeyValueStore(this).getObject(KEY_CATEGORY, Category.class);
        addCategoryBannerImage(category.getAssetId());
        removeAllViewsFromScrollableList();
        addCategory(category);
        addFeedback();
    }

    /**
     * Looks up a drawable named "banner_" plus the lower-cased asset id, e.g. "Roof" gives
     * "banner_roof". If no such drawable exists, getIdentifier returns 0 and no banner is added; a
     * null asset id is treated the same way.
     */
    private void addCategoryBannerImage(String assetId) {
        int drawableId = 0;

        if (assetId != null) {
            String assetName = "banner_" + assetId.toLowerCase();
            drawableId = getResources().getIdentifier(assetName, "drawable", getPackageName());
        }

        if (drawableId != 0) {
            BannerFragment bannerFragment = BannerFragment.newInstance(drawableId);
            addFragmentToActivity(bannerFragment);
            bannerFragment.hideZestimate();
        }
    }

    /**
     * Jobs not available for the marketplace are skipped. A subheader is added each time the kind
     * differs from the previous shown job's kind. index counts these groups from 1, so kinds A, A,
     * B give rows with index 1, 1, 2. A kind that comes back after another kind gets a second
     * subheader. i stays the position in the full job array, unavailable jobs included.
     */
    private void addCategory(Category category) {
        int index = 0;
        String subHeaderName = "";
        for (int i = 0; i < category.getConCategoryJobs().length; i++) {
            final ConCategoryJob conCategoryJob = category.getConCategoryJobs()[i];
            if (conCategoryJob.isAvailableForMarketplace()) {
                if (!conCategoryJob.getKind().equals(subHeaderName)) {
                    index++;
                    subHeaderName = conCategoryJob.getKind();
                    SubHeaderFragment subHeaderFragment = SubHeaderFragment.newInstance(subHeaderName);
                    addFragmentToScrollableList(subHeaderFragment);
                }

                createJobFragment(index, conCategoryJob, subHeaderName, category, i);

                // The check is against the full array length, so only the array's final job is
                // left without a divider below it.
                if (i < category.getConCategoryJobs().length - 1) {
                    DividerFragment dividerFragment = new DividerFragment();
                    addFragmentToScrollableList(dividerFragment);
                }
            }
        }
    }

    /**
     * Jobs with available pros get the larger available-dot icon; the others get the not-available
     * dot.
     */
    private void createJobFragment(final int index, final ConCategoryJob conCategoryJob, final String subHeaderName, final Category category, final int i) {
        TextRowFragment textRowFragment;
        if (conCategoryJob.hasAvailablePros()) {
            textRowFragment = TextRowFragment.newInstance(conCategoryJob.getName(), R.drawable.dot_available2x, R.dimen.text_row_icon_height_category, R.dimen.text_row_icon_width_category, true);
        } else {
            textRowFragment = TextRowFragment.newInstance(conCategoryJob.getName(), R.drawable.dot_not_available2x);
        }
        addFragmentToScrollableList(textRowFragment);

        // getView is called straight after the add, so the fragment's view must already exist when
        // addFragmentToScrollableList returns.
        textRowFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategoryJob = conCategoryJob;
                // Reports the job's array position, its kind, the kind's group index and the
                // category name.
                ServiceFactory.getAnalyticsReportingService(CategoryActivity.this).selectsJob(conCategoryJob.getName(), i, subHeaderName, index, category.getName());
                // The job id goes through the store because fetchPros reads it back from there on
                // the background thread.
                ServiceFactory.getKeyValueStore(CategoryActivity.this).putInt("jobIdKey", conCategoryJob.getId());
                ServiceFactory.getKeyValueStore(CategoryActivity.this).put(KEY_CATEGORY_NAME, category.getName());
                fetchPros();
            }
        });
    }

    /**
     * The spinner stays up until renderProsForJob or renderError hides it. The pros URL is read
     * from the store under its own key, alongside the saved job id.
     */
    private void fetchPros() {
        showSpinner();

        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                KeyValueStore keyValueStore = ServiceFactory.getKeyValueStore(CategoryActivity.this);
                int jobId = keyValueStore.getInt("jobIdKey");
                String availableProUrl = keyValueStore.get("availableProUrlKey");
                presenter.fetchPros(jobId, availableProUrl);
            }
        });
    }

    /**
     * presenter.fetchPros is started on a background thread, so the UI work is posted through
     * runOnUiThreadIfActivityIsAlive. Exactly one pro goes straight to booking. Any other count,
     * zero included, opens the pros list; with zero, that list is empty.
     */
    @Override
    public void renderProsForJob(final ProForJob[] pros) {
    runOnUiThreadIfActivityIsAlive(new Runnable() {
    public void run() {
        hideSpinner();

        if (pros.length == 1) {
            goToBookingInfoPage(pros[0]);
        } else {
            goToAvailableProsPage(selectedCategoryJob, pros);
        }
    }});
}

    /**
     * NEW_TASK with CLEAR_TASK empties the task, so the categories screen becomes its only
     * activity, and this one finishes.
     */
    private void goToCategoriesActivity() {
        Intent intent = new Intent(this, CategoriesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void renderError(final String error) {
    // Hides the spinner and shows the message in a failure alert; the integration partner failure
    // path also comes here.
    runOnUiThreadIfActivityIsAlive(new Runnable() {
    public void run() {
        hideSpinner();
        FailureAlert.show(CategoryActivity.this, "Error", error);
    }});
}

    /**
     * Each pro is wrapped in a ProForJobParcel so the whole list can travel as a parcelable extra
     * together with the job name.
     */
    private void goToAvailableProsPage(ConCategoryJob conCategoryJob, ProForJob[] pros) {
        ArrayList<ProForJobParcel> parcelPros = new ArrayList<>();
        for (ProForJob pro : pros) {
            ProForJobParcel parcelPro = new ProForJobParcel(pro);
            parcelPros.add(parcelPro);
        }

        Intent intent = new Intent(this, AvailableProsActivity.class);
        intent.putExtra("jobName", conCategoryJob.getName());
        intent.putParcelableArrayListExtra("pros", parcelPros);
        startActivity(intent);
    }

    /**
     * The single pro is handed over through the store under "keyParcelProForJob" rather than as an
     * intent extra.
     */
    private void goToBookingInfoPage(ProForJob pro) {
        Intent intent = new Intent(this, BookingInfoActivity.class);
        ServiceFactory.getKeyValueStore(this).putObject("keyParcelProForJob", pro);
        startActivity(intent);
    }

    /**
     * Runs last in drawActivity, so the feedback subheader and form sit below every job row.
     */
    private void addFeedback() {
        String subHeaderName = getResources().getString(R.string.your_feedback_matters);
        SubHeaderFragment subHeaderFragment = SubHeaderFragment.newInstance(subHeaderName);
        addFragmentToScrollableList(subHeaderFragment);
        FeedbackFragment feedbackFragment = FeedbackFragment.newInstance(getResources().getString(R.string.feedback_kind_job), getResources().getString(R.string.what_should_we_add_next));
        addFragmentToScrollableList(feedbackFragment);
    }

    /**
     * Both presenters build their own RestClientWrapper over a new RemoteRestClient and the shared
     * store. The pros service is tied to the service area id saved under "selectedAddressId" when
     * the presenter is first made.
     */
    private void setupPresenter() {
        if (presenter == null) {
            int serviceAreaId = ServiceFactory.getKeyValueStore(getApplicationContext()).getInt("selectedAddressId");
            RestClientWrapper restClientWrapper = new RestClientWrapper(new RemoteRestClient(), ServiceFactory.getKeyValueStore(this));
            ProsForJobService service = new ProsForJobService(restClientWrapper, ServiceFactory.getConsumerUserService(this), serviceAreaId);
            presenter = new ProsForJobPresenter(service, this, LocationProviderAndroid.getInstance(ServiceFactory.getKeyValueStore(this), this));
        }

        if (addIntegrationPartnerPresenter == null) {
            RestClientWrapper restClientWrapper = new RestClientWrapper(new RemoteRestClient(), ServiceFactory.getKeyValueStore(this));
            ConsumerAddIntegrationPartnerService service = new ConsumerAddIntegrationPartnerService(restClientWrapper);
            // On success, the spinner is hidden and the user is flagged in the store as an
            // integration partner user. The app then returns to a fresh categories screen.
            addIntegrationPartnerPresenter = new ConsumerAddIntegrationPartnerPresenter(service, new ConsumerAddIntegrationPartnerView() {
                @Override
                public void success() {
                    hideSpinner();
                    ServiceFactory.getKeyValueStore(CategoryActivity.this).putBoolean("isIntegrationPartnerUser", true);
                    goToCategoriesActivity();
                }

                @Override
                public void failure(String message) {
                    renderError(message);
                }
            });
        }
    }
}
