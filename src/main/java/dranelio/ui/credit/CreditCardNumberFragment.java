/*
 * Shows the card number field with a hint, optional prefill text and a camera button, and lets the
 * parent fragment read, set, validate and watch that field. Each accessor looks up the EditText
 * through getView(), so it works only while the fragment's view exists.
 */
package dranelio.ui.credit;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import dranelio.common.helper.ValidationHelper;
import dranelio.ui.DraneLioFragment;
import dranelio.ui.R;

/*
    Assumptions:
    You can instantiate this with a hint and/or prefill text
*/

public class CreditCardNumberFragment extends DraneLioFragment {

    private static final String HINT_TEXT = "hintText";
    private static final String PREFILL_TEXT = "prefillText";

    /**
     * Hint and prefill text are stored as arguments so onCreateView can read them.
     */
    public static CreditCardNumberFragment newInstance(String hintText, String prefillText) {

        CreditCardNumberFragment f = new CreditCardNumberFragment();

        Bundle args = new Bundle();
        args.putString(HINT_TEXT, hintText);
        args.putString(PREFILL_TEXT, prefillText);

        f.setArguments(args);

        return f;
    }

    /**
     * Passes an empty prefill, which onCreateView treats the same as null and leaves the field
     * blank.
     */
    public static CreditCardNumberFragment newInstance(String hintText){
        return newInstance(hintText, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_credit_card_number, container, false);

        TextInputLayout textInputLayout = (TextInputLayout) rootView.findViewById(R.id.credit_card_number_row_input_layout);
        textInputLayout.setHint(getArguments().getString(HINT_TEXT));

        EditText editText = (EditText) rootView.findViewById(R.id.credit_card_number_row);

        String prefillText = getArguments().getString(PREFILL_TEXT);
        // A null or empty prefill leaves the field empty, so only the hint shows.
        if(prefillText != null && !prefillText.isEmpty()){
            editText.setText(prefillText);
        }

        return rootView;
    }

    /**
     * Fails and sets an error on the field when the text is null or
     * ValidationHelper.doesNotHaveMinLength returns true for it and numberOfChars; for example, a
     * length of 1 rejects an empty field.
     */
    public boolean validateForLength(String errorTitle, int numberOfChars) {

        EditText editText = (EditText) getView().findViewById(R.id.credit_card_number_row);

        if (editText.getText() == null || ValidationHelper.doesNotHaveMinLength(editText.getText().toString(), numberOfChars)) {
            editText.setError("Please enter valid " + errorTitle);
            return false;
        }

        return true;
    }

    /**
     * Fails when the text contains notContainText anywhere, such as a "*" left from a masked saved
     * number.
     */
    public boolean validateForCharacterString(String errorTitle, String notContainText) {

        EditText editText = (EditText) getView().findViewById(R.id.credit_card_number_row);

        if (editText.getText().toString().contains(notContainText)) {
            editText.setError("Please enter valid " + errorTitle);
            return false;
        }

        return true;
    }

    /**
     * Leading and trailing spaces are trimmed, but the spaces between digit groups are kept.
     */
    public String getInput(){
        EditText editText = (EditText) getView().findViewById(R.id.credit_card_number_row);
        return editText.getText().toString().trim();
    }

    public void setInput(String text) {
        EditText editText = (EditText) getView().findViewById(R.id.credit_card_number_row);
        editText.setText(text);
    }

    /**
     * Adds the watcher without removing earlier ones, so every call adds one more listener to the
     * field.
     */
    public void setTextChangeListener(TextWatcher textWatcher) {
        EditText editText = (EditText) getView().findViewById(R.id.credit_card_number_row);
        editText.addTextChangedListener(textWatcher);
    }

    public void setOnClickListenerOnCameraButton(View.OnClickListener onClickListener) {
        ImageView cameraButton = (ImageView) getView().findViewById(R.id.camera_icon_button);
        cameraButton.setOnClickListener(onClickListener);
    }

    public void setError(String error) {
        EditText editText = (EditText) getView().findViewById(R.id.credit_card_number_row);
        editText.setError(error);
    }
}
