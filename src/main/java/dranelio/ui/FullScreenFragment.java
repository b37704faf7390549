/*
 * Shows one caller-chosen layout full size. newInstance stores the layout resource id in the
 * arguments, and onCreateView inflates that id into the container.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FullScreenFragment extends Fragment {
    public static final String LAYOUT_RES_ID_KEY = "layoutResIdKey";

    public static FullScreenFragment newInstance(final int layoutResId){
        final FullScreenFragment fullScreenFragment = new FullScreenFragment();

        final Bundle args = new Bundle();
        args.putInt(LAYOUT_RES_ID_KEY, layoutResId);
        fullScreenFragment.setArguments(args);

        return fullScreenFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Arguments are kept when the framework recreates the fragment, so the same layout comes
        // back after a rebuild.
        return inflater.inflate(getArguments().getInt(LAYOUT_RES_ID_KEY), container, false);
    }

}
