/*
 * Builds one list row as a fragment: a main text line with an optional icon, title, supporting
 * text and radio-style check mark. Every public newInstance overload only picks defaults and
 * forwards to the private full factory, which packs each option into the arguments Bundle.
 * onCreateView reads them back, inflates the row and shows or hides each part. The root, icon,
 * main text and check views are cached in fields so the setters can change the row later, which
 * means those setters need onCreateView to have run first.
 */
package dranelio.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextRowFragment extends Fragment {

    /**
     * Public, unlike the other keys, so the disabled flag in a fragment's arguments can be read
     * outside this class.
     */
    public static final String IS_DISABLED = "isDisabled";
    private static final String TITLE_TEXT = "textTitle";
    private static final String TEXT_MAIN = "textMain";
    private static final String TEXT_MAIN_COLOR_ID = "textMainColorId";
    private static final String TEXT_SUPPORT = "textSupport";
    private static final String TEXT_SUPPORT_COLOR_ID = "textSupportColorId";
    private static final String ICON_DRAWABLE_ID = "iconDrawableId";
    private static final String ICON_HEIGHT_ID = "imageHeightId";
    private static final String ICON_WIDTH_ID = "imageWidthId";
    private static final String HAS_CHECK_BOX = "hasCheckBox";
    private static final String IS_CHECKED = "isChecked";
    /**
     * Filled by onCreateView and null until then; setMargins checks for that, while the other
     * setters that use these fields assume it has already happened.
     */
    private View mainLayout;
    private ImageView image;
    private TextView textView;
    private RadioButton checkbox;

    /**
     * Full factory behind every public overload. Options go into the arguments Bundle rather than
     * fields so the framework can recreate the fragment with the same settings. An icon id of 0
     * means no icon, height and width are dimension resource ids rather than pixels, and a null or
     * empty title or supporting text hides that part.
     */
    private static TextRowFragment newInstance(final String text, final int textMainColorId,
                                               final int iconDrawableId, final int imageHeightId,
                                               final int imageWidthId, final String textSupport,
                                               final int textSupportColorId, final String textTitle,
                                               final boolean hasCheckBox, final boolean isChecked,
                                               final boolean isDisabled) {
        TextRowFragment textRowFragment = new TextRowFragment();
        Bundle args = new Bundle();
        args.putString(TEXT_MAIN, text);
        args.putInt(TEXT_MAIN_COLOR_ID, textMainColorId);
        args.putString(TITLE_TEXT, textTitle);
        args.putInt(ICON_DRAWABLE_ID, iconDrawableId);
        args.putInt(ICON_HEIGHT_ID, imageHeightId);
        args.putInt(ICON_WIDTH_ID, imageWidthId);
        args.putString(TEXT_SUPPORT, textSupport);
        args.putInt(TEXT_SUPPORT_COLOR_ID, textSupportColorId);
        args.putBoolean(HAS_CHECK_BOX, hasCheckBox);
        args.putBoolean(IS_CHECKED, isChecked);
        args.putBoolean(IS_DISABLED, isDisabled);
        textRowFragment.setArguments(args);
        return textRowFragment;
    }

    /**
     * Defaults the overloads below share unless a parameter overrides them: black main text, no
     * icon, mini icon size, no supporting text, support colour 0, no title, no check mark, not
     * disabled.
     */
    public static TextRowFragment newInstance(final String text) {
        return newInstance(text, R.color.black, 0, R.dimen
                .mini_icon_height, R.dimen.mini_icon_width, "", 0, "", false, false, false);
    }

    public static TextRowFragment newInstance(final String text, final boolean isDisabled) {
        return newInstance(text, R.color.black, 0, R.dimen
                .mini_icon_height, R.dimen.mini_icon_width, "", 0, "", false, false, isDisabled);
    }

    /**
     * Overloads differ only by parameter types, so an int means different things by position: here
     * it is the icon, in (String, int, int) it is the main text colour followed by the icon, and
     * in (String, int, int, int) it is the icon followed by height and width.
     */
    public static TextRowFragment newInstance(final String text, final int iconDrawableId,
                                              final boolean isDisabled) {
        return newInstance(text, R.color.black, iconDrawableId, R.dimen.mini_icon_height, R.dimen
                .mini_icon_width, "", 0, "", false, false, isDisabled);
    }

    /**
     * Two booleans select the check mark and its initial state; a single boolean, as in (String,
     * boolean), means disabled instead.
     */
    public static TextRowFragment newInstance(final String text, final boolean hasCheckBox,
                                              final boolean isChecked) {
        return newInstance(text, R.color.black, 0, R.dimen.mini_icon_height, R.dimen
                .mini_icon_width, "", 0, "", hasCheckBox, isChecked, false);
    }

    public static TextRowFragment newInstance(final String text, final int iconDrawableId) {
        return newInstance(text, R.color.black, iconDrawableId, R.dimen.mini_icon_height, R.dimen
                .mini_icon_width, "", 0, "", false, false, false);
    }

    public static TextRowFragment newInstance(final String text, final int iconDrawableId,
                                              final int imageHeightId, final int imageWidthId) {
        return newInstance(text, R.color.black, iconDrawableId, imageHeightId, imageWidthId, "",
                0, "", false, false, false);
    }

    public static TextRowFragment newInstance(final String text, final int iconDrawableId,
                                              final int imageHeightId, final int imageWidthId,
                                              final boolean isDisabled) {
        return newInstance(text, R.color.black, iconDrawableId, imageHeightId, imageWidthId, "",
                0, "", false, false, isDisabled);
    }

    /**
     * Supporting text passed without a colour gets blue. Overloads with no supporting text leave
     * its colour at 0, which is never looked up because onCreateView hides empty supporting text
     * before resolving the colour.
     */
    public static TextRowFragment newInstance(final String text, final int iconDrawableId,
                                              final String textSupport) {
        return newInstance(text, R.color.black, iconDrawableId, R.dimen.mini_icon_height, R.dimen
                .mini_icon_width, textSupport, R.color.blue, "", false, false, false);
    }

    public static TextRowFragment newInstance(final String text, final int textMainColorId,
                                              final int iconDrawableId, final int imageHeightId,
                                              final int imageWidthId) {
        return newInstance(text, textMainColorId, iconDrawableId, imageHeightId, imageWidthId, "",
                0, "", false, false, false);
    }

    public static TextRowFragment newInstance(final String text, final int iconDrawableId,
                                              final String textSupport,
                                              final int textSupportColorId) {
        return newInstance(text, R.color.black, iconDrawableId, R.dimen.mini_icon_height, R.dimen
                .mini_icon_width, textSupport, textSupportColorId, "", false, false, false);
    }

    public static TextRowFragment newInstance(final String text, final String textSupport,
                                              final int textSupportColorId) {
        return newInstance(text, R.color.black, 0, R.dimen
                .mini_icon_height, R.dimen.mini_icon_width, textSupport, textSupportColorId, "",
                false, false, false);
    }

    public static TextRowFragment newInstance(final String text, final int textMainColorId,
                                              final int iconDrawableId) {
        return newInstance(text, textMainColorId, iconDrawableId, R.dimen.mini_icon_height, R.dimen
                .mini_icon_width, "", 0, "", false, false, false);
    }

    public static TextRowFragment newInstance(final String text, final int textMainColorId,
                                              final int iconDrawableId, final String textSupport,
                                              final int textSupportColorId) {
        return newInstance(text, textMainColorId, iconDrawableId, R.dimen.mini_icon_height, R.dimen
                .mini_icon_width, textSupport, textSupportColorId, "", false, false, false);
    }

    public static TextRowFragment newInstance(final String text, final int textMainColorId,
                                              final int iconDrawableId, final String textSupport,
                                              final int textSupportColorId,
                                              final boolean isDisabled) {
        return newInstance(text, textMainColorId, iconDrawableId, R.dimen.mini_icon_height, R.dimen
                .mini_icon_width, textSupport, textSupportColorId, "", false, false, isDisabled);
    }

    /**
     * A second String is taken as the title, not as supporting text; supporting text needs an
     * overload that also takes its colour.
     */
    public static TextRowFragment newInstance(final String text, final String textTitle) {
        return newInstance(text, R.color.black, 0, R.dimen
                .mini_icon_height, R.dimen.mini_icon_width, "", 0, textTitle, false, false, false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainLayout = inflater.inflate(R.layout.fragment_text_row, container, false);

        String textMain = getArguments().getString(TEXT_MAIN);
        int textMainColorId = getArguments().getInt(TEXT_MAIN_COLOR_ID);
        String textTitle = getArguments().getString(TITLE_TEXT);
        int iconDrawableId = getArguments().getInt(ICON_DRAWABLE_ID);
        int imageHeightId = getArguments().getInt(ICON_HEIGHT_ID);
        int imageWidthId = getArguments().getInt(ICON_WIDTH_ID);
        String textSupport = getArguments().getString(TEXT_SUPPORT);
        int textSupportColorId = getArguments().getInt(TEXT_SUPPORT_COLOR_ID);
        boolean hasCheckBox = getArguments().getBoolean(HAS_CHECK_BOX);
        boolean isChecked = getArguments().getBoolean(IS_CHECKED);
        boolean isDisabled = getArguments().getBoolean(IS_DISABLED);

        checkbox = (RadioButton) mainLayout.findViewById(R.id.text_row_checkbox);

        // The button shows the stored checked state; its own clicks are passed on to the row's
        // root view by the listener below.
        if (hasCheckBox) {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setChecked(isChecked);
            // getView() is resolved when the click happens, after this method has returned, so it
            // is the root view inflated here; callOnClick runs only the listener set on that root,
            // if there is one.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //makes it so that clicking the radial button will be the same as clicking the
                    // the layout
                    getView().callOnClick();
                }
            });

        } else {
            // GONE rather than INVISIBLE, so the button takes no space in the row.
            checkbox.setVisibility(View.GONE);
        }

        image = (ImageView) mainLayout.findViewById(R.id.text_row_image);
        // Icon id 0 means no icon. The view is GONE and takes no space, yet the image field still
        // holds it, so the disabled fade and later setIconDrawableId calls act on a hidden view.
        if (iconDrawableId == 0) {
            image.setVisibility(View.GONE);
        } else {
            Drawable drawable = getResources().getDrawable(iconDrawableId);
            image.setImageDrawable(drawable);
            // getDimension returns pixels as a float and the cast truncates: 23.7f becomes 23.
            int pixels = (int) getResources().getDimension(imageHeightId);
            // The sizes are written into the existing layout params in place, and requestLayout
            // makes the parent measure again; getDimension already applies density, so a 24dp
            // dimension at density 1.5 gives 36 pixels.
            image.getLayoutParams().height = pixels;
            pixels = (int) getResources().getDimension(imageWidthId);
            image.getLayoutParams().width = pixels;
            image.requestLayout();
        }

        textView = (TextView) mainLayout.findViewById(R.id.text_row_text_main);
        textView.setText(textMain);

        // Disabled only changes appearance: the requested main colour is replaced by light gray
        // and the icon is drawn at half opacity, while click handling and the check button are
        // left as they are.
        if (isDisabled) {
            textView.setTextColor(getResources().getColor(R.color.light_gray));
            image.setAlpha(0.5f);
        } else {
            textView.setTextColor(getResources().getColor(textMainColorId));
        }

        TextView textViewTitle = (TextView) mainLayout.findViewById(R.id.title_text);
        // The title is GONE when null or empty, whereas empty supporting text below is only
        // INVISIBLE and keeps its space in the layout.
        if (textTitle != null && textTitle.length() > 0) {
            textViewTitle.setText(textTitle);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        TextView text = (TextView) mainLayout.findViewById(R.id.text_row_text_support);
        if (textSupport == null || textSupport.equals("")) {
            text.setVisibility(View.INVISIBLE);
        } else {
            text.setText(textSupport);
            // Reached only with non-empty text, so the colour id must name a real colour resource
            // whenever supporting text is given.
            text.setTextColor(getResources().getColor(textSupportColorId));
        }

        return mainLayout;

    }

    /**
     * Does nothing when called before onCreateView, because there is no view yet to lay out.
     */
    public void setMargins(final int left, final int top, final int right, final int bottom) {
        if (mainLayout == null) {
            return;
        }

        // The copy constructor takes only width and height from the current params, then the new
        // margins are added; setting the new params triggers a fresh layout pass.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(mainLayout.getLayoutParams());
        layoutParams.setMargins(left, top, right, bottom);
        mainLayout.setLayoutParams(layoutParams);
    }

    /**
     * Changes only the text: a row created with empty supporting text stays INVISIBLE after this
     * call.
     */
    public void setSupportingText(final String text) {
        ((TextView) getView().findViewById(R.id.text_row_text_support)).setText(text);
    }

    /**
     * Needs onCreateView to have run, since textView is only set there.
     */
    public void setTextMain(final String text) {
        textView.setText(text);
    }

    /**
     * textMainColor is a colour resource id resolved through getResources, unlike
     * setBackgroundColor and setIconColor, which take colour values directly.
     */
    public void setTextMain(final String text, final int textMainColor) {
        textView.setText(text);
        textView.setTextColor(getResources().getColor(textMainColor));
    }

    public String getTextMain() {
        return textView.getText().toString();
    }

    /**
     * Colours the row container and its direct children only; views nested deeper keep their own
     * backgrounds.
     */
    public void setBackgroundColor(final int color) {
        RelativeLayout textRow = (RelativeLayout) getView().findViewById(R.id.text_row);
        textRow.setBackgroundColor(color);
        for (int i = 0; i < textRow.getChildCount(); i++) {
            textRow.getChildAt(i).setBackgroundColor(color);
        }
    }

    /**
     * Swaps the image but leaves visibility unchanged, so a row created without an icon keeps the
     * image view GONE.
     */
    public void setIconDrawableId(final int id) {
        image.setImageResource(id);
    }

    public ImageView getIconImageView() {
        return image;
    }

    /**
     * The single-int setColorFilter tints the image with the SRC_ATOP blend mode, recolouring its
     * visible pixels.
     */
    public void setIconColor(final int color) {
        image.setColorFilter(color);
    }
}
