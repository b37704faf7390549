package dranelio.services.pro.job.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.jobs.Jobs;
import dranelio.services.common.response.objects.jobs.ListJobEstimateItem;
import dranelio.services.pro.ProStandIn;

import org.junit.After;
import org.junit.Test;

public class ProJobsPresenterTest {
    private Jobs jobs;
    private String failure;

    private void fetch(String apiKey) {
        new ProJobsPresenter(new ProJobsView() {
            public void renderJobs(Jobs j) { jobs = j; }
            public void renderFetchJobsFailure(String message) { failure = message; }
        }, new ProJobsService(new RemoteRestClient(), apiKey)).fetchJobs();
    }

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    @Test
    public void listsThePros_currentJobsAndEvents() throws Exception {
        ProStandIn.config();
        // The booking is made before the fetch, so it must show up in the list.
        int request = ProStandIn.book(14, 102, "80202");

        fetch(ProStandIn.logIn("kim@pro.example", 14).get("apiKey"));
        assertNull(failure);
        // The newest request is expected at the end of the list.
        ListJobEstimateItem last = jobs.getJobs()[jobs.getJobs().length - 1];
        assertEquals(request, last.getId());
        assertEquals(0, jobs.getEvents().length);
    }

    @Test
    public void aFailedFetchRendersNoJobsAndTheServersMessage() throws Exception {
        ProStandIn.config();
        fetch("not-a-key");
        // On failure the view still gets a `Jobs` object, with an empty array rather than null.
        assertEquals(0, jobs.getJobs().length);
        assertEquals("Please log in as a service pro first.", failure);
    }
}
