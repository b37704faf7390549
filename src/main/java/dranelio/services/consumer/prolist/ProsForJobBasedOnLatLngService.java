/*
 * Asks the server for the pros who can take one job near a given point. getPros posts the caller's
 * latitude and longitude with the job id, and requiresLocation returning true tells
 * ProsForJobPresenter to get a location before calling getPros.
 */
package dranelio.services.consumer.prolist;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.response.objects.ProsForJob;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;
import java.util.Map;

public class ProsForJobBasedOnLatLngService implements ProsForJobModel {

    private RestClientWrapper restClientWrapper;

    public ProsForJobBasedOnLatLngService(RestClientWrapper restClientWrapper) {
        this.restClientWrapper = restClientWrapper;
    }

    @Override
    public ProsForJob getPros(int jobId, String prosForJobUrl, LatLngHC latLngHC) {
        Map params = new HashMap();
        params.put("latitude", latLngHC.getLatitude());
        params.put("longitude", latLngHC.getLongitude());
        // The "jobs" field takes an array, so the single id is wrapped: job 7 is sent as [7].
        params.put("jobs", new Integer[] { jobId });

        return restClientWrapper.postParams("/api" + prosForJobUrl, params, ProsForJob.class, "pros_for_jobs");
    }

    @Override
    public boolean requiresLocation() {
        return true;
    }
}
