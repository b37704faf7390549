/*
 * Tests ResponseDeserializer on a job request in snake_case JSON, on a round trip through
 * InMemoryKeyValueStore, and on error and success bodies. REQUEST is shared by the first two
 * tests, so its values tie their assertions together.
 */
package dranelio.services.common.response.deserialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.store.InMemoryKeyValueStore;
import dranelio.services.common.time.HCTime;

import org.junit.Test;

public class ResponseDeserializerTest {
    /**
     * Holds nested objects and a time with a UTC instant and its own zone; street_line_2 maps to
     * getStreetLineTwo.
     */
    private static final String REQUEST = "{\"id\":5,\"display_name\":\"Faucet repair\",\"customer_charge\":89.5,"
            + "\"arrival_window_minutes\":120,"
            + "\"scheduled_time\":{\"time_utc\":\"2015-03-04T18:00:00Z\",\"time_zone\":\"America/Chicago\"},"
            + "\"service_pro\":{\"full_name\":\"Jo Pro\",\"permissions\":{\"can_chat_with_customers\":false}},"
            + "\"service_address\":{\"street\":\"12 Main St\",\"street_line_2\":\"Apt 4\",\"time_zone\":\"America/Chicago\"}}";

    @Test
    public void readsSnakeCaseKeysAndHCTimeInItsZone() {
        ProJobRequestResponse request = ResponseDeserializer.getInstance().deserializeObject(REQUEST, ProJobRequestResponse.class);

        assertEquals(5, request.getId());
        assertEquals("Faucet repair", request.getDisplayName());
        assertEquals(89.5, request.getCustomerCharge(), 0);
        assertEquals(120, request.getArrivalWindowMinutes());
        assertEquals("Jo Pro", request.getServicePro().getFullName());
        assertEquals(false, request.getServicePro().getPermissions().isCanChatWithCustomers());
        assertEquals("Apt 4", request.getServiceAddress().getStreetLineTwo());
        assertEquals("America/Chicago", request.getServiceAddress().getTimeZone());
        HCTime scheduled = request.getScheduledTime();
        // The UTC instant of time_utc, in milliseconds.
        assertEquals(1425492000000L, scheduled.getTimeInMillis());
        assertEquals("America/Chicago", scheduled.getTime_zone().getID());
        // Formatted in its own zone, 18:00 UTC shows as 12:00, six hours behind.
        assertEquals("2015-03-04 12:00", scheduled.getFormattedTime("yyyy-MM-dd HH:mm"));
        // A null body gives null, not an empty object.
        assertNull(ResponseDeserializer.getInstance().deserializeObject(null, ProJobRequestResponse.class));
    }

    @Test
    public void whatTheStoreWritesItReadsBack() {
        InMemoryKeyValueStore store = new InMemoryKeyValueStore();
        // The store keeps the deserialized object and returns it as the same type, with the
        // instant and zone intact.
        store.putObject("keyJobDetail", ResponseDeserializer.getInstance().deserializeObject(REQUEST, ProJobRequestResponse.class));

        ProJobRequestResponse request = store.getObject("keyJobDetail", ProJobRequestResponse.class);
        assertEquals("Faucet repair", request.getDisplayName());
        assertEquals("Apt 4", request.getServiceAddress().getStreetLineTwo());
        assertEquals(1425492000000L, request.getScheduledTime().getTimeInMillis());
        assertEquals("America/Chicago", request.getScheduledTime().getTime_zone().getID());
    }

    @Test
    public void errorBodiesGiveErrorsAndSuccessBodiesNone() {
        ResponseDeserializer deserializer = ResponseDeserializer.getInstance();
        // A body without errors gives null errors, whatever other fields it has.
        assertNull(deserializer.deserialize("{\"email\":\"a@b.c\",\"api_key\":\"k1\"}", ConsumerUser.class).getErrors());
        assertEquals("k1", deserializer.deserialize("{\"api_key\":\"k1\"}", ConsumerUser.class).getApiKey());

        // With the third argument true, the errors array becomes the messages, and an absent array
        // such as the service addresses comes back empty, not null.
        ConsumerUser rejected = deserializer.deserialize("{\"errors\":[\"Invalid email or password\"]}", ConsumerUser.class, true);
        assertEquals("Invalid email or password", rejected.getErrorsString()[0]);
        assertEquals(0, rejected.getServiceAddresses().length);

        // a body without messages (here an HTML error page) still gives one message
        assertEquals(1, deserializer.deserialize("<html>502</html>", ConsumerUser.class, true).getErrorsString().length);
    }
}
