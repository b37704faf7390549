/*
 * Drives the card form and the signature checkout in Robolectric against the server that AppRun
 * starts. Card tests fill the payment-info screen's fields by view id, call tokenizeCard on its
 * CreditCardFragment and read the extras of the activity it starts next. Signature tests add a
 * SignatureFragment for a $50 charge to a SignOffSuccessActivity and click its tip buttons. They
 * then read the action-bar title as the shown total, draw a stroke and follow the agreement's
 * link. Tip buttons show only for a logged-in pro, so the tip tests call proLogsIn after
 * AppRun.signUp and before building the checkout screen.
 */
package dranelio.ui.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.CreditCardDetailsParcel;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.profile.PaymentInfoActivity;
import dranelio.consumer.signoff.SignOffSuccessActivity;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.pro.login.ProLoginPresenter;
import dranelio.services.pro.login.ProLoginService;
import dranelio.services.pro.login.ProLoginView;
import dranelio.ui.R;
import dranelio.ui.RemoteTextViewActivity;
import dranelio.ui.TipAmountUpdatedListener;

import java.text.NumberFormat;

/** A card is tokenized for the next screen; the signature pad, its tips and its agreement links. */
@RunWith(AppTestRunner.class)
public class CardCheckoutTest {

    /**
     * The one anchor in this HTML becomes the ClickableSpan the tests click on the terms line, and
     * the started RemoteTextViewActivity carries its relative path, which the last test swaps
     * under URL_KEY.
     */
    private static final String AGREEMENT = "I approve the charge and accept the "
            + "<a href=\"/api/pros/terms_and_conditions\">terms</a>.";

    /** The card form as the payment-info screen shows it, filled in by the owner. */
    private static CreditCardFragment cardForm(Activity screen, String number) {
        set(screen, R.id.edit_text_row, "Ann Owner");
        set(screen, R.id.credit_card_number_row, number);
        set(screen, R.id.month_year, "12/30");
        set(screen, R.id.cvv, "123");
        set(screen, R.id.zip_for_card, "78701");
        // Fields are set through the activity's views by id, so the fragment must already be
        // attached. Expiry goes into one month/year field as "12/30".
        return find(screen, CreditCardFragment.class);
    }

    /**
     * A wrong id makes findViewById return null, and the cast call then throws
     * NullPointerException.
     */
    private static void set(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns the first fragment of the type, in the order the support fragment manager lists
     * them.
     */
    private static <T> T find(Activity screen, Class<T> type) {
        // Only the activity's own fragment manager is searched, so a fragment nested in another
        // fragment is not found.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test with the type's name instead of returning null and failing later with a
        // NullPointerException.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * The server and sign-up come before the screen is built, and AppRun.settle(300) runs before
     * the caller touches the form.
     */
    private static Activity paymentInfo() {
        AppRun.startServer();
        AppRun.signUp();
        Activity screen = Robolectric.buildActivity(PaymentInfoActivity.class).setup().get();
        AppRun.settle(300);
        return screen;
    }

    /** The checkout screen with the signature pad for a $50 charge. */
    private static SignOffSuccessActivity signaturePad(boolean showGratuity) {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a resumed screen.
        SignOffSuccessActivity screen = Robolectric.buildActivity(SignOffSuccessActivity.class).setup().get();
        // The arguments are the agreement HTML, the $50.00 base amount and whether tips are
        // offered. AppRun.settle(100) follows before callers look up the fragment's views.
        screen.addFragmentToScrollableList(SignatureFragment.newInstance(AGREEMENT, 50.0, showGratuity));
        AppRun.settle(100);
        return screen;
    }

    /** A pro who may take tips logs in on the device, through the app's pro login. */
    private static void proLogsIn() {
        // The anonymous view can only write to an effectively final local, so a one-element array
        // holds the failure message.
        final String[] failure = new String[1];
        android.content.Context app = RuntimeEnvironment.getApplication();
        new ProLoginPresenter(new ProLoginService(new RemoteRestClient()), new ProLoginView() {
            public void loginSuccess() {
            }

            public void loginFailure(String message) {
                failure[0] = message;
            }
        }, ServiceFactory.getKeyValueStore(app), ServiceFactory.getProUserService(app),
                ServiceFactory.getReferralService(app)).loginSubmitted("maria@pro.example", "pro-pass-11");
        // This is checked right after loginSubmitted returns, so it only catches a failure
        // reported before that point.
        assertNull(failure[0]);
    }

    /**
     * The tests read this title as the shown total. A screen without a support action bar or title
     * throws NullPointerException here.
     */
    private static String title(Activity screen) {
        return ((android.support.v7.app.AppCompatActivity) screen).getSupportActionBar().getTitle().toString();
    }

    /**
     * Sends one stroke. It goes down at (20, 40), makes ten moves of 20 right and 5 down, 10 ms
     * apart, to (220, 90), and lifts at t + 120 ms.
     */
    private static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20 + 20 * i, 40 + 5 * i, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 220, 90, 0));
    }

    @Test
    public void cardIsTokenizedForTheNextScreen() {
        Activity screen = paymentInfo();
        Bundle extras = new Bundle();
        // A request id put in the extras is expected to reach the next screen unchanged.
        extras.putString(CreditCardFragment.REQUEST_ID, "42");
        // 4242424242424242 passes the Luhn check: the eight doubled 4s give 64, the other eight 2s
        // give 16, and 80 ends in 0.
        cardForm(screen, "4242424242424242").tokenizeCard(SignOffSuccessActivity.class, extras);
        Activity next = AppRun.next(screen);
        assertTrue(AppRun.texts(next).contains("Payment Complete"));
        Bundle got = next.getIntent().getExtras();
        assertEquals("42", got.getString(CreditCardFragment.REQUEST_ID));
        // Only the "tok_" prefix is checked, since the rest of the id comes from the card's own
        // data.
        assertTrue(got.getString(CreditCardFragment.STRIPE_CC_TOKEN).startsWith("tok_"));
        CreditCardDetailsParcel card = got.getParcelable(CreditCardFragment.CREDIT_CARD_DETAILS_KEY);
        assertEquals("4242424242424242", card.getObject().getNumber());
        // The brand is checked in the Gson form of the card details, as the JSON field cardType.
        assertTrue(new Gson().toJson(card.getObject()).contains("\"cardType\":\"VISA\""));
        // Only a Stripe processor answers, which gives no card uri.
        assertFalse(got.containsKey(CreditCardFragment.CARD_URI_KEY));
    }

    @Test
    public void cardFormFaultsStopTheTokenizing() {
        Activity screen = paymentInfo();
        CreditCardFragment card = find(screen, CreditCardFragment.class);
        // An empty form sets field errors and starts no activity.
        card.tokenizeCard(SignOffSuccessActivity.class, new Bundle());
        assertEquals("Please enter valid CVV", ((EditText) screen.findViewById(R.id.cvv)).getError().toString());
        assertEquals("Please enter valid Exp Month, Exp Year",
                ((EditText) screen.findViewById(R.id.month_year)).getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A month begun with its first digit only.
        set(screen, R.id.month_year, "1");
        // A lone "1" still gives the month/year error, so a partly typed month is not accepted.
        card.tokenizeCard(SignOffSuccessActivity.class, new Bundle());
        assertEquals("Please enter valid Exp Month, Exp Year",
                ((EditText) screen.findViewById(R.id.month_year)).getError().toString());

        // Changing the last digit to 1 breaks the Luhn sum: 64 + 14 + 1 = 79, which does not end
        // in 0. The error comes back as an alert after settling, and again no activity starts.
        cardForm(screen, "4242424242424241").tokenizeCard(SignOffSuccessActivity.class, new Bundle());
        AppRun.settle(1500);
        assertEquals("Card not valid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void signatureTipsAndAgreementLink() {
        AppRun.startServer();
        AppRun.signUp();
        proLogsIn();
        SignOffSuccessActivity screen = signaturePad(true);
        SignatureFragment pad = find(screen, SignatureFragment.class);

        screen.findViewById(R.id.fifteen_percent).performClick();
        // Fifteen percent of $50.00 is $7.50, giving $57.50 in the title.
        assertEquals("$57.50 ($50.00 + $7.50 Tip)", title(screen));

        screen.findViewById(R.id.custom_tip).performClick();
        AppRun.settle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText amount = dialog.findViewById(R.id.dialog_input);
        // Characters are appended one at a time, as typing would, so each edit is checked. The
        // field keeps two decimals and drops the third 5.
        for (char c : "5.255".toCharArray()) {
            amount.getText().append(c);
        }
        assertEquals("5.25", amount.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
        // A custom tip replaces the 15% one: $50.00 + $5.25 = $55.25.
        assertEquals("$55.25 ($50.00 + $5.25 Tip)", title(screen));
        assertEquals(5.25, pad.getTipAmount(), 0);

        sign(screen.findViewById(R.id.signature));
        // The stroke from sign makes the signature valid and non-empty.
        assertTrue(pad.validateSignature());
        assertFalse(pad.getSignature().isEmpty());

        TextView terms = screen.findViewById(R.id.checkout_signing_terms);
        Spanned text = (Spanned) terms.getText();
        // The first ClickableSpan is the agreement's "terms" anchor, and clicking it starts the
        // screen checked next.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        Activity shown = AppRun.next(screen);
        assertTrue(shown instanceof RemoteTextViewActivity);
        assertEquals("TERMS", title(shown));
        assertTrue(AppRun.texts(shown).contains(
                "By signing you approve the line items above and authorize the charge to your card on file."));
    }

    /** A checkout that words the agreement with the total, tip in. */
    public static class TippedCheckout extends SignOffSuccessActivity implements TipAmountUpdatedListener {
        @Override
        public String getUpdatedAgreementString(double totalAmountWithTip) {
            // getCurrencyInstance uses the default locale, so the expected "$57.50." holds only
            // where that locale formats dollars this way.
            return "I approve the charge of " + NumberFormat.getCurrencyInstance().format(totalAmountWithTip) + ".";
        }
    }

    @Test
    public void aTipOutlastsLeavingTheCheckout() {
        AppRun.startServer();
        AppRun.signUp();
        proLogsIn();
        // The controller is kept so the test can drive this same activity through its lifecycle
        // below.
        ActivityController<TippedCheckout> checkout = Robolectric.buildActivity(TippedCheckout.class).setup();
        checkout.get().addFragmentToScrollableList(SignatureFragment.newInstance(AGREEMENT, 50.0, true));
        AppRun.settle(100);
        checkout.get().findViewById(R.id.fifteen_percent).performClick();
        // The activity is stopped and restarted, not destroyed. The tip must still show in the
        // title, and the agreement must still be the listener's text with the $57.50 total.
        checkout.pause().stop().restart().start().resume();
        assertEquals("$57.50 ($50.00 + $7.50 Tip)", title(checkout.get()));
        assertEquals("I approve the charge of $57.50.",
                ((TextView) checkout.get().findViewById(R.id.checkout_signing_terms)).getText().toString());
    }

    @Test
    public void tipsNeedAProWhoTakesThemAndAnAmount() {
        AppRun.startServer();
        AppRun.signUp();
        SignOffSuccessActivity screen = signaturePad(true);
        // No pro has logged in here, so the tip buttons stay hidden even with gratuity requested.
        assertEquals(View.GONE, screen.findViewById(R.id.ten_percent).getVisibility());
        // Validating with no stroke fails and shows the "sign your name" alert.
        assertFalse(find(screen, SignatureFragment.class).validateSignature());
        assertEquals("Please sign your name to continue",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        proLogsIn();
        // With a pro logged in, a pad built without gratuity still hides the custom tip button.
        screen = signaturePad(false);
        assertEquals(View.GONE, screen.findViewById(R.id.custom_tip).getVisibility());

        screen = signaturePad(true);
        screen.findViewById(R.id.custom_tip).performClick();
        AppRun.settle(100);
        // Pressing OK on an empty custom-tip dialog leaves the tip at 0, and the title then reads
        // "Paid" instead of a total.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
        assertEquals(0.0, find(screen, SignatureFragment.class).getTipAmount(), 0);
        assertEquals("Paid", title(screen));

        TextView terms = screen.findViewById(R.id.checkout_signing_terms);
        Spanned text = (Spanned) terms.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        // The intent is taken from the shadow instead of being run, so its path can be pointed at
        // a text the server does not have before the screen is built by hand.
        android.content.Intent link = shadowOf(screen).getNextStartedActivity();
        link.putExtra(RemoteTextViewActivity.URL_KEY, "/api/pros/no_such_text");
        Robolectric.buildActivity(RemoteTextViewActivity.class, link).setup();
        AppRun.settle(500);
        assertEquals("There is no /api/pros/no_such_text on this server.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
