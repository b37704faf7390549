/*
 * Builds a card-entry form from child fragments for the cardholder name, the card number and the
 * expiry, CVV and zip fields, optionally prefilled from a saved card. While the user types, a text
 * watcher groups the digits in fours and guesses the card brand from the first two digits; a
 * camera button can also fill the form from a card.io scan. On submit, tokenizeCard validates
 * every field and sends the details to BankTokenizationService on a background thread. On success
 * it opens the caller's activity with the caller's extras, the card details and any returned card
 * URI and token; on failure it hides the spinner and shows an alert. The child fragments are added
 * synchronously in onCreateView, so onStart and the getters can read their views.
 */
package dranelio.ui.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.parcels.CreditCardDetailsParcel;
import dranelio.consumer.profile.BankTokenizationService;
import dranelio.consumer.profile.CardTokenizationCallBack;
import dranelio.services.common.response.objects.CreditCardDetails;
import dranelio.services.common.response.objects.Errors;
import dranelio.ui.FormRowFragment;
import dranelio.ui.DraneLioFragment;
import dranelio.ui.R;
import dranelio.ui.SubHeaderFragment;

import io.card.payment.CardIOActivity;
import io.card.payment.CardType;
import io.card.payment.CreditCard;

public class CreditCardFragment extends DraneLioFragment
{

    /**
     * Intent extra key under which goToSignatureActivity stores the CreditCardDetailsParcel; it is
     * used for the card details, not only the brand.
     */
    public static final String CREDIT_CARD_DETAILS_KEY = "CARD_TYPE";
    public static final String CARD_URI_KEY = "CARD_URI";
    public static final String STRIPE_CC_TOKEN = "STRIPE_CC_TOKEN";
    public static final String REQUEST_ID = "REQUEST_ID";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String NOTE = "NOTE";
    public static final String AMOUNT = "AMOUNT";
    /**
     * Request code used to start the card.io scanner; onActivityResult handles only this code
     * itself and passes any other code to the superclass.
     */
    public static final int SCAN_REQUEST_CODE = 1;

    /**
     * Subtracted from four-digit years to give the two-digit year shown in the expiry field.
     */
    private static int CENTURY = 2000;

    /**
     * Argument keys for the saved-card values passed to newInstance; each value may be null.
     */
    private static String KEY_NAME_ON_CARD = "NAME_ON_CARD";
    private static String KEY_EXP_MONTH = "EXP_MONTH";
    private static String KEY_EXP_YEAR = "EXP_YEAR";
    private static String KEY_LAST_FOUR = "LAST_FOUR";
    private static String KEY_ZIP_FOR_CARD = "ZIP_FOR_CARD";

    /**
     * Brand label set by the prefix check or by a scan result, and sent with the card details; it
     * stays null until one of them runs, and "" means the brand was not recognised.
     */
    private String cardType;

    private FormRowFragment nameOnCardFragment;
    private CreditCardNumberFragment number;
    private MonthYearCvvZipFragment monthYearCvvZipFragment;

    private ImageView cardTypeImage;

    /**
     * A null lastFour makes onCreateView show an empty number field, while any other value shows a
     * masked saved card with a "***" CVV placeholder.
     */
    public static CreditCardFragment newInstance(String name, String month, String year, String lastFour, String zip) {
        CreditCardFragment f = new CreditCardFragment();
        Bundle args = new Bundle();
        args.putString(KEY_NAME_ON_CARD, name);
        args.putString(KEY_EXP_MONTH, month);
        args.putString(KEY_EXP_YEAR, year);
        args.putString(KEY_LAST_FOUR, lastFour);
        args.putString(KEY_ZIP_FOR_CARD, zip);
        f.setArguments(args);
        return f;
    }

    /**
     * Reads the saved values, converts them to the form's formats, then adds the sub-header, name,
     * number and expiry/CVV/zip fragments in that order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        String name = getArguments().getString(KEY_NAME_ON_CARD);
        String month = getArguments().getString(KEY_EXP_MONTH);
        String year = getArguments().getString(KEY_EXP_YEAR);
        String last = getArguments().getString(KEY_LAST_FOUR);
        String zip = getArguments().getString(KEY_ZIP_FOR_CARD);

        View rootView = inflater.inflate(R.layout.fragment_credit_card, container, false);

        cardTypeImage = (ImageView) rootView.findViewById(R.id.card_type_image);
        addFragmentToView(R.id.card_details_wrapper, SubHeaderFragment.newInstance(""));
        nameOnCardFragment = FormRowFragment.newInstance(getResources().getString(R.string.name_on_card), name, InputType.TYPE_CLASS_TEXT);
        addFragmentToView(R.id.card_details, nameOnCardFragment);

        // A four-digit year becomes two digits, since CENTURY is taken away from it.
        int y = 0;
        if (year != null) {
            y = Integer.valueOf(year) - CENTURY;
            year = String.valueOf(y);
        }
        // Concatenation with 0 pads single-digit months, so "5" becomes "05"; months from 10 up
        // are kept as they are.
        if (month != null && Integer.parseInt(month) < 10)
            month = 0 + month;
        String input;
        if (last == null) {
            input = null;
            number = CreditCardNumberFragment.newInstance(getResources().getString(R.string.credit_card_number), input);
            monthYearCvvZipFragment = MonthYearCvvZipFragment.newInstance(month, year, null, zip);
        } else {
            // A saved card shows the prefix string followed by its last four digits, and a "***"
            // CVV that editingStarted clears on the first edit.
            input = getResources().getString(R.string.credit_card_number_prefix) + last;
            number = CreditCardNumberFragment.newInstance(getResources().getString(R.string.number), input);
            monthYearCvvZipFragment = MonthYearCvvZipFragment.newInstance(month, String.valueOf(year), "***", zip);
        }
        // Must run after the sub-header and name fragments so the fields appear in this order
        // within card_details.
        addFragmentToView(R.id.card_details, number);
        addFragmentToView(R.id.card_details, monthYearCvvZipFragment);
        return rootView;
    }

    /**
     * The listeners need the number fragment's view, which exists here because addFragmentToView
     * runs pending transactions synchronously.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        number.setTextChangeListener(editingTextWatcher());
        number.setOnClickListenerOnCameraButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner must read the expiry but not the CVV or postal code, which the user
                // types in themselves.
                Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_USE_PAYPAL_ACTIONBAR_ICON, false);
                startActivityForResult(scanIntent, SCAN_REQUEST_CODE);
            }
        });

    }

    /**
     * Reads the current text of each field at call time, so the result reflects any edits made
     * since the last call.
     */
    public CreditCardDetails getCreditCardDetails(){
        return new CreditCardDetails(nameOnCardFragment.getInput(), number.getInput(), cardType,
                monthYearCvvZipFragment.getExpMonth(), monthYearCvvZipFragment.getExpYear(), monthYearCvvZipFragment.getCVV(), monthYearCvvZipFragment.getZipForCard());
    }

    /**
     * Every check runs before the results are combined, so all invalid fields show their errors at
     * once instead of stopping at the first one; the "*" check rejects a number that is still
     * masked.
     */
    public boolean validateFields(){
        boolean ccName = nameOnCardFragment.validateForLength("Name on Card", 1);
        boolean ccNumber = number.validateForLength("Number", 1);
        boolean input = number.validateForCharacterString("Card number", "*");

        boolean date = monthYearCvvZipFragment.validateMonthYear("Exp Month", 2, "Exp Year", 2);
        boolean zip = monthYearCvvZipFragment.validateZipOnCard();
        boolean cvv = monthYearCvvZipFragment.validateCvvLength();
        boolean cvv2 = monthYearCvvZipFragment.validateCvv();

        return ccName && ccNumber && input && date && zip && cvv && cvv2;
    }

    /**
     * afterTextChanged keeps the number in groups of four digits separated by single spaces, and
     * onTextChanged updates the brand image and cardType.
     */
    private TextWatcher editingTextWatcher(){
        return new TextWatcher() {
            public void afterTextChanged(Editable editable) {

                // An empty field resets the image to the generic card icon; cardType keeps its
                // last value.
                if(editable.length() == 0){
                    cardTypeImage.setImageResource(R.drawable.credit_cards2x);
                }

                // At lengths 5, 10 and 15, a trailing space means a digit was just deleted after a
                // separator, so the space is removed too: "1234 " becomes "1234".
                if (editable.length() > 0 && (editable.length() % 5) == 0) {

                    if (' ' == editable.charAt(editable.length() - 1)) {
                        editable.delete(editable.length()-1, editable.length());
                    }

                }

                // At a multiple of five ending in a digit, a space is inserted before that digit:
                // typing the fifth digit turns "12345" into "1234 5". Stopping once there are four
                // groups caps the formatted number at 19 characters.
                if (editable.length() > 0 && (editable.length() % 5) == 0) {
                    char c = editable.charAt(editable.length() - 1);

                    if (Character.isDigit(c) && TextUtils.split(editable.toString(), String.valueOf(' ')).length <= 3) {
                        editable.insert(editable.length()-1, String.valueOf(' '));

                    }

                }

			}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Runs on every change, including the watcher's own inserts and deletes and text set
            // by setInput.
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //Clears input in edit texts when user starts editing them
                editingStarted();
                try {
                    // Skips masked input starting with "**" and input of 19 or more characters, so
                    // the brand from the first two characters is kept once the number is complete.
                    if(number.getInput().length() >= 2 && !number.getInput().substring(0,2).equals("**") && number.getInput().length() < 19)
                    {
                        // For example, "41…" gives 41 and shows Visa, "37…" gives American
                        // Express, and "63…" falls to the generic icon with an empty cardType.
                        int type = Integer.parseInt(number.getInput().substring(0,2));
                        if(type >= 40 && type <= 49) {
                            cardTypeImage.setImageResource(R.drawable.credit_cards_visa_highlighted2x);
                            cardType = "VISA";
                        }
                        else if(type >= 50 && type <= 59) {
                            cardTypeImage.setImageResource(R.drawable.credit_cards_mastercard_highlighted2x);
                            cardType = "MASTER CARD";
                        }
                        else if(type == 60 || type == 62 || type == 64 || type == 65) {
                            cardTypeImage.setImageResource(R.drawable.credit_cards_discover_highlighted2x);
                            cardType = "DISCOVER";
                        }
                        else if(type == 34 || type == 37) {
                            cardTypeImage.setImageResource(R.drawable.credit_cards_amex_highlighted2x);
                            cardType = "AMERICAN EXPRESS";
                        }
                        else {
                            cardTypeImage.setImageResource(R.drawable.credit_cards2x);
                            cardType = "";
                        }
                    }

                } catch (Exception e) {
                    // parseInt fails when the first two characters are not both digits; the error
                    // text depends on whether the input contains a space.
                    if(number.getInput().contains(" ")) {
                        number.setError(getString(R.string.credit_card_number_no_space));
                    } else {
                        number.setError(getString(R.string.invalid_credit_card_number));
                    }
                }
		  	}

		};
	}

    //This clears the masked card number and cvv placeholders once editing starts.
    public void editingStarted() {
        // Only clears a number of more than three characters starting with "***"; clearing it
        // calls onTextChanged again, which then finds an empty field.
        if (number.getInput() != null && number.getInput().length() > 3){
            if (number.getInput().substring(0, 3).equals("***")) {
                number.setInput("");
            }
        }
        // Clears the "***" CVV placeholder from a saved card; an empty or typed CVV is left as it
        // is.
        if(monthYearCvvZipFragment.getCVV() != null) {
            if (monthYearCvvZipFragment.getCVV().equals("***")) {
                monthYearCvvZipFragment.setCVV("");
            }
        }
    }

    /**
     * Executing pending transactions right after the commit makes the child fragment's view exist
     * before this method returns, which onStart and the getters rely on.
     */
    private void addFragmentToView(int viewId, Fragment fragment)
    {
        getChildFragmentManager().beginTransaction().add(viewId, fragment).commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Does nothing if validation fails; otherwise shows the spinner, which every success and
     * failure path hides again on the UI thread.
     */
    public void tokenizeCard(final Class<?> clazz, final Bundle extras){
        if(validateFields()) {
            showSpinner();

            BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
                @Override
                public void execute() {
                    // Reads the card details inside the background task, before the tokenization
                    // service is created.
                    CreditCardDetails cardDetails = getCreditCardDetails();
                    try{
                        BankTokenizationService tokenizationService = new BankTokenizationService(getActivity());
                        tokenizationService.tokenizeCard(new CardTokenizationCallBack() {
                            @Override
                            public void onSuccess(String cardUri, String stripeToken) {
                                goToSignatureActivity(clazz, cardUri, stripeToken, extras);
                            }

                            @Override
                            public void onFailure(final Errors errors) {
                                runOnUiThreadIfActivityIsAlive(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideSpinner();
                                        // Only the first of the returned errors is shown.
                                        FailureAlert.show(getFragmentListActivity(), errors.getErrors()[0]);
                                    }
                                });
                            }
                        }, cardDetails);
                    }
                    catch(final RuntimeException e){
                        // A RuntimeException from creating the service or starting tokenization is
                        // shown as a "Payment Failure" alert with the exception message.
                        runOnUiThreadIfActivityIsAlive(new Runnable() {
                            @Override
                            public void run() {
                                hideSpinner();
                                FailureAlert.show(getFragmentListActivity(), "Payment Failure", e.getMessage());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Runs on the UI thread; extras are copied first so the card parcel, URI and token overwrite
     * any entries with the same keys, and a null URI or token is simply left out.
     */
    private void goToSignatureActivity(final Class<?> clazz, final String cardUri, final String stripeToken, final Bundle extras){
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
                // Reads the form again here, so the parcel holds the field values at the moment of
                // navigation.
                CreditCardDetailsParcel cardDetails = new CreditCardDetailsParcel(getCreditCardDetails());
                Intent intent = new Intent(getFragmentListActivity(), clazz);
                intent.putExtras(extras);
                intent.putExtra(CREDIT_CARD_DETAILS_KEY, cardDetails);
                if(cardUri != null)
                    intent.putExtra(CreditCardFragment.CARD_URI_KEY, cardUri);
                if(stripeToken != null)
                    intent.putExtra(CreditCardFragment.STRIPE_CC_TOKEN, stripeToken);
                startActivity(intent);
            }
        });

    }

    /**
     * Handles scans only when the result carries a card.io scan result; a cancelled scan with no
     * data changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ( requestCode == SCAN_REQUEST_CODE) {

            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Setting the text starts the watcher, which also sets a prefix-based brand; the
                // scanner's brand below is set afterwards, so it replaces that one.
                number.setInput(scanResult.getFormattedCardNumber());

                if (scanResult.isExpiryValid()) {
                    // Month 3 is padded to "03", and the year has CENTURY taken away, giving the
                    // "MM/YY" form used by the expiry field.
                    String expMonth = String.valueOf(scanResult.expiryMonth);
                    if (expMonth.length() == 1)
                        expMonth = 0 + expMonth;
                    String expYear = String.valueOf(scanResult.expiryYear - CENTURY);

                    monthYearCvvZipFragment.setExpMontYear(expMonth + "/" +expYear);
                }

                // The library's card type decides the brand here, and types other than these four
                // reset the image and cardType to generic.
                if(CardType.VISA.equals(scanResult.getCardType())) {
                    cardTypeImage.setImageResource(R.drawable.credit_cards_visa_highlighted2x);
                    cardType = "VISA";
                }
                else if(CardType.MASTERCARD.equals(scanResult.getCardType())) {
                    cardTypeImage.setImageResource(R.drawable.credit_cards_mastercard_highlighted2x);
                    cardType = "MASTER CARD";
                }
                else if(CardType.DISCOVER.equals(scanResult.getCardType())) {
                    cardTypeImage.setImageResource(R.drawable.credit_cards_discover_highlighted2x);
                    cardType = "DISCOVER";
                }
                else if(CardType.AMEX.equals(scanResult.getCardType())) {
                    cardTypeImage.setImageResource(R.drawable.credit_cards_amex_highlighted2x);
                    cardType = "AMERICAN EXPRESS";
                }
                else {
                    cardTypeImage.setImageResource(R.drawable.credit_cards2x);
                    cardType = "";
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
