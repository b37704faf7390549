/*
 * Shows one tutorial image on a background chosen by which application opened it. newInstance
 * stores the drawable id and caller id as fragment arguments, and onCreateView reads them back.
 * The fragment therefore needs to be created through newInstance, because its view depends on
 * those arguments.
 */
package dranelio.common.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dranelio.ui.R;

public class TutorialImageFragment extends Fragment {
    public static final int CONSUMER = 0;
    public static final int PRO = 1;
    private static final String KEY_INT_TUTORIAL_DRAWABLE_ID = "keyIntTutorialDrawableId";
    private static final String KEY_INT_TUTORIAL_CALLER_ID = "keyIntTutorialCallerId";

    public static TutorialImageFragment newInstance(int drawableId, int callerApplicationId) {
        TutorialImageFragment fragment = new TutorialImageFragment();
        Bundle args = new Bundle(1);
        args.putInt(KEY_INT_TUTORIAL_DRAWABLE_ID, drawableId);
        args.putInt(KEY_INT_TUTORIAL_CALLER_ID, callerApplicationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_tutorial_iamge, container, false);

        int callerApplicationId = getArguments().getInt(KEY_INT_TUTORIAL_CALLER_ID);
        // Only CONSUMER (0) gets the consumer background; PRO and any other value get the pro
        // background.
        if (callerApplicationId == CONSUMER) {
            rootView.setBackgroundResource(R.color.tutorial_consumer_background);
        } else {
            rootView.setBackgroundResource(R.color.tutorial_pro_background);
        }

        ImageView display = (ImageView) rootView.findViewById(R.id.tutorial_display);
        // The drawable id is used directly as an image resource, so it must name a drawable in the
        // app.
        display.setImageResource(getArguments().getInt(KEY_INT_TUTORIAL_DRAWABLE_ID));
        return rootView;
    }
}
