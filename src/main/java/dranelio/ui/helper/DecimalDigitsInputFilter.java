package dranelio.ui.helper;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Refuses an edit that would leave a second decimal point, or after the point anything but up to
 * digitsAfterDecimal digits. The text before the point is left free, so formatted amounts such as
 * "$1,234.50" still fit.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsAfterDecimal) {
        this.pattern = Pattern.compile("[^.]*(\\.[0-9]{0," + digitsAfterDecimal + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null keeps the edit as typed; "" drops it.
        return pattern.matcher(result).matches() ? null : "";
    }
}
