/*
 * Builds an email input row that can be prefilled and shows a validation error. onCreateView sets
 * the hint and the email input type, fills in any prefill text, and clears the error on each edit.
 * validate shows an error message when ValidationHelper rejects the text. disable, setFocus and
 * getInput look up the EditText through getView(), so they need the view created.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dranelio.common.helper.ValidationHelper;

public class EmailFormRowFragment extends Fragment {
    private static final String PREFILL_TEXT = "prefillText";

    private TextInputLayout textInputLayout;

    public static EmailFormRowFragment newInstance(String prefillText){
        EmailFormRowFragment fragment = new EmailFormRowFragment();
        // The bundle capacity is 1 because only the prefill string is stored.
        Bundle args = new Bundle(1);
        args.putString(PREFILL_TEXT, prefillText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = layoutInflater.inflate(R.layout.fragment_form_row, container, false);
        textInputLayout = (TextInputLayout) mainLayout.findViewById(R.id.edit_text_row_input_layout);
        textInputLayout.setHint(getString(R.string.email));
        EditText editText = (EditText) mainLayout.findViewById(R.id.edit_text_row);
        // Combines the text class with the email-address variation.
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        String prefillText = getArguments().getString(PREFILL_TEXT);
        // A null or empty prefill leaves the field blank.
        if (prefillText != null && !prefillText.isEmpty()){
            editText.setText(prefillText);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears any error as soon as the user begins changing the text, so a message from
                // validate does not stay up after an edit.
                textInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return mainLayout;
    }

    /**
     * Passes the untrimmed text to ValidationHelper.validEmail. On failure it sets the error, and
     * the message stays until the next edit clears it.
     */
    public boolean validate(){
        EditText editText = (EditText) getView().findViewById(R.id.edit_text_row);
        String inputText = editText.getText().toString();
        boolean isEmailValid = ValidationHelper.validEmail(inputText);
        if (!isEmailValid){
            textInputLayout.setError("Please enter valid Email");
        }
        return isEmailValid;
    }

    public void disable(){
        EditText editText = (EditText) getView().findViewById(R.id.edit_text_row);
        // Turning off focusability stops the field from taking focus.
        editText.setFocusable(false);
    }

    public void setFocus(){
        EditText editText = (EditText) getView().findViewById(R.id.edit_text_row);
        editText.requestFocus();
        // requestFocus alone can fail in touch mode, so requestFocusFromTouch is called as well.
        editText.requestFocusFromTouch();
    }

    public String getInput(){
        EditText editText = (EditText) getView().findViewById(R.id.edit_text_row);
        return editText.getText().toString().trim();
    }
}
