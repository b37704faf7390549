/*
 * Posts a scheduled booking for one job and one pro at a given service address through the shared
 * REST wrapper, and returns the parsed response array.
 */
package dranelio.services.consumer.bookinginfo;

import dranelio.services.common.response.objects.ProJobRequestResponseArray;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;
import java.util.Map;

public class BookingInfoActionScheduleFragmentService implements BookingInfoActionScheduleFragmentModel {

    private RestClientWrapper restClientWrapper;

    public BookingInfoActionScheduleFragmentService(RestClientWrapper restClientWrapper) {
        this.restClientWrapper = restClientWrapper;
    }

    @Override
    public ProJobRequestResponseArray submitScheduleJobRequest(int jobInfoId, int pro, int addressId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The parameters match the immediate booking exactly: one-element "jobs" and "pros" arrays
        // plus the pro id repeated under "pro". Only the endpoint and the final key argument
        // differ.
        params.put("jobs", new Integer[]{jobInfoId});
        params.put("pros", new Integer[]{pro});
        params.put("pro", pro);
        params.put("service_address_id", addressId);

        // The final argument is the camelCase "proJobRequestResponses", not the snake_case key
        // used by book_immediate.
        return restClientWrapper.postParams("/api/request/book_scheduled", params, ProJobRequestResponseArray.class, "proJobRequestResponses");
    }
}
