/*
 * Base activity for the consumer list screens that looks for a finished job the user has not yet
 * rated and offers to rate it. On each start, if the rating process is on, it builds a presenter
 * for the current requests endpoint that reports back to getView. An intent extra can zero the
 * stored polling time so the check passes at once. If the subclass allows showing and the user is
 * logged in, it fetches at most once per polling interval, measured against a timestamp kept in
 * the key-value store. A success callback opens a dialog for the first "complete unrated" request,
 * and its positive button leads to ServiceCompleteActivity.
 */
package dranelio.consumer.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

import dranelio.common.factory.ServiceFactory;
import dranelio.common.service.GetFactory;
import dranelio.consumer.R;
import dranelio.consumer.job.ServiceCompleteActivity;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.response.objects.ProJobRequestResponseArray;
import dranelio.services.common.service.GetPresenter;
import dranelio.services.common.service.GetView;
import dranelio.ui.FragmentListActivity;

import java.util.HashMap;

public abstract class ConFragmentListActivity extends FragmentListActivity {

    /**
     * 1,200,000 ms is 20 × 60 × 1000, compared against the stored timestamp in
     * launchRatingProcess.
     */
    private static final long timeBetweenPollings = 1200000; //Time set for 20 minutes between calls
    private GetPresenter<ProJobRequestResponseArray> presenter;
    /**
     * Gates all of the rating work done in onStart.
     */
    private boolean enableRatingLaunchProcess = true;
    private BottomNavigationFragment bottomNavigationFragment;

    /**
     * Store key for the time of the last fetch, in epoch milliseconds.
     */
    public static final String KEY_LAST_TIME_POLLING = "keyLastTimePolling";
    /**
     * Boolean intent extra; when true, onStart stores 0 as the last poll time so the next check
     * fetches.
     */
    public static final String KEY_RESET_LAUNCH_TIMER = "keyResetLaunchTimer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (enableRatingLaunchProcess) {
            // Rebuilt on every start, so launchRatingProcess always has a presenter whose results
            // go to getView.
            presenter = GetFactory.<ProJobRequestResponseArray>createPresenterWithUiWrapper(this, getView, "/api/requests/current_timezone", ProJobRequestResponseArray.class, "pro_job_request_responses");
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getBooleanExtra(ConFragmentListActivity.KEY_RESET_LAUNCH_TIMER, false)) {
                    // Storing 0 makes 0 < now − 1,200,000 true, so launchRatingProcess fetches
                    // right away.
                    resetLaunchRatingTimer(0);
                }
            }

            if (enableRatingShowing()) {
                boolean userIsLoggedIn = ServiceFactory.getConsumerUserService(this).isUserLoggedIn();
                if (userIsLoggedIn) {
                    launchRatingProcess();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Adjust.onPause();

    }

    public void addBottomNavigationBarWithSelectedIndex(int selectedIndex) {
        bottomNavigationFragment = BottomNavigationFragment.newInstance(selectedIndex);
        addFragmentToBottomList(bottomNavigationFragment);
    }

    /**
     * Null or empty results are ignored and failures are dropped without any message.
     */
    private GetView<ProJobRequestResponseArray> getView = new GetView<ProJobRequestResponseArray>() {
        @Override
        public void fetchObjectSuccess(ProJobRequestResponseArray object) {

            if (object != null && object.getProJobRequestResponses() != null && object.getProJobRequestResponses().length > 0) {
                ProJobRequestResponse[] responses = object.getProJobRequestResponses();
                for (ProJobRequestResponse response : responses) {
                    if ("complete unrated".equals(response.getStatus())) {
                        showRateProDialog(response);
                        // Returning here keeps it to one dialog, for the first unrated job in
                        // response order.
                        return;
                    }
                }
            }
        }

        @Override
        public void fetchObjectFailure(String errorMessage) {
        }
    };

    private void launchRatingProcess() {

        long lastTimePollingCalled = ServiceFactory.getKeyValueStore(ConFragmentListActivity.this).getLong(ConFragmentListActivity.KEY_LAST_TIME_POLLING);
        // Example: a last poll at T and now T+19 min gives T < T−1 min, false, so no fetch; at
        // T+21 min it fetches. The time is stored before the fetch, so a failed fetch still waits
        // the full interval.
        if (lastTimePollingCalled < (System.currentTimeMillis() - timeBetweenPollings)) {
            resetLaunchRatingTimer(System.currentTimeMillis());
            presenter.fetchObject(new HashMap<String, Object>());
        }
    }

    private void resetLaunchRatingTimer(long time) {
        ServiceFactory.getKeyValueStore(ConFragmentListActivity.this).putLong(ConFragmentListActivity.KEY_LAST_TIME_POLLING, time);
    }

    private void showRateProDialog(final ProJobRequestResponse job) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_review_message))
                .setPositiveButton(getString(R.string.dialog_review_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(ConFragmentListActivity.this, ServiceCompleteActivity.class);
                        // The job is passed to the next screen through the key-value store, not
                        // through intent extras.
                        ServiceFactory.getKeyValueStore(ConFragmentListActivity.this).putObject("keyCurrentRequest", job);
                        ConFragmentListActivity.this.startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.dialog_review_not), new DialogInterface.OnClickListener() {
                    // Does nothing further; the dialog simply closes.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog dialog = builder.create();
        // A touch outside the dialog does not dismiss it; the user must pick a button or go back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Subclasses return false to skip the fetch, though the timer reset from the intent extra
     * still runs.
     */
    protected boolean enableRatingShowing() {
        return true;
    }


}
