/*
 * Shows one centered line of text on a colored background. The text and a color resource id travel
 * through the arguments, with white as the default color. onCreateView applies both and keeps the
 * TextView, so setText and setTextSizeSmall must only be called after the view is created.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CenterLabelFragment extends Fragment{
    private TextView textView;

    private static final String TEXT_MAIN = "textMain";
    private static final String BACKGROUND_COLOR = "backgroundColor";

    public static CenterLabelFragment newInstance(String textMain){
        // Uses R.color.white as the background resource id.
        return newInstance(textMain, R.color.white);
    }

    public static CenterLabelFragment newInstance(String textMain, int backgroundColor){
        CenterLabelFragment fragment = new CenterLabelFragment();
        Bundle args = new Bundle();
        args.putString(TEXT_MAIN, textMain);
        args.putInt(BACKGROUND_COLOR, backgroundColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = layoutInflater.inflate(R.layout.fragment_center_label, container, false);
        // The stored int is a color resource id, which getColor resolves to an actual color value.
        mainLayout.setBackgroundColor(getResources().getColor(getArguments().getInt(BACKGROUND_COLOR)));
        textView = (TextView) mainLayout.findViewById(R.id.text_row_text_main);
        textView.setText(getArguments().getString(TEXT_MAIN));
        return mainLayout;
    }

    /**
     * Accepts a SpannableStringBuilder so the caller can pass styled spans, and replaces the text
     * set from the arguments.
     */
    public void setText(final SpannableStringBuilder builder){
        textView.setText(builder);
    }

    public void setTextSizeSmall(){
        // setTextSize with a single float argument interprets the value in scaled pixels.
        textView.setTextSize(12);
    }
}
