/*
 * Fragment for one row pairing a job name with its amount, which is shown bold, without decimals
 * and on a colored background. newInstance packs all values into the arguments Bundle and
 * onCreateView reads them back, so the row rebuilds the same way after recreation.
 */
package dranelio.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dranelio.services.common.response.serialize.CurrencyFormatter;

public class AmountAndJobNameSplitRowFragment extends Fragment
{


    private static final String KEY_NAME = "keyName";
    private static final String KEY_AMOUNT = "keyAmount";
    /**
     * Holds a color resource id, not a resolved color; onCreateView turns it into a color with
     * getResources().getColor.
     */
    private static final String KEY_BACKGROUND_COLOR = "keyBackgroundColor";
    private static final String HAS_ARROW = "hasArrow";

    public static AmountAndJobNameSplitRowFragment newInstance(String name, double amount,
                                                               int bgColor, boolean hasArrow)
    {
        AmountAndJobNameSplitRowFragment fragment = new AmountAndJobNameSplitRowFragment();
        Bundle args = new Bundle();
        args.putString(KEY_NAME, name);
        args.putDouble(KEY_AMOUNT, amount);
        args.putInt(KEY_BACKGROUND_COLOR, bgColor);
        args.putBoolean(HAS_ARROW, hasArrow);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shorthand for a very dark gray background with hasArrow set to false.
     */
    public static AmountAndJobNameSplitRowFragment newInstance(String name, double amount)
    {
        return newInstance(name, amount, R.color.very_dark_gray, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater
                .inflate(R.layout.fragment_amount_and_job_name_split, container, false);

        String name = getArguments().getString(KEY_NAME);
        double amount = getArguments().getDouble(KEY_AMOUNT);

        TextView amountView = (TextView) view.findViewById(R.id.job_add_category_job_amount);
        // Formatting is done by CurrencyFormatter.toStringNoDecimal, the same call the task row
        // fragment uses.
        amountView.setText(CurrencyFormatter.toStringNoDecimal(amount));
        amountView.setTypeface(null,
                Typeface.BOLD
                              );
        // Passing a raw color value instead of a resource id through newInstance would make this
        // lookup fail, since getColor expects an id.
        amountView.setBackgroundColor(getResources().
                getColor(getArguments().getInt(KEY_BACKGROUND_COLOR)));

        TextView txt = (TextView) view.findViewById(R.id.job_add_category_job_name);
        txt.setText(name);

        return view;
    }


    @Override
    public void onStart()
    {
        super.onStart();

    }

}
