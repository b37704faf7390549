/*
 * Exercises the consumer messaging screens against StandInServer: the inbox, a conversation,
 * sending text and photos, a photo full screen and calling the pro. Each test signs up first and
 * records the user's messaging id. Messages are then seeded either through proSays, which posts as
 * pro 11 to that user, or through api, which calls the server with the signed-up user's apiKey.
 * Screens are built with Robolectric and given time with AppRun.settle before their texts and
 * views are checked. The server's copy of the conversation is read back through messages and last.
 * Photo tests build JPEGs carrying an EXIF rotation and hand them in as the picker's result,
 * either through the Gallery provider or as a file Uri.
 */
package dranelio.consumer.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.bookinginfo.ContactProRowFragment;
import dranelio.consumer.job.MyJobsActivity;
import dranelio.consumer.signoff.SignOffActivity;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.consumer.bookinginfo.BookingInfoActionScheduleFragmentService;
import dranelio.services.consumer.profile.AddServiceAddressService;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.JobStatusRowFragment;
import dranelio.ui.TextRowFragment;
import dranelio.ui.R;
import standin.StandInServer;
import standin.StandInUsers;

/** The inbox, a conversation, sending text and photos, a photo full screen. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagingTest {

    /**
     * Messaging participant id of pro 11; conversations are fetched with it and the conversation
     * screen is opened with it.
     */
    private static final String MARIA = "pro-11-aac4274d-95c7-3187-936c-ced0ee697fd8";

    /**
     * The signed-up user's messaging id, set in signUp and used as the recipient when the pro
     * sends.
     */
    private String me;

    @Before
    public void signUp() {
        AppRun.startServer();
        AppRun.signUp();
        // Reads messaging_uuid from the user's own record, which needs the apiKey that signUp
        // stored.
        me = api("GET", "/api/users/", null).get("messaging_uuid").getAsString();
    }

    @Test
    public void inboxListsConversationsAndOpensOne() {
        Activity inbox = Robolectric.buildActivity(ConMessagesPreviewActivity.class).setup().get();
        AppRun.settle(1000);
        // A new user has no conversations, so the inbox shows its empty text.
        assertTrue(AppRun.texts(inbox).contains("No messages yet"));

        proSays("Running late", "text/plain");
        inbox = Robolectric.buildActivity(ConMessagesPreviewActivity.class).setup().get();
        AppRun.settle(1000);
        List<String> texts = AppRun.texts(inbox);
        // The row carries the pro's name and business, a relative time and the message; the list's
        // string is the failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Maria Lopez", "Lopez Plumbing",
                "just now", "Running late")));
        assertFalse(texts.contains("No messages yet"));
        View row = inbox.findViewById(R.id.preview_message_row);
        // An unread conversation row has a background; once the conversation has been opened, the
        // rebuilt inbox row has none.
        assertNotNull("unread", row.getBackground());

        row.performClick();
        Activity conversation = AppRun.next(inbox);
        assertTrue(conversation instanceof ConFullConversationActivity);
        assertTrue(AppRun.texts(conversation).contains("Running late"));

        inbox = Robolectric.buildActivity(ConMessagesPreviewActivity.class).setup().get();
        AppRun.settle(1000);
        assertNull("read", inbox.findViewById(R.id.preview_message_row).getBackground());
    }

    @Test
    public void conversationShowsBothSidesAndMarksThemRead() {
        proSays("Hello", "text/plain");
        JsonObject mine = new JsonObject();
        mine.addProperty("body", "Hi there");
        mine.addProperty("recipient_uuid", MARIA);
        // The user's reply goes to the pro straight through the API, so the conversation holds one
        // message from each side.
        api("POST", "/api/users/messaging/send_timezone", mine);

        Activity conversation = open(MARIA);
        List<String> texts = AppRun.texts(conversation);
        // Each message follows its sender label: the pro's name before Hello, and Me before the
        // user's reply.
        assertTrue(texts.toString(), texts.indexOf("Hello") > texts.indexOf("Maria Lopez"));
        assertTrue(texts.toString(), texts.indexOf("Hi there") > texts.indexOf("Me"));
        List<View> rows = rows(conversation);
        // Rows come in order: the pro's row has no background and the user's own row has one.
        assertNull(rows.get(0).getBackground());
        assertNotNull(rows.get(1).getBackground());
        // Opening the conversation marks the pro's message read on the server.
        assertEquals("read", messages().get(0).getAsJsonObject().get("read_status").getAsString());
    }

    @Test
    public void conversationWithoutParticipantGetsTheCodesMessage() {
        open(null);
        // With no participant id the screen shows this error dialog instead of loading.
        assertEquals("Unable to get conversation.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void conversationOpensFromTheJobDetailAndTheSignOff() {
        // A job booked with Maria Lopez through the app's own services.
        Context app = RuntimeEnvironment.getApplication();
        // Profile, address, card and booking go through the app's own service classes, so the job
        // the app later saves as its detail is the one these calls created.
        ConsumerUserService users = ServiceFactory.getConsumerUserService(app);
        users.updatePersonalInfo("Ann", "Cole", "5125550199", null);
        ServiceAddress home = new ServiceAddress();
        home.setStreet("1 Main St");
        home.setCity("Austin");
        home.setState("TX");
        home.setZip("78701");
        RestClientWrapper rest = new RestClientWrapper(new RemoteRestClient(), ServiceFactory.getKeyValueStore(app));
        // The id the server gives the new address is what the schedule request refers to.
        int address = new AddServiceAddressService(rest, users).submitServiceAddress(home).getId();
        users.updatePaymentInfo(null, StandInUsers.cardToken());
        // Schedules job type 101 with pro 11 at that address.
        new BookingInfoActionScheduleFragmentService(rest).submitScheduleJobRequest(101, 11, address);

        FragmentActivity jobs = Robolectric.buildActivity(MyJobsActivity.class).setup().get();
        AppRun.settle(1000);
        // The first job row opens its detail; the detail's second contact row opens the
        // conversation with the pro.
        fragment(jobs, JobStatusRowFragment.class, 0).getView().performClick();
        FragmentActivity detail = (FragmentActivity) AppRun.next(jobs);
        fragment(detail, ContactProRowFragment.class, 1).getView().performClick();
        Activity conversation = AppRun.next(detail);
        assertTrue(conversation instanceof ConFullConversationActivity);
        // The conversation is opened with the pro's participant id and shows the send control.
        assertEquals(MARIA, conversation.getIntent().getStringExtra("messaging.their.participant.id"));
        assertTrue(AppRun.texts(conversation).contains("Send"));

        // The pro comes and asks for sign-off: the sign-off screen's contact row opens it too.
        int job = ServiceFactory.getKeyValueStore(app).getObject("keyJobDetail", ProJobRequestResponse.class).getId();
        JsonObject when = new JsonObject();
        // Instant.toString gives seconds and then any fraction; keeping the first 19 characters
        // and adding Z drops the fraction, so a time ending in :05.123456Z is sent as :05Z.
        when.addProperty("time_utc", Instant.now().toString().substring(0, 19) + "Z");
        // The pro accepts, starts and submits for sign-off, in that order, through the server's
        // control routes.
        api("POST", "/standin/requests/" + job + "/accept", when);
        api("POST", "/standin/requests/" + job + "/start", null);
        api("POST", "/standin/requests/" + job + "/submit_for_signoff", null);
        // My Jobs is rebuilt so it loads the job in its new state.
        jobs = Robolectric.buildActivity(MyJobsActivity.class).setup().get();
        AppRun.settle(1000);
        fragment(jobs, JobStatusRowFragment.class, 0).getView().performClick();
        detail = (FragmentActivity) AppRun.next(jobs);
        // In the detail of a job awaiting sign-off, the first text row opens the sign-off screen,
        // whose first contact row opens the conversation.
        fragment(detail, TextRowFragment.class, 0).getView().performClick();
        FragmentActivity signOff = (FragmentActivity) AppRun.next(detail);
        assertTrue(signOff instanceof SignOffActivity);
        fragment(signOff, ContactProRowFragment.class, 0).getView().performClick();
        conversation = AppRun.next(signOff);
        assertEquals(MARIA, conversation.getIntent().getStringExtra("messaging.their.participant.id"));
    }

    @Test
    public void sendTextReachesTheStandInAndClearsTheField() {
        proSays("Hello", "text/plain");
        Activity conversation = open(MARIA);
        AppRun.type(conversation, 0, "See you at 3");
        conversation.findViewById(R.id.message_send_button).performClick();
        AppRun.settle(1000);

        // The server holds the typed text as the newest message.
        assertEquals("See you at 3", last().get("body").getAsString());
        List<String> texts = AppRun.texts(conversation);
        // On screen the sent text is the second-to-last text view, with one text after it.
        assertEquals("See you at 3", texts.get(texts.size() - 2));
        // After sending, the screen's only edit text is empty.
        assertEquals("", ((EditText) AppRun.views(conversation, EditText.class).get(0)).getText().toString());
    }

    @Test
    public void sendTextChecks() {
        proSays("Hello", "text/plain");
        Activity conversation = open(MARIA);
        // Sending with nothing typed sends nothing: the server still holds only the pro's message.
        conversation.findViewById(R.id.message_send_button).performClick();
        AppRun.settle(500);
        assertEquals(1, messages().size());

        // Text made only of spaces brings up the required-message dialog, and nothing is sent.
        AppRun.type(conversation, 0, "   ");
        conversation.findViewById(R.id.message_send_button).performClick();
        AppRun.settle(1000);
        assertEquals("The message is required.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(1, messages().size());
    }

    @Test
    public void sendPhotoFromTheGalleryTurnedByItsExif() throws IOException {
        proSays("Send a picture", "text/plain");
        Activity conversation = open(MARIA);
        ShadowActivity.IntentForResult picker = choosePhoto(conversation);
        File photo = photo("photo.jpg");
        // Gallery reads this static path when queried, so it must be set before the result
        // arrives.
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the photo's bytes for the picked Uri.
        shadowOf(conversation.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        // Hands the picked Uri back as the picker's result, as the system would after a pick.
        shadowOf(conversation).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppRun.settle(2000);

        // Photos are sent with this mime type and a base64 body.
        assertEquals("image/base64_encoded", last().get("mime_type").getAsString());
        // The photo is 40x20 with an EXIF turn of 90 degrees and Gallery's orientation column
        // reads 0, so the 20x40 that arrives shows the turn came from the EXIF.
        assertEquals("20x40", sentSize());
        List<View> rows = rows(conversation);
        // The second row, the user's photo, shows its image area.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.message_image).getVisibility());
    }

    /** A photo picked as a file, which no media store knows, is turned by its EXIF too. */
    @Test
    public void sendPhotoFromAFileTurnedByItsExif() throws IOException {
        proSays("Send a picture", "text/plain");
        Activity conversation = open(MARIA);
        ShadowActivity.IntentForResult picker = choosePhoto(conversation);
        // A file Uri bypasses the Gallery provider, so only the file's own EXIF can turn the 40x20
        // photo into 20x40.
        shadowOf(conversation).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("file.jpg"))));
        AppRun.settle(2000);
        assertEquals("20x40", sentSize());
    }

    /** A photo message whose picture fails to load shows no image area. */
    @Test
    public void aPhotoThatFailsToLoadIsHidden() {
        // The body is not base64 image data, so the picture cannot load.
        proSays("no-such-picture", "image/base64_encoded");
        Activity conversation = open(MARIA);
        assertEquals(View.GONE, rows(conversation).get(0).findViewById(R.id.message_image).getVisibility());
    }

    @Test
    public void tapPhotoShowsItFullScreenAndCallMenuCallsThePro() {
        // An 8x8 JPEG, base64 encoded, as the pro's photo message.
        proSays(Base64.getEncoder().encodeToString(jpegRotated90(8, 8)), "image/base64_encoded");
        Activity conversation = open(MARIA);
        rows(conversation).get(0).performClick();
        Activity full = AppRun.next(conversation);
        assertTrue(full instanceof ConFullscreenImageActivity);
        SimpleDraweeView image = (SimpleDraweeView) full.findViewById(R.id.image_view);
        // The full-screen viewer's controller mentions the message body, so the image is loaded
        // from that same data.
        assertTrue(image.getController().toString().contains(messages().get(0).getAsJsonObject().get("body").getAsString()));

        shadowOf(conversation).clickMenuItem(R.id.call);
        // The call menu item asks for phone permission with request code 3; granting it and
        // replying with that code starts the call.
        assertEquals(3, shadowOf(conversation).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // new int[1] holds 0, which is PackageManager.PERMISSION_GRANTED.
        conversation.onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE}, new int[1]);
        Intent call = shadowOf(conversation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed number comes from the pro's record on the server.
        assertEquals("tel:5125550111", call.getDataString());

        // The call ends: the app comes back to the same conversation.
        TelephonyManager phone = conversation.getSystemService(TelephonyManager.class);
        // Going off hook and then back to idle is a call ending, after which the app starts the
        // conversation again.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Activity back = AppRun.next(conversation);
        assertTrue(back instanceof ConFullConversationActivity);
        // The restarted conversation holds just the one photo message.
        assertEquals(1, rows(back).size());
    }

    @Test
    public void replyFromTheProShowsOnTheNextFetchAndRaisesTheBadge() {
        JsonObject mine = new JsonObject();
        mine.addProperty("body", "When can you come?");
        mine.addProperty("recipient_uuid", MARIA);
        api("POST", "/api/users/messaging/send_timezone", mine);
        ActivityController<ConMessagesPreviewActivity> inbox =
                Robolectric.buildActivity(ConMessagesPreviewActivity.class).setup().windowFocusChanged(true);
        AppRun.settle(1000);
        assertTrue(AppRun.texts(inbox.get()).contains("When can you come?"));

        proSays("Tomorrow at 9", "text/plain");
        // The user leaves the inbox and comes back to it.
        inbox.pause().stop().restart().start().resume();
        AppRun.settle(1500);
        List<String> texts = AppRun.texts(inbox.get());
        assertTrue(texts.toString(), texts.contains("Tomorrow at 9"));
        // Among the texts after the last Book label there must be a 1, the raised badge.
        assertTrue(texts.toString(), texts.subList(texts.lastIndexOf("Book"), texts.size()).contains("1"));
        inbox.get().findViewById(R.id.preview_message_row).performClick();
        assertTrue(AppRun.texts(AppRun.next(inbox.get())).contains("Tomorrow at 9"));
    }

    /** Taps the photo button; the permission dialog is answered yes. Returns the picker started. */
    private static ShadowActivity.IntentForResult choosePhoto(Activity conversation) {
        // The photo button asks for permissions first; the picker starts only once they are
        // granted and the answer comes back with request code 1.
        conversation.findViewById(R.id.message_photo_button).performClick();
        String[] asked = shadowOf(conversation).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // new int[n] is all zeros, each one PERMISSION_GRANTED.
        conversation.onRequestPermissionsResult(1, asked, new int[asked.length]);
        ShadowActivity.IntentForResult picker = shadowOf(conversation).getNextStartedActivityForResult();
        // The picker is a chooser started for a result, which the caller answers with
        // receiveResult.
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        return picker;
    }

    /** A 40x20 photo whose EXIF says to turn it 90 degrees, in the app's cache. */
    private static File photo(String name) throws IOException {
        // A real file in the cache dir, so both the resolver stream and a file Uri can read it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(jpegRotated90(40, 20));
        }
        return photo;
    }

    /** Width x height of the last photo sent. */
    private static String sentSize() {
        String body = last().get("body").getAsString();
        // Anything up to the first comma is dropped before decoding; with no comma indexOf gives
        // -1, so decoding starts at 0 and takes the whole body.
        byte[] jpeg = Base64.getDecoder().decode(body.substring(body.indexOf(',') + 1));
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return image.getWidth() + "x" + image.getHeight();
    }

    /** Starts the conversation as the inbox row does. */
    private static Activity open(String participant) {
        // The extras match those the inbox row puts on its intent; participant may be null to
        // reach the error path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConFullConversationActivity.class)
                .putExtra("messaging.their.name", "Maria Lopez").putExtra("messaging.their.participant.id", participant)
                .putExtra("messaging.has.paywall", false);
        Activity activity = Robolectric.buildActivity(ConFullConversationActivity.class, intent).setup().get();
        AppRun.settle(1000);
        return activity;
    }

    /**
     * Collects the activity's fragments of the given type in the fragment manager's order and
     * returns the one at index; it throws IndexOutOfBoundsException when there are too few.
     */
    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type, int index) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found.add(f);
            }
        }
        return found.get(index);
    }

    private static List<View> rows(Activity conversation) {
        List<View> rows = new ArrayList<>();
        for (View name : AppRun.views(conversation, android.widget.TextView.class)) {
            if (name.getId() == R.id.message_sender_name) {
                // Message rows are found through their sender-name text views; the row is three
                // parents up, so this depends on the row layout's nesting.
                rows.add((View) name.getParent().getParent().getParent());
            }
        }
        return rows;
    }

    /** The pro (Maria Lopez) messages the user through the stand-in's control route. */
    private void proSays(String text, String mimeType) {
        JsonObject body = new JsonObject();
        body.addProperty("body", text);
        body.addProperty("recipient_uuid", me);
        body.addProperty("mime_type", mimeType);
        // Posted through the control route for pro 11, so the message comes from the pro's
        // participant id to the signed-up user, with the given mime type.
        api("POST", "/standin/pros/11/messages", body);
    }

    private static JsonArray messages() {
        // The conversation between the signed-up user and the pro; last treats its final entry as
        // the newest.
        return api("GET", "/api/users/messaging/conversation_timezone?their_participant_uuid=" + MARIA, null)
                .getAsJsonArray("messages");
    }

    private static JsonObject last() {
        JsonArray messages = messages();
        // Throws if the conversation is empty.
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    /** A JPEG of width x height whose EXIF says to turn it 90 degrees clockwise. */
    private static byte[] jpegRotated90(int width, int height) {
        // A plain colour bitmap encoded as JPEG at quality 90 gives a valid image to add the EXIF
        // segment to.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] jpeg = out.toByteArray();
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The JPEG's first two bytes are its start marker; the EXIF segment goes right after them,
        // ahead of the rest of the encoder's output.
        file.write(jpeg, 0, 2);
        file.write(exif, 0, exif.length);
        file.write(jpeg, 2, jpeg.length - 2);
        return file.toByteArray();
    }

    /** The device's media store: a picked photo's orientation column (0, unknown) and its file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; tests set it before the query
         * runs.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Returns one row: the file path when the first requested column is _data, otherwise
            // 0, so an orientation query reads 0 and any turn must come from the EXIF.
            cursor.addRow(new Object[]{"_data".equals(columns[0]) ? path : "0"});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Calls the stand-in with the logged-in user's key. */
    private static JsonObject api(String method, String path, JsonObject body) {
        try {
            // Builds the URL on StandInServer.BASE_URL and sends the apiKey saved at sign-up as a
            // token header.
            HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE_URL + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Token token="
                    + ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).get("apiKey"));
            // A body is written only when one is given; GET calls pass null.
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // For status 400 and above the error stream is read, so error JSON is parsed and
            // returned rather than thrown.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            // The \A delimiter makes the scanner return the whole stream as one token; a reply
            // that is not a JSON object throws.
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        } catch (IOException e) {
            // Wraps network failures so that callers need not declare IOException.
            throw new IllegalStateException(e);
        }
    }
}
