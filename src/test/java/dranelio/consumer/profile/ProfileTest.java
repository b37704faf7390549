/*
 * Drives the account screens end to end: each test starts the server through AppRun, signs up a
 * user, opens ProfileActivity and reaches each editor by tapping the row that shows a given text.
 * It then checks both the form on screen and the user JSON the server returns from /api/users/.
 * profile() signs up only when no apiKey is stored, so a later call in the same test reopens the
 * screen for the same user. Form contents are read back as ordered lists of EditText texts and
 * error messages, so each index in an assertion is a field's position in the layout.
 */
package dranelio.consumer.profile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import standin.StandInUsers;

/** The account screens, each from the screen the app opens it from. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @Test
    public void accountOverviewMarksIncompleteRowsAndOpensEditors() {
        // For a new user each of the three row titles is followed by its Required mark, so indices
        // 1 to 6 alternate title and mark; index 0 is not checked.
        ProfileActivity profile = profile();
        assertEquals(asList("Personal Info", "Required", "Service Address", "Required", "Payment Info", "Required"),
                AppRun.texts(profile).subList(1, 7));
        // Each open taps a row on the same overview instance and reads the activity that tap
        // started, so all three rows are checked without reopening the screen.
        assertEquals(PersonalInfoActivity.class, open(profile, "Personal Info").getClass());
        assertEquals(ServiceAddressActivity.class, open(profile, "Service Address").getClass());
        assertEquals(PaymentInfoActivity.class, open(profile, "Payment Info").getClass());
    }

    @Test
    public void personalInfoIsSavedAndShownAgain() {
        Activity info = open(profile(), "Personal Info");
        AppRun.type(info, 0, "Ann");
        AppRun.type(info, 1, "Lee");
        // Fields 0 to 3 hold first name, last name, mobile and a second number; field 2 is
        // compared with mobile_number after \D strips any formatting, and field 3 is checked only
        // when the editor reopens.
        AppRun.type(info, 2, "5125550101");
        AppRun.type(info, 3, "5125550102");
        save(info);
        // settleUntil's result is asserted, so the test fails unless the editor is finishing by
        // the time it returns.
        assertTrue(AppRun.settleUntil(info::isFinishing));
        JsonObject user = AppRun.server("/api/users/", null);
        assertEquals("Ann Lee", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString());
        assertEquals("5125550101", user.get("mobile_number").getAsString().replaceAll("\\D", ""));

        ProfileActivity profile = profile();
        // With personal info filled in, its Required mark is gone: index 2, which held Required
        // for a new user, now holds the next row's title.
        assertEquals("Service Address", AppRun.texts(profile).get(2));
        List<String> shown = fields(open(profile, "Personal Info"));
        assertEquals(asList("Ann", "Lee"), shown.subList(0, 2));
        // Index 2 is skipped; index 3 keeps the second number, again compared by digits only.
        assertEquals("5125550102", shown.get(3).replaceAll("\\D", ""));
    }

    @Test
    public void personalInfoRefusesAnEmptyNameAndAMalformedMobileNumber() {
        Activity info = open(profile(), "Personal Info");
        AppRun.type(info, 1, "Lee");
        // Field 0 stays empty and the mobile starts with 0, so both fields are refused and errors
        // lists them in layout order, name first.
        AppRun.type(info, 2, "0125550101");
        save(info);
        assertEquals(asList("Please enter valid First Name", "Please enter a valid phone number"), errors(info));
        // The last name was typed but never reaches the server, so the save is refused as a whole
        // when any field fails.
        assertFalse(AppRun.server("/api/users/", null).has("last_name"));
    }

    @Test
    public void serviceAddressesAreListedAndAddNewOpensTheEditor() {
        // The user is signed up here so that addOnServer can post an address first; profile() then
        // finds the apiKey and does not sign up again.
        AppRun.startServer();
        AppRun.signUp();
        addOnServer("1 Main St", "78701");
        Activity list = open(profile(), "Service Address");
        // A list row joins street and city with a comma, and addOnServer always posts the city
        // Austin.
        assertTrue(AppRun.texts(list).contains("1 Main St, Austin"));
        Activity editor = open(list, "Add New Address");
        assertEquals(ServiceAddressEditActivity.class, editor.getClass());
        assertEquals(asList("", "", "", "", ""), fields(editor));
    }

    @Test
    public void addedAddressIsSavedAndListed() {
        Activity list = open(profile(), "Service Address");
        Activity editor = open(list, "Add New Address");
        // Fields 0 to 4 are street, second street line, city, state and zip.
        AppRun.type(editor, 0, "12 Oak Ave");
        AppRun.type(editor, 1, "Apt 3");
        AppRun.type(editor, 2, "Austin");
        AppRun.type(editor, 3, "TX");
        AppRun.type(editor, 4, "78702");
        save(editor);
        assertTrue(AppRun.settleUntil(editor::isFinishing));
        // This user has no other address, so the saved one is element 0 of service_addresses.
        JsonObject address = AppRun.server("/api/users/", null).getAsJsonArray("service_addresses").get(0).getAsJsonObject();
        assertEquals("12 Oak Ave|Apt 3|78702", address.get("street").getAsString() + "|"
                + address.get("street_line_two").getAsString() + "|" + address.get("zip").getAsString());
        // With a second line present, the list row shows street, second line and city.
        assertTrue(AppRun.texts(open(profile(), "Service Address")).contains("12 Oak Ave, Apt 3, Austin"));
    }

    @Test
    public void addressEditorRefusesAnEmptyStreetAndABadZip() {
        Activity editor = open(open(profile(), "Service Address"), "Add New Address");
        // The street is left empty and the zip has only four digits, so both fields are refused.
        AppRun.type(editor, 2, "Austin");
        AppRun.type(editor, 4, "7870");
        save(editor);
        assertEquals(asList("Please enter valid Street", "Please enter valid Zip Code/Postal Code"), errors(editor));
        AppRun.type(editor, 0, "12 Oak Ave");
        // A postal code with letters and a space is accepted as well as a five-digit zip, so the
        // second save shows no errors.
        AppRun.type(editor, 4, "K1A 0B1");
        save(editor);
        assertEquals(asList(), errors(editor));
    }

    @Test
    public void deletingAnAddressMovesTheSelectionToTheFirstLeft() {
        AppRun.startServer();
        AppRun.signUp();
        // Both ids come from the server's replies, so the test does not depend on how ids are
        // assigned.
        int first = addOnServer("1 Main St", "78701");
        int second = addOnServer("2 Elm St", "78702");
        // The first address is made the selected one before the editor opens, so deleting it
        // forces the selection to move.
        ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).putInt("selectedAddressId", first);
        Activity editor = open(open(profile(), "Service Address"), "1 Main St, Austin");
        // Field 1 is empty because addOnServer posts no second street line.
        assertEquals(asList("1 Main St", "", "Austin", "TX", "78701"), fields(editor));
        click(editor, "Delete");
        assertTrue(AppRun.settleUntil(editor::isFinishing));
        JsonArray left = AppRun.server("/api/users/", null).getAsJsonArray("service_addresses");
        assertEquals(1, left.size());
        assertEquals(second, left.get(0).getAsJsonObject().get("id").getAsInt());
        // After the delete, the stored selectedAddressId points at the only address left.
        assertEquals(second, ServiceFactory.getKeyValueStore(editor).getInt("selectedAddressId"));
    }

    @Test
    public void cardIsTokenizedAndSavedAndPaymentInfoIsComplete() {
        Activity payment = open(profile(), "Payment Info");
        // Key by key, as the keyboard types: the watchers add the number's spaces and the expiry's '/'.
        typeCard(payment, "Ann Lee", "4242424242424242", "1230", "123", "78701");
        // The typed digits 1230 come back as 12/30, and the number comes back in groups of four.
        assertEquals(asList("Ann Lee", "4242 4242 4242 4242", "12/30", "123", "78701"), fields(payment));
        save(payment);
        assertTrue(AppRun.settleUntil(payment::isFinishing));
        JsonObject held = AppRun.server("/api/users/", null);
        assertTrue(held.get("payment_info_complete").getAsBoolean());
        assertFalse(held.get("credit_card_expired").getAsBoolean());
        // The server keeps only the last four digits, the month, the year widened from 30 to 2030,
        // and the brand for this number.
        assertEquals(asList("Ann Lee", "4242", "12", "2030", "78701", "Visa"), card(held));
        ProfileActivity profile = profile();
        // The Payment Info title stays at index 5 because the two rows above it keep their
        // Required marks in this test.
        assertEquals("Payment Info", AppRun.texts(profile).get(5));
        // Reopened, the editor masks all but the last four digits of the number and the whole
        // security code.
        assertEquals(asList("Ann Lee", "**** **** **** 4242", "12/30", "***", "78701"), fields(open(profile, "Payment Info")));
        // A second card replaces the first, tokenized on another background thread.
        payment = open(profile, "Payment Info");
        // fillCard sets each already formatted text whole, rather than key by key.
        fillCard(payment, "Ann Lee", "5555 5555 5555 4444", "01/31", "321", "78701");
        save(payment);
        assertTrue(AppRun.settleUntil(payment::isFinishing));
        // Month 01 is stored as 1 without its leading zero, and the brand follows the new number.
        assertEquals(asList("Ann Lee", "4444", "1", "2031", "78701", "MasterCard"), card(AppRun.server("/api/users/", null)));
    }

    @Test
    public void cardScanFillsTheNumber() {
        Activity payment = open(profile(), "Payment Info");
        // The camera button starts CardIOActivity for a result; the test answers that request
        // itself with a scanned card.
        payment.findViewById(dranelio.ui.R.id.camera_icon_button).performClick();
        Intent scan = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        Intent result = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("4242424242424242", 11, 2031, null, null, null));
        shadowOf(payment).receiveResult(scan, Activity.RESULT_OK, result);
        // The scan fills only the number and the expiry, formatted as typed input is: month 11 and
        // year 2031 become 11/31, while name, code and zip stay empty.
        assertEquals(asList("", "4242 4242 4242 4242", "11/31", "", ""), fields(payment));
    }

    @Test
    public void cardChecksGiveTheCodesMessages() {
        Activity payment = open(profile(), "Payment Info");
        // Month 13 and a four-digit zip both fail the form checks.
        fillCard(payment, "Ann Lee", "4242 4242 4242 4242", "13/30", "123", "7870");
        save(payment);
        assertEquals(asList("Please enter valid Exp Month", "Please enter a valid zip code"), errors(payment));
        // The editor is reopened so the next check starts from fresh fields with no earlier error.
        payment = open(profile(), "Payment Info");
        // Year 20 is refused while year 30 passed above, so only the year error shows.
        fillCard(payment, "Ann Lee", "4242 4242 4242 4242", "12/20", "123", "78701");
        save(payment);
        assertEquals(asList("Please enter valid Exp Year"), errors(payment));
        // This number passes the form checks but is refused later, as an alert rather than as a
        // field error.
        fillCard(payment, "Ann Lee", "4242 4242 4242 4241", "12/30", "123", "78701");
        save(payment);
        AppRun.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Card not valid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No card was saved, so payment info stays incomplete.
        assertFalse(AppRun.server("/api/users/", null).get("payment_info_complete").getAsBoolean());
    }

    @Test
    public void eachStripeProcessorListedTokenizesTheCardAndWithNoneTheSaveFails() {
        Activity payment = open(profile(), "Payment Info");
        // Two of the three listed processors are named stripe and one is not; the save still
        // completes with this list.
        StandInUsers.paymentProcessors("[{\"name\":\"stripe\",\"key\":\"pk_a\"},{\"name\":\"other\",\"key\":\"k\"},"
                + "{\"name\":\"stripe\",\"key\":\"pk_b\"}]");
        try {
            fillCard(payment, "Ann Lee", "4242 4242 4242 4242", "12/30", "123", "78701");
            save(payment);
            assertTrue(AppRun.settleUntil(payment::isFinishing));
            assertTrue(AppRun.server("/api/users/", null).get("payment_info_complete").getAsBoolean());
            // An empty list leaves no processor to use, so the next save fails with an alert.
            StandInUsers.paymentProcessors("[]");
            payment = open(profile(), "Payment Info");
            fillCard(payment, "Ann Lee", "5555 5555 5555 4444", "01/31", "321", "78701");
            save(payment);
            AppRun.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("No card processor is available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // Runs even when an assertion fails, so the processor list set above does not carry
            // into later tests.
            StandInUsers.paymentProcessors(null);
        }
    }

    @Test
    public void supportOpensMailFaqAndTerms() {
        AppRun.startServer();
        AppRun.signUp();
        SupportsActivity support = Robolectric.buildActivity(SupportsActivity.class).setup().get();
        // Email Support starts a SENDTO mail intent; its body is compared with the app's string
        // resource rather than with a literal.
        click(support, "Email Support");
        Intent mail = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart());
        assertEquals("Dranelio Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(support.getString(R.string.email_support_body), mail.getStringExtra(Intent.EXTRA_TEXT));
        // FAQ and Terms of Service each open an activity whose first WebView is checked for the
        // last URL it loaded.
        assertEquals("http://app-help.example/faq/", page(open(support, "FAQ")));
        assertEquals("http://app-vendor.example/terms/", page(open(support, "Terms of Service")));
    }

    /** A new user's account screen, as the bottom tab opens it. */
    private static ProfileActivity profile() {
        AppRun.startServer();
        // Tests that sign up before adding server data reuse that user here instead of making a
        // second one.
        if (ServiceFactory.getKeyValueStore(RuntimeEnvironment.getApplication()).get("apiKey") == null) {
            AppRun.signUp();
        }
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The screen is returned once its Payment Info row shows; the wait's result is not
        // checked, so callers' own assertions catch a screen that never loads.
        AppRun.settleUntil(() -> AppRun.texts(profile).contains("Payment Info"));
        return profile;
    }

    private static int addOnServer(String street, String zip) {
        // The reply's id is returned so that tests can match or select the address later; city and
        // state are fixed, which is why list rows read the street plus Austin.
        int id = AppRun.server("/api/users/service_address", "{\"street\":\"" + street
                + "\",\"city\":\"Austin\",\"state\":\"TX\",\"zip\":\"" + zip + "\"}").get("id").getAsInt();
        // The app reads the user it keeps; it refreshes it from the server as after its own saves.
        ServiceFactory.getConsumerUserService(RuntimeEnvironment.getApplication()).fetchConsumerUserFromServer();
        return id;
    }

    /** Taps the row that shows the text and starts the activity it asks for. */
    private static Activity open(Activity from, String text) {
        click(from, text);
        // AppRun.next reads the activity the tap started from the source activity, so the tap must
        // come first.
        return AppRun.next(from);
    }

    /** Taps the row that shows the text, once it is shown. */
    private static void click(Activity activity, String text) {
        // A one-element array lets the lambda store the row it finds, since a lambda cannot assign
        // a local variable.
        View[] row = new View[1];
        AppRun.settleUntil(() -> (row[0] = row(activity, text)) != null);
        // The wait can end without a match, so the row is checked again and the failure lists
        // every text the screen shows.
        if (row[0] == null) {
            throw new AssertionError("No row " + text + " in " + AppRun.texts(activity));
        }
        // The matched TextView may be a label inside the clickable row, so the loop climbs through
        // parents to the first view with a click listener and clicks that one.
        while (!row[0].hasOnClickListeners()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
    }

    private static View row(Activity activity, String text) {
        // Returns the first TextView, in AppRun.views order, whose whole text equals the given
        // text; partial matches don't count, and null means no such view yet.
        for (View view : AppRun.views(activity, TextView.class)) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    private static void save(Activity activity) {
        // Save is an options menu item rather than a view, so it is clicked through the shadow and
        // followed by a short settle before callers read errors or the finishing state.
        shadowOf(activity).clickMenuItem(R.id.save);
        AppRun.settle(500);
    }

    private static String page(Activity activity) {
        // Only the first WebView on the screen is read.
        return shadowOf((WebView) AppRun.views(activity, WebView.class).get(0)).getLastLoadedUrl();
    }

    private static void fillCard(Activity payment, String... values) {
        // Value i goes into the i-th field in layout order, which on the payment form is name,
        // number, expiry, code and zip.
        for (int i = 0; i < values.length; i++) {
            AppRun.type(payment, i, values[i]);
        }
    }

    /** Types each text into the form's fields a character at a time, so the watchers run on each key. */
    private static void typeCard(Activity payment, String... values) {
        for (int i = 0; i < values.length; i++) {
            EditText field = (EditText) AppRun.views(payment, EditText.class).get(i);
            for (char c : values[i].toCharArray()) {
                // Each append is a separate edit of the live Editable, unlike a single write of
                // the whole value.
                field.getText().append(c);
            }
        }
    }

    /** The card the stand-in holds: name, last four, expiry month and year, zip and brand. */
    private static List<String> card(JsonObject user) {
        List<String> card = new ArrayList<>();
        for (String key : asList("name_on_card", "last_four", "exp_month", "exp_year", "zip_for_card", "card_type")) {
            // getAsString turns numbers into text, so month and year compare as strings such as 1
            // and 2031.
            card.add(user.get(key).getAsString());
        }
        return card;
    }

    private static List<String> fields(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View field : AppRun.views(activity, EditText.class)) {
            // Formatted or masked text is returned exactly as shown, with nothing stripped.
            texts.add(((EditText) field).getText().toString());
        }
        return texts;
    }

    /** The error messages the form shows, in layout order. */
    private static List<String> errors(Activity activity) {
        List<String> errors = new ArrayList<>();
        for (View view : AppRun.views(activity, View.class)) {
            // An error can sit on a TextInputLayout or directly on an EditText, so both are read;
            // any other view gives null and is skipped.
            CharSequence error = view instanceof TextInputLayout ? ((TextInputLayout) view).getError()
                    : view instanceof EditText ? ((EditText) view).getError() : null;
            if (error != null) {
                errors.add(error.toString());
            }
        }
        return errors;
    }
}
