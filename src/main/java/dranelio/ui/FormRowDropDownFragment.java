/*
 * Builds a form row with a drop-down. newInstance stores the option list in the fragment
 * arguments, and onCreateView reads it back, turns each option into a String and binds the list to
 * the Spinner through an ArrayAdapter. getDropDown returns the Spinner so callers can read the
 * selection; it is null until onCreateView has run.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic form row drop down input text.
 */
public class FormRowDropDownFragment extends Fragment {

    public static final String KEY_OPTIONS = "keyText";

    private Spinner dropDown;

    public static FormRowDropDownFragment newInstance(ArrayList<CharSequence> options) {

        FormRowDropDownFragment formRowDropDownFragment = new FormRowDropDownFragment();
        Bundle args = new Bundle();
        args.putCharSequenceArrayList(KEY_OPTIONS, options);
        formRowDropDownFragment.setArguments(args);

        return formRowDropDownFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The arguments and the option list are read without null checks, so the fragment has to
        // be built through newInstance.
        ArrayList<CharSequence> options = getArguments().getCharSequenceArrayList(KEY_OPTIONS);
        List<String> stringOptions = new ArrayList<>();
        for (CharSequence option : options) {
            stringOptions.add(option.toString());
        }

        View view = inflater.inflate(R.layout.fragment_form_row_drop_down, container, false);

        dropDown = (Spinner)view.findViewById(R.id.drop_down);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, stringOptions);
        // The closed spinner shows the simple item layout and the open list uses the dropdown item
        // layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropDown.setAdapter(adapter);

        return view;
    }

    public Spinner getDropDown() {
        return dropDown;
    }
}
