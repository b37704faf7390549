package dranelio.services.pro.apply;

import static org.junit.Assert.assertEquals;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.store.InMemoryKeyValueStore;
import dranelio.services.pro.ProStandIn;

import org.junit.After;
import org.junit.Test;

public class ProApplyPresenterTest {
    private String outcome;

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    @Test
    public void applicationReachesTheStandInAndASecondOneIsRefused() throws Exception {
        ProStandIn.config();
        InMemoryKeyValueStore store = new InMemoryKeyValueStore();
        ProApplyPresenter presenter = new ProApplyPresenter();
        presenter.setProApplyModel(new ProApplyService(new RemoteRestClient()));
        presenter.setKeyValueStore(store);
        presenter.setProApplyView(new ProApplyView() {
            public void applySuccess() { outcome = "applied"; }
            public void applyFailure(String message) { outcome = message; }
        });
        // The nanoTime makes the e-mail new on every run, so the first application is never
        // refused because of an earlier run.
        String email = "pro" + System.nanoTime() + "@apply.example";

        presenter.applySubmitted("Ann", "Bell", email, "3035550100", "Plumbing", "80202");
        assertEquals("applied", outcome);
        assertEquals("true", store.get("applicationSubmitted"));

        // the stand-in kept the first application, so the same e-mail is refused
        presenter.applySubmitted("Ann", "Bell", email, "3035550100", "Plumbing", "80202");
        // A refusal shows a fixed message rather than the server's text.
        assertEquals("Application failed!", outcome);
        // The refusal leaves the flag set by the first application.
        assertEquals("true", store.get("applicationSubmitted"));
    }
}
