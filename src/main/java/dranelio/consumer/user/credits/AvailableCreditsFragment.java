/*
 * Shows the available credit amount in green, with an optional spinner while the amount is not yet
 * known. The factories store the amount string and the spinner flag in the arguments bundle.
 * onCreateView reads both back, and updateAvailableCredits later overwrites them, hides the
 * spinner and shows the formatted total.
 */
package dranelio.consumer.user.credits;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import dranelio.consumer.R;
import dranelio.services.common.response.serialize.CurrencyFormatter;

public class AvailableCreditsFragment extends Fragment {
	private static final String KEY_AVAILABLE_CREDIT_AMOUNT = "keyAvailableCreditAmount";
	private static final String KEY_SPINNER_ACTIVE = "keySpinnerActive";
	private ProgressBar progressBar;
	private TextView availableCreditTextView;
	
	public static AvailableCreditsFragment newInstance(String availableCreditAmount){
		return newInstance(availableCreditAmount, false);
	}
	
	public static AvailableCreditsFragment newInstance(boolean spinnerActive){
		// The spinner-only form starts with an empty amount; for example, newInstance(true) shows
		// the spinner and a blank label.
		return newInstance("", spinnerActive);
	}
	
	public static AvailableCreditsFragment newInstance(String availableCreditAmount, boolean spinnerActive){
		AvailableCreditsFragment f = new AvailableCreditsFragment();
		Bundle args = new Bundle();
		args.putString(KEY_AVAILABLE_CREDIT_AMOUNT, availableCreditAmount);
		args.putBoolean(KEY_SPINNER_ACTIVE, spinnerActive);
		// The values are kept in the arguments rather than fields because arguments are restored
		// when the system recreates the fragment.
		f.setArguments(args);
		return f;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
		super.onCreateView(inflater, parent, savedInstanceState);
		View fragmentView = inflater.inflate(R.layout.fragment_available_credits, parent, false);
		progressBar = (ProgressBar) fragmentView.findViewById(R.id.feedback_spinner);
        // Setting the spinner INVISIBLE rather than GONE keeps its space in the layout when it is
        // hidden.
        if (getArguments().getBoolean(KEY_SPINNER_ACTIVE)) progressBar.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.INVISIBLE);
		
		String availableCreditAmount = getArguments().getString(KEY_AVAILABLE_CREDIT_AMOUNT);
        availableCreditTextView = (TextView) fragmentView.findViewById(R.id.available_credits_amount);
        availableCreditTextView.setText(availableCreditAmount);
        availableCreditTextView.setTextColor(getResources().getColor(R.color.green));

		return fragmentView;
	}
	
	public void updateAvailableCredits(Double totalCredits){
		// The flag and the amount in the arguments are updated as well, so a recreated view starts
		// without the spinner and shows this amount.
		getArguments().putBoolean(KEY_SPINNER_ACTIVE, false);
		getArguments().putString(KEY_AVAILABLE_CREDIT_AMOUNT, CurrencyFormatter.toString(totalCredits));
		// progressBar and availableCreditTextView are only set in onCreateView, so this method
		// must not run before the view exists.
		progressBar.setVisibility(View.INVISIBLE);
		availableCreditTextView.setText(CurrencyFormatter.toString(totalCredits));
	}
}
