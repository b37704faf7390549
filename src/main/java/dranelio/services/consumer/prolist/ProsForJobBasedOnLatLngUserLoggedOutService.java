/*
 * Posts a latitude, a longitude and a one-element job list to the pros-for-job endpoint, and reads
 * the reply under "pros_for_jobs". ProsForJobService picks this model when no user is logged in,
 * and requiresLocation returning true makes the presenter supply a location first.
 */
package dranelio.services.consumer.prolist;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.response.objects.ProsForJob;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;
import java.util.Map;

public class ProsForJobBasedOnLatLngUserLoggedOutService implements ProsForJobModel {

    private RestClientWrapper restClientWrapper;

    public ProsForJobBasedOnLatLngUserLoggedOutService(RestClientWrapper restClientWrapper) {
        this.restClientWrapper = restClientWrapper;
    }

    @Override
    public ProsForJob getPros(int jobId, String prosForJobUrl, LatLngHC latLngHC) {
        Map params = new HashMap();
        params.put("latitude", latLngHC.getLatitude());
        params.put("longitude", latLngHC.getLongitude());
        params.put("jobs", new Integer[] { jobId });

        return restClientWrapper.postParams("/api" + prosForJobUrl, params, ProsForJob.class, "pros_for_jobs");
    }

    @Override
    public boolean requiresLocation() {
        return true;
    }
}
