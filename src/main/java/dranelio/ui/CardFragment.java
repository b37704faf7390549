/*
 * Builds a card container that other fragments are placed into. The factory stores one flag in the
 * arguments, and onCreateView reads it to decide whether the card gets a 13-unit margin on each
 * side. After the view exists, callers can change the margins or add child fragments into the
 * main_card_layout view. Those calls go through getMainLayout, which reads getView(), so they only
 * work once onCreateView has returned.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dranelio.ui.helper.Utils;

public class CardFragment extends Fragment {
    /**
     * Argument key for the padding flag that newInstance writes and onCreateView reads.
     */
    private static final String ADD_PADDING = "addPadding";
    private View mainLayout;

    public static CardFragment newInstance(boolean addPadding){
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        args.putBoolean(ADD_PADDING, addPadding);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup container, Bundle savedInstanceState) {
        mainLayout = layoutInflater.inflate(R.layout.fragment_card, container, false);
        // When the flag is true, each of the four margins is 13 before conversion. When it is
        // false, the layout keeps the params it was inflated with.
        if (getArguments().getBoolean(ADD_PADDING)){
            setMargins(mainLayout.findViewById(R.id.main_card_layout), 13, 13, 13, 13);
        }
        return mainLayout;
    }

    /**
     * The view is looked up through getView(), so this returns a result only after onCreateView
     * has produced the fragment's view.
     */
    public View getMainLayout(){
        return getView().findViewById(R.id.main_card_layout);
    }

    /**
     * Replaces the view's layout params with new FrameLayout params, MATCH_PARENT wide and
     * WRAP_CONTENT tall, so any size set in the XML is lost. Each side is passed through
     * Utils.convertPixelsToDp with the current display metrics.
     */
    private void setMargins(View view, int start, int top, int end, int bottom){
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        layoutParams.setMargins(Utils.convertPixelsToDp(start, displayMetrics), Utils.convertPixelsToDp(top, displayMetrics),
                Utils.convertPixelsToDp(end, displayMetrics), Utils.convertPixelsToDp(bottom, displayMetrics));
        view.setLayoutParams(layoutParams);
    }

    public void setMargins(int start, int top, int end, int bottom){
        setMargins(getMainLayout(), start, top, end, bottom);
    }

    /**
     * The child is added to the child fragment manager using the main layout's id as its
     * container. executePendingTransactions runs the commit at once, so the child is attached
     * before this method returns. commitAllowingStateLoss lets the commit go ahead even after
     * state has been saved.
     */
    public void addFragment(final Fragment fragment){
        getChildFragmentManager().beginTransaction()
                .add(getMainLayout().getId(), fragment)
                .commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Same as the untagged overload, but registers the child under the tag so findFragmentByTag
     * can look it up later.
     */
    public void addFragment(final Fragment fragment, final String tag){
        getChildFragmentManager().beginTransaction()
                .add(getMainLayout().getId(), fragment, tag)
                .commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }
}
