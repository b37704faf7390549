/*
 * Gets jobs from the model, always renders them, then shows the first error message if the result
 * carries any errors.
 */
package dranelio.services.pro.job.list;

import dranelio.services.common.response.objects.jobs.Jobs;

public class ProJobsPresenter {

    private ProJobsView view;
    private ProJobsModel model;

    public ProJobsPresenter(ProJobsView view, ProJobsModel model) {
        this.view = view;
        this.model = model;
    }

    public void fetchJobs() {

        Jobs jobs = model.getJobs();

        renderJobs(jobs);
        // The model's result must be non-null; jobs are rendered even when errors are present.
        renderErrors(jobs.getErrorsString());
    }

    private void renderJobs(Jobs jobs) {
        view.renderJobs(jobs);
    }

    private void renderErrors(String[] errorsString) {
        if(errorsString != null) {
            view.renderFetchJobsFailure(errorsString[0]);
        }
    }

}
