/*
 * Asks for the pros for one job by sending the service address id fixed at construction instead of
 * coordinates. Because requiresLocation is false, ProsForJobPresenter calls getPros with a null
 * location, which this model never reads.
 */
package dranelio.services.consumer.prolist;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.response.objects.ProsForJob;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;
import java.util.Map;

public class ProsForJobBasedOnServiceAddressService implements ProsForJobModel {

    private RestClientWrapper restClientWrapper;
    private ConsumerUserService consumerUserService;
    private final int serviceAddressId;

    public ProsForJobBasedOnServiceAddressService(RestClientWrapper restClientWrapper, ConsumerUserService consumerUserService, int serviceAddressId) {
        this.restClientWrapper = restClientWrapper;
        this.consumerUserService = consumerUserService;
        this.serviceAddressId = serviceAddressId;
    }

    @Override
    public ProsForJob getPros(int jobId, String prosForJobUrl, LatLngHC latLngHC) {
        Map params = new HashMap();
        // The server is given the address id alone, so the latLngHC argument is ignored and may be
        // null.
        params.put("service_address_id", serviceAddressId);
        params.put("jobs", new Integer[] { jobId });

        // prosForJobUrl is appended straight after "/api", so it must carry its own leading slash.
        // The reply body is wrapped under "pros_for_jobs" before it is deserialized.
        return restClientWrapper.postParams("/api" + prosForJobUrl, params, ProsForJob.class, "pros_for_jobs");
    }

    @Override
    public boolean requiresLocation() {
        return false;
    }
}
