/*
 * Checks how a GCM push becomes a notification and where tapping it leads. push sends the GCM
 * broadcast, runs GcmIntentService by hand, and waits until a new notification is up and the wake
 * lock is free; the notification's tap intent targets RouteToLandingPageActivity. open builds that
 * landing page with chosen extras, and started and target poll for the activity it goes on to
 * start, chosen by keyRoute or by the push type ty with request id rid. Tests that need server
 * data sign up with StandInServer and book a job with book first.
 */
package dranelio.consumer.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.job.JobDetailConsumerActivity;
import dranelio.consumer.job.MyJobsActivity;
import dranelio.consumer.job.ServiceCompleteActivity;
import dranelio.consumer.messaging.ConFullConversationActivity;
import dranelio.consumer.messaging.ConMessagesPreviewActivity;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import standin.StandInUsers;

/** A push becomes a notification; opening it leads to its screen and clears the rest. */
@RunWith(AppTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The notification manager's shadow counts and looks up what the app has shown.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void aPushBecomesANotificationWhoseTapOpensTheLandingPage() {
        // jsh and 42 are only carried through: the tap intent must hold them as ty and rid.
        Notification shown = push("Your pro is on the way", "jsh", "42");
        assertEquals("Your pro is on the way", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(RouteToLandingPageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("jsh", tap.getStringExtra("ty"));
        assertEquals("42", tap.getStringExtra("rid"));
        // The service has let go of its wake lock by the time the notification is up.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void anOlderJobPushOpensThatJobsDetailFetchedFromTheServer() throws Exception {
        AppRun.startServer();
        AppRun.signUp();
        int requestId = book();
        Notification shown = push("Maria is on her way", "jup", String.valueOf(requestId));
        // A second push is shown afterwards, so the tapped notification is the older one.
        push("Something new", "new", null);
        // The tap's intent opens the landing page, which goes on to the job detail.
        Activity detail = AppRun.next(open(tap(shown)));
        assertEquals(JobDetailConsumerActivity.class, detail.getClass());
        // The landing page fetched the booked job from the server and saved it under keyJobDetail.
        assertEquals(requestId, ServiceFactory.getKeyValueStore(app).getObject("keyJobDetail", ProJobRequestResponse.class).getId());
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).toString().contains("Maria"));
    }

    @Test
    public void eachPushTypeLeadsWhereTheCodeSays() {
        AppRun.startServer();
        AppRun.signUp();
        int requestId = book();
        // keyRoute picks the screen even when ty is also set, as the My Jobs case shows; the route
        // and type values come in mixed case here and still route.
        assertEquals(ConMessagesPreviewActivity.class.getName(), target(new Intent().putExtra("keyRoute", "routeMessages")));
        assertEquals(MyJobsActivity.class.getName(), target(new Intent().putExtra("keyRoute", "ROUTEMYJOBS").putExtra("ty", "msg")));
        assertEquals(CategoriesActivity.class.getName(), target(new Intent().putExtra("ty", "jnw")));
        // A message push with a sender id opens that conversation, passing the id on as the
        // participant.
        Intent conversation = started(new Intent().putExtra("ty", "MSG").putExtra("sid", "77"));
        assertEquals(ConFullConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals("77", conversation.getStringExtra("messaging.their.participant.id"));
        // A jco push for a known job opens the rating screen after saving that job as
        // keyCurrentRequest.
        assertEquals(ServiceCompleteActivity.class.getName(), target(new Intent().putExtra("ty", "jco").putExtra("rid", String.valueOf(requestId))));
        assertEquals(requestId, ServiceFactory.getKeyValueStore(app).getObject("keyCurrentRequest", ProJobRequestResponse.class).getId());
    }

    @Test
    public void aJobPushForAnUnknownJobLeavesTheLandingPageOpen() {
        AppRun.startServer();
        AppRun.signUp();
        // No job 999999 exists, so the job fetch fails.
        Activity landing = open(new Intent().putExtra("ty", "jup").putExtra("rid", "999999"));
        AppRun.settle(1000);
        // Nothing is started and the landing page stays open.
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertFalse(landing.isFinishing());
    }

    @Test
    public void openingANotificationClearsTheShownOnes() {
        push("A message from your pro", "msg", null);
        Notification shown = push("Your job is done", "jcp", null);
        // Both notifications stay up until one is opened; then the landing page cancels all of
        // them.
        assertEquals(2, shadowOf(notifications).size());
        open(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * GCM delivers a push to the app, and Android runs the service that the receiver starts; waits
     * until the service has shown its notification and let go of the wake lock.
     */
    private Notification push(String message, String type, String requestId) {
        // The count taken before the broadcast tells the wait below when a new notification has
        // appeared.
        int before = shadowOf(notifications).size();
        // An ordered broadcast with the GCM receive action and the app's category, as GCM delivers
        // it; the rid extra may be null.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("dranelio.consumer")
                .putExtra("message", message).putExtra("ty", type).putExtra("rid", requestId), null);
        // Idling the main looper lets the receiver run and start the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built here from the intent
        // the receiver started.
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
        // Settles in 50 ms steps until a new notification is shown and the wake lock is free,
        // giving up after 30 seconds.
        for (long end = System.currentTimeMillis() + 30000; (shadowOf(notifications).size() == before
                || ShadowPowerManager.getLatestWakeLock().isHeld()) && System.currentTimeMillis() < end; ) {
            AppRun.settle(50);
        }
        // The notification is looked up by the message's hashCode as its id, so two pushes with
        // the same text would share one id.
        return shadowOf(notifications).getNotification(message.hashCode());
    }

    /** The user taps the notification: Android sends its intent, which starts the landing page. */
    private Intent tap(Notification shown) throws Exception {
        // Sending the PendingIntent is what Android does on a tap; Robolectric records the
        // activity it would start.
        shown.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity open(Intent extras) {
        // The landing page runs with the given extras on an intent addressed to its own class.
        Activity landing = Robolectric.buildActivity(RouteToLandingPageActivity.class,
                new Intent(app, RouteToLandingPageActivity.class).putExtras(extras)).setup().get();
        AppRun.settle(300);
        return landing;
    }

    private Intent started(Intent extras) {
        Activity landing = open(extras);
        // Polls in 50 ms steps for up to 5 seconds, since the landing page may start its target
        // only after a server call; fails if nothing starts.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; AppRun.settle(50)) {
            Intent next = shadowOf(landing).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("nothing started");
    }

    private String target(Intent extras) {
        return started(extras).getComponent().getClassName();
    }

    /** A complete profile, then an on-demand plumbing job with Maria, as the booking screens do. */
    private static int book() {
        AppRun.call("/api/users/personal_info", "{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"mobile_number\":\"5125550123\"}");
        // The id from the address reply goes into the booking body; JsonElement.toString writes
        // the number as it is.
        String address = AppRun.call("/api/users/service_address", "{\"street\":\"1 Main St\",\"city\":\"Austin\",\"state\":\"TX\",\"zip\":\"78701\"}");
        AppRun.call("/api/users/add_payment_account", "{\"stripe_token\":\"" + StandInUsers.cardToken() + "\"}");
        // book_immediate books pro 11 for job 101 at that address and returns an array whose first
        // entry is the new request.
        String booked = AppRun.call("/api/request/book_immediate", "{\"pros\":[11],\"jobs\":[101],\"service_address_id\":"
                + new JsonParser().parse(address).getAsJsonObject().get("id") + "}");
        return new JsonParser().parse(booked).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
    }
}
