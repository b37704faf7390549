/*
 * Checks that ProLocationService throttles location reports by the timestamp inside each
 * HCLocation, while every geofence event goes straight through. ProStandIn books a request and
 * logs pro 14 in. Each assertion then reads what the server recorded for that pro through
 * StandInPros.state(14), so the test observes the server side and not the service's own state.
 */
package dranelio.services.pro.location;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.services.pro.ProStandIn;
import dranelio.services.pro.account.HCLocation;

import org.junit.After;
import org.junit.Test;

import standin.StandInPros;

public class ProLocationServiceTest {

    /**
     * Builds the location from JSON through Gson, so the test needs no HCLocation constructor or
     * setters; the keys in the string have to match HCLocation's field names.
     */
    private static HCLocation at(double latitude, double longitude, long timestamp) {
        return new Gson().fromJson("{latitude:" + latitude + ",longitude:" + longitude + ",timestamp:" + timestamp + "}",
                HCLocation.class);
    }

    /**
     * Reads the latitude the server last stored for pro 14; each throttling assertion compares
     * against it.
     */
    private static double latitude() {
        return StandInPros.state(14).get("latitude").getAsDouble();
    }

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    @Test
    public void locationIsSentAtMostOnceAMinute_geofenceEventsAlways() throws Exception {
        ProStandIn.config();
        int request = ProStandIn.book(14, 102, "80202");
        KeyValueStore store = ProStandIn.logIn("kim@pro.example", 14);
        ProLocationService service = new ProLocationService(store, new RestClientWrapper(new RemoteRestClient(), store));
        // These are the coordinates the server held before any report; sending them last leaves
        // pro 14's stored position as it was before the test.
        double seedLatitude = latitude(), seedLongitude = StandInPros.state(14).get("longitude").getAsDouble();

        service.sendLocationToServer(at(39.70, -104.90, 1000));
        assertEquals(39.70, latitude(), 0);
        // 61000 is exactly 60000 ms after 1000 and this report is dropped, while the one at 61001,
        // 60001 ms after, gets through, so the gap has to exceed a full minute.
        service.sendLocationToServer(at(39.80, -104.90, 61000));
        assertEquals(39.70, latitude(), 0);
        service.sendLocationToServer(at(seedLatitude, seedLongitude, 61001));
        assertEquals(seedLatitude, latitude(), 0);

        // The two events are sent back to back with no wait between them, and both are expected as
        // the last two recorded events, in order.
        service.sendGeofenceEventToServer(String.valueOf(request), "entered");
        service.sendGeofenceEventToServer(String.valueOf(request), "exited");
        JsonArray events = StandInPros.state(14).getAsJsonArray("events");
        assertEquals("{\"request_id\":" + request + ",\"kind\":\"entered\"}", events.get(events.size() - 2).toString());
        assertEquals("{\"request_id\":" + request + ",\"kind\":\"exited\"}", events.get(events.size() - 1).toString());
    }
}
