/*
 * Puts UI fragments, dialogs and helpers inside SignOffSuccessActivity, the host, and checks what
 * each shows or reports. Most tests take a fresh host from host() and append fragments with add(),
 * which places each fragment in the host's scrollable list so its view exists before the
 * assertions read it. Dialog tests collect callbacks into lists and compare whole lists, so both
 * the order of the calls and any extra call are checked. Two tests switch to native graphics so
 * that pixels and decoded bitmap sizes are real. Others check that edits survive a stop and
 * restart, how a numeric input filter treats keystrokes, and how images are sampled down.
 */
package dranelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.signoff.SignOffSuccessActivity;
import dranelio.services.common.response.objects.LineItem;
import dranelio.services.common.time.HCTime;
import dranelio.ui.helper.InputFilterMinMax;
import dranelio.ui.helper.Utils;
import dranelio.ui.image.ImageFetcher;
import dranelio.ui.image.ImageLoader;
import dranelio.ui.image.ImageResizer;
import dranelio.ui.user.DateRowFragment;

/** The parts no screen starts, hosted by a screen of the app. */
@RunWith(AppTestRunner.class)
public class UiPartsTest {

    /**
     * Starts the server the app talks to before building the screen; SignOffSuccessActivity is
     * returned as a FragmentListActivity, so it has to remain one.
     */
    private static FragmentListActivity host() {
        AppRun.startServer();
        return Robolectric.buildActivity(SignOffSuccessActivity.class).setup().get();
    }

    /**
     * Returns the fragment with its own type, so a test can add it and keep a typed reference in
     * one line.
     */
    private static <T extends Fragment> T add(FragmentListActivity host, T fragment) {
        host.addFragmentToScrollableList(fragment);
        return fragment;
    }

    /**
     * Valid only once the fragment's view has been created; before that getView() gives null.
     */
    private static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    @Test
    public void sharedJobClaimAndDeclineReachTheListener() {
        FragmentListActivity host = host();
        final List<String> heard = new ArrayList<>();
        // The title text given here is expected verbatim in the dialog's title view.
        SharedJobActionFragment actions = SharedJobActionFragment.newInstance("Leaking sink, 2 Elm St");
        actions.show(host.getSupportFragmentManager());
        // The listeners are attached after show(), and clicks made later still reach them, so this
        // order works.
        actions.setOnJobClaimedListener(v -> heard.add("claim"));
        actions.setOnJobDeclineListener(v -> heard.add("decline"));
        // The job actions appear as a plain dialog, fetched as the most recent one shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Leaking sink, 2 Elm St", ((TextView) dialog.findViewById(R.id.shared_job_action_title)).getText().toString());
        dialog.findViewById(R.id.claim_received_job).performClick();
        dialog.findViewById(R.id.decline_received_job).performClick();
        // Each button reaches only its own listener, and the second click still works after the
        // first.
        assertEquals(Arrays.asList("claim", "decline"), heard);
    }

    /** Shows the arrival-window dialog starting at the given minutes; what Save hears goes to heard. */
    private static AlertDialog arrivalWindow(int minutes, final List<Object> heard) {
        FragmentListActivity host = host();
        final ArrivalWindowDialogFragment picker = ArrivalWindowDialogFragment.newInstance(minutes);
        // Save reads the picker's window and default flag at the moment it is pressed, so heard
        // becomes [minutes, flag].
        picker.setPositiveButtonListener((d, w) -> {
            heard.add(picker.getArrivalWindowInMinutes());
            heard.add(picker.getSetArrivalWindowAsDefault());
        });
        picker.setNegativeButtonListener((d, w) -> heard.add("cancel"));
        // Uses the platform fragment manager, not the support one the job action dialog uses.
        picker.show(host.getFragmentManager(), "arrival");
        // Lets the dialog appear before the latest alert dialog is fetched.
        AppRun.settle(50);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The selected window is shown by a bold typeface; a button with no typeface counts as not
     * bold.
     */
    private static boolean bold(AlertDialog dialog, int id) {
        Typeface face = ((Button) dialog.findViewById(id)).getTypeface();
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void arrivalWindowAndDefaultReachTheListener() {
        List<Object> heard = new ArrayList<>();
        AlertDialog dialog = arrivalWindow(30, heard);
        // Starting at 30 minutes marks the thirty-minute button; picking two hours moves the bold
        // to it, and Save then reports 120 with the checked default flag.
        assertTrue(bold(dialog, R.id.arrival_window_thirty_min));
        dialog.findViewById(R.id.arrival_window_two_hour).performClick();
        assertTrue(bold(dialog, R.id.arrival_window_two_hour));
        assertFalse(bold(dialog, R.id.arrival_window_thirty_min));
        ((CheckBox) dialog.findViewById(R.id.set_as_default_checkbox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
        assertEquals(Arrays.<Object>asList(120, true), heard);
    }

    @Test
    public void arrivalWindowKeepsAnUnlistedStartAndCancelSavesNothing() {
        List<Object> heard = new ArrayList<>();
        // 90 matches no button, so none of the checked buttons is bold; Save still reports the
        // untouched 90 and false for the unchecked default box.
        AlertDialog dialog = arrivalWindow(90, heard);
        for (int id : new int[]{R.id.arrival_window_none, R.id.arrival_window_one_hour, R.id.arrival_window_two_hour}) {
            assertFalse(bold(dialog, id));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
        assertEquals(Arrays.<Object>asList(90, false), heard);

        heard.clear();
        // A window is picked and then cancelled: only the negative listener runs, so heard holds
        // just "cancel".
        dialog = arrivalWindow(0, heard);
        dialog.findViewById(R.id.arrival_window_four_hour).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle(50);
        assertEquals(Arrays.<Object>asList("cancel"), heard);
    }

    @Test
    public void payWallLayoutsOpen() {
        FragmentListActivity host = host();
        // Both layout constants open; each view is a FrameLayout placed directly in the host's
        // fragmentList.
        for (int layout : new int[]{PayWallFragment.PLAN_SELECTION_LAYOUT, PayWallFragment.PAY_LAYOUT}) {
            PayWallFragment payWall = add(host, PayWallFragment.newInstance(layout));
            assertTrue(payWall.isVisible());
            assertTrue(payWall.getView() instanceof FrameLayout);
            assertSame(host.fragmentList, payWall.getView().getParent());
        }
    }

    @Test
    public void rowsShowWhatTheyAreGiven() {
        FragmentListActivity host = host();
        // The first string is kept as getTextMain while the second is shown as the title; the
        // empty supporting text hides its row as GONE, and with 0 last the second image stays
        // INVISIBLE.
        TextAndActionableButtonsRowFragment actionable = add(host, TextAndActionableButtonsRowFragment
                .newInstance("Clean gutters", "Next job", "", R.drawable.payment_success, 0));
        assertEquals("Next job", text(actionable, R.id.title_text));
        assertEquals(View.GONE, view(actionable, R.id.text_row_supporting_text).getVisibility());
        assertEquals(View.INVISIBLE, actionable.getSecondImage().getVisibility());
        assertEquals("Clean gutters", actionable.getTextMain());

        // The form with an image and supporting text shows the toggle; the form with false hides
        // both the toggle and the image but keeps their space, as INVISIBLE.
        ToggleRowFragment toggle = add(host, ToggleRowFragment.newInstance("Text me", R.drawable.payment_success, "When the pro is near"));
        ToggleRowFragment plain = add(host, ToggleRowFragment.newInstance("Quiet hours", false));
        assertEquals("When the pro is near", text(toggle, R.id.toggle_row_text_support));
        assertEquals(View.VISIBLE, view(toggle, R.id.toggle_row_toggle).getVisibility());
        assertEquals(View.INVISIBLE, view(plain, R.id.toggle_row_toggle).getVisibility());
        assertEquals(View.INVISIBLE, view(plain, R.id.toggle_row_image).getVisibility());
        // The image row takes its height from the mini_icon_height dimension, converted to whole
        // pixels by the cast.
        assertEquals((int) host.getResources().getDimension(R.dimen.mini_icon_height),
                view(toggle, R.id.toggle_row_image).getLayoutParams().height);

        // Points at an image on the test server; with false the banner's text view is GONE.
        BannerFragment banner = add(host, BannerFragment.newInstance(standin.StandInServer.BASE_URL + "/images/banner.png", false));
        assertEquals(View.GONE, view(banner, R.id.banner_text).getVisibility());

        add(host, AlertRowFragment.newInstance("Your card has expired"));
        SubFooterFragment footer = add(host, SubFooterFragment.newInstance("Prices include tax"));
        // Text set after adding replaces the first one, so the check below looks for the new text.
        footer.setText("Prices exclude tax");
        add(host, DeleteRowFragment.newInstance());
        add(host, FullScreenFragment.newInstance(R.layout.fragment_form_row_text));
        add(host, FormRowTextFragment.newInstance("Gate code"));
        add(host, DefaultMaterialButtonFragment.newInstance("Save"));
        add(host, DebitLineItemFragment.newInstance("$25.00", "Dec 1", "Referral", "Credit"));
        // Three date rows: an end on the same day shows only its time after the dash, an end on
        // the next day repeats the whole date, and a null end shows the start alone.
        HCTime start = new HCTime();
        start.set(2026, Calendar.DECEMBER, 17, 9, 0);
        HCTime sameDay = new HCTime();
        sameDay.set(2026, Calendar.DECEMBER, 17, 11, 30);
        HCTime nextDay = new HCTime();
        nextDay.set(2026, Calendar.DECEMBER, 18, 10, 0);
        add(host, DateRowFragment.newInstance(start, sameDay));
        add(host, DateRowFragment.newInstance(start, nextDay, R.color.green, true));
        add(host, DateRowFragment.newInstance(start, null));
        // Gives the added fragments time to lay out before all texts on the screen are collected.
        AppRun.settle(50);
        List<String> texts = AppRun.texts(host);
        for (String shown : new String[]{"Your card has expired", "Prices exclude tax", "Delete", "Gate code", "Save",
                "$25.00", "Dec 1", "Referral", "Credit", "Thu Dec 17, '26, 9:00 AM - 11:30 AM",
                "Thu Dec 17, '26, 9:00 AM - Fri Dec 18, '26, 10:00 AM", "Thu Dec 17, '26, 9:00 AM"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }

    @Test
    public void containersHoldTheirChildren() {
        FragmentListActivity host = host();
        CardFragment card = add(host, CardFragment.newInstance(true));
        card.addFragment(AlertRowFragment.newInstance("In the card"), "alert");
        // A child added through the card is looked up by its tag in the card's own child fragment
        // manager.
        assertEquals("In the card", text(card.getChildFragmentManager().findFragmentByTag("alert"), R.id.alert_row_text_main));
        // With true, the card's main layout is expected to have a positive left margin.
        assertTrue(((ViewGroup.MarginLayoutParams) card.getMainLayout().getLayoutParams()).leftMargin > 0);

        FragmentList list = add(host, new FragmentList());
        list.addFragment(SubFooterFragment.newInstance("In the list"));
        FragmentScrollableList scrollable = add(host, new FragmentScrollableList());
        scrollable.addFragment(SubFooterFragment.newInstance("In the scrollable list"));
        // The plain list adds into its root view and the scrollable list into its fragmentList;
        // each holds one child, and removeAllViews empties the plain list.
        assertEquals(1, ((ViewGroup) list.getView()).getChildCount());
        assertEquals(1, scrollable.fragmentList.getChildCount());
        assertTrue(AppRun.texts(host).containsAll(Arrays.asList("In the card", "In the list", "In the scrollable list")));
        list.removeAllViews();
        assertEquals(0, ((ViewGroup) list.getView()).getChildCount());
    }

    @Test
    public void inputRowsDoTheirWork() {
        FragmentListActivity host = host();
        SearchBarFragment search = add(host, SearchBarFragment.newInstance());
        search.setHintText("Search pros");
        search.setSearchText("plumber");
        assertEquals("plumber", search.getSearchText());
        // The hint is read back from the edit text itself, so setHintText has to reach the real
        // view.
        assertEquals("Search pros", search.getSearchEditText().getHint().toString());

        TextAndSwitchFragment option = add(host, TextAndSwitchFragment.newInstance("Share my location"));
        option.setCheckState(true);
        assertTrue(option.isChecked());
        assertEquals("Share my location", text(option, R.id.switch_text));

        FormRowDropDownFragment dropDown = add(host, FormRowDropDownFragment.newInstance(
                new ArrayList<CharSequence>(Arrays.asList("Morning", "Evening"))));
        // The first entry is selected initially, and the count matches the two entries given.
        assertEquals("Morning", dropDown.getDropDown().getSelectedItem());
        assertEquals(2, dropDown.getDropDown().getCount());

        EditTextRowFragment note = add(host, EditTextRowFragment.newInstance("Ring twice", "Note", 0));
        assertEquals("Ring twice", note.getEditTextString());

        LineItem item = new LineItem();
        item.setAmount(100);
        final List<Boolean> focus = new ArrayList<>();
        // The focus listener passed in is called on each focus change, so the three calls below
        // leave focus as [true, false, false].
        JobLineItemsFragment line = add(host, JobLineItemsFragment.newInstance(item, (v, has) -> focus.add(has)));
        EditText price = (EditText) view(line, R.id.job_additional_charges_price);
        // An amount of 100 is shown formatted as "$100.00" while the field is unfocused.
        assertEquals("$100.00", price.getText().toString());
        // Gaining focus strips the currency sign, so the plain number can be edited.
        price.getOnFocusChangeListener().onFocusChange(price, true);
        assertEquals("100.00", price.getText().toString());
        price.setText("");
        // Appended one character at a time, as typing would.
        for (char c : "12.345".toCharArray()) {
            price.getText().append(c);
        }
        // Losing focus turns the typed 12.345 into "$12.34": the third decimal does not survive
        // and the currency sign returns.
        price.getOnFocusChangeListener().onFocusChange(price, false);
        assertEquals("$12.34", price.getText().toString());
        // A lone "." is left as typed when focus is lost, not formatted.
        price.setText(".");
        price.getOnFocusChangeListener().onFocusChange(price, false);
        assertEquals(".", price.getText().toString());
        assertEquals(Arrays.asList(true, false, false), focus);
        // Disabling drops the key listener, so the price can no longer be typed into.
        line.disableFragment();
        assertNull(price.getKeyListener());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundImageFillsItsBounds() {
        // A 40x20 picture, red on its left half and blue on its right, drawn into 100x100 bounds
        // with radius 4. Points at x = 25 and x = 75, y = 50 lie mid-way in each half, away from
        // the rounded corners, so they show whether the picture is stretched to fill the width.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(picture).drawRect(20, 0, 40, 20, blue);
        RoundImageDrawable round = new RoundImageDrawable(picture, 4);
        round.setBounds(0, 0, 100, 100);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        round.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(25, 50));
        assertEquals(Color.BLUE, shown.getPixel(75, 50));
    }

    @Test
    public void lineItemEditsOutlastLeavingTheScreen() {
        AppRun.startServer();
        // The controller is kept so the same activity can be taken through pause, stop, restart,
        // start and resume.
        ActivityController<SignOffSuccessActivity> screen = Robolectric.buildActivity(SignOffSuccessActivity.class).setup();
        LineItem item = new LineItem();
        item.setAmount(100);
        JobLineItemsFragment line = add(screen.get(), JobLineItemsFragment.newInstance(item, (v, has) -> { }));
        ((EditText) view(line, R.id.job_additional_charges_description)).setText("Faucet");
        ((EditText) view(line, R.id.job_additional_charges_price)).setText("$80.00");
        // The screen is stopped and restarted, not recreated, and the texts set before have to
        // still be there afterwards.
        screen.pause().stop().restart().start().resume();
        assertEquals("Faucet", text(line, R.id.job_additional_charges_description));
        assertEquals("$80.00", text(line, R.id.job_additional_charges_price));
    }

    @Test
    public void numberChecksReadTheWholeInput() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        // Allowed range 10 to 100. The first keystroke, "1", is below 10, yet it has to be
        // accepted or the text could never reach "15".
        amount.setFilters(new InputFilter[]{new InputFilterMinMax("10", "100")});
        for (char c : "15".toCharArray()) {
            amount.getText().append(c);
        }
        assertEquals("15", amount.getText().toString());
        assertTrue(Utils.isInteger("7"));
        // A trailing letter makes the string not an integer.
        assertFalse(Utils.isInteger("12a"));
    }

    /** A 4200x4200 photo comes out sampled down to 1050x1050, fetched or read from a file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largePicturesAreDecodedSampledDown() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // A 1-bit image keeps the temporary file small, even at 4200x4200 pixels.
        ImageIO.write(new BufferedImage(4200, 4200, BufferedImage.TYPE_BYTE_BINARY), "png", photo);
        FragmentListActivity host = host();
        final List<Bitmap> fetched = new ArrayList<>();
        // Only a success is recorded; the loop below waits until one arrives.
        new ImageLoader(ServiceFactory.getImageCache(host), new ImageFetcher.ImageResult() {
            public void imageFetchSuccess(Bitmap bitmap) {
                fetched.add(bitmap);
            }

            public void imageFetchFailure(String errorMessage) {
            }
        }, host).fetchImage(photo.toURI().toString());
        AppRun.settleUntil(() -> !fetched.isEmpty());
        // 4200 / 1050 = 4, so the fetched bitmap and the direct decode of the same file both come
        // out at a quarter of the width.
        assertEquals(1050, fetched.get(0).getWidth());
        assertEquals(1050, ImageResizer.decodeSampledBitmapFromDescriptor(new FileInputStream(photo).getFD(), null, false).getWidth());
    }
}
