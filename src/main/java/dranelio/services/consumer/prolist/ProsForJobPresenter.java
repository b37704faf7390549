/*
 * Loads the pros for a job and hands them to a view, getting a device location first when the
 * model needs one. fetchPros stores the job id and URL, then either calls the model at once or,
 * when no location is cached, registers itself as a location listener and triggers an update.
 * onLocationUpdate later finishes the same request from the stored values.
 */
package dranelio.services.consumer.prolist;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.android.LocationProvider;
import dranelio.services.common.android.LocationUpdateListenerHC;
import dranelio.services.common.response.objects.ProsForJob;

public class ProsForJobPresenter implements LocationUpdateListenerHC {

    private ProsForJobModel model;
    private ProsForJobView view;
    private LocationProvider locationProvider;

    /**
     * jobId and prosForJobUrl are kept so that onLocationUpdate can finish the request that
     * fetchPros started.
     */
    private int jobId;
    private String prosForJobUrl;

    public ProsForJobPresenter(ProsForJobModel model, ProsForJobView view, LocationProvider locationProvider) {
        this.model = model;
        this.view = view;
        this.locationProvider = locationProvider;
    }

    public void fetchPros(int jobId, String prosForJobUrl) {
        this.jobId = jobId;
        this.prosForJobUrl = prosForJobUrl;

        // Models that do not need a location get null, so no location lookup happens for them.
        if (model.requiresLocation()) {
            fetchProsWithLocation(jobId, prosForJobUrl);
        } else {
            fetchPros(jobId, prosForJobUrl, null);
        }
    }

    private void fetchProsWithLocation(int jobId, String prosForJobUrl) {
        LatLngHC latLngHC = locationProvider.getLatLngHC();
        // With no cached location the request is suspended rather than sent; it resumes in
        // onLocationUpdate.
        if (latLngHC == null) {
            triggerLocation();
        } else {
            fetchPros(jobId, prosForJobUrl, latLngHC);
        }
    }

    private void triggerLocation() {
        // The listener is registered before the update is triggered, so the resulting callback
        // reaches onLocationUpdate.
        locationProvider.addLocationUpdateListener(this);
        locationProvider.triggerLocationUpdate();
    }

    private void fetchPros(int jobId, String prosForJobUrl, LatLngHC latLngHC) {
        ProsForJob prosForJob = model.getPros(jobId, prosForJobUrl, latLngHC);
        // A reply with null errors counts as success; otherwise only the first error message is
        // shown.
        if (prosForJob.getErrors() == null) {
            view.renderProsForJob(prosForJob.getProsForJobs());
        } else {
            view.renderError(prosForJob.getErrorsString()[0]);
        }
    }

    @Override
    public void onLocationUpdate() {
        LatLngHC latLngHC = locationProvider.getLatLngHC();
        // If the update still yields no location, the user is told to enable location or enter a
        // service address, and no retry is made.
        if (latLngHC == null) {
            view.renderError("Unable to get location, please enable location or enter a service address");
        } else {
            fetchPros(jobId, prosForJobUrl, latLngHC);
        }
    }
}
