/*
 * Supplies a toolbar and installs it as the host activity's support action bar, so the host must
 * be an AppCompatActivity. onCreateView enables the up button and sets the title from the
 * arguments. When asked, it also swaps the up icon for a close icon. The public setters act on
 * that action bar, so onCreateView must have run first.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HeaderToolbarFragment extends Fragment {
    private static final String KEY_BOOLEAN_USE_CROSS = "keyBooleanUseCross";
    public static final String KEY_STRING_HEADER_TEXT = "keyStringHeaderText";

    private Toolbar toolbar;

    private View headerLayout;
    private AppCompatActivity activity;
    private ActionBar actionBar;

    public static HeaderToolbarFragment newInstance(final boolean useCrossIcon, final String headerText){
        final HeaderToolbarFragment headerToolbarFragment = new HeaderToolbarFragment();
        final Bundle b = new Bundle();
        // A null header text is not stored, so setupHeaderText reads null and the action bar gets
        // a null title.
        if (headerText != null){
         b.putString(KEY_STRING_HEADER_TEXT, headerText);
        }

        b.putBoolean(KEY_BOOLEAN_USE_CROSS, useCrossIcon);
        headerToolbarFragment.setArguments(b);

        return headerToolbarFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        headerLayout = inflater.inflate(R.layout.fragment_header_toolbar_layout, container, false);

        toolbar = (Toolbar) headerLayout.findViewById(R.id.toolbar);
        activity = (AppCompatActivity) getActivity();
        // The toolbar must be installed before getSupportActionBar is called, which then returns
        // the action bar backed by this toolbar.
        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setupHeaderText();

        if (getArguments().getBoolean(KEY_BOOLEAN_USE_CROSS)){
            setupCrossLeftButton();
        }

        return headerLayout;
    }

    private void setupCrossLeftButton(){
        actionBar.setHomeAsUpIndicator(R.drawable.icon_close);
    }

    private void setupHeaderText(){
        actionBar.setTitle(getArguments().getString(KEY_STRING_HEADER_TEXT));
    }

    public void setHeaderIcon(final int headerIcon){
        // Replaces the up indicator, including the close icon set by the cross option.
        actionBar.setHomeAsUpIndicator(headerIcon);
    }

    public Toolbar getToolbar(){
        return toolbar;
    }

    public void setTitle(final String titleString){
        // The logo is cleared so that only the text shows.
        actionBar.setLogo(null);
        actionBar.setTitle(titleString);
    }
}
