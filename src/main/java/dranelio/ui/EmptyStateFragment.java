/*
 * Shows an empty-state screen made of one image and one message. Both come from the arguments, and
 * onCreateView applies them.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class EmptyStateFragment extends Fragment {
    public static final String EMPTY_STATE_IMAGE_KEY = "emptyStateImageKey";
    public static final String EMPTY_STATE_TEXT_KEY = "emptyStateTextKey";

    /**
     * imageResId is a drawable resource id. text is the message text itself, not a string resource
     * id.
     */
    public static EmptyStateFragment newInstance(int imageResId, String text){
        EmptyStateFragment fragment = new EmptyStateFragment();
        Bundle args = new Bundle();
        args.putInt(EMPTY_STATE_IMAGE_KEY,imageResId);
        args.putString(EMPTY_STATE_TEXT_KEY, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = layoutInflater.inflate(R.layout.fragment_empty_state,container,false);
        ((ImageView)mainView.findViewById(R.id.imageView)).setImageResource(getArguments().getInt(EMPTY_STATE_IMAGE_KEY));
        ((TextView)mainView.findViewById(R.id.textView)).setText(getArguments().getString(EMPTY_STATE_TEXT_KEY));
        return mainView;
    }
}
