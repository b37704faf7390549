/*
 * Builds a form row with an editable text field under a floating hint and an optional icon. The
 * factory stores the text, the hint, a drawable resource id and two dimension resource ids for the
 * icon size. onCreateView applies them, and getEditTextString reads back what the user typed.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

public class EditTextRowFragment extends Fragment {
    private static final String TEXT_MAIN = "textMain";
    private static final String HINT_TEXT = "hintText";
    private static final String ICON_DRAWABLE_ID = "iconDrawableId";
    /**
     * These keys hold dimension resource ids, not pixel values. onCreateView resolves them with
     * getDimension.
     */
    private static final String ICON_HEIGHT_ID = "imageHeightId";
    private static final String ICON_WIDTH_ID = "imageWidthId";

    private EditText textView;
    private ImageView image;

    private View mainLayout;

    /**
     * This is private, so callers reach it only through the three-argument overload.
     */
    private static EditTextRowFragment newInstance(String text, String hintText, int iconDrawableId, int imgHeight, int imgWidth){
        EditTextRowFragment fragment = new EditTextRowFragment();
        Bundle args = new Bundle();
        args.putString(TEXT_MAIN, text);
        args.putString(HINT_TEXT, hintText);
        args.putInt(ICON_DRAWABLE_ID, iconDrawableId);
        args.putInt(ICON_HEIGHT_ID, imgHeight);
        args.putInt(ICON_WIDTH_ID, imgWidth);
        fragment.setArguments(args);
        return fragment;
    }

    public static EditTextRowFragment newInstance(String text, String hintText, int iconDrawableId){
        // Passes mini_icon_height for both the height and the width, so the icon is always square.
        return newInstance(text,hintText,iconDrawableId,R.dimen.mini_icon_height,R.dimen.mini_icon_height);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup container, Bundle savedInstanceState) {
        mainLayout = layoutInflater.inflate(R.layout.fragment_edit_text_row, container, false);

        String text = getArguments().getString(TEXT_MAIN);
        String hintText = getArguments().getString(HINT_TEXT);
        int iconDrawableId = getArguments().getInt(ICON_DRAWABLE_ID);
        int imgHeight = getArguments().getInt(ICON_HEIGHT_ID);
        int imgWidth = getArguments().getInt(ICON_WIDTH_ID);

        image = (ImageView)  mainLayout.findViewById(R.id.edit_text_row_image);
        // An id of 0 means no icon. INVISIBLE hides it but still keeps its space in the row.
        if (iconDrawableId == 0){
            image.setVisibility(View.INVISIBLE);
        }
        else {
            image.setImageDrawable(getResources().getDrawable(iconDrawableId));
            // getDimension returns pixels as a float, and the cast truncates it, so 23.9 becomes
            // 23. requestLayout then makes the changed height and width take effect.
            int heightInPixels = (int) (getResources().getDimension(imgHeight));
            image.getLayoutParams().height = heightInPixels;
            int widthInPixels = (int) (getResources().getDimension(imgWidth));
            image.getLayoutParams().width = widthInPixels;
            image.requestLayout();
        }
        TextInputLayout layoutText = (TextInputLayout) mainLayout.findViewById(R.id.edit_text_row_text_input_layout);
        layoutText.setHint(hintText);
        textView = (EditText) mainLayout.findViewById(R.id.edit_text_row_text);
        textView.setText(text);
        return mainLayout;
    }

    /**
     * Depends on textView, which is assigned in onCreateView.
     */
    public String getEditTextString(){
        return textView.getText().toString();
    }
}
