/*
 * Tests how GetPresenterImpl passes a fetch result to its view: errors become one failure message,
 * and a clean object reaches fetchObjectSuccess. The view stores what it gets in fetched and
 * failure, which each test reads after calling fetchObject. The first test goes through GetService
 * and RestClientWrapper to a FakeRestClient whose status and body are set before each call. The
 * second test gives the presenter its own model.
 */
package dranelio.services.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.config.TestEnvironment;
import dranelio.services.common.http.FakeRestClient;
import dranelio.services.common.response.objects.BadgeCount;
import dranelio.services.common.response.objects.Errors;
import dranelio.services.common.store.InMemoryKeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class GetPresenterImplTest {
    private BadgeCount fetched;
    private String failure;

    private final GetView<BadgeCount> view = new GetView<BadgeCount>() {
        @Override
        public void fetchObjectSuccess(BadgeCount object) {
            fetched = object;
        }

        @Override
        public void fetchObjectFailure(String message) {
            failure = message;
        }
    };

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    @Test
    public void errorReplyReachesTheViewAsItsFirstMessage() throws Exception {
        // Sets up an environment config before the service chain is built; the returned object is
        // not kept, and tearDown resets it.
        TestEnvironment.build("testEnvironment", "testBytes", "anon-key");
        FakeRestClient server = new FakeRestClient();
        RestClientWrapper wrapper = new RestClientWrapper(server, new InMemoryKeyValueStore());
        GetPresenterImpl<BadgeCount> presenter = new GetPresenterImpl<BadgeCount>(
                new GetService<BadgeCount>(wrapper, "/api/pros/badge_count", BadgeCount.class), view);

        // The error body holds two messages, and only the first, Please log in, reaches the view.
        server.status = 401;
        server.body = "{\"errors\":[\"Please log in\",\"Token expired\"]}";
        presenter.fetchObject(new HashMap<String, Object>());
        assertEquals("Please log in", failure);
        assertNull(fetched);

        server.status = 200;
        // The same presenter, now answered with success, passes on the object with a messages
        // count of 3.
        server.body = "{\"messages\":3}";
        presenter.fetchObject(new HashMap<String, Object>());
        assertEquals(3, fetched.getMessages());
    }

    @Test
    public void errorsWithoutMessagesGiveTheGenericText() {
        GetPresenterImpl<BadgeCount> presenter = new GetPresenterImpl<BadgeCount>(new GetModel<BadgeCount>() {
            @Override
            public BadgeCount fetchObject(Map<String, Object> params) {
                BadgeCount badgeCount = new BadgeCount();
                // An empty Errors object gives an error result that has no message text.
                badgeCount.setErrors(new Errors());
                return badgeCount;
            }

            @Override
            public BadgeCount fetchObjectWithUnregisteredKey(Map<String, Object> params) {
                return null;
            }
        }, view);

        presenter.fetchObject(new HashMap<String, Object>());
        // With no message to show, the view gets the generic text.
        assertEquals("Something went wrong.  Please try again.", failure);
        assertNull(fetched);
    }
}
