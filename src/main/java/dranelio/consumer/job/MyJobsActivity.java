/*
 * Lists the user's upcoming jobs grouped by state. onStart shows a spinner and asks a lazily built
 * presenter for "/api/requests/upcoming_timezone" with no parameters. The presenter answers
 * through fetchObjectSuccess or fetchObjectFailure, and both hide the spinner. On success the
 * scrollable list is rebuilt by five render methods, each adding a sub-header and one
 * JobStatusRowFragment per job. Tapping a row stores that job in the key-value store and opens
 * JobDetailConsumerActivity, which reads it back under the same key.
 */
package dranelio.consumer.job;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.service.GetFactory;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.common.ConHeaderToolbarWithDrawerFragment;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.response.objects.UserUpcomingJobs;
import dranelio.services.common.service.GetPresenter;
import dranelio.services.common.service.GetView;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.common.util.Util;
import dranelio.ui.JobStatusRowFragment;
import dranelio.ui.SubHeaderFragment;

import java.util.HashMap;

/**
 * Implementing GetView lets the presenter deliver the fetched UserUpcomingJobs or an error message
 * back to this activity.
 */
public class MyJobsActivity extends ConFragmentListActivity implements GetView<UserUpcomingJobs> {

    /**
     * Built on first use by getPresenter and reused for every later onStart fetch.
     */
    private GetPresenter<UserUpcomingJobs> _presenter;
    /**
     * Pattern strings for each row's time-of-day and day/date lines, passed to getFormattedTime of
     * the job's scheduled time.
     */
    public static final String TIME_FORMAT = "h:mm a";
    public static final String YEAR_DAY_FORMAT = "EEE M/dd";

    @Override
    protected void drawActivity() {
        removeAllViewsFromActivity();
        addFragmentToActivity(
                        ConHeaderToolbarWithDrawerFragment.newInstance(false, getResources().getString(R.string.upcoming_jobs)),
                        "FragmentListActivityHeaderTag");
        removeAllViewsFromBottomList();
        // The bottom bar is drawn with the item at index 1 selected.
        addBottomNavigationBarWithSelectedIndex(1);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart means the list is reloaded each time the activity comes back into
        // view, such as after returning from a job's detail.
        showSpinner();
        // An empty map sends the request with no parameters.
        getPresenter().fetchObject(new HashMap<String, Object>());
    }

    @Override
    public void fetchObjectSuccess(UserUpcomingJobs userUpcomingJobs) {
        hideSpinner();
        buildMyJobsView(userUpcomingJobs);
    }

    @Override
    public void fetchObjectFailure(String message) {
        hideSpinner();
        // On failure the rows already on screen stay as they were and only an alert is added.
        FailureAlert.show(this, "Error", message);
    }

    private void buildMyJobsView(UserUpcomingJobs myJobs) {
        // Clearing first stops each repeat fetch from stacking a second copy of every row.
        removeAllViewsFromScrollableList();

        // With no jobs, the empty-state fragment goes in the center layout and the scrollable list
        // stays empty. With jobs, an empty state shown before is taken down.
        if (!myJobs.hasJobs()) {
            removeAllViewsFromCenterLayout();
            addFragmentToCenterLayout(new NoUpcomingJobsFragment());
        } else {
            removeAllViewsFromCenterLayout();
            // The order of these calls sets the order of the sections on screen: payment failed,
            // needs approval, active, unscheduled, scheduled.
            renderPaymentFailedJobs(myJobs.getPaymentFailedJobs());
            renderNeedsApprovalJobs(myJobs.getJobsSubmittedForSignoff());
            renderActiveJobs(myJobs.getActiveJobs());
            renderUnscheduledJobs(myJobs.getUnscheduledJobs());
            renderScheduledJobs(myJobs.getScheduledJobs());
        }
    }

    private void renderPaymentFailedJobs(ProJobRequestResponse[] paymentFailedSubmittedJobs) {
        // A null or empty array adds nothing, not even the sub-header, so empty sections vanish
        // entirely.
        if (paymentFailedSubmittedJobs != null && paymentFailedSubmittedJobs.length > 0) {
            addFragmentToScrollableList(
                    SubHeaderFragment.newInstance(getResources().getString(R.string.payment_failure)));

            for (int i = 0; i < paymentFailedSubmittedJobs.length; i++) {
                final ProJobRequestResponse job = paymentFailedSubmittedJobs[i];
                // Arguments are positional. Here the third is the payment-failure label, and the
                // "Due" line formats the job amount as currency in the device's system locale, not
                // the app's configured one.
                JobStatusRowFragment fragment = JobStatusRowFragment.newInstance(
                        job.getScheduledTime().getFormattedTime(TIME_FORMAT),
                        job.getScheduledTime().getFormattedTime(YEAR_DAY_FORMAT),
                        getResources().getString(R.string.pay_failure),
                        job.getDisplayName(),
                        job.getServicePro().getFullName(),
                        R.drawable.mini_icon_truck,
                        job.getServicePro().getCompany(),
                        "",
                        "",
                        "",
                        "",
                        getString(R.string.due) + " " + Util.convertDoubleToCurrency(Resources.getSystem().getConfiguration().locale, job.getAmount().doubleValue()),
                        false,
                        Util.getArrivalWindowText(job.getScheduledTime(),job.getArrivalWindowMinutes()),
                        false);
                addFragmentToScrollableList(fragment);
                setOnClickListenerToGoToJobDetailConsumerActivity(job, fragment);
                // The last row of each section hides its divider, since the next sub-header
                // separates the sections. With three jobs, only rows 0 and 1 keep dividers.
                if (i == paymentFailedSubmittedJobs.length - 1) {
                    fragment.hideDividerRow();
                }
            }
        }
    }

    private void renderNeedsApprovalJobs(ProJobRequestResponse[] needsApprovalJobs) {
        if (needsApprovalJobs != null && needsApprovalJobs.length > 0) {
            addFragmentToScrollableList(
                    SubHeaderFragment.newInstance(getResources().getString(R.string.needs_your_approval)));

            for (int i = 0; i < needsApprovalJobs.length; i++) {
                final ProJobRequestResponse job = needsApprovalJobs[i];
                // Same layout as the payment-failure rows, but labelled with the approve string.
                JobStatusRowFragment fragment = JobStatusRowFragment.newInstance(
                        job.getScheduledTime().getFormattedTime(TIME_FORMAT),
                        job.getScheduledTime().getFormattedTime(YEAR_DAY_FORMAT),
                        getResources().getString(R.string.approve),
                        job.getDisplayName(),
                        job.getServicePro().getFullName(),
                        R.drawable.mini_icon_truck,
                        job.getServicePro().getCompany(),
                        "",
                        "",
                        "",
                        "",
                        getString(R.string.due) + " " + Util.convertDoubleToCurrency(Resources.getSystem().getConfiguration().locale, job.getAmount().doubleValue()),
                        false,
                        Util.getArrivalWindowText(job.getScheduledTime(),job.getArrivalWindowMinutes()),
                        false
                );
                addFragmentToScrollableList(fragment);
                setOnClickListenerToGoToJobDetailConsumerActivity(job, fragment);
                if (i == needsApprovalJobs.length - 1) {
                    fragment.hideDividerRow();
                }
            }
        }
    }

    private void renderActiveJobs(ProJobRequestResponse[] activeJobs) {
        if (activeJobs != null && activeJobs.length > 0) {
            addFragmentToScrollableList(
                    SubHeaderFragment.newInstance(getResources().getString(R.string.active_jobs)));

            for (int i = 0; i < activeJobs.length; i++) {
                final ProJobRequestResponse job = activeJobs[i];
                // Active rows show the job's own status string as their label instead of a fixed
                // string.
                JobStatusRowFragment fragment = JobStatusRowFragment.newInstance(
                        job.getScheduledTime().getFormattedTime(TIME_FORMAT),
                        job.getScheduledTime().getFormattedTime(YEAR_DAY_FORMAT),
                        job.getStatus(),
                        job.getDisplayName(),
                        job.getServicePro().getFullName(),
                        R.drawable.mini_icon_truck,
                        job.getServicePro().getCompany(),
                        "",
                        "",
                        "",
                        "",
                        getString(R.string.due) + " " + Util.convertDoubleToCurrency(Resources.getSystem().getConfiguration().locale, job.getAmount().doubleValue()),
                        false,
                        Util.getArrivalWindowText(job.getScheduledTime(),job.getArrivalWindowMinutes()),
                        false
                );
                addFragmentToScrollableList(fragment);
                setOnClickListenerToGoToJobDetailConsumerActivity(job, fragment);
                if (i == activeJobs.length - 1) {
                    fragment.hideDividerRow();
                }
            }
        }
    }

    private void renderUnscheduledJobs(ProJobRequestResponse[] unscheduledJobs) {
        if (unscheduledJobs != null && unscheduledJobs.length > 0) {
            addFragmentToScrollableList(
                    SubHeaderFragment.newInstance(getResources().getString(R.string.unscheduled_jobs)));

            for (int i = 0; i < unscheduledJobs.length; i++) {
                final ProJobRequestResponse job = unscheduledJobs[i];
                // Unscheduled rows use the 13-argument form of newInstance. Call and schedule text
                // replace the two time lines, and the formatted service address appears.
                // getScheduledTime is still read for the arrival window text.
                JobStatusRowFragment fragment = JobStatusRowFragment.newInstance(
                        getResources().getString(R.string.call_msg),
                        getResources().getString(R.string.schedule),
                        job.getServicePro().getFullName(),
                        job.getServicePro().getCompany(),
                        R.drawable.mini_icon_truck,
                        "",
                        "",
                        "",
                        "",
                        job.getServiceAddress().formattedString(),
                        getString(R.string.due) + " " + Util.convertDoubleToCurrency(Resources.getSystem().getConfiguration().locale, job.getAmount().doubleValue()),
                        false,
                        Util.getArrivalWindowText(job.getScheduledTime(),job.getArrivalWindowMinutes())
                );
                addFragmentToScrollableList(fragment);
                setOnClickListenerToGoToJobDetailConsumerActivity(job, fragment);
                if (i == unscheduledJobs.length - 1) {
                    fragment.hideDividerRow();
                }
            }
        }
    }

    private void renderScheduledJobs(ProJobRequestResponse[] scheduledJobs) {
        if (scheduledJobs != null && scheduledJobs.length > 0) {
            addFragmentToScrollableList(
                    SubHeaderFragment.newInstance(getResources().getString(R.string.scheduled_jobs)));

            for (int i = 0; i < scheduledJobs.length; i++) {
                final ProJobRequestResponse job = scheduledJobs[i];
                // Scheduled rows mirror active rows, labelled with the job's status.
                JobStatusRowFragment fragment = JobStatusRowFragment.newInstance(
                        job.getScheduledTime().getFormattedTime(TIME_FORMAT),
                        job.getScheduledTime().getFormattedTime(YEAR_DAY_FORMAT),
                        job.getStatus(),
                        job.getDisplayName(),
                        job.getServicePro().getFullName(),
                        R.drawable.mini_icon_truck,
                        job.getServicePro().getCompany(),
                        "",
                        "",
                        "",
                        "",
                        getString(R.string.due) + " " + Util.convertDoubleToCurrency(Resources.getSystem().getConfiguration().locale, job.getAmount().doubleValue()),
                        false,
                        Util.getArrivalWindowText(job.getScheduledTime(),job.getArrivalWindowMinutes()),
                        false
                );
                addFragmentToScrollableList(fragment);
                setOnClickListenerToGoToJobDetailConsumerActivity(job, fragment);
                if (i == scheduledJobs.length - 1) {
                    fragment.hideDividerRow();
                }
            }
        }
    }

    /**
     * fragment.getView() is dereferenced immediately, so this must run after the fragment has
     * built its view. Each caller invokes it right after adding the fragment.
     */
    private void setOnClickListenerToGoToJobDetailConsumerActivity(final ProJobRequestResponse job, JobStatusRowFragment fragment) {
        fragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyJobsActivity.this, JobDetailConsumerActivity.class);
                KeyValueStore keyValueStore = ServiceFactory.getKeyValueStore(
                        MyJobsActivity.this);
                // The job is handed over through the key-value store rather than intent extras. It
                // is written before startActivity so it is in place when the detail screen draws.
                keyValueStore.putObject(JobDetailConsumerActivity.KEY_JOB_DETAIL, job);
                startActivity(intent);
            }
        });
    }

    /**
     * Lazily creates the presenter once, passing this activity for both of the first two
     * parameters, the endpoint path, and the response type to parse into.
     */
    private GetPresenter<UserUpcomingJobs> getPresenter() {
        if (_presenter == null) {
            _presenter = GetFactory.createPresenterWithUiWrapper(
                    this,
                    this,
                    "/api/requests/upcoming_timezone",
                    UserUpcomingJobs.class);
        }

        return _presenter;
    }

}
