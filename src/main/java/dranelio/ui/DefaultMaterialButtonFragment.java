/*
 * Wraps a single button whose text comes from the arguments. onCreateView inflates the layout,
 * sets the label and keeps the Button. Callers then use getButton to attach listeners or change
 * the button.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class DefaultMaterialButtonFragment extends Fragment{

    public static final String KEY_BUTTON_TEXT = "keyStringButtonText";

    private Button button;

    public static DefaultMaterialButtonFragment newInstance(String buttonText){
        DefaultMaterialButtonFragment fragment = new DefaultMaterialButtonFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BUTTON_TEXT, buttonText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup container, Bundle savedInstanceState) {
        // The base implementation's return value is ignored; the inflated layout below is what
        // gets returned.
        super.onCreateView(layoutInflater, container, savedInstanceState);
        String buttonText = getArguments().getString(KEY_BUTTON_TEXT);
        View mainLayout = layoutInflater.inflate(R.layout.fragment_default_material_button, container, false);
        button = (Button) mainLayout.findViewById(R.id.button);
        button.setText(buttonText);
        return mainLayout;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public Button getButton(){
        return button;
    }
}
