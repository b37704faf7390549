/*
 * Shows the array of pros for a job, or an error message.
 */
package dranelio.services.consumer.prolist;

import dranelio.services.common.response.objects.ProForJob;

public interface ProsForJobView {
    void renderProsForJob(ProForJob[] prosForJob);

    void renderError(String message);
}
