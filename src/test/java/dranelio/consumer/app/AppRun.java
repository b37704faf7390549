package dranelio.consumer.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.http.RestResponse;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.consumer.profile.AddServiceAddressService;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.consumer.job.MyJobsActivity;
import dranelio.consumer.profile.PaymentInfoPresenter;
import dranelio.consumer.profile.PaymentInfoService;
import dranelio.consumer.profile.PaymentInfoView;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.response.objects.CreditCardDetails;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.response.objects.UserUpcomingJobs;
import dranelio.services.common.service.PostView;
import dranelio.services.consumer.bookinginfo.BookingInfoActionScheduleFragmentPresenter;
import dranelio.services.consumer.bookinginfo.BookingInfoActionScheduleFragmentService;
import dranelio.services.consumer.bookinginfo.BookingInfoActionScheduleFragmentView;
import dranelio.services.consumer.profile.AddPersonalInfoPresenter;
import dranelio.services.consumer.profile.AddPersonalInfoService;
import dranelio.services.consumer.profile.AddPersonalInfoView;
import dranelio.services.consumer.profile.AddServiceAddressPresenter;
import dranelio.services.consumer.profile.AddServiceAddressService;
import dranelio.services.consumer.profile.AddServiceAddressView;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.tutorial.SignupWithPromoCodePresenter;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.ui.JobStatusRowFragment;
import standin.StandInServer;
import standin.StandInUsers;

/**
 * Drives the app in Robolectric as Android and a person would: starts the stand-in back-end,
 * starts each activity the app asks for, lets its background work answer on the main looper, and
 * reads what the screen shows.
 */
public final class AppRun {

    public static final String PASSWORD = "secret1";

    private AppRun() {
    }

    public static void startServer() {
        StandInServer.start();
    }

    /**
     * Signs a new home-owner up on the stand-in through the app's own sign-up presenter, which
     * leaves the login stored as the sign-up screen does. Returns the e-mail; the password is
     * {@link #PASSWORD}.
     */
    public static String signUp() {
        Context app = RuntimeEnvironment.getApplication();
        String email = "owner" + System.nanoTime() + "@home.example";
        final String[] failure = new String[1];
        new SignupWithPromoCodePresenter(ServiceFactory.getConsumerUserService(app),
                ServiceFactory.getConsumerCreditsService(app), new PostView<ConsumerUser>() {
                    public void postObjectSuccess(ConsumerUser user) {
                    }

                    public void postObjectFailure(String message) {
                        failure[0] = message;
                    }
                }).signup(email, PASSWORD, null);
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        return email;
    }

    /** Runs the main looper for the given time, so that background answers reach the screen. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the next activity that the app asked for (waiting up to 5 s for it), or null. */
    public static Activity next(Activity from) {
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                sleep(20);
            }
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Types into the index-th shown text field of the screen. */
    public static void type(Activity activity, int index, String text) {
        List<View> fields = views(activity, EditText.class);
        ((EditText) fields.get(index)).setText(text);
    }

    /** The shown views of a type, in layout order. */
    public static List<View> views(Activity activity, Class<? extends View> type) {
        return views(activity.getWindow().getDecorView(), type);
    }

    /** The shown views of a type within a view, in layout order. */
    public static List<View> views(View within, Class<? extends View> type) {
        List<View> views = new ArrayList<>();
        find(within, type, views);
        return views;
    }

    private static void find(View view, Class<? extends View> type, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The alert dialog shown last, waiting up to 5 s for one to show; null if none does. */
    public static AlertDialog alert() {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** What the stand-in holds for the user with the e-mail (standin.StandInUsers.state). */
    public static JsonObject held(String email) {
        return new JsonParser().parse(StandInUsers.state(email)).getAsJsonObject();
    }

    /** Posts a JSON body to a route of the stand-in (e.g. a control route /standin/...); returns the answer. */
    public static String post(String path, String json) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(StandInServer.BASE_URL + path).openConnection();
            http.setRequestMethod("POST");
            http.setRequestProperty("Connection", "close");
            http.setDoOutput(true);
            http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(http.getResponseCode() == 200 ? http.getInputStream() : http.getErrorStream(),
                    "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the logged-in user the booking prerequisites through the app's own services: name
     * and mobile number, a service address at the given zip code and a card token.
     */
    public static void completeProfile(String zip) {
        Context app = RuntimeEnvironment.getApplication();
        ConsumerUserService users = ServiceFactory.getConsumerUserService(app);
        users.updatePersonalInfo("Ann", "Lee", "5125550199", null);
        ServiceAddress address = new ServiceAddress();
        address.setStreet(zip + " Main St");
        address.setCity("Town");
        address.setState("TX");
        address.setZip(zip);
        new AddServiceAddressService(new RestClientWrapper(new RemoteRestClient(), ServiceFactory.getKeyValueStore(app)),
                users).submitServiceAddress(address);
        users.updatePaymentInfo(null, StandInUsers.cardToken());
    }

    /** Calls the stand-in with the logged-in user's key (POST when a body is given); returns its answer. */
    public static String call(String path, String json) {
        String key = ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).get("apiKey");
        RestResponse response = json == null ? new RemoteRestClient().getJson(path, key)
                : new RemoteRestClient().postJson(path, json, key);
        return response.getResponseBody();
    }

    /** Taps the row (or control) that shows the given text: its nearest clickable ancestor. */
    public static void tap(Activity activity, String text) {
        for (View view : views(activity, TextView.class)) {
            if (text.equals(((TextView) view).getText().toString())) {
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.hasOnClickListeners()) {
                        v.performClick();
                        settle(300);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("Nothing to tap shows " + text + " in " + texts(activity));
    }

    /** Waits (up to 5 s) for a dialog, presses one of its buttons (0: none) and returns its message. */
    public static String answerDialog(int button) {
        for (int wait = 0; wait < 50 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); wait++) {
            settle(100);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        if (button != 0) {
            dialog.getButton(button).performClick();
            settle(300);
        }
        return message;
    }

    /**
     * Completes the signed-up user's profile through the app's own presenters, as the profile
     * screens do: name and phone, a service address in Austin (zip 78701), then a card.
     */
    public static void completeProfile() {
        final Context app = RuntimeEnvironment.getApplication();
        final String[] failure = new String[1];
        final ConsumerUserService users = ServiceFactory.getConsumerUserService(app);
        new AddPersonalInfoPresenter(new AddPersonalInfoService(users), new AddPersonalInfoView() {
            public void renderSubmitSuccess() {
            }

            public void renderSubmitError(String message) {
                failure[0] = message;
            }
        }).submitPersonalInfo("Ann", "Home", "5125550199", null);
        ServiceAddress address = new ServiceAddress();
        address.setStreet("100 Congress Ave");
        address.setCity("Austin");
        address.setState("TX");
        address.setZip("78701");
        new AddServiceAddressPresenter(new AddServiceAddressService(rest(), users), new AddServiceAddressView() {
            public void renderSubmitSuccess() {
            }

            public void renderSubmitError(String message) {
                failure[0] = message;
            }
        }).submitPersonalInfo(address);
        final CountDownLatch paid = new CountDownLatch(1);
        final PaymentInfoPresenter payment = new PaymentInfoPresenter(new PaymentInfoService(app, users), new PaymentInfoView() {
            public void showPaymentInfo(ConsumerUser consumerUser) {
            }

            public void updateSuccess(ConsumerUser consumerUser) {
                paid.countDown();
            }

            public void updateFailure(String errorMessage) {
                failure[0] = errorMessage;
                paid.countDown();
            }
        });
        // As the payment screen does: off the main thread (card tokenizing loops its thread's Looper).
        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            public void execute() {
                payment.update(new CreditCardDetails("Ann Home", "4242424242424242", "Visa", "12", "40", "123", "78701"));
            }
        });
        try {
            paid.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null || paid.getCount() > 0) {
            throw new AssertionError("profile: " + failure[0]);
        }
    }

    /**
     * Books a pro's job for later through the app's own booking presenter for the user's first
     * address ("needs scheduling" on the stand-in); returns the new request.
     */
    public static ProJobRequestResponse bookLater(int proId, int jobId) {
        Context app = RuntimeEnvironment.getApplication();
        final String[] failure = new String[1];
        int addressId = ServiceFactory.getConsumerUserService(app).getConsumerUser().getServiceAddresses()[0].getId();
        new BookingInfoActionScheduleFragmentPresenter(new BookingInfoActionScheduleFragmentService(rest()),
                new BookingInfoActionScheduleFragmentView() {
                    public void renderOnConfirmSuccess() {
                    }

                    public void renderOnConfirmFailure(String message) {
                        failure[0] = message;
                    }
                }).submitScheduleRequest(jobId, proId, addressId);
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        ProJobRequestResponse[] jobs = rest().getObject("/api/requests/upcoming_timezone", UserUpcomingJobs.class).getUnscheduledJobs();
        return jobs[jobs.length - 1];
    }

    /** The app's REST client with the stored login. */
    public static RestClientWrapper rest() {
        return new RestClientWrapper(new RemoteRestClient(), ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()));
    }
    /** Opens My Jobs as the bottom tab does and taps its first job row; returns the job detail screen. */
    public static Activity openFirstJob() {
        Activity jobs = Robolectric.buildActivity(MyJobsActivity.class).setup().get();
        settle(1000);
        for (Fragment f : ((FragmentActivity) jobs).getSupportFragmentManager().getFragments()) {
            if (f instanceof JobStatusRowFragment) {
                f.getView().performClick();
                return next(jobs);
            }
        }
        throw new AssertionError("no job row in " + texts(jobs));
    }

    /** A new user's job with Maria (pro 11), accepted and started by her, opened from My Jobs. */
    public static Activity startedJobDetail() {
        startServer();
        signUp();
        completeProfile();
        proDoes(bookLater(11, 103).getId(), "accept", "start");
        return openFirstJob();
    }

    /**
     * Acts as the pro on a request, move by move through the stand-in's control routes: "accept"
     * (for 2030-01-02 16:00 UTC), "start", "submit_for_signoff" (the job's price as labour), ...
     */
    public static void proDoes(int requestId, String... moves) {
        for (String move : moves) {
            post("/standin/requests/" + requestId + "/" + move,
                    move.equals("accept") ? "{\"time_utc\":\"2030-01-02T16:00:00Z\"}" : "{}");
        }
    }

    /**
     * Calls the stand-in with the stored login's key (a POST when a JSON body is given) and
     * returns its JSON reply.
     */
    public static JsonObject server(String path, String postBody) {
        return new JsonParser().parse(call(path, postBody)).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds (at most 10 s); returns whether it does. */
    public static boolean settleUntil(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); sleep(20)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }
}
