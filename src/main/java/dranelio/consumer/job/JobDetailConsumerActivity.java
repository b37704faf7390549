/*
 * Shows the detail of one job. drawActivity clears the screen, adds a header, and loads the job
 * from the shared key-value store under KEY_JOB_DETAIL, where MyJobsActivity puts it before
 * starting this activity. renderConsumerJobDetail reports an analytics view event and then hands
 * the job to one section helper chosen by its status string.
 */
package dranelio.consumer.job;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.job.sections.JobDetailConsumerViewHelperJobStateInProgress;
import dranelio.consumer.job.sections.JobDetailConsumerViewHelperJobStateNeedsScheduling;
import dranelio.consumer.job.sections.JobDetailConsumerViewHelperJobStatePaymentFailure;
import dranelio.consumer.job.sections.JobDetailConsumerViewHelperJobStateScheduled;
import dranelio.consumer.job.sections.JobDetailConsumerViewHelperJobStateSignOff;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.store.KeyValueStore;
import dranelio.ui.HeaderToolbarFragment;

public class JobDetailConsumerActivity extends ConFragmentListActivity {
    /**
     * Set in drawActivity; renderConsumerJobDetail dereferences it, so it must be called only
     * after a non-null load.
     */
    private ProJobRequestResponse job;

    /**
     * Writers and this activity must use the same key; MyJobsActivity stores the tapped job under
     * it.
     */
    public static final String KEY_JOB_DETAIL = "keyJobDetail";

    @Override
    protected void drawActivity() {
        removeAllViewsFromActivity();
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false, getResources().getString(R.string.job)), "FragmentListActivityHeaderTag");

        KeyValueStore keyValueStore = ServiceFactory.getKeyValueStore(this);

        job = keyValueStore.getObject(KEY_JOB_DETAIL, ProJobRequestResponse.class);

        // With nothing stored under the key, only the header is drawn.
        if (job != null) {
            renderConsumerJobDetail();
        }
    }

    public void renderConsumerJobDetail() {
        // The analytics call reads the service pro's full name, so a job with no service pro fails
        // here before any view is built.
        ServiceFactory.getAnalyticsReportingService(this)
                .viewsJobDetails(job.getId(), job.getStatus(), job.getCustomerCharge(), job.getScheduledTime(), job.getServicePro().getFullName());
        // Statuses are matched exactly and case-sensitively. Any other value, including null,
        // falls through to the scheduled view.
        if ("needs scheduling".equals(job.getStatus())) {
            JobDetailConsumerViewHelperJobStateNeedsScheduling.createView(this, job);
        } else if ("in progress".equals(job.getStatus())) {
            JobDetailConsumerViewHelperJobStateInProgress.createView(this, job);
        } else if ("submitted for signoff".equals(job.getStatus())) {
            JobDetailConsumerViewHelperJobStateSignOff.createView(this, job);
        } else if ("user payment failure".equals(job.getStatus())) {
            JobDetailConsumerViewHelperJobStatePaymentFailure.createView(this, job);
        } else {
            JobDetailConsumerViewHelperJobStateScheduled.createView(this, job);
        }
    }
}
