/*
 * Edits one line item as a description field and a currency price field. newInstance wraps the
 * item in a parcel in the arguments and keeps the caller's focus listener in a field. onStart
 * unpacks the item, fills the fields and installs a focus listener on the price. That listener
 * shows the price as plain digits while it is being edited and as currency otherwise.
 * disableFragment and onDestroyView find the fields through getView, so they work only while the
 * view exists.
 */
package dranelio.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dranelio.common.parcels.AdditionalChargeParcel;
import dranelio.services.common.response.objects.LineItem;
import dranelio.ui.helper.DecimalDigitsInputFilter;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class JobLineItemsFragment extends DraneLioFragment {
    private static final String ADDITIONAL_CHARGE_KEY = "additionalChargeKey";

    private LineItem lineItem;
    private View.OnFocusChangeListener lineItemChangeListener;

    public static JobLineItemsFragment newInstance(final LineItem lineItem, final View.OnFocusChangeListener onFocusChangeListener) {
        final JobLineItemsFragment jobLineItemsFragment = new JobLineItemsFragment();
        // The listener is kept only in this field, not in the arguments.
        jobLineItemsFragment.lineItemChangeListener = onFocusChangeListener;

        final Bundle b = new Bundle();
        b.putParcelable(ADDITIONAL_CHARGE_KEY, new AdditionalChargeParcel(lineItem));

        jobLineItemsFragment.setArguments(b);
        return jobLineItemsFragment;
    }

    public LineItem getLineItem(){
        return lineItem;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_job_additional_charge, container, false);
    }

    @Override
    public void onStart() {
        // This runs on every start, but only the first start fills both fields from the
        // arguments, so a later start keeps what the user typed. lineItem is set here, so
        // getLineItem returns null before the first start.
        super.onStart();

        final AdditionalChargeParcel additionalChargeParcel =  getArguments().getParcelable(ADDITIONAL_CHARGE_KEY);
        final boolean firstStart = lineItem == null;
        // The item is read back from the parcel on each start, so getLineItem returns the unpacked
        // item, not text the user has typed.
        lineItem = additionalChargeParcel.getLineItem();
        final EditText description = (EditText) getView().findViewById(R.id.job_additional_charges_description);
        if (lineItem != null && firstStart) {
            description.setText(lineItem.getName());
        }
        final EditText price = (EditText) getView().findViewById(R.id.job_additional_charges_price);

        // Currency formatter for the default locale with at least two decimals, so an amount of
        // 12.5 shows as "$12.50" in a US locale.
        final NumberFormat formatter = NumberFormat.getCurrencyInstance();
        formatter.setMinimumFractionDigits(2);

        if (lineItem != null && firstStart) {
            price.setText(formatter.format(lineItem.getAmount()));
        }

        final InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new DecimalDigitsInputFilter(2);
        // Same filter, built with 2, as the currency input of HCDialogFragment.
        price.setFilters(filterArray);

        // Strip currency formatting while editing, restore it when focus leaves
        price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The caller's listener runs before the text is rewritten, so it sees the text as
                // it was when focus changed.
                lineItemChangeListener.onFocusChange(view, hasFocus);
                final Editable priceEditable = price.getText();

                if (hasFocus) {
                    if (priceEditable.length() > 0 && priceEditable.charAt(0) == '$') {
                        // Gaining focus on formatted text drops "$" and ",", so "$1,234.50"
                        // becomes "1234.50" for editing.
                        price.setText(TextUtils.replace(priceEditable.toString(), new String[]{"$", ",", "$0.00"}, new CharSequence[]{"", "", ""}));
                    }
                } else {
                    // Only unformatted text is reformatted, so text that still starts with '$' is
                    // left as it is.
                    if (priceEditable.length() > 0 && priceEditable.charAt(0) != '$') {
                        try {
                            final DecimalFormat decimalFormat = new DecimalFormat();
                            final Number number = decimalFormat.parse(priceEditable.toString());
                            // For example, "1234.5" parses to 1234.5 and shows as "$1,234.50".
                            // Text that DecimalFormat can't parse stays unchanged, because the
                            // exception is ignored.
                            price.setText(formatter.format(number.doubleValue()));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

    }

    public void disableFragment(){
        final EditText description = (EditText) getView().findViewById(R.id.job_additional_charges_description);
        description.setKeyListener(null);

        final EditText price = (EditText) getView().findViewById(R.id.job_additional_charges_price);
        // Removing the key listeners stops keyboard input and leaves the current text in place.
        price.setKeyListener(null);
    }

    @Override
    public void onDestroyView() {
        final EditText price = (EditText) getView().findViewById(R.id.job_additional_charges_price);
        // The focus listener is removed while getView still returns the view, which is before
        // super.onDestroyView runs.
        price.setOnFocusChangeListener(null);
        super.onDestroyView();
    }
}
