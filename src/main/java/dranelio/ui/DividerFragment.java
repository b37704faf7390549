/*
 * Builds its divider in code, with no layout file: a plain full-width View colored from a
 * resource.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A one-pixel light gray line between two rows.
 */
public class DividerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View line = new View(getActivity());
        // The height 1 is raw pixels, not dp, so the line stays one pixel thick at any screen
        // density.
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundResource(R.color.light_gray);
        return line;
    }
}
