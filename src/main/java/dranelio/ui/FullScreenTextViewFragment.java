/*
 * The text travels in the fragment's arguments Bundle, put there by newInstance and read back in
 * onCreateView, which builds a padded TextView in code rather than inflating a layout.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a long text, such as terms fetched from the server, across the whole width, with its web
 * and email addresses as links.
 */
public class FullScreenTextViewFragment extends Fragment {

    private static final String TEXT_KEY = "textKey";

    public static FullScreenTextViewFragment newInstance(String text) {
        FullScreenTextViewFragment fragment = new FullScreenTextViewFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, not in a field, so the text survives when the system recreates
        // the fragment.
        args.putString(TEXT_KEY, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 16 dp to pixels for this screen; at density 2.0 that gives 32 pixels of padding
        // on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(getResources().getColor(R.color.text_color));
        // Precondition: the fragment must be made by newInstance, otherwise getArguments returns
        // null here.
        textView.setText(getArguments().getString(TEXT_KEY));
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        return textView;
    }
}
