/*
 * Shows the fetched jobs, or a failure message.
 */
package dranelio.services.pro.job.list;

import dranelio.services.common.response.objects.jobs.Jobs;

public interface ProJobsView {
    void renderJobs(Jobs jobs);

    void renderFetchJobsFailure(String message);
}
