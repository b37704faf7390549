/*
 * Exercises ReferralService's local bookkeeping and when it sends a referral to the server. Each
 * test builds the service over one in-memory store shared with a ProUserService, so writing
 * "apiKey" or "loggedInProUserJson" directly into the store changes what the service sees. The
 * first test covers an app referral: its intro and get-started screens show once each, and sending
 * does nothing until an API key is present. The second test covers a job referral, a map without
 * "referred_by", a paying pro, and a claimed job.
 */
package dranelio.services.pro.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.store.InMemoryKeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.services.pro.ProStandIn;
import dranelio.services.pro.account.ProUserService;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import standin.StandInPros;

public class ReferralServiceTest {
    private final InMemoryKeyValueStore store = new InMemoryKeyValueStore();

    /**
     * JUnit makes a new test instance per method, so the store field, and with it every persisted
     * referral, starts empty in each test.
     */
    private ReferralService service() throws Exception {
        EnvironmentConfig config = ProStandIn.config();
        RestClientWrapper wrapper = new RestClientWrapper(new RemoteRestClient(), store);
        return new ReferralService(store, wrapper, new ProUserService(store, wrapper, config));
    }

    /**
     * Turns alternating key and value arguments into a map; the count has to be even, or pairs[i +
     * 1] runs past the end.
     */
    private static Map<String, String> referral(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Re-read on each call, so sizes taken before and after a send can be compared.
     */
    private static JsonArray events() {
        return StandInPros.state(13).getAsJsonArray("events");
    }

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    @Test
    public void appReferralIsKeptMarkedAndSentOnceLoggedIn() throws Exception {
        ReferralService service = service();
        service.persistReferralData(referral("referred_by", "11", "referred_by_company", "Lopez Plumbing",
                "referred_to_network_pro_id", "77"));

        assertTrue(service.shouldShowReferralIntro());
        service.markReferralIntroAsShown();
        assertFalse(service.shouldShowReferralIntro());
        assertTrue(service.shouldShowReferralGetStarted());
        service.markReferralGetStartedAsShown();
        assertFalse(service.shouldShowReferralGetStarted());
        assertEquals("Lopez Plumbing", service.getReferralData().getReferredByCompanyName());

        // No "apiKey" is in the store yet, so sending is expected to record nothing; only the
        // event count is compared.
        int before = events().size();
        service.sendReferralDataToServer();
        assertEquals(before, events().size());
        // Logging pro 13 in yields a key, and putting it under "apiKey" is what lets the next send
        // reach the server.
        store.put("apiKey", ProStandIn.logIn("sam@pro.example", 13).get("apiKey"));
        service.sendReferralDataToServer();
        assertEquals("{\"referred_by_pro_id\":\"11\",\"referred_to_network_pro_id\":\"77\"}",
                events().get(events().size() - 1).toString());
    }

    @Test
    public void jobReferralsShowNoIntro_payingProsNoGetStarted_claimedJobsAreNotSent() throws Exception {
        ReferralService service = service();
        service.persistReferralData(referral("referred_by", "11", "referred_service_request_id", "5"));
        // A map without "referred_by" is expected to leave the job referral kept just before in
        // place, as the assertions below still see it.
        service.persistReferralData(referral("referred_to", "ignored without referred_by"));
        assertTrue(service.isReferredForJob());
        assertFalse(service.isReferredForApp());
        assertFalse(service.shouldShowReferralIntro());
        assertFalse(service.shouldShowReferralGetStarted());

        // Replaces the job referral with a plain one, so that only the paying flag below can be
        // what hides get-started.
        service.persistReferralData(referral("referred_by", "11"));
        // A stored pro whose JSON has payingOrganization set to true is enough to suppress the
        // get-started screen.
        store.put("loggedInProUserJson", "{\"payingOrganization\":true}");
        assertFalse(service.shouldShowReferralGetStarted());

        // Claiming clears the referring pro id, and after that nothing is sent even with a key
        // present.
        service.markJobAsClaimed();
        assertNull(service.getReferralData().getReferredByProId());
        store.put("apiKey", ProStandIn.logIn("sam@pro.example", 13).get("apiKey"));
        int before = events().size();
        service.sendReferralDataToServer();
        assertEquals(before, events().size());
    }
}
