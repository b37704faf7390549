/*
 * Builds a list row as a fragment with a main text line, an optional icon and supporting text, and
 * a switch that is shown only when its flag is set. The public newInstance overloads call one
 * another and end in the full factory, which stores every option in the arguments Bundle.
 * onCreateView only inflates the layout, and onStart reads the arguments and fills the views, so
 * the row is set up again each time the fragment starts. setOnClickListener acts on the root view
 * and so needs onCreateView to have run.
 */
package dranelio.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A variant of TextRowFragment that contains a toggle rather than a check box.
 */
public class ToggleRowFragment extends Fragment {

    private static final String TEXT_MAIN = "textMain";
    private static final String TEXT_MAIN_COLOR_ID = "textMainColorId";
    private static final String TEXT_SUPPORT = "textSupport";
    private static final String TEXT_SUPPORT_COLOR_ID = "textSupportColorId";
    private static final String ICON_DRAWABLE_ID = "iconDrawableId";
    private static final String ICON_HEIGHT_ID = "imageHeightId";
    private static final String ICON_WIDTH_ID = "imageWidthId";
    /**
     * When false the switch is hidden; the flag never sets whether the switch is checked.
     */
    private static final String IS_SWITCHED_ON = "isSwitchedOn";

    /**
     * Full factory. Height and width are dimension resource ids, an icon id of 0 means no icon,
     * and null or empty supporting text hides that line.
     */
    public static ToggleRowFragment newInstance(final String textMain, final int textMainColorId,
                                                final int iconDrawableId,
                                                final int imageHeightId,
                                                final int imageWidthId,
                                                final String textSupport,
                                                final int textSupportColorId,
                                                final boolean isSwitchedOn) {
        ToggleRowFragment toggleRowFragment = new ToggleRowFragment();

        Bundle args = new Bundle(7);
        args.putString(TEXT_MAIN, textMain);
        args.putInt(TEXT_MAIN_COLOR_ID, textMainColorId);
        args.putInt(ICON_DRAWABLE_ID, iconDrawableId);
        args.putInt(ICON_HEIGHT_ID, imageHeightId);
        args.putInt(ICON_WIDTH_ID, imageWidthId);
        args.putString(TEXT_SUPPORT, textSupport);
        args.putInt(TEXT_SUPPORT_COLOR_ID, textSupportColorId);
        args.putBoolean(IS_SWITCHED_ON, isSwitchedOn);
        toggleRowFragment.setArguments(args);

        return toggleRowFragment;
    }

    /**
     * Goes through (String, int) and then (String, int, int) to the full factory: no icon,
     * text_color main text, mini icon size, no supporting text, switch shown.
     */
    public static ToggleRowFragment newInstance(final String textMain) {
        return newInstance(textMain, 0);
    }

    public static ToggleRowFragment newInstance(final String textMain, final int iconDrawableId) {
        return newInstance(textMain, R.color.text_color, iconDrawableId);
    }

    public static ToggleRowFragment newInstance(final String textMain,
                                                final int iconDrawableId,
                                                final String textSupport) {
        // Resolves to the (String, int, String, boolean) overload, which gives the supporting text
        // the blue colour and shows the switch.
        return newInstance(textMain, iconDrawableId, textSupport, true);
    }

    public static ToggleRowFragment newInstance(final String textMain,
                                                final int iconDrawableId,
                                                final String textSupport,
                                                final int textSupportColorId) {
        return newInstance(textMain, R.color.text_color, iconDrawableId,
                R.dimen.mini_icon_height, R.dimen.mini_icon_width, textSupport,
                textSupportColorId, true);
    }

    public static ToggleRowFragment newInstance(final String textMain,
                                                final String textSupport,
                                                final int textSupportColorId) {
        return newInstance(textMain, R.color.text_color, 0,
                R.dimen.mini_icon_height, R.dimen.mini_icon_width, textSupport,
                textSupportColorId, true);
    }

    /**
     * Shares its leading types with (String, int, int), so the number of int arguments decides
     * whether the second one is an icon, as here, or the main text colour.
     */
    public static ToggleRowFragment newInstance(final String textMain,
                                                final int iconDrawableId,
                                                final int imageHeightId,
                                                final int imageWidthId) {
        return newInstance(textMain, R.color.text_color, iconDrawableId,
                imageHeightId, imageWidthId, "", 0, true);
    }

    public static ToggleRowFragment newInstance(final String textMain,
                                                final int iconDrawableId,
                                                final String textSupport,
                                                final boolean isSwitchedOn) {
        return newInstance(textMain, R.color.text_color, iconDrawableId,
                R.dimen.mini_icon_height, R.dimen.mini_icon_width, textSupport,
                R.color.blue, isSwitchedOn);
    }

    public static ToggleRowFragment newInstance(final String textMain,
                                                final int textMainColorId,
                                                final int iconDrawableId) {
        return newInstance(textMain, textMainColorId, iconDrawableId,
                R.dimen.mini_icon_height, R.dimen.mini_icon_width, "", 0,
                true);
    }

    public static ToggleRowFragment newInstance(final String textMain,
                                                final int iconDrawableId,
                                                final boolean isSwitchedOn) {
        return newInstance(textMain, R.color.text_color, iconDrawableId,
                R.dimen.mini_icon_height, R.dimen.mini_icon_width, "", 0, isSwitchedOn);
    }

    /**
     * Goes through the (String, int, boolean) overload with icon 0, so no icon is shown.
     */
    public static ToggleRowFragment newInstance(final String textMain, final boolean isSwitchedOn) {
        return newInstance(textMain, 0, isSwitchedOn);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Only inflates; the views are filled in onStart, when getView() returns this layout.
        return inflater.inflate(R.layout.fragment_toggle_row, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, for example after coming back from another screen, so the views are
        // reset to the argument values each time, replacing any changes made to them in between.
        String textMain = getArguments().getString(TEXT_MAIN);
        int textMainColorId = getArguments().getInt(TEXT_MAIN_COLOR_ID);
        int iconDrawableId = getArguments().getInt(ICON_DRAWABLE_ID);
        int imageHeightId = getArguments().getInt(ICON_HEIGHT_ID);
        int imageWidthId = getArguments().getInt(ICON_WIDTH_ID);
        String textSupport = getArguments().getString(TEXT_SUPPORT);
        int textSupportColorId = getArguments().getInt(TEXT_SUPPORT_COLOR_ID);
        boolean isSwitchedOn = getArguments().getBoolean(IS_SWITCHED_ON);

        ImageView image = (ImageView) getView().findViewById(R.id.toggle_row_image);
        // With no icon the view is INVISIBLE and still takes its space, whereas TextRowFragment
        // makes it GONE.
        if (iconDrawableId == 0) {
            image.setVisibility(View.INVISIBLE);
        } else {
            Drawable drawable = getResources().getDrawable(iconDrawableId);
            image.setImageDrawable(drawable);
            // getDimension returns density-scaled pixels and the cast drops the fraction, so an
            // 18dp dimension at density 2.625 gives 47.25 and becomes 47.
            int pixels = (int) getResources().getDimension(imageHeightId);
            image.getLayoutParams().height = pixels;
            pixels = (int) getResources().getDimension(imageWidthId);
            image.getLayoutParams().width = pixels;
            image.requestLayout();
        }

        TextView textView = (TextView) getView().findViewById(R.id.toggle_row_text_main);
        textView.setText(textMain);
        // The id must name a colour resource; every overload supplies text_color unless the caller
        // passes its own id.
        textView.setTextColor(getResources().getColor(textMainColorId));

        TextView text = (TextView) getView().findViewById(R.id.toggle_row_text_support);
        if (textSupport == null || textSupport.equals("")) {
            text.setVisibility(View.INVISIBLE);
        } else {
            text.setText(textSupport);
            text.setTextColor(getResources().getColor(textSupportColorId));
        }

        Switch toggle = (Switch) getView().findViewById(R.id.toggle_row_toggle);
        // The switch is only hidden or left visible; its checked state stays as it was inflated.
        if (!isSwitchedOn) {
            toggle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The listener goes on the row's root view, so it gets taps that no child view handles;
     * getView() is null before onCreateView, so this must come after it.
     */
    public void setOnClickListener(final View.OnClickListener listener) {
        getView().setOnClickListener(listener);
    }
}
