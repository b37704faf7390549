/*
 * Posts an immediate booking for one job and one pro at a given service address through the shared
 * REST wrapper, and returns the parsed response array.
 */
package dranelio.services.consumer.bookinginfo;

import dranelio.services.common.response.objects.ProJobRequestResponseArray;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;
import java.util.Map;

public class BookingInfoActionNowFragmentService implements BookingInfoActionNowFragmentModel {
    private RestClientWrapper restClientWrapper;

    public BookingInfoActionNowFragmentService(RestClientWrapper restClientWrapper) {
        this.restClientWrapper = restClientWrapper;
    }

    @Override
    public ProJobRequestResponseArray submitNowJobRequest(int jobInfoId, int pro, int addressId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The job and pro ids are each wrapped in a one-element array under "jobs" and "pros". The
        // pro id is also sent as a plain value under "pro", so the same pro appears twice in the
        // request.
        params.put("jobs", new Integer[]{jobInfoId});
        params.put("pros", new Integer[]{pro});
        params.put("pro", pro);
        params.put("service_address_id", addressId);

        // The last argument here is the snake_case "pro_job_request_responses". The scheduled
        // booking passes a camelCase key instead, so the two calls are not interchangeable.
        return restClientWrapper.postParams("/api/request/book_immediate", params, ProJobRequestResponseArray.class, "pro_job_request_responses");
    }
}
