/*
 * Shows one debit line with four plain string fields: amount, date, note and type. newInstance
 * puts the strings into the arguments unchanged. onCreateView only inflates the row. onStart looks
 * up the four TextViews and fills them in, so the values are written again each time the fragment
 * starts.
 */
package dranelio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DebitLineItemFragment extends DraneLioFragment {

    /**
     * Public argument keys, one for each displayed field. Each value is stored and shown exactly
     * as the caller passed it, with no formatting.
     */
    public static final String AMOUNT = "amount";
    public static final String DATE = "date";
    public static final String NOTE = "note";
    public static final String TYPE = "type";

    private TextView dateView;
    private TextView noteView;
    private TextView amountView;
    private TextView typeView;

    public static DebitLineItemFragment newInstance(String amount, String date, String note, String type){
        DebitLineItemFragment fragment = new DebitLineItemFragment();
        Bundle args = new Bundle();
        args.putString(AMOUNT,amount);
        args.putString(DATE,date);
        args.putString(NOTE, note);
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_debit_line_item_row, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        String type = getArguments().getString(TYPE);
        String amount = getArguments().getString(AMOUNT);
        String date = getArguments().getString(DATE);
        String note = getArguments().getString(NOTE);

        amountView = (TextView) getView().findViewById(R.id.debit_amount);
        dateView = (TextView) getView().findViewById(R.id.debit_date);
        noteView = (TextView) getView().findViewById(R.id.debit_note);
        typeView = (TextView) getView().findViewById(R.id.debit_type);
        typeView.setText(type);
        dateView.setText(date);
        noteView.setText(note);
        amountView.setText(amount);
    }
}
