/*
 * Shows the pros passed in the launching intent's "pros" extra as a scrollable list of hero rows,
 * with dividers between rows and a feedback section at the end. drawActivity clears and rebuilds
 * the screen, then renderProsForJob adds one HeroFragment per pro and wires a click handler that
 * records which pro was picked and its 1-based position. goToBookingInfo reports that choice to
 * analytics and hands the pro to BookingInfoActivity through the shared key-value store rather
 * than the intent. A lazily built integration-partner presenter sends success to a
 * cleared-back-stack jump to categories and failure to renderError.
 */
package dranelio.consumer.prolist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.ProForJobParcel;
import dranelio.consumer.R;
import dranelio.consumer.bookinginfo.BookingInfoActivity;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.feedback.FeedbackFragment;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.ProForJob;
import dranelio.services.consumer.integrationpartner.ConsumerAddIntegrationPartnerPresenter;
import dranelio.services.consumer.integrationpartner.ConsumerAddIntegrationPartnerService;
import dranelio.services.consumer.integrationpartner.ConsumerAddIntegrationPartnerView;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.DividerFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.SubHeaderFragment;

import java.util.ArrayList;

public class AvailableProsActivity extends ConFragmentListActivity {

    public static final String JOB_ID_KEY = "jobIdKey";
    public static final String AVAILABLE_PRO_URL_KEY = "availableProUrlKey";

    /**
     * Set together by a row's click handler just before goToBookingInfo reads them, so both always
     * describe the same tapped row.
     */
    private ProForJob selectedPro;
    private int selectedPlacementPositionOfPro;
    private ConsumerAddIntegrationPartnerPresenter addIntegrationPartnerPresenter;


    @Override
    protected void drawActivity() {
        // Calling this on every redraw is harmless, since setupPresenter only builds the presenter
        // while the field is still null.
        setupPresenter();
        // Both containers are emptied before the header and rows are added again, so a second
        // drawActivity call does not stack a duplicate list.
        removeAllViewsFromActivity();
        removeAllViewsFromScrollableList();

        addFragmentToActivity(HeaderToolbarFragment.newInstance(false, "Available pros"), "FragmentListActivityHeaderTag");

        // Each element of the "pros" extra must be a ProForJobParcel, because renderProsForJob
        // casts it without checking.
        ArrayList<Parcelable> availablePros = getIntent().getParcelableArrayListExtra("pros");
        renderProsForJob(availablePros);
    }

    /**
     * Used as the presenter's failure path; the work is posted to the UI thread and dropped if the
     * activity is no longer alive, and the spinner is hidden before the alert so it does not stay
     * on screen behind it.
     */
    public void renderError(final String errorMessage) {
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                AvailableProsActivity.this.hideSpinner();
                FailureAlert.show(AvailableProsActivity.this, "Error", errorMessage);
            }
        });
    }

    private void renderProsForJob(ArrayList<Parcelable> list) {
        for (int i = 0; i < list.size(); i++) {
            final ProForJob pro = ((ProForJobParcel) list.get(i)).getProForJob();
            // Copied into a final local so each listener keeps its own 1-based row number: with
            // three pros the rows report 1, 2 and 3.
            final int placementPositionOfPro = i+1;
            HeroFragment viewAvailableProsRowFragment = HeroFragment.newInstance(pro, true);
            addFragmentToScrollableList(viewAvailableProsRowFragment);

            // The click handler and the divider after this row are only added when the row
            // fragment already has a view at this point.
            if(viewAvailableProsRowFragment.getView() != null) {
                viewAvailableProsRowFragment.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPro = pro;
                        selectedPlacementPositionOfPro = placementPositionOfPro;
                        goToBookingInfo();
                    }
                });

                // A divider goes between rows but not after the last, so n pros get n-1 dividers.
                if (i < list.size() - 1) {
                    DividerFragment dividerFragment = new DividerFragment();
                    addFragmentToScrollableList(dividerFragment);
                }
            }

        }

            // The feedback block is added after the loop, so it appears even when the list of pros
            // is empty.
            addFeedback();

    }

    private void goToBookingInfo() {
        // These are the extras of the intent that opened this screen; "jobName" is read from them
        // only for the analytics event.
        Bundle bundle = getIntent().getExtras();
        String categoryName = ServiceFactory.getKeyValueStore(this).get("keyCategoryName");

        ServiceFactory.getAnalyticsReportingService(this).selectsPro(
                selectedPro.getFullName(), selectedPlacementPositionOfPro, selectedPro.isAvailable(), selectedPro.getRating(),
                selectedPro.getResponseTime() ,selectedPro.getJobCompletionTime(), categoryName,
                bundle.getString("jobName"));

        Intent intent = new Intent(this, BookingInfoActivity.class);
        // The chosen pro travels under "keyParcelProForJob" in the shared key-value store, not as
        // an intent extra, so BookingInfoActivity must read it from there.
        ServiceFactory.getKeyValueStore(this).putObject("keyParcelProForJob", selectedPro);
        startActivity(intent);
    }

    private void addFeedback() {
        addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.your_feedback_matters)));
        addFragmentToScrollableList(FeedbackFragment.newInstance(getResources().getString(R.string.feedback_kind_pro), getResources().getString(R.string.suggest_a_pro_to_add_to_dranelio)));
    }

    private void goToCategoriesActivity() {
        Intent intent = new Intent(this, CategoriesActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, and finish() closes this screen,
        // so Back from categories does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void setupPresenter() {
        // The REST client, service and presenter are built once per activity instance; the
        // anonymous view routes success to the categories screen and failure to renderError.
        if (addIntegrationPartnerPresenter == null) {
            RestClientWrapper restClientWrapper = new RestClientWrapper(new RemoteRestClient(),
                    ServiceFactory.getKeyValueStore(this));
            ConsumerAddIntegrationPartnerService addIntegrationPartnerService = new ConsumerAddIntegrationPartnerService(restClientWrapper);

            addIntegrationPartnerPresenter = new ConsumerAddIntegrationPartnerPresenter(addIntegrationPartnerService, new ConsumerAddIntegrationPartnerView() {
                @Override
                public void success() {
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
