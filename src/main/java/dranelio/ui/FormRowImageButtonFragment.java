/*
 * Builds a form row that holds one ImageButton whose image changes with its state. newInstance
 * stores a pressed and a normal drawable resource id in the arguments. onCreateView reads them
 * back and passes them to StateDrawableHelper.getStateListDrawable, and getImageButton returns the
 * button so callers can attach click handling. The button reference is null until onCreateView has
 * run.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import dranelio.ui.helper.StateDrawableHelper;

/**
 * Generic form row image button.
 */
public class FormRowImageButtonFragment extends Fragment {

    /**
     * Argument keys. Both ids are read back with getInt, which yields 0 for a missing key.
     */
    private static String KEY_INT_DRAWABLE_IMAGE_BUTTON_PRESSED  = "keyIntDrawableImageButtonPressed";
    private static String KEY_INT_DRAWABLE_IMAGE_BUTTON = "keyIntDrawableImageButton";

    private ImageButton imageButton;

    public static FormRowImageButtonFragment newInstance(int drawableImageButtonPressed,
                                                         int drawableImageButton) {

        FormRowImageButtonFragment formRowImageButtonFragment = new FormRowImageButtonFragment();
        // The initial capacity matches the two ids stored below.
        Bundle args = new Bundle(2);
        args.putInt(KEY_INT_DRAWABLE_IMAGE_BUTTON_PRESSED, drawableImageButtonPressed);
        args.putInt(KEY_INT_DRAWABLE_IMAGE_BUTTON, drawableImageButton);
        formRowImageButtonFragment.setArguments(args);

        return formRowImageButtonFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater,  container, savedInstanceState);

        int drawableImageButtonPressed = getArguments().getInt(KEY_INT_DRAWABLE_IMAGE_BUTTON_PRESSED);
        int drawableImageButton = getArguments().getInt(KEY_INT_DRAWABLE_IMAGE_BUTTON);

        View view = inflater.inflate(R.layout.fragment_form_row_image_button, container, false);

        imageButton = (ImageButton)view.findViewById(R.id.image_button);

        // The ids go to the helper in the order pressed, normal, normal, pressed; the helper's
        // signature decides which state each position stands for.
        imageButton.setImageDrawable(StateDrawableHelper.getStateListDrawable(getActivity(),
                drawableImageButtonPressed, drawableImageButton, drawableImageButton, drawableImageButtonPressed));

        return view;
    }

    public ImageButton getImageButton() {
        return imageButton;
    }
}
