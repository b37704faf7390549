package dranelio.services.pro.availability;

import static org.junit.Assert.assertEquals;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.pro.ProStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import standin.StandInPros;

public class ProAvailabilityPresenterTest {
    private final List<String> shown = new ArrayList<>();

    /**
     * Each presenter gets its own service signed with the given key and reports into the shared
     * `shown` list.
     */
    private ProAvailabilityPresenter presenter(String apiKey) {
        return new ProAvailabilityPresenter(new ProAvailabilityView() {
            public void proIsAvailableNow() { shown.add("now"); }
            public void proIsScheduledOnly() { shown.add("scheduled"); }
            public void availabilityUpdateFailure(String message) { shown.add(message); }
        }, new ProAvailabilityService(new RemoteRestClient(), apiKey));
    }

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    @Test
    public void fetchScheduledOnlyThenAvailableNowOnTheStandIn() throws Exception {
        ProStandIn.config();
        ProAvailabilityPresenter presenter = presenter(ProStandIn.logIn("kim@pro.example", 14).get("apiKey"));

        presenter.fetchAvailability();
        presenter.markAsScheduledOnly();
        // The switch is checked on the server's own state, not only through the view.
        assertEquals(false, StandInPros.state(14).get("available").getAsBoolean());
        presenter.fetchAvailability();
        presenter.markAsAvailableNow();
        assertEquals(true, StandInPros.state(14).get("available").getAsBoolean());
        assertEquals(Arrays.asList("now", "scheduled", "scheduled", "now"), shown);
    }

    @Test
    public void failuresAlertWithTheServersMessage_aFailedSwitchShowsScheduledOnly() throws Exception {
        ProStandIn.config();
        ProAvailabilityPresenter presenter = presenter("not-a-key");
        String error = "Please log in as a service pro first.";

        presenter.fetchAvailability();
        // A failed fetch first shows scheduled-only, then the server's message.
        assertEquals(Arrays.asList("scheduled", error), shown);
        shown.clear();
        presenter.markAsAvailableNow();
        // A failed switch to available reports the error, then falls back to scheduled-only.
        assertEquals(Arrays.asList(error, "scheduled"), shown);
        shown.clear();
        presenter.markAsScheduledOnly();
        // A failed switch to scheduled-only only reports the error and shows no state.
        assertEquals(Arrays.asList(error), shown);
    }
}
