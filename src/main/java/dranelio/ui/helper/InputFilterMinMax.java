package dranelio.ui.helper;

import android.text.InputFilter;
import android.text.Spanned;

import dranelio.services.common.util.Util;

/**
 * Accepts an edit only if the resulting text is a number within [min, max], in either order of
 * bounds, or on its way up to the lower bound, with at most decimalLength digits after a single
 * '.'.
 */
public class InputFilterMinMax implements InputFilter {

    private double min, max;
    private int decimalLength = 2;

    public InputFilterMinMax(double min, double max, int decimalLength) {
        this.min = min;
        this.max = max;
        this.decimalLength = decimalLength;
    }

    /**
     * Keeps the default of two decimal places.
     */
    public InputFilterMinMax(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        try {
            // Builds the field text as it would read after this edit. Returning null accepts the
            // edit and "" rejects it.
            String newString = dest.toString().substring(0, dstart) + source + dest.toString().substring(dend);

            Double input = Double.parseDouble(Util.removeCurrencyCharacters(newString));
            int decimalIndex = newString.indexOf(".");

            // Values from 0 up to the lower bound are let through too, as the first digits of a
            // value in range, e.g. "1" on the way to "15" with bounds 10 and 100.
            if ((isInRange(min, max, input) || isInRange(0, min, input)) && isValidNumberOfDecimal(newString.toString())) {
                    if (decimalIndex < 0 || newString.substring(decimalIndex + 1).length() <= decimalLength) {
                        return null;
                    }
            }

        } catch (NumberFormatException nfe) { }
        // Text that fails to parse is rejected, and that includes an emptied field.
        return "";
    }

    private boolean isValidNumberOfDecimal(String inputString) {
        int numberOfDecimal = 0;
        for (int i = 0; i < inputString.length(); i++){
            if (inputString.charAt(i) == '.'){
                numberOfDecimal ++;
            }
        }
        if (numberOfDecimal < 2){
            return true;
        }
        return false;
    }

    private boolean isInRange(double a, double b, double c) {
        // Both bounds are inclusive. min may be larger than max.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
