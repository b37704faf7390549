/*
 * Phone number input row. newInstance stores an initial number and a hint, and onCreateView sets
 * the hint on the TextInputLayout, attaches a PhoneTextWatcher that formats input and clears any
 * error on edit, and prefills the number when one is given. validatePhoneNumber checks the current
 * text with Utils.validatePhoneNumber and puts an error on the layout when the check fails;
 * getInput returns the trimmed text.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dranelio.ui.helper.Utils;

public class PhoneFormRowFragment extends Fragment {

    private EditText phoneNumberEditText;
    private static final String MOBILE_NUMBER_KEY = "mobileNumberKey";
    private static final String HINT_TEXT_KEY = "hintTextKey";
    private TextInputLayout textInputLayout;
    private static final int PHONE_MAX_LENGTH = 14;

    /**
     * The empty Bundle keeps getArguments non-null for an instance made without newInstance. In
     * that case the hint and number read as null, and no number is prefilled.
     */
    public PhoneFormRowFragment() {
        // Required empty public constructor
        setArguments(new Bundle());
    }

    public static PhoneFormRowFragment newInstance(String mobileNumber) {
        return newInstance(mobileNumber, "");
    }

    /**
     * The new Bundle replaces the empty one set by the constructor.
     */
    public static PhoneFormRowFragment newInstance(String mobileNumber, String hintText) {
        PhoneFormRowFragment phoneFormRowFragment = new PhoneFormRowFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_NUMBER_KEY, mobileNumber);
        bundle.putString(HINT_TEXT_KEY, hintText);
        phoneFormRowFragment.setArguments(bundle);
        return phoneFormRowFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_phone_row, container, false);

        textInputLayout = view.findViewById(R.id.phone_edit_text_input_layout);
        textInputLayout.setHint(getArguments().getString(HINT_TEXT_KEY));

        phoneNumberEditText = view.findViewById(R.id.phone_edit_text);
        phoneNumberEditText.addTextChangedListener(new PhoneTextWatcher(textInputLayout));

        String mobileNumber = getArguments().getString(MOBILE_NUMBER_KEY);

        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            phoneNumberEditText.setText(mobileNumber);
        }

        return view;
    }

    /**
     * Only sets an error and never clears it; the watcher clears it on the next edit.
     */
    public boolean validatePhoneNumber() {
        boolean validatePhoneNumber = Utils.validatePhoneNumber(phoneNumberEditText.getText().toString());

        if (!validatePhoneNumber) {
            textInputLayout.setError(getActivity().getString(R.string.invalid_phone));
        }

        return validatePhoneNumber;
    }

    /**
     * With focus turned off, the field can no longer be selected for typing, while its text stays
     * shown.
     */
    public void disable() {
        EditText editText = (EditText) getView().findViewById(R.id.phone_edit_text);
        editText.setFocusable(false);
    }

    public String getInput() {
        EditText editText = (EditText) getView().findViewById(R.id.phone_edit_text);
        return editText.getText().toString().trim();
    }

}
