/*
 * Collects a card's expiry as mm/yy, its CVV and its billing zip, prefilled from arguments that
 * newInstance stores and onCreateView reads. Text watchers keep the expiry in mm/yy shape and set
 * the zip length limit, and every change in any field tells a CreditCardFragment parent that
 * editing started. The getters, setters and validators look up the fields through getView(), so
 * they work only once onCreateView has run. Each validator sets an error on its field and returns
 * false when the input fails.
 */
package dranelio.ui.credit;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dranelio.services.common.time.HCTime;
import dranelio.services.common.util.ZipCodeValidator;
import dranelio.ui.R;

import java.util.Locale;

public class MonthYearCvvZipFragment extends Fragment {

    /**
     * Joins month and year in newInstance and splits them again in getExpMonth and getExpYear.
     */
    private static final String MONTH_YEAR_SEPERATOR = "/";
    private static final String MM_YY_PREFILL_TEXT = "mmYyPrefillText";
    private static final String CVV_PREFILL_TEXT = "cvvPrefillText";
    private static final String ZIP_ON_CARD_PREFILL_TEXT = "zipOnCardPrefillText";

    /**
     * Month and year are joined only when both are non-null, e.g. "04" and "27" give "04/27";
     * otherwise null is stored and the expiry field is left empty.
     */
    public static MonthYearCvvZipFragment newInstance(String expMonth, String expYear, String cvv, String zipForCard){
        String monthYear = null;
       if(expMonth!=null&&expYear!=null){
            monthYear =  expMonth + MONTH_YEAR_SEPERATOR + expYear;
        }
        MonthYearCvvZipFragment fragment = new MonthYearCvvZipFragment();
        Bundle args = new Bundle(3);
        args.putString(MM_YY_PREFILL_TEXT, monthYear);
        args.putString(CVV_PREFILL_TEXT, cvv);
        args.putString(ZIP_ON_CARD_PREFILL_TEXT, zipForCard);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_month_year_cvv_zip, container, false);
		TextInputLayout monthYearInputLayout = (TextInputLayout) view.findViewById(R.id.month_year_input_layout);
        monthYearInputLayout.setHint(getString(R.string.exp_month_year));
        TextInputLayout cvvInputLayout = (TextInputLayout) view.findViewById(R.id.cvv_input_layout);
        cvvInputLayout.setHint(getString(R.string.cvv));
        TextInputLayout zipForCardInputLayout = (TextInputLayout) view.findViewById(R.id.zip_for_card_input_layout);
        zipForCardInputLayout.setHint(getString(R.string.zip_for_card));

		final EditText monthYear = (EditText) view.findViewById(R.id.month_year);
		// getDimension already returns pixels, so the size is given in COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		monthYear.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.input_field_text_size));
        if(getArguments().getString(MM_YY_PREFILL_TEXT) != null && !getArguments().getString(MM_YY_PREFILL_TEXT).isEmpty()) {
            monthYear.setText(getArguments().getString(MM_YY_PREFILL_TEXT));
        }
		// Shows a numeric keyboard without replacing the field's key listener, as setInputType
		// would.
		monthYear.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		// This watcher checks the last change to the monthYear text input and appends a '/' in the
		// correct locations.
		monthYear.addTextChangedListener(new TextWatcher() {
			// Set while afterTextChanged edits the text, because those edits fire this watcher
			// again and would otherwise be reformatted.
			private boolean isFormatting = false;
			// Filled by beforeTextChanged and read by afterTextChanged for the same edit.
			private boolean deletingSlash = false;
			private int slashStart = 0;
			private boolean deletingBackward = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				startEditing();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (isFormatting)
					return;

				int selStart = Selection.getSelectionStart(s);
				int selEnd = Selection.getSelectionEnd(s);
				// A single character removed with no range selected, where that character is the
				// '/'; the cursor just after the slash means backspace, e.g. "05/" with cursor 3
				// gives start 2 and deletingBackward true.
				if (s.length() > 1 && count == 1 && after == 0 && s.charAt(start) == '/' && selStart == selEnd) {
					deletingSlash = true;
					slashStart = start;
					deletingBackward = selStart == start + 1;
				} else {
					deletingSlash = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isFormatting)
					return;

				isFormatting = true;
				// slashStart > 0 keeps slashStart - 1 in range. Backspace over the slash also
				// removes the digit before it ("05/" becomes "0"); forward delete also removes the
				// digit after it ("05/2" becomes "05").
				if (deletingSlash && slashStart > 0) {
					if (deletingBackward) {
						if (slashStart - 1 < s.length()) {
							s.delete(slashStart - 1, slashStart);
						}
					} else {
						if (slashStart < s.length()) {
							s.delete(slashStart, slashStart + 1);
						}
					}
				} else {
                    // Runs after any edit that leaves two characters and is not a slash deletion,
                    // e.g. typing "12" gives "12/".
                    if (s.length() == 2) {
						s.append('/');
                    }
                    // A single digit other than 0 or 1 cannot start a two-digit month, so it is
                    // zero-padded and closed, e.g. "5" becomes "05/".
                    if (s.length() == 1 && isTextNotZeroOrOne(s)) {
                        s.insert(0,"0");
                        s.append('/');

                    }
				}
				isFormatting = false;
			}
		});
		final EditText cvv = (EditText) view.findViewById(R.id.cvv);
		cvv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.input_field_text_size));
        if(getArguments().getString(CVV_PREFILL_TEXT) != null && !getArguments().getString(CVV_PREFILL_TEXT).isEmpty()) {
            cvv.setText(getArguments().getString(CVV_PREFILL_TEXT));
        }
		cvv.setInputType(InputType.TYPE_CLASS_NUMBER);
		cvv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				startEditing();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		Locale current = getResources().getConfiguration().locale;
		final EditText zipForCard = (EditText) view.findViewById(R.id.zip_for_card);
		zipForCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.input_field_text_size));
        zipForCard.setText(getArguments().getString(ZIP_ON_CARD_PREFILL_TEXT));
        if(current.equals(Locale.US))
            zipForCard.setInputType(InputType.TYPE_CLASS_NUMBER);
        else
            zipForCard.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		zipForCard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, including ones made through setZipForCard.
				startEditing();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Uses the text before the change, so the first character typed into an empty
				// field sets no limit; from then on a leading digit caps the zip at 5 characters
				// and anything else at 7.
				if(s.length()>0) {
					if (Character.isDigit(s.charAt(0))) {
						zipForCard.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
					} else {
						zipForCard.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		return view;
	}

    /**
     * Compares the whole text, so it matches only a single "0" or "1", which wait for a second
     * month digit.
     */
    public boolean isTextNotZeroOrOne(Editable s) {
        return !("1".equals(s.toString()) || "0".equals(s.toString())) ;
    }

	public String getExpMonth() {
		EditText monthYear = (EditText) getView().findViewById(R.id.month_year);
		String monthYearText = monthYear.getText().toString();
		if(!monthYearText.contains(MONTH_YEAR_SEPERATOR))
			return null;
		// The month is the text before the first separator. Text without one, empty text
		// included, gives null.
		return monthYearText.substring(0, monthYearText.indexOf(MONTH_YEAR_SEPERATOR));
	}

	/**
	 * With no separator indexOf gives -1, so the whole text is returned, e.g. "0427" gives "0427"
	 * and "04/27" gives "27".
	 */
	public String getExpYear() {
		EditText monthYear = (EditText) getView().findViewById(R.id.month_year);
		String monthYearText = monthYear.getText().toString();
		if(monthYearText == null)
			return null;
		return monthYearText.substring(monthYearText.indexOf(MONTH_YEAR_SEPERATOR) + 1, monthYearText.length());
	}
	public String getExpMonthYear() {
		EditText monthYear = (EditText) getView().findViewById(R.id.month_year);
		return monthYear.getText().toString();
	}
    /**
     * setText fires the watchers, so the mm/yy formatting runs on the new text and the parent is
     * told editing started.
     */
    public void setExpMontYear(String monthYear){
        EditText monthYearTextView = (EditText) getView().findViewById(R.id.month_year);
        monthYearTextView.setText(monthYear);
    }

	public String getCVV() {
		EditText cvv = (EditText) getView().findViewById(R.id.cvv);
		return cvv.getText().toString();
	}

    public void setCVV(String cvv) {
        EditText cvvTextView = (EditText) getView().findViewById(R.id.cvv);
        cvvTextView.setText(cvv);
    }

	public String getZipForCard() {
		EditText zipOnCard = (EditText) getView().findViewById(R.id.zip_for_card);
		return zipOnCard.getText().toString();
	}

    public void setZipForCard(String zipForCard) {
        EditText zipOnCard = (EditText) getView().findViewById(R.id.zip_for_card);
        zipOnCard.setText(zipForCard);
    }

    /**
     * invalidFields starts as the month error and is cleared only when the month parses to 1 to
     * 12, so "00" and "13" keep it. A missing or short year adds primaryErrorMessage after ", ". A
     * past year replaces the whole list with primaryErrorMessage alone. Any error is shown on the
     * expiry field.
     */
    public boolean validateMonthYear(String errorMessage, int minMonthLength, String primaryErrorMessage,
                                     int minYearLength) {
        String invalidFields = errorMessage;
        EditText month = (EditText) getView().findViewById(R.id.month_year);
        if (getExpMonth() == null || stringLessThan(getExpMonth(), minMonthLength)) {
            // an empty or too short month keeps the month error
        } else if (getExpMonth() != null || !stringLessThan(getExpMonth(), 2)) {
            int monthValue = Integer.parseInt(getExpMonth());
            if (monthValue <= 12 && monthValue != 0) {
                invalidFields = new String();
            }
        }

        if (getExpYear() == null || stringLessThan(getExpYear(), minYearLength)) {
            if (invalidFields.length() > 0) {
                invalidFields += ", ";
            }
            invalidFields += primaryErrorMessage;
        } else if (getExpYear() != null || !stringLessThan(getExpYear(), 2)) {
            HCTime time = new HCTime();
            // field 1 is the year
            int currentYear = time.get(1);
            int year = 0 ;
            try
            {
                year = Integer.parseInt(getExpYear());
            } catch (Exception e) {
                // A year that is not a number returns at once with its own message, ahead of any
                // month error.
                month.setError("Please enter valid year");
                return false;
            }
            // A two-digit year is read as 2000 + yy, so "05" counts as 2005.
            if (2000 + year < currentYear) {
                invalidFields = primaryErrorMessage;
            }
        }
        if (invalidFields.length() > 0) {
            month.setError("Please enter valid " + invalidFields);
            return false;
        }
        return true;
    }

	/**
	 * Counts trimmed characters, so "  12" has length 2 and fails.
	 */
	public boolean validateCvvLength() {
		EditText cvv = (EditText) getView().findViewById(R.id.cvv);
		if (getCVV() == null || stringLessThan(getCVV(), 3)) {
			cvv.setError("Please enter valid CVV");
			return false;
		}
		return true;
	}
    public boolean validateCvv() {
        EditText cvv = (EditText) getView().findViewById(R.id.cvv);
        // Rejects any text holding '*', e.g. "***", whatever its length.
        if (getCVV().contains("*")) {
            cvv.setError("Please enter valid CVV");
            return false;
        }
        return true;
    }
	public boolean validateZipOnCard() {
		EditText zipOnCard = (EditText) getView().findViewById(R.id.zip_for_card);
		String zip = zipOnCard.getText().toString();
		// Format rules come from ZipCodeValidator; the error text comes from a string resource.
		if (zip == null || !ZipCodeValidator.validate(zip)) {
			zipOnCard.setError(getString(R.string.zip_code_error));
			return false;
		}
		return true;
	}

	/**
	 * Trims before measuring, so surrounding spaces never count toward the minimum.
	 */
	private boolean stringLessThan(String s, int x) {
		return s.trim().length() < x;
	}

	private void startEditing() {
		// Without a CreditCardFragment parent the change is not reported anywhere.
		if(getParentFragment() instanceof CreditCardFragment)
			((CreditCardFragment) getParentFragment()).editingStarted();
	}

}
