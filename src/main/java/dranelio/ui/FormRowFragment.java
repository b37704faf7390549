/*
 * Builds a single text-input form row from a TextInputLayout that wraps an EditText. Every
 * newInstance overload ends in the eight-argument version, which packs hint, prefill, colour,
 * input type and sizing into the arguments; onCreateView reads them back to set up the field. The
 * public helpers look the EditText up again through getView() on each call, so they work only
 * while the view exists. Errors shown on the layout by validateForLength or setError are cleared
 * by the built-in watcher on the next edit.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dranelio.common.helper.ValidationHelper;
import dranelio.ui.helper.Utils;

/**
 * Generic form row input text.
 */
public class FormRowFragment extends Fragment {

    private static final String HINT_TEXT = "hintText";
    private static final String PREFILL_TEXT = "prefillText";
    private static final String TEXT_COLOR = "textColor";
    private static final String ROW_HEIGHT = "rowHeight";
    private static final String IS_MULTILINES = "isMultilines";
    private static final String INPUT_TYPE = "rawInputType";
    private static final String IS_RAW_INPUT_TYPE = "isRawInputType";
    /**
     * Character cap for phone rows; the separators the formatting watcher inserts count toward it
     * along with the digits.
     */
    private static final int PHONE_MAX_LENGTH = 14;

    private TextInputLayout textInputLayout;

    public static FormRowFragment newInstance(String hintText,  int inputRowType, boolean isRawInputType) {
        return newInstance(hintText, "", inputRowType, isRawInputType);
    }

    public static FormRowFragment newInstance(String hintText, int inputRowType) {
        return newInstance(hintText, inputRowType, true);
    }

    public static FormRowFragment newInstance(String hintText, String prefillText, int inputRowType) {
        return newInstance(hintText, prefillText, inputRowType, true);
    }

    public static FormRowFragment newInstance(String hintText, String prefillText, int inputRowType,
                                              boolean isRawInputType) {
        return newInstance(hintText, prefillText, inputRowType, isRawInputType, false);
    }

    public static FormRowFragment newInstance(String hintText, String prefillText, int inputRowType,
                                              boolean isRawInputType, boolean isSingleLine) {
        return newInstance(hintText, prefillText, R.color.text_color,  inputRowType, isRawInputType, isSingleLine);
    }

    public static FormRowFragment newInstance(String hintText, String prefillText, int textColor,
                                              int inputRowType, boolean isRawInputType, boolean isSingleLine) {
        return newInstance(hintText, prefillText, textColor,  inputRowType, isRawInputType, isSingleLine, 0, false);
    }

    /**
     * With the shorter overloads the defaults are an empty prefill, raw input type on,
     * R.color.text_color, a row height of 0 (no minimum) and isMultiLineInput false, so a row is
     * single-line unless asked otherwise.
     */
    public static FormRowFragment newInstance(String hintText, String prefillText, int textColor,
                                              int inputRowType, boolean isRawInputType, boolean isSingleLine,
                                              int rowMinHeightPixels, boolean isMultiLineInput) {
        FormRowFragment formRowFragment = new FormRowFragment();
        Bundle args = new Bundle();
        args.putString(HINT_TEXT, hintText);
        args.putString(PREFILL_TEXT, prefillText);
        args.putInt(TEXT_COLOR, textColor);
        args.putInt(INPUT_TYPE, inputRowType);
        args.putInt(ROW_HEIGHT, rowMinHeightPixels);
        args.putBoolean(IS_RAW_INPUT_TYPE, isRawInputType);
        args.putBoolean(IS_MULTILINES, isMultiLineInput);
        formRowFragment.setArguments(args);

        return formRowFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_form_row, container, false);

        textInputLayout = (TextInputLayout)view.findViewById(R.id.edit_text_row_input_layout);

        textInputLayout.setHint(getArguments().getString(HINT_TEXT));
        textInputLayout.setGravity(Gravity.TOP);

        EditText editText = (EditText)view.findViewById(R.id.edit_text_row);

        // The stored value is a colour resource id, which is resolved to a colour here.
        int textColor = getArguments().getInt(TEXT_COLOR);
        editText.setTextColor(getResources().getColor(textColor));

        boolean isMultiline = getArguments().getBoolean(IS_MULTILINES);
        editText.setSingleLine(!isMultiline);

        // Multi-line rows keep their left, top and right padding; only the bottom padding is
        // replaced, with the value Utils.convertPixelsToDp returns for 10.
        if (isMultiline) {
            int paddingTop = editText.getPaddingTop();
            int dpPadding = 10;
            editText.setPadding(editText.getPaddingLeft(), paddingTop, editText.getPaddingRight(),
                    Utils.convertPixelsToDp(dpPadding, getActivity().getResources().getDisplayMetrics()));
        }

        int rowMinHeight = getArguments().getInt(ROW_HEIGHT);
        // A height of 0 or less leaves the minimum height alone; a positive value also pins the
        // text to the top-left, so a tall box fills from the top.
        if (rowMinHeight > 0) {
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
            editText.setMinimumHeight(Utils.convertPixelsToDp(rowMinHeight, getActivity().getResources().getDisplayMetrics()));
        }

        int inputRowType = getArguments().getInt(INPUT_TYPE);
        // A missing flag counts as true. Raw mode changes only the keyboard that is shown, without
        // the key listener that setInputType installs. The class checks compare the whole value:
        // TYPE_CLASS_TEXT alone (1) gains TYPE_TEXT_FLAG_CAP_WORDS and becomes 0x2001, but a text
        // type that already carries a variation or flag is passed through unchanged.
        if (getArguments().getBoolean(IS_RAW_INPUT_TYPE, true)) {
            if (InputType.TYPE_CLASS_PHONE == inputRowType) {
                setupTextFieldForPhoneType(editText);
            }

            if (InputType.TYPE_CLASS_TEXT == inputRowType) {
                inputRowType |= InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            }

            editText.setRawInputType(inputRowType);
        } else {
            editText.setInputType(inputRowType);
        }

        String prefillText = getArguments().getString(PREFILL_TEXT);
        // A null or empty prefill leaves the field as it was inflated.
        if (null != prefillText && !prefillText.isEmpty()) {
            editText.setText(prefillText);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any error on the layout is cleared as soon as the user starts editing, so a
                // failed validation stays visible only until the next keystroke.
                textInputLayout.setError(null);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        return view;
    }

    /**
     * Returns true when the text passes the ValidationHelper.doesNotHaveMinLength check for the
     * given length. Otherwise it shows "Please enter valid " plus errorMessage on the layout and
     * returns false; for example, "email" shows "Please enter valid email".
     */
    public boolean validateForLength(final String errorMessage, final int length) {
        EditText editText = (EditText)getView().findViewById(R.id.edit_text_row);
        if (editText.getText() != null
                && !ValidationHelper.doesNotHaveMinLength(editText.getText().toString(), length)) {
            return true;
        } else {
            textInputLayout.setError("Please enter valid " + errorMessage);
            return false;
        }
    }

    /**
     * Fails when unexpectedString appears anywhere in the text. Unlike validateForLength, the
     * error is set on the EditText itself, not on the layout.
     */
    public boolean validateForCharacterString(final String errorMessage, final String unexpectedString) {
        EditText editText = (EditText)getView().findViewById(R.id.edit_text_row);
        if (editText.getText().toString().contains(unexpectedString)) {
            editText.setError("Please enter valid "+errorMessage);
            return false;
        } else {
            return true;
        }
    }

    public void setError(final String errorMessage) {
        textInputLayout.setError("Please enter valid " + errorMessage);
    }

    public void disable() {
        EditText editText = (EditText)getView().findViewById(R.id.edit_text_row);
        // Only focus is removed; the field stays on screen, keeps its text, and setInput can still
        // change it.
        editText.setFocusable(false);
    }

    public String getInput() {
        EditText editText = (EditText)getView().findViewById(R.id.edit_text_row);
        // Surrounding whitespace is dropped, so " 42 " reads back as "42".
        return editText.getText().toString().trim();
    }

    public void setInput(String text) {
        EditText editText = (EditText)getView().findViewById(R.id.edit_text_row);
        editText.setText(text);
    }

    public void setColorText(int color) {
        EditText editText = (EditText)getView().findViewById(R.id.edit_text_row);
        editText.setTextColor(getResources().getColor(color));
    }

    public void setMaxLength(int maxLength) {
        EditText editText = (EditText)getView().findViewById(R.id.edit_text_row);
        // This replaces every existing filter, including the PHONE_MAX_LENGTH filter that a phone
        // row was given.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(FilterArray);
    }

    public void setTextChangeListener(TextWatcher listener) {
        EditText editText = (EditText)getView().findViewById(R.id.edit_text_row);
        // The listener is added alongside the error-clearing watcher and any phone formatter; it
        // does not replace them.
        editText.addTextChangedListener(listener);
    }

    private void setupTextFieldForPhoneType(EditText pEditTextComponent) {
        // The formatter inserts separators as the user types, and the length filter counts them
        // along with the digits.
        pEditTextComponent.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        pEditTextComponent.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(PHONE_MAX_LENGTH) });
    }

    public void setFocus() {
        EditText editText = (EditText)getView().findViewById(R.id.edit_text_row);
        editText.requestFocus();
    }

    public EditText getEditText(){
        return (EditText)getView().findViewById(R.id.edit_text_row);
    }
}
