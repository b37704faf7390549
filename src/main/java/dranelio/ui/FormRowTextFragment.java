/*
 * Builds a form row that shows one fixed piece of text. newInstance stores the string in the
 * arguments, onCreateView puts it into the TextView, and getTextView returns that view, which is
 * null before onCreateView runs.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Generic form row text.
 */
public class FormRowTextFragment extends Fragment {

    public static final String KEY_TEXT = "keyText";

    private TextView text;

    public static FormRowTextFragment newInstance(String keyText) {

        FormRowTextFragment formRowTextFragment = new FormRowTextFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TEXT, keyText);
        formRowTextFragment.setArguments(args);

        return formRowTextFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater,  container, savedInstanceState);

        // The text is read from the arguments, so it is restored when the system re-creates the
        // fragment.
        String keyText = getArguments().getString(KEY_TEXT);

        View view = inflater.inflate(R.layout.fragment_form_row_text, container, false);

        text = (TextView)view.findViewById(R.id.text);
        text.setText(keyText);

        return view;
    }

    public TextView getTextView() {
        return text;
    }
}
