/*
 * Builds an alert dialog with a message, one text input and two buttons, all taken from the
 * arguments that newInstance stores. onCreateDialog inflates the layout, sets the input's keyboard
 * type and filters from the requested input type, and forces the soft keyboard open. The button
 * listeners are plain fields read only when the dialog is built, so both setters must be called
 * before the dialog is created. The input getters return values only after onCreateDialog has run.
 */
package dranelio.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import dranelio.services.common.response.objects.IntegrationPartnerAlertInfo;
import dranelio.ui.helper.DecimalDigitsInputFilter;

public class HCDialogFragment extends DialogFragment {

    private EditText dialogInput;
    private TextView dollarSign;
    private DialogInterface.OnClickListener positiveButtonListener;
    private DialogInterface.OnClickListener negativeButtonListener;

    public static final String EDIT_TEXT_STRING = "EDIT_TEXT_STRING";
    public static final String HINT_TEXT = "HINT_TEXT";
    public static final String TITLE = "TITLE";
    public static final String MESSAGE = "MESSAGE";
    public static final String INPUT_TYPE = "INPUT_TYPE";
    public static final String POSITIVE_BUTTON_TEXT = "POSITIVE_BUTTON_TEXT";
    public static final String NEGATIVE_BUTTON_TEXT = "NEGATIVE_BUTTON_TEXT";

    public static HCDialogFragment newInstance(String title, String message, String hint, String text, String negativeButtonText, String positiveButtonText, IntegrationPartnerAlertInfo.InputType inputType) {
        HCDialogFragment newFrag = new HCDialogFragment();

        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(HINT_TEXT, hint);
        args.putString(EDIT_TEXT_STRING, text);
        args.putString(NEGATIVE_BUTTON_TEXT, negativeButtonText);
        args.putString(POSITIVE_BUTTON_TEXT, positiveButtonText);
        // The enum is stored as a Serializable and cast back in onCreateDialog.
        args.putSerializable(INPUT_TYPE, inputType);
        newFrag.setArguments(args);

        return newFrag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString(TITLE);
        String message = getArguments().getString(MESSAGE);
        String hint = getArguments().getString(HINT_TEXT);
        String inputText = getArguments().getString(EDIT_TEXT_STRING);
        String negativeButtonText = getArguments().getString(NEGATIVE_BUTTON_TEXT);
        String positiveButtonText = getArguments().getString(POSITIVE_BUTTON_TEXT);
        IntegrationPartnerAlertInfo.InputType inputType = (IntegrationPartnerAlertInfo.InputType) getArguments().getSerializable(INPUT_TYPE);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The parent is null because the dialog owns this view through setView below, not through
        // a container.
        final View dialogView = inflater.inflate(R.layout.fragment_hc_dialog, null);

        TextView dialogText = (TextView) dialogView.findViewById(R.id.dialog_text);
        dialogText.setText(message);

        dialogInput = (EditText) dialogView.findViewById(R.id.dialog_input);
        dialogInput.setText(inputText);
        dialogInput.setHint(hint);
        dollarSign = (TextView) dialogView.findViewById(R.id.dollar_sign);

        // Only PHONE, NUMBER and CURRENCY change the field. Any other type, or null, keeps the
        // input type from the layout and leaves the dollar sign as the layout sets it.
        if (inputType == IntegrationPartnerAlertInfo.InputType.PHONE) {
            dialogInput.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType == IntegrationPartnerAlertInfo.InputType.NUMBER) {
            dialogInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == IntegrationPartnerAlertInfo.InputType.CURRENCY) {
            // Currency input allows a decimal point. The filter is built with 2 as its argument,
            // and the dollar sign next to the field is made visible.
            dialogInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new DecimalDigitsInputFilter(2);
            dialogInput.setFilters(FilterArray);
            dollarSign.setVisibility(View.VISIBLE);
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard while the dialog is being built, before the user taps the
        // field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(dialogView)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setNegativeButton(negativeButtonText, negativeButtonListener)
                .create();
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
    }

    public String getInputValue() {
        // Throws NullPointerException if called before onCreateDialog, because dialogInput is
        // still null then.
        return dialogInput.getText().toString();
    }

    public EditText getInputField() {
        return dialogInput;
    }

}
