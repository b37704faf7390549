package dranelio.consumer.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.http.RestResponse;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.consumer.profile.AddServiceAddressService;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.service.PostView;
import dranelio.services.consumer.tutorial.SignupWithPromoCodePresenter;
import standin.StandInServer;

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
        List<View> views = new ArrayList<>();
        find(activity.getWindow().getDecorView(), type, views);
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

    /**
     * Gives the logged-in user the booking prerequisites (J13) through the app's own services: name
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
        users.updatePaymentInfo(null, "tok_standin_" + zip);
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
}
