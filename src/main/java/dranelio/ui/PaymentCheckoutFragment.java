/*
 * Builds a payment status panel with a background colour, an image, up to three text rows and an
 * editable box. The twelve-parameter newInstance stores every value in the arguments, the shorter
 * overloads fix which rows and box appear, and onCreateView reads them back once, starting each
 * optional part as GONE and showing it only when its flag is set. Colours and the image are passed
 * as resource ids and resolved through getResources, so they must be resource ids, not colour
 * values. Row one gets the invoice number appended when one is given, and getEditText hands the
 * box to callers once the view exists.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaymentCheckoutFragment extends Fragment {
    /**
     * These are set in onCreateView; editText stays null until then, and getEditText returns it as
     * it is.
     */
    private TextView textViewOne;
    private TextView textViewTwo;
    private TextView textViewThree;
    private EditText editText;

    private ImageView image;

    private static String KEY_TEXT_ONE = "keyTextOne";
    private static String KEY_TEXT_ONE_COLOR  = "keyTextOneCOLOR";
    private static String KEY_TEXT_TWO = "keyTextTWO";
    private static String KEY_TEXT_THREE = "keyTextThree";
    private static String KEY_INT_BACKGROUND_COLOR = "keyIntBackgroundColor";
    private static String KEY_IMAGE = "keyImage";
    private static String KEY_TEXT_THREE_COLOR = "keyTextThreeCOLOR";
    private static String KEY_BOOLEAN_HAS_TEXT_TWO = "keyBooleanHasTextTwo";
    private static String KEY_BOOLEAN_HAS_TEXT_THREE = "keyBooleanHasTextThree";
    private static String KEY_BOOLEAN_HAS_EDIT_TEXT = "keyBooleanHasEditText";
    private static String KEY_EDIT_BOX_TEXT = "keyEditBoxText";
    private static final String KEY_INVOICE_NUMBER_TEXT = "keyInvoiceNumberText";

    /**
     * Every other overload forwards here. Each has-flag decides whether its row or the edit box is
     * made visible, whether or not its text is empty.
     */
    public static PaymentCheckoutFragment newInstance(
            int intBackgroundColor,
            int intImage,
            String textOne,
            int textOneColor,
            boolean hasTextTwo,
            String textTwo,
            boolean hasTextThree,
            String textThree,
            int textThreeColor,
            boolean hasEditText,
            String editText,
            String invoiceNumber
    ) {

        PaymentCheckoutFragment paymentCheckoutFragment = new PaymentCheckoutFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_INT_BACKGROUND_COLOR, intBackgroundColor);
        arguments.putInt(KEY_IMAGE, intImage);
        arguments.putInt(KEY_TEXT_ONE_COLOR, textOneColor);
        arguments.putString(KEY_TEXT_ONE, textOne);
        arguments.putBoolean(KEY_BOOLEAN_HAS_TEXT_TWO, hasTextTwo);
        arguments.putString(KEY_TEXT_TWO, textTwo);
        arguments.putBoolean(KEY_BOOLEAN_HAS_TEXT_THREE, hasTextThree);
        arguments.putString(KEY_TEXT_THREE, textThree);
        arguments.putInt(KEY_TEXT_THREE_COLOR, textThreeColor);
        arguments.putBoolean(KEY_BOOLEAN_HAS_EDIT_TEXT, hasEditText);
        arguments.putString(KEY_EDIT_BOX_TEXT, editText);
        arguments.putString(KEY_INVOICE_NUMBER_TEXT, invoiceNumber);

        paymentCheckoutFragment.setArguments(arguments);
        return paymentCheckoutFragment;
    }

    /**
     * Shows rows two and three, with the given colour for row three, and no edit box or invoice
     * suffix.
     */
    public static PaymentCheckoutFragment newInstance(int intBackgroundColor, int intImage, String textOne, int textOneColor, String textTwo, String textThree, int textThreeColor) {
        return newInstance(
                intBackgroundColor,
                intImage,
                textOne,
                textOneColor,
                true,
                textTwo,
                true,
                textThree,
                textThreeColor,
                false,
                "",
                "");
    }

    /**
     * Like the overload above, but row three uses R.color.text_color.
     */
    public static PaymentCheckoutFragment newInstance(int intBackgroundColor, int intImage, String textOne, int textOneColor, String textTwo, String textThree) {
        return newInstance(
                intBackgroundColor,
                intImage,
                textOne,
                textOneColor,
                true,
                textTwo,
                true,
                textThree,
                R.color.text_color,
                false,
                "",
                "");
    }

    /**
     * Only text one carries content: row two is still made visible, with empty text, and row three
     * is hidden.
     */
    public static PaymentCheckoutFragment newInstance(int intBackgroundColor, int intImage, String textOne, int textOneColor) {
        return newInstance(
                intBackgroundColor,
                intImage,
                textOne,
                textOneColor,
                true,
                "",
                false,
                "",
                R.color.text_color,
                false,
                "",
                "");
    }

    /**
     * Edit-box form: row two is hidden, row three is shown in the given colour, the box is
     * prefilled with editText, and the invoice number is appended to row one.
     */
    public static PaymentCheckoutFragment newInstance(int intBackgroundColor, int intImage, String textOne, int textOneColor, String editText, String textThree, int textThreeColor, String invoiceNumber) {
        return newInstance(
                intBackgroundColor,
                intImage,
                textOne,
                textOneColor,
                false,
                "",
                true,
                textThree,
                textThreeColor,
                true,
                editText,
                invoiceNumber);
    }

    /**
     * Here the invoiceNumber parameter becomes the text of row three, not the invoice argument, so
     * row one gets no suffix; both text colours are R.color.text_color.
     */
    public static PaymentCheckoutFragment newInstance(int intBackgroundColor, int intImage, String textOne, String invoiceNumber) {
        return newInstance(
                intBackgroundColor,
                intImage,
                textOne,
                R.color.text_color,
                false,
                "",
                true,
                invoiceNumber,
                R.color.text_color,
                false,
                "",
                "");
    }


    /**
     * Reads the background, image and colour ids from the arguments and resolves each through
     * getResources. getInt returns 0 for a missing key, and 0 names no resource.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int textOneColor = getArguments().getInt(KEY_TEXT_ONE_COLOR);

        View view = inflater.inflate(R.layout.fragment_payment_checkout, container, false);

        LinearLayout paymentCheckoutLayout = view.findViewById(R.id.fragment_payment_checkout_layout);
        paymentCheckoutLayout.setBackgroundColor(getResources().getColor(getArguments().getInt(KEY_INT_BACKGROUND_COLOR)));

        image = view.findViewById(R.id.image);
        image.setImageDrawable(getResources().getDrawable(getArguments().getInt(KEY_IMAGE)));

        textViewOne = view.findViewById(R.id.text_row_one);
        textViewOne.setTextColor(getResources().getColor(textOneColor));
        textViewOne.setText(getTextOneString());

        textViewTwo = view.findViewById(R.id.text_row_two);
        textViewTwo.setVisibility(View.GONE);

        if (getArguments().getBoolean(KEY_BOOLEAN_HAS_TEXT_TWO)) {
            textViewTwo.setVisibility(View.VISIBLE);
            textViewTwo.setText(getArguments().getString(KEY_TEXT_TWO));
        }

        textViewThree = view.findViewById(R.id.text_row_three);
        textViewThree.setTextColor(getResources().getColor(textOneColor));
        textViewThree.setVisibility(View.GONE);
        // This replaces the colour just set from text one's colour, so row three ends up in the
        // text three colour.
        textViewThree.setTextColor(getResources().getColor(getArguments().getInt(KEY_TEXT_THREE_COLOR)));

        if (getArguments().getBoolean(KEY_BOOLEAN_HAS_TEXT_THREE)){
            textViewThree.setVisibility(View.VISIBLE);
            textViewThree.setText(getArguments().getString(KEY_TEXT_THREE));
        }

        // Kept in a field so getEditText can return it; it is shown only when the edit-box flag is
        // set.
        editText = view.findViewById(R.id.edit_text);
        editText.setVisibility(View.GONE);

        if(getArguments().getBoolean(KEY_BOOLEAN_HAS_EDIT_TEXT)) {
            editText.setVisibility(View.VISIBLE);
            editText.setText(getArguments().getString(KEY_EDIT_BOX_TEXT));
        }

        return view;

    }

    /**
     * Joins text one and the invoice number: "Invoice" and "42" give "Invoice #42". A null or
     * empty invoice number leaves the message as it is.
     */
    private String getTextOneString(){
        String message = getArguments().getString(KEY_TEXT_ONE);
        String invoiceNumber = getArguments().getString(KEY_INVOICE_NUMBER_TEXT);

        if (invoiceNumber != null && !invoiceNumber.isEmpty()) {
            message += " #" + invoiceNumber; // the space is not a typo
        }

        return message;
    }
    /**
     * Returns null if called before onCreateView has run.
     */
    public EditText getEditText() {
        return editText;
    }

}
