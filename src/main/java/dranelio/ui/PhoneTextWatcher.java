/*
 * Extends the platform phone number formatting watcher so it also clears the error on the given
 * TextInputLayout as soon as the text starts to change.
 */
package dranelio.ui;

import android.support.design.widget.TextInputLayout;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;

class PhoneTextWatcher extends PhoneNumberFormattingTextWatcher {
    private TextInputLayout textInputLayout;

    public PhoneTextWatcher(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        // Cleared before delegating, so an error from a failed validation disappears on the first
        // edit.
        this.textInputLayout.setError(null);
        super.beforeTextChanged(sequence, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        super.onTextChanged(sequence, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
    }
}
