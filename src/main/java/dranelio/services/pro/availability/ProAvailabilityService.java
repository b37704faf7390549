/*
 * Implements the availability model against a single /api/pros/availability endpoint: a GET reads
 * the pro's current state, and a POST with an available flag changes it. Both mark methods go
 * through setAvailability, differing only in the boolean. Every call authenticates with the api
 * key given to the constructor. Every reply is parsed into a ProAvailability, the normal way for
 * HTTP 200 and with the extra true flag otherwise, so the presenter learns of failure from the
 * returned object's errors.
 */
package dranelio.services.pro.availability;

import dranelio.services.common.http.RestClient;
import dranelio.services.common.http.RestResponse;
import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.ProAvailability;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class ProAvailabilityService implements ProAvailabilityModel {
    private final RestClient restClient;
    private final String apiKey;

    public ProAvailabilityService(RestClient restClient, String apiKey) {
        this.restClient = restClient;
        this.apiKey = apiKey;
    }

    @Override
    public ProAvailability getAvailability() {
        RestResponse proAvailabilityResponse = restClient.getJson("/api/pros/availability", apiKey);
        // Only exactly 200 takes the normal parse; any other code, 201 included, goes through the
        // error-flagged parse of the same body.
        if (proAvailabilityResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
            return ResponseDeserializer.getInstance().deserialize(proAvailabilityResponse.getResponseBody(), ProAvailability.class);
        } else {
            return ResponseDeserializer.getInstance().deserialize(proAvailabilityResponse.getResponseBody(), ProAvailability.class, true);
        }
    }

    @Override
    public ProAvailability markAsScheduledOnly() {
        // false asks the server to make the pro scheduled-only.
        return setAvailability(false);
    }

    @Override
    public ProAvailability markAsAvailableNow() {
        return setAvailability(true);
    }

    private ProAvailability setAvailability(boolean availableNow) {
        HashMap<String, Object> availabilityParams = new HashMap<String, Object>();
        // The boolean is posted as is: available true for available-now, false for scheduled-only.
        availabilityParams.put("available", availableNow);
        RestResponse restProAvailabilityResponse = restClient.postJson("/api/pros/availability", availabilityParams, apiKey);

        // The status check mirrors getAvailability, so both calls return errors to the presenter
        // in the same form.
        if (restProAvailabilityResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
            return ResponseDeserializer.getInstance().deserialize(restProAvailabilityResponse.getResponseBody(), ProAvailability.class);
        } else {
            return ResponseDeserializer.getInstance().deserialize(restProAvailabilityResponse.getResponseBody(), ProAvailability.class, true);
        }
    }
}
