/*
 * Shows a payment agreement and a signature pad, with optional tip buttons, inside a host
 * FragmentListActivity. newInstance packs the agreement HTML, charge amount and gratuity flag into
 * arguments, and onStart reads them back and wires every listener. Each tip choice sets tipAmount
 * and calls updateHeaderTextWithTipAmount, which recomputes the total, asks the host for matching
 * agreement HTML and retitles the header. Drawing locks the screen orientation and Clear unlocks
 * it. Done validates the drawing, freezes the controls and hands off to the host.
 */
package dranelio.ui.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.messaging.ImageHelper;
import dranelio.services.common.response.objects.IntegrationPartnerAlertInfo;
import dranelio.services.common.response.objects.ProPermissions;
import dranelio.services.pro.account.ProUserService;
import dranelio.ui.DoneSigningOnClickListener;
import dranelio.ui.FragmentListActivity;
import dranelio.ui.HCDialogFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.R;
import dranelio.ui.RemoteTextViewActivity;
import dranelio.ui.TipAmountUpdatedListener;

import java.text.NumberFormat;

/**
 * The host activity must be a FragmentListActivity, because updateHeaderTextWithTipAmount and
 * validateSignature cast getActivity() to it without a check.
 */
public class SignatureFragment extends Fragment {

	public static final String SIGNATURE_AGREEMENT_HTML_KEY = "SIGNATURE_AGREEMENT_HTML_KEY";
	private static final String CHARGE_AMOUNT_KEY = "chargeAmountKey";
	private static final String SHOW_GRATUITY = "showGratuity";

	private GestureOverlayView signature;
	private TextView signingTermsTextView;
	private Button tenPercentButton;
	private Button fifteenPercentButton;
	private Button twentyPercentButton;
	private Button noTipButton;
	private Button customTipButton;
	private Button clearSignature;
	private Button doneSigningButton;
	/**
	 * Tip in currency units. Preset buttons round it to cents, but a custom entry is stored as
	 * typed.
	 */
	private double tipAmount = 0.0;
	/**
	 * Reloaded from the arguments on every onStart, so it always matches what newInstance was
	 * given.
	 */
	private double chargeAmount = 0.0;
	/**
	 * Charge plus tip. onStart resets it to the bare charge before any tip is applied again.
	 */
	private double totalAmountWithTip;
    private ProPermissions permissions;
    private ProUserService proUserService;

	/**
	 * Stores the values in the argument Bundle rather than in fields, so they can be read back
	 * after the fragment is recreated.
	 */
	public static SignatureFragment newInstance(String agreementHTML, double chargeAmount, boolean showGratuity) {
		SignatureFragment f = new SignatureFragment();

		Bundle args = new Bundle();
		args.putString(SIGNATURE_AGREEMENT_HTML_KEY, agreementHTML);
		args.putDouble(CHARGE_AMOUNT_KEY, chargeAmount);
		args.putBoolean(SHOW_GRATUITY, showGratuity);

		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_signature, container, false);

		signature = (GestureOverlayView) v.findViewById(R.id.signature);
		signingTermsTextView = (TextView) v.findViewById(R.id.checkout_signing_terms);
		clearSignature = (Button) v.findViewById(R.id.remove_signature);
		tenPercentButton = (Button) v.findViewById(R.id.ten_percent);
		fifteenPercentButton = (Button) v.findViewById(R.id.fifteen_percent);
		twentyPercentButton = (Button) v.findViewById(R.id.twenty_percent);
		noTipButton = (Button) v.findViewById(R.id.no_tip);
		customTipButton = (Button) v.findViewById(R.id.custom_tip);
		doneSigningButton = (Button) v.findViewById(R.id.done_signing);
        // The pro user's permissions come from the service factory here. They decide whether
        // tipping is offered at all.
        proUserService = ServiceFactory.getProUserService(getActivity());
        permissions = proUserService.getProUser().getPermissions();
        boolean showGratuity = getArguments().getBoolean(SHOW_GRATUITY);
        // Tip buttons are shown only when the user may accept gratuity and the caller asked for
        // it. Otherwise their visibility stays as the layout sets it.
        if(permissions.isCanAcceptGratuity() && showGratuity){
            tenPercentButton.setVisibility(View.VISIBLE);
            fifteenPercentButton.setVisibility(View.VISIBLE);
            twentyPercentButton.setVisibility(View.VISIBLE);
            noTipButton.setVisibility(View.VISIBLE);
            customTipButton.setVisibility(View.VISIBLE);
        }



		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
        // Adds a new gesture listener on each start, so every start attaches one more listener to
        // the same overlay.
        signature.addOnGestureListener(orientationPreservingListener());

		String agreementHTML = getArguments().getString(SIGNATURE_AGREEMENT_HTML_KEY);
		SpannableStringBuilder strBuilder = addSpansForLinks(agreementHTML);
        chargeAmount = getArguments().getDouble(CHARGE_AMOUNT_KEY);
        totalAmountWithTip = chargeAmount;
        signingTermsTextView.setText(strBuilder);
		// LinkMovementMethod is what delivers taps to the ClickableSpans built by
		// addSpansForLinks. Without it the links would not respond.
		signingTermsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A tip chosen before a restart is put back into the total, agreement and header.
        if (tipAmount > 0) {
            updateHeaderTextWithTipAmount();
        }

		clearSignature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drawing locks the orientation, so clearing releases it back to full sensor
				// rotation.
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				// Stops any clear animation in progress before clearing with animation, so two
				// clears do not overlap.
				signature.cancelClearAnimation();
				signature.clear(true);
			}
		});

		tenPercentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTenPercentFocus();
                // Rounds to cents by scaling by 100, rounding to a whole number, then dividing.
                // For example, with a charge of 23.47 the 15% button gives 3.5205, then 352.05,
                // rounded to 352, which becomes a tip of 3.52.
                tipAmount = chargeAmount * .1;
                tipAmount = Math.round(tipAmount * 100);
                tipAmount = tipAmount / 100;
                updateHeaderTextWithTipAmount();
            }
        });

        fifteenPercentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFifteenPercentFocus();
                tipAmount = chargeAmount * .15;
                tipAmount = Math.round(tipAmount * 100);
                tipAmount = tipAmount / 100;
                updateHeaderTextWithTipAmount();
            }
        });

        twentyPercentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTwentyPercentFocus();
                tipAmount = chargeAmount * .2;
                tipAmount = Math.round(tipAmount * 100);
                tipAmount = tipAmount / 100;
                updateHeaderTextWithTipAmount();
            }
        });

        noTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNoTipFocus();
                // Zero tip makes updateHeaderTextWithTipAmount show the bare charge and total
                // equal to the charge.
                tipAmount = 0.00;
                updateHeaderTextWithTipAmount();
            }
        });

        customTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomTipFocus();

                // The dialog asks for currency input. Its button listeners are attached after
                // show(), while this click handler is still running.
                final HCDialogFragment dialogFragment = HCDialogFragment.newInstance("Custom Tip", "", "Tip amount", "", "Cancel", "OK", IntegrationPartnerAlertInfo.InputType.CURRENCY);
                dialogFragment.show((getActivity().getFragmentManager()), "");
                dialogFragment.setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        // Both buttons hide the soft keyboard using the dialog input field's
                        // window token.
                        imm.hideSoftInputFromWindow(dialogFragment.getInputField().getWindowToken(), 0);
                    }
                });

                dialogFragment.setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(dialogFragment.getInputField().getWindowToken(), 0);

                        try {
                            // Input that is not a number throws here and is swallowed, so the
                            // previous tip and header stay unchanged.
                            tipAmount = Double.valueOf(dialogFragment.getInputValue());
                            updateHeaderTextWithTipAmount();
                        } catch (NumberFormatException nfe) {
                        }
                    }
                });
            }
        });

		doneSigningButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens unless the host implements DoneSigningOnClickListener. A missing
				// signature shows an alert and keeps the controls live.
				if (getActivity() instanceof DoneSigningOnClickListener) {
					if(validateSignature()) {
						// Controls are frozen before the host is told, so the tip and signature
						// cannot change while the host acts on them.
						disableAllButtons();
						((DoneSigningOnClickListener) getActivity()).onDoneSigningClick();
					}
				}
			}
		});
	}

	private void disableAllButtons() {
		tenPercentButton.setEnabled(false);
		fifteenPercentButton.setEnabled(false);
		twentyPercentButton.setEnabled(false);
		noTipButton.setEnabled(false);
		customTipButton.setEnabled(false);
		// Clear is disabled too, so the listener onStart sets again cannot clear the signature.
		clearSignature.setEnabled(false);
		clearSignature.setOnClickListener(null);
		doneSigningButton.setEnabled(false);
	}

	/**
	 * Works out the total, then rebuilds the agreement text only if the host implements
	 * TipAmountUpdatedListener, then retitles the header. The header must be found through the
	 * host FragmentListActivity.
	 */
	public void updateHeaderTextWithTipAmount() {
		FragmentListActivity activity = ((FragmentListActivity) getActivity());
		HeaderToolbarFragment headerFragment = activity.findHeaderFragment();
		totalAmountWithTip = chargeAmount + Double.valueOf(tipAmount);

		if (getActivity() instanceof TipAmountUpdatedListener) {
			String agreementHTML = ((TipAmountUpdatedListener) getActivity()).getUpdatedAgreementString(totalAmountWithTip);

			SpannableStringBuilder strBuilder = addSpansForLinks(agreementHTML);
			signingTermsTextView.setText(strBuilder);
		}

		// A positive tip gives a title like "$26.99 ($23.47 + $3.52 Tip)". Otherwise only the
		// charge is shown. The currency format follows the default locale.
		if (tipAmount > 0) {
			headerFragment.setTitle(NumberFormat.getCurrencyInstance().format(totalAmountWithTip)
					+ " (" + NumberFormat.getCurrencyInstance().format(chargeAmount) + " + "
					+ NumberFormat.getCurrencyInstance().format(Double.valueOf(tipAmount)) + " Tip)");
		} else {
			headerFragment.setTitle(NumberFormat.getCurrencyInstance().format(chargeAmount));
		}
	}

	/**
	 * Each focus helper makes only the chosen button focusable, even in touch mode, and requests
	 * focus for it. That way its focused state marks the current tip choice and the others lose
	 * focus.
	 */
	private void setCustomTipFocus() {
		tenPercentButton.setFocusable(false);
		tenPercentButton.setFocusableInTouchMode(false);
		fifteenPercentButton.setFocusable(false);
		fifteenPercentButton.setFocusableInTouchMode(false);
		twentyPercentButton.setFocusable(false);
		twentyPercentButton.setFocusableInTouchMode(false);
		noTipButton.setFocusable(false);
		noTipButton.setFocusableInTouchMode(false);
		customTipButton.setFocusable(true);
		customTipButton.setFocusableInTouchMode(true);
		customTipButton.requestFocus();
	}

	private void setNoTipFocus() {
		tenPercentButton.setFocusable(false);
		tenPercentButton.setFocusableInTouchMode(false);
		fifteenPercentButton.setFocusable(false);
		fifteenPercentButton.setFocusableInTouchMode(false);
		twentyPercentButton.setFocusable(false);
		twentyPercentButton.setFocusableInTouchMode(false);
		noTipButton.setFocusable(true);
		noTipButton.setFocusableInTouchMode(true);
		customTipButton.setFocusable(false);
		customTipButton.setFocusableInTouchMode(false);
		noTipButton.requestFocus();
	}

	private void setTwentyPercentFocus() {
		tenPercentButton.setFocusable(false);
		tenPercentButton.setFocusableInTouchMode(false);
		fifteenPercentButton.setFocusable(false);
		fifteenPercentButton.setFocusableInTouchMode(false);
		twentyPercentButton.setFocusable(true);
		twentyPercentButton.setFocusableInTouchMode(true);
		noTipButton.setFocusable(false);
		noTipButton.setFocusableInTouchMode(false);
		customTipButton.setFocusable(false);
		customTipButton.setFocusableInTouchMode(false);
		twentyPercentButton.requestFocus();
	}

	private void setFifteenPercentFocus() {
		tenPercentButton.setFocusable(false);
		tenPercentButton.setFocusableInTouchMode(false);
		fifteenPercentButton.setFocusable(true);
		fifteenPercentButton.setFocusableInTouchMode(true);
		twentyPercentButton.setFocusable(false);
		twentyPercentButton.setFocusableInTouchMode(false);
		noTipButton.setFocusable(false);
		noTipButton.setFocusableInTouchMode(false);
		customTipButton.setFocusable(false);
		customTipButton.setFocusableInTouchMode(false);
		fifteenPercentButton.requestFocus();
	}

	public void setTenPercentFocus() {
		tenPercentButton.setFocusable(true);
		tenPercentButton.setFocusableInTouchMode(true);
		fifteenPercentButton.setFocusable(false);
		fifteenPercentButton.setFocusableInTouchMode(false);
		twentyPercentButton.setFocusable(false);
		twentyPercentButton.setFocusableInTouchMode(false);
		noTipButton.setFocusable(false);
		noTipButton.setFocusableInTouchMode(false);
		customTipButton.setFocusable(false);
		customTipButton.setFocusableInTouchMode(false);
		tenPercentButton.requestFocus();
	}

	/**
	 * Parses the agreement HTML and swaps each URLSpan for a ClickableSpan over the same range.
	 * The new span opens the link's URL in RemoteTextViewActivity under a "TERMS" title instead of
	 * a browser, and draws it without an underline.
	 */
	private SpannableStringBuilder addSpansForLinks(String agreementHTML) {
		Spanned termsWithUrlSpans = Html.fromHtml(agreementHTML);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(termsWithUrlSpans);

		int length = strBuilder.length();
		// The spans are collected into an array before the loop, so removing and adding spans
		// inside it does not disturb the iteration.
		URLSpan[] spans = strBuilder.getSpans(0, length, URLSpan.class);
		for (final URLSpan span : spans) {
			int start = strBuilder.getSpanStart(span);
			int end = strBuilder.getSpanEnd(span);
			strBuilder.removeSpan(span);

			ClickableSpan noUnderlineSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent termsActivityIntent = new Intent(getActivity(), RemoteTextViewActivity.class);
					termsActivityIntent.putExtra("header_title_key", "TERMS");
					termsActivityIntent.putExtra("url_key", span.getURL());
					getActivity().startActivity(termsActivityIntent);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			};

			// Exclusive-exclusive flags keep the span from growing if text is later inserted at
			// either edge.
			strBuilder.setSpan(noUnderlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return strBuilder;
	}

	/**
	 * Renders the drawn gesture as a 320 by 262 bitmap with an 8 pixel inset, in opaque black
	 * (ARGB 0xFF000000). It returns the string that ImageHelper.encodeToBase64PNG makes from it.
	 */
	public String getSignature() {
		Bitmap signatureBitmap = signature.getGesture().toBitmap(320, 262, 8, 0xFF000000);
		return ImageHelper.encodeToBase64PNG(signatureBitmap);
	}

	public boolean validateSignature() {
		// A null gesture means nothing has been drawn on the overlay yet.
		if(signature.getGesture() == null) {
			FailureAlert.show((FragmentListActivity) getActivity(), "", "Please sign your name to continue");
			return false;
		}
		return true;
	}

	/**
	 * Start, move and end events each re-lock the orientation, so the screen cannot rotate during
	 * a stroke. Cancelled gestures do nothing.
	 */
	private GestureOverlayView.OnGestureListener orientationPreservingListener() {
		return new GestureOverlayView.OnGestureListener() {
			@Override
			public void onGestureStarted(GestureOverlayView v, MotionEvent event) {
				preventOrientationChange();
			}

			@Override
			public void onGesture(GestureOverlayView v, MotionEvent event) {
				preventOrientationChange();
			}

			@Override
			public void onGestureEnded(GestureOverlayView v, MotionEvent event) {
				preventOrientationChange();
			}

			@Override
			public void onGestureCancelled(GestureOverlayView v, MotionEvent event) {

			}
		};
	}

	// Locks the screen to its current landscape/portrait orientation while signing.
	private void preventOrientationChange() {
		// Any orientation other than landscape, such as portrait or undefined, locks to sensor
		// portrait.
		int orientation = getResources().getConfiguration().orientation;

		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	/**
	 * Lets the host read the chosen tip, which is 0.0 unless a tip was chosen.
	 */
	public double getTipAmount() {
		return tipAmount;
	}
}
