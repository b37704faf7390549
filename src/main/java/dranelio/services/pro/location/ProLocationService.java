/*
 * Reports the pro's location and geofence events to the server through the REST wrapper.
 * sendLocationToServer compares a new fix with the last one saved in the key-value store under
 * CURRENT_LOCATION. It stores and posts the new fix only when none is saved or when the new one is
 * more than a minute newer. Geofence events are posted on every call, with no throttling.
 */
package dranelio.services.pro.location;

import dranelio.services.common.response.objects.ResponseObject;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.services.pro.account.HCLocation;

import java.util.HashMap;
import java.util.Map;

public class ProLocationService {
    public static final String CURRENT_LOCATION = "CURRENT_LOCATION";

    private KeyValueStore keyValueStore;
    private RestClientWrapper restClientWrapper;

    public ProLocationService(KeyValueStore keyValueStore, RestClientWrapper restClientWrapper) {
        this.keyValueStore = keyValueStore;
        this.restClientWrapper = restClientWrapper;
    }

    public void sendLocationToServer(HCLocation newLocation) {
        HCLocation lastLocation = keyValueStore.getObject(CURRENT_LOCATION, HCLocation.class);
        if (lastLocationIsOld(lastLocation, newLocation)) {
            saveAndSend(newLocation);
        }
    }

    public void sendGeofenceEventToServer(String requestId, String description) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("request_id", requestId);
        params.put("kind", description);
        // The description is sent under the "kind" key.
        restClientWrapper.postParams("/api/pros/job_geofence_event", params, ResponseObject.class);
    }

    private void saveAndSend(HCLocation newLocation) {
        // The fix is saved before the post is made, so the next call is compared against this fix
        // whatever happens to the request.
        keyValueStore.putObject(CURRENT_LOCATION, newLocation);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("latitude", newLocation.getLatitude());
        params.put("longitude", newLocation.getLongitude());
        restClientWrapper.postParams("/api/pros/update_location", params, ResponseObject.class);
    }

    /**
     * Timestamps are compared in milliseconds. With a last fix at 10000, a new fix at 70000
     * differs by exactly 60000, is not old, and is skipped. A new fix at 70001 is sent.
     */
    private boolean lastLocationIsOld(HCLocation lastLocation, HCLocation newLocation) {
        // no stored location yet counts as old
        return lastLocation == null
                || (newLocation.getTimestamp() - lastLocation.getTimestamp()) > 1000 * 60;
    }
}
