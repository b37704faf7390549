/*
 * Builds a form row that holds one white-text button. The factory stores the label, a background
 * resource id and a width, which defaults to 300. onCreateView applies them, and getButton hands
 * the Button to callers for listeners.
 */
package dranelio.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import dranelio.ui.helper.Utils;

public class FormRowButtonFragment extends Fragment {
    public static final String KEY_BUTTON_TEXT = "keyStringButtonText";
    public static final String KEY_BUTTON_BACKGROUND_RESOURCE_ID = "keyButtonBackgroundResourceId";
    private static final String KEY_BUTTON_WIDTH = "keyButtonWidth";
    /**
     * The width used when the two-argument newInstance is called.
     */
    public static final int DEFAULT_BUTTON_WIDTH = 300;

    private Button button;

    public static FormRowButtonFragment newInstance(String buttonText, int buttonBackgroundResourceId, int buttonWidth){
        FormRowButtonFragment fragment = new FormRowButtonFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BUTTON_TEXT, buttonText);
        args.putInt(KEY_BUTTON_BACKGROUND_RESOURCE_ID, buttonBackgroundResourceId);
        args.putInt(KEY_BUTTON_WIDTH, buttonWidth);
        fragment.setArguments(args);
        return fragment;
    }

    public static FormRowButtonFragment newInstance(String buttonText, int buttonBackgroundResourceId){
        return newInstance(buttonText, buttonBackgroundResourceId, DEFAULT_BUTTON_WIDTH);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup container, Bundle savedInstanceState) {
        // The result of the base call is discarded.
        super.onCreateView(layoutInflater, container, savedInstanceState);
        String buttonText = getArguments().getString(KEY_BUTTON_TEXT);
        View mainLayout = layoutInflater.inflate(R.layout.fragment_form_row_button, container, false);
        button = (Button) mainLayout.findViewById(R.id.button);
        button.setBackgroundResource(getArguments().getInt(KEY_BUTTON_BACKGROUND_RESOURCE_ID));
        button.setText(buttonText);
        button.setTextColor(Color.WHITE);
        int width = getArguments().getInt(KEY_BUTTON_WIDTH);
        // The width is applied only when it is positive; 0 or a negative value keeps the width
        // from the layout XML. For example, 300 becomes Utils.convertPixelsToDp(300, metrics), set
        // as LinearLayout params with WRAP_CONTENT height.
        if (width > 0){
            button.setLayoutParams(new LinearLayout.LayoutParams(Utils.convertPixelsToDp(width, getActivity().getResources().getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mainLayout;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public Button getButton(){
        return button;
    }
}
