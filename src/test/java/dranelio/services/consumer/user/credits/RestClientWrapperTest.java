/*
 * Drives `RestClientWrapper` against a fake client and an in-memory store. The tests cover three
 * things: how a status code and a body become either a typed result or its errors, how a bare JSON
 * array is wrapped under a named key, and which API key goes with each call. `setUp` builds a
 * fresh test environment, fake server and store before each test, and `tearDown` clears the
 * environment singleton so later tests start without it.
 */
package dranelio.services.consumer.user.credits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.config.TestEnvironment;
import dranelio.services.common.http.FakeRestClient;
import dranelio.services.common.response.objects.ProJobRequestResponseArray;
import dranelio.services.common.response.objects.TextResponse;
import dranelio.services.common.store.InMemoryKeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;

public class RestClientWrapperTest {
    /**
     * The fake's `status`, `body` and `lastToken` fields are set or read directly by the tests to
     * script each response and inspect each request.
     */
    private FakeRestClient server;
    private InMemoryKeyValueStore store;
    private RestClientWrapper wrapper;

    @Before
    public void setUp() throws Exception {
        // The third argument becomes the unregistered key, which shows up as "anon-key" whenever
        // no user key is stored.
        TestEnvironment.build("testEnvironment", "testBytes", "anon-key");
        server = new FakeRestClient();
        store = new InMemoryKeyValueStore();
        wrapper = new RestClientWrapper(server, store);
    }

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    @Test
    public void onlyStatus200IsSuccessAndErrorBodiesBecomeErrors() {
        // Only the body is set here, so the fake's default status must be one the wrapper treats
        // as success.
        server.body = "{\"text\":\"Terms\"}";
        TextResponse ok = wrapper.getObject("/api/terms", TextResponse.class);
        assertNull(ok.getErrors());
        assertEquals("Terms", ok.getText());

        // A 201 with a valid body still yields exactly one error and no text, so any status other
        // than 200 is a failure.
        server.status = 201;
        TextResponse created = wrapper.getObject("/api/terms", TextResponse.class);
        assertEquals(1, created.getErrorsString().length);
        assertNull(created.getText());

        server.status = 422;
        // On failure, the server's `errors` array is kept as given, in order.
        server.body = "{\"errors\":[\"Zip is invalid\",\"Street is missing\"]}";
        assertArrayEquals(new String[]{"Zip is invalid", "Street is missing"},
                wrapper.getObject("/api/terms", TextResponse.class).getErrors().getErrors());

        // Status 0 is handled like any other failure: the body's error text is passed through.
        server.status = 0;
        server.body = "{\"errors\":[\"No network connection\"]}";
        assertEquals("No network connection", wrapper.getObject("/api/terms", TextResponse.class).getErrorsString()[0]);
    }

    @Test
    public void nestedKeyWrapsABareArrayOnlyOnSuccess() {
        // A bare array with no object around it is parsed as the `pro_job_request_responses` field
        // of the response class.
        server.body = "[{\"id\":7,\"status\":\"open\"},{\"id\":8,\"status\":\"in progress\"}]";
        ProJobRequestResponseArray responses = wrapper.postParams("/api/requests", new HashMap<String, Object>(),
                ProJobRequestResponseArray.class, "pro_job_request_responses");
        assertNull(responses.getErrors());
        assertEquals(2, responses.getProJobRequestResponses().length);
        assertEquals(8, responses.getProJobRequestResponses()[1].getId());
        assertEquals("in progress", responses.getProJobRequestResponses()[1].getStatus());

        server.status = 500;
        server.body = "{\"errors\":[\"Pro is no longer available\"]}";
        responses = wrapper.postParams("/api/requests", new HashMap<String, Object>(),
                ProJobRequestResponseArray.class, "pro_job_request_responses");
        assertEquals("Pro is no longer available", responses.getErrorsString()[0]);
        // On a failed call the array comes back empty rather than null, so callers can index its
        // length without a null check.
        assertEquals(0, responses.getProJobRequestResponses().length);
    }

    @Test
    public void sendsTheStoredUserKeyElseTheUnregisteredKey() {
        wrapper.getObject("/api/users/", TextResponse.class);
        assertEquals("anon-key", server.lastToken);

        // The user key is read from the store under "apiKey" on every call. A key stored after the
        // wrapper was built therefore takes effect at once, for GET and DELETE alike.
        store.put("apiKey", "user-key");
        wrapper.getObject("/api/users/", TextResponse.class);
        assertEquals("user-key", server.lastToken);
        wrapper.deleteObject("/api/users/service_address/3");
        assertEquals("user-key", server.lastToken);

        // This call sends the unregistered key even while a user key is stored.
        wrapper.getObjectWithUnregisteredKey("/api/ratings/3", TextResponse.class);
        assertEquals("anon-key", server.lastToken);
    }
}
