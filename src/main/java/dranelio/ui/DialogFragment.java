/*
 * Shows a dialog with a title, a negative button that cancels it, and a positive button whose
 * action the caller supplies. The three strings come from the arguments and are applied in
 * onCreateView. show(FragmentManager) replaces any dialog already shown under the tag "dialog" and
 * runs the transaction at once. After that, setPositiveButtonClickListener and addFragment, which
 * both read getView(), have a view to work with.
 */
package dranelio.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class DialogFragment extends android.support.v4.app.DialogFragment {
    public static final String TITLE = "TITLE";
    public static final String NEGATIVE_BUTTON_TEXT = "NEGATIVE_BUTTON_TEXT";
    public static final String POSITIVE_BUTTON_TEXT = "POSITIVE_BUTTON_TEXT";

    /**
     * The argument keys are public, while the values are plain strings for the title and the two
     * button labels.
     */
    public static DialogFragment newInstance(String title, String negativeButtonText, String positiveButtonText){
        DialogFragment fragment = new DialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(NEGATIVE_BUTTON_TEXT, negativeButtonText);
        args.putString(POSITIVE_BUTTON_TEXT, positiveButtonText);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = layoutInflater.inflate(R.layout.fragment_dialog, container, false);

        String title = getArguments().getString(TITLE);
        String negativeButtonText = getArguments().getString(NEGATIVE_BUTTON_TEXT);
        String positiveButtonText = getArguments().getString(POSITIVE_BUTTON_TEXT);

        TextView titleView = (TextView) mainLayout.findViewById(R.id.alertTitle);
        titleView.setText(title);

        Button positiveButton = (Button) mainLayout.findViewById(R.id.positive_button);
        positiveButton.setText(positiveButtonText);

        Button negativeButton = (Button) mainLayout.findViewById(R.id.negative_button);
        negativeButton.setText(negativeButtonText);
        // Only the negative button gets a listener here, and it cancels the dialog. The positive
        // button does nothing until setPositiveButtonClickListener is called.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        return mainLayout;
    }

    /**
     * Any fragment already tagged "dialog" is removed in the same transaction, so at most one is
     * shown under that tag. The transaction is added to the back stack and committed by
     * show(transaction, tag). executePendingTransactions then applies it synchronously.
     */
    public void show(final FragmentManager fragmentManager){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        show(transaction, "dialog");
        fragmentManager.executePendingTransactions();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);

    }

    /**
     * Reads getView(), so this has to be called after the view exists, for example right after
     * show(FragmentManager).
     */
    public void setPositiveButtonClickListener(View.OnClickListener onClickListener){
        Button positiveButton = (Button) getView().findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(onClickListener);
    }

    /**
     * Adds the child into the layout's custom container through the child fragment manager. The
     * commit is allowed even after state has been saved, and it is executed immediately.
     */
    public void addFragment(final Fragment fragment){
        getChildFragmentManager().beginTransaction()
                .add(getView().findViewById(R.id.custom).getId(), fragment)
                .commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }
}
