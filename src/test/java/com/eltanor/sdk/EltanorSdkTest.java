/*
 * Robolectric tests covering the SDK's install-referrer receiver, its event send queue with
 * backoff, and DeepLinkRedirect. Background AsyncTasks are captured into requests instead of
 * running, so each test decides when, and whether, a send runs. EventManager's state is static, so
 * setup resets the retry delay and teardown stops the event thread. The helpers broadcast a
 * referrer, poll until the event thread has asked for a given number of requests, and register
 * activities that resolve an address.
 */
package com.eltanor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;

/**
 * The install referrer, the event queue and the redirect. events.example and
 * redirect.example can't be reached here, so each request fails as it would offline.
 */
@RunWith(AppTestRunner.class)
public class EltanorSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The SDK's background requests (AsyncTasks), held until the test runs them. */
    private final List<Runnable> requests = Collections.synchronizedList(new ArrayList<Runnable>());

    @Before
    public void holdRequests() {
        // Every AsyncTask execution is stored in the list without running; tests call run() on
        // entries to perform a send.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        // The delay is static and tests change it, so it is reset to the value the doubling and
        // reset assertions start from.
        EventManager.retryDelayMs = 1000L;
    }

    @After
    public void stopEventThread() {
        if (EventManager.handler != null) {
            // Quitting the handler's looper ends the event thread, so the next test does not
            // inherit one that is still running.
            EventManager.handler.getLooper().quit();
        }
    }

    @Test
    public void anInstallReferrerIsStoredAndTrackedAsAnEvent() {
        // The whole referrer is percent-encoded; once decoded, '+' becomes a space, as the "spring
        // sale" assertion shows.
        referrer("utm_source%3Dnews%26utm_campaign%3Dspring%2Bsale");
        // The preferences file read here holds one entry for each referrer parameter.
        Map<String, ?> stored = app.getSharedPreferences("pSBv5PukhoJz4TVu9Ga7", Context.MODE_PRIVATE).getAll();
        assertEquals("news", stored.get("utm_source"));
        assertEquals("spring sale", stored.get("utm_campaign"));
        awaitRequests(1);
        Event event = (Event) EventManager.pending.get(0);
        assertEquals("install_referrer", event.eventName);
        // The event carries exactly the parameters that were stored.
        assertEquals(stored, event.params);
        assertEquals(app.getPackageName(), event.bundleId);
    }

    @Test
    public void onlyTheLatestNonEmptyReferrerIsKept() {
        referrer("a=1&b=2");
        referrer("c=x%20y");
        // The second referrer replaces the first rather than merging with it, "%20" decodes to a
        // space, and the empty third referrer leaves the stored entries as they were.
        referrer("");
        assertEquals("{c=x y}", app.getSharedPreferences("pSBv5PukhoJz4TVu9Ga7", Context.MODE_PRIVATE).getAll().toString());
    }

    @Test
    public void aFailedSendKeepsTheEventSavedAndRetriesAfterTwiceTheDelay() {
        referrer("utm_source=news");
        awaitRequests(1);
        // This send fails because the host cannot be reached; idling the main looper then delivers
        // the result so a retry can be scheduled.
        requests.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        awaitRequests(2);
        // Each failure doubles the delay, so 1000 ms becomes 2000 ms.
        assertEquals(2000L, EventManager.retryDelayMs);
        List saved = new EventStorage(app).readEvents();
        assertEquals(1, saved.size());
        assertEquals("install_referrer", ((Event) saved.get(0)).eventName);
    }

    @Test
    public void aSentEventIsRemovedAndTheNextOneSent() {
        referrer("utm_source=news");
        awaitRequests(1);
        Event first = (Event) EventManager.pending.get(0);
        Event second = new Event("signed_up", null, "{\"plan\":\"basic\"}");
        EventManager.enqueue(second);
        // A non-default delay is set so the next assertion shows that a success resets it to 1000.
        EventManager.retryDelayMs = 4000L;
        // The success is reported directly, which removes the first event from both the pending
        // list and storage and asks for a request for the next event.
        EventManager.onSendSucceeded(first);
        awaitRequests(2);
        assertEquals(Collections.singletonList(second), EventManager.pending);
        assertEquals(1000L, EventManager.retryDelayMs);
        List saved = new EventStorage(app).readEvents();
        assertEquals(1, saved.size());
        // The send time differs between the two copies, so the queries are compared with it
        // removed.
        assertEquals(query(second), query((Event) saved.get(0)));
    }

    @Test
    public void savedEventsAreSentFirstAfterAStart() {
        Map<String, String> params = new HashMap<>();
        // A key containing a space, a value containing '&' and '=', and a null value check that
        // encoding survives the round trip through storage.
        params.put("a b", "c&d=e");
        params.put("none", null);
        Event event = new Event("opened", params, null);
        new EventStorage(app).insertEvent(event);
        EventManager.start(app);
        awaitRequests(1);
        assertEquals(query(event), query((Event) EventManager.pending.get(0)));
    }

    @Test
    public void aSendWaitingToRetryLeavesTheSharedTaskQueueFree() throws InterruptedException {
        // Clearing the override lets this test's AsyncTasks run on the executor instead of being
        // held in the list.
        ShadowPausedAsyncTask.overrideExecutor(null);
        EventManager.retryDelayMs = 3000L;
        referrer("utm_source=news");
        CountDownLatch sending = new CountDownLatch(1);
        // Posting to the event thread and waiting for the latch shows that the thread has taken
        // over the send.
        EventManager.handler.post(sending::countDown);
        assertTrue(sending.await(5, TimeUnit.SECONDS));
        CountDownLatch ran = new CountDownLatch(1);
        // While the send waits 3 s to retry, a separate AsyncTask must still finish within 2 s.
        AsyncTask.execute(ran::countDown);
        assertTrue(ran.await(2, TimeUnit.SECONDS));
        // The send fails offline; its retry is held like the other tests' requests.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        awaitRequests(1);
    }

    @Test
    public void aRedirectThatCannotBeResolvedOpensItsOwnAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The x parameter carries the deep link percent-encoded, including its query and fragment.
        String address = "https://redirect.example/dranelio.consumer/redirect?x=dranelio%3A%2F%2Fjobs%2F7%3Ftab%3Dchat%23top";
        browserOpens(address);
        DeepLinkRedirect.start("dranelio.consumer", "dranelio://jobs/7?tab=chat#top", activity);
        DeepLinkRedirect.start("dranelio.consumer", "dranelio://jobs/8", activity);
        // The second start, made while the first request is pending, adds no request.
        assertEquals(1, requests.size());
        requests.get(0).run();
        // The request fails, so idling the main looper lets the fallback open the redirect address
        // itself.
        shadowOf(Looper.getMainLooper()).idle();
        Uri opened = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals(Uri.parse(address), opened);
        assertEquals("dranelio://jobs/7?tab=chat#top", opened.getQueryParameter("x"));
        DeepLinkRedirect.start("dranelio.consumer", null, activity);
        // Once the first request has run, a new start asks for a request again, even with a null
        // link.
        assertEquals(2, requests.size());
    }

    @Test
    public void aResolvedRedirectOpensTheAppLinkOrElseTheWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        browserOpens("dranelio://jobs/7");
        browserOpens("https://redirect.example/web");
        // The activity is assigned again before each resolveAndOpen call.
        DeepLinkRedirect.activity = activity;
        DeepLinkRedirect.resolveAndOpen("dranelio://jobs/7", "https://redirect.example/web");
        assertEquals(Uri.parse("dranelio://jobs/7"), shadowOf(activity).getNextStartedActivity().getData());
        DeepLinkRedirect.activity = activity;
        // The app link has no registered handler here, so the web address is opened.
        DeepLinkRedirect.resolveAndOpen("other://none", "https://redirect.example/web");
        assertEquals(Uri.parse("https://redirect.example/web"), shadowOf(activity).getNextStartedActivity().getData());
    }

    /** Play delivers an install referrer to the app. */
    private void referrer(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Idling runs the broadcast receiver before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the event thread has asked for that many requests. */
    private void awaitRequests(int count) {
        // Polls for up to 20 seconds, settling 20 ms on each pass; the assertion that follows also
        // fails if more requests than count arrived.
        for (long end = System.currentTimeMillis() + 20000; requests.size() < count && System.currentTimeMillis() < end; ) {
            AppRun.settle(20);
        }
        assertEquals(count, requests.size());
    }

    /** The device has an app that opens the address. */
    private void browserOpens(String address) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Open";
        // The resolver is registered for ACTION_VIEW with exactly this URI, so only that address
        // resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), browser);
    }

    /** The signed query of an event, without its send time. */
    private static String query(Event event) {
        // Removes the "&ct=" parameter and its digits, wherever it appears.
        return event.buildUrlQuery().replaceAll("&ct=\\d+", "");
    }
}
