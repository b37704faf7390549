/*
 * Shows a dialog where the user picks an arrival window of 0, 15, 30, 45, 60, 120, 180 or 240
 * minutes and may tick a set-as-default box. newInstance stores the starting value in the
 * arguments bundle. onCreateDialog reads it back, inflates the layout, binds the buttons and marks
 * the matching one selected. Selection is kept as focusable state: each select method clears focus
 * on all buttons and enables focus-in-touch-mode on one, and updateButtonTextColor turns that
 * state into bold text. Callers set the save and cancel listeners before the dialog is created,
 * then read getArrivalWindowInMinutes and getSetArrivalWindowAsDefault.
 */
package dranelio.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class ArrivalWindowDialogFragment extends android.app.DialogFragment {

    /**
     * Bundle key under which newInstance stores the starting minutes and from which onCreateDialog
     * reads them.
     */
    public static final String ARRIVAL_WINDOW_MINUTES = "arrivalWindowMinutes";

    /**
     * Current choice in minutes, seeded from the arguments in onCreateDialog and replaced on each
     * button click through updateArrivalWindow. It holds whatever value was passed in, even one
     * that matches no button, until a click changes it.
     */
    private int arrivalWindowMinutes;

    private Button arrivalWindowNone;
    private Button arrivalWindowFifteenMinutes;
    private Button arrivalWindowThirtyMinutes;
    private Button arrivalWindowFortyFiveMinutes;
    private Button arrivalWindowOneHour;
    private Button arrivalWindowTwoHour;
    private Button arrivalWindowThreeHour;
    private Button arrivalWindowFourHour;
    private CheckBox arrivalWindowSetAsDefaultCheckbox;

    /**
     * Handed to the AlertDialog builder inside onCreateDialog, so both listeners must be set
     * before the dialog is created; setting them afterwards does not reach the dialog already
     * built.
     */
    private DialogInterface.OnClickListener positiveButtonListener;
    private DialogInterface.OnClickListener negativeButtonListener;

    /**
     * Puts the starting minutes in the arguments bundle. onCreateDialog calls
     * getArguments().getInt, so creating the fragment any other way leaves getArguments null and
     * fails there.
     */
    public static ArrivalWindowDialogFragment newInstance(int arrivalWindowMinutes) {
        ArrivalWindowDialogFragment arrivalWindowDialogFragment = new ArrivalWindowDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARRIVAL_WINDOW_MINUTES, arrivalWindowMinutes);
        arrivalWindowDialogFragment.setArguments(args);

        return arrivalWindowDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is re-read every time the dialog is built, so a rebuilt dialog starts again from
        // the passed-in value, not from an earlier click.
        arrivalWindowMinutes = getArguments().getInt(ARRIVAL_WINDOW_MINUTES);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The parent is null because the AlertDialog supplies the container through setView.
        View arrivalWindowView = layoutInflater.inflate(R.layout.arrival_window_dialog, null);

        arrivalWindowNone = (Button) arrivalWindowView.findViewById(R.id.arrival_window_none);
        arrivalWindowFifteenMinutes = (Button) arrivalWindowView.findViewById(R.id.arrival_window_fifteen_min);
        arrivalWindowThirtyMinutes = (Button) arrivalWindowView.findViewById(R.id.arrival_window_thirty_min);
        arrivalWindowFortyFiveMinutes = (Button) arrivalWindowView.findViewById(R.id.arrival_window_forty_five_min);
        arrivalWindowOneHour = (Button) arrivalWindowView.findViewById(R.id.arrival_window_one_hour);
        arrivalWindowTwoHour = (Button) arrivalWindowView.findViewById(R.id.arrival_window_two_hour);
        arrivalWindowThreeHour = (Button) arrivalWindowView.findViewById(R.id.arrival_window_three_hour);
        arrivalWindowFourHour = (Button) arrivalWindowView.findViewById(R.id.arrival_window_four_hour);
        arrivalWindowSetAsDefaultCheckbox = (CheckBox) arrivalWindowView.findViewById(R.id.set_as_default_checkbox);

        // This must run after all the findViewById calls, since both the initial selection and the
        // click listeners use the button fields.
        initializeArrivalWindowSelectionClickListener();

        return new AlertDialog.Builder(getActivity())
                .setTitle("Arrival Window")
                .setView(arrivalWindowView)
                .setPositiveButton(getActivity().getString(R.string.save), positiveButtonListener)
                .setNegativeButton(getActivity().getString(R.string.alert_cancel), negativeButtonListener)
                .create();
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
    }

    private void initializeArrivalWindowSelectionClickListener() {
        // Marks the button that matches the starting value. A value outside the eight listed, such
        // as 90, matches no case: no select method runs, the buttons keep the focusable state from
        // the layout, and the field keeps 90.
        switch (arrivalWindowMinutes) {
            case 0:
                setArrivalWindowNoneSelected();
                break;
            case 15:
                setArrivalWindowFifteenMinutesSelected();
                break;
            case 30:
                setArrivalWindowThirtyMinutesSelected();
                break;
            case 45:
                setArrivalWindowFortyFiveMinutesSelected();
                break;
            case 60:
                setArrivalWindowOneHourSelected();
                break;
            case 120:
                setArrivalWindowTwoHourSelected();
                break;
            case 180:
                setArrivalWindowThreeHourSelected();
                break;
            case 240:
                setArrivalWindowFourHourSelected();
                break;
            default:
                break;
        }
        // Applies bold to whichever button the switch made focusable; without this the starting
        // choice is not shown in bold.
        updateButtonTextColor();

        // Each click handler takes the same three steps in order. It marks this button as the only
        // focusable one, stores its minutes, then refreshes the bold text, which reads the
        // focusable flags set by the first step.
        arrivalWindowNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setArrivalWindowNoneSelected();
                updateArrivalWindow(0);
                updateButtonTextColor();
            }
        });

        arrivalWindowFifteenMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setArrivalWindowFifteenMinutesSelected();
                updateArrivalWindow(15);
                updateButtonTextColor();
            }
        });

        arrivalWindowThirtyMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setArrivalWindowThirtyMinutesSelected();
                updateArrivalWindow(30);
                updateButtonTextColor();
            }
        });

        arrivalWindowFortyFiveMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setArrivalWindowFortyFiveMinutesSelected();
                updateArrivalWindow(45);
                updateButtonTextColor();
            }
        });

        arrivalWindowOneHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setArrivalWindowOneHourSelected();
                updateArrivalWindow(60);
                updateButtonTextColor();
            }
        });

        arrivalWindowTwoHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setArrivalWindowTwoHourSelected();
                updateArrivalWindow(120);
                updateButtonTextColor();
            }
        });

        arrivalWindowThreeHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setArrivalWindowThreeHourSelected();
                updateArrivalWindow(180);
                updateButtonTextColor();
            }
        });

        arrivalWindowFourHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setArrivalWindowFourHourSelected();
                updateArrivalWindow(240);
                updateButtonTextColor();
            }
        });

    }

    /**
     * Sets the stored minutes only; it does not change which button appears selected.
     */
    public void updateArrivalWindow(int updatedArrivalWindow) {
        this.arrivalWindowMinutes = updatedArrivalWindow;
    }


    /**
     * Clears focusable on all eight buttons first, because setFocusableInTouchMode(false) leaves
     * focusable unchanged while setFocusableInTouchMode(true) also makes the view focusable. After
     * both steps only this button reports isFocusable as true.
     */
    private void setArrivalWindowNoneSelected() {
        setArrivalWindowButtonFocusableFalse();
        arrivalWindowNone.setFocusableInTouchMode(true);
        arrivalWindowFifteenMinutes.setFocusableInTouchMode(false);
        arrivalWindowThirtyMinutes.setFocusableInTouchMode(false);
        arrivalWindowFortyFiveMinutes.setFocusableInTouchMode(false);
        arrivalWindowOneHour.setFocusableInTouchMode(false);
        arrivalWindowTwoHour.setFocusableInTouchMode(false);
        arrivalWindowThreeHour.setFocusableInTouchMode(false);
        arrivalWindowFourHour.setFocusableInTouchMode(false);
    }

    /**
     * Same clear-then-set pattern as above; the remaining select methods differ only in which
     * single button gets focusable-in-touch-mode set to true.
     */
    private void setArrivalWindowFifteenMinutesSelected() {
        setArrivalWindowButtonFocusableFalse();
        arrivalWindowNone.setFocusableInTouchMode(false);
        arrivalWindowFifteenMinutes.setFocusableInTouchMode(true);
        arrivalWindowThirtyMinutes.setFocusableInTouchMode(false);
        arrivalWindowFortyFiveMinutes.setFocusableInTouchMode(false);
        arrivalWindowOneHour.setFocusableInTouchMode(false);
        arrivalWindowTwoHour.setFocusableInTouchMode(false);
        arrivalWindowThreeHour.setFocusableInTouchMode(false);
        arrivalWindowFourHour.setFocusableInTouchMode(false);
    }

    private void setArrivalWindowThirtyMinutesSelected() {
        setArrivalWindowButtonFocusableFalse();
        arrivalWindowNone.setFocusableInTouchMode(false);
        arrivalWindowFifteenMinutes.setFocusableInTouchMode(false);
        arrivalWindowThirtyMinutes.setFocusableInTouchMode(true);
        arrivalWindowFortyFiveMinutes.setFocusableInTouchMode(false);
        arrivalWindowOneHour.setFocusableInTouchMode(false);
        arrivalWindowTwoHour.setFocusableInTouchMode(false);
        arrivalWindowThreeHour.setFocusableInTouchMode(false);
        arrivalWindowFourHour.setFocusableInTouchMode(false);
    }

    private void setArrivalWindowFortyFiveMinutesSelected() {
        setArrivalWindowButtonFocusableFalse();
        arrivalWindowNone.setFocusableInTouchMode(false);
        arrivalWindowFifteenMinutes.setFocusableInTouchMode(false);
        arrivalWindowThirtyMinutes.setFocusableInTouchMode(false);
        arrivalWindowFortyFiveMinutes.setFocusableInTouchMode(true);
        arrivalWindowOneHour.setFocusableInTouchMode(false);
        arrivalWindowTwoHour.setFocusableInTouchMode(false);
        arrivalWindowThreeHour.setFocusableInTouchMode(false);
        arrivalWindowFourHour.setFocusableInTouchMode(false);
    }

    private void setArrivalWindowOneHourSelected() {
        setArrivalWindowButtonFocusableFalse();
        arrivalWindowNone.setFocusableInTouchMode(false);
        arrivalWindowFifteenMinutes.setFocusableInTouchMode(false);
        arrivalWindowThirtyMinutes.setFocusableInTouchMode(false);
        arrivalWindowFortyFiveMinutes.setFocusableInTouchMode(false);
        arrivalWindowOneHour.setFocusableInTouchMode(true);
        arrivalWindowTwoHour.setFocusableInTouchMode(false);
        arrivalWindowThreeHour.setFocusableInTouchMode(false);
        arrivalWindowFourHour.setFocusableInTouchMode(false);
    }

    private void setArrivalWindowTwoHourSelected() {
        setArrivalWindowButtonFocusableFalse();
        arrivalWindowNone.setFocusableInTouchMode(false);
        arrivalWindowFifteenMinutes.setFocusableInTouchMode(false);
        arrivalWindowThirtyMinutes.setFocusableInTouchMode(false);
        arrivalWindowFortyFiveMinutes.setFocusableInTouchMode(false);
        arrivalWindowOneHour.setFocusableInTouchMode(false);
        arrivalWindowTwoHour.setFocusableInTouchMode(true);
        arrivalWindowThreeHour.setFocusableInTouchMode(false);
        arrivalWindowFourHour.setFocusableInTouchMode(false);
    }

    private void setArrivalWindowThreeHourSelected() {
        setArrivalWindowButtonFocusableFalse();
        arrivalWindowNone.setFocusableInTouchMode(false);
        arrivalWindowFifteenMinutes.setFocusableInTouchMode(false);
        arrivalWindowThirtyMinutes.setFocusableInTouchMode(false);
        arrivalWindowFortyFiveMinutes.setFocusableInTouchMode(false);
        arrivalWindowOneHour.setFocusableInTouchMode(false);
        arrivalWindowTwoHour.setFocusableInTouchMode(false);
        arrivalWindowThreeHour.setFocusableInTouchMode(true);
        arrivalWindowFourHour.setFocusableInTouchMode(false);
    }

    private void setArrivalWindowFourHourSelected() {
        setArrivalWindowButtonFocusableFalse();
        arrivalWindowNone.setFocusableInTouchMode(false);
        arrivalWindowFifteenMinutes.setFocusableInTouchMode(false);
        arrivalWindowThirtyMinutes.setFocusableInTouchMode(false);
        arrivalWindowFortyFiveMinutes.setFocusableInTouchMode(false);
        arrivalWindowOneHour.setFocusableInTouchMode(false);
        arrivalWindowTwoHour.setFocusableInTouchMode(false);
        arrivalWindowThreeHour.setFocusableInTouchMode(false);
        arrivalWindowFourHour.setFocusableInTouchMode(true);
    }

    /**
     * Resets the focusable flag that updateButtonTextColor reads; each select method calls this
     * first so no earlier choice stays bold.
     */
    private void setArrivalWindowButtonFocusableFalse() {
        arrivalWindowNone.setFocusable(false);
        arrivalWindowFifteenMinutes.setFocusable(false);
        arrivalWindowThirtyMinutes.setFocusable(false);
        arrivalWindowFortyFiveMinutes.setFocusable(false);
        arrivalWindowOneHour.setFocusable(false);
        arrivalWindowTwoHour.setFocusable(false);
        arrivalWindowThreeHour.setFocusable(false);
        arrivalWindowFourHour.setFocusable(false);
    }

    private void updateButtonTextColor() {
        // 1 and 0 are the Typeface.BOLD and Typeface.NORMAL style values that setTypeface expects.
        int boldTypeface = 1;
        int nonBoldTypeface = 0;

        // If the button is focusable, then the text will be bold. Use the focusable attr to update text formatting.
        arrivalWindowNone.setTypeface(null, (arrivalWindowNone.isFocusable() ? boldTypeface : nonBoldTypeface));
        arrivalWindowFifteenMinutes.setTypeface(null, (arrivalWindowFifteenMinutes.isFocusable() ? boldTypeface : nonBoldTypeface));
        arrivalWindowThirtyMinutes.setTypeface(null, (arrivalWindowThirtyMinutes.isFocusable() ? boldTypeface : nonBoldTypeface));
        arrivalWindowFortyFiveMinutes.setTypeface(null, (arrivalWindowFortyFiveMinutes.isFocusable() ? boldTypeface : nonBoldTypeface));
        arrivalWindowOneHour.setTypeface(null, (arrivalWindowOneHour.isFocusable() ? boldTypeface : nonBoldTypeface));
        arrivalWindowTwoHour.setTypeface(null, (arrivalWindowTwoHour.isFocusable() ? boldTypeface : nonBoldTypeface));
        arrivalWindowThreeHour.setTypeface(null, (arrivalWindowThreeHour.isFocusable() ? boldTypeface : nonBoldTypeface));
        arrivalWindowFourHour.setTypeface(null, (arrivalWindowFourHour.isFocusable() ? boldTypeface : nonBoldTypeface));
    }

    /**
     * Returns the last clicked value, or the starting value if no button was clicked.
     */
    public int getArrivalWindowInMinutes() {
        return arrivalWindowMinutes;
    }

    /**
     * Reads the checkbox bound in onCreateDialog, so this works only after the dialog has been
     * created; before that the field is null.
     */
    public boolean getSetArrivalWindowAsDefault() {
        return arrivalWindowSetAsDefaultCheckbox.isChecked();
    }

}
